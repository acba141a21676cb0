/*
 * Drives the chat and interaction panel of a video live room: the message list, likes,
 * announcements, link popups (check-in, lucky draw, plain links), mention counts, and the chat,
 * reply and question input dialogs. A LiveRoomChatPresenter created in onCreate loads history and
 * routes incoming IM traffic back through the LiveRoomMessageView and LiveRoomPlaybackView
 * callbacks implemented here. State such as liveDetail, messageAgent, conversation, convId,
 * handler and disposables is inherited from the base fragment. Setup must follow the order in
 * onActivityCreated: message loader, then chat list, then live detail binding, which joins the
 * conversation and reloads history. When the room switches to the backup channel, the fragment
 * leaves the live conversation and hands off to MsgBackupManager.
 */
package la.xinghui.hailuo.ui.live.live_room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.entity.AnnouncementView;
import com.avoscloud.leanchatlib.entity.LinkView;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.entity.lecture.SpeakerSimpleUser;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;
import com.avoscloud.leanchatlib.view.chatinput.ChatInputDialog;
import com.avoscloud.leanchatlib.view.live.LiveActionBtnsLayout;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.PostNewQuestionEvent;
import la.xinghui.hailuo.entity.event.lecture.LectureTextMsgSendEvent;
import la.xinghui.hailuo.entity.event.lecture.SendDanmuMsgEvent;
import la.xinghui.hailuo.entity.event.lecture.UseBackupMsgEvent;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.entity.response.lecture.CheckInResponse;
import la.xinghui.hailuo.entity.response.lecture.GetPrizeDetailResponse;
import la.xinghui.hailuo.entity.response.lecture.GetRecentAtResponse;
import la.xinghui.hailuo.entity.ui.lecture.LectureGiftView;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.ui.lecture.LectureViewPptActivity;
import la.xinghui.hailuo.ui.lecture.LectureHelper;
import la.xinghui.hailuo.ui.lecture.gift.GiftView;
import la.xinghui.hailuo.ui.lecture.live_room.view.FavorViewFactory;
import la.xinghui.hailuo.ui.live.VideoLiveRoomActivity;
import la.xinghui.hailuo.ui.live.dialog.AtDetailDialog;
import la.xinghui.hailuo.ui.live.dialog.LiveCheckinDialog;
import la.xinghui.hailuo.ui.live.dialog.LiveLinkViewDialog;
import la.xinghui.hailuo.ui.live.dialog.LiveLuckydrawDialog;
import la.xinghui.hailuo.ui.live.dialog.LiveQuestionsDialog;
import la.xinghui.hailuo.ui.live.itemdecoration.ChatItemDecoration;
import la.xinghui.hailuo.ui.live.live_room.adapter.ChatMsgItemAdapter;
import la.xinghui.hailuo.ui.live.live_room.presenter.LiveRoomChatPresenter;
import la.xinghui.hailuo.ui.live.live_room.contract.LiveRoomMessageView;
import la.xinghui.hailuo.ui.live.live_room.contract.LiveRoomPlaybackView;
import la.xinghui.hailuo.ui.live.model.LiveModel;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both view contracts so one presenter instance can push messages, link changes and
 * playback state into the same fragment.
 */
public class VideoLiveRoomFragment extends BaseVideoLiveFragment implements LiveRoomMessageView, LiveRoomPlaybackView {

