/*
 * Plays a list of videos passed in the intent, full screen. onCreate reads the play list and its
 * current video, and only if one exists does setupPlayer wire a chapter controller, request
 * headers, cover, title and per-video listeners before starting playback. Choosing another entry
 * in the controller goes through onVideoSelected into playVideo, which stops the old stream,
 * rebinds info and listeners and resets the controller. onDestroy releases the player and, when an
 * ID extra was given, posts a progress-refresh event.
 */
package la.xinghui.hailuo.ui.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.obleto.imageselector.utils.StatusBarUtils;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.lecture.RefreshVideoProgressEvent;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.video.VideoPlaybackStatsListener;
import la.xinghui.hailuo.ui.college.video.VideoProgressListener;
import la.xinghui.hailuo.ui.view.chapter.ChapterVideoController;
import la.xinghui.hailuo.util.VideoDownloadUtils;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

import org.greenrobot.eventbus.EventBus;

public class YjVideoPlayerActivity extends BaseActivity {

  @BindView(R.id.mVideoView)
  IjkVideoView videoPlayer;

  /**
   * playList.playIndex tracks which entry is playing; currentVideo is the entry whose cover,
   * title, source and listeners are bound.
   */
  private VideoPlayList playList;
  private VideoView currentVideo;
  private ChapterVideoController videoController;
  private String videoId;

  private void playVideo(VideoView video, int playIndex) {
    // Stopping first ends the old stream before bindVideoInfo switches the play source to the new
    // video.
    videoPlayer.stopPlayback();
    currentVideo = video;
    playList.playIndex = playIndex;
    bindVideoInfo();
    videoPlayer.setVideoListener(new VideoPlaybackStatsListener(context, videoPlayer, currentVideo));
    videoPlayer.setVideoProgressListener(new VideoProgressListener(currentVideo));
    // Unlike setupPlayer, this path calls no start; playback of the new source relies on auto play
    // being on.
    videoPlayer.setAutoPlay(true);
    videoController.reset();
  }


  /**
   * Needs videoController and currentVideo set, so it can only run once setupPlayer has created
   * the controller.
   */
  private void bindVideoInfo() {
    FrescoLoader.with(this)
        .actualScaleType(ImageView.ScaleType.FIT_CENTER)
        .load(currentVideo.cover.url)
        .placeholder(R.color.black)
        .into(videoController.getThumb());

    videoController.setTitle(currentVideo.title);
    VideoDownloadUtils.setPlaySource(context, videoPlayer, currentVideo);
  }

  private void setupPlayer() {
    videoController = new ChapterVideoController(this);
    videoController.setPlayList(playList);
    videoController.setCompletedLastVideoTxt("已全部播放完");
    videoController.setOnBackListener(this::finish);
    videoController.setOnSelectedVideoListener(this::onVideoSelected);
    videoPlayer.setVideoController(videoController);
    videoPlayer.setHeaders(RestClient.buildRequestHeaders());
    bindVideoInfo();

    // Both listeners get the video that is current at setup; playVideo replaces them for each new video.
    videoPlayer.setVideoListener(new VideoPlaybackStatsListener(context, videoPlayer, currentVideo));
    videoPlayer.setVideoProgressListener(new VideoProgressListener(currentVideo));
    videoPlayer.start();
  }

  private void readIntentData() {
    if (getIntent() != null) {
      // Requires the VIDEO_DATA_KEY extra; its current entry becomes the first video played.
      playList = getIntent().getParcelableExtra("VIDEO_DATA_KEY");
      currentVideo = playList.currentVideo();
      videoId = getIntent().getStringExtra("ID");
    }
  }

  private void onVideoSelected(VideoView video, int playIndex) {
    playList.playIndex = playIndex;
    playVideo(video, playIndex);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.avoscloud.leanchatlib.R.layout.activity_album_video_play);
    ButterKnife.bind(this);

    // Sets the status bar to black directly, alongside the empty initStatusBar override below.
    StatusBarUtils.setColor(this, getResources().getColor(R.color.black));

    readIntentData();
    if (currentVideo != null) {
      setupPlayer();
    }
  }

  @Override
  protected void initStatusBar() {
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    videoPlayer.release();
    // The event carries the ID extra, so only launches that passed one trigger a progress refresh.
    if (videoId != null) {
      EventBus.getDefault().post(new RefreshVideoProgressEvent(videoId));
    }
    EventBus.getDefault().unregister(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed in full screen without closing the activity; outside full screen it leaves
    // normally, and other keys go to the base handling.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (!videoPlayer.isFullScreen()) {
          super.onBackPressed();
        }
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
