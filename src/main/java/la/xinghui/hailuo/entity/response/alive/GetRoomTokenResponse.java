/*
 * Response payload holding a room token and a push URL string.
 */
package la.xinghui.hailuo.entity.response.alive;

public class GetRoomTokenResponse {
    public String token;
    public String pushUrl;
}