    /**
     * Shows the room's total like count, hidden while it is zero.
     */
    @BindView(R.id.tvLikeLecture)
    TextView likeNumTv;
    /**
     * Plays the floating like animation for this user's own taps; the next layout plays it for
     * likes reported by other viewers.
     */
    @BindView(R.id.super_like_layout)
    SuperLikeLayout superLikeLayout;
    @BindView(R.id.other_super_like_layout)
    SuperLikeLayout otherSuperLikeLayout;
    @BindView(R.id.live_loading_layout)
    LoadingLayout liveLoadingLayout;
    @BindView(R.id.list_lecture_data)
    RecyclerView liveDataListView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.btn_inst_msg)
    TextView instMsgBtn;
    /**
     * Slides in when a message arrives while the list is scrolled up; tapping it jumps to the end.
     */
    @BindView(R.id.tv_new_msg)
    View newMsgTipsView;
    @BindView(R.id.ll_leave_message)
    View llLeaveMessage;
    @BindView(R.id.ll_like_lecture)
    View llLikeLecture;
    @BindView(R.id.send_gift_icon)
    TextView sendGiftIcon;
    @BindView(R.id.tvPostQuestion)
    TextView postQuestionBtn;
    @BindView(R.id.iv_like_lecture)
    View likeBtn;
    @BindView(R.id.danmu_switcher_view)
    ImageView danmuSwitcherView;
    /**
     * Holds the two link slots, the mention counter and the playback icon that the link and
     * control callbacks update.
     */
    @BindView(R.id.room_action_btns)
    LiveActionBtnsLayout roomActionBtns;
    /**
     * Its colour, icon alpha and click handler are chosen in bindLiveDetail from materialVisible.
     */
    @BindView(R.id.tvPpt)
    TextView viewPptBtn;
    @BindView(R.id.gift_view)
    GiftView giftView;

    /**
     * True when the last completely visible row was the list's last row at the most recent idle
     * scroll; scrollChatToEnd also sets it. Decides whether incoming messages auto-scroll or raise
     * the new-message tip.
     */
    private boolean isAtBottom = true;
    /**
     * Created in initChatList, so it is null before onActivityCreated; wrapped by
     * headerFooterAdapter, which is what the RecyclerView actually uses.
     */
    public ChatMsgItemAdapter chatAdapter;
    private RecyclerAdapterWithHF headerFooterAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * At most one link dialog (check-in, lucky draw or link view) is tracked; opening another
     * superDismisses this one first.
     */
    private BaseDialog currentDialog;
    /**
     * Taps not yet reported to the server, zeroed by sendLikeMessage; likeCount is the displayed
     * total, which also includes likes from others.
     */
    private int pendingLikeCount;
    private int likeCount;

    /**
     * Both positions are refreshed on every scroll callback and read when scrolling goes idle.
     */
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    /**
     * Copied from isHostOrSpeaker in bindLiveDetail; hosts skip the replay-mode and verification
     * guards on input and get image and preset icons.
     */
    private boolean isHost;
    // set once UseBackupMsgEvent has moved this room to the backup channel
    private boolean backupStarted;
    /**
     * Activity-scoped model that answers isReplayMode and isPlaying; stays null until the end of
     * onActivityCreated.
     */
    private LiveModel liveModel;
    private LiveRoomChatPresenter presenter;
    /**
     * Registered at most once by registerConnectionListener and unregistered on destroy or when
     * the room moves to backup.
     */
    private LiveChatReconnectSync connectionListener;
    /**
     * Link id of the dialog in currentDialog, so a control message only dismisses a dialog that
     * belongs to the link it names.
     */
    private String currentLinkId;

    /**
     * The selected state of this button is driven separately by setInputEnabled; a click only asks
     * the presenter to toggle its message filter.
     */
    private void setupDanmuSwitcher() {
        danmuSwitcherView.setImageResource(R.drawable.btn_live_filter_selector);
        danmuSwitcherView.setOnClickListener(view -> onDanmuSwitcherClick(view));
    }

    private void onDanmuSwitcherClick(View v) {
        presenter.toggleMessageFilter();
    }

    /**
     * Packs the live detail as a parcelable under the LIVE_DETAIL_DATA argument key.
     */
    public static VideoLiveRoomFragment newInstance(LiveDetailView liveDetailView) {

        VideoLiveRoomFragment fragment = new VideoLiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("LIVE_DETAIL_DATA", liveDetailView);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is built before any view exists, so it is ready when onActivityCreated
        // attaches the message loader to it.
        super.onCreate(savedInstanceState);
        presenter = new LiveRoomChatPresenter(this, this);
        presenter.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131559325, container, false);
        // The unbinder is stored in the inherited field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Rejoins the conversation on every resume, once one exists and the room has not moved to backup.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
        if (conversation != null && !backupStarted) {
            refreshPlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    /**
     * The connection listener is removed before super so a reconnect during teardown cannot reach
     * this fragment; afterwards the presenter is reset and the server is told the user went
     * offline.
     */
    @Override
    public void onDestroy() {
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroy();
        presenter.prepare();
        messageAgent.sendUserOffline(liveDetail.liveId, false);
    }

    @Override
    public void onLiveStateMessage(AVIMControlMessage controlMessage) {
        // The control message may carry no announcement; showAnnouncement then clears the header.
        liveDetail.announcement = controlMessage.getAnnouncement();
        showAnnouncement(liveDetail.announcement);
    }

    /**
     * Leaves the live conversation and switches to backup delivery: marks the agent with
     * isSendToYj, drops the reconnect listener, lets the activity release its chat, quits with a
     * 5000 timeout whose result is only logged, then starts the backup from the last transmitted
     * message.
     */
    @SuppressLint("CheckResult")
    private void quitLiveConversation() {
        if (messageAgent != null) {
            messageAgent.isSendToYj = true;
        }
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
            connectionListener = null;
        }
        if (liveActivity != null) {
            liveActivity.releaseChat();
        }
        if (conversation != null) {
            LeanchatUtils.quitConversion(conversation, 5000)
                    .subscribe(success -> {
                        if (success) {
                            LogUtils.d("采用长轮询，退出直播间会话成功");
                        }
                    }, throwable -> {
                        LogUtils.e("采用长轮询， 退出直播间会话失败，", throwable);
                    });
        }
        if (chatAdapter != null) {
            ExtraAVIMMessage lastMessage = chatAdapter.getLastTranmissedMessage();
            // Stays 0 when no message has been transmitted yet, so the backup starts with no lower
            // time bound given.
            long timestamp = 0L;
            if (lastMessage != null && lastMessage.message != null) {
                timestamp = MessageHelper.getMsgTimestamp(lastMessage.message);
            }
            MsgBackupManager.startBackUpMsg(convId, timestamp);
        }
    }

    /**
     * Idempotent: a second call while a listener exists does nothing, so bindLiveDetail and
     * reconnect paths cannot register twice.
     */
    public void registerConnectionListener() {
        if (connectionListener == null) {
            connectionListener = new LiveChatReconnectSync(this);
            ChatManager.getInstance().registerConnectionListener(connectionListener);
        }
    }

    /**
     * Counts a like made outside the touch handler into both counters but does not send it; the
     * next sendLikeMessage flushes it with the rest.
     */
    public void addLikeCount() {
        likeCount++;
        pendingLikeCount++;
        refreshLikeCount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created only once and given the fragment's disposables, so its requests are disposed
        // together with the fragment's own.
        if (presenter.messageLoader == null) {
            presenter.messageLoader = new MessageListLoader(activity);
            presenter.messageLoader.disposables = disposables;
        }
        // Must run before bindLiveDetail, which uses chatAdapter, the loader and liveLoadingLayout
        // and ends by reloading history.
        initChatList();
        if (liveDetail != null) {
            bindLiveDetail(liveDetail);
        }

        // Until this runs, isReplayMode() returns false.
        liveModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(LiveModel.class);
    }

    /**
     * Sends all pending taps as one transient like message, clearing the counter before the send;
     * for example three quick taps produce one message with count 3, and pendingLikeCount is back
     * to 0.
     */
    public void sendLikeMessage() {
        AVIMLiveInstantMessage instantMessage = AVIMLiveInstantMessage.createLikeMessage(liveId, pendingLikeCount, getSpeakers());
        pendingLikeCount = 0;
        messageAgent.sendTransientMessage(instantMessage, new MessageAgent.DefaultSendCallback() {

            @Override
            public void onSuccess(AVIMTypedMessage message) {
            }
        });
    }

    private void onGiftClick(View v) {
        LectureHelper.showGiftDialogAndSend(activity, liveId, getSpeakers(), giftView, messageAgent);
    }

    private void onAtDetailClick(View v) {
        loadRecentAt();
    }

    /**
     * Called on the main thread after the check-in request succeeds; replaces any open link dialog
     * and stamps the live id onto the response before handing it over.
     */
    private void showCheckInDialog(String linkId, CheckInResponse response) {
        this.dismissProgressDialog();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.superDismiss();
            currentDialog = null;
        }
        currentLinkId = linkId;
        response.lectureId = liveId;
        currentDialog = new LiveCheckinDialog(activity, response);
        currentDialog.show();
    }

    @Override
    public void onTypedMessage(AVIMTypedMessage typedMessage) {
        // While the presenter has audience messages hidden, audience messages are dropped here and
        // never reach the list.
        if (isInputShown() && liveDetail.isMsgFromAudience(typedMessage.getFrom())) {
            return;
        }
        appendMessage(typedMessage);
        // Own messages always jump to the end; others go through resetPlayback, which scrolls only
        // if the user was already at the bottom.
        if (MessageHelper.fromMe(typedMessage)) {
            scrollChatToEnd();
        } else {
            resetPlayback();
        }
    }

    /**
     * Adds one live message at the list end without resorting.
     */
    private void appendMessage(AVIMTypedMessage message) {
        liveLoadingLayout.setStatus(0);
        List<AVIMTypedMessage> typedMessages = new ArrayList<>(1);
        typedMessages.add(message);
        List<ExtraAVIMMessage> messages = MessageHelper.toMessageList(typedMessages);
        // The count is read before appending so the insert notification starts at the old end;
        // with 10 rows and one new message, one row is reported inserted at position 10.
        int itemCount = chatAdapter.getItemCount();
        chatAdapter.appendToMessageList(messages);
        // Lets the adapter decide whether the new row needs a time label.
        chatAdapter.updateShowTimeItem(messages, false, true);
        chatAdapter.notifyItemRangeInserted(itemCount, messages.size());
    }

    /**
     * The request is keyed by the live id; the link id is only carried through to the dialog so a
     * later control message can match it.
     */
    private void loadCheckInDetail(String linkId) {
        showLoadingDialog();
        Disposable disposable = RestClient.getInstance().getLiveService()
                .getCheckinDetail(liveId)
                .compose(RxUtils.io_main())
                .subscribe(response->showCheckInDialog(linkId, response), throwable->onCheckInError(throwable));
        addDisposable(disposable);
    }

    /**
     * Computes the like animation origin once and caches it: x is the screen x of the button
     * centre, y is the button centre measured from the top of superLikeLayout. A 80×80 button at
     * screen (600, 1800) with the layout top at 300 gives (640, 1540).
     */
    private void computeLikeAnimPosition() {
        // Either coordinate still at its -1 sentinel means the position has not been computed yet.
        if (likeAnimX == -1 || likeAnimY == -1) {
            int[] location = new int[2];
            int[] location2 = new int[2];
            likeBtn.getLocationOnScreen(location);
            superLikeLayout.getLocationOnScreen(location2);
            likeAnimX = location[0] + likeBtn.getWidth()/2;
            likeAnimY = location[1] - location2[1] + likeBtn.getHeight()/2;
        }
    }

    private void onCheckInError(Throwable throwable) {
        LogUtils.logException(throwable);
        dismissProgressDialog();
    }

    /**
     * Check-in and lucky-draw links fetch their details first and open a dialog only on success;
     * plain links open their dialog at once.
     */
    private void openLink(LinkView link) {
        link.openLink(activity, new LinkView.OnLinkViewClickListener() {

            @Override
            public void showCheckInDialog(Context context, LinkView linkView, String eventId) {
                loadCheckInDetail(linkView.linkId);
            }

            @Override
            public void showLuckydraw(Context context, LinkView linkView, String prizeId) {
                loadLuckydraw(linkView.linkId, prizeId);
            }

            @Override
            public void showViewLinkDialog(Context context, LinkView link) {
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.superDismiss();
                    currentDialog = null;
                }
                currentLinkId = link.linkId;
                currentDialog = new LiveLinkViewDialog(context, link);
                currentDialog.show();
            }
        });
    }

    /**
     * Each like layout gets its own view provider; the touch listener covers the whole like area,
     * not just the icon.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupSuperLikeProviders() {
        superLikeLayout.setProvider(FavorViewFactory.createFavorView(activity));
        otherSuperLikeLayout.setProvider(FavorViewFactory.createFavorView(activity));
        llLikeLecture.setOnTouchListener((view, motionEvent) -> {
            return onLikeTouch(view, motionEvent);
        });
    }

    /**
     * Fetches prize details by prize id and opens the lucky-draw dialog on success, closing the
     * progress dialog either way.
     */
    private void loadLuckydraw(String linkId, String prizeId) {
        showLoadingDialog();
        Disposable disposable = RestClient.getInstance().getLiveService()
                .getPrizeDetail(prizeId)
                .compose(RxUtils.io_main())
                .subscribe(response->showLuckydrawDialog(linkId, prizeId, response), throwable->onLuckydrawError(throwable));
        addDisposable(disposable);
    }

    private void showLuckydrawDialog(String linkId, String prizeId, GetPrizeDetailResponse response) {
        this.dismissProgressDialog();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.superDismiss();
            currentDialog = null;
        }
        currentLinkId = linkId;
        currentDialog = new LiveLuckydrawDialog(activity, prizeId, response);
        currentDialog.show();
    }

    private void onLuckydrawError(Throwable throwable) {
        LogUtils.logException(throwable);
        dismissProgressDialog();
    }

    /**
     * The mention button stays unclickable until the request succeeds or fails, so repeated taps
     * cannot stack requests.
     */
    public void loadRecentAt() {
        showLoadingDialog();
        roomActionBtns.setAtViewClickable(false);
        Disposable disposable = RestClient.getInstance().getLiveService()
                .getRecentAtMsg(liveId)
                .compose(RxUtils.io_main())
                .subscribe(response->onRecentAtLoaded(response), e->onRecentAtError(e));
        addDisposable(disposable);
    }

    /**
     * The dialog's reply action opens showReplyInput; the returned count updates both the button
     * badge and the activity.
     */
    private void onRecentAtLoaded(GetRecentAtResponse response) {
        this.dismissProgressDialog();
        roomActionBtns.setAtViewClickable(true);
        new AtDetailDialog(activity, response.msg, getSpeakers(), this::showReplyInput).show();
        roomActionBtns.showAtNumView(response.count, true);
        if (liveActivity != null) {
            liveActivity.onViewCountChanged(response.count);
        }
    }

    private void onRecentAtError(Throwable throwable) {
        this.dismissProgressDialog();
        roomActionBtns.setAtViewClickable(true);
    }

    /**
     * Builds the chat list, its loading layout, pull-to-refresh and every button listener; called
     * once from onActivityCreated before the live detail is bound.
     */
    @SuppressLint("CheckResult")
    private void initChatList() {
        setupDanmuSwitcher();
        liveLoadingLayout.setEmptyText(getResources().getString(R.string.chat_lintener_tips))
                .setEmptyImageVisible(false).setAllBackgroundColor(R.color.colorMessagePageBg).setAllTextColor(getResources().getColor(R.color.colorTextGray))
                .setErrorTextSize(16).setEmptyTextSize(16).setOnReloadListener(v->onReloadClick(v));
        layoutManager = new LinearLayoutManager(activity);
        liveDataListView.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip relayout of itself when items change.
        liveDataListView.setHasFixedSize(true);
        liveDataListView.setNestedScrollingEnabled(false);
        //将默认的动画去掉
        liveDataListView.setItemAnimator(null);
        liveDataListView.addItemDecoration(new ChatItemDecoration());
        chatAdapter = new ChatMsgItemAdapter(activity, layoutManager);
        chatAdapter.showUserName(false);
        headerFooterAdapter = new RecyclerAdapterWithHF(chatAdapter);
        headerFooterAdapter.addFooterSpace(activity, 5);
        // Starts empty; history arrives through the presenter after onReload.
        chatAdapter.setMessageList(new ArrayList<>());
        chatAdapter.resetRecycledViewPoolSize(liveDataListView);
        chatAdapter.setReplyListener((data)-> onReplyClick(data));
        liveDataListView.setAdapter(headerFooterAdapter);
        ptrFrame.setHeaderView(new MessagePtrHeader(activity));
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLoadMoreEnable(false);
        // Pull-to-refresh only loads older history; the presenter ends the spinner through
        // refreshList.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frameLayout) {
                presenter.loadHistory();
            }
        });
        newMsgTipsView.setOnClickListener((view)-> onNewMsgTipsClick(view));
        setupSuperLikeProviders();

        // Tracks whether the user is reading the latest messages, which controls auto-scroll and
        // the new-message tip.
        liveDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断滚动到底部
                if (recyclerView.getLayoutManager().getItemCount() > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Compared with completely visible positions, so a half-visible last row
                        // counts as not at the bottom; with 20 items, a last fully visible
                        // position of 19 means at the bottom.
                        if (lastVisiblePosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                            isAtBottom = true;
                            newMsgTipsView.setVisibility(View.GONE);
                        } else {
                            isAtBottom = false;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) liveDataListView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) liveDataListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            }
        });
        instMsgBtn.setOnClickListener((view)-> onInstMsgClick(view));
        postQuestionBtn.setOnClickListener((view)-> onPostQuestionClick(view));
        sendGiftIcon.setOnClickListener(this::onGiftClick);
        roomActionBtns.setOnViewAtDetailListener((view)->onAtDetailClick(view));
    }

    /**
     * Cancels any running press animation, jumps to 0.85 scale, springs to 0.95 over 80 ms with
     * the overshoot interpolator, then snaps to full size when it ends.
     */
    private void animateLikeButton(View v) {
        v.animate().cancel();
        v.setScaleX(0.85f);
        v.setScaleY(0.85f);

        v.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(80)
                .setInterpolator(overshootInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationEnd(Animator animation) {
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                    }
                })
                .start();
    }

    private void onViewPptClick(View view) {
        LectureViewPptActivity.start(activity, liveDetail.liveId);
    }

    /**
     * Hosts and speakers send a normal text message with the live attributes; everyone else sends
     * a live comment message, and their input dialog is closed first.
     */
    private void sendTextMessage(String msg) {
        if (isHost) {
            messageAgent.sendText(msg, MessageHelper.buildCustomLiveMsgAttrs(liveId));
        } else {
            if (chatInputDialog.isShowing()) {
                chatInputDialog.dismiss();
            }
            AVIMLiveInstantMessage instantMessage = AVIMLiveInstantMessage.createNewComment(liveId, msg, getSpeakers());
            messageAgent.sendMsg(instantMessage);
        }
    }

    /**
     * Hides the counter at zero but still sets its text, and passes the formatted count to the
     * activity as well.
     */
    private void refreshLikeCount() {
        if (likeCount == 0) {
            likeNumTv.setVisibility(View.GONE);
        } else {
            likeNumTv.setVisibility(View.VISIBLE);
        }
        likeNumTv.setText(UiUtils.formatCount(likeCount));
        if (liveActivity != null) {
            liveActivity.sendChatText(UiUtils.formatCount(likeCount));
        }
    }

    /**
     * Separates taps from long presses on the like area. A press held 100 ms starts a repeating
     * like every 100 ms, sent as one message on release; quick taps are batched and sent 1 s after
     * the last tap, or at once once the series is over 1 s old.
     */
    private boolean onLikeTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchDownTime = System.currentTimeMillis();
            if (clickSeriesStartTime == 0) {
                clickSeriesStartTime = System.currentTimeMillis();
            }
            // If the finger lifts within 100 ms this is removed before it runs, so a tap adds
            // exactly one like.
            handler.postDelayed(likeRunnable, 100);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            long interval = System.currentTimeMillis() - lastTouchDownTime;
            if (interval < 100) { // 点击事件
                handler.removeCallbacks(likeRunnable);
                doLike();
                // Taps at 0, 300 and 700 ms each push the send back, so 3 likes go out at about
                // 1700 ms; a tap at 1200 ms after the series began sends immediately.
                if ((System.currentTimeMillis() - clickSeriesStartTime) > 1000) { //到达上限1秒立即向服务器发送赞数目
                    clickSeriesStartTime = 0;
                    handler.removeCallbacks(sendLikeRunnable);
                    sendLikeMessage();
                } else {
                    handler.removeCallbacks(sendLikeRunnable);
                    handler.postDelayed(sendLikeRunnable, 1000);
                }
            } else { // 长按事件
                handler.removeCallbacks(sendLikeRunnable);
                handler.removeCallbacks(likeRunnable);
                sendLikeMessage();
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture stops the repeat and flushes whatever is pending, resetting the
            // tap series.
            handler.removeCallbacks(likeRunnable);
            if (pendingLikeCount > 0) {
                handler.removeCallbacks(sendLikeRunnable);
                resetAndSendLikes();
            }
        }
        // Consume
        return true;
    }

    /**
     * Draws a link into slot 1 or slot 2 of the action buttons; a tap on it calls openLink. With
     * autoOpen, the link opens at once unless a link dialog is already showing, so a new link
     * never replaces an open dialog.
     */
    private void showLinkView(boolean isLink1, LinkView link, boolean autoOpen, boolean animate) {
        if (link != null) {
            if (isLink1) {
                roomActionBtns.showLink1View(link, new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        openLink(link);
                    }
                }, animate);
            } else {
                roomActionBtns.showLink2View(link, new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        openLink(link);
                    }
                }, animate);
            }
            if (autoOpen) {
                if (currentDialog != null && currentDialog.isShowing()) {
                    //DO NOTHING
                } else {
                    openLink(link);
                }
            }
        } else {
            if (isLink1) {
                // Slot 1 is cleared with no listener when the link is null.
                roomActionBtns.showLink1View(null, null, animate);
            } else {
                roomActionBtns.showLink2View(link, new OnDebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        openLink(link);
                    }
                }, animate);
            }
        }
    }

    /**
     * Opens the question input: any open input dialog is superDismissed first, and type 1 is the
     * same category value sendTextMsg routes to postQuestion.
     */
    private void showInputDialog() {
        if (chatInputDialog != null && chatInputDialog.isShowing()) {
            chatInputDialog.superDismiss();
            chatInputDialog = null;
        }
        chatInputDialog = new ChatInputDialog.Builder(activity)
                .showBottomMenus(true)
                .showEmojiIcon(true)
                .title("互动")
                .showPicIcon(isHost)
                .showPresetIcon(isHost)
                .build();
        chatInputDialog.setType(1);
        chatInputDialog.setSubmitListener(this);
        chatInputDialog.show();
    }

    private void onReloadClick(View view) {
        onReload();
    }

    private void onReplyClick(AVIMTypedMessage msg) {
        // A category of -1 marks a message that cannot be replied to, and taps on it are ignored.
        int category = MessageAgent.replyMsgCagegory(msg);
        if (category == -1) {
            return;
        }
        showReplyInput(msg, category);
    }

    /**
     * Adds one like locally: haptic tick, press animation, both counters, then a floating like
     * from the cached origin. Sending is left to the touch handler's timers.
     */
    private void doLike() {
        ScreenUtils.performHapticFeedback(likeBtn);
        animateLikeButton(likeBtn);
        pendingLikeCount++;
        likeCount++;
        refreshLikeCount();
        computeLikeAnimPosition();
        superLikeLayout.launch(likeAnimX, likeAnimY);
    }

    private void onNewMsgTipsClick(View v) {
        scrollChatToEnd();
        v.setVisibility(View.GONE);
    }

    private void onInstMsgClick(View v) {
        showChatInput();
    }

    private void onPostQuestionClick(View v) {
        showQuestionInput();
    }

    /**
     * A like reported by another viewer: its animation plays on the second layout and its increase
     * is added to the total.
     */
    @Override
    public void onInstantMessage(AVIMLiveInstantMessage message) {
        // The origin is only computed in portrait; once cached it is reused in any orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            computeLikeAnimPosition();
        }
        otherSuperLikeLayout.launch(likeAnimX, likeAnimY);
        likeCount += message.getIncreaseLikeNum();
        if (liveActivity != null) {
            liveActivity.resumeLive();
        }
        refreshLikeCount();
    }

    /**
     * Scrolls to new messages only if the user was at the bottom; otherwise shows the tip once,
     * without replaying its animation while it is visible.
     */
    @Override
    public void resetPlayback() {
        if (isAtBottom) {
            scrollChatToEnd();
        } else {
            if (newMsgTipsView.getVisibility() != View.VISIBLE) {
                AnimUtils.showBottomViewWithAnim(newMsgTipsView);
            }
        }
    }

    @Override
    public void onLiveStarted() {
        if (chatInputDialog != null && chatInputDialog.isShowing()) {
            chatInputDialog.superDismiss();
        }
    }

    /**
     * Local echo of an outgoing message before the send finishes; onTaskResult later finds the row
     * by temp id and updates its status.
     */
    @Override
    public void prepareSending(AVIMTypedMessage message) {
        if (liveLoadingLayout != null) {
            liveLoadingLayout.setStatus(0);
        }
        List<AVIMTypedMessage> typedMessages = new ArrayList<>(1);
        typedMessages.add(message);
        List<ExtraAVIMMessage> messages = MessageHelper.toMessageList(typedMessages);
        chatAdapter.appendToMessageList(messages);
        chatAdapter.updateShowTimeItem(messages, false, true);
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        scrollChatToEnd();
    }

    @Override
    protected void sendImageMessage(String imagePath) {
        messageAgent.sendImage(imagePath, MessageHelper.buildCustomLiveMsgAttrs(liveId));
    }

    @Override
    public ChatMsgItemAdapter getMessageAdapter() {
        return chatAdapter;
    }

    @Override
    public Context getHostContext() {
        return activity;
    }

    @Override
    public MessageAgent getMessageAgent() {
        return messageAgent;
    }

    @Override
    public String getLectureId() {
        return liveId;
    }

    @Override
    public String getConvId() {
        return convId;
    }

    /**
     * A live that has ended counts as replay mode; before the model exists this returns false.
     */
    @Override
    public boolean isReplayMode() {
        if (liveModel != null) {
            return liveModel.isLiveEnded();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (liveModel != null) {
            return liveModel.isLiveOngoing();
        }
        return false;
    }

    @Override
    public void onLiveEnded() {
        // Bumps the mention badge and asks the activity to stop the live room.
        roomActionBtns.incAtNumView(true);
        if (liveActivity != null) {
            liveActivity.stopLiveRoom();
        }
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        danmuSwitcherView.setSelected(enabled);
    }

    /**
     * Returns the presenter's audience-hidden flag, which onTypedMessage uses to drop audience
     * messages.
     */
    @Override
    public boolean isInputShown() {
        return presenter.audienceMsgHidden;
    }


    @Override
    public void showStatus(int status) {
        liveLoadingLayout.setStatus(status);
    }

    // 滚动到列表底部
    @Override
    public void scrollChatToEnd() {
        layoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount(), PixelUtils.dp2px(10.0F));
        isAtBottom = true;
    }

    @Override
    public void refreshList() {
        ptrFrame.refreshComplete();
    }

    @Override
    public void setChatVisible(boolean isVisible) {
        if (liveActivity != null) {
            liveActivity.showHeaderStatus(false,null);
        }
    }

    @Override
    public void onRoomMessage(AVIMControlMessage controlMessage) {
        // Clears the header only when the removed announcement id matches the one currently
        // stored.
        String annId = controlMessage.getAnnId();
        if (annId != null && liveDetail != null && liveDetail.announcement != null && annId.equals(liveDetail.announcement.announcementId)) {
            showAnnouncement(null);
            liveDetail.announcement = null;
        }
    }

    @Override
    public void showAnnouncement(AnnouncementView announcement) {
        if (announcement == null) {
            if (liveActivity != null) {
                liveActivity.showHeaderStatus(false,null);
            }
        } else {
            if (liveActivity != null) {
                liveActivity.showHeaderStatus(true,announcement.content);
            }
        }
    }

    /**
     * When showAtOnce is false the link becomes the new slot 2 link and opens automatically;
     * otherwise slot 2 is cleared only if the link id matches the stored link2.
     */
    @Override
    public void onLinkRemoved(LinkView link, boolean showAtOnce) {
        if (!showAtOnce) {
            liveDetail.link2 = link;
            showLinkView(false, link,true, true);
            return;
        }
        if (link != null && link.linkId != null && liveDetail.link2 != null && link.linkId.equals(liveDetail.link2.linkId)) {
            showLinkView(false, null, false, true);
        }
    }

    /**
     * Same rule as onLinkRemoved, applied to slot 1 and liveDetail.link.
     */
    @Override
    public void onLinkUpdated(LinkView link, boolean showAtNow) {
        if (!showAtNow) {
            liveDetail.link = link;
            showLinkView(true, link, true, true);
            return;
        }
        if (link != null && link.linkId != null && liveDetail.link != null && link.linkId.equals(liveDetail.link.linkId)) {
            showLinkView(true, null, false, true);
        }
    }

    @Override
    public void onKickMessage(AVIMControlMessage controlMessage) {
        // Stores the message's link as link2 and redraws slot 2, auto-opening it when the message
        // says to show at once.
        liveDetail.link2 = controlMessage.getLinkView();
        showLinkView(false, liveDetail.link2, controlMessage.showAtOnce(), true);
    }

    @Override
    public void onMuteMessage(AVIMControlMessage controlMessage) {
        // Stores the message's link in slot 1 and auto-opens it when the message says to show at
        // once.
        liveDetail.link = controlMessage.getLinkView();
        showLinkView(true, liveDetail.link, controlMessage.showAtOnce(), true);
    }

    @Override
    public void onQuestionMessage(AVIMControlMessage controlMessage) {
        String linkId = controlMessage.getLinkId();
        // Acts only when the message names the current slot 1 link; the open dialog is dismissed
        // only if it was opened for that same link id.
        if (linkId != null && liveDetail != null && liveDetail.link != null && linkId.equals(liveDetail.link.linkId)) {
            showLinkView(true, null, controlMessage.showAtOnce(), true);
            if (controlMessage.needHideLinkDialog() && linkId.equals(currentLinkId) && currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        }
    }

    @Override
    public void onControlMessage(AVIMControlMessage controlMessage) {
        String linkId = controlMessage.getLinkId();
        // Slot 2 version of onQuestionMessage, matched against link2.
        if (linkId != null && liveDetail != null && liveDetail.link2 != null && linkId.equals(liveDetail.link2.linkId)) {
            showLinkView(false, null, controlMessage.showAtOnce(), true);
            if (controlMessage.needHideLinkDialog() && linkId.equals(currentLinkId) && currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        }
    }

    @Override
    public void onInputPanelExpand() {
        scrollChatToEnd();
    }

    @Override
    public void onMessageListChanged() {
        // Rooms already flagged as backup leave the live conversation 1 s later rather than at
        // once.
        if (liveDetail != null && liveDetail.backup) {
            handler.postDelayed(()->{
                quitLiveConversation();
            }, 1000);
        }
        if (liveDetail != null) {
            messageAgent.sendUserOnLine(liveDetail.liveId, false);
        }
        // Redraws both link slots without auto-opening, then the announcement and mention count
        // from the current live detail.
        showLinkView(true, liveDetail.link, false, true);
        showLinkView(false, liveDetail.link2, false, true);

        showAnnouncement(liveDetail.announcement);
        showAtNum(liveDetail.atNum, false);
        boolean hasPlayback = liveDetail.playbacks != null && !liveDetail.playbacks.isEmpty();
        // The playback icon gets a click handler only when the live has at least one playback.
        roomActionBtns.showPlaybackIcon(hasPlayback, hasPlayback ? new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                SysUtils.sendUrlIntent(activity, String.format("obleto://com.yunjilink/live_playback_list?lectureId=%s", liveId));
            }
        } : null);
        roomActionBtns.showMotionViews();
    }

    @Override
    public void showTip(String tip) {
        if (chatInputDialog != null) {
            chatInputDialog.appendInputContent(tip);
        }
    }

    /**
     * Keeps the action-button badge and the activity's count in step; called with animate false
     * when the room is redrawn.
     */
    public void showAtNum(int atNum, boolean animate) {
        roomActionBtns.showAtNumView(atNum, animate);
        if (liveActivity != null) {
            liveActivity.onViewCountChanged(atNum);
        }
    }

    @Override
    public void setMuted(boolean ban) {
        // Acts only on a real change, so repeated mute messages with the same value show no toast;
        // hosts and speakers never see the toast.
        if (liveDetail.ban != ban) {
            liveDetail.ban = ban;
            if (!liveDetail.isHostOrSpeaker()) {
                if (ban) {
                    ToastUtils.showToast(activity, getString(R.string.leave_message_tips3));
                } else {
                    ToastUtils.showToast(activity, getString(2131821123));
                }
            }
            refreshInstMsgButton();
        }
    }

    public void sendGift(LectureGiftView gift, String speakerId) {
        LectureHelper.sendGift(liveId, getSpeakers(), giftView, messageAgent, gift, speakerId);
    }

    /**
     * Applies the live detail to the UI. Caching is enabled only for hosts. For an ended live,
     * audience members neither register for reconnects nor join the conversation, while hosts do
     * and load from a local MessageTblManager. A live not yet ended always joins. It finishes by
     * reloading history.
     */
    protected void bindLiveDetail(LiveDetailView liveDetail) {
        isHost = liveDetail.isHostOrSpeaker();
        refreshInstMsgButton();
        presenter.messageLoader.cacheEnabled = isHost;
        giftView.setup();
        updateActivityProgress(PixelUtils.dp2px(40.0F));
        likeCount = liveDetail.likeNum;
        refreshLikeCount();

        if (liveDetail.isLiveEnd()) {
            llLeaveMessage.setClickable(false);
            if (isHost) {
                registerConnectionListener();
                refreshPlayback();
                presenter.messageLoader.messageManager = new MessageTblManager();
            }
        } else {
            registerConnectionListener();
            refreshPlayback();
        }
        if (chatAdapter != null) {
            if (liveDetail.host != null) {
                List<String> hosts = new ArrayList<>();
                hosts.add(liveDetail.host.userId);
                chatAdapter.setHostUserIds(hosts);
            }
            if (liveDetail.speakers != null) {
                List<SimpleUserView> speakers = new ArrayList<>();
                // Speakers map key to userId and value to name, along with avatar and organisation
                // name.
                for (SpeakerSimpleUser speaker : liveDetail.speakers) {
                    SimpleUserView userView = new SimpleUserView();
                    userView.userId = speaker.key;
                    userView.name = speaker.value;
                    userView.avatarUrl = speaker.avatar;
                    userView.orgName = speaker.orgName;
                    speakers.add(userView);
                }
                chatAdapter.setSpeakers(speakers);
            }
            chatAdapter.setLiveMode(liveDetail.isVertical());
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ic_ppt_available_fill_3);
        // Available slides get a full-alpha icon and open the slide viewer; otherwise the icon is
        // drawn at alpha 125 and a tap only shows a toast.
        if (this.liveDetail.materialVisible) {
            drawable.setAlpha(255);
            viewPptBtn.setTextColor((getResources().getColor(R.color.white)));
            viewPptBtn.setOnClickListener(btn->onViewPptClick(btn));
        } else {
            viewPptBtn.setTextColor(getResources().getColor(R.color.video_live_speaker_more));
            drawable.setAlpha(125);
            viewPptBtn.setOnClickListener(btn->onPptUnavailable(btn));
        }
        viewPptBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        onReload();
    }

    private void onPptUnavailable(View view) {
        ToastUtils.showToast(activity, "该课程未提供课件");
    }

    /**
     * Sets the button label from the send permission, checked without prompting, and tells the
     * activity whether chat is enabled.
     */
    public void refreshInstMsgButton() {
        boolean allowSending = liveDetail.checkCanSendMsg(activity, false);
        if (liveDetail.checkCanSendMsg(activity, false)) {
            instMsgBtn.setText(getString(R.string.leave_message_tips2));
        } else {
            instMsgBtn.setText(getString(R.string.leave_message_tips3));
        }
        if (liveActivity != null) {
            liveActivity.setChatEnabled(allowSending);
        }
    }

    @Override
    protected void onReload() {
        // Puts the loading layout into status 4 before the presenter loads history.
        liveLoadingLayout.setStatus(4);
        presenter.loadHistory();
    }

    /**
     * Joins the live conversation, passing 5 to joinConversation; on success the backup manager
     * re-checks this conversation, and failures are only logged. The subscription goes into the
     * fragment's disposables.
     */
    @Override
    public void refreshPlayback() {
        Disposable disposable = LeanchatUtils.joinConversation(conversation, 5)
                .subscribe((success)->onJoinConversationResult(success),
                        (exception)->LogUtils.e("加入会话失败, 原因：", exception));
        disposables.add(disposable);
    }

    private void onJoinConversationResult(Boolean success) throws Exception {
        if (success) {
            MsgBackupManager.checkCanCheckLeanstatus(convId);
            LogUtils.d("加入会话成功");
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onDestroyView() {
        // Quits the conversation whenever the view is torn down, with a 5000 timeout; the result
        // is only logged.
        LeanchatUtils.quitConversion(conversation, 5000)
                .subscribe((success)->{
                    if (success) {
                        LogUtils.d("退出直播间会话成功");
                    }
                }, (throwable)->{
                    LogUtils.e("退出直播间会话失败，", throwable);
                });
        // Stops any playing voice message before the view goes away.
        MessageAudioControl.getInstance().stopAudio();
        super.onDestroyView();
    }

    /**
     * Checks run in order: an ended live for non-hosts, send permission (which may prompt), then
     * verification or gold level; only then is a fresh chat dialog built.
     */
    public void showChatInput() {
        if (isReplayMode() && !isHost) {
            ToastUtils.showToast(activity, "课堂直播已结束，不能再发送弹幕啦~~");
            return;
        }
        if (liveDetail != null && !liveDetail.checkCanSendMsg(activity, true)) {
            return;
        }

        if (!AppHelper.isUserVerified(activity) && !AppHelper.isGoldOrAbove(activity)) {
            AppHelper.showVerifyTipsWithMessage(activity, "发言", activity.getString(R.string.msg_verify_tips));
            return;
        }
        if (chatInputDialog != null && chatInputDialog.isShowing()) {
            chatInputDialog.superDismiss();
            chatInputDialog = null;
        }
        chatInputDialog = new ChatInputDialog.Builder(activity)
                .showBottomMenus(true)
                .showEmojiIcon(true)
                .title("互动")
                .showPicIcon(isHost)
                .showPresetIcon(isHost)
                .build();
        chatInputDialog.setSubmitListener(this);
        chatInputDialog.show();
    }

    /**
     * Same checks as showChatInput; if the sender is a speaker, the message's user name is
     * replaced with the speaker's name before the reply dialog shows it.
     */
    public void showReplyInput(AVIMTypedMessage msg, int category) {
        if (isReplayMode() && !isHost) {
            ToastUtils.showToast(activity, "课堂直播已结束，不能再回复啦~~");
            return;
        }
        if (liveDetail != null && !liveDetail.checkCanSendMsg(activity, true)) {
            return;
        }
        if (!AppHelper.isUserVerified(activity) && !AppHelper.isGoldOrAbove(activity)) {
            AppHelper.showVerifyTipsWithMessage(activity, "回复", activity.getString(R.string.msg_verify_tips));
            return;
        }
        if (chatInputDialog != null && chatInputDialog.isShowing()) {
            chatInputDialog.superDismiss();
            chatInputDialog = null;
        }
        SimpleUserView speaker = MessageHelper.getSelfLectureSpeaker(getSpeakers(), msg.getFrom());
        if (speaker != null) {
            MessageHelper.replaceMsgUserName(msg, speaker.name);
        }
        chatInputDialog = new ChatInputDialog.Builder(activity)
                .speakers(getSpeakers())
                .showBottomMenus(true)
                .showEmojiIcon(true)
                .title("回复")
                .showPicIcon(isHost)
                .showPresetIcon(isHost)
                .build();
        chatInputDialog.setSubmitListener(this);
        chatInputDialog.showReplyMsg(msg, category);
    }

    @Override
    public void sendReplyMsg(String replyMsg, AVIMTypedMessage replyToMessage, int replyMsgCategory) {
        // Send permission is checked again at submit time, since it can change while the dialog is
        // open.
        if (liveDetail != null && !liveDetail.checkCanSendMsg(activity, true)) {
            return;
        }
        presenter.sendReplyMessage(replyMsg, replyToMessage, replyMsgCategory);
    }

    @Override
    public void sendTextMsg(String text, int category) {
        if (liveDetail != null && !liveDetail.checkCanSendMsg(activity, true)) {
            return;
        }
        // Category 1 posts a question and broadcasts the server response as PostNewQuestionEvent;
        // other categories send an ordinary text message.
        if (category == 1) {
            postQuestion(text, response->EventBus.getDefault().post(new PostNewQuestionEvent(response)));
        } else {
            sendTextMessage(text);
        }
    }

    /**
     * Hosts get the question list dialog, whose callback opens the input; audience members go
     * through the same checks as chat input before the question input opens.
     */
    public void showQuestionInput() {
        if (isHost) {
            new LiveQuestionsDialog(activity, liveId, ()->showInputDialog()).show();
        } else {
            if (isReplayMode() && !isHost) {
                ToastUtils.showToast(activity, "直播已结束无法提问");
                return;
            }
            if (liveDetail != null && !liveDetail.checkCanSendMsg(activity, true)) {
                return;
            }

            if (!AppHelper.isUserVerified(activity) && !AppHelper.isGoldOrAbove(activity)) {
                AppHelper.showVerifyTipsWithMessage(activity, "提问", activity.getString(R.string.msg_verify_tips));
                return;
            }
            showInputDialog();
        }
    }

    /**
     * Completes a send started by prepareSending by finding the echoed row by temp id. On success
     * it broadcasts the message for the danmu layer, marks it sent, reports any materialId as sent
     * and removes the local copy. On failure it saves the message and marks it failed. An unknown
     * temp id changes no row.
     */
    @Override
    public void onTaskResult(TaskResult<AVIMTypedMessage> result) {
        String tempId = result.tempId;
        AVIMTypedMessage message = result.result;
        int position = chatAdapter.findItemByTempMsgId(tempId);
        ExtraAVIMMessage item;
        if (position != -1) {
            item = chatAdapter.getItem(position);
        } else {
            item = null;
        }
        if (result.isSuccess) {
            EventBus.getDefault().post(new SendDanmuMsgEvent(message));
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            Map<String, Object> msgAttrs = MessageHelper.getMsgAttrs(message);
            if (msgAttrs != null && msgAttrs.containsKey("materialId")) {
                ToastUtils.showToast(activity, "发送成功~");
                String materialId = (String) msgAttrs.get("materialId");
                presenter.markMaterialSent(materialId, true);
            }
            presenter.messageLoader.removeMessage(message, tempId);
        } else {
            presenter.messageLoader.saveMessage(message);
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
        }
        if (item != null) {
            item.message = message;
        }
        if (position != -1) {
            chatAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Tension 4 gives the press animation a strong overshoot.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4f);

    /**
     * No thread mode is set, so this runs on the thread that posts the event.
     */
    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        presenter.onImMessage(event);
    }

    /**
     * Runs on the main thread at most once per fragment, only for rooms not already flagged backup
     * and only for this conversation; backupStarted also stops onResume from rejoining.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(UseBackupMsgEvent event) {
        if (liveDetail != null && !liveDetail.backup && !backupStarted && convId.equals(event.convId)) {
            backupStarted = true;
            quitLiveConversation();
        }
    }

    @Subscribe
    public void onEvent(MaterialView material) {
        presenter.sendMaterial(material);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LectureTextMsgSendEvent event) {
        // Only events for this live are sent, so events for other lectures are ignored.
        if (event.lectureId != null && liveDetail != null && event.lectureId.equals(liveDetail.liveId)) {
            sendTextMsg(event.content, event.type);
        }
    }

    /**
     * Time of the last ACTION_DOWN, used to tell a tap (under 100 ms) from a long press.
     */
    private long lastTouchDownTime;

    /**
     * Start of the current tap series; 0 means no series is running.
     */
    private long clickSeriesStartTime;

    /**
     * Both coordinates start at -1 so computeLikeAnimPosition measures the button on first use.
     */
    private int likeAnimX = -1;

    private int likeAnimY = -1;
    /**
     * Posts itself again every 100 ms until an UP or CANCEL removes it.
     */
    private Runnable likeRunnable = new Runnable() {
        @Override
        public void run() {
            doLike();
            handler.postDelayed(likeRunnable, 100);
        }
    };

    /**
     * Fires 1 s after the last tap of a series to send the batched likes.
     */
    private Runnable sendLikeRunnable = ()->{
        resetAndSendLikes();
    };

    /**
     * Ends the tap series before sending, so the next tap starts a new 1 s window.
     */
    private void resetAndSendLikes() {
        clickSeriesStartTime = 0;
        sendLikeMessage();
    }

}
