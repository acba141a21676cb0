/*
 * Banner row: a content location plus the banners shown there.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.model.ContentLocation;

public class BannerRow {
        public ContentLocation location;
        public List<BannerView> list;
    }
