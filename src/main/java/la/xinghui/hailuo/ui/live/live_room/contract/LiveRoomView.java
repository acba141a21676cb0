/*
 * Exposes what live room collaborators need from the screen: the host Context, lecture and
 * conversation ids, the message agent and adapter, plus list refresh, chat scrolling and status
 * display.
 */
package la.xinghui.hailuo.ui.live.live_room.contract;

import android.content.Context;

import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.helper.MessageAgent;

import la.xinghui.hailuo.ui.base.presenter.Presenter;

public interface LiveRoomView extends Presenter{
    Context getHostContext();

    void refreshList();

    String getLectureId();

    MessageAgent getMessageAgent();

    void scrollChatToEnd();

    void showStatus(int pendingFetchState);

    String getConvId();

    MessageItemAdapter getMessageAdapter();
}
