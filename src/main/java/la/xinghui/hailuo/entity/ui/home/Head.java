/*
 * Section header for a group; title serves TitleProvider, and the transient fields are skipped by
 * Gson so only code sets them.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.ui.view.title.TitleProvider;

public class Head implements TitleProvider {

    public int headId;
    public String title;
    public String titleExtra;
    public String icon;
    public String moreLink;
    public boolean showInAnchor = false;
    public transient Object extraData;
    public transient int iconResId;

    @Override
    public String getTitle() {
        return title;
    }

}
