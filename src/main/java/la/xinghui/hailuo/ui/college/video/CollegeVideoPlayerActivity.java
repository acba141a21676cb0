/*
 * Hosts a video player above a comment list for one college chapter. onPostInit reads the play
 * list and chapter id from the intent, falling back to the chapterId query parameter. initPlayer
 * then sets up the player and controller, and initListeners wires refresh, paging and the header
 * before onRetry asks the presenter to load the chapter. The presenter writes postId, classId and
 * currentVideo back into this activity and calls loadVideo, addComment and removeComment. Picking
 * another video from the controller replays it, and the chapter is reloaded only when that video
 * belongs to a different chapter.
 */
package la.xinghui.hailuo.ui.college.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.obleto.imageselector.ImageSelector;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.databinding.college.video.CollegeVideoPlayerActiviyBinding;
import la.xinghui.hailuo.entity.event.college.CollegeMainRefreshDataEvent;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.hailuo.filedownload.entity.DownloadInfo;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.ui.post.comment.CommentItemAdapter;
import la.xinghui.hailuo.ui.post.view.AddTopicCommentDialog;
import la.xinghui.hailuo.ui.view.chapter.ChapterVideoController;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.util.DownloadStatusUtil;
import la.xinghui.hailuo.util.VideoDownloadUtils;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.hailuo.videoplayer.player.PlayerOptions;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;

