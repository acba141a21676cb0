/*
 * Runs a live video lecture room. It takes the live id and conversation id from the query
 * parameters, loads the live detail over REST, and then sets up the player, the danmu controller,
 * the header and a chat-room fragment from that detail. The live status decides which of the
 * poster, the status text and the video player is visible. Status changes arrive from
 * instant-messaging events delivered over EventBus, or from a status query made after the chat
 * connection returns. Player callbacks feed begin and end media statistics and, for recorded
 * video, a saved play position. Exiting asks for confirmation when isLeaving is set, when audio is
 * playing or when the task queue is executing.
 */
package la.xinghui.hailuo.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.api.service.LiveService;
import la.xinghui.hailuo.entity.event.PlayLiveEvent;
import la.xinghui.hailuo.entity.event.lecture.SendDanmuMsgEvent;
import la.xinghui.hailuo.entity.model.UserBasicView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.service.LectureDamonService;
import la.xinghui.hailuo.service.UserRecordHelper;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.LectureViewPptActivity;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.SingletonAudioControl;
import la.xinghui.hailuo.ui.lecture.live_room.view.LectureHeaderView;
import la.xinghui.hailuo.ui.live.dialog.AnnouncementListDialog;
import la.xinghui.hailuo.ui.live.live_room.VideoLiveRoomFragment;
import la.xinghui.hailuo.ui.live.view.DanmuVideoController;
import la.xinghui.hailuo.ui.live.view.LectureGiftPopup;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.VideoDownloadUtils;
import la.xinghui.hailuo.videoplayer.listener.EmptyPlayerListener;
import la.xinghui.hailuo.videoplayer.listener.LongStore;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.hailuo.videoplayer.player.KeyVal;
import la.xinghui.hailuo.videoplayer.player.VideoPlayer;
import la.xinghui.repository.repo.AudioListenProgressRepository;
import la.xinghui.repository.repo.UserInfoRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 直播间
 */

public class VideoLiveEntryActivity extends BaseActivity implements ChatManager.ConnectionListener {
    /**
     * Fields annotated with BindView are filled by ButterKnife.bind in onCreate, so they are null
     * before that call.
     */
    @BindView(R.id.return_live_view)
    RoundTextView returnLiveView;
    @BindView(R.id.fl_lecture_bg_layout)
    RelativeLayout flLectureBg;
    @BindView(R.id.header_view)
    LectureHeaderView headerView;
    @BindView(R.id.img_big_avatar)
    SimpleDraweeView imgBigAvatar;
    @BindView(R.id.live_desc_tv)
    TextView liveDescTv;
    @BindView(R.id.iv_ann_icon)
    View annIconView;


    /**
     * Read from queryParams in readIntentExtras. onNewIntent compares against it to decide whether
     * the room must be rebuilt.
     */
    public String liveId;
    /**
     * Set first from the query parameters, then replaced by detail.convId once the detail loads.
     * Both onEvent handlers call equals on it, so it must be non-null by the time IM events
     * arrive.
     */
    public String conversationId;
    /**
     * Null until onLiveDetailLoaded runs, and many methods return early on null. Its status and
     * statusDesc fields are changed in place by status messages and status queries.
     */
    public LiveDetailView liveDetail;
    private LoadingAndRetryManager pageLoadingManager;
    /**
     * Replaced on every successful detail load. Controller callbacks forward to it only when it is
     * non-null and, for most of them, already added.
     */
    private VideoLiveRoomFragment roomFragment;

    /**
     * Wall-clock milliseconds, used as the position argument of live-video-suspend media events.
     * For those events the duration argument is always 0.
     */
    private long liveStartTime;
    private long liveSuspendTime;
    @BindView(R.id.video_player)
    IjkVideoView videoPlayer;
    /**
     * Created in initPlayer and shared by the player and this activity. Its isLive flag picks live
     * or recorded-video handling in every player callback and in the progress store.
     */
    private DanmuVideoController danmuController;
    /**
     * Obtained per conversation id. When the id changes, the previous queue is stopped and cleared
     * before it is replaced.
     */
    private TaskQueue taskQueue;
    /**
     * Checked first by handleExitRequest. When true, exiting asks for confirmation and the
     * confirmed path also clears the task queue.
     */
    private boolean isLeaving;
    private UserInfoRepository userInfoStore;

    /**
     * The recorded video currently in the player. It is null while the live stream or poster is
     * shown, and resetToPoster sets it back to null.
     */
    private VideoView currentVideo;
    /**
     * Created lazily by the progress store the first time a recorded video reads or writes
     * progress.
     */
    private AudioListenProgressRepository progressStore;

