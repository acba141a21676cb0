/*
 * Room data for a live session: conversation id, push and RTMP urls, creator and speaker, member
 * total and limit, status, stream config and beauty options. total starts at 0.
 */
package la.xinghui.hailuo.entity.ui.alive;

import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;

public class RTCRoomView {
    public String convId;
    public String pushUrl;
    public String rtmpUrl;
    public String logo;
    public RTCSimplyUserView creator;
    public RTCSimplyUserView speaker;
    public int total = 0;
    public int limit;
    public LiveStatus status;
    public String statusDesc;
    public StreamConfigView streamConfigView;
    public BeautyOptionsView beautyOptions;
}
