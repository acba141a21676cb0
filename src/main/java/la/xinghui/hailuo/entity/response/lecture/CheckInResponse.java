/*
 * Holds a check-in flag that defaults to false, and a nickname.
 */
package la.xinghui.hailuo.entity.response.lecture;

public class CheckInResponse {
    public boolean isCheckIn = false;
    public String nickname;

    /**
     * Transient, so Java serialization leaves this field out.
     */
    public transient String lectureId;
}
