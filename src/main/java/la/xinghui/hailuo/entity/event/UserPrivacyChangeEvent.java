/*
 * Empty class; only its type carries information to receivers.
 */
package la.xinghui.hailuo.entity.event;

public class UserPrivacyChangeEvent {


    /** 通知隐私状态变更 */
}
