/*
 * Shows a lecture replay: a video player on top and tabbed pages below, fed by a
 * LecturePlaybackModel that loads the replay detail for a lecture id. The id comes from the
 * LECTURE_ID extra or the lectureId query parameter. When the detail arrives, onPlaybackLoaded
 * stores it and setupPlayback builds a VideoPlayList that restores the last played video, or shows
 * a poster when there are no videos or no access. Video switches go through playVideo, which also
 * pushes the list to the bound playback service. On memory trim during allowed background play,
 * playback is handed to LecturePlayBackService; resume, completion and destroy unbind it again.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.avoscloud.leanchatlib.rxobject.RxBus;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.response.lecture.GetLecturePlaybackResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackMedia;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.service.LecturePlayBackService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.video.VideoPlaybackStatsListener;
import la.xinghui.hailuo.ui.lecture.LectureViewPptActivity;
import la.xinghui.hailuo.ui.lecture.replay.view.PullZoomLayout;
import la.xinghui.hailuo.ui.lecture.replay.view.LectureTabHelper;
import la.xinghui.hailuo.ui.lecture.replay.vm.LecturePlaybackModel;
import la.xinghui.hailuo.ui.lecture.view.video.PlayBackVideoController;
import la.xinghui.hailuo.ui.lecture.view.video.PlaybackDownloadDialog;
import la.xinghui.hailuo.ui.lecture.view.video.PlaybackProgressStore;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.util.VideoDownloadUtils;
import la.xinghui.hailuo.videoplayer.player.BaseIjkVideoView;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.hailuo.videoplayer.player.PlayerOptions;
import la.xinghui.repository.repo.AudioListenProgressRepository;
import la.xinghui.repository.entity.ChapterRecord;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 云课堂回放
 */
