/*
 * Keeps the lecture PPT view in step with a live video player: it listens to player callbacks,
 * sets the loading overlay and play icon, tracks whether video is playing and reports media stats
 * events. play() must run first, since it stores the liveData that onStart, onPause, onSuspend and
 * onError read. It puts the video view into the locked container or the user video placeholder,
 * reusing a view already there, then registers itself and starts the stream. sendPptStamp passes
 * slide commands on only while playing is true. Error codes -2 and -2008 release the player at
 * once; other errors release it only after repeated failures.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import la.xinghui.hailuo.entity.model.AudioLiveData;
import la.xinghui.hailuo.entity.ui.alive.PptStampEntity;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.videoplayer.listener.EmptyPlayerListener;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.hailuo.videoplayer.player.PlayerOptions;
import la.xinghui.hailuo.videoplayer.player.VideoPlayer;

/**
 * PPT直播播放控制类
 */

public class LecturePlayerController extends EmptyPlayerListener {
    /**
     * Counts errors other than -2 and -2008, and nothing else resets it, so the player is released
     * on the 4th such error, then again on the 8th, and so on.
     */
    private int errorCount  = 0;
    /**
     * True after onPrepared, onStart or the end of buffering, and false after a pause, a suspend,
     * the start of buffering or a release; sendPptStamp reads it.
     */
    private boolean playing = false;
    private final RtcLecturePptsView pptsView;
    private final RtcUserVideoView userVideoView;
    private final Context context;
    private AudioLiveData liveData;
    /**
     * Null until the first play(); releasePlayer keeps the reference, so later calls reuse the
     * same object.
     */
    public IjkVideoView videoView;

    public LecturePlayerController(RtcLecturePptsView pptsView) {
        this.pptsView = pptsView;
        this.userVideoView = pptsView.userVideoView;
        this.context = pptsView.getContext();
    }

    @Override
    public void onSuspend(VideoPlayer mp) {
        playing = false;
        pptsView.controlView.setVisibility(View.GONE);
        if (!pptsView.isDescVisible()) {
            pptsView.pptIcon.setVisibility(View.VISIBLE);
        }
        StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveData.lectureId, System.currentTimeMillis(), 0);
    }

    @Override
    public void onInfo(VideoPlayer mp, int what, int extra) {
        // 701：开始缓冲；702：缓冲结束
        if (what == 701) {
            playing = false;
            if (!pptsView.isDescVisible()) {
                pptsView.controlView.setVisibility(View.VISIBLE);
            }
            pptsView.pptIcon.setVisibility(View.GONE);
        } else if (what == 702) {
            playing = true;
            pptsView.jumpToNearestStamp(false);
            pptsView.controlView.setVisibility(View.GONE);
            pptsView.pptIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepared(VideoPlayer mp) {
        playing = true;
        pptsView.jumpToNearestStamp(false);
        pptsView.userVideoView.setVisibility(View.VISIBLE);
        pptsView.controlView.setVisibility(View.GONE);
        pptsView.pptIcon.setVisibility(View.GONE);
    }

    @Override
    public void onPause(VideoPlayer mp) {
        playing = false;
        pptsView.controlView.setVisibility(View.GONE);
        pptsView.pptIcon.setVisibility(View.VISIBLE);
        StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveData.lectureId, System.currentTimeMillis(), 0);
    }

    @Override
    public void onStart(VideoPlayer mp) {
        playing = true;
        pptsView.controlView.setVisibility(View.GONE);
        pptsView.pptIcon.setVisibility(View.GONE);
        StatsManager.getInstance().onTriggerEvent(
                "video-play", liveData.lectureId, true);
        StatsManager.getInstance().onBeginMediaEvent("live-video-suspend", liveData.lectureId, System.currentTimeMillis(), 0);

    }

    @Override
    public void onError(VideoPlayer mp, int what, int extra) {
        // Only this branch ends the stats media event; the counting branch below does not.
        if (what == -2 || what == -2008) {
            // 这两种错误直接释放播放器
            pptsView.controlView.setVisibility(View.GONE);
            if (!pptsView.isDescVisible()) {
                pptsView.pptIcon.setVisibility(View.VISIBLE);
            }
            releasePlayer();
            StatsManager.getInstance().onEndMediaEvent("live-video-suspend", liveData.lectureId, System.currentTimeMillis(), 0);
            playing = false;
        } else {
            ++errorCount;
            // 其他错误累计超过3次后释放播放器
            if (errorCount > 3) {
                releasePlayer();
                playing = false;
                pptsView.controlView.setVisibility(View.GONE);
                if (!pptsView.isDescVisible()) {
                    pptsView.pptIcon.setVisibility(View.VISIBLE);
                }
                errorCount = 0;
            }
        }
    }

    @Override
    public void onLoading(VideoPlayer mp) {
        pptsView.controlView.setVisibility(View.VISIBLE);
        pptsView.pptIcon.setVisibility(View.GONE);
    }

    /**
     * 播放直播视频
     */
    public void play(AudioLiveData liveData) {
        this.liveData = liveData;
        pptsView.pptIcon.setVisibility(View.VISIBLE);
        pptsView.controlView.setVisibility(View.GONE);

        // When the view is locked the video goes into the main container, otherwise into the small
        // user video placeholder.
        ViewGroup layer = pptsView.locked ? pptsView.videoContainer :
                pptsView.userVideoView.placeholderLayer;
        // 容器中已有videoView时复用它
        if (layer.getChildCount() > 0) {
            View child = layer.getChildAt(0);
            if (child instanceof IjkVideoView) {
                videoView = (IjkVideoView) child;
            } else {
                layer.removeAllViews();
            }
        }
        if (videoView == null) {
            videoView = new RtcLiveVideoView(context);
            videoView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A reused view is already a child, so adding it only to an empty layer avoids adding the
        // same view twice.
        if (layer.getChildCount() == 0) {
            layer.addView(videoView);
        }
        videoView.setVideoListener(this);
        videoView.setPlayerConfig(new PlayerOptions.Builder().setMaxRetryTimes(3).build());
        videoView.setUrl(liveData.url);
        videoView.start();

        // The lambda captures this call's liveData, so tapping the icon restarts the same stream.
        pptsView.pptIcon.setOnClickListener(v -> onPlayClick(liveData, v));
        videoView.setOnClickListener(this::onVideoClick);
    }

    /**
     * 开始或继续播放
     */
    private void onPlayClick(AudioLiveData liveData, View v) {
        // play() runs here only while no video view has been set up; after that a tap just calls
        // start() on the existing view.
        if (videoView == null) {
            play(liveData);
        } else {
            videoView.start();
        }
    }

    private void onVideoClick(View v) {
        if (pptsView.getPptOperListener() != null) {
            pptsView.getPptOperListener().onPptCoverClick();
        }
    }

    /**
     * 在播放状态下接收PPT控制指令
     */
    public void sendPptStamp(PptStampEntity entity) {
        // Stamps that arrive while paused or buffering are discarded rather than queued;
        // onPrepared and the end of buffering resync the slides through jumpToNearestStamp.
        if (playing) {
            pptsView.setPptEntity(entity);
        }
    }

    /**
     * 释放播放组件
     */
    public void releasePlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release();
        }
    }

}
