/*
 * Top advertisement for the home screen: an image plus a link.
 */
package la.xinghui.hailuo.entity.ui.home;

import la.xinghui.hailuo.entity.model.ImageType;

public class AdvHomeTop {

    public ImageType img;
    public String link;
}
