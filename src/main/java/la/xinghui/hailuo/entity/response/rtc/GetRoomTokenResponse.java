/*
 * Response body whose only content is a room token string.
 */
package la.xinghui.hailuo.entity.response.rtc;

public class GetRoomTokenResponse {
  public String roomToken;
}
