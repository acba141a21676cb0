/*
 * Holds a count that defaults to zero and one message record.
 */
package la.xinghui.hailuo.entity.response.lecture;

import la.xinghui.hailuo.entity.model.MsgRecordView;

public class GetRecentAtResponse {
    public int count = 0;
    public MsgRecordView msg;
}
