/*
 * Plain data for a subject entry; isJoin defaults to false until set.
 */
package la.xinghui.hailuo.entity.ui.game;

import la.xinghui.hailuo.entity.ui.YJFile;

public class GameSubjectListView {

    public String subjectId;
    public String action;
    public YJFile poster;
    public boolean isJoin = false;
}
