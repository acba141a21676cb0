/*
 * Gson target for recommendation rows: location and contentType pick the display type, list holds
 * the entries.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.model.ContentLocation;
import la.xinghui.hailuo.entity.model.GlueItemView;
import la.xinghui.hailuo.entity.model.SuggestContent;

public class GlueRecommendView {
    public ContentLocation location;
    public SuggestContent contentType;
    public List<GlueItemView> list;
}
