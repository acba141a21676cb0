package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;

/**
 * Paged list of teacher member views, extended with a share configuration view.
 */
public class GetTeachersResponse extends PageResponse<RTCMemberView> {


    public ShareConfigView shareConfigView;
}
