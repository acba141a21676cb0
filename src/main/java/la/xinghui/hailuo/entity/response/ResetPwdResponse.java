/*
 * Account detail returned after a password reset.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.UserAccount;

public class ResetPwdResponse {
    public UserAccount detail;
}
