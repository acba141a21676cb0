/*
 * Carries only an isComplete flag, false by default.
 */
package la.xinghui.hailuo.entity.response;

public class UpdateUserInfoResponse {
    public boolean isComplete = false;
}
