/*
 * Drives the live-room video player. It finds the player, cover image and status text in its
 * layout, builds a portrait or danmu controller from the live detail, and switches which views are
 * visible as the live status changes. bindLiveDetail needs initView to have run first, because it
 * reads the views initView stores and calls setupController before anything touches the controller
 * field. A chosen definition travels through the shared LiveModel's keyValLiveData: the controller
 * posts it, observeDefinition receives it, and onDefinitionChanged stops playback and reapplies
 * the current status. Player callbacks report play and suspend timing to StatsManager, and
 * lifecycle hooks pause, resume or release the player depending on whether background play is
 * allowed.
 */
package la.xinghui.hailuo.ui.live.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.base.view.BaseView;
import la.xinghui.hailuo.ui.live.VideoLiveRoomActivity;
import la.xinghui.hailuo.ui.live.dialog.AnnouncementListDialog;
import la.xinghui.hailuo.ui.live.model.LiveModel;
import la.xinghui.hailuo.ui.live.view.DanmuVideoController;
import la.xinghui.hailuo.ui.live.view.LivePopupCallback;
import la.xinghui.hailuo.ui.live.view.LivePortraitVideoController;
import la.xinghui.hailuo.ui.live.view.LiveViewUtils;
import la.xinghui.hailuo.videoplayer.controller.StandardVideoController;
import la.xinghui.hailuo.videoplayer.listener.EmptyPlayerListener;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.hailuo.videoplayer.player.KeyVal;
import la.xinghui.hailuo.videoplayer.player.VideoPlayer;

public class LivePlayerHolder extends BaseView {
    /**
     * Cast from the constructor's context. The controller's back, chat, gift and like actions are
     * carried out through this activity's methods.
     */
    private VideoLiveRoomActivity roomActivity;

    private IjkVideoView videoView;
    private TextView statusText;
    private SimpleDraweeView coverImage;
    /**
     * Set by setupController to either a LivePortraitVideoController or a DanmuVideoController.
     * The danmu-only setters further down do nothing while it holds the portrait type or is still
     * null.
     */
    private StandardVideoController controller;
    private View infoView;

    /**
     * Wall-clock milliseconds of the latest onPrepared, and of the latest error, pause or
     * completion. Each is passed as the timestamp of the suspend media event it begins or ends.
     */
    private long playStartTime;
    private long playEndTime;

    public LivePlayerHolder(Context context, ViewGroup parent) {
        super(context, parent);
        // The cast throws ClassCastException for any other context type, so this holder must be
        // built with a VideoLiveRoomActivity.
        this.roomActivity = (VideoLiveRoomActivity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_live_player_view;
    }

    @Override
    public void initView() {
        ViewGroup playerContainer = findView(R.id.playerContainer);
        coverImage = findView(R.id.coverImg);
        infoView = findView(R.id.liveInfoTv);
        statusText = findView(R.id.liveStatusText);
        TextView titleText = findView(2131363302);
        // bindLiveDetail and updateStatus use the stored cover, info, status and player views
        // without null checks, so the layout must contain these ids.
        videoView = findView(R.id.danmuPlayer);
    }

    @Override
    public void onDestroy() {
        // Releases the player when the holder is destroyed; the null check covers a holder whose
        // player view was never found.
        if (videoView != null)
            videoView.release();
    }

    @Override
    public void onResume() {
        FragmentActivity activity = (FragmentActivity) context;
        // The provider is scoped to the activity, so this returns the same LiveModel instance that
        // obtainLiveModel returns and the rest of the activity shares.
        LiveModel model = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(LiveModel.class);
        LiveDetailView detail = model.getDetailLiveData().getValue();
        // Resumes only when background play is not allowed, which is the case where onPause pauses
        // the player, and when the detail says the live is ongoing. A detail that is not yet
        // loaded skips the resume.
        if (!model.isBgPlayAllowed(activity) && detail != null && detail.isLiveOngoing()) {
            if (videoView != null)
                videoView.resume();
        }
    }

    public void bindLiveDetail(LiveDetailView detail) {
        // For a vertical stream, the cover and the video are tied to the parent's bottom, sized by
        // match-constraint and stripped of any aspect ratio, so they fill the whole area. The info
        // view gets the portrait top margin.
        if (detail.isVertical()) {
            ConstraintLayout.LayoutParams infoParams = (ConstraintLayout.LayoutParams) infoView.getLayoutParams();
            infoParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.portrait_live_player_info_round);
            ConstraintLayout.LayoutParams coverParams = (ConstraintLayout.LayoutParams) coverImage.getLayoutParams();
            coverParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            coverParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            coverParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            coverParams.dimensionRatio = null;
            ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
            videoParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            videoParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            videoParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            videoParams.dimensionRatio = null;
        }
        // setupController has to come first, because the next lines use the controller field it
        // assigns.
        setupController(detail);
        // Definitions come from the detail's "rtmp" list. Picking one posts it to the shared model
        // instead of switching directly, and the observer registered by observeDefinition performs
        // the switch.
        controller.setDefinitionList(detail.definionList("rtmp"));
        controller.setOnDefinitionSelectedListener(keyVal -> postDefinition(keyVal));
        // The blurred poster is set on both the controller and the cover only when the detail has
        // a live poster.
        if (detail.livePoster() != null) {
            controller.setBlurPoster(detail.blurPoster(context));
            FrescoImageLoader.displayImage(coverImage, detail.blurPoster(context));
        }
        // updateStatus fetches the detail again through LiveModel.getLiveDetailOf and uses that
        // result, not this argument, for its texts and address.
        updateStatus(detail.status);
        // Registers the definition observer with the activity as lifecycle owner, so the observer
        // stops receiving values once the activity is destroyed.
        observeDefinition();
    }

