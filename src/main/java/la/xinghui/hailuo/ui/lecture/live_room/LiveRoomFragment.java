/*
 * Runs the chat side of a lecture live room: a message list with pull-down history loading, a
 * barrage strip, a vote panel, gift sending and a hold-to-repeat like button. Loading and incoming
 * messages go through LectureRoomPresenter and its chatLoader, which call back through the
 * LiveRoomView methods such as addMessage, showStatus, prepareSending and onTaskResult. The
 * lifecycle sets the order. onCreate builds the presenter, onCreateView binds views, and
 * onActivityCreated creates the chatLoader if absent, builds the views, then runs setupLecture to
 * join the conversation and start history, barrage and vote loading. Leaving the room unregisters
 * the connection listener, quits the conversation and hands the newest known message timestamp to
 * MsgBackupManager. EventBus subscribers feed playback, vote, barrage, reply and recording events
 * into the same state.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.adapter.MessageItemAdapter;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.PlayingMsgEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.media.playlist.PlayListAudioControl;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.MessagePtrHeader;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.DeleteInstantMsgSucEvent;
import la.xinghui.hailuo.entity.event.PostNewQuestionEvent;
import la.xinghui.hailuo.entity.event.ReplyQuestionMessageEvent;
import la.xinghui.hailuo.entity.event.StopAndSendRecordEvent;
import la.xinghui.hailuo.entity.event.StopAndSendSuccEvent;
import la.xinghui.hailuo.entity.event.lecture.LectureMsgSendStatusEvent;
import la.xinghui.hailuo.entity.event.lecture.ToggleDanmuEvent;
import la.xinghui.hailuo.entity.event.lecture.UseBackupMsgEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.entity.response.lecture.VoteDetailResponse;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.lecture.AllLectureTransientMsgActivity;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.hailuo.ui.lecture.LectureHelper;
import la.xinghui.hailuo.ui.lecture.gift.GiftView;
import la.xinghui.hailuo.ui.lecture.live_room.presenter.LectureRoomPresenter;
import la.xinghui.hailuo.ui.lecture.live_room.view.FavorViewFactory;
import la.xinghui.hailuo.ui.lecture.live_room.view.LiveRoomView;
import la.xinghui.hailuo.ui.lecture.view.LectureRoomVoteView;
import la.xinghui.hailuo.ui.lecture.view.LectureVoteView;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.hailuo.ui.view.notice.BarrageItem;
import la.xinghui.hailuo.ui.view.notice.NoticeView;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;
import la.xinghui.repository.repo.KeyValRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomFragment extends BaseLectureFragment implements LiveRoomView {
    /**
     * Shared by every like-button pulse in playScaleAnimation; a tension of 4 makes the scale
     * swing past its 0.95 target before settling.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4f);

    @BindView(R.id.gift_view)
    GiftView giftView;
    @BindView(R.id.playing_btn)
    ImageButton playingBtn;
    @BindView(R.id.ll_like_lecture)
    LinearLayout llLikeLecture;
    @BindView(R.id.danmu_container)
    LinearLayout danmuContainer;
    @BindView(R.id.danmu_switch_view)
    ImageView danmuSwitcherView;
    @BindView(R.id.like_num_tv)
    TextView likeNumTv;
    @BindView(R.id.live_data_list_view)
    RecyclerView liveDataListView;

    @BindView(R.id.new_msg_tips_view)
    TextView newMsgTipsView;

    @BindView(R.id.lr_vote_view)
    LectureRoomVoteView lectureRoomVoteView;

    @BindView(R.id.super_like_layout)
    SuperLikeLayout superLikeLayout;
    @BindView(R.id.live_loading_layout)
    LoadingLayout liveLoadingLayout;

    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    @BindView(R.id.inst_msg_btn)
    TextView instMsgBtn;
    @BindView(R.id.post_question_btn)
    TextView postQuestionBtn;
    @BindView(R.id.post_qa_guide_img)
    ImageView postQaGuideImg;
    @BindView(R.id.ll_leave_message)
    View llLeaveMessage;
    /**
     * Audio message last reported by PlayingMsgEvent. Null means nothing is playing, and
     * findPlayingMessagePosition then returns -1.
     */
    private AVIMTypedMessage playingMessage;

    @BindView(R.id.send_gift_icon)
    TextView sendGiftIcon;


    /**
     * Public so the presenter can reach it through getMessageAdapter; it holds the converted
     * ExtraAVIMMessage items, while the RecyclerView shows it through headerAdapter.
     */
    public MessageItemAdapter messageAdapter;
    /**
     * Not assigned in this class. While it is false, setupLecture lays out the input bar for the
     * user's role, and setUserVisibleHint keeps updating the activity progress.
     */
    public boolean isLoaded;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.message_input_bar)
    InputBottomBar messageInputBar;
    /**
     * Together with lastVisiblePos, holds the first and last completely visible rows, refreshed on
     * every scroll. The playing icon shows only when the playing message falls outside this range.
     */
    private int firstVisiblePos;
    private int lastVisiblePos;
    private AnimationDrawable playingAnimation;
    /**
     * True when the last row is fully visible. showNewMsgTips uses it to choose between following
     * new messages and showing the tip.
     */
    private boolean atBottom = true;

    private NoticeView danmuManager;
    /**
     * True while the barrage is hidden. loadDanmu skips loading while it is set, and toggleDanmu
     * uses it to ignore requests that would not change the state.
     */
    private boolean danmuClosed = false;

    private boolean isHostOrSpeaker;
    /**
     * Time of the latest ACTION_DOWN. onLikeTouch compares it on ACTION_UP to tell a tap (under
     * 100 ms) from a hold.
     */
    private long touchDownTime;

    /**
     * Start of the current burst of taps; 0 means no burst is open. The burst is sent at once when
     * a tap lands more than 1000 ms after it began.
     */
    private long firstTouchTime;
    /**
     * Likes counted locally but not yet sent. sendLikeMessage puts the whole count in one message
     * and then resets it to 0.
     */
    private int pendingLikeCount;
    /**
     * Shown like total: it starts from lectureDetail.likeNum, then grows by one per local like and
     * by the deltas passed to updateLikeCount(int).
     */
    private int totalLikeCount;
    /**
     * Launch point for the floating like animation, computed once in doLike; -1 in either
     * coordinate means it has not been measured yet.
     */
    private int likeLocationX = -1;
    private int likeLocationY = -1;
    /**
     * Timestamp of the newest barrage item from loadDanmu. leaveLiveRoom uses it when it is newer
     * than the last chat message.
     */
    private long lastMsgTimestamp = 0L;
    private LectureRoomPresenter presenter;
    /**
     * Set when no audio message is available to play yet. The next audio message that reaches
     * addMessageToList starts playback of the first audio in the list instead of being queued.
     */
    private boolean pendingAutoPlay;
    // set once UseBackupMsgEvent has moved this room to the backup channel
    private boolean backupStarted;

    //点赞相关==============================================================================================
    private Runnable likeRepeatRunnable = new Runnable() {
        // Posts itself again every 100 ms, so holding the button adds about ten likes per second
        // until onLikeTouch removes it on up or cancel.
        public void run() {
            doLike();
            handler.postDelayed(likeRepeatRunnable, 100);
        }
    };

    /**
     * Delayed sender for a burst of quick taps; each new tap removes and re-posts it, so it fires
     * 1000 ms after the last tap.
     */
    private Runnable sendLikeRunnable = this::resetTouchAndSendLike;

    /**
     * Three gestures map to likes. A hold lets likeRepeatRunnable fire every 100 ms, and the batch
     * is sent on release; a 550 ms hold gives 5 likes in one message. A tap counts one like. Taps
     * at 0, 300 and 600 ms keep re-posting sendLikeRunnable, so one message with 3 is sent near
     * 1600 ms. A tap more than 1000 ms after the burst began sends at once. Returning true
     * consumes the whole gesture so UP and CANCEL reach this listener.
     */
    private boolean onLikeTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            if (firstTouchTime == 0) {
                firstTouchTime = System.currentTimeMillis();
            }
            handler.postDelayed(likeRepeatRunnable, 100);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Under 100 ms the repeating runnable has not fired yet, so this tap is counted here
            // exactly once.
            if (System.currentTimeMillis() - touchDownTime < 100) {
                handler.removeCallbacks(likeRepeatRunnable);
                doLike();
                if (System.currentTimeMillis() - firstTouchTime > 1000) {
                    firstTouchTime = 0;
                    handler.removeCallbacks(sendLikeRunnable);
                    sendLikeMessage();
                } else {
                    handler.removeCallbacks(sendLikeRunnable);
                    handler.postDelayed(sendLikeRunnable, 1000);
                }
            } else {
                handler.removeCallbacks(sendLikeRunnable);
                handler.removeCallbacks(likeRepeatRunnable);
                sendLikeMessage();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(likeRepeatRunnable);
            if (pendingLikeCount > 0) {
                handler.removeCallbacks(sendLikeRunnable);
                resetTouchAndSendLike();
            }
        }
        return true;
    }

    /**
     * Jumps to the newest message and hides the tip at once rather than waiting for its own timed
     * dismissal.
     */
    private void onNewMsgTipsClick(View view) {
        scrollChatToEnd();
        view.setVisibility(View.GONE);
    }

    /**
     * Hides the question guide image and records the dismissal in the current user's preferences.
     */
    private void onPostQaGuideClick(View view) {
        postQaGuideImg.setVisibility(View.GONE);
        AppPreferences.ofCurrentUser(activity).dismissLectureGuideTip();
    }

    /**
     * Opens the input dialog with type 1. It first requires that the lecture allows sending
     * (checkCanSendMsg) and that the user is verified or gold level or above; otherwise it shows
     * the verify tips for "发言" (speaking).
     */
    private void onInstMsgClick(View view) {
        if (!lectureDetail.checkCanSendMsg(activity, true)) {
            return;
        }

        if (!AppHelper.isUserVerified(activity) && !AppHelper.isGoldOrAbove(activity)) {
            AppHelper.showVerifyTipsWithMessage(activity, "发言", activity.getString(2131821035));
            return;
        }
        inputDialog.setType(1);
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    /**
     * Same checks as onInstMsgClick, but it opens the dialog with type 0 and uses the action word
     * "提问" (asking a question) in the verify tips.
     */
    private void onPostQuestionClick(View view) {
        if (!lectureDetail.checkCanSendMsg(activity, true)) {
            return;
        }

        if (!AppHelper.isUserVerified(activity) && !AppHelper.isGoldOrAbove(activity)) {
            AppHelper.showVerifyTipsWithMessage(activity, "提问", activity.getString(2131821035));
            return;
        }

        inputDialog.setType(0);
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    /**
     * Scrolls the playing audio message to 50 dp below the top of the list, then hides the
     * floating icon that led here.
     */
    private void onPlayingClick(View view) {
        int position = findPlayingMessagePosition();
        layoutManager.scrollToPositionWithOffset(position, PixelUtils.dp2px(50));
        hidePlayingIcon();
    }


    private void onSendGiftClick(View view) {
        LectureHelper.showGiftDialogAndSend(activity, lectureId, getSpeakers(), giftView, messageAgent);
    }

    private void onReloadClick(View view) {
        onReload();
    }

    /**
     * Collapses the input bar, sets the loading layout to status 4 and asks the presenter for
     * history. The reload button and setupLecture both come through here.
     */
    @Override
    protected void onReload() {
        messageInputBar.collapseInputBottomBar();
        liveLoadingLayout.setStatus(4);
        presenter.loadHistoryMessages();
    }

    private void onItemClick(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder, int pos) {
        messageInputBar.collapseInputBottomBar();
    }

    private void onContentClick(View view) {
        messageInputBar.collapseInputBottomBar();
    }

    private LiveMessageSyncer connectionListener;

    private RecyclerAdapterWithHF headerAdapter;

    /**
     * Only a true result acts, asking MsgBackupManager to check this convId. A false result does
     * nothing, and errors are logged in joinConversation.
     */
    private void onJoinConversationResult(Boolean result) throws Exception {
        if (result) {
            LogUtils.d("加入会话成功");
            MsgBackupManager.checkCanCheckLeanstatus(convId);
        }
    }


    /**
     * Closes the tap burst by clearing firstTouchTime before sending, so the next tap opens a
     * fresh burst.
     */
    private void resetTouchAndSendLike() {
        firstTouchTime = 0;
        sendLikeMessage();
    }

    /**
     * Scrolls the target to 50 dp from the top and records it as firstVisiblePos, so the icon
     * logic treats it as on screen. It stops comment audio through the chat manager adapter, binds
     * the playlist to this adapter and starts playback at the adapter position.
     */
    private void playAudioAt(int position) {
        layoutManager.scrollToPositionWithOffset(position, PixelUtils.dp2px(50));
        firstVisiblePos = position;
        ChatManager.getInstance().getChatManagerAdapter().stopCommentAudio();
        PlayListAudioControl audioManager = PlayListAudioControl.getInstance();
        audioManager.setAdapter(messageAdapter);
        audioManager.startPlayAudio(position, null);
    }

    /**
     * Linear scan over the adapter items. Entries with a questionName are skipped, and the result
     * is an index into messageAdapter's items, or -1 when nothing is playing or the message is not
     * listed.
     */
    private int findPlayingMessagePosition() {
        if (playingMessage == null) {
            return -1;
        }
        for (int i = 0; i < messageAdapter.getItems().size(); i++) {
            ExtraAVIMMessage message = messageAdapter.getItems().get(i);
            if (message.questionName == null) {
                if (MessageHelper.isTheSameMessage(message.message, playingMessage)) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Marks the panel as voted with the server's fresh totals, then broadcasts a transient
     * click-vote instant message; it reaches the barrage only after the send succeeds.
     */
    private void onVoteSubmitted(LectureService.VoteForm voteForm, VoteDetailResponse response) throws Exception {
        lectureRoomVoteView.showVoteWithFlag(response.title, response.detail, true);
        String voteId = voteForm.voteId;

        AVIMLectureInstantMessage instMessage = AVIMLectureInstantMessage.createClickVoteInstMsg(lectureId, voteId, getSpeakers());
        messageAgent.sendTransientMessage(instMessage, new MessageAgent.DefaultSendCallback() {
            @Override
            public void onSuccess(AVIMTypedMessage message) {
                //投票成功 发送一条消息到弹幕
                danmuManager.show(LectureMsgConverter.toLectureItem(instMessage));
            }
        });
    }

    /**
     * Appends one incoming message. It is converted against the current last message so
     * time-separator rows are decided relative to it, then appended, and an insert is announced
     * from the old item count for the converted list's size. The loading layout is set to status 0
     * first so the list shows even if it was empty.
     */
    private void addMessageToList(AVIMTypedMessage message) {
        liveLoadingLayout.setStatus(0);
        List<AVIMTypedMessage> messageList = new ArrayList<>(1);
        messageList.add(message);
        List<ExtraAVIMMessage> extraMessageList = MessageHelper.toLiveExtraAVIMMessages(messageList, messageAdapter.getLastMessage());

        int originSize = messageAdapter.getItemCount();
        messageAdapter.appendToMessageList(extraMessageList);
        messageAdapter.updateShowTimeItem(extraMessageList, false, true);

        messageAdapter.notifyItemRangeInserted(originSize, extraMessageList.size());
        //语音消息：等待自动播放时直接播放，否则加入播放列表
        if (message.getMessageType() == AVIMReservedMessageType.AudioMessageType.getType()) {
            if (pendingAutoPlay) {
                int pos = messageAdapter.getFirstAudioMsg();
                if (pos != -1) {
                    playAudioAt(pos);
                }
            } else {
                PlayListAudioControl.getInstance().addAudioMessages(extraMessageList);
            }
            pendingAutoPlay = false;
        }
    }

    /**
     * Re-attached every time showVoteDetail runs, so the listeners are in place whether the panel
     * was shown or updated.
     */
    private void setVoteListeners() {
        lectureRoomVoteView.setOnPostVoteListener((view, voteForm) -> onPostVote(view, voteForm));
        lectureRoomVoteView.setOnVoteCloseListener((view, isVoteEnd) -> onVoteClose(view, isVoteEnd));
    }

    /**
     * Creates the barrage manager inside danmuContainer. Tapping an item opens the screen of all
     * transient messages at that item's msgId, and the switch icon flips the barrage state.
     */
    private void initDanmu() {
        danmuManager = new NoticeView();
        danmuManager.init(activity, danmuContainer);
        danmuManager.setOnItemClickListener(barrageItem -> onDanmuItemClick(barrageItem));
        danmuSwitcherView.setOnClickListener(view -> onDanmuSwitchClick(view));
    }

    /**
     * Target of the delayed post in onFirstPageLoaded.
     */
    private void leaveRoomNow() {
        leaveLiveRoom();
    }

    /**
     * The like button uses a raw touch listener instead of a click listener because onLikeTouch
     * needs DOWN, UP and CANCEL to tell taps from holds.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initSuperLike() {
        superLikeLayout.setProvider(FavorViewFactory.createFavorView(activity));
        llLikeLecture.setOnTouchListener((view, ev) -> onLikeTouch(view, ev));
    }


    /**
     * Wires every view once, right after view creation and before setupLecture: barrage, loading
     * layout, input dialog and bar, the list with its header/footer wrapper, pull-to-refresh
     * history, click targets and the scroll listener.
     */
    @SuppressLint("CheckResult")
    private void initViews() {
        initDanmu();

        liveLoadingLayout
                .setEmptyText(getResources().getString(2131821174))
                .setEmptyImageVisible(false)
                .setAllBackgroundColor(com.avoscloud.leanchatlib.R.color.chat_live_room_bg)
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(view -> onReloadClick(view));

        inputDialog = new LiveBottomInputDialog(activity, 1);
        inputDialog.setSendMessageListener(this);

        messageInputBar.setModuleProxy(this);
        messageInputBar.setOnLiveRecordListener(this);
        messageInputBar.setOnClickLivePPtListener(this);
        messageInputBar.setOnClickLiveVoteListener(this);

        layoutManager = new LinearLayoutManager(activity);
        liveDataListView.setLayoutManager(layoutManager);
        liveDataListView.setHasFixedSize(true);
        liveDataListView.setNestedScrollingEnabled(false);

        RecyclerViewUtils.applyNoCangeAnim(liveDataListView);

        messageAdapter = new MessageItemAdapter(activity, true, false, layoutManager);
        // The RecyclerView gets the wrapper, which adds a 5-unit footer space; messageAdapter is
        // still the one notified of changes.
        headerAdapter = new RecyclerAdapterWithHF(messageAdapter);
        headerAdapter.addFooterSpace(activity, 5);

        messageAdapter.setMessageList(new ArrayList<>());
        messageAdapter.resetRecycledViewPoolSize(liveDataListView);

        liveDataListView.setAdapter(headerAdapter);
        messageInputBar.setImConversationId(convId);


        ptrFrame.setHeaderView(new MessagePtrHeader(activity));
        ptrFrame.setPullToRefresh(true);
        ptrFrame.setLoadMoreEnable(false);

        // Pulling the list down loads older history through the presenter, and refreshList starts
        // the same path by code.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadHistoryMessages();
            }
        });

        messageAdapter.setOnItemClickListener((adapter, viewHolder, position) -> onItemClick(adapter, viewHolder, position));
        ptrFrame.setOnClickListener(view -> onContentClick(view));

        //播放语音icon
        playingBtn.setOnClickListener(view -> onPlayingClick(view));
        newMsgTipsView.setOnClickListener(view -> onNewMsgTipsClick(view));
        initSuperLike();

        messageInputBar.setShowMaskListener(new MaskListener(true));

        // Tracks the visible range and whether the list is at the bottom, which drive the
        // new-message tip and the floating playing icon.
        liveDataListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Nothing to track in an empty list.
                if (layoutManager == null || layoutManager.getItemCount() <= 0) {
                    return;
                }

                // On each scroll stop, the input bar collapses and the playing icon shows only if
                // the playing message is off screen; this branch matches onEvent(PlayingMsgEvent).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    InputBottomBar chatBottomBar = messageInputBar;
                    if (chatBottomBar != null) {
                        chatBottomBar.collapseInputBottomBar();
                    }

                    int pos = findPlayingMessagePosition();
                    if (pos == -1) {
                        hidePlayingIcon();
                    } else if (pos >= firstVisiblePos && pos <= lastVisiblePos) {
                        hidePlayingIcon();
                    } else {
                        showPlayingIcon();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager != null) {
                    lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                    firstVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();

                    //已经到了最底部
                    if (lastVisiblePos == layoutManager.getItemCount() - 1) {
                        atBottom = true;
                        if (newMsgTipsView != null) {
                            newMsgTipsView.setVisibility(View.GONE);
                        }
                    } else {
                        atBottom = false;
                    }
                }
            }
        });

        instMsgBtn.setOnClickListener(view -> onInstMsgClick(view));
        postQuestionBtn.setOnClickListener(view -> onPostQuestionClick(view));
        postQaGuideImg.setOnClickListener(view -> onPostQaGuideClick(view));

        sendGiftIcon.setOnClickListener(view -> onSendGiftClick(view));
    }


    /**
     * Tears down the live channel and starts message backup. It sets the agent's isSendToYj flag,
     * unregisters the connection listener, releases the activity's chat and quits the conversation
     * (the quit result is only logged). The resume point is the newer of the last transmitted
     * message and the last barrage item: 1700 and 1800 give 1800, and with neither it is 0.
     */
    @SuppressLint("CheckResult")
    private void leaveLiveRoom() {
        if (messageAgent != null) {
            messageAgent.isSendToYj = true;
        }
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
            connectionListener = null;
        }
        if (lectureActivity != null) {
            lectureActivity.releaseChat();
        }

        if (conversation != null) {
            LeanchatUtils.quitConversion(conversation, 5000)
                    .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    LogUtils.d("采用长轮询，退出直播间会话成功");
                                }
                            },
                            throwable -> LogUtils.e("采用长轮询， 退出直播间会话失败，", throwable));
        }

        if (messageAdapter != null) {
            ExtraAVIMMessage lastMessage = messageAdapter.getLastTranmissedMessage();
            long timestamp = 0;
            if (lastMessage != null && lastMessage.message != null) {
                timestamp = MessageHelper.getMsgTimestamp(lastMessage.message);
            }
            timestamp = Math.max(timestamp, lastMsgTimestamp);
            MsgBackupManager.startBackUpMsg(convId, timestamp);
        }
    }

    private void onPostVote(LectureVoteView view, LectureService.VoteForm form) {
        postVote(form);
    }

    /**
     * Loads barrage items unless the barrage is closed. A non-empty result replaces the shown
     * notices and records the newest timestamp. Failures are ignored, and the request's disposable
     * joins the fragment's set.
     */
    private void loadDanmu() {
        if (danmuClosed) {
            return;
        }

        presenter.chatLoader.loadDanmuMsg(activity, lectureId, new RequestInf<List<BarrageItem>>() {
            @Override
            public void loadSuccess(List<BarrageItem> result) {
                if (result != null && !result.isEmpty()) {
                    lastMsgTimestamp = result.get(result.size() - 1).timestamp;
                    danmuManager.setNotices(result);
                }
            }

            @Override
            public void loadFailed(Throwable e) {
            }

            @Override
            public void addDispose(Disposable disposable) {
                LiveRoomFragment.this.addDisposable(disposable);
            }
        });
    }

    /**
     * Factory that stores the lecture in the arguments under the key "LECTURE_DATA".
     */
    public static LiveRoomFragment newInstance(LectureDetailView lectureDetail) {
        LiveRoomFragment fragment = new LiveRoomFragment();
        Bundle args = new Bundle();
        args.putParcelable("LECTURE_DATA", lectureDetail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On close, details are refetched only for an ended vote this user took part in, with delay 0
     * and no count-up animation.
     */
    private void onVoteClose(View view, boolean isVoteEnd) {
        if (isVoteEnd && lectureRoomVoteView.isVoted()) {
            presenter.requestVoteDetail(lectureDetail.voteId, 0, false);
        }
    }

    /**
     * Quick pulse per like. Cancelling first ends any earlier run, and that run's end listener
     * resets the scale to 1; only then is the start scale of 0.85 set. The view grows toward 0.95
     * over 80 ms with overshoot and snaps to 1 when done.
     */
    private void playScaleAnimation(View view) {
        view.animate().cancel();
        view.setScaleX(0.85f);
        view.setScaleY(0.85f);
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80).setInterpolator(overshootInterpolator).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        }).start();
    }

    /**
     * Posts the vote through RxUtils.io_main() and tracks the disposable with the fragment.
     * Success goes to onVoteSubmitted, and failure is logged and toasted as "投票失败" (vote failed).
     */
    private void postVote(LectureService.VoteForm voteForm) {
        this.addDisposable(RestClient.getInstance().getLectureService().postVote(voteForm)
                .compose(RxUtils.io_main())
                .subscribe(voteDetailResponse -> onVoteSubmitted(voteForm, voteDetailResponse), throwable -> {
                    LogUtils.e("投票失败，", throwable);
                    ToastUtils.showToast(activity, "投票失败");
                }));

    }

    /**
     * Opens the full transient-message list at the tapped barrage item.
     */
    private void onDanmuItemClick(BarrageItem item) {
        AllLectureTransientMsgActivity.startWithLectureDetail(activity,
                lectureDetail, item.msgId);
    }

    private void onDanmuSwitchClick(View view) {
        toggleDanmu(!danmuClosed);
    }

    /**
     * Hosts and speakers send a normal text message with custom attributes, plus the selected
     * materialId when there is one. Everyone else closes the dialog, turns the barrage back on
     * unless the comment's category is like, and sends a transient comment. Once that send
     * succeeds, a local message event is posted with -1 and the agent's isSendToYj flag.
     */
    private void sendTextComment(String text) {
        if (isHostOrSpeaker) {
            Map<String, Object> attrs = MessageHelper.buildCustomMsgAttrs(lectureId, getSpeakers());
            if (messageAgent.getAttrMaterialId() != null) {
                attrs.put("materialId", messageAgent.getAttrMaterialId());
            }
            messageAgent.sendText(text, attrs);
        } else {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }

            AVIMLectureInstantMessage instMessage = AVIMLectureInstantMessage.createNewComment(lectureId, text, getSpeakers());
            if (instMessage.getCategory() != AVIMLectureInstantMessage.CATEGORY_LIKE) {
                toggleDanmu(false);
            }

            messageAgent.sendTransientMessage(instMessage, new MessageAgent.DefaultSendCallback() {
                @Override
                public void onSuccess(AVIMTypedMessage message) {
                    MessageHelper.sendLocalMsgEvent(instMessage,
                            conversation, -1, messageAgent.isSendToYj);

                }
            });
        }
    }

    private void updateLikeCount() {
        likeNumTv.setText(UiUtils.formatCount(totalLikeCount));
    }

    /**
     * Does nothing when the state already matches, which avoids a duplicate toast. Closing hides
     * the barrage, and opening restores the manager's kept notices rather than reloading.
     */
    private void toggleDanmu(boolean close) {
        if (danmuClosed == close) {
            return;
        }
        danmuClosed = close;
        String tips = danmuClosed ? "弹幕已关闭" : "弹幕已打开";
        ToastUtils.showToast(activity, tips);

        danmuSwitcherView.setSelected(danmuClosed);
        if (danmuClosed) {
            danmuManager.hide();
        } else {
            danmuManager.restoreNotices();
        }
    }

    /**
     * A selected switch in the input bar means the barrage is open, so the value is inverted into
     * the close flag.
     */
    private void onDanmuSwitchToggle(boolean isSelected) {
        toggleDanmu(!isSelected);
    }

    /**
     * Makes sure the button holds an AnimationDrawable before the cast, since a frame image may
     * have been put in by hidePlayingIcon, and then starts it.
     */
    private void showPlayingIcon() {
        playingBtn.setVisibility(View.VISIBLE);
        if (!(playingBtn.getDrawable() instanceof AnimationDrawable)) {
            playingBtn.setImageDrawable(getResources().getDrawable(2131231059));
        }
        playingAnimation = (AnimationDrawable) playingBtn.getDrawable();
        if (playingAnimation != null) {
            playingAnimation.start();
        }
    }

    /**
     * Stops the animation, shows frame index 3 and hides the button. Hiding happens only once an
     * animation exists, that is after showPlayingIcon has run once.
     */
    private void hidePlayingIcon() {
        if (playingAnimation != null) {
            playingAnimation.stop();
        }
        if (playingBtn != null) {
            if (playingAnimation != null) {
                playingBtn.setImageDrawable(playingAnimation.getFrame(3));
                playingBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reacts only to the current lecture's vote. It refetches only when the panel is expanded and
     * the user has voted, so others see no change.
     */
    @Override
    public void onVoteEnded(String voteId) {
        if (voteId == null || !voteId.equals(lectureDetail.voteId)) {
            return;
        }
        if (!lectureRoomVoteView.isExpanded() || !lectureRoomVoteView.isVoted()) {
            return;
        }
        presenter.requestVoteDetail(voteId, 0, false);
    }

    /**
     * Completes an optimistic send that prepareSending started, finding the row by the temporary
     * id. On success the status is set to sent, a material send is confirmed and marked, and the
     * local copy is dropped. On failure the message is saved locally and marked failed; host or
     * speaker audio failures go to the crash reporter, and error code 4401 triggers a rejoin. The
     * row then takes the final message and is redrawn.
     */
    @Override
    public void onTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
        String tempId = taskResult.tempId;
        AVIMTypedMessage message = taskResult.result;
        int position = messageAdapter.findItemByTempMsgId(tempId);
        ExtraAVIMMessage exMessage = null;
        if (position != -1) {
            exMessage = messageAdapter.getItem(position);
        }

        // Posted for every result, success or failure, tagged with this lecture id.
        EventBus.getDefault().post(new LectureMsgSendStatusEvent(lectureId, taskResult.isSuccess));

        if (taskResult.isSuccess) {
            if (message.getMessageType() == AVIMReservedMessageType.TextMessageType.getType()) {
                messageInputBar.collapseInputBottomBar();
            }
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            Map<String, Object> attrs = MessageHelper.getMsgAttrs(message);
            if (attrs != null && attrs.containsKey("materialId")) {
                ToastUtils.showToast(activity, "发送成功~");
                String materialId = (String) attrs.get("materialId");
                presenter.markMaterialSent(materialId, true);
            }

            presenter.chatLoader.removeLocalMessage(message, tempId);
        } else {
            if (isHostOrSpeaker && message != null &&
                    message.getMessageType() == AVIMReservedMessageType.AudioMessageType.getType()) {
                CrashReport.postCatchedException(new Exception("错误码：" + taskResult.errorCode, taskResult.exception));
            }
            if (taskResult.errorCode == 4401) {
                joinConversation();
            }

            presenter.chatLoader.saveLocalMessage(message);
            message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
        }

        if (exMessage != null) {
            exMessage.message = message;
        }
        if (position != -1) {
            messageAdapter.notifyItemChanged(position);
        }
    }

    /**
     * At the bottom the list follows new messages. Otherwise the tip is shown and dismissed after
     * 5 by AnimUtils, and its disposable is kept so teardown cancels it.
     */
    public void showNewMsgTips() {
        if (atBottom) {
            scrollChatToEnd();
        } else {
            Disposable disposable = AnimUtils.showBottomViewAndDismiss(newMsgTipsView, 5);
            disposables.add(disposable);
        }
    }

    @Override
    public void showVoteView(boolean isShow) {
        lectureRoomVoteView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Optimistic insert before the network send. The message's current id is saved as tempMsgId so
     * onTaskResult can find this row when the result comes back. The row is also queued for audio
     * playback and the list jumps to the end.
     */
    @Override
    public void prepareSending(AVIMTypedMessage typedMessage) {
        if (liveLoadingLayout != null) {
            liveLoadingLayout.setStatus(0);
        }
        ExtraAVIMMessage message = new ExtraAVIMMessage(typedMessage);
        message.tempMsgId = typedMessage.getMessageId();
        messageAdapter.addMessage(message);
        PlayListAudioControl.getInstance().addAudioMessage(message);

        List<ExtraAVIMMessage> list = new ArrayList<>(1);
        list.add(message);
        messageAdapter.updateShowTimeItem(list, false, true);
        messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
        scrollChatToEnd();
    }

    /**
     * A host sends only the lecture id as attributes; other senders also attach the PPT timeline
     * and speakers.
     */
    @Override
    protected void onAudioSaved(String filePath) {
        if (lectureDetail != null && lectureDetail.isHost()) {
            messageAgent.sendAudio(filePath, MessageHelper.buildLectureAudioMsgAttrs(lectureId));
        } else {
            messageAgent.sendAudio(filePath, MessageHelper.buildLectureAudioMsgAttrs(lectureId, pptTimeLines, getSpeakers()));
        }
    }

    @Override
    protected void sendImageMsg(String filePath) {
        Map<String, Object> map = MessageHelper.buildCustomMsgAttrs(lectureId, getSpeakers());
        messageAgent.sendImage(filePath, map);
    }

    @Override
    public String getLectureId() {
        return lectureId;
    }

    /**
     * When the input mask appears, audio stops and the floating icon is hidden.
     */
    @Override
    protected void onMaskShown() {
        PlayListAudioControl.getInstance().stopAudio();
        hidePlayingIcon();
    }

    /**
     * Adds a delta from the presenter; 120 plus 3 shows 123.
     */
    @Override
    public void updateLikeCount(int count) {
        this.totalLikeCount += count;
        updateLikeCount();
    }

    /**
     * Stores the id even when it is null but fetches details only for a real id, with delay 1 and
     * no count-up.
     */
    @Override
    public void onVoteStarted(String voteId) {
        lectureDetail.voteId = voteId;
        if (voteId != null) {
            presenter.requestVoteDetail(voteId, 1, false);
        }
    }

    @Override
    public void showStatus(int status) {
        liveLoadingLayout.setStatus(status);
    }

    /**
     * Targets the index just past the last message in messageAdapter with a 10 dp offset, and
     * marks the list as at the bottom before any scroll event arrives.
     */
    @Override
    public void scrollChatToEnd() {
        layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount(), PixelUtils.dp2px(10));
        atBottom = true;
    }

    /**
     * A positive delay updates the panel in place and may animate the counts; otherwise the vote
     * is shown fresh.
     */
    @Override
    public void showVoteDetail(VoteDetailResponse voteDetailResponse, long delay, boolean playCountUpAnim) {
        if (delay > 0) {
            lectureRoomVoteView.updateVote(voteDetailResponse.title, voteDetailResponse.detail, playCountUpAnim);
        } else {
            lectureRoomVoteView.showVote(voteDetailResponse.title, voteDetailResponse.detail);
        }

        setVoteListeners();
    }

    @Override
    public Context getHostContext() {
        return activity;
    }

    /**
     * Incoming messages are appended, then either followed or announced through the tip.
     */
    @Override
    public void addMessage(AVIMTypedMessage message) {
        addMessageToList(message);
        showNewMsgTips();
    }

    /**
     * For a backup lecture the live room is left 1000 ms after the first page loads. In every case
     * the user is announced as online.
     */
    @Override
    public void onFirstPageLoaded() {
        if (lectureDetail != null && lectureDetail.backup) {
            handler.postDelayed(() -> leaveRoomNow(), 1000);
        }
        messageAgent.sendUserOnLine(lectureId, true);
    }

    /**
     * Only arms auto-play for the first audio that arrives; showReload is not used here.
     */
    @Override
    public void showEmptyState(boolean showReload) {
        pendingAutoPlay = true;
    }

    /**
     * Starts the pull-to-refresh animation, which calls onRefreshBegin and loads history.
     */
    @Override
    public void refreshList() {
        ptrFrame.autoRefresh();
    }

    @Override
    public MessageAgent getMessageAgent() {
        return messageAgent;
    }

    @Override
    public String getConvId() {
        return convId;
    }

    @Override
    public void addChatItem(BarrageItem barrageItem) {
        danmuManager.show(barrageItem);
    }

    /**
     * Handles a vote cast from the PPT page. It applies only when the response's postVoteId
     * matches this lecture's vote, then follows the same show-and-broadcast flow as
     * onVoteSubmitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSelfVoteFromPptPage(VoteDetailResponse response) {
        if (response == null || lectureDetail == null
                || !lectureDetail.voteId.equals(response.detail.postVoteId)) {
            return;
        }
        lectureRoomVoteView.showVoteWithFlag(response.title, response.detail, true);
        String voteId = response.detail.postVoteId;

        AVIMLectureInstantMessage instMessage = AVIMLectureInstantMessage.createClickVoteInstMsg(lectureId, voteId, getSpeakers());
        messageAgent.sendTransientMessage(instMessage, new MessageAgent.DefaultSendCallback() {
            @Override
            public void onSuccess(AVIMTypedMessage message) {
                //投票成功 发送一条消息到弹幕
                danmuManager.show(LectureMsgConverter.toLectureItem(instMessage));
            }
        });
    }

    /**
     * Applies only to this conversation; isIgnore true closes the barrage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleToggleDanmuEvent(ToggleDanmuEvent event) {
        if (convId.equals(event.convId)) {
            toggleDanmu(event.isIgnore);
        }
    }

    @Override
    public void showMaterial(String materialName) {
        messageInputBar.appendInputContent(materialName);
    }

    /**
     * Per-lecture setup after the views exist. It seeds the like total and role, enables chat
     * caching only for hosts and speakers, joins the conversation, registers the connection
     * listener, reloads history and loads the barrage. Hosts and speakers get the full input bar,
     * with material and vote buttons only for a host without a third-party contract. Audience
     * members get the leave-message bar and text-only input.
     */
    protected void setupLecture(LectureDetailView lectureDetail) {
        totalLikeCount = lectureDetail.likeNum;
        int questionNum = lectureDetail.questionNum;

        isHostOrSpeaker = lectureDetail.isHostOrSpeaker();

        presenter.chatLoader.cacheEnabled = isHostOrSpeaker;
        presenter.chatLoader.messageTblManager = new MessageTblManager();

        giftView.setup();

        joinConversation();
        // The listener is created once and reused, though it is registered on every call.
        if (connectionListener == null) {
            connectionListener = new LiveMessageSyncer(this);
        }
        ChatManager.getInstance().registerConnectionListener(connectionListener);
        initNoop();
        llLikeLecture.setVisibility(View.VISIBLE);

        if (messageAgent != null) {
            messageAgent.setSpeakers(lectureDetail.speakers);
        }

        onReload();
        updateActivityProgress(PixelUtils.dp2px(40));
        loadDanmu();

        updateLikeCount();
        if (isHostOrSpeaker) {
            if (!isLoaded) {
                messageInputBar.showDanmuSwitcherBtn(isCheck -> onDanmuSwitchToggle(isCheck));
                messageInputBar.setVisibility(View.VISIBLE);
                messageInputBar.setOnlyTextMode(false);
                messageInputBar.setDisplayMaterial(lectureDetail.isHost() && !lectureDetail.isThirdPartyContract());
                messageInputBar.setDisplayVoteVtn(lectureDetail.isHost() && !lectureDetail.isThirdPartyContract());
                llLeaveMessage.setVisibility(View.GONE);
            }

        } else {
            if (!isLoaded) {
                llLeaveMessage.setVisibility(View.VISIBLE);
                messageInputBar.setDisplayMaterial(false);
                messageInputBar.setVisibility(View.GONE);
                messageInputBar.setOnlyTextMode(true);
            }
        }

        // Gives the adapter the host id and speakers so rows can be drawn by role, and the agent
        // for actions on items.
        if (messageAdapter != null) {
            List<String> hostIds = new ArrayList<>(1);
            hostIds.add(lectureDetail.host.userId);
            messageAdapter.setHostUserIds(hostIds);
            messageAdapter.setSpeakers(lectureDetail.speakers);
            messageAdapter.setMessageAgent(messageAgent);
        }
    }

    /**
     * The chatLoader is created only if the presenter has none, and it shares the fragment's
     * disposables so its requests end with the fragment. The vote panel stays hidden until the
     * vote fetch, delayed by 1000 with count-up, reports back.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter.chatLoader == null) {
            presenter.chatLoader = new LectureMsgHistory();
            presenter.chatLoader.disposables = disposables;
        }
        initViews();
        if (lectureDetail != null) {
            setupLecture(lectureDetail);
            lectureRoomVoteView.setVisibility(View.GONE);
            presenter.requestVoteDetail(lectureDetail.voteId, 1000, true);
        }
    }

    /**
     * The presenter is built here, before any view exists, because onActivityCreated and
     * setupLecture use it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new LectureRoomPresenter(this, this);
        presenter.init();
    }

    /**
     * The unbinder is kept so the bound views can be released later.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131559053, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Stops connection callbacks first, then releases the barrage and announces the user offline.
     * The presenter is stopped after the base class has torn down.
     */
    @Override
    public void onDestroy() {
        if (connectionListener != null) {
            ChatManager.getInstance().unRegisterConnectionListener(connectionListener);
            connectionListener = null;
        }
        if (danmuManager != null) {
            danmuManager.release();
        }

        if (messageAgent != null) {
            messageAgent.sendUserOffline(lectureId, true);
        }

        super.onDestroy();
        presenter.stop();
    }

    /**
     * Recording stops before the view is torn down, then the conversation is quit (the result is
     * only logged) and shared playback is stopped.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onDestroyView() {
        messageInputBar.stopRecording();
        super.onDestroyView();
        LeanchatUtils.quitConversion(conversation, 5000)
                .subscribe(aBoolean -> {
                            if (aBoolean) {
                                LogUtils.d("退出直播间会话成功");
                            }
                        },
                        throwable -> LogUtils.e("退出直播间会话失败，", throwable));

        PlayListAudioControl audioManager = PlayListAudioControl.getInstance();
        audioManager.stopAudio();
    }


    /**
     * Records the playing message and reports its listen time. The duration is multiplied by 1000
     * and rounded, so 12.3456 becomes 12346. The icon then follows the same visibility rule as at
     * scroll stop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayingMsgEvent event) {
        playingMessage = event.message;
        if (playingMessage != null && playingMessage instanceof AVIMAudioMessage) {
            AVIMAudioMessage msg = ((AVIMAudioMessage) playingMessage);
            StatsManager.getInstance().onListenLectureAudioEvent(lectureId, Math.round((msg.getDuration()) * 1000.0));
        }

        int pos = findPlayingMessagePosition();
        if (pos == -1) {
            hidePlayingIcon();
        } else if (pos >= firstVisiblePos && pos <= lastVisiblePos) {
            hidePlayingIcon();
        } else {
            showPlayingIcon();
        }
    }

    @Override
    public void onInputPanelExpand() {
        scrollChatToEnd();
    }

    /**
     * Rejoins on every resume once a conversation exists; joinConversation itself refuses for
     * backup rooms.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();

        if (conversation != null) {
            joinConversation();
        }
        LogUtils.d("lecture room back to background!");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Presenter work pauses in the background and resumes in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
        LogUtils.d("lecture room go to background!");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Refuses when there is no lecture, the lecture is a backup, or the backup has started, so a
     * room moved to backup is not rejoined on resume. The join is called with 5, and its
     * disposable is tracked.
     */
    public void joinConversation() {
        if (lectureDetail == null || lectureDetail.backup || backupStarted) {
            return;
        }
        Disposable disposable = LeanchatUtils.joinConversation(conversation, 5)
                .subscribe(aBoolean -> onJoinConversationResult(aBoolean),
                        throwable -> LogUtils.e("加入会话失败, 原因：", throwable)
                );
        disposables.add(disposable);
    }


    /**
     * Category 1 goes out as a question and posts PostNewQuestionEvent with the response; any
     * other category is a comment. The selected material is cleared after either path.
     */
    @Override
    public void sendTextMsg(String text, int category) {
        if (lectureDetail != null && !lectureDetail.checkCanSendMsg(activity, true)) {
            return;
        }

        if (category == 1) {
            addQuestion(text, response -> EventBus.getDefault().post(new PostNewQuestionEvent(response)));
        } else {
            sendTextComment(text);
        }
        messageAgent.setMaterialId(null);
    }

    /**
     * Keeps the activity progress offset at 40 dp while isLoaded is false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isLoaded) {
            updateActivityProgress(PixelUtils.dp2px(40));
        }
    }

    /**
     * A new vote reopens the barrage and becomes the lecture's current vote.
     */
    @Override
    public void onVoteCreated(String voteId) {
        toggleDanmu(false);
        lectureDetail.voteId = voteId;
    }


    //点赞相关==============================================================================================


    private void doLike() {
        // Each like gives haptic feedback and a pulse, then counts toward both the pending batch
        // and the total. The launch point is measured once: the button's centre, with y relative
        // to superLikeLayout's top. A button at screen (900, 1600) sized 120×120 under a layout
        // whose top is 200 gives (960, 1460).
        ScreenUtils.performHapticFeedback(llLikeLecture);
        playScaleAnimation(llLikeLecture);
        pendingLikeCount++;
        totalLikeCount++;

        updateLikeCount();
        if (likeLocationX == -1 || likeLocationY == -1) {
            int[] rootLocation = new int[2];
            int[] rvLocation = new int[2];
            llLikeLecture.getLocationOnScreen(rootLocation);
            superLikeLayout.getLocationOnScreen(rvLocation);
            likeLocationX = rootLocation[0] + llLikeLecture.getWidth() / 2;
            likeLocationY = rootLocation[1] - rvLocation[1] + llLikeLecture.getHeight() / 2;
        }

        superLikeLayout.launch(likeLocationX, likeLocationY);
    }

    /**
     * Takes the pending count into the message and resets it before the async send, so taps during
     * the send start a new batch. Success posts a local message event.
     */
    public void sendLikeMessage() {
        AVIMLectureInstantMessage instMessage = AVIMLectureInstantMessage.createLikeMessage(lectureId, pendingLikeCount, getSpeakers());
        pendingLikeCount = 0;
        messageAgent.sendTransientMessage(instMessage, new MessageAgent.DefaultSendCallback() {
            @Override
            public void onSuccess(AVIMTypedMessage message) {
                MessageHelper.sendLocalMsgEvent(message, conversation, -1, messageAgent.isSendToYj);
            }
        });
    }

    @Override
    public void offerToResumeAudio() {
        // Offers to resume audio. When a listen id is saved for this
        // lecture, the user is asked whether to continue from it. The first button forgets the
        // saved id and the second plays from it. With no saved id, the first audio in the list is
        // offered to audience members only. With no audio at all, the next audio to arrive is
        // played automatically.
        KeyValRepository repository = new KeyValRepository();

        String listenId = repository.getListenId(lectureId);
        int pos = messageAdapter.findAudioMsgId(listenId);
        if (pos == -1) {
            int newPos = messageAdapter.getFirstAudioMsg();
            if (newPos == -1) {
                pendingAutoPlay = true;
            } else if (!isHostOrSpeaker) {
                NormalDialog playAudioDialog = DialogUtils.getTwoBtnsDialog(activity, getString(2131821283), getString(2131820661), getString(2131820781));
                playAudioDialog.setOnBtnClickL(
                        () -> {
                            playAudioDialog.dismiss();
                        },
                        () -> {
                            onPlayAudioConfirmed(playAudioDialog, newPos);
                        });
            }
        } else {
            // A saved position exists, so arrival-time auto-play is turned off.
            pendingAutoPlay = false;
            NormalDialog continueAudioDialog = DialogUtils.getTwoBtnsDialog(activity, getString(2131821282), getString(2131820661), getString(2131820781));
            continueAudioDialog.setOnBtnClickL(() -> {
                        onDeleteMessageConfirmed(repository, continueAudioDialog);
                    },
                    () -> {
                        onPlayAudioCancelled(continueAudioDialog, pos);
                    });
        }
    }

    /**
     * Dismisses the dialog and plays from the saved position.
     */
    private void onPlayAudioCancelled(NormalDialog continueAudioDialog, int pos) {
        continueAudioDialog.dismiss();
        playAudioAt(pos);
    }

    /**
     * Removes this lecture's saved listen id, then dismisses the dialog.
     */
    private void onDeleteMessageConfirmed(KeyValRepository repository, NormalDialog continueAudioDialog) {
        repository.removeListenId(lectureId);
        continueAudioDialog.dismiss();
    }

    /**
     * Dismisses the dialog and plays the first audio in the list.
     */
    private void onPlayAudioConfirmed(NormalDialog playAudioDialog, int newPos) {
        playAudioDialog.dismiss();
        playAudioAt(newPos);
    }

    @Override
    protected void prepareImageSelection() {
        messageInputBar.collapseInputBottomBar();
    }

    @Override
    public MessageItemAdapter getMessageAdapter() {
        return messageAdapter;
    }

    private void initNoop() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(UseBackupMsgEvent event) {
        // Ignored without a lecture, for a lecture already marked backup, when the backup already
        // started, or for another conversation; this makes the switch happen at most once.
        if (lectureDetail == null || lectureDetail.backup || backupStarted || !convId.equals(event.convId)) {
            return;
        }
        // A fragment flag, not lectureDetail.backup: the question room shares lectureDetail and
        // its own handler must still switch its agent.
        backupStarted = true;
        // After this, joinConversation refuses, so resuming the fragment does not rejoin the live
        // conversation.
        leaveLiveRoom();
    }

    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        presenter.onImMessageEvent(event);
    }

    /**
     * A reply still sending is appended and scrolled into view. Once sent, it replaces the row
     * found by oriMsgId, and any other status is ignored.
     */
    @Subscribe
    public void onEvent(ReplyQuestionMessageEvent event) {
        if (event == null) {
            return;
        }
        if (!convId.equals(event.conversationId)) {
            return;
        }
        if (event.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending) {
            addMessageToList(event.message);
            scrollChatToEnd();
        } else if (event.message.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent) {
            messageAdapter.notifiedMessageChanged(event.message, event.oriMsgId);
        }
    }

    @Subscribe
    public void onEvent(MaterialView view) {
        presenter.sendMaterial(view);
    }

    /**
     * A deleted instant message may still be on screen, so the barrage is reloaded.
     */
    @Subscribe
    public void onEvent(DeleteInstantMsgSucEvent event) {
        loadDanmu();
    }

    /**
     * Only a recording that actually stops and sends collapses the bar and is confirmed with
     * StopAndSendSuccEvent.
     */
    @Subscribe
    public void onEvent(StopAndSendRecordEvent event) {
        if (messageInputBar == null) {
            return;
        }
        if (messageInputBar.stopAndSendRecording()) {
            messageInputBar.collapseInputBottomBar();
            EventBus.getDefault().post(new StopAndSendSuccEvent());
        }
    }
}
