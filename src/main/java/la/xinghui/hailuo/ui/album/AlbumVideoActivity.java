/*
 * Plays one video from an album playlist and shows its title, duration, cover, download state and
 * a short list of album questions. The start method packs the playlist and a download flag into an
 * Intent. onCreate reads them back, then setupViews sizes the player and builds the controller
 * before bindVideoInfo fills in the current video. Picking another video from the controller goes
 * through playVideo, which releases the player, swaps the current videoView and rebinds, so the
 * download subscription and question list are refreshed for each video. EventBus question events,
 * registered for the activity's lifetime, keep the list and count in step without a reload.
 */
package la.xinghui.hailuo.ui.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.album.QuestionUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionSummaryView;
import la.xinghui.hailuo.entity.ui.album.response.GetSummaryListResponse;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.filedownload.entity.DownloadInfo;
import la.xinghui.hailuo.ui.album.adapter.AlbumSummaryQuestionAdapter;
import la.xinghui.hailuo.ui.album.question.AddQaActivity;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.video.VideoProgressListener;
import la.xinghui.hailuo.ui.college.video.VideoPlaybackStatsListener;
import la.xinghui.hailuo.ui.view.chapter.ChapterVideoController;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.util.DownloadStatusUtil;
import la.xinghui.hailuo.util.VideoDownloadUtils;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumVideoActivity extends BaseActivity {

    @BindView(R.id.video_player)
    IjkVideoView videoPlayer;

    @BindView(R.id.video_title_tv)
    TextView videoTitleTv;

    @BindView(R.id.video_duration_tv)
    TextView videoDurationTv;


    @BindView(R.id.question_label_tv)
    TextView questionLabelTv;

    @BindView(R.id.question_count)
    TextView questionCount;

    @BindView(R.id.qa_view)
    RoundLinearLayout qaView;
    @BindView(R.id.rePostQaHeader)
    RelativeLayout rePostQaHeader;
    @BindView(R.id.desc_close_img)
    ImageView descCloseImg;
    @BindView(R.id.course_desc_tv)
    TextView courseDescTv;
    @BindView(R.id.view_point_rule)
    TextView viewPointRule;
    @BindView(R.id.ll_desc_tvs)
    LinearLayout llDescTvs;
    @BindView(R.id.rre_desc)
    RoundRelativeLayout rreDesc;
    @BindView(R.id.question_rv)
    RecyclerView questionRv;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.ll_questions_info)
    LinearLayout llQuestionsInfo;
    @BindView(R.id.ll_desc_icons)
    ImageView llDescIcons;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.fl_view_more)
    FrameLayout flViewMore;
    @BindView(R.id.download_tv)
    TextView downloadTv;

    private ChapterVideoController videoController;
    /**
     * playIndex selects the current entry and currentVideo() reads from it, so playIndex and
     * videoView must be changed together.
     */
    private VideoPlayList playList;
    /**
     * Video currently bound; the download, question and playback-stats code all read it, so it
     * must be updated before bindVideoInfo runs.
     */
    private VideoView videoView;
    /**
     * Comes from the intent and defaults to true when the extra is absent; when false, the
     * download button only shows a toast.
     */
    private boolean canDownload;
    /**
     * Taken from the last question-list response, so it stays false until a load succeeds.
     */
    private boolean isSubscribed;

    private AlbumApiModel albumApiModel;

    /**
     * Null until the first question load succeeds; question events that add an item are ignored
     * while it is null.
     */
    private GetSummaryListResponse summaryListResponse;
    private AlbumSummaryQuestionAdapter summaryAdapter;
    /**
     * Holds only the current video's download subscription, kept apart so it can be disposed when
     * the video changes, even though the shared disposables set also holds it.
     */
    private Disposable downloadDisposable;


    /**
     * Scans the adapter in order and returns the position of the first question with this id, or
     * -1; questionId must be non-null because equals is called on it.
     */
    private int findQuestionIndex(String questionId) {
        int size = summaryAdapter.getItemCount();
        for (int i = 0; i < size; i++) {
            AlbumQuestionSummaryView q = summaryAdapter.getItem(i);
            if (questionId.equals(q.questionId)) {
                return i;
            }
        }
        return -1;
    }


    private void setupViews() {
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        // Gives a 16:9 frame from the screen width: a 1080-pixel-wide screen gives 1080 / (16/9) =
        // 607.5, which is truncated to 607.
        params.height = (int) (ScreenUtils.getScreenWidth(context) / (16.0f / 9));
        videoPlayer.setLayoutParams(params);

        // The controller gets the playlist before it is attached, and bindVideoInfo loads the
        // cover into its thumbnail view, so it must exist before that call.
        videoController = new ChapterVideoController(this);
        videoController.setPlayList(playList);
        videoController.setOnBackListener(() -> finish());
        videoController.setOnSelectedVideoListener((v, position) -> onVideoSelected(v, position));
        videoPlayer.setVideoController(videoController);
        bindVideoInfo();
        questionRv.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the list moves with the enclosing NestedScrollView instead of
        // scrolling on its own.
        questionRv.setNestedScrollingEnabled(false);
        // Starts empty; loadQuestions fills it once the server answers.
        summaryAdapter = new AlbumSummaryQuestionAdapter(context, new ArrayList<>());
        questionRv.setAdapter(summaryAdapter);

        if (albumApiModel.isShowScholarRule()) {
            rreDesc.setVisibility(View.VISIBLE);
        } else {
            rreDesc.setVisibility(View.GONE);
        }
        descCloseImg.setOnClickListener(view -> onCloseDescClick(view));
        viewPointRule.setOnClickListener(view -> onViewPointRuleClick(view));
    }


    private void parseIntentData() {
        // Uses the same extra keys that start writes; both the current video and the album id for
        // the API model come from the playlist.
        if (getIntent() != null) {
            playList = getIntent().getParcelableExtra("VIDEO_DATA_KEY");
            canDownload = getIntent().getBooleanExtra("CAN_DOWNLOAD_KEY", true);
            videoView = playList.currentVideo();
            albumApiModel = new AlbumApiModel(context, videoView.album.albumId);
        }
    }

    private void setupDownloadStatus() {
        // A video with an empty meta key URL gets no download button, but the status subscription
        // below is still made.
        if (TextUtils.isEmpty(videoView.video.getMetaKeyUrl())) {
            downloadTv.setVisibility(View.GONE);
        } else {
            downloadTv.setVisibility(View.VISIBLE);
        }
        // The previous video's subscription is disposed first so its updates stop painting this
        // video's button.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
        Disposable disposable = DownloadMapper.getDownloadManager(context).observeDownload(videoView.videoId)
                .subscribe(this::onDownloadStatus);
        downloadDisposable = disposable;
        disposables.add(disposable);
        downloadTv.setOnClickListener(view -> onDownloadClick(view));
    }

    private void onVideoSelected(VideoView v, int position) {
        playList.playIndex = position;
        playVideo(v, position);
    }

    private void onCloseDescClick(View view) {
        rreDesc.setVisibility(View.GONE);
        albumApiModel.hideScholarRule();
    }

    private void onViewPointRuleClick(View view) {
        SysUtils.sendUrlIntent(context, AppConstants.WebUrls.creditRulesUrl);
    }

    /**
     * Repaints the button on each download update; the percent text is empty when the update
     * carries no status.
     */
    private void onDownloadStatus(DownloadInfo info) throws Exception {
        String filePath = info == null || info.getStatus() == null ? "" : info.getStatus().getPercent();
        DownloadStatusUtil.applyDownloadStateWithColor(downloadTv, info.getFlag(), filePath);
        if (info.getFlag() == 9995) { //下载完成
            // After a finished download the source is swapped only while nothing is playing, so
            // current playback is not cut off.
            if (!videoPlayer.isPlaying()) {
                VideoDownloadUtils.setPlaySource(context, videoPlayer, videoView);
            }
        }
    }

    private void onDownloadClick(View view) {
        if (canDownload) {
            DownloadMapper.downloadVideo(this, videoView, 21);
        } else {
            ToastUtils.showToast(context, "本课程仅支持在线学习");
        }
    }

    private void onMoreQuestionsClick(View view) {
        // The album id is put into a query-string URL that is handed to sendUrlIntent.
        SysUtils.sendUrlIntent(context, String.format("demoapp://app.example/album_question?albumId=%s", videoView.album.albumId));
    }

    /**
     * Toggles between the question list with its "more" link and the empty-state text.
     */
    private void showQuestions(boolean hasQuestions) {
        if (hasQuestions) {
            statusTv.setVisibility(View.GONE);
            questionRv.setVisibility(View.VISIBLE);
            flViewMore.setVisibility(View.VISIBLE);
            flViewMore.setOnClickListener(view -> onMoreQuestionsClick(view));
        } else {
            statusTv.setVisibility(View.VISIBLE);
            questionRv.setVisibility(View.GONE);
            flViewMore.setVisibility(View.GONE);
            statusTv.setText("暂无提问");
        }
    }

    private void onQaClick(View view) {
        // isSubscribed mirrors the last question-list response, so before any load succeeds this
        // always takes the toast branch.
        if (isSubscribed) {
            AddQaActivity.startForAlbum(context,videoView.album.albumId);
        } else {
            ToastUtils.showToast(context,context.getResources().getString(2131821297));
        }
    }

    private void loadQuestions() {
        // The whole question block stays hidden until a response arrives, and a failed load leaves
        // it hidden.
        llQuestionsInfo.setVisibility(View.GONE);
        albumApiModel.listSummaryQuestions(new RequestInf<GetSummaryListResponse>() {
            @Override
            public void loadSuccess(GetSummaryListResponse response) {
                summaryListResponse = response;
                isSubscribed = response.isSub;
                if (summaryListResponse.questionNum > 0) {
                    questionCount.setVisibility(View.VISIBLE);
                    questionCount.setText(String.valueOf(summaryListResponse.questionNum));
                } else {
                    questionCount.setVisibility(View.GONE);
                }

                boolean hasQuestions = summaryListResponse.list != null && !summaryListResponse.list.isEmpty();
                // A null or empty list leaves the adapter's earlier items untouched and shows the
                // empty state instead.
                if (hasQuestions) {
                    summaryAdapter.setData(summaryListResponse.list);
                }
                showQuestions(hasQuestions);
                llQuestionsInfo.setVisibility(View.VISIBLE);
            }

            @Override
            public void addDispose(Disposable disposable) {
                AlbumVideoActivity.this.addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {

            }


        });
    }

    /**
     * @param canDownload  是否支持下载
     */
    public static void start(Context fromActivity, VideoPlayList playList, boolean canDownload) {
        // These keys must match the ones parseIntentData reads.
        Intent intent = new Intent(fromActivity, AlbumVideoActivity.class);
        intent.putExtra("VIDEO_DATA_KEY", playList);
        intent.putExtra("CAN_DOWNLOAD_KEY", canDownload);
        fromActivity.startActivity(intent);
    }



    private void playVideo(VideoView videoView, int playIndex) {
        // The old stream is released before the fields change; videoView and playIndex are set
        // before bindVideoInfo because it reads both.
        videoPlayer.release();
        this.videoView = videoView;
        playList.playIndex = playIndex;
        bindVideoInfo();
        // Replay and the controller reset come after bindVideoInfo, so playback starts from the
        // new source.
        videoPlayer.replay(true);
        videoController.reset();
    }

    private void bindVideoInfo() {
        // Title and duration come from playList.currentVideo(), while cover and source come from
        // videoView; callers keep both pointing at the same video.
        videoTitleTv.setText(playList.currentVideo().title);
        // When the entry has no video data the duration text is not set, so any earlier value
        // stays.
        if (playList.currentVideo().video != null) {
            videoDurationTv.setText("时长：" + DateUtils.getDurationStr(playList.currentVideo().video.getSecDuration()));
        }
        FrescoLoader.with(this).actualScaleType(ImageView.ScaleType.CENTER_CROP)
                .load(videoView.cover.url)
                .placeholder(R.color.img_placehoder_color)
                .into(videoController.getThumb());
        videoController.setTitle(videoView.title);

        videoPlayer.setHeaders(RestClient.buildRequestHeaders());
        VideoDownloadUtils.setPlaySource(context, videoPlayer, videoView);

        qaView.setOnClickListener(view -> onQaClick(view));
        // Each rebind resubscribes to this video's download state and reloads the question list.
        setupDownloadStatus();
        loadQuestions();

        // New listeners are made for each video so stats and progress are tied to the current
        // videoView.
        videoPlayer.setVideoListener(new VideoPlaybackStatsListener(context, videoPlayer, videoView));
        videoPlayer.setVideoProgressListener(new VideoProgressListener(videoView));
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class runs its
        // setup.
        autoBindService = false;
        super.onCreate(savedInstanceState);
        setContentView(2131558516);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, matching the activity's lifetime.
        EventBus.getDefault().register(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.black));
        parseIntentData();
        // Views are set up only when a playlist arrived.
        if (playList != null) {
            setupViews();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released and destroyed so its resources do not outlive the activity.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(final QuestionUpdateEvent event) {
        AlbumQuestionSummaryView question = event.questionView;
        if (question == null) {
            return;
        }
        // 0: added, 1: updated, 2: deleted
        if (event.operType == QuestionUpdateEvent.ADD) {
            // Adds are dropped until the first load succeeds, because the count lives in the
            // response.
            if (summaryListResponse == null) {
                return;
            }
            summaryListResponse.questionNum++;
            // The first added item switches the empty state over to the list.
            if (summaryAdapter.getItemCount() == 0) {
                showQuestions(true);
            }
            summaryAdapter.addItem(0, event.questionView);
            questionCount.setVisibility(View.VISIBLE);
            questionCount.setText(String.valueOf(summaryListResponse.questionNum));
        } else if (event.operType == QuestionUpdateEvent.UPDATE) {
            int index = findQuestionIndex(question.questionId);
            if (index != -1) {
                summaryAdapter.replaceItem(index, event.questionView);
            }
        } else if (event.operType == QuestionUpdateEvent.DELETE) {
            // A match means the adapter has items, and that happens only after summaryListResponse
            // was set, so the decrement below has a response to change.
            int index = findQuestionIndex(question.questionId);
            if (index != -1) {
                summaryAdapter.removeItem(index);
                summaryListResponse.questionNum--;
                // The badge hides at zero or below, and the list falls back to the empty state
                // once its last item is removed.
                if (summaryListResponse.questionNum <= 0) {
                    questionCount.setVisibility(View.GONE);
                }
                if (summaryAdapter.getItemCount() == 0) {
                    showQuestions(false);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets the back key first; the activity handles back only when the player does
        // not consume it, and the key is reported as handled either way.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!videoPlayer.onBackPressed()) {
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
}
