/*
 * Contract for a live-room view that takes chat and control instructions. It extends LiveRoomView
 * and adds callbacks for typed messages, lecture instant messages and control messages, with
 * separate start, stop and pause variants. It also declares a reset hook and two switches for
 * hand-up and microphone availability.
 */
package la.xinghui.hailuo.ui.alive.chat.control;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;

import la.xinghui.hailuo.ui.live.live_room.contract.LiveRoomView;

/**
 * Function: 控制指令接收监听器
 * Module: la.xinghui.hailuo.ui.alive.chat.control
 */
public interface ChatControlListener extends LiveRoomView {
    void onTypedMessage(AVIMTypedMessage typedMessage);

    void onLectureInstantMessage(AVIMLectureInstantMessage lectureInstantMessage);

    void onReset();

    void onControlMessage(AVIMControlMessage message);

    void setHandUpEnabled(boolean isEnabled);

    void onControlStart(AVIMControlMessage message);

    void onControlStop(AVIMControlMessage message);

    void setMicEnabled(boolean isEnabled);

    void onControlPause(AVIMControlMessage message);
}
