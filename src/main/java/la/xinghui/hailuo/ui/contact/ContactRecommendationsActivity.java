/*
 * Shows a paged list of contact recommendations with pull-to-refresh and load-more, after clearing
 * the stored unread-recommendation count. onCreate binds the views, then sets the header, and then
 * wires the recycler view and the refresh frame. A refresh asks the contact service for offset 0
 * and replaces the adapter's data. Each load-more asks from the stored skip and appends. Both
 * requests subscribe on the io scheduler and deliver on the main thread, and each subscription is
 * added to disposables.
 */
package la.xinghui.hailuo.ui.contact;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.TipMessageCountChangeEvent;
import com.avoscloud.leanchatlib.helper.MessageHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.entity.response.ListRecommendationResponse;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class ContactRecommendationsActivity extends BaseActivity {

  /**
   * Owns the displayed rows: refresh results go in through setData and load-more results through
   * addAll; it also gets disposables for its own requests.
   */
  private RecommendationsItemAdapter adapter;

  @BindView(R.id.header)
  HeaderLayout headerLayout;

  private RecyclerAdapterWithHF wrapperAdapter;

  /**
   * Handed to the adapter when it is built; the activity never touches it again afterwards.
   */
  private List<Recommendation> recommendations = new ArrayList<>();
  @BindView(R.id.ptr_frame)
  PtrClassicFrameLayout ptrFrame;
  @BindView(R.id.common_reclyer_view)
  RecyclerView recyclerView;
  /**
   * Offset for the next load-more, starting at 0. It is copied from the server's skip on each
   * success rather than counted locally, so a refresh answering skip 20 makes the next load-more
   * request 20.
   */
  private int skip;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_recommendations);
    // Must run before initHeader and init, which use the bound headerLayout, recyclerView and
    // ptrFrame.
    ButterKnife.bind(this);
    initExtras();
    initHeader();
    init();
  }

  private void initHeader() {
    headerLayout.setTitle(R.string.contact_recommended_title);
    headerLayout.showBackButton();
  }

  private void initExtras() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void init() {
    clearUnreadCount();
    initRecyclerView();
  }

  private void initRecyclerView() {
    adapter = new RecommendationsItemAdapter(this, recommendations, disposables);
    wrapperAdapter = new RecyclerAdapterWithHF(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder
      (this).sizeResId(R.dimen.common_divider_decoration_size_1).marginResId(R.dimen
      .common_divider_decoration_margin_start, R.dimen
      .common_divider_decoration_margin_end).colorResId(com.avoscloud.leanchatlib.R.color.app_line_color2).showLastDivider
      ().build();
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setAdapter(wrapperAdapter);
    ptrFrame.setAutoLoadMoreEnable(true);
    // The delayed post runs after this method returns, so the PtrHandler set below is already in
    // place when the auto-refresh starts.
    ptrFrame.postDelayed(this::autoRefresh, 150);
    ptrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // A refresh always restarts from offset 0, whatever skip holds.
        Disposable disposable = RestClient.getInstance().getContactService().listRequestAndRecommendation
          (0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe
          (response -> handleRefreshSuccess(response), throwable -> handleRefreshError(throwable));
        disposables.add(disposable);
      }

      private void handleRefreshSuccess(ListRecommendationResponse response) throws Exception {
        ptrFrame.refreshComplete();
        skip = response.skip;
        adapter.setData(response.list);
        // Load-more stays disabled unless the server reports more pages, so an empty or final
        // first page shows no load-more.
        ptrFrame.setLoadMoreEnable(response.hasMore);
      }

      private void handleRefreshError(Throwable error) throws Exception {
        // On failure only the spinner stops; the old list and skip are kept.
        ptrFrame.refreshComplete();
      }
    });
    ptrFrame.setLoadMoreHandler(this::loadMore);
  }

  private void autoRefresh() {
    ptrFrame.autoRefresh(true);
  }

  private void loadMore() {
    Disposable disposable = RestClient.getInstance().getContactService().listRequestAndRecommendation(skip)
                               .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers
      .io()).subscribe(this::onLoadMoreSuccess, this::onLoadMoreError);
    disposables.add(disposable);
  }

  private void onLoadMoreSuccess(ListRecommendationResponse response) throws Exception {
    // Also ends any refresh indicator before the load-more result is applied.
    ptrFrame.refreshComplete();
    ptrFrame.loadMoreComplete(response.hasMore);
    skip = response.skip;
    adapter.addAll(response.list);
  }

  private void onLoadMoreError(Throwable error) throws Exception {
    // skip is not advanced on failure, so a retry requests the same offset again.
    ptrFrame.loadMoreFail();
  }

  private void clearUnreadCount() {
    // Reads the per-user count, defaulting to 0. It then sends a Minus event of exactly that
    // amount and stores 0. For example, a stored 3 sends Minus 3, and a second visit then sends
    // Minus 0.
    int currentCount = AppPreferences.ofCurrentUser(context).getInt("UNREAD_COUNT_RECOMMEND_FRIEND", 0);
    MessageHelper.sendUnReadTipMessageCountEvent(TipMessageCountChangeEvent.TipType
      .CONTACT_TAB_RECOMMEND_FRI, TipMessageCountChangeEvent.Oper.Minus, currentCount);
    AppPreferences.ofCurrentUser(context).putInt("UNREAD_COUNT_RECOMMEND_FRIEND", 0);
  }
}