    /**
     * Dismisses the dialog, then runs the exit step after a 200 ms timer delivered on the main
     * thread. Timer errors are ignored, and the subscription is handed to addDisposable.
     */
    private void confirmStopAndExit(final NormalDialog dialog) {
        dialog.superDismiss();
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::stopAndExitAfterDelay, t -> {

        }));
    }

    /**
     * Uses the same 200 ms delayed pattern, ending in pauseAndExitAfterDelay, which does not touch
     * the task queue.
     */
    private void confirmPauseAndExit(final NormalDialog dialog) {
        dialog.superDismiss();
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::pauseAndExitAfterDelay, t -> {

        }));
    }

    /**
     * Uses the same 200 ms delayed pattern, ending in stopQueueAndExitAfterDelay.
     */
    private void confirmStopQueueAndExit(final NormalDialog dialog) {
        dialog.superDismiss();
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::stopQueueAndExitAfterDelay, t -> {

        }));
    }

    /**
     * Guarded against a null player. Every exit path calls it before finish.
     */
    private void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.stopPlayback();
        }
    }

    /**
     * Called on reconnection. It returns early when the detail has not loaded or the status is
     * already Ongoing, so only rooms that are not ongoing re-query their status. Query errors are
     * ignored and the cached status stays.
     */
    private void loadLiveStatus() {
        if (liveDetail == null) {
            return;
        }
        if (LiveStatus.Ongoing == liveDetail.status) {
            return;
        }
        addDisposable(RestClient.getInstance().getLectureService().getLectureStatus(liveId).compose(RxUtils.io_main())
                .subscribe(this::applyLectureStatus, t -> {

                }));
    }

    /**
     * Maps a status onto the poster avatar, the description text and the player. Ready shows the
     * custom start text and clears the avatar overlay. Pause stops playback and shows statusDesc,
     * or a default pause text when it is empty. Ongoing hides the poster and starts playback. End
     * and PlaybackEnd stop playback and show an ended text. It reads liveDetail, so call it only
     * after the detail has loaded.
     */
    private void applyLiveStatus(LiveStatus status) {
        switch (status) {
            case Ready:
                imgBigAvatar.setVisibility(View.VISIBLE);
                imgBigAvatar.getHierarchy().setOverlayImage(null);
                videoPlayer.setVisibility(View.GONE);
                liveDescTv.setVisibility(View.VISIBLE);
                liveDescTv.setText(liveDetail.buildCustomStartStr());
                break;
            case Pause:
                imgBigAvatar.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                videoPlayer.stopPlayback();
                videoPlayer.setVisibility(View.GONE);
                liveDescTv.setVisibility(View.VISIBLE);
                liveDescTv.setText(TextUtils.isEmpty(liveDetail.statusDesc) ? "直播暂停中" : liveDetail.statusDesc);
                break;
            case Ongoing:
                liveDescTv.setVisibility(View.GONE);
                imgBigAvatar.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                danmuController.setLive(true);
                if (danmuController != null && danmuController.getUrl() != null) {
                    // A URL chosen through the controller's definition picker overrides
                    // liveDetail.address. onDefinitionSelected depends on this to switch streams.
                    videoPlayer.setUrl(danmuController.getUrl());
                } else {
                    videoPlayer.setUrl(liveDetail.address);
                }
                videoPlayer.startPlay(true);
                break;
            case End:
            case PlaybackEnd:
                videoPlayer.stopPlayback();
                imgBigAvatar.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                liveDescTv.setVisibility(View.VISIBLE);
                liveDescTv.setText("直播已结束");
                break;
        }
    }

    /**
     * For backup rooms it returns at once, so no connection listener is registered here and no IM
     * client is opened. If opening the client fails, the header shows its reconnect state.
     */
    private void initChatConnection(boolean backup) {
        if (backup) {
            return;
        }
        ChatManager.getInstance().registerConnectionListener(this);
        AppHelper.openChatClient(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e != null) {
                    headerView.reconnect(false);
                }
            }
        });
    }

    /**
     * Only the changeViewNum action is handled: it copies the message's view count into the
     * header. Other actions are ignored.
     */
    private void handleControlMessage(AVIMControlMessage msg) {
        if ("changeViewNum".equals(msg.getAction())) {
            headerView.setRoomViewCount(msg.getViewCount());
        }
    }

    /**
     * Picks one exit in priority order: isLeaving first, then audio playing in either audio
     * controller, then an executing task queue. Each of these shows a cancel/exit dialog, and
     * otherwise the player stops and the activity finishes at once. Example: with audio playing
     * and the queue busy, only the audio dialog appears, and its exit leaves the queue to be
     * cleared in onDestroy.
     */
    private void handleExitRequest() {
        if (isLeaving) {
            final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, getString(R.string.is_stop_leaving), getString(R.string.cancel), getString(R.string.exit));
            dialog.setOnBtnClickL(dialog::dismiss, () -> confirmStopAndExit(dialog));
        } else if (MessageAudioControl.getInstance().isPlayingAudio() || SingletonAudioControl.getInstance().isPlayingAudio()) {
            final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, getString(R.string.audio_stop_playing), getString(R.string.cancel), getString(R.string.exit));
            dialog.setOnBtnClickL(dialog::dismiss, () -> confirmPauseAndExit(dialog));
        } else if (taskQueue != null && taskQueue.isExecTasking()) {
            final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, getString(R.string.exec_tasking), getString(R.string.cancel), getString(R.string.exit));
            dialog.setOnBtnClickL(dialog::dismiss, () -> confirmStopQueueAndExit(dialog));
        } else {
            pausePlayer();
            finish();
        }
    }

    /**
     * Acts only on status-change messages, only in live mode, and only once a detail exists, so
     * status changes are not applied while a recorded video is shown. The status is converted by
     * enum constant name. Both enums must therefore share names, or valueOf throws
     * IllegalArgumentException.
     */
    private void handleLiveInstantMessage(AVIMLiveInstantMessage liveMsg) {
        if (liveMsg.getCategory() == AVIMLiveInstantMessage.CATEGORY_LIVE_STATUS_CHANGE && danmuController.isLive() && liveDetail != null) {
            LiveStatus newStatus = LiveStatus.valueOf(liveMsg.getLectureStatus().name());
            liveDetail.status = newStatus;
            liveDetail.statusDesc = liveMsg.getStatusDesc();
            applyLiveStatus(newStatus);
        }
    }

    /**
     * Starts the background lecture service only for a loaded live that has not ended, passing the
     * live id and conversation id. onDestroy stops the service again.
     */
    private void startLectureDaemon() {
        if (liveDetail == null || liveDetail.isLiveEnd()) {
            return;
        }
        LectureDamonService.startLectureService(context, liveId, conversationId, 1);
    }

    /**
     * Only user-online messages add a viewer to the header. Other connect types are ignored.
     */
    private void handleRoomState(AVIMRoomStateMessage msg) {
        if (msg.getType() == AVIMRoomStateMessage.ConnectType.USER_ON_LINE.value()) {
            headerView.addViewer(new UserBasicView(msg));
        }
    }

    /**
     * Order matters. The loading manager must exist before loadLiveDetail calls showLoading, and
     * initPlayer runs before the request so the controller is ready when the detail arrives.
     * onNewIntent also runs this when the live id changes.
     */
    private void initAll() {
        ChatManager.getInstance().registerConnectionListener(this);
        initLoadingManager();
        initPlayer();
        loadLiveDetail();
    }

    /**
     * Connects the return-to-live button and the header's back and share actions to the handlers
     * below.
     */
    private void bindListeners() {
        returnLiveView.setOnClickListener(this::onReturnLiveClicked);
        headerView.setOnBackListener(this::onBackClicked);
        headerView.setOnShareListener(this::onShareClicked);
        annIconView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
            }
        });
    }

    /**
     * Fixed page id returned for statistics.
     */
    @Override
    protected String getStatsPageId() {
        return "page-live";
    }

    /**
     * Takes the ids from queryParams. It stops and clears the old task queue before switching to
     * the new conversation's queue, unless the lookup returns the same instance, which is kept as
     * it is.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            liveId = queryParams.get("liveId");
            if (queryParams.get("roomType") != null) {
                Integer.parseInt(Objects.requireNonNull(queryParams.get("roomType")));
            }
            conversationId = queryParams.get("conversationId");
            TaskQueue newQueue = TaskQueue.getTaskQueue(conversationId);
            if (taskQueue != null && taskQueue != newQueue) {
                taskQueue.stopAndClear();
            }
            taskQueue = newQueue;
        }
    }

    /**
     * Creates the danmu controller in live mode and forwards its actions to the room fragment. It
     * then gives the player request headers, the controller, a statistics listener and a progress
     * store.
     */
    private void initPlayer() {
        danmuController = new DanmuVideoController(this);
        danmuController.setOnBackListener(this::handleExitRequest);
        danmuController.setLive(true);
        // Most actions reach the fragment only when it is added, because the fragment is created
        // after the detail loads and its commit is asynchronous. onLikeChanged checks only for
        // non-null.
        danmuController.setOnLiveActionListener(new DanmuVideoController.LiveActionListener() {
            @Override
            public void onMessageAction(AVIMTypedMessage msg, int viewType) {
                if (null != roomFragment && roomFragment.isAdded()) {
                    roomFragment.showReplyInput(msg, viewType);
                }
            }

            @Override
            public void onLikeChanged(int likeCount) {
                if (null != roomFragment) {
                    roomFragment.showAtNum(likeCount, true);
                }
            }

            @Override
            public void onCountClick(View v) {
                if (null != roomFragment && roomFragment.isAdded()) {
                    roomFragment.loadRecentAt();
                }
            }

            @Override
            public void onInputClick(View v) {
                if (null != roomFragment && roomFragment.isAdded()) {
                    roomFragment.showChatInput();
                }
            }

            // Needs only liveId, so announcements open even before the room fragment exists.
            @Override
            public void onSpecialClick() {
                new AnnouncementListDialog(context, liveId).show();
            }

            // This action opens the fragment's question input, not a share board.
            @Override
            public void onShareClick(View v) {
                if (null != roomFragment && roomFragment.isAdded()) {
                    roomFragment.showQuestionInput();
                }
            }

            @Override
            public void onGiftClick(View v) {
                // The selection callback checks the fragment when a gift is chosen, not when the
                // popup opens, and then sends the gift and its image URL through it.
                LectureGiftPopup giftPopup = new LectureGiftPopup(context, liveId, (giftId, gift, giftImgUrl) -> {
                    if (null != roomFragment && roomFragment.isAdded()) {
                        roomFragment.sendGift(gift, giftImgUrl);
                    }
                });
                giftPopup.show(v);
            }

            // Each tap only raises the fragment's local like count. The like message is sent when
            // the controller reports the likes have settled, in onLikeSettled.
            @Override
            public void onLikeButtonClick(View view) {
                if (null != roomFragment && roomFragment.isAdded()) {
                    roomFragment.addLikeCount();
                }
            }

            @Override
            public void onLikeSettled() {
                if (null != roomFragment && roomFragment.isAdded()) {
                    roomFragment.sendLikeMessage();
                }
            }
        });

        // Stream requests carry the same headers that RestClient builds for REST calls.
        videoPlayer.setHeaders(RestClient.buildRequestHeaders());
        videoPlayer.setVideoController(danmuController);
        // In live mode each event uses wall-clock milliseconds with duration 0. For recorded video
        // it uses the player position and the player duration, falling back to the video's audio
        // duration when the player reports a negative one. Example: if getDuration returns -1 and
        // getAudioDuration returns 300000, 300000 is reported.
        videoPlayer.setVideoListener(new EmptyPlayerListener() {
            @Override
            public void onStart(VideoPlayer player) {
                if (danmuController != null && player != null) {
                    if (danmuController.isLive()) {
                        liveStartTime = System.currentTimeMillis();
                        StatsManager.getInstance().onTriggerEvent("live-video-play", liveId, true);
                        StatsManager.getInstance().onBeginMediaEvent("live-video-suspend", liveId, liveStartTime, 0);
                    } else if (currentVideo != null) {
                        long duration = player.getDuration();
                        if (duration < 0 && currentVideo.video != null) {
                            duration = currentVideo.video.getAudioDuration();
                        }
                        StatsManager.getInstance().onTriggerEvent("video-play", currentVideo.videoId, true);
                        StatsManager.getInstance().onBeginMediaEvent("video-suspend", currentVideo.videoId, player.getCurrentPosition(), duration);
                    }
                }
            }

            @Override
            public void onStop(VideoPlayer player) {
                if (danmuController != null && player != null) {
                    if (danmuController.isLive()) {
                        liveSuspendTime = System.currentTimeMillis();
                        StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveId, liveSuspendTime, 0);
                    } else if (currentVideo != null) {
                        long duration = player.getDuration();
                        if (duration < 0 && currentVideo.video != null) {
                            duration = currentVideo.video.getAudioDuration();
                        }
                        StatsManager.getInstance().onEndMediaEvent("video-suspend", currentVideo.videoId, player.getCurrentPosition(), duration);
                    }
                }
            }

            // Closes the recorded-video event with the position equal to the duration, so the
            // report reaches the end. Live playback is not handled here.
            @Override
            public void onCompletion(VideoPlayer player) {
                if (currentVideo != null && !danmuController.isLive() && player != null) {
                    long duration = player.getDuration();
                    if (duration < 0 && currentVideo.video != null) {
                        duration = currentVideo.video.getAudioDuration();
                    }
                    StatsManager.getInstance().onEndMediaEvent("video-suspend", currentVideo.videoId, duration, duration);
                }
            }

            // A seek closes the open event at the position before the seek. onSeekComplete then
            // opens a new one at the position after it, so the skipped span is left out of the
            // report.
            @Override
            public void onSeekStart(VideoPlayer player, long position) {
                if (danmuController != null && !danmuController.isLive() && player != null && currentVideo != null) {
                    long duration = player.getDuration();
                    if (duration < 0 && currentVideo.video != null) {
                        duration = currentVideo.video.getAudioDuration();
                    }
                    StatsManager.getInstance().onEndMediaEvent("video-suspend", currentVideo.videoId, player.getCurrentPosition(), duration);
                }
            }

            @Override
            public void onPause(VideoPlayer player) {
                if (danmuController != null && player != null) {
                    if (danmuController.isLive()) {
                        liveSuspendTime = System.currentTimeMillis();
                        StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveId, liveSuspendTime, 0);
                    } else if (currentVideo != null) {
                        long duration = player.getDuration();
                        if (duration < 0 && currentVideo.video != null) {
                            duration = currentVideo.video.getAudioDuration();
                        }
                        StatsManager.getInstance().onEndMediaEvent("video-suspend", currentVideo.videoId, player.getCurrentPosition(), duration);
                    }
                }
            }

            // Reopens the event that onSeekStart closed, at the new position.
            @Override
            public void onSeekComplete(VideoPlayer player, long bufferPos) {
                if (danmuController != null && !danmuController.isLive() && player != null && currentVideo != null) {
                    long duration = player.getDuration();
                    if (duration < 0 && currentVideo.video != null) {
                        duration = currentVideo.video.getAudioDuration();
                    }
                    StatsManager.getInstance().onBeginMediaEvent("video-suspend", currentVideo.videoId, player.getCurrentPosition(), duration);
                }
            }

            // An error closes the event the same way a pause does. If onConnectionChanged later
            // retries the player, the next onStart opens a fresh event.
            @Override
            public void onError(VideoPlayer player, int what, int extra) {
                if (danmuController != null && player != null) {
                    if (danmuController.isLive()) {
                        liveSuspendTime = System.currentTimeMillis();
                        StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveId, liveSuspendTime, 0);
                    } else if (currentVideo != null) {
                        long duration = player.getDuration();
                        if (duration < 0 && currentVideo.video != null) {
                            duration = currentVideo.video.getAudioDuration();
                        }
                        StatsManager.getInstance().onEndMediaEvent("video-suspend", currentVideo.videoId, player.getCurrentPosition(), duration);
                    }
                }
            }
        });
        // Progress is stored and restored only for recorded videos that have both album and video
        // data. In live mode, or without that data, putLong writes nothing and getLong returns 0.
        videoPlayer.setVideoProgressListener(new LongStore() {
            @Override
            public void putLong(String videoId, long playedTime) {
                if (null == danmuController || danmuController.isLive() || null == currentVideo || null == currentVideo.album || null == currentVideo.video) {
                    return;
                }
                if (null == progressStore) {
                    progressStore = new AudioListenProgressRepository();
                }
                VideoDownloadUtils.saveProgress(progressStore, currentVideo, playedTime);
            }

            @Override
            public long getLong(String videoId) {
                long progress = 0;
                if (danmuController != null && !danmuController.isLive() && currentVideo != null && currentVideo.album != null && currentVideo.video != null) {
                    if (progressStore == null) {
                        progressStore = new AudioListenProgressRepository();
                    }
                    progress = progressStore.getProgress(currentVideo.videoId);
                    // A stored -1 becomes 0, so playback starts from the beginning.
                    if (progress == -1) {
                        progress = 0;
                    }
                }
                return progress;
            }
        });
        // The header's view-count text is copied into the controller's view-count display.
        headerView.setOnHeaderViewListener(this::updateViewCount);
    }

    /**
     * Retry events go to this activity's setRetryEvent. The loading layout hides its own header
     * and keeps the content visible, and its back button finishes at once without the exit
     * dialogs.
     */
    private void initLoadingManager() {
        pageLoadingManager = LoadingAndRetryManager.generate(this, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                VideoLiveEntryActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout layout) {
                super.showHeader(layout);
                layout.setShowHeader(false);
                layout.setContentShouldGone(false);
                layout.setOnBackBtnClickListener(this::exitOnBack);
            }

            private void exitOnBack(View view) {
                finish();
            }
        });
    }

    /**
     * Creates a new fragment for the current detail and replaces whatever is in the container, so
     * a reload or a new live id drops the old fragment.
     */
    private void showRoomFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        roomFragment = VideoLiveRoomFragment.newInstance(liveDetail);
        transaction.replace(R.id.fl_room_container, roomFragment);
        transaction.commit();
    }

    /**
     * Fills the header from the loaded detail; it must run after liveDetail is set.
     */
    private void refreshHeader() {
        headerView.setCoverImage(liveDetail.logo);
        headerView.setRoomViewCount(liveDetail.viewNum);
        headerView.setRecentUsers(liveDetail.recentMembers);
        headerView.addCurrentUserDelayed();
        headerView.setOnMembersClickedListener(this::onMembersClicked);
    }

    /**
     * Shows the loading page and runs the request on the io scheduler. doOnNext saves the host
     * there before the result switches to the main thread. Handled errors show the retry page with
     * their message, and onRetry reloads. Other errors are only logged, and error toasts are
     * suppressed.
     */
    private void loadLiveDetail() {
        pageLoadingManager.showLoading();
        Disposable task = RestClient.getInstance().getLiveService().liveDetail(liveId)
                .doOnNext(this::saveHostUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(this::onLiveDetailLoaded, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.logException(throwable);
                    }

                    @Override
                    public void onHandledError(ExceptionHandler.ResponeThrowable throwable) {
                        pageLoadingManager.showRetry(throwable.message);
                    }

                    @Override
                    protected void toastErrorResponse(ErrorResponse response) {

                    }
                });
        disposables.add(task);
    }

    /**
     * Applies a fetched status only when it differs from the cached one. Repeated reconnects with
     * an unchanged status therefore neither restart nor stop playback.
     */
    private void applyLectureStatus(LectureService.GetLectureStatusResponse res) throws Exception {
        if (liveDetail != null && res.liveStatus != null && liveDetail.status != res.liveStatus) {
            liveDetail.status = res.liveStatus;
            applyLiveStatus(res.liveStatus);
        }
    }

    /**
     * Hides the button, posts PlayLiveEvent for other subscribers, and moves the player from a
     * recorded video back to the live view.
     */
    private void onReturnLiveClicked(View view) {
        returnLiveView.setVisibility(View.GONE);
        EventBus.getDefault().post(new PlayLiveEvent());
        resetToPoster();
    }

    private void onBackClicked(View view) {
        handleExitRequest();
    }

    /**
     * Does nothing until a detail with a share object has loaded.
     */
    private void onShareClicked(View view) {
        if (liveDetail == null) {
            return;
        }
        if (liveDetail.shareObj != null) {
            new CustomShareBoard(VideoLiveEntryActivity.this, liveDetail.shareObj).show();
        }
    }

    private void updateViewCount(String viewText) {
        if (danmuController != null) {
            danmuController.setLiveViewCountTv(viewText);
        }
    }

    /**
     * Opens the members page through a URL intent that carries the live id as lectureId.
     */
    private void onMembersClicked(View view) {
        SysUtils.sendUrlIntent(context, String.format("demoapp://app.example/lectureMembers?lectureId=%s", liveId));
    }

    /**
     * Runs on the io thread inside the detail request, so the host record is stored before the UI
     * callback runs. A null host is skipped.
     */
    private void saveHostUser(LiveService.GetLiveDetailResponse response) throws Exception {
        UserSummary host = response.detail.host;
        if (host != null) {
            userInfoStore.save(UserRecordHelper.toUserRecord(host));
        }
    }

    /**
     * Order matters: conversationId is taken from the detail before the chat connection uses it,
     * and liveDetail is assigned before startLectureDaemon and applyLiveStatus read it. Next the
     * controller gets its definitions and poster, then the status is applied, the fragment and
     * header are built, and the detail is posted on EventBus. The content page appears 200 ms
     * later.
     */
    private void onLiveDetailLoaded(LiveService.GetLiveDetailResponse res) throws Exception {
        LiveDetailView detail = res.detail;
        conversationId = detail.convId;

        initChatConnection(detail.backup);
        liveDetail = detail;
        startLectureDaemon();
        if (danmuController != null) {
            // Only rtmp definitions are offered. Picking one restarts the stream through
            // onDefinitionSelected.
            danmuController.setDefinitionList(liveDetail.definionList("rtmp"));
            danmuController.setOnDefinitionSelectedListener(this::onDefinitionSelected);
            danmuController.setDefinitionEnabled(true);
            danmuController.setMaterialVisible(detail.materialVisible);
            danmuController.setOnViewPptListener(this::openPptViewer);
            if (detail.poster != null) {
                FrescoLoader.with(this).actualScaleType(ImageView.ScaleType.FIT_CENTER).load(detail.poster)
                        .placeholder(R.drawable.bg_video_player_capter).into(danmuController.getThumb());
                FrescoImageLoader.displayImage(imgBigAvatar, detail.poster);
            }
        }
        applyLiveStatus(liveDetail.status);
        showRoomFragment();
        refreshHeader();
        EventBus.getDefault().post(detail);
        new Handler().postDelayed(this::showContentLayout, 200);
    }

    /**
     * Exit for the isLeaving dialog: stops the player, clears the task queue when one exists, then
     * finishes.
     */
    private void stopAndExitAfterDelay(Long aLong) throws Exception {
        pausePlayer();
        if (taskQueue != null) {
            taskQueue.stopAndClear();
        }
        finish();
    }

    /**
     * Exit for the audio dialog. The task queue is left for onDestroy to clear.
     */
    private void pauseAndExitAfterDelay(Long aLong) throws Exception {
        pausePlayer();
        finish();
    }

    /**
     * Exit for the busy-queue dialog, which is reached only after taskQueue was non-null at the
     * check in handleExitRequest.
     */
    private void stopQueueAndExitAfterDelay(Long aLong) throws Exception {
        pausePlayer();
        taskQueue.stopAndClear();
        finish();
    }

    /**
     * Stops the current stream and reapplies the cached status. When that status is Ongoing,
     * playback restarts with the controller's newly selected URL.
     */
    private void onDefinitionSelected(KeyVal definition) {
        videoPlayer.stopPlayback();
        applyLiveStatus(liveDetail.status);
    }

    private void openPptViewer(View view) {
        LectureViewPptActivity.start(context, liveId);
    }

    /**
     * Null-checked because it runs from a Handler post 200 ms after the detail loads.
     */
    private void showContentLayout() {
        if (pageLoadingManager != null) {
            pageLoadingManager.showContent();
        }
    }

    /**
     * Returns the player to live mode: clears the title, reloads the poster thumbnail, stops
     * playback and reapplies the cached status, which restarts the stream only when it is Ongoing.
     * Clearing currentVideo ends recorded-video progress handling. Requires a loaded liveDetail.
     */
    public void resetToPoster() {
        danmuController.setLive(true);
        danmuController.setTitle("");
        if (liveDetail.poster != null) {
            FrescoLoader.with(this).actualScaleType(ImageView.ScaleType.FIT_CENTER).load(liveDetail.poster)
                    .placeholder(R.drawable.bg_video_player_capter).into(danmuController.getThumb());
        }
        videoPlayer.stopPlayback();
        applyLiveStatus(liveDetail.status);
        currentVideo = null;
    }

    /**
     * Left empty; onCreate makes the status bar translucent instead.
     */
    @Override
    protected void initStatusBar() {
    }

    /**
     * The live id serves as the statistics event name, so it is null until readIntentExtras sets
     * it.
     */
    @Override
    protected String getStatsEventName() {
        return liveId;
    }

    /**
     * Called from the retry page shown by loadLiveDetail's error handler.
     */
    @Override
    protected void onRetry() {
        loadLiveDetail();
    }

    /**
     * For a loaded room that has not ended, temporarily stops the backup manager's status checks
     * for this conversation. onResume resumes them.
     */
    @Override
    protected void onMemoryTrimmed() {
        if (liveDetail == null || liveDetail.isLiveEnd()) {
            return;
        }
        MsgBackupManager.temporaryStopLeanstatus(conversationId);
    }

    /**
     * On reconnect: refreshes the header, re-queries the status of rooms that are not ongoing,
     * retries a player in its error state, and starts the task queue. On disconnect: shows the
     * header's reconnect state and stops the queue without clearing it, and the next connect
     * starts it again.
     */
    @Override
    public void onConnectionChanged(boolean connected) {
        if (connected) {
            headerView.onReconnected();
            loadLiveStatus();
            if (videoPlayer.isInErrorState()) {
                videoPlayer.retry();
            }
            if (taskQueue != null) {
                taskQueue.start();
            }
        } else {
            headerView.reconnect(false);
            if (taskQueue != null) {
                taskQueue.stop();
            }
        }
    }

    /**
     * ButterKnife.bind must come before any use of the bound views. userInfoStore is created
     * before initAll because the detail request's doOnNext saves the host into it. EventBus
     * registration comes before the request so IM events can be received.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_ui);
        ButterKnife.bind(this);
        StatusBarUtils.setTranslucentStatus(this);
        headerView.setImmersive(true);
        EventBus.getDefault().register(this);
        userInfoStore = new UserInfoRepository();
        readIntentExtras();
        initAll();
        bindListeners();
    }


    /**
     * Tears down what this activity started: the lecture service, the conversation's backup
     * message service, the player, the task queue, the header's reconnect work and the shared
     * audio control. It also removes both the EventBus and connection-listener registrations.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        LectureDamonService.stopLectureService(context);
        MsgBackupManager.destroyBackupMsgService(conversationId);
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (taskQueue != null) {
            taskQueue.stopAndClear();
        }
        if (headerView != null) {
            headerView.disposeReconnect();
        }
        if (MessageAudioControl.getInstance() != null) {
            MessageAudioControl.getInstance().release();
        }
        EventBus.getDefault().unregister(this);
        ChatManager.getInstance().unRegisterConnectionListener(this);
    }

    /**
     * While the conversation is in backup-message mode, only messages flagged as long-polling
     * pass. Messages from other conversations are dropped. Each remaining message goes to the
     * danmu controller before being dispatched by type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent messageEvent) {
        if (MsgBackupManager.isInBackupMsg(conversationId) && !messageEvent.longPollingMsg) {
            return;
        }
        if (null == messageEvent || !conversationId.equals(messageEvent.conversation.getConversationId())) {
            return;
        }
        if (danmuController != null) {
            danmuController.addDanmu(messageEvent.message);
        }
        if (messageEvent.message instanceof AVIMLiveInstantMessage) {
            handleLiveInstantMessage((AVIMLiveInstantMessage) messageEvent.message);
        } else if (messageEvent.message instanceof AVIMRoomStateMessage) {
            handleRoomState((AVIMRoomStateMessage) messageEvent.message);
        } else if (messageEvent.message instanceof AVIMControlMessage) {
            handleControlMessage((AVIMControlMessage) messageEvent.message);
        }
    }

    /**
     * Back is offered to the player first, and the exit flow runs only if the player does not
     * consume it. Either way the back key is reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!videoPlayer.onBackPressed()) {
                handleExitRequest();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The activity is reused for new intents. It re-parses the query parameters and rebuilds the
     * room only when a different, non-null live id arrives; the same id keeps the current room.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        parseIntentData(intent);
        String newLiveId = queryParams.get("liveId");
        if (newLiveId != null && !newLiveId.equals(liveId)) {
            readIntentExtras();
            initAll();
            bindListeners();
        }
    }

    /**
     * Removes the tag added in onResume, so the tag is present only while the room is in the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        NotificationUtils.removeTag("LiveEntryActivity");
    }

    /**
     * Nothing resumes before the detail loads. A recorded video always resumes, while live mode
     * resumes only when the live is ongoing, so a paused or ended live is not restarted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null && liveDetail != null && (danmuController == null || !danmuController.isLive())) {
            videoPlayer.resume();
        } else if (videoPlayer != null && liveDetail != null && danmuController != null && danmuController.isLive()) {
            if (liveDetail.isLiveOngoing()) {
                videoPlayer.resume();
            }
        }

        NotificationUtils.addTag("LiveEntryActivity");
        MsgBackupManager.resumeCheckLeanstatus(conversationId);
    }

    /**
     * The screen stays on only while the activity is visible; onStop clears the flag.
     */
    @Override
    public void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Danmu messages sent locally for this conversation are added straight to the controller.
     * Other conversations and null messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendDanmuMsgEvent messageEvent) {
        if (null == messageEvent || null == messageEvent.message || !conversationId.equals(messageEvent.message.getConversationId())) {
            return;
        }
        if (danmuController != null) {
            danmuController.addDanmu(messageEvent.message);
        }
    }
}
