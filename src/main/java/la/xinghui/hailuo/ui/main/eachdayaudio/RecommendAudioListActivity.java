/*
 * Shows one category's recommended audio list under a collapsing album header, loading pages
 * through RecommendAudioListModel into a single-layout binding adapter that sits inside a
 * pull-to-refresh frame with auto load-more. onCreate must bind views, read the category, set up
 * the toolbar and then call setupViews, because the model is built with the category and the first
 * load starts from setupRecyclerView. Playback callbacks from the base activity update each row's
 * play state and the shared `playing` flag, which drives the play-all button; the flag only
 * changes for audio whose category equals this page's. Each bound row holds one download-status
 * subscription, kept per adapter position in downloadSubscriptions.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.RecommendAudioListModel;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.databinding.RecommendAudioListBinding;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.download.batch.BatchDownloadActivity;
import la.xinghui.hailuo.util.DownloadStatusUtil;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class RecommendAudioListActivity extends BaseActivity {
  /**
   * Item id of the share action, added in onCreateOptionsMenu and matched in
   * onOptionsItemSelected.
   */
  private static final int MENU_ID_SHARE = 1;

  @BindView(R.id.albumBg)
  SimpleDraweeView albumBg;
  @BindView(R.id.albumImg)
  SimpleDraweeView albumImg;
  @BindView(R.id.albumTxtTv)
  TextView albumTxtTv;
  @BindView(R.id.albumAuthorInfo)
  TextView albumAuthorInfo;
  @BindView(R.id.playAllImg)
  ImageView playAllImg;
  @BindView(R.id.playAllTv)
  TextView playAllTv;
  @BindView(R.id.commonReclyerView)
  RecyclerView commonReclyerView;
  @BindView(R.id.ptrFrame)
  PtrClassicFrameLayout ptrFrame;
  @BindView(R.id.titleView)
  TextView titleView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.toolbarLayout)
  CollapsingToolbarLayout toolbarLayout;
  @BindView(R.id.appBar)
  AppBarLayout appBar;
  @BindView(R.id.llContent)
  LinearLayout llContent;
  @BindView(R.id.playAllContainer)
  LinearLayout playAllContainer;
  @BindView(R.id.reverseContainer)
  LinearLayout reverseContainer;
  @BindView(R.id.reverseTv)
  TextView reverseTv;
  @BindView(R.id.reverseImg)
  ImageView reverseImg;
  @BindView(R.id.batchDownloadTv)
  TextView batchDownloadTv;

  /**
   * Decides whether the play-all button starts the list or pauses, and what updatePlayAllState
   * shows; only set for audio of this page's category.
   */
  private boolean playing;
  /**
   * Records which side of the 0.8 alpha threshold the header was last on, so icons and status bar
   * mode switch once per crossing rather than on every offset callback.
   */
  private boolean collapsed;

  /**
   * Taken from the "CATEGORY" extra, else the "name" query parameter; may stay null, in which case
   * no playback event ever sets `playing`.
   */
  private String category;

  /**
   * Cast from playAllImg's drawable in setupViews, so the layout must give that image an
   * AnimationDrawable.
   */
  private AnimationDrawable playAllAnimation;
  private SingleBindAdapter<AudioListView, RecommendAudioListBinding> adapter;
  private RecommendAudioListModel model;
  private ShareConfigView shareConfig;
  /**
   * Null until onCreateOptionsMenu runs with a share config present.
   */
  private MenuItem shareMenuItem;

  private RecyclerAdapterWithHF headerAdapter;

  /**
   * Keyed by adapter position, so rebinding a recycled position can dispose the previous row's
   * subscription first.
   */
  private HashMap<Integer, Disposable> downloadSubscriptions = new HashMap<>();

  private void setupViews() {
    playAllAnimation = (AnimationDrawable) playAllImg.getDrawable();
    model = new RecommendAudioListModel(this, category);
    setupRecyclerView();
    // Alpha rounds to one decimal: offset -150 with a range of 300 gives round(-5.0) = -5, abs 5,
    // divided by 10 = 0.5; offset -270 gives 0.9.
    appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
      int totalScrollRange = appBarLayout.getTotalScrollRange();
      if (offset == 0) {
        // 完全展开
        titleView.setAlpha(0);
      } else {
        // 按折叠比例计算标题透明度，保留一位小数
        float alpha = Math.abs(Math.round(offset * 1.0f / totalScrollRange * 10)) / 10f;
        titleView.setAlpha(alpha);
        // Above 0.8 the header counts as collapsed: dark back arrow, light status bar mode and
        // black share icon; dropping back to 0.8 or less reverses all three.
        if (alpha > 0.8) {
          if (!collapsed) {
            updateHomeIndicator(false);
            StatusBarUtils.setLightMode(this, true);
            // The share item exists only once a load has returned a share config.
            if (shareMenuItem != null) {
              shareMenuItem.setIcon(R.mipmap.icon_share_black);
            }
            collapsed = true;
          }
        } else {
          if (collapsed) {
            updateHomeIndicator(true);
            StatusBarUtils.setLightMode(this, false);
            if (shareMenuItem != null) {
              shareMenuItem.setIcon(R.mipmap.icon_share_white);
            }
            collapsed = false;
          }
        }
      }
    });

    playAllContainer.setOnClickListener(this::onPlayAllClick);

    reverseContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flips the model's sort order, then reloads with refresh set so loadAudioList replaces
        // the rows and animates the reverse button instead of refilling the album header.
        model.reverse = !model.reverse;
        // The dialog is hidden in the refresh branch of loadSuccess or in loadFailed.
        showProgressDialogWithText("");
        reload(true);
      }
    });

    batchDownloadTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Does nothing before the adapter exists or while no rows are loaded.
        if (adapter != null && !adapter.getDatas().isEmpty()) {
          BatchDownloadActivity.start(RecommendAudioListActivity.this.context,
              AudioListView.buildBatchDownloadItems(adapter.getDatas()));
        }
      }
    });
  }

  private void loadCategory() {
    if (getIntent() != null) {
      // The intent extra wins; queryParams is only consulted when the extra is absent.
      category = getIntent().getStringExtra("CATEGORY");
      if (category == null) {
        category = queryParams.get("name");
      }
    }
  }

  private void setupToolbar() {
    setupToolbar(toolbar, false);
    // A null category leaves the title empty.
    titleView.setText(category == null ? "" : category);
  }

  private void setupRecyclerView() {
    adapter = new SingleBindAdapter<AudioListView, RecommendAudioListBinding>(
        R.layout.audio_recommend_activity_item, new ArrayList<>()) {

      @Override
      public void convert(AudioListView item, int position, RecommendAudioListBinding binding,
          BaseBindViewHolder<RecommendAudioListBinding> holder) {
        // Progress text is recomputed on every bind from the audio id and its duration.
        item.setPlayProgress(
            DownloadStatusUtil.getDownloadProgressText(RecommendAudioListActivity.this.context, item.audio2.audioId,
                item.audio2.audio.getAudioDuration()));
        binding.setItem(item);

        binding.downloadBtn.setOnClickListener(v -> downloadItem(item, v));
        // A position can be rebound to another item after recycling, so a live subscription stored
        // for it is disposed before subscribing to the new item's audio id.
        Disposable subscription = downloadSubscriptions.get(position);
        if (subscription != null && !subscription.isDisposed()) {
          subscription.dispose();
        }
        subscription = DownloadMapper.getDownloadManager(RecommendAudioListActivity.this.context)
            .observeDownload(item.audio2.audioId)
            .subscribe(downloadAudioEntity -> {
              // Error code and flag are copied only when the event's id is this row's audio; the
              // percent is copied whenever a status is present.
              if (downloadAudioEntity.getId().equals(item.audio2.audioId)) {
                item.errorCode.set(downloadAudioEntity.getErrorCode());
                item.setDownloadFlag(downloadAudioEntity.getFlag());
              }
              if (downloadAudioEntity.getStatus() != null) {
                item.setDownloadProgress(downloadAudioEntity.getStatus().getPercent());
              }
            });
        downloadSubscriptions.put(position, subscription);
        // Also handed to addDisposable so it is released with the activity's other subscriptions,
        // not only when the position is rebound.
        addDisposable(subscription);
        binding.playBtn.setOnClickListener(v -> playItem(item, position, v));
      }

      @Override
      public void onItemClick(View view, AudioListView catalog, int position) {
        // While something plays, tapping a different audio restarts the list at this position and
        // tapping the current one leaves playback alone; otherwise the list and position go to
        // sendViewAudio. The detail page opens in every case.
        if (PlayService.getInstance() != null && PlayService.getInstance().isPlaying()) {
          // 正在播放,切换item歌曲
          if (PlayService.getInstance() != null && !PlayService.getInstance()
              .isCurrentAudio(catalog.audio2.audioId)) {
            PlayService.startPlayList(RecommendAudioListActivity.this.context,
                AudioListView.convertToAudioInfos(adapter.getDatas()), position);
          }
        } else {
          PlayService.sendViewAudio(RecommendAudioListActivity.this.context,
              AudioListView.convertToAudioInfos(adapter.getDatas()),
              position);
        }
        AudioDetailPlayActivity.launch(RecommendAudioListActivity.this.context);
      }

      private void downloadItem(AudioListView catalog, View view) {
        DownloadMapper.downloadAudio(RecommendAudioListActivity.this, catalog.audio2);
      }

      private void playItem(AudioListView item, int position, View v) {
        int playState = PlayService.getInstance() != null
            ? PlayService.getInstance().getPlayStateFor(item.audio2.audioId) : 0;
        // States 0, 3 and 4 start the list from this row, any other state pauses; 0 is also used
        // when no PlayService instance exists, and this activity passes 3 on pause and 0 on
        // attach.
        if (playState == 0
            || playState == 3
            || playState == 4) {
          PlayService.startPlayList(getContext(), AudioListView
              .convertToAudioInfos(adapter.getDatas()), position);

        } else {
          PlayService.sendPause(getContext());
        }
      }
    };
    // The recycler view gets this wrapper, while every data call goes to adapter directly.
    headerAdapter = new RecyclerAdapterWithHF(adapter);
    // The pull gesture is off; the frame is used for auto load-more and for refreshComplete after
    // the first load.
    ptrFrame.setPullToRefresh(false);
    commonReclyerView.setLayoutManager(new LinearLayoutManager(this));
    commonReclyerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
        sizeResId(R.dimen.separator_line)
        .marginResId(R.dimen.common_space_12, R.dimen.common_space_12)
        .colorResId(R.color.app_line_color2).build());
    commonReclyerView.setAdapter(headerAdapter);
    // Stays hidden until the first non-refresh load succeeds.
    playAllContainer.setVisibility(View.GONE);
    ptrFrame.setAutoLoadMoreEnable(true);
    // refresh is false, so a successful first load fills the album header and shows play-all.
    reload(false);
    ptrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        loadAudioList(false);
      }
    });
    ptrFrame.setLoadMoreHandler(() -> loadMore());
  }

  private void onPlayAllClick(View v) {
    // While playing, the button pauses; otherwise it starts the loaded list from index 0.
    if (!playing) {
      if (adapter != null) {
        PlayService.startPlayList(context, AudioListView
            .convertToAudioInfos(adapter.getDatas()), 0);
      }
    } else {
      PlayService.sendPause(context);
    }
  }

  private void loadMore() {

    model.loadMoreData(new RequestInf<HomeService.AudioRecommendListResponse>() {
      @Override
      public void loadSuccess(HomeService.AudioRecommendListResponse response) {
        // Appends the next page; hasMore tells the frame whether to keep loading more.
        ptrFrame.loadMoreComplete(response.hasMore);
        adapter.addDatas(response.list);

      }

      @Override
      public void addDispose(Disposable disposable) {
        addDisposable(disposable);
      }

      @Override
      public void loadFailed(Throwable throwable) {
        ptrFrame.loadMoreFail();
      }
    });
  }

  private void reload(boolean refresh) {
    loadAudioList(refresh);
  }

  /**
   * With refresh true (reorder) it hides the dialog and animates the reverse button; with false
   * (first load) it shows play-all, fills the header and completes the frame's refresh. Both paths
   * replace every row and re-enable load-more.
   */
  private void loadAudioList(boolean refresh) {
    model.loadData(new RequestInf<HomeService.AudioRecommendListResponse>() {
      @Override
      public void loadSuccess(HomeService.AudioRecommendListResponse response) {
        shareConfig = response.shareConfig;
        // Rebuilds the menu so onCreateOptionsMenu can add the share item now that shareConfig may
        // be set.
        invalidateOptionsMenu();
        if (refresh) {
          hideProgress();
          float start = 0;
          float end = 360;
          // Icon and label follow the new order, and the rotation runs 0 to 360 when reversed and
          // 360 to 0 otherwise, so each toggle spins the opposite way over 300 ms.
          if (model.reverse) {
            reverseImg.setImageResource(R.mipmap.icon_reverse);
            reverseTv.setText(getResources().getString(R.string.reverse_txt));
          } else {
            reverseImg.setImageResource(R.mipmap.icon_down_to_up);
            reverseTv.setText(getResources().getString(R.string.down_to_up_txt));
            start = 360;
            end = 0;
          }
          ObjectAnimator objAnim = ObjectAnimator.ofFloat(reverseImg, "rotationY",
              start, end).setDuration(300);
          objAnim.start();
        } else {
          playAllContainer.setVisibility(View.VISIBLE);
          ptrFrame.refreshComplete();
          albumTxtTv.setText(response.title);
          albumAuthorInfo.setText(response.brief);
          albumImg.setImageURI(response.imgUrl);
          FrescoImageLoader
              .displayBlurImg(RecommendAudioListActivity.this.context, albumBg, response.imgUrl);
        }
        adapter.setDatas(response.list);
        ptrFrame.setLoadMoreEnable(true);
        ptrFrame.loadMoreComplete(response.hasMore);
      }

      @Override
      public void addDispose(Disposable disposable) {
        // Added straight to the disposables collection, whereas loadMore goes through
        // addDisposable.
        disposables.add(disposable);
      }

      @Override
      public void loadFailed(Throwable throwable) {
        // Called on both paths, since only the reorder path showed a dialog.
        hideProgress();
        ptrFrame.refreshComplete();
      }
    });
  }


  private void updateHomeIndicator(boolean white) {
    if (getSupportActionBar() != null) {
      // White arrow over the expanded image header, dark arrow once collapsed.
      int resId = white ? R.drawable.btn_nav_back_white : R.drawable.btn_nav_back;
      getSupportActionBar().setHomeAsUpIndicator(resId);
    }
  }

  @Override
  protected void restorePlayState(Bundle savedData) {
    int playState = savedData.getInt("PLAYING_STATE");
    AudioView audio = savedData.getParcelable("PLAYING_ITEM");
    playing = false;
    // Only states 1 and 2 of audio in this page's category count as playing; anything else, or a
    // missing item, leaves the button idle.
    if (audio != null && category != null && category.equals(audio.category)) {
      if (playState == 2 || playState == 1) {
        playing = true;
      }
    }
    updatePlayAllState();

  }

  /**
   * Shows the pause label with the running animation, or the play-all label with a static icon;
   * the isRunning checks avoid restarting or re-stopping the animation.
   */
  public void updatePlayAllState() {
    if (playing) {
      playAllTv.setText(getString(R.string.audio_pause));
      if (!playAllAnimation.isRunning()) {
        playAllImg.setImageDrawable(playAllAnimation);
        playAllAnimation.start();
      }
    } else {
      playAllTv.setText(getString(R.string.play_all));
      playAllImg.setImageResource(R.mipmap.icon_play_all);
      if (playAllAnimation.isRunning()) {
        playAllAnimation.stop();
      }
    }
  }

  public void updateItemPlayState(AudioView audioView, int playState) {
    if (audioView != null && adapter != null && adapter.getDatas() != null) {
      // -1 means the audio is not among the loaded rows, so nothing changes.
      int targetPosition = AudioListView.findAudioPosition(adapter.getDatas(), audioView.audioId);
      if (targetPosition != -1) {
        // For states 3 and 0 the row's progress text is recomputed before its state is set.
        if (playState == 3 || playState == 0) {
          String progressText = DownloadStatusUtil.getDownloadProgressText(context, adapter.getItem(targetPosition).audio2.audioId, adapter.getItem(targetPosition).audio2.audio.getAudioDuration());
          adapter.getItem(targetPosition).setPlayProgress(progressText);
        }
        adapter.getItem(targetPosition).setPlayState(playState);
      }
    }
  }

  @Override
  protected void onAudioPaused(AudioView audio) {
    super.onAudioPaused(audio);
    if (adapter != null) {
      updateItemPlayState(audio, 3);
    }
    if (audio != null && category != null && category.equals(audio.category)) {
      playing = false;
    }
    updatePlayAllState();
  }

  @Override
  protected void onAudioStateChanged(AudioView audio, int state, int extra) {
    super.onAudioStateChanged(audio, state, extra);
    // State 4 is ignored here: neither the row nor the play-all button changes.
    if (state == 4) {
      return;
    }
    if (adapter != null) {
      updateItemPlayState(audio, state);
    }
    if (audio != null && category != null && category.equals(audio.category)) {
      // Any other state for this category marks the page as playing.
      playing = true;
    }
    updatePlayAllState();
  }

  @Override
  protected void onAudioAttached(AudioView audio, boolean success) {
    super.onAudioAttached(audio, success);
    if (adapter != null) {
      updateItemPlayState(audio, 0);
    }
    if (audio != null && category != null && category.equals(audio.category)) {
      playing = false;
    }
    updatePlayAllState();
  }

  @Override
  protected void onAudioPlayed(AudioView audio) {
    if (audio != null && category != null && category.equals(audio.category)) {
      playing = true;
    }
    if (adapter != null) {
      updateItemPlayState(audio, 1);
    }
    updatePlayAllState();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Cleared before super.onCreate runs, so it is already false during the base class's creation
    // step.
    floatPlayerEnabled = false;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.recommend_audio_list);
    // Must run before any view field is touched by the calls below.
    ButterKnife.bind(this);
    StatusBarUtils.setTranslucentForToolbar(this, llContent, toolbar);
    // The category must be read before setupToolbar sets the title and setupViews builds the model
    // with it.
    loadCategory();
    setupToolbar();
    setupViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The share item appears only after a load has set shareConfig and called
    // invalidateOptionsMenu; it starts with the white icon.
    if (shareConfig != null) {
      //SHOW_AS_ACTION_ALWAYS表示显示在ActionBar上
      shareMenuItem = menu.add(0, MENU_ID_SHARE, 1, null);
      shareMenuItem.setIcon(R.mipmap.icon_share_white);
      shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case MENU_ID_SHARE:
        if (shareConfig != null) {
          // The share board is opened against appBar.
          openShareBoard(shareConfig, appBar);
        }
        break;
    }
    // The superclass still sees every item, including the share action.
    return super.onOptionsItemSelected(item);
  }

}
