/*
 * Shows a lecture's replay videos in a pull-to-refresh list above an IjkVideoView player, loading
 * them from the lecture service by the lectureId query parameter. onCreate builds the views and,
 * when lectureId is present, goes through onRetry to loadPlaybacks, whose result handlePlaybacks
 * uses to fill the adapter, build the VideoPlayList shared with the controller and prepare the
 * first video. List clicks and the controller's video picker both go through playVideo. The shared
 * playingIndex records which adapter item is flagged as playing, and it is kept across refreshes.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.databinding.LectureVideoPlayItemBinding;
import la.xinghui.hailuo.entity.response.lecture.GetPlaybacksResponse;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.video.VideoPlaybackStatsListener;
import la.xinghui.hailuo.ui.college.video.VideoProgressListener;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.chapter.ChapterVideoController;
import la.xinghui.hailuo.util.VideoDownloadUtils;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class VideoPlayListActivity extends BaseActivity {
    private SingleBindAdapter<VideoView,LectureVideoPlayItemBinding> adapter;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private RecyclerAdapterWithHF headerAdapter;
    private String lectureId;
    private ChapterVideoController playerController;
    private IjkVideoView player;
    private VideoView currentVideo;
    private VideoPlayList playList;
    /**
     * -1 means no item has been flagged yet; every path that changes the playing item clears the
     * flag at this index before setting the new one.
     */
    private int playingIndex=-1;

    private void initRecycler() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPlaybacks();
            }
        });
        // Items can only be clicked after handlePlaybacks has filled the adapter, so playList
        // already exists when playVideo writes its playIndex.
        adapter = new SingleBindAdapter<VideoView, LectureVideoPlayItemBinding>(R.layout.lecture_video_play_list_item, new ArrayList<>()) {
            @Override
            public void convert(VideoView item, int position, LectureVideoPlayItemBinding binding, BaseBindViewHolder<LectureVideoPlayItemBinding> holder) {
                binding.setVideoView(item);
            }
            @Override
            public void onItemClick(View view, VideoView item, int position) {
                playVideo(item,position);
                // With item 2 playing and item 5 clicked, item 2 is set false, item 5 true, and
                // playingIndex becomes 5.
                if(playingIndex!=-1){
                    getItem(playingIndex).setPlaying(false);
                }
                item.setPlaying(true);
                playingIndex=position;
            }
        };
        // The RecyclerView shows the header/footer wrapper, while list data go into the inner
        // adapter.
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.common_divider)
                .marginResId(R.dimen.common_medium_margin, R.dimen.common_medium_margin)
                .colorResId(R.color.common_divider_color)
                .build());
        recyclerView.setAdapter(headerAdapter);
    }

    private void initPlayer() {
        playerController = new ChapterVideoController(this);
        playerController.setOnBackListener(() -> this.finish());
        // Picks from the controller's own list are routed to onVideoSelected so the list's playing
        // flag stays in step with the player.
        playerController.setOnSelectedVideoListener((view, position) -> {
            onVideoSelected(view, position);
        });
        player.setVideoController(playerController);
        // Video requests reuse the API client's request headers.
        player.setHeaders(RestClient.buildRequestHeaders());
    }

    private void initViews(){
        player=findViewById(R.id.player);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        loadingLayout=findViewById(R.id.loading_layout);
        HeaderLayout headerView = findViewById(R.id.header_layout);
        // The reload action on the error and empty states runs the same load as the first start.
        loadingLayout.setEmptyDescText("还没有回放视频").setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View view) {
                onRetry();
            }
        });
        initPlayer();
        initRecycler();
    }

    /**
     * Left empty so the status bar is set only by the direct StatusBarUtils calls in onCreate.
     */
    @Override
    protected void setStatusBarLightMode(boolean darkMode) {
    }

    private void onVideoSelected(VideoView video, int position) {
        playList.playIndex = position;
        playVideo(video,position);
        if(playingIndex!=-1){
            adapter.getItem(playingIndex).setPlaying(false);
        }
        adapter.getItem(position).setPlaying(true);
        playingIndex=position;
    }

    private void handlePlaybacks(GetPlaybacksResponse response) throws Exception {
        refreshLayout.refreshComplete();
        List<VideoView> list = response.list;
        // An empty result builds an empty play list and leaves the adapter data, currentVideo and
        // player as they were.
        if(list == null || list.isEmpty()){
            loadingLayout.setStatus(1);
            playList = new VideoPlayList();
            playList.videoList=new ArrayList<>();
            playList.playIndex=0;
        }else {
            adapter.setDatas(response.list);
            playList = new VideoPlayList();
            playList.videoList = response.list;
            // Keeps the position across a refresh while it still fits: playing index 3 with a new
            // list of 5 stays 3, but with a list of 2 it falls back to 0.
            if (this.playingIndex >= 0 && playingIndex < playList.videoList.size()) {
                playList.playIndex = this.playingIndex;
            } else {
                playList.playIndex = 0;
            }
            currentVideo = playList.currentVideo();
            adapter.getItem(playList.playIndex).setPlaying(true);
            playingIndex = playList.playIndex;
            // Sets title, listeners and source without starting; only playVideo calls startPlay.
            updatePlayback();
            loadingLayout.setStatus(0);
        }
        // Done in both branches, so the controller always holds the play list from the latest
        // response.
        playerController.setPlayList(playList);
    }

    private void playVideo(VideoView video, int position) {
        // currentVideo must be set before updatePlayback, because the listeners, title and play
        // source are all read from it.
        player.stopPlayback();
        this.currentVideo = video;
        playList.playIndex=position;
        updatePlayback();
        player.startPlay(true);
    }

    private void loadPlaybacks() {
        // io_main runs the request off the main thread and delivers results on it; addDisposable
        // hands the subscription to the base activity.
        addDisposable(RestClient.getInstance().getLectureService().listPlayBacks(lectureId).compose(RxUtils.io_main()).subscribe(response -> {
            handlePlaybacks(response);
        }, new ErrorAction(context, false) {
            @Override
            public void onError(Throwable ex) {
                // Ends the pull-to-refresh indicator on failure too, then shows loading status 2.
                refreshLayout.refreshComplete();
                loadingLayout.setStatus(2);
            }
        }));
    }

    protected void bindPlayerListeners() {
        // New listeners are made for each video and hold the currentVideo of the moment, so this
        // must run after currentVideo changes.
        player.setVideoListener(new VideoPlaybackStatsListener(context, player, currentVideo));
        player.setVideoProgressListener(new VideoProgressListener(currentVideo));
    }

    protected void updatePlayback() {
        bindPlayerListeners();
        playerController.setTitle(currentVideo.title);
        VideoDownloadUtils.setPlaySourceOnline(context, player, currentVideo, true);
        playerController.reset();
    }


    @Override
    protected void parseIntentData(Intent intent) {
        super.parseIntentData(intent);
        // If the query has no lectureId, onCreate skips loading and the list stays unfilled.
        lectureId=queryParams.get("lectureId");
    }

    @Override
    protected void onRetry() {
        // Status 4 is set before each request, both on first start and on reload.
        loadingLayout.setStatus(4);
        loadPlaybacks();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_list);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.black));
        StatusBarUtils.setLightMode(this, false);
        initViews();
        if(lectureId !=null) {
            onRetry();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        player.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets the first chance to handle back; only when it returns false does the
        // activity's back run, and the key is consumed either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if(!player.onBackPressed())
                super.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