    private void postDefinition(KeyVal val) {
        final LiveModel model = obtainLiveModel();
        // postValue delivers the value on the main thread later, so the definition switch happens
        // after the click handler has returned.
        model.keyValLiveData.postValue(val);
    }

    private void exitRoom() {
        // Playback is paused and stopped before the activity is finished.
        pauseVideo();
        if (roomActivity != null) {
            roomActivity.finish();
        }
    }

    /**
     * Stops the current stream, hands the new definition to the controller, and then reruns
     * updateStatus. An ongoing live therefore restarts with the controller's URL, while other
     * statuses show the cover and status text again.
     */
    private void onDefinitionChanged(LiveModel model, KeyVal val) {
        videoView.stopPlayback();
        controller.switchDefinition(val);
        LiveDetailView detail = model.getDetailLiveData().getValue();
        if (detail != null)
            updateStatus(detail.status);
    }

    /**
     * Pauses and then stops playback. The null check lets the exit paths run even if no player
     * view was found.
     */
    private void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }

    private void observeDefinition() {
        FragmentActivity activity = (FragmentActivity) context;
        LiveModel model = obtainLiveModel();
        model.keyValLiveData.observe(activity, keyVal -> onDefinitionChanged(model, keyVal));
    }

    /**
     * Returns the activity-scoped LiveModel, the same instance on every call for that activity.
     * This shared instance is what lets postDefinition and observeDefinition meet on
     * keyValLiveData.
     */
    private LiveModel obtainLiveModel() {
        FragmentActivity activity = (FragmentActivity) context;
        return new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(LiveModel.class);
    }

    /**
     * Dereferences videoView, so initView must have run. Calling it again replaces the controller
     * and the player's listener.
     */
    public void setupController(LiveDetailView detail) {
        // Vertical streams get the portrait controller, whose popup toggles the room's chrome.
        // Other streams get the danmu controller, which also forwards share, gift, input,
        // announcement, count, like and message actions.
        if (detail.isVertical()) {
            LivePortraitVideoController portraitController = new LivePortraitVideoController(context);
            controller = portraitController;
            portraitController.setOnVideoViewSetListener(new LivePopupCallback() {
                @Override
                public void onPopupShown() {
                    if (roomActivity != null)
                        roomActivity.toggleChromeVisibility();
                }

                @Override
                public void onPopupDismissed() {
                    if (videoView != null)
                        videoView.refresh();
                }

                @Override
                public void onBackgroundChanged(Drawable background) {
                    if (videoView != null) {
                        videoView.setBackground(background);
                    }
                }
            });
        } else {
            DanmuVideoController danmuController = new DanmuVideoController(context);
            danmuController.setOnVideoViewSetListener(new LivePopupCallback() {
                @Override
                public void onPopupShown() {
                    // Binds this callback through LiveViewUtils, where the portrait branch toggles
                    // the room chrome instead.
                    LiveViewUtils.bindCallback(this);
                }

                @Override
                public void onPopupDismissed() {
                    // In both branches, the player is refreshed once a controller popup is
                    // dismissed.
                    if (videoView != null)
                        videoView.refresh();
                }

                @Override
                public void onBackgroundChanged(Drawable background) {
                    if (videoView != null) {
                        videoView.setBackground(background);
                    }
                }
            });
            this.controller = danmuController;
            // Each action is handed to the room activity and skipped when roomActivity is null.
            // The announcement action opens its dialog directly, using the lecture id from the
            // activity's LiveModel.
            danmuController.setOnLiveActionListener(new DanmuVideoController.LiveActionListener() {
                @Override
                public void onShareClick(View view) {
                    if (roomActivity != null)
                        roomActivity.resumeFragmentPlayer();
                }

                @Override
                public void onGiftClick(View view) {
                    if (roomActivity != null)
                        roomActivity.showAndSendGift(view);
                }

                @Override
                public void onInputClick(View view) {
                    if (roomActivity != null)
                        roomActivity.pauseFragmentPlayer();
                }

                @Override
                public void onSpecialClick() {
                    new AnnouncementListDialog(context, LiveModel.getLectureIdOf((FragmentActivity) context)).show();
                }

                @Override
                public void onCountClick(View view) {
                    if (roomActivity != null)
                        roomActivity.refreshFragmentList();
                }

                @Override
                public void onLikeButtonClick(View view) {
                    if (roomActivity != null) {
                        roomActivity.pauseFragment();
                    }
                }

                @Override
                public void onLikeChanged(int count) {
                    if (roomActivity != null)
                        roomActivity.scrollToMessage(count);
                }

                @Override
                public void onLikeSettled() {
                    if (roomActivity != null) {
                        roomActivity.resumeFragment();
                    }
                }

                @Override
                public void onMessageAction(AVIMTypedMessage message, int position) {
                    if (roomActivity != null)
                        roomActivity.dispatchMessageToFragment(message, position);
                }
            });
        }
        // This setup is shared by both controllers: back exits the room, live mode is switched on,
        // and the player receives RestClient's request headers before the controller is attached.
        controller.setOnBackListener(() -> exitRoom());
        controller.setLive(true);
        videoView.setHeaders(RestClient.buildRequestHeaders());
        videoView.setVideoController(controller);
        // onPrepared stamps playStartTime, fires the play event and begins the
        // "live-video-suspend" media event. Error, pause and completion each stamp playEndTime and
        // end that event with it, so each span runs from a prepare to the next stop.
        videoView.setVideoListener(new EmptyPlayerListener() {

            @Override
            public void onPrepared(VideoPlayer videoPlayer) {
                if (controller != null && videoPlayer != null) {
                    String room = LiveModel.getLectureIdOf((FragmentActivity) context);
                    playStartTime = System.currentTimeMillis();
                    StatsManager.getInstance().onTriggerEvent("live-video-play", room, true);
                    // The begin call uses the playStartTime stored just above as its timestamp.
                    StatsManager.getInstance().onBeginMediaEvent("live-video-suspend", room, playStartTime, 0);
                }
            }

            @Override
            public void onError(VideoPlayer videoPlayer, int what, int extra) {
                if (controller != null && videoPlayer != null) {
                    playEndTime = System.currentTimeMillis();
                    String room = LiveModel.getLectureIdOf((FragmentActivity) context);
                    StatsManager.getInstance().onEndMediaEvent("live-video-suspend", room, playEndTime, 0);
                }
            }

            @Override
            public void onPause(VideoPlayer videoPlayer) {
                if (controller != null && videoPlayer != null) {
                    playEndTime = System.currentTimeMillis();
                    String room = LiveModel.getLectureIdOf((FragmentActivity) context);
                    StatsManager.getInstance().onEndMediaEvent("live-video-suspend", room, playEndTime, 0);
                }
            }

            @Override
            public void onCompletion(VideoPlayer videoPlayer) {
                if (controller != null && videoPlayer != null) {
                    playEndTime = System.currentTimeMillis();
                    String room = LiveModel.getLectureIdOf((FragmentActivity) context);
                    StatsManager.getInstance().onEndMediaEvent("live-video-suspend", room, playEndTime, 0);
                }
            }
        });
    }

    /**
     * Ready, End, PlaybackEnd and Pause show the cover and a status line and hide the player,
     * while Ongoing hides both and starts playback. Statuses without a case change nothing, and a
     * null status throws NullPointerException at the switch.
     */
    public void updateStatus(LiveStatus status) {
        // detail is dereferenced for Ready, for Pause, and for the Ongoing fallback address, so it
        // must be non-null whenever those cases run.
        LiveDetailView detail = LiveModel.getLiveDetailOf((FragmentActivity) context);
        switch (status) {
            case Ready:
                coverImage.setVisibility(View.VISIBLE);
                // Only Ready clears the cover's overlay image; the other statuses leave it as it
                // is.
                coverImage.getHierarchy().setOverlayImage(null);
                videoView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(detail.buildCustomStartStr());
                break;
            case End:
            case PlaybackEnd:
                // For both end statuses, the stream is stopped before the player is hidden.
                videoView.stopPlayback();
                coverImage.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("直播已结束");
                break;
            case Pause:
                coverImage.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                // Shows the detail's status description, or a fixed pause message when the
                // description is null or empty.
                statusText.setText(TextUtils.isEmpty(detail.statusDesc) ? "直播暂停中" : detail.statusDesc);
                break;
            case Ongoing:
                statusText.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                // controller must already be set by setupController before an Ongoing status
                // arrives, because setLive is called on it here.
                controller.setLive(true);
                // When the controller reports a URL, that URL is played; when getUrl() returns
                // null, the detail's address is played instead.
                if (controller != null && controller.getUrl() != null)
                    videoView.setUrl(controller.getUrl());
                else
                    videoView.setUrl(detail.address);
                videoView.startPlay(true);
                break;
        }
    }

    public void onBackPressed() {
        // The player gets the back press first. Only when it returns false does the holder stop
        // playback and finish the room.
        if (!videoView.onBackPressed()) {
            pauseVideo();
            if (roomActivity != null) {
                roomActivity.finish();
            }
        }
    }

    public void retryPlay() {
        // Retries only from the error state, so a call during normal playback does nothing.
        if (videoView.isInErrorState())
            videoView.retry();
    }

    /**
     * This and the setters below check the controller type first, so on a vertical stream, or
     * before setupController runs, they have no effect.
     */
    public void showDanmuPanel() {
        if (controller instanceof DanmuVideoController) {
            DanmuVideoController controller = (DanmuVideoController) this.controller;
            controller.updateSuperLikePosition();
        }
    }

    public void setBanMsg(boolean canSendMsg) {
        if (controller instanceof DanmuVideoController) {
            DanmuVideoController controller = (DanmuVideoController) this.controller;
            controller.setControllerBanMsg(canSendMsg);
        }
    }

    public void setViewerCount(String count) {
        if (controller instanceof DanmuVideoController) {
            DanmuVideoController controller = (DanmuVideoController) this.controller;
            controller.setLiveViewCountTv(count);
        }
    }

    public void setDanmuSpeed(int count) {
        if (controller instanceof DanmuVideoController) {
            DanmuVideoController controller = (DanmuVideoController) this.controller;
            controller.updateCount(count);
        }
    }

    public void setLikeCount(String likeCount) {
        if (controller instanceof DanmuVideoController) {
            DanmuVideoController controller = (DanmuVideoController) this.controller;
            controller.setLikeNum(likeCount);
        }
    }

    public void onMessage(AVIMTypedMessage msg) {
        if (controller instanceof DanmuVideoController) {
            DanmuVideoController controller = (DanmuVideoController) this.controller;
            controller.addDanmu(msg);
        }
    }

    public void clearDanmu() {
        if (controller instanceof DanmuVideoController) {
            DanmuVideoController controller = (DanmuVideoController) this.controller;
            controller.incrementCount();
        }
    }

    @Override
    public void onPause() {
        // Pauses when the activity leaves the foreground unless background play is allowed for it;
        // onResume restarts the player under a similar check.
        if (!LiveModel.isBgPlayAllowedFor((FragmentActivity) context)) {
            if (videoView != null)
                videoView.pause();
        }
    }
}
