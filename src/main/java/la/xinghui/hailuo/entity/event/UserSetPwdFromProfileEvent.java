/*
 * No fields or methods; only its class identifies it.
 */
package la.xinghui.hailuo.entity.event;

public class UserSetPwdFromProfileEvent {
    /**
     * 用户在个人主页主动设置密码
     */
}
