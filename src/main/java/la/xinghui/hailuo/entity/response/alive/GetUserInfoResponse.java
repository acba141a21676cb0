package la.xinghui.hailuo.entity.response.alive;

import la.xinghui.hailuo.entity.ui.alive.RTCUserView;

/**
 * Response payload carrying one live-room user view as its detail.
 */
public class GetUserInfoResponse {

    public RTCUserView detail;
}
