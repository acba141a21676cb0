package la.xinghui.hailuo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.event.lecture.RefreshVideoProgressEvent;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.videoplayer.constants.ErrorCodes;
import la.xinghui.hailuo.videoplayer.listener.EmptyPlayerListener;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.hailuo.videoplayer.player.VideoPlayer;
import la.xinghui.repository.repo.AudioListenProgressRepository;

/**
 * Video player (nothing in the app starts it: started here with its extras): over mobile data it
 * waits for the user's consent; a video the server cannot give ends in the player's retry state; closing
 * reports the progress refresh for the "ID" extra; a video without album keeps its progress; a failed video
 * is not reopened once the player is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class YjVideoPlayerActivityTest {
    private final List<RefreshVideoProgressEvent> refreshes = new ArrayList<>();

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /** The consent is kept for the app's run; each case starts from a user who has not given it. */
    @After
    public void forgetConsent() {
        ErrorCodes.mobileDataAllowed = false;
    }

    @Subscribe
    public void onEvent(RefreshVideoProgressEvent event) {
        refreshes.add(event);
    }

    @Test
    public void waitsForConsentFailsGracefullyAndReportsProgressOnClose() {
        AppRun.signIn();
        AppRun.bindOwnServices();
        VideoPlayList list = new VideoPlayList();
        list.videoList = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            VideoView video = new VideoView();
            video.videoId = "v" + i;
            video.title = "第" + i + "讲 债券入门";
            video.video = new YJFile();
            video.video.url = AppRun.server().baseUrl() + "/img/missing" + i + ".mp4";
            video.cover = YJFile.createFromImage(AppRun.server().baseUrl() + "/img/cover1.png");
            list.videoList.add(video);
        }
        Intent intent = new Intent(AppRun.app(), YjVideoPlayerActivity.class)
                .putExtra("VIDEO_DATA_KEY", list).putExtra("ID", "album1");
        ActivityController<YjVideoPlayerActivity> controller = Robolectric.buildActivity(YjVideoPlayerActivity.class, intent).setup();
        Activity player = controller.get();
        View root = player.getWindow().getDecorView();
        IjkVideoView videoView = player.findViewById(R.id.mVideoView);
        AppRun.run(500);
        assertTrue(AppRun.texts(root).contains("您正在使用移动网络"));

        AppRun.viewWithText(root, "继续播放").performClick();
        assertTrue(AppRun.runUntil(15000, videoView::isInErrorState));
        assertTrue(AppRun.texts(root).contains("播放出错了"));

        EventBus.getDefault().register(this);
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        assertEquals("album1", refreshes.get(0).id);
    }

    /** A video listed without an album plays to its end, and its progress is kept. */
    @Test
    public void videoWithoutAlbumKeepsItsProgress() {
        AppRun.bindOwnServices();
        Robolectric.buildActivity(YjVideoPlayerActivity.class, new Intent(AppRun.app(), YjVideoPlayerActivity.class)
                .putExtra("VIDEO_DATA_KEY", oneVideo(new File("stubs/server/data/img/audio1.wav").getAbsolutePath()))).setup();
        assertTrue(AppRun.runUntil(15000, () -> new AudioListenProgressRepository().getProgress("v1") == 0));
    }

    /** A video that failed over the network is not opened again once the player is closed. */
    @Test
    public void aClosedPlayerDoesNotReopenAFailedVideo() {
        AppRun.bindOwnServices();
        // Mobile data was allowed before (the first case asks for it by a tap).
        ErrorCodes.mobileDataAllowed = true;
        ActivityController<YjVideoPlayerActivity> controller = Robolectric.buildActivity(YjVideoPlayerActivity.class,
                new Intent(AppRun.app(), YjVideoPlayerActivity.class)
                        .putExtra("VIDEO_DATA_KEY", oneVideo(AppRun.server().baseUrl() + "/img/missing1.mp4"))).setup();
        IjkVideoView videoView = controller.get().findViewById(R.id.mVideoView);
        int[] errorsAndOpens = new int[2];
        videoView.setVideoListener(new EmptyPlayerListener() {
            @Override
            public void onError(VideoPlayer player, int what, int extra) {
                errorsAndOpens[0]++;
            }

            @Override
            public void onPlayerCreated(VideoPlayer player) {
                errorsAndOpens[1]++;
            }
        });
        assertTrue(AppRun.runUntil(15000, () -> errorsAndOpens[0] > 0));

        controller.pause().stop().destroy();
        int opens = errorsAndOpens[1];
        AppRun.run(3000);
        assertEquals(opens, errorsAndOpens[1]);
    }

    /** A play list of one video, "v1", at the given address. */
    private static VideoPlayList oneVideo(String url) {
        VideoPlayList list = new VideoPlayList();
        list.videoList = new ArrayList<>();
        VideoView video = new VideoView();
        video.videoId = "v1";
        video.title = "第1讲 债券入门";
        video.video = new YJFile();
        video.video.url = url;
        video.cover = YJFile.createFromImage(AppRun.server().baseUrl() + "/img/cover1.png");
        list.videoList.add(video);
        return list;
    }
}
