/*
 * Empty class with no members; only its type conveys anything.
 */
package la.xinghui.hailuo.entity.event;

public class StopAndSendSuccEvent {
    /** 停止录制，并发送成功 */
}