public class LecturePlaybackActivity extends BaseActivity implements LecturePlayBackService.PlaybackStopListener {
  @BindView(com.avoscloud.leanchatlib.R.id.pull_zoom_layout)
  PullZoomLayout pullZoomLayout;
  @BindView(com.avoscloud.leanchatlib.R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(com.avoscloud.leanchatlib.R.id.ijk_video_view)
  IjkVideoView videoPlayer;
  @BindView(com.avoscloud.leanchatlib.R.id.tab_layout)
  TabLayout tabLayout;
  @BindView(com.avoscloud.leanchatlib.R.id.view_pager)
  ViewPager viewPager;
  /**
   * Detail of the loaded replay; null until the first response, which is why initVideoController
   * and setVideoList check it.
   */
  private LecturePlaybackView playbackView;
  private LectureTabHelper tabHelper;
  private PlayBackVideoController videoController;
  private LecturePlaybackModel viewModel;
  private VideoPlayList playList;
  /**
   * Guards bind and unbind so that onMemoryTrimmed binds at most once and unbindPlaybackService
   * unbinds only a live connection.
   */
  private boolean isServiceBound;
  /**
   * Entry being played; null means nothing is set up yet for the current lecture, which
   * setupPlayback treats as a first load and onNewIntent restores when switching lectures.
   */
  private VideoView currentVideo;
  private String lectureId;
  /**
   * Set in onStop only when background play is off, so onResume resumes a paused video exactly
   * once.
   */
  private boolean resumeOnStart = false;
  private ShareConfigView shareConfig;
  private List<FurtherReadingView> readings;
  /**
   * Read from playbackAudio.canDownload() on each detail response; while false, the download
   * action only shows a toast.
   */
  private boolean canDownload;
  /**
   * Non-null only while the service is connected; playVideo skips pushing the playlist when it is
   * null.
   */
  private LecturePlayBackService.PlaybackBinder playbackBinder;

  static {
    new OvershootInterpolator(4.0F);
  }

  /**
   * Keeps the binder of the background playback service. playVideo pushes the playlist through it,
   * and the service reports stops back through onPlaybackStopped.
   */
  protected ServiceConnection serviceConnection = new ServiceConnection() {


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // Registering this activity as stop listener routes the service's stop reports to
      // onPlaybackStopped.
      isServiceBound = true;
      playbackBinder = (LecturePlayBackService.PlaybackBinder) service;
      playbackBinder.setStopListener(LecturePlaybackActivity.this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      isServiceBound = false;
      playbackBinder.setStopListener(null);
    }
  };

  /**
   * Rebuilds player state from a replay response. On first load with access through a free lecture
   * or a subscription, it plays the last played video; with access but no videos it shows the
   * poster and a downloading status; without access it shows the poster and resets the controller.
   * On a reload it keeps the current video if the new list still has it, otherwise it stops
   * playback, resumes that video's download and marks it off shelf.
   */
  private void setupPlayback(GetLecturePlaybackResponse playbackResponse) {
    LecturePlaybackMedia playbackAudio = playbackResponse.playbackAudio;
    initVideoController();
    if (currentVideo == null) {
      videoController.setMaterialVisible(playbackView.materialVisible);
      if (playbackResponse.detail.isFree || playbackResponse.isSub) {
        if (playbackAudio.hasVideos()) {
          String videoId = getLastPlayedVideoId();
          playList = new VideoPlayList();
          playList.videoList = playbackAudio.videoViews;
          // videoId is null when the progress repository has no record for this lecture.
          playList.playIndex = playbackAudio.findLastPlayIndex(videoId);
          currentVideo = playList.currentVideo();
          videoController.setPlayList(playList);
          videoController.setExtensionReadings(playbackResponse.readings);
          playVideo(currentVideo, playList.playIndex);
        } else {
          FrescoLoader.with(this).actualScaleType(ImageView.ScaleType.FIT_CENTER)
              .load(playbackView.displayPoster())
              .placeholder(R.color.black)
              .into(videoController.getPosterView());
          videoController.showDownloadingStatus();
        }
      } else {
        FrescoLoader.with(this).actualScaleType(ImageView.ScaleType.FIT_CENTER)
            .load(playbackView.displayPoster())
            .placeholder(R.color.black)
            .into(videoController.getPosterView());
        videoController.resetForReplay();
      }
    } else {
      // This reload path refreshes only controller state and never calls playVideo, so the running
      // stream is not restarted.
      if (playbackAudio.hasExistedVideo(currentVideo)) {
        playList = new VideoPlayList();
        playList.videoList = playbackAudio.videoViews;
        playList.playIndex = playbackAudio.findLastPlayIndex(currentVideo.videoId);
        currentVideo = playList.currentVideo();
        videoController.setPlayList(playList);
        videoController.setExtensionReadings(playbackResponse.readings);
        videoController.setMaterialVisible(
            playbackView.materialVisible && !TextUtils.isEmpty(playbackView.cmd));
        videoController.updateActionButtons(canDownload);
        videoController.reset();
        videoController.updateNextButton();
        updateCurrentVideoId();
      } else {
        VideoDownloadUtils.resumeDownload(context, currentVideo);
        videoController.hide();
        videoPlayer.stopPlayback();
        if (playList != null) {
          // The current video is gone from the new list, so no list entry keeps a valid index.
          playList.playIndex = -1;
        }
        videoController.showOffShelf();
      }
    }
  }

  /**
   * Looks up the newest progress record stored under the lecture id as album id; its book id is
   * used as the video id, and null is returned when no record exists.
   */
  private String getLastPlayedVideoId() {
    AudioListenProgressRepository audioListenProgressRepository = new AudioListenProgressRepository();
    ChapterRecord chapterRecord = audioListenProgressRepository.findLatestByAlbumId(lectureId);
    if (chapterRecord != null) {
      return chapterRecord.getBookId();
    }

    return null;
  }

  /**
   * Publishes the playing video's id through the view model; skipped when there is no current
   * video or it has no id.
   */
  private void updateCurrentVideoId() {
    if (currentVideo != null && currentVideo.videoId != null) {
      viewModel.messageData.postValue(currentVideo.videoId);
    }
  }

  /**
   * The first call builds the tabs, the pager and the view model. Later calls, as when onNewIntent
   * brings another lecture, only set the new id and reload the detail, because the observers are
   * already registered.
   */
  private void initViewPagerAndModel() {
    if (viewModel != null) {
      viewModel.setLectureId(lectureId);
      viewModel.loadReplayDetail();
      return;
    }
    tabHelper = new LectureTabHelper(context);
    tabHelper.addTabs(tabLayout);
    viewPager.setAdapter(new PlaybackFragmentPageAdapter(getSupportFragmentManager()));
    // Pager and tabs are linked both ways: a swipe selects the tab here, and a tab tap moves the
    // pager through ViewPagerOnTabSelectedListener.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        tabHelper.selectTab(tabLayout, position);
        //noinspection ConstantConditions
        tabLayout.getTabAt(position).select();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    viewPager.setCurrentItem(0);
    // Scoped to this activity and built with the application factory; the lecture id is set before
    // the observers are attached.
    viewModel = new ViewModelProvider(this,
        ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(LecturePlaybackModel.class);
    viewModel.setLectureId(lectureId);
    observeViewModel();
  }

  /**
   * Nothing is set up when both the extra and the query parameter are missing. A VideoView extra,
   * as passed by launch, is played directly as a one-entry list.
   */
  private void loadLectureFromIntent() {
    if (getIntent() == null) {
      return;
    }
    lectureId = getIntent().getStringExtra("LECTURE_ID");
    if (lectureId == null) {
      lectureId = queryParams.get("lectureId");
    }
    if (lectureId != null) {
      initViewPagerAndModel();
      VideoView videoView = getIntent().getParcelableExtra("VIDEO_VIEW_KEY");
      if (videoView != null) {
        playSingleVideo(videoView);
      }
    }
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  private void initHeader() {
    StatusBarUtils.setColor(this, Color.BLACK);
    headerLayout.hideTitle();
    headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
    headerLayout.setBottomLineAlpha(0);
    headerLayout.showBackButton();
    headerLayout.setBackground(getResources().getDrawable(com.avoscloud.leanchatlib.R.drawable.background_lecture_detail_header));
  }

  /**
   * The controller and player configuration are created once. The orientation block runs on every
   * call, so a vertical replay switches to full screen and enables pull zoom once playbackView is
   * known.
   */
  private void initVideoController() {
    if (videoController == null) {
      videoController = new PlayBackVideoController(context);
      // Background play stays on when the user has never set the preference.
      boolean allowPlayInBg = AppPreferences.ofCurrentUser(context).getBooleanOrDefault("ALLOW_VIDEO_PLAY_BG", true);
      videoController.setAllowPlayInBackground(allowPlayInBg);
      videoController.setOnBackListener(this::finish);
      videoController.setOnSelectedVideoListener(this::onVideoSelected);
      videoController.setOnShareListener(this::showShareBoard);
      // Download starts disabled; updateActionButtons later applies canDownload.
      videoController.setDownloadEnabled(false, false);
      videoController.setOnDownloadListener(this::showDownloadDialog);
      videoController.setOnViewPptListener(this::onViewPptClicked);
      videoController.setOnCompletionListener(this::onPlaybackCompleted);
      PlayerOptions.Builder optionsBuilder = new PlayerOptions.Builder();
      optionsBuilder.enableAutoPlay();
      videoPlayer.setPlayerConfig(optionsBuilder.build());
      videoPlayer.setVideoController(videoController);
      videoPlayer.setHeaders(RestClient.buildRequestHeaders());

    }
    if (playbackView != null && playbackView.isVertical()) {
      videoController.setFullscreen(true);
      pullZoomLayout.expandOnce();
      pullZoomLayout.setEnablePullZoom(true);
    }
  }

  /**
   * The controller's picker always restarts playback, even for the entry already playing, unlike
   * selectVideo.
   */
  private void onVideoSelected(VideoView v, int index) {
    playList.playIndex = index;
    playVideo(v, index);
  }

  private void showShareBoard(View view) {
    if (shareConfig != null) {
      CustomShareBoard shareBoard = new CustomShareBoard(this, shareConfig);
      shareBoard.show();
    }
  }

  /**
   * The membership check must pass first; then a false canDownload shows a toast and returns. The
   * dialog lists every video of the current playlist, and nothing opens before a playlist exists.
   */
  private void showDownloadDialog(View view) {
    boolean hasPermission = DownloadMapper.checkMembershipPermission(this, 3);

    if (hasPermission) {
      if (!canDownload) {
        ToastUtils.showToast(context, "视频正在转码，请稍后尝试下载”");
        return;
      }
      if (playList != null) {
        PlaybackDownloadDialog dialog = new PlaybackDownloadDialog(context, playList.videoList);
        dialog.show();
      }

    }
  }

  private void onViewPptClicked(View view) {
    openPptViewer();
  }

  /**
   * When the video finishes, the background service is unbound and stopped.
   */
  private void onPlaybackCompleted(IMediaPlayer mp) {
    unbindPlaybackService();
  }

  /**
   * Observer of the replay detail. canDownload is updated only after setupPlayback, so buttons
   * refreshed inside setupPlayback or playVideo see the previous value until the
   * updateActionButtons call below.
   */
  private void onPlaybackLoaded(GetLecturePlaybackResponse playbackResponse) {
    this.playbackView = playbackResponse.detail;
    this.readings = playbackResponse.readings;
    this.shareConfig = playbackResponse.shareObj;
    setupPlayback(playbackResponse);
    this.canDownload = playbackResponse.playbackAudio.canDownload();
    if (videoController != null) {
      videoController.updateActionButtons(canDownload);
    }
    headerLayout.setVisibility(View.GONE);
    // Setting count fires the count observer, which shows the comment number as a tab badge.
    viewModel.count.setValue(playbackResponse.commentNum);
  }

  /**
   * Plays one given video as a list of one at index 0, with only the background-play controls
   * shown.
   */
  private void playSingleVideo(VideoView videoView) {
    initVideoController();
    playList = new VideoPlayList();
    playList.videoList = new ArrayList<>();
    playList.videoList.add(videoView);
    playList.playIndex = 0;
    currentVideo = playList.currentVideo();
    videoController.setPlayList(playList);
    playVideo(currentVideo, playList.playIndex);
    videoController.showBackgroundOnlyControls();
    videoController.updateNextButton();
  }

  private void observeViewModel() {
    viewModel.getPlaybackData().observe(this, this::onPlaybackLoaded);
    viewModel.count.observe(this, new Observer<Integer>() {
      @Override
      public void onChanged(Integer count) {
        // A null count leaves the badge unchanged.
        if (count == null) {
          return;
        }
        tabHelper.setTabBadge(tabLayout, count);
      }
    });
  }

  /**
   * videoView may be null; loadLectureFromIntent then plays nothing directly and waits for the
   * lecture's own list.
   */
  public static void launch(Context context, String lectureId, VideoView videoView) {
    Intent intent = new Intent(context, LecturePlaybackActivity.class);
    intent.putExtra("LECTURE_ID", lectureId);
    intent.putExtra("VIDEO_VIEW_KEY", videoView);
    context.startActivity(intent);
  }

  /**
   * The order matters: the old stream stops before currentVideo changes; setupPlayerUi then
   * attaches listeners, cover and play source for the new video; and start runs only after the
   * controller reset.
   */
  private void playVideo(VideoView video, int index) {
    videoPlayer.stopPlayback();
    currentVideo = video;
    playList.playIndex = index;
    setupPlayerUi();
    videoController.updateActionButtons(canDownload);
    videoController.reset();
    videoPlayer.start();
    videoController.updateNextButton();
    updateCurrentVideoId();
    // Keeps the background service's list in step with the entry now playing.
    if (playbackBinder != null) {
      playbackBinder.setPlayList(playList);
    }
  }

  /**
   * Every step is guarded, so onResume, completion and onDestroy can all call this repeatedly;
   * after unbinding it also stops the service.
   */
  private void unbindPlaybackService() {
    if (isServiceBound) {
      unbindService(serviceConnection);
      isServiceBound = false;
      LecturePlayBackService.stopPlaybackService(context);
    }
    if (playbackBinder != null) {
      // Clearing the listener means the service no longer calls back into this activity.
      playbackBinder.setStopListener(null);
      playbackBinder = null;
    }
  }

  /**
   * The courseware viewer opens only when the lecture marks materials visible; otherwise a toast
   * is shown.
   */
  private void openPptViewer() {
    if (playbackView.materialVisible) {
      LectureViewPptActivity.start(context, lectureId);
    } else {
      ToastUtils.showToast(context, "本次云课堂暂不提供课件");
    }
  }


  /**
   * Selecting the entry already playing does nothing; playList must already exist.
   */
  public void selectVideo(VideoView video, int index) {
    if (index != playList.playIndex) {
      playVideo(video, index);
    }
  }

  /**
   * Replaces the playlist with the given list and plays the entry at index. Readings and material
   * visibility are applied only if the detail has already loaded.
   */
  public void setVideoList(List<VideoView> videoList, int index) {
    playList = new VideoPlayList();
    playList.videoList = videoList;
    playList.playIndex = index;
    currentVideo = playList.currentVideo();
    videoController.setPlayList(playList);
    if (this.readings != null) {
      videoController.setExtensionReadings(readings);
    }
    if (playbackView != null) {
      videoController.setMaterialVisible(playbackView.materialVisible && !TextUtils.isEmpty(playbackView.cmd));
    }
    playVideo(currentVideo, index);
  }


  /**
   * New listeners are built for every video because each captures currentVideo when created.
   */
  protected void setupVideoListeners() {
    videoPlayer.setVideoListener(new VideoPlaybackStatsListener(context, videoPlayer, currentVideo));
    videoPlayer.setVideoProgressListener(new PlaybackProgressStore(currentVideo));
  }

  protected void setupPlayerUi() {
    setupVideoListeners();
    // The cover is loaded only when the controller has a poster view and the video has a cover.
    if (videoController.getPosterView() != null && currentVideo.cover != null) {
      FrescoLoader.with(this).actualScaleType(ImageView.ScaleType.FIT_CENTER).load(currentVideo.cover.url)
          .placeholder(R.color.black)
          .into(videoController.getPosterView());
    }
    videoController.setTitle(currentVideo.title);
    VideoDownloadUtils.setPlaySourceOnline(context, videoPlayer, currentVideo, true);
  }

  /**
   * Left empty so the base class applies no status bar light mode over the black bar set in
   * initHeader.
   */
  @Override
  protected void setStatusBarLightMode(boolean light) {
  }

  /**
   * Only while a video is playing and background play is allowed, the lecture and its playlist go
   * to the playback service, and the activity binds to it unless already bound.
   */
  @Override
  protected void onMemoryTrimmed() {
    super.onMemoryTrimmed();
    if (videoPlayer.isPlaying()) {
      if (videoController == null || !videoController.allowPlayInBackground) {
        return;
      }
      LecturePlayBackService.startPlaybackService(context, lectureId, playList);
      if (!isServiceBound) {
        bindService(new Intent(this, LecturePlayBackService.class), serviceConnection, BIND_AUTO_CREATE);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Cleared before super.onCreate so the base activity setup runs with automatic service binding
    // off.
    autoBindService = false;
    super.onCreate(savedInstanceState);
    setContentView(com.avoscloud.leanchatlib.R.layout.activity_lecture_vertical_player);
    ButterKnife.bind(this);
    ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
    // Fits a 16:9 frame to the screen width, e.g. 1080px wide gives 1080 / 1.777… = 607.5, rounded
    // to 608.
    layoutParams.height = Math.round(ScreenUtils.getScreenWidth(context) / (16 / 9f));
    loadLectureFromIntent();
    initHeader();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The player is stopped and released before the service is unbound.
    if (videoPlayer != null) {
      videoPlayer.stopPlayback();
      videoPlayer.release();
    }
    unbindPlaybackService();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The player gets the back key first and returns true when it handled it; otherwise the
    // activity closes.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (videoPlayer.onBackPressed()) {
          return true;
        }
        super.onBackPressed();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // The new intent replaces the old one so loadLectureFromIntent reads it. A different lecture
    // id stops the player and clears currentVideo so that setupPlayback treats the next response
    // as a first load; the same id leaves playback running.
    super.onNewIntent(intent);
    setIntent(intent);
    parseIntentData(intent);
    String id = getIntent().getStringExtra("LECTURE_ID");
    if (id == null) {
      id = queryParams.get("lectureId");
    }
    if (id != null && !id.equals(lectureId)) {
      videoPlayer.stopPlayback();
      currentVideo = null;
      loadLectureFromIntent();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resumes only a video that onStop paused.
    if (resumeOnStart) {
      videoPlayer.resume();
      resumeOnStart = false;
    }
    // Coming back to the foreground ends any service binding that onMemoryTrimmed set up.
    unbindPlaybackService();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // With background play allowed, the video keeps playing after the activity stops.
    if (videoController != null && !videoController.allowPlayInBackground) {
      resumeOnStart = videoPlayer.isPlaying();
      videoPlayer.pause();
    }
  }

  @Override
  protected void postAudioStateEvent(AudioView audioView, int state, boolean isAlbum) {
    // Every audio state except 4 is forwarded on the RxBus.
    if (state != 4) {
      RxBus.get().post(new AudioStateUpdateEvent(audioView, state, isAlbum));
    }
  }

  @Override
  public void onPlaybackStopped(int state) {
    // Called by the playback service; only STATE_STOPPED stops the local player.
    if (state == LecturePlayBackService.STATE_STOPPED) {
      if (videoPlayer != null) {
        videoPlayer.stopPlayback();
      }
    }
  }
}
