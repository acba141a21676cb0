/*
 * Shows a lecture's replay audios in a pull-to-refresh list. onActivityCreated builds an optional
 * further-readings header, sets the bottom bar and calls initViews. initViews wires the audio
 * adapter inside a header/footer adapter, then posts an auto-refresh. Each refresh runs
 * loadHistoryAudios, which maps the response into ReplayData. onReplayLoaded then applies the
 * footer, rows, ad header, readings header and a one-time spacer. Row bindings keep one download
 * subscription per adapter position, and EventBus events update play state and the rating label.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.databinding.LectureReplayItemBinding;
import la.xinghui.hailuo.entity.event.AudioStateUpdateEvent;
import la.xinghui.hailuo.entity.event.lecture.LectureRateCompletedEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.util.DownloadStatusUtil;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.Subscribe;

public class LectureReplayFragment extends BaseLectureFragment
{
    @BindView(R.id.replay_list_view)
    RecyclerView replayListView;
    @BindView(R.id.replay_ptr_frame)
    PtrClassicFrameLayout replayPtrFrame;
    @BindView(R.id.rating_btn)
    TextView ratingBtn;
    @BindView(R.id.replay_bottom_bar)
    FrameLayout replayBottomBar;
    private SingleBindAdapter<AudioListView, LectureReplayItemBinding> audioAdapter;
    private RecyclerAdapterWithHF headerFooterAdapter;
    private View adHeaderView;
    private View readingsHeaderView;
    private View footerView;
    private View emptyFooterView;
    private ExtensiveViewHolder extensiveHolder;
    /**
     * Keyed by adapter position, not audio id. Each entry is the live download observer for
     * whatever item was last bound at that position.
     */
    private HashMap<Integer, Disposable> downloadSubscriptions = new HashMap<>();
    /**
     * Carries one load's results from the mapping step to onReplayLoaded.
     */
    private static class ReplayData {
        public List<AudioListView> audios;
        public AdView ad;
        public List<FurtherReadingView> readings;
    }

    /**
     * Created only when the lecture has at least one reading, so it stays null otherwise and
     * initViews checks for that.
     */
    static class ExtensiveViewHolder {
        @BindView(R.id.extensive_reading_rv)
        RecyclerView extensiveReadingRv;
    }

    /**
     * Keeps the bottom spacer from being added again on every later refresh.
     */
    private boolean footerAdded = false;

    /**
     * Stores the lecture as a parcelable argument under the key "LECTURE_DATA".
     */
    public static LectureReplayFragment newInstance(LectureDetailView lectureDetail) {
        LectureReplayFragment fragment = new LectureReplayFragment();
        Bundle args = new Bundle();
        args.putParcelable("LECTURE_DATA", lectureDetail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On error the spinner stops and nothing else changes, so rows from an earlier load stay
     * visible. The disposable goes into the shared disposables collection.
     */
    private void loadHistoryAudios() {
        Disposable disposable = RestClient.getInstance().getLectureService()
                .getHistoryAudios(lectureId)
                .map(response -> buildReplayData(response))
                .compose(RxUtils.io_main())
                .subscribe(replayData -> {
                    onReplayLoaded(replayData);
                }, new ErrorAction(activity) {
                    @Override
                    public void onError(Throwable error) {
                        replayPtrFrame.refreshComplete();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Wraps each AudioView in an AudioListView in response order. A null list2 gives an empty
     * audios list, which onReplayLoaded shows as the empty footer. readings stays null when
     * lectureDetail is null.
     */
    private ReplayData buildReplayData(LectureService.ListAudioResponse response) throws Exception {
        ReplayData replayData = new ReplayData();
        replayData.audios = new ArrayList<>();
        if (response.list2 != null) {
            for (AudioView audio : response.list2) {
                AudioListView av = new AudioListView();
                av.audio2 = audio;
                replayData.audios.add(av);
            }
        }
        replayData.ad = response.ad;
        if (lectureDetail != null) {
            replayData.readings = lectureDetail.readings;
        }

        return replayData;
    }

    /**
     * On an empty result only the footer changes, and audioAdapter's rows are not replaced.
     * Headers are added only when their data is present.
     */
    private void onReplayLoaded(ReplayData data) throws Exception {
        // The click listener is set again on every successful load, not once at setup.
        replayBottomBar.setOnClickListener(v -> {
            openBottomBarLink(v);
        });
        replayPtrFrame.refreshComplete();
        if(data.audios.isEmpty()){
            headerFooterAdapter.setFooter(emptyFooterView);
        }else {
            headerFooterAdapter.setFooter(footerView);
            audioAdapter.setDatas(data.audios);
        }
        if (data.ad != null && data.ad.image != null) {
            addAdHeader(data);
        }

        // readingsHeaderView is non-null only when onActivityCreated found readings. A new reading
        // adapter is built from this load's readings each time.
        if (readingsHeaderView != null && data.readings != null) {
            ExtensiveReadingItemAdapter adapter = new ExtensiveReadingItemAdapter(activity, data.readings);
            extensiveHolder.extensiveReadingRv.setAdapter(adapter);
            headerFooterAdapter.addHeader(readingsHeaderView);
        }
        // The spacer of 80 is appended on the first successful load only.
        if(!footerAdded) {
            headerFooterAdapter.addFooterSpace(activity, 80);
            footerAdded = true;
        }
    }

    private void openBottomBarLink(View v) {
        // Fills lectureId into the rating URL template and opens the result.
        String url = String.format(AppConstants.WebUrls.lectureRateEnterUrl, lectureId);
        SysUtils.sendUrlIntent(activity, url);
    }

    /**
     * updateActivityProgress gets 52dp here and again on each visibility change.
     */
    private void initViews() {
        updateActivityProgress(PixelUtils.dp2px(52));
        if(extensiveHolder != null) {
            // Nested scrolling is off so the readings list scrolls with the outer replay list
            // rather than on its own.
            extensiveHolder.extensiveReadingRv.setNestedScrollingEnabled(false);
            extensiveHolder.extensiveReadingRv.setLayoutManager(new LinearLayoutManager(activity));
            // A transparent 28dp divider works only as vertical spacing between readings.
            extensiveHolder.extensiveReadingRv.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(activity).colorResId(R.color.transparent)
                            .size(PixelUtils.dp2px(28)).build());
        }

        setupReplayList();
        // The auto-refresh is posted 100 ms later, after the adapter and refresh handler are in
        // place.
        replayPtrFrame.postDelayed(() -> autoRefreshList(), 100);
    }

    private void setupReplayList() {
        replayPtrFrame.disableWhenHorizontalMove(true);
        // Every refresh, whether pulled or automatic, reloads through loadHistoryAudios.
        replayPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadHistoryAudios();
            }
        });

        audioAdapter = new SingleBindAdapter<AudioListView, LectureReplayItemBinding>(
                R.layout.lecture_repay_audio_item, new ArrayList<AudioListView>()) {
            @Override
            public void onItemClick(View view, AudioListView item, int position) {
                // If audio is playing and the tapped row is not the current one, the whole list
                // starts again at that position. If it is the current one, playback is left alone.
                // With nothing playing, the list is handed over through sendViewAudio. The detail
                // screen opens in every case.
                if (PlayService.getInstance() != null && PlayService.getInstance().isPlaying()) {
                    AudioListView audioListView = audioAdapter.getItem(position);
                    //判断是不是在播放当前的资源
                    if (PlayService.getInstance() != null) {
                        if (!PlayService.getInstance().isCurrentAudio(audioListView.audio2.audioId)) {
                            PlayService.startPlayList(activity, AudioListView.convertToAudioInfos(audioAdapter.getDatas()), position);
                        }
                    }
                } else {
                    PlayService.sendViewAudio(activity, AudioListView.convertToAudioInfos(audioAdapter.getDatas()), position);
                }
                AudioDetailPlayActivity.launch(activity);
            }

            @Override
            public void convert(AudioListView item, int position, LectureReplayItemBinding binding, BaseBindViewHolder<LectureReplayItemBinding> holder) {
                // Before binding, the row's progress text is set from its download status and
                // audio duration.
                item.setPlayProgress(DownloadStatusUtil.getDownloadProgressText(activity, item.audio2.audioId, item.audio2.audio.getAudioDuration()));
                binding.setItem(item);
                AppHelper.expandTouchArea(binding.downloadBtn, PixelUtils.dp2px(15));
                binding.downloadBtn.setOnClickListener(v -> onDownloadClicked(binding, item, v));
                // Rows are recycled. If position 3 is rebound from audio A to audio B, the
                // observer for A stored under key 3 is disposed. The observer for B then replaces
                // it, so A's updates cannot reach B's row.
                Disposable oldD = downloadSubscriptions.get(position);
                if (oldD != null && !oldD.isDisposed()) {
                    oldD.dispose();
                }
                Disposable downloadDisposable = DownloadMapper.getDownloadManager(activity).observeDownload(item.audio2.audioId).subscribe(downloadFlag -> {
                    // Error code and flag change only when the event's id matches this item. The
                    // percent is applied whenever a status is present.
                    if (downloadFlag.getId().equals(item.audio2.audioId)) {
                        item.errorCode.set(downloadFlag.getErrorCode());
                        item.setDownloadFlag(downloadFlag.getFlag());
                    }
                    if(downloadFlag.getStatus() != null) {
                        item.setDownloadProgress(downloadFlag.getStatus().getPercent());
                    }
                });
                downloadSubscriptions.put(position, downloadDisposable);
                disposables.add(downloadDisposable);
                //让Play按钮也有响应
                binding.playBtn.setOnClickListener(v -> onPlayClicked(item, position, v));
            }

            private void onDownloadClicked(LectureReplayItemBinding binding,
                                           AudioListView audioItem, View v) {
                // A tap counts only while the download button is visible.
                if (binding.downloadBtn.getVisibility() == View.VISIBLE) {
                    DownloadMapper.downloadAudio(lectureActivity, audioItem.audio2);
                }
            }

            private void onPlayClicked(AudioListView item, int position, View v) {
                // With no PlayService the state stays 0, which starts the list.
                int playState = 0;
                if (PlayService.getInstance() != null) {
                    playState = PlayService.getInstance().getPlayStateFor(item.audio2.audioId);
                }
                // States 0, 3 and 4 start the list at this row, and any other state pauses.
                if (playState == 0
                        || playState == 3
                        || playState == 4) {
                    PlayService.startPlayList(getContext(), AudioListView.convertToAudioInfos(audioAdapter.getDatas()), position);
                } else {
                    PlayService.sendPause(getContext());
                }
            }
        };

        // Headers and footers added later attach to this wrapper, not to audioAdapter.
        headerFooterAdapter = new RecyclerAdapterWithHF(audioAdapter);

        // Both footers are inflated once, and onReplayLoaded swaps between them.
        footerView = LayoutInflater.from(activity).inflate(R.layout.replay_footer_view, null);
        emptyFooterView = LayoutInflater.from(activity).inflate(R.layout.replay_empty_footer_view, null);
        replayListView.setLayoutManager(new LinearLayoutManager(activity));
        replayListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .sizeProvider((position, parent) -> {
                    if (position == 0) {
                        return 0;
                    }
                    return PixelUtils.dp2px((0.5f));

                }).
                        marginResId(R.dimen.settlement_divider_margin, R.dimen.settlement_divider_margin)
                .colorResId(com.avoscloud.leanchatlib.R.color.app_line_color2).build());
        replayListView.setAdapter(headerFooterAdapter);
    }

    /**
     * The ad view is inflated only once. Its click listener is rebound so it opens the latest
     * load's ad URL.
     */
    private void addAdHeader(ReplayData data) {
        if (adHeaderView == null) {
            adHeaderView = LayoutInflater.from(activity).inflate(R.layout.audio_ad_layout, null, false);
        }
        adHeaderView.setOnClickListener(v -> openAdUrl(data, v));
        headerFooterAdapter.addHeader(adHeaderView);
        int imageWidth = data.ad.image.getImageWidth();
        int imageHeight = data.ad.image.getImageHeight();
        SimpleDraweeView image = (SimpleDraweeView) adHeaderView.findViewById(R.id.image);
        // Displayed width is screen width minus 30dp. For a 990px width and a 600x300 image the
        // ratio is 2.0, so the height becomes 495px.
        int imageWidthMax = ScreenUtils.getScreenWidth(activity) - PixelUtils.dp2px(30);
        // A zero height skips the ratio division and lets the loader size the image from its own
        // ratio.
        if (imageHeight == 0) {
            FrescoImageLoader.displayImageWithOriginRatio(image, data.ad.image.url, imageWidthMax);
        } else {
            image.getLayoutParams().height = (int) (imageWidthMax / (imageWidth * 1.0f / imageHeight));
            image.setImageURI(data.ad.image.url);
        }
    }

    private void openAdUrl(ReplayData data, View v) {
        SysUtils.sendUrlIntent(activity, data.ad.url);
    }

    private void autoRefreshList() {
        // Guards against unbind having already cleared the field before the delayed call runs.
        if (replayPtrFrame != null) {
            replayPtrFrame.autoRefresh(true);
        }
    }

    private void updateBottomBar(LectureDetailView lecture) {
        // Hosts and speakers get no bottom bar. Others see "view my rating" if they have rated and
        // "rate this course" if not.
        if (lecture.isHostOrSpeaker()) {
            this.replayBottomBar.setVisibility(View.GONE);
        } else {
            this.replayBottomBar.setVisibility(View.VISIBLE);
        }
        if (lecture.isRate) {
            ratingBtn.setText("查看我的评价");
        } else {
            ratingBtn.setText("评价本课程");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecture_replay_list, container, false);
        // The Unbinder is kept so the bound fields can be cleared later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The readings header must exist before initViews, which configures extensiveHolder's list
        // when it is present.
        if (lectureDetail != null && lectureDetail.readings != null && !lectureDetail.readings.isEmpty()) {
            extensiveHolder = new ExtensiveViewHolder();
            readingsHeaderView = LayoutInflater.from(activity).inflate(R.layout.extensive_reading_layout, null, false);
            ButterKnife.bind(extensiveHolder, readingsHeaderView);
        }
        if (lectureDetail != null) {
            updateBottomBar(lectureDetail);
        }
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(AudioStateUpdateEvent event) {
        // Events that arrive before setupReplayList has built the adapter are dropped.
        if (audioAdapter != null) {
            updatePlayState(event.audioInfo, event.playState);
        }
    }

    public void updatePlayState(AudioView audio, int playState) {
        if (audio != null) {
            if (audioAdapter != null && audioAdapter.getDatas() != null) {
                // Looks up the row by audioId, and -1 means the audio is not in this list, so the
                // event is ignored.
                int pos = AudioListView.findAudioPosition(audioAdapter.getDatas(), audio.audioId);    // 更新播放状态
                if (pos != -1) {
                    // For states 3 and 0 the progress text is reset to the download-based text
                    // before the new state is applied.
                    if (playState == 3
                            || playState == 0) {
                        audioAdapter.getItem(pos).setPlayProgress(DownloadStatusUtil.getDownloadProgressText(activity, audioAdapter.getItem(pos).audio2.audioId, audioAdapter.getItem(pos).audio2.audio.getAudioDuration()));
                    }
                    audioAdapter.getItem(pos).setPlayState(playState);
                }
            }
        }
    }

    @Override
    protected void onReload() {
        // Reloads through the same path as a pull refresh.
        loadHistoryAudios();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateActivityProgress(PixelUtils.dp2px(52));
    }

    @Subscribe
    public void onEvent(LectureRateCompletedEvent event){
        // Sets isRate so a later updateBottomBar keeps the "view my rating" label.
        if(lectureId != null && lectureId.equals(event.lectureId)){
            lectureDetail.isRate = true;
            ratingBtn.setText("查看我的评价");
        }
    }
}
