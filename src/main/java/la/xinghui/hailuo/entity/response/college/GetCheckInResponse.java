/*
 * Check-in status payload: a flag that defaults to false, plus time, content and ref strings.
 */
package la.xinghui.hailuo.entity.response.college;

public class GetCheckInResponse {
    public boolean isCheckIn = false;
    public String time;
    public String content;
    public String ref;
}
