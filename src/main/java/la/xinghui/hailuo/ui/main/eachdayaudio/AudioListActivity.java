/*
 * Shows a pull-to-refresh, paged list of daily audio items for an optional category, with section
 * titles drawn by an item decoration and an optional ad header above the rows. A refresh scheduled
 * by onRetry calls requestAudioList, which fetches from offset 0 and, only when no category is
 * set, passes through an on-disk RxCache; onAudioListLoaded then replaces the data, the ad header
 * and the share action. Load-more fetches from the stored skip and appends. Each bound row
 * subscribes to its own download status, while play-service callbacks and EventBus like/read
 * events update the matching row in place.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.TitleItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.cache.strategy.CacheStrategy;
import la.xinghui.hailuo.cache.strategy.MemoryCacheStrategy;
import la.xinghui.hailuo.databinding.DailyAudioItemAdapterBinding;
import la.xinghui.hailuo.entity.event.AudioNumEvent;
import la.xinghui.hailuo.entity.response.AudioListResponse;
import la.xinghui.hailuo.entity.response.GroupAudioListViewResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.download.batch.DailyAudioBatchDownloadActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.util.DownloadStatusUtil;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioListActivity extends BaseActivity {

  @BindView(R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout ptrFrame;
  @BindView(R.id.ll_root_view)
  LinearLayout llRootView;

  /**
   * Inner adapter over audioList; it is wrapped by wrapperAdapter so an ad header can sit above
   * the rows without shifting adapter positions.
   */
  private SingleBindAdapter<AudioListView, DailyAudioItemAdapterBinding> audioAdapter;
  private RecyclerAdapterWithHF wrapperAdapter;
  private TitleItemDecoration<AudioListView> titleDecoration;
  private String category;
  /**
   * Offset for the next load-more request, overwritten from the response's skip after both a
   * refresh and an append.
   */
  private int skip;
  private View adView;
  private List<AudioListView> audioList = new ArrayList<>();
  /**
   * Download-status subscriptions keyed by adapter position, so rebinding a position can dispose
   * the subscription made for whatever item was bound there before.
   */
  private HashMap<Integer, Disposable> downloadDisposables = new HashMap<>();

  /**
   * Inflates the ad view only once and reuses it afterwards; the header is added to the wrapper on
   * each call, and the ad image is rendered into the inflated SimpleDraweeView.
   */
  private void showAdView(final AdView ad) {
    if (adView == null) {
      adView = LayoutInflater.from(context).inflate(R.layout.layout_simple_drawee_view, null, false);
    }
    wrapperAdapter.addHeader(adView);
    final SimpleDraweeView adImg = (SimpleDraweeView) adView.findViewById(R.id.my_image_view);
    ad.displayOnImg(context, adImg);
  }

  @Override
  protected String getStatsEventName() {
    return "audio-list";
  }

  /**
   * Built in parseIntent and used only by requestAudioList, and only for the uncategorised list.
   */
  private RxCache cacheManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_audio_list);
    ButterKnife.bind(this);
    // Registered here and unregistered in onDestroy, so onEvent receives AudioNumEvent updates
    // while the activity exists.
    EventBus.getDefault().register(this);
    // Must run before setupHeader and initViews: the title and every request read category, and
    // the cache must exist before the first refresh fires.
    parseIntent();
    setupHeader();
    initViews();
  }

  private void initViews() {
    setupRecyclerView();
  }

  private void parseIntent() {
    // A null or empty category selects the default title and the cached request path.
    category = queryParams.get("category");
    RxCache.Builder builder = new RxCache.Builder();
    builder.appVersion(7);
    builder.debug(false);
    builder.diskDir(AppHelper.getDataCacheFile(this));
    builder.diskConverter(new CacheConverter());
    cacheManager = builder.build();
    getIntent();
  }

  private void setupHeader() {
    if (TextUtils.isEmpty(category)) {
      headerLayout.setTitle(R.string.m_each_day_audio_title);
    } else {
      headerLayout.setTitle(category);
    }
    headerLayout.showBackButton();
  }

  private void setupRecyclerView() {
    llRootView.setBackgroundColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.Y9));
    audioAdapter = new SingleBindAdapter<AudioListView, DailyAudioItemAdapterBinding>(R.layout.each_day_voice_item_layout, audioList) {
      @Override
      public void convert(AudioListView audioListView, int position, DailyAudioItemAdapterBinding binding, BaseBindViewHolder<DailyAudioItemAdapterBinding> holder) {
        // Recomputes the progress text on each bind from stored download state and the audio
        // duration, before setItem so the row shows the fresh value.
        audioListView.setPlayProgress(DownloadStatusUtil.getDownloadProgressText(AudioListActivity.this.context, audioListView.audio2.audioId, audioListView.audio2.audio.getAudioDuration()));
        binding.setItem(audioListView);
        AppHelper.expandTouchArea(binding.btnDownload, PixelUtils.dp2px(15));
        binding.btnDownload.setOnClickListener(v -> openAudioDetail(audioListView, v));

        // Drop the previous download-status subscription bound to this position
        Disposable disposable = downloadDisposables.get(position);
        // Rows are rebound as they scroll; without this, every bind would leave one more live
        // subscription behind, each still updating the item it was made for.
        if (disposable != null && !disposable.isDisposed()) {
          disposable.dispose();
        }

        Disposable db = DownloadMapper.getDownloadManager(AudioListActivity.this.context).observeDownload(audioListView.audio2.audioId)
          .subscribe(it -> {
            // Emissions for other ids are ignored; the percent is applied only when a status
            // object is present, while the error code and flag are always copied.
            if (it.getId().equals(audioListView.audio2.audioId)) {
              audioListView.errorCode.set(it.getErrorCode());
              audioListView.setDownloadFlag(it.getFlag());
              if (it.getStatus() != null) {
                audioListView.setDownloadProgress(it.getStatus().getPercent());
              }
            }
          });
        downloadDisposables.put(position, db);
        // Also handed to addDisposable, so it is tracked together with the network requests.
        addDisposable(db);

        binding.btnPlay.setOnClickListener(v -> togglePlay(audioListView, v));
      }

      @Override
      public void onItemClick(View view, AudioListView audioListView, int position) {
        // If no service exists or nothing is playing, the group is sent for viewing at childIndex;
        // if a different audio is playing, the group starts playing from this item; if this audio
        // is the current one, playback is left alone. The detail screen opens in every case.
        if (PlayService.getInstance() == null || !PlayService.getInstance().isPlaying()) {
          PlayService.sendViewAudio(AudioListActivity.this.context, audioListView.getGroupAudios(), audioListView.childIndex);
        } else if (PlayService.getInstance() != null && !PlayService.getInstance().isCurrentAudio(audioListView.audio2.audioId)) {
          PlayService.startPlayList(AudioListActivity.this.context, audioListView.getGroupAudios(), audioListView.childIndex);
        }
        AudioDetailPlayActivity.launch(AudioListActivity.this.context);
      }

      private void togglePlay(final AudioListView view, View widget) {
        // Defaults to 0 when there is no PlayService instance, which takes the start branch below.
        int state = 0;
        if (PlayService.getInstance() != null) {
          state = PlayService.getInstance().getPlayStateFor(view.audio2.audioId);
        }
        // States 0, 3 and 4 start the group playlist at this item's childIndex; any other state
        // sends a pause.
        if (state == 0 || state == 3 || state == 4) {
          PlayService.startPlayList(getContext(), view.getGroupAudios(), view.childIndex);
        } else {
          PlayService.sendPause(getContext());
        }
      }

      private void openAudioDetail(final AudioListView view, View widget) {
        // Starts a download of the row's audio through DownloadMapper; no detail screen is opened
        // here.
        DownloadMapper.downloadAudio(AudioListActivity.this, view.audio2);
      }
    };
    wrapperAdapter = new RecyclerAdapterWithHF(audioAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(wrapperAdapter);
    // Receives the same audioList instance as the adapter; later loads keep them in step through
    // setmDatas and appendDatas.
    titleDecoration = new TitleItemDecoration<AudioListView>(context, audioList);
    titleDecoration.setColorTitleBg(getResources().getColor(com.avoscloud.leanchatlib.R.color.Y9))
      .setTitleFontSize(PixelUtils.sp2px(12))
      .setmTitleHeight(PixelUtils.dp2px(28))
      .setShowDivider(true)
      .setDividerHeight(PixelUtils.dp2px(0.2f))
      .setDividerMarginLeft(PixelUtils.dp2px(68))
      .setDividerMarginRight(PixelUtils.dp2px(12))
      .setDividerColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.app_line_color4))
      .setItemBgColor(getResources().getColor(R.color.cibn_color_btn_normal_white));
    recyclerView.addItemDecoration(titleDecoration);
    ptrFrame.disableWhenHorizontalMove(true);
    // Schedules the first automatic refresh; the handler set just below is installed before the
    // 150 ms delay elapses, so that refresh reaches requestAudioList.
    onRetry();
    ptrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        requestAudioList();
      }
    });
    ptrFrame.setLoadMoreHandler(() -> loadMore());
  }

  private void loadMore() {
    // Requests the next page at the current skip with no cache; on failure the default error
    // handling runs first, then loadMoreFail resets the footer.
    addDisposable(RestClient.getInstance().getHomeService().getAudioList(category, skip).map(AudioListResponse::toAudioListViewResponse)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe((response) -> {
        appendAudioList(response);
      }, new ErrorAction(context, false) {
        @Override
        public void onError(Throwable throwable) {
          super.onError(throwable);
          ptrFrame.loadMoreFail();
        }
      }));
  }

  @Override
  protected void onRetry() {
    // Posts the refresh 150 ms later instead of calling it directly; autoRefresh checks ptrFrame
    // for null before using it.
    ptrFrame.postDelayed(() -> autoRefresh(), 150);
  }

  private void autoRefresh() {
    if (ptrFrame != null) {
      ptrFrame.autoRefresh();
    }
  }

  /**
   * Reports hasMore to the frame, stores the new offset, then appends the page to both the adapter
   * and the title decoration so section titles stay aligned with the rows.
   */
  private void appendAudioList(GroupAudioListViewResponse response) throws Exception {
    ptrFrame.loadMoreComplete(response.hasMore);
    skip = response.skip;
    audioAdapter.addDatas(response.list);
    titleDecoration.appendDatas(response.list);
  }

  private void onShareOptionSelected(CustomSheetDialog shareDialog, ShareConfigView shareConfig, AdapterView<?> adapterView, View view, int position, long id) {
    shareDialog.dismiss();
    // Position 0 opens the share board for shareConfig; position 1 opens batch download built from
    // every item loaded so far, including appended pages. Other positions only dismiss the dialog.
    switch (position) {
      case 0:
        openShareBoard(shareConfig, ptrFrame);
        break;
      case 1:
        DailyAudioBatchDownloadActivity.start(context, AudioListView.buildBatchDownloadItems(audioAdapter.getDatas()));
        break;
    }
  }

  private void onAudioListLoaded(GroupAudioListViewResponse response) throws Exception {
    // With an ad, the header is shown and the decoration is told about one header row so titles
    // are offset; without one, an ad header added earlier is removed and the count goes back to 0.
    if (response.hasAd()) {
      showAdView(response.ad);
      titleDecoration.setHeaderCount(1);
    } else {
      if (adView != null) {
        wrapperAdapter.removeHeader(adView);
        titleDecoration.setHeaderCount(0);
      }
    }
    // Rebuilt on each refresh so the header action carries the latest shareConfig.
    setupShareAction(response.shareConfig);
    ptrFrame.refreshComplete();
    ptrFrame.setLoadMoreEnable(response.hasMore);
    skip = response.skip;
    // Both the decoration and the adapter get the new list, replacing earlier pages rather than
    // appending to them.
    titleDecoration.setmDatas(response.list);
    audioAdapter.setDatas(response.list);
  }

  private void showShareDialog(ShareConfigView shareConfig, View view) {
    // Order matters: onShareOptionSelected maps index 0 to sharing and index 1 to batch download.
    String[] stringItems = new String[]{"分享", "批量下载"};
    final CustomSheetDialog shareDialog = new CustomSheetDialog(context, stringItems, null);
    shareDialog.isTitleShow(false);
    shareDialog.dividerHeight(0.5f);
    shareDialog.itemTextColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
    shareDialog.itemHeight(44);
    shareDialog.setOnOperItemClickL((adapterView, itemView, position, id) -> onShareOptionSelected(shareDialog, shareConfig, adapterView, itemView, position, id));
    shareDialog.show();
  }

  private void requestAudioList() {
    Observable<AudioListResponse> req = RestClient.getInstance().getHomeService().getAudioList(category, 0);
    // Only the uncategorised list is cached, under the key Audio_List; an automatic refresh uses
    // MemoryCacheStrategy, a manual pull uses the default strategy, and CacheDataMapper unwraps
    // the cached wrapper back into an AudioListResponse.
    if (TextUtils.isEmpty(category)) {
      final CacheStrategy cacheStrategy = ptrFrame.isAutoRefresh() ? new MemoryCacheStrategy() : CacheStrategies.defaultStrategy();
      req = req.compose(cacheManager.transformer("Audio_List", AudioListResponse.class, cacheStrategy)).map(CacheDataMapper::getData);
    }
    addDisposable(req.map(AudioListResponse::toAudioListViewResponse)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe((response) -> {
        onAudioListLoaded(response);
      }, new ErrorAction(context, false) {
        @Override
        public void onError(Throwable throwable) {
          super.onError(throwable);
          // Ends the refresh indicator on failure so the frame does not stay stuck refreshing.
          ptrFrame.refreshComplete();
        }
      }));
  }

  private void setupShareAction(final ShareConfigView shareConfig) {
    // Clears existing actions first so repeated refreshes do not stack share buttons.
    headerLayout.clearActions();
    headerLayout.addAction(new IntegerAction(R.drawable.ic_global_share, (view) -> showShareDialog(shareConfig, view)));
  }

  @Override
  protected void onAudioAttached(AudioView data, boolean isDetached) {
    super.onAudioAttached(data, isDetached);
    if (audioAdapter != null) {
      // An attached audio is shown with state 0, which also recomputes its progress text.
      updatePlayState(data, 0);
    }
  }

  @Override
  protected void onAudioStateChanged(AudioView data, int state, int errCode) {
    super.onAudioStateChanged(data, state, errCode);
    // State 4 is not forwarded, so the row keeps whatever state it had before.
    if (state != 4 && audioAdapter != null) {
      updatePlayState(data, state);
    }
  }

  @Override
  protected void onAudioPlayed(AudioView data) {
    super.onAudioPlayed(data);
    if (audioAdapter != null) {
      updatePlayState(data, 1);
    }
  }

  @Override
  protected void onAudioPaused(AudioView data) {
    super.onAudioPaused(data);
    if (audioAdapter != null) {
      updatePlayState(data, 3);
    }
  }

  /**
   * Finds the row by audioId and does nothing when none matches (-1). States 3 and 0 also
   * recompute the progress text from download state before the new state is stored.
   */
  public void updatePlayState(AudioView data, int state) {
    if (data != null && audioAdapter != null && audioAdapter.getDatas() != null) {
      int index = AudioListView.findAudioPosition(audioAdapter.getDatas(), data.audioId);
      if (index != -1) {
        if (state == 3 || state == 0) {
          audioAdapter.getItem(index).setPlayProgress(DownloadStatusUtil.getDownloadProgressText(context, audioAdapter.getItem(index).audio2.audioId, audioAdapter.getItem(index).audio2.audio.getAudioDuration()));
        }
        audioAdapter.getItem(index).setPlayState(state);
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    NavUtils.navigateUpFromSameTask(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Subscribe
  public void onEvent(final AudioNumEvent event) {
    // Only the first row whose audioId matches is changed, then the loop stops: type 0 adds one
    // like and marks the row liked, type 1 adds one read, and any other type leaves the row
    // untouched.
    for (int i = 0; i < audioAdapter.getItemCount(); i++) {
      if (event.audioId.equals(audioAdapter.getItem(i).audio2.audioId)) {
        if (event.type == 0) {
          audioAdapter.getItem(i).setLikeNum(audioAdapter.getItem(i).getLikeNum() + 1);
          audioAdapter.getItem(i).setLiked(true);
          audioAdapter.notifyItemChanged(i);
        } else if (event.type == 1) {
          audioAdapter.getItem(i).setReadNum(audioAdapter.getItem(i).getReadNum() + 1);
          audioAdapter.notifyItemChanged(i);
        }
        break;
      }
    }
  }
}
