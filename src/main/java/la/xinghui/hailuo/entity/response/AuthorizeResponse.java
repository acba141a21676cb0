/*
 * Login result: the user account, an Action of Login or Profile, and flags and values for a tip, a
 * coupon amount, a new user, WeChat binding, a just-learned lecture and a VIP expiry popup.
 */
package la.xinghui.hailuo.entity.response;

import la.xinghui.hailuo.entity.model.UserAccount;

public class AuthorizeResponse {

    public UserAccount detail;
    public Action action;

    public boolean showTip = false;
    public String couponAmount;
    public boolean newUser = false;
    public String bindWechat;
    public boolean isLearnLecture = false; //是否为刚刚学了课的用户
    public boolean showVipExpirePop;//是否需要显示 vip过期弹框

    public enum Action {
        Login, Profile
    }
}
