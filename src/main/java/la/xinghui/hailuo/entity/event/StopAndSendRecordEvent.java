/*
 * Holds no state; its explicit constructor does nothing beyond what the default would.
 */
package la.xinghui.hailuo.entity.event;

/**停止录制，并发送事件*/
public class StopAndSendRecordEvent {
    public StopAndSendRecordEvent() {
    }
}
