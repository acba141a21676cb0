/*
 * Runs the chat pane of a live lecture room: it shows the message stream and sends text,
 * questions, audio and images into it. onCreate builds the LiveChatPresenter. onActivityCreated
 * then gives the presenter a MessageLoader, builds the views and binds the room data, which joins
 * the conversation while the lecture is live and asks the presenter for messages.
 * ImTypeMessageEvents go to the presenter, and the ChatControlListener callbacks here append or
 * update rows. Outgoing messages appear at once through prepareSending and are matched back by
 * tempMsgId in onTaskResult. A backup path, started by onReset or UseBackupMsgEvent, leaves the
 * conversation and starts MsgBackupManager from the last transmitted timestamp.
 */
package la.xinghui.hailuo.ui.alive.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.adapter.LiveRoomMsgItemAdapter;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.event.StopAndSendRecordEvent;
import la.xinghui.hailuo.entity.event.lecture.UseBackupMsgEvent;
import la.xinghui.hailuo.entity.ui.alive.RtcDetailData;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.ui.alive.chat.presenter.LiveChatPresenter;
import la.xinghui.hailuo.ui.alive.chat.control.ChatControlListener;
import la.xinghui.hailuo.ui.alive.view.RtcLectureInputDialog;
import la.xinghui.hailuo.ui.lecture.live_room.LectureMsgConverter;
import la.xinghui.hailuo.ui.view.notice.NoticeView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RtcLectureChatFragment extends BaseRtcLiveFragment implements RtcLectureInputDialog.OnSendListener, ChatControlListener {

    @BindView(R.id.list_data_lst)
    RecyclerView liveDataListView;

    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    @BindView(R.id.danmu_container)
    LinearLayout danmuContainer;

    @BindView(R.id.tv_new_msg_tips)
    TextView newMsgTipsView;

    @BindView(R.id.live_loading_layout)
    LoadingLayout liveLoadingLayout;

    @BindView(R.id.re_live_room)
    RelativeLayout reLiveRoom;

    /**
     * Set in bindRoomData and used by onLectureInstantMessage to decide whether danmu are shown.
     */
    private boolean isHost;
    public LiveRoomMsgItemAdapter messageAdapter;

    private ChatConnectionListener connectionListener;
    private LiveChatPresenter presenter;
    public boolean isLectureEnd; //是否已经结束了


    /**
     * Created only for hosts in bindRoomData, so it stays null for everyone else.
     */
    private NoticeView danmuManager;
    /**
     * Package-private so LectureQaLoadCallback can reset and close it once a question is accepted.
     */
    RtcLectureInputDialog inputDialog;

    private RecyclerAdapterWithHF wrapAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter positions of the first and last fully visible rows, refreshed on every scroll; they
     * are -1 when no row is fully visible.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    /**
     * Starts true so the first incoming messages auto-scroll; it is updated only when scrolling
     * comes to rest, and showNewMsgTips uses it to choose between scrolling and showing the tips
     * bar.
     */
    private boolean atBottom = true;


    /**
     * Converts one incoming message into adapter form, passing the adapter's current last message
     * to the conversion, and appends it. The old item count is read before the append so the
     * insert notice starts there: with 10 rows and one converted message, position 10 is
     * announced.
     */
    private void appendMessage(AVIMTypedMessage msg) {
        // A message that arrives while the empty or error view is up switches the layout to show
        // content.
        liveLoadingLayout.setStatus(LoadingLayout.Success);
        List<AVIMTypedMessage> msgList = new ArrayList<>(1);
        msgList.add(msg);
        List<ExtraAVIMMessage> msgs = MessageHelper.toLiveExtraAVIMMessages(msgList, messageAdapter.getLastMessage());
        int orginSize = messageAdapter.getItemCount();
        messageAdapter.appendToMessageList(msgs);
        messageAdapter.updateShowTimeItem(msgs, false, true);
        messageAdapter.notifyItemRangeInserted(orginSize, msgs.size());
    }

    private void initDanmu() {
        danmuManager = new NoticeView();
        danmuManager.init(activity, danmuContainer);
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        // Must run after ButterKnife binding in onCreateView, because every step here uses the
        // bound views; bindRoomData depends on the adapter created here.
        liveLoadingLayout.setEmptyText(getResources().getString(R.string.title_no_msg))
                .setEmptyImageVisible(false)
                .setEmptyBackgroundColor(R.color.themeDarkGray)
                .setLoadingBackgroundColor(R.color.themeDarkGray)
                .setErrorBackgroundColor(R.color.themeDarkGray)
                .setErrorTextColor(getResources().getColor(R.color.colorPrimary))
                .setLoadingTextColor(getResources().getColor(R.color.colorPrimary))
                .setErrorTextColor(getResources().getColor(R.color.colorPrimary))
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(this::onReloadClick);

        inputDialog = new RtcLectureInputDialog(activity);
        inputDialog.setOnSendListener(this);

        layoutManager = new LinearLayoutManager(activity);
        liveDataListView.setLayoutManager(layoutManager);
        liveDataListView.setHasFixedSize(true);
        liveDataListView.setNestedScrollingEnabled(false);
        RecyclerViewUtils.applyNoCangeAnim(liveDataListView);
        messageAdapter = new LiveRoomMsgItemAdapter(activity, true, false, layoutManager);
        // The RecyclerView is given the wrapper, not messageAdapter, so a footer space can sit
        // below the last message.
        wrapAdapter = new RecyclerAdapterWithHF(messageAdapter);
        wrapAdapter.addFooterSpace(activity, 5);
        messageAdapter.showUserName(true);
        // Starts with an empty list, so appends, getItemCount and getLastMessage work before any
        // history arrives.
        messageAdapter.setMessageList(new ArrayList<ExtraAVIMMessage>());
        messageAdapter.resetRecycledViewPoolSize(liveDataListView);
        liveDataListView.setAdapter(wrapAdapter);

        MessagePtrHeader header = new MessagePtrHeader(activity);
        ptrFrame.setHeaderView(header);
        ptrFrame.setPullToRefresh(true);
        ptrFrame.setLoadMoreEnable(false);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down asks the presenter for more messages with 0, unlike the 600 used on
                // first bind; refreshList is what stops the header animation.
                presenter.loadMoreMessages(0L);
            }
        });

        newMsgTipsView.setOnClickListener(this::onNewMsgTipsClick);
        liveDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only on a non-empty list that has come to rest. For example, with 20 items
                // a lastVisibleItem of 19 sets atBottom to true and hides the tips bar, while 17
                // sets it to false.
                if (recyclerView.getLayoutManager().getItemCount() > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                            atBottom = true;
                            if (newMsgTipsView != null) {
                                newMsgTipsView.setVisibility(View.GONE);
                            }
                        } else {
                            atBottom = false;
                        }

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (liveDataListView != null && liveDataListView.getLayoutManager() != null) {
                    // Completely visible positions are used, so a partly shown last row does not
                    // count as being at the bottom.
                    lastVisibleItem = ((LinearLayoutManager) liveDataListView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    firstVisibleItem = ((LinearLayoutManager) liveDataListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                }

            }
        });
    }

    private void handleMessageAction(View v, String tag) {
        if (lectureActivity != null) {
            lectureActivity.onShareSelected(v, tag);
        }
    }

    private void onReloadClick(View v) {
        onReload();
    }


    private void onNewMsgTipsClick(View v) {
        scrollChatToEnd();
        v.setVisibility(View.GONE);
    }

    private void onJoinResult(Boolean isSuccess) throws Exception {
        // Only success triggers the MsgBackupManager check for this conversation; a false result
        // is ignored without logging.
        if (isSuccess) {
            LogUtils.d("加入会话成功");
            MsgBackupManager.checkCanCheckLeanstatus(convId);
        }
    }

    @SuppressLint("CheckResult")
    private void stopAndBackup() {
        if (messageAgent != null) {
            messageAgent.isSendToYj = true;
        }
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
            connectionListener = null;
        }
        if (conversation != null) {
            LeanchatUtils.quitConversion(conversation, 5000)
                    .subscribe((result) -> {
                        if (result) {
                            LogUtils.d("采用长轮询，退出直播间会话成功");
                        }
                    }, (e) -> {
                        LogUtils.e("采用长轮询， 退出直播间会话失败，", e);
                    });
        }

        if (messageAdapter != null) {
            ExtraAVIMMessage lastExtraAVIMMessage = messageAdapter.getLastTranmissedMessage();
            // Stays 0 when there is no transmitted message or it has no message body.
            long lastMsgTimestamp = 0L;
            if (lastExtraAVIMMessage != null && lastExtraAVIMMessage.message != null) {
                lastMsgTimestamp = MessageHelper.getMsgTimestamp(lastExtraAVIMMessage.message);
            }
            MsgBackupManager.startBackUpMsg(convId, lastMsgTimestamp);
        }
    }

    public static RtcLectureChatFragment newInstance(RtcDetailData detailData) {
        // The room data travels in the fragment arguments under LIVE_DETAIL_DATA, so the system
        // keeps it when it recreates the fragment.
        RtcLectureChatFragment fragment = new RtcLectureChatFragment();
        Bundle data = new Bundle();
        data.putParcelable("LIVE_DETAIL_DATA", detailData);
        fragment.setArguments(data);
        return fragment;
    }

    private void sendTextMessage(String content) {
        // Private and reached only through onSend and sendTextMsg, both of which check the ban
        // flag first.
        messageAgent.sendText(content, MessageHelper.buildCustomMsgAttrs(lectureId));
    }

    //---------public------------//

    public void showNewMsgTips() {
        // At the bottom, the list follows new messages. Otherwise the tips bar is shown by
        // AnimUtils with 5 passed, and its disposable is stored in disposables.
        if (atBottom) {
            scrollChatToEnd();
        } else {
            Disposable disposable = AnimUtils.showBottomViewAndDismiss(newMsgTipsView, 5);
            disposables.add(disposable);
        }
    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {
        // Shows an outgoing message before the server confirms it. The message's current id is
        // stored as tempMsgId, which onTaskResult later uses to find and update this row. The row
        // is then appended at the last position and the list scrolls to the end.
        if (inputDialog.isShowing()) {
            inputDialog.resetInput();
            inputDialog.dismiss();
        }
        if (liveLoadingLayout != null) {
            liveLoadingLayout.setStatus(LoadingLayout.Success);
        }
        ExtraAVIMMessage extraMessage = new ExtraAVIMMessage(message);
        extraMessage.tempMsgId = message.getMessageId();
        messageAdapter.addMessage(extraMessage);

        List<ExtraAVIMMessage> msgList = new ArrayList<>(1);
        msgList.add(extraMessage);
        messageAdapter.updateShowTimeItem(msgList, false, true);
        messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
        scrollChatToEnd();
    }

    @Override
    protected void sendAudioFile(String audioPath) {
        messageAgent.sendAudio(audioPath, MessageHelper.buildLectureAudioMsgAttrs(lectureId));
    }

    @Override
    protected void sendImageFile(String imagePath) {
        messageAgent.sendImage(imagePath, MessageHelper.buildCustomMsgAttrs(lectureId));
    }

    @Override
    public void onSend(String content, boolean isQuestion) {
        // A banned user gets a toast and nothing is sent. Questions go through the lecture API
        // with LectureQaLoadCallback, which closes the dialog on success; plain text goes through
        // messageAgent.
        if (detailData.ban) {
            ToastUtils.showToast(activity, getString(R.string.text_lecture_disabled));
            return;
        }
        if (isQuestion) {
            getLectureApiModel().addQuestion(lectureId, content, new LectureQaLoadCallback(this));
        } else {
            sendTextMessage(content);
        }
    }


    //-----------interface---------------//
    @Override
    public String getLectureId() {
        return lectureId;
    }

    public void loadHistory() {
        presenter.loadLatestMessages();
    }
    //--------implement---------//

    /**
     * 绑定房间基本信息
     */
    protected void bindRoomData(RtcDetailData roomInfo) {
        // Copies the room's end flag, host status and role into the fragment and adapter, and
        // registers the hoster id when there is one. Danmu is set up only for hosts. Last, it
        // shows loading and requests messages with 600.
        updateProgress(PixelUtils.dp2px(40.0F));

        isLectureEnd = roomInfo.isLectureEnd();
        isHost = roomInfo.user.isHost(activity);
        messageAdapter.role = roomInfo.user.role;
        if (roomInfo.hoster != null) {
            ArrayList<String> hostIds = new ArrayList<>();
            hostIds.add(roomInfo.hoster.userId);
            messageAdapter.setHostUserIds(hostIds);
        }
        messageAdapter.setOnMessageActionListener((v, tag) -> handleMessageAction(v, tag));

        if (roomInfo.user.isHost(activity)) {
            initDanmu();
        }


        // Ended lectures skip joining, so no connection listener is registered; joinConversation
        // creates the listener that is registered next.
        if (!roomInfo.isLectureEnd()) {
            joinConversation();
            if (connectionListener != null) {
                ChatManager.getInstance().registerConnectionListener(connectionListener);
            }
        }

        liveLoadingLayout.setStatus(LoadingLayout.Loading);
        presenter.loadMoreMessages(600L);
    }


    @Override
    public void showStatus(int status) {
        liveLoadingLayout.setStatus(status);
    }


    @Override
    public void scrollChatToEnd() {
        // Targets the message count, one past the last message row, with a 10dp offset.
        layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount(), PixelUtils.dp2px(10f));
    }

    @Override
    public Context getHostContext() {
        return activity;
    }

    @Override
    public void onTypedMessage(AVIMTypedMessage message) {
        // When isReady() is true, messages from audience members are dropped before they reach the
        // list. Your own messages always scroll to the end; others go through showNewMsgTips.
        if (isReady()) {
            if (detailData.isMsgFromAudience(message.getFrom())) {
                return;
            }
        }
        appendMessage(message);

        if (MessageHelper.fromMe(message)) {
            scrollChatToEnd();
        } else {
            showNewMsgTips();
        }
    }

    @Override
    public void onLectureInstantMessage(AVIMLectureInstantMessage message) {
        // The isHost check matches the danmuManager creation rule, so non-hosts never reach the
        // null field.
        if (isHost) {
            danmuManager.show(LectureMsgConverter.toLectureItem(message));
        }
    }

    @Override
    public void onControlMessage(AVIMControlMessage message) {
    }

    @Override
    public void onControlStart(AVIMControlMessage message) {
    }

    @Override
    public void onControlStop(AVIMControlMessage message) {
    }

    @Override
    public void onControlPause(AVIMControlMessage message) {
    }

    @Override
    public void onReset() {
        // In backup mode, stopAndBackup runs 1000 ms later through the handler; online status is
        // sent either way.
        if (detailData != null && detailData.backup) {
            handler.postDelayed(this::stopAndBackup, 1000L);
        }
        messageAgent.sendUserOnLine(lectureId, true);
    }

    @Override
    public void refreshList() {
        ptrFrame.refreshComplete();
    }

    @Override
    public MessageAgent getMessageAgent() {
        return messageAgent;
    }

    public boolean isReady() {
        return presenter.reverseOrder;
    }

    @Override
    public String getConvId() {
        return convId;
    }

    @Override
    public void setHandUpEnabled(boolean enabled) {
        if (lectureActivity != null) {
            lectureActivity.setBottomBarEnabled(enabled);
        }
    }

    public void showInputDialog() {
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    /**
     * 更新禁言状态
     *
     * @param ban 是否禁言
     */
    @Override
    public void setMicEnabled(boolean ban) {
        // Stores the ban flag that onSend and sendTextMsg read before sending text.
        if (detailData.ban != ban) {
            detailData.ban = ban;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: the presenter from onCreate gets a MessageLoader if it lacks one,
        // initViews builds the adapter, and only then can bindRoomData use both.
        if (presenter.messageLoader == null) {
            presenter.messageLoader = new MessageLoader(activity);
        }
        initViews();
        if (this.detailData != null) {
            bindRoomData(this.detailData);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to exist before onActivityCreated, which reads
        // presenter.messageLoader.
        presenter = new LiveChatPresenter(this, this);
        presenter.switchOver();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_live_info, container, false);
        unbinder = ButterKnife.bind(this, parent);
        return parent;
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener unless stopAndBackup has already done so and nulled it;
        // presenter.prepare runs after the base teardown.
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroy();
        presenter.prepare();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves the conversation, passing 5000, each time the view is destroyed and only logs the
        // outcome; audio playback is stopped as well.
        LeanchatUtils.quitConversion(conversation, 5000)
                .subscribe((result) -> {
                    if (result) {
                        LogUtils.d("退出直播间会话成功");
                    }
                }, (e) -> {
                    LogUtils.e("退出直播间会话失败，", e);
                });
        MessageAudioControl.getInstance().stopAudio();

    }

    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        // Passes every ImTypeMessageEvent from EventBus to the presenter.
        presenter.onImMessage(event);
    }

    @Override
    public void onInputPanelExpand() {
        scrollChatToEnd();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void joinConversation() {
        // The listener is created lazily, so repeated joins reuse one instance. The join, with 5
        // passed, goes on to onJoinResult; errors are only logged, and the disposable is stored.
        if (connectionListener == null) {
            connectionListener = new ChatConnectionListener(this);
        }
        Disposable disposable = LeanchatUtils.joinConversation(conversation, 5)
                .subscribe(this::onJoinResult, e -> LogUtils.e("加入会话失败, 原因：", e));
        disposables.add(disposable);
    }


    @Override
    protected void onReload() {
        // Reload from the error view shows loading and requests messages with 0, the same as
        // pull-to-refresh.
        liveLoadingLayout.setStatus(LoadingLayout.Loading);
        presenter.loadMoreMessages(0L);
    }


    @Override
    public void sendTextMsg(String content, int attendType) {
        if (detailData.ban) {
            ToastUtils.showToast(activity, getString(R.string.text_lecture_disabled));
        } else {
            sendTextMessage(content);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Repeats the 40dp progress update on each visibility change, unless the lecture has
        // ended.
        if (!isLectureEnd) {
            updateProgress(PixelUtils.dp2px(40.0F));
        }
    }

    @Override
    public MessageItemAdapter getMessageAdapter() {
        return messageAdapter;
    }

    @Override
    public void onTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
        // Finds the row of a finished send through the tempMsgId set in prepareSending. The
        // returned message is marked sent or failed. A sent message with a materialId attribute
        // also shows a toast and is marked as sent through the presenter.
        String tempId = taskResult.tempId;
        final AVIMTypedMessage msg = taskResult.result;
        int position = messageAdapter.findItemByTempMsgId(tempId);
        ExtraAVIMMessage oldExtraMsg = null;
        // When no row matches (-1), the status is still set on the result, but no row is changed
        // or redrawn.
        if (position != -1) {
            oldExtraMsg = messageAdapter.getItem(position);
        }
        if (taskResult.isSuccess) {
            msg.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            Map<String, Object> attrs = MessageHelper.getMsgAttrs(msg);
            if (attrs != null && attrs.containsKey("materialId")) {
                // 是一条素材消息
                ToastUtils.showToast(activity, "发送成功~");
                String materialId = (String) attrs.get("materialId");
                presenter.markMaterialSent(materialId, true);
            }
        } else {
            msg.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
        }
        if (oldExtraMsg != null) {
            // Swaps the returned message into the existing row so that the redraw shows its new
            // status.
            oldExtraMsg.message = msg;
        }
        if (position != -1) {
            messageAdapter.notifyItemChanged(position);
        }
    }


    @Subscribe
    public void onEvent(StopAndSendRecordEvent event) {
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(UseBackupMsgEvent event) {
        // Runs on the main thread. It switches to backup once per room and only for an event
        // naming this conversation; setting backup to true also makes later onReset calls run
        // stopAndBackup.
        if (detailData != null) {
            if (!detailData.backup && convId.equals(event.convId)) {
                detailData.backup = true;
                stopAndBackup();
            }
        }
    }
}
