/*
 * Pairs a conversation id with a backUp flag; the constructor sets both once.
 */
package la.xinghui.hailuo.entity.event.lecture;

/**
 * 是否使用备用消息服务
 */
public class UseBackupMsgEvent {
    public String convId;
    public boolean backUp;
    public UseBackupMsgEvent(String convId, boolean backUp) {
        this.convId = convId;
        this.backUp = backUp;
    }
}
