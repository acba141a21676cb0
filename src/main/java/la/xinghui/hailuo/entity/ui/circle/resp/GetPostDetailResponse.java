/*
 * Returns a circle post's full detail together with a circle role.
 */
package la.xinghui.hailuo.entity.ui.circle.resp;

import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostDetailView;

public class GetPostDetailResponse {


    public CirclePostDetailView detail;

    public CircleEnums.Role role;


}
