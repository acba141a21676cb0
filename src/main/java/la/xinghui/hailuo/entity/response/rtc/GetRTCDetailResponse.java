/*
 * Response that pairs an RTC detail view with a room token and an address string.
 */
package la.xinghui.hailuo.entity.response.rtc;

import la.xinghui.hailuo.entity.ui.rtc.RTCDetail;

public class GetRTCDetailResponse {
  public RTCDetail detail;
  public String roomToken;
  public String address;
}
