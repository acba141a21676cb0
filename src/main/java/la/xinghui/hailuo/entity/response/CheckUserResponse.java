/*
 * Answer to a user check: an isExist flag and the user's base info.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.UserBase;

public class CheckUserResponse {
    public boolean isExist = false;
    public UserBase detail;
}