public class CollegeVideoPlayerActivity extends BaseDataBindingActivity<CollegeVideoPlayerActiviyBinding, CollegeVideoPresenter> implements
        CommentItemAdapter.CommentActionListener{
    RecyclerView commentList;
    PtrClassicFrameLayout commentRefreshLayout;
    LoadingLayout loadingLayout;
    IjkVideoView videoView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView durationView;
    private TextView metaButton;
    private ChapterVideoController playerController;
    /**
     * Id of the chapter's comment post. The presenter sets it from the chapter response, and
     * comment paging and the comment dialog use it. It stays null until the first chapter load
     * succeeds.
     */
    protected String postId;
    protected CommentItemAdapter commentItemAdapter;
    protected RecyclerAdapterWithHF commentAdapter;
    private View headerView;
    protected AddTopicCommentDialog commentDialog;
    /**
     * Comes from the intent or the chapterId query parameter. playVideo replaces it when the
     * selected video belongs to another chapter.
     */
    protected String chapterId;
    /**
     * Null when the activity was opened with only a chapter id; the presenter then takes the video
     * from the chapter response.
     */
    protected VideoPlayList playList;
    protected VideoView currentVideo;
    /**
     * Set from the chapter summary; when it is non-null at destroy time a
     * CollegeMainRefreshDataEvent is posted.
     */
    protected String classId;
    /**
     * Subscription to the download state of the video now shown; bindVideoInfo disposes it before
     * subscribing for the next video.
     */
    private Disposable downloadStateDisposable;

    private void initPlayer() {
        playerController = new ChapterVideoController(this);
        playerController.setPlayList(playList);
        playerController.setOnBackListener(this::finish);

        playerController.setOnSelectedVideoListener((view,position)->{
            onVideoSelected(view,position);
        });

        // The stored setting is in minutes with a default of 2, so the buffer duration is 2 * 60 *
        // 1000 = 120000 ms.
        int delay = AppPreferences.createDefault(context).getInt("playbackMinsPeriod", 2) * 60 * 1000;

        PlayerOptions.Builder builder = new PlayerOptions.Builder();
        builder.setKeepAlive(true);
        builder.setBufferDuration(delay);
        videoView.setPlayerConfig(builder.build());
        videoView.setVideoController(playerController);
        videoView.setHeaders(RestClient.buildRequestHeaders());
        // initListeners runs initHeaderView, which assigns the header text views. loadVideo below
        // writes into those views through bindVideoInfo, so this call has to come first.
        initListeners();
        // Without a play list the first video comes from the chapter response instead, and the
        // presenter calls loadVideo there.
        if (playList != null) {
            loadVideo();
        }
    }
    /**
     * The header is inflated once and reused; the view lookups run on every call and overwrite the
     * same fields.
     */
    private void initHeaderView(){
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.college_chapter_header_view, null);
        }
        titleView = (TextView) headerView.findViewById(R.id.title);
        subtitleView = (TextView) headerView.findViewById(R.id.subtitle);
        durationView = (TextView) headerView.findViewById(R.id.duration);
        metaButton = (TextView) headerView.findViewById(R.id.download_icon_view);

        TextView interpLabel=headerView.findViewById(R.id.interpreter_want_msg);
    }
    private void initListeners() {
        loadingLayout.setOnReloadListener(view -> onReload(view));
        // Pull-to-refresh reloads the whole chapter, which resets the presenter's paging offset
        // and replaces the comment list.
        commentRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().loadChapter();
            }
        });
        // Load-more appends the next comment page, starting from the offset the presenter kept
        // from its last response.
        commentRefreshLayout.setLoadMoreHandler(() -> onLoadMore());
        commentList.setLayoutManager(new LinearLayoutManager(context));
        // Header rows get a divider of size and colour 0, so only comment rows are separated by a
        // 0.8 dp line.
        commentList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).sizeProvider((position,parent)->dividerSize(position,parent)).colorProvider((position,parent)->dividerColor(position,parent)).build());
        commentItemAdapter = new CommentItemAdapter(context, null);
        commentItemAdapter.setListener(this);
        // The wrapper puts header positions ahead of comment items, so comment positions are
        // offset by getHeaderCount().
        commentAdapter = new RecyclerAdapterWithHF(commentItemAdapter);
        initHeaderView();
        commentAdapter.addHeader(headerView);
        commentList.setAdapter(commentAdapter);
        // If neither the intent nor the query parameter gave a chapter id, no load is started
        // here.
        if (chapterId != null) {
            onRetry();
        }
    }

    private void onVideoSelected(VideoView video, int position){
        playList.playIndex = position;
        playVideo(video, position);
    }

    private void onReload(View view) {
        onRetry();
    }

    private void onLoadMore() {
        getViewModel().loadComments();
    }

    private int dividerSize(int position, RecyclerView parent){
        return commentAdapter.isHeader(position) ? 0 : PixelUtils.dp2px(0.8f);
    }

    private int dividerColor(int position, RecyclerView parent){
        return commentAdapter.isHeader(position) ? 0 : getResources().getColor(R.color.Y13);
    }

    /**
     * The progress text stays empty unless the download info carries a status. Once the flag
     * reports COMPLETED, the play source is set again, but only while the player is not playing,
     * so a running playback is not touched.
     */
    private void onDownloadState(VideoView video, DownloadInfo downloadInfo) throws Exception {
        String progress = "";
        if (downloadInfo != null && downloadInfo.getStatus() != null) {
            progress = downloadInfo.getStatus().getPercent();
        }
        DownloadStatusUtil.applyDownloadStateWithColor(metaButton, downloadInfo.getFlag(), progress);
        if (downloadInfo.getFlag() == DownloadFlagUtils.COMPLETED && !videoView.isPlaying()) {
            VideoDownloadUtils.setPlaySource(context, videoView, video);
        }
    }

    private void onMetaClick(VideoView video, View view) {
        // 下载
        DownloadMapper.downloadVideo(this, video, 5);
    }
    /**
     * These two extra keys must match the ones onPostInit reads.
     */
    public static void start(Context context, String chapterId, VideoPlayList videoPlayList){
        Intent intent = new Intent(context, CollegeVideoPlayerActivity.class);
        intent.putExtra("VIDEO_DATA_KEY", videoPlayList);
        intent.putExtra("CHAPTER_ID", chapterId);
        context.startActivity(intent);
    }

    /**
     * Playback stops before currentVideo changes. loadVideo then rebuilds the player listeners,
     * the source and the header for the new video before replay starts it, and the controller is
     * reset last.
     */
    private void playVideo(VideoView video, int position) {
        videoView.stopPlayback();
        currentVideo = video;
        playList.playIndex = position;

        loadVideo();
        videoView.replay(true);

        playerController.reset();

        // The chapter id is derived from the video id. The chapter and its comments are reloaded
        // only when that id differs, so switching between videos of one chapter keeps the loaded
        // comments.
        String cid = VideoView.extractId(video.videoId);
        if (!cid.equals(chapterId)) {
            chapterId = cid;
            getViewModel().loadChapter();
        }
    }
    @Override
    public void onReplyRemoved(CommentView commentView, ReplyView replyView, int position) {
        //展示删除dialog
        getViewModel().confirmDeleteReply(commentView, replyView, position);
    }

    @Override
    public void onPostInit() {
        // The play list extra may be absent; currentVideo is then left for the presenter to fill.
        if (getIntent() != null) {
            playList = getIntent().getParcelableExtra("VIDEO_DATA_KEY");
            if (playList != null) {
                currentVideo = playList.currentVideo();
            }
            chapterId = getIntent().getStringExtra("CHAPTER_ID");
            // The inherited queryParams is the fallback when the chapter id was not passed as an
            // extra.
            if (chapterId == null) {
                chapterId = queryParams.get("chapterId");
            }
        }
        initPlayer();
    }


    @Override
    public void initView() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.black));
        StatusBarUtils.setLightMode(this, false);
        videoView = getBinding().videoView;
        commentList = getBinding().recyclerView;
        commentRefreshLayout = getBinding().refreshLayout;
        loadingLayout = getBinding().loadingLayout;
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        // Height is width divided by 16/9. A 1080 px wide screen gives 1080 / 1.7777778 = 607.5,
        // which the cast truncates to 607 px.
        layoutParams.height = (int)(ScreenUtils.getScreenWidth(context) / 1.7777778F);
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * This callback goes to likeComment, which does nothing for a comment that is already liked.
     */
    @Override
    public void onReplyButtonClick(CommentView commentView) {
        getViewModel().likeComment(commentView);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_college_video;
    }


    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }
    /**
     * Searches the adapter's data for the comment id and appends the reply to the first match. An
     * unknown id or a missing adapter leaves everything unchanged.
     */
    public void addReplyToComment(String id, ReplyView replyView) {
        if (commentItemAdapter != null) {
            for (CommentView commentView : commentItemAdapter.getDatas()) {
                if (commentView.commentId.equals(id)) {
                    commentView.addReply(replyView);
                    return;
                }
            }
        }
    }

    /**
     * A new comment goes to item 0. Scrolling to getHeaderCount() shows it as the first row under the
     * header.
     */
    public void addComment(CommentView commentView) {
        commentItemAdapter.addItem(0,commentView);
        if (commentList.getLayoutManager() != null) {
            commentList.getLayoutManager().scrollToPosition(commentAdapter.getHeaderCount());
        }
        // The footer uses the presenter's hasMore, which loadChapter sets.
        commentRefreshLayout.loadMoreComplete(getViewModel().hasMore);
    }
    /**
     * The loading state shows until the presenter's chapter callback switches it to Success or
     * Error.
     */
    @Override
    protected void onRetry() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        getViewModel().loadChapter();
    }

    /**
     * When the last comment is removed, the footer switches to the empty-list text.
     */
    public void removeComment(CommentView commentView) {
        commentItemAdapter.removeItem(commentView);
        if(commentItemAdapter.getItemCount()==0){
            getViewModel().updateEmptyState(true);
        }
    }
    /**
     * With an empty body the base version does not run; the status bar colours set in initView
     * stay in effect.
     */
    @Override
    protected void initStatusBar() {
        //不重写父类的方法
    }

    /**
     * Each call ends the previous video's status subscription, adds a new one to disposables and
     * replaces the click handler so it targets this video.
     */
    protected void bindVideoInfo(VideoView video) {
        titleView.setText(video.title);
        durationView.setText("时长：" + DateUtils.getDurationStr(video.video.getSecDuration()));
        // The download button is shown only when the video has a meta key URL.
        if (TextUtils.isEmpty(video.video.getMetaKeyUrl())) {
            metaButton.setVisibility(View.GONE);
        } else {
            metaButton.setVisibility(View.VISIBLE);
        }
        //绑定文件状态
        if (downloadStateDisposable != null) {
            downloadStateDisposable.dispose();
        }
        Disposable disposable = DownloadMapper.getDownloadManager(context)
                .observeDownload(video.videoId)
                .subscribe((downloadInfo) -> onDownloadState(video, downloadInfo));
        downloadStateDisposable = disposable;
        // The same subscription is also kept in the shared disposables collection.
        disposables.add(disposable);
        // The click handler is replaced on each bind, so a tap downloads the video now shown.
        metaButton.setOnClickListener(v -> onMetaClick(video, v));
    }
    /**
     * Each call creates new listeners bound to currentVideo, so currentVideo must already hold the
     * video about to play.
     */
    protected void setupPlayerListeners() {
        videoView.setVideoListener(new VideoPlaybackStatsListener(context, videoView,  currentVideo));
        videoView.setVideoProgressListener(new VideoProgressListener(currentVideo));
        videoView.setVideoStatsListener(new VideoSuspendStatsListener(context, currentVideo));
    }

    protected void setSubtitle(String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        }
    }

    /**
     * Needs a non-null currentVideo and the header views from initHeaderView. It is called from
     * initPlayer, from playVideo, and from the presenter's chapter callback when there is no play
     * list.
     */
    protected void loadVideo() {
        setupPlayerListeners();

        FrescoLoader.with(this).actualScaleType(ImageView.ScaleType.FIT_CENTER).load(currentVideo.cover.url).placeholder(R.color.black)
                .into(playerController.getThumb());
        playerController.setTitle(currentVideo.title);
        VideoDownloadUtils.setPlaySource(context, videoView, currentVideo);
        bindVideoInfo(currentVideo);
    }
    @Override
    public void onDeleteComment(CommentView comment) {
        getViewModel().confirmDeleteComment(comment);
    }
    /**
     * Only a successful image selector result is handled. The chosen files reach the comment
     * dialog only while it is showing, and other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ImageSelector.REQUEST_CODE:
                    if (data == null) {
                        return;
                    }
                    if (commentDialog != null && commentDialog.isShowing()) {
                        commentDialog.setImageFiles(data.getStringArrayListExtra("extra_result_items"));
                    }
                    break;
            }
        }
    }

    /**
     * The player is stopped and released, a refresh event is posted when a class id was loaded,
     * and the activity is unregistered from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release();
        }
        if (classId != null) {
            //刷新界面
            EventBus.getDefault().post(new CollegeMainRefreshDataEvent());
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back key is first offered to the video view. Only when that returns false does the
     * activity handle back itself, and either way the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!videoView.onBackPressed()) {
                super.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The draft text, the target comment id and the hint are stored in the presenter before the
     * dialog opens. A non-empty id makes the presenter submit a reply rather than a new comment,
     * and dismissing the dialog clears all three.
     */
    @Override
    public void onReplyTo(View v, String comment, String id, String hint) {
        //回复评论
        getViewModel().draftContent = comment;
        getViewModel().replyCommentId = id;
        getViewModel().draftHint = hint;
        getViewModel().showCommentDialog(v);
    }
}
