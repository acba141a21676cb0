/*
 * Response payload pairing a list of material views with a title string.
 */
package la.xinghui.hailuo.entity.response.alive;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialListView;

public class GetMaterialListResponse {

    public String title;
    public List<MaterialListView> list;
}
