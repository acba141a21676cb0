/*
 * Runs a people search screen where a text field switches between a saved-history list and a paged
 * result list with an optional area filter. A search starts from the Enter key, a history row or a
 * term passed in query params. performSearch records the term, clears the area and calls onRetry,
 * which fetches the first page with skip 0 and hands it to showSearchResult. Pull-to-refresh also
 * calls onRetry, while load-more calls loadNextPage, which appends the next page using the skip
 * the last response returned. searchTerm, selectedArea and skip are the state every request reads.
 */
package la.xinghui.hailuo.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.GetUserListResponse;
import la.xinghui.hailuo.entity.ui.CityDataBean;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.popup.CityPopupWindow;
import la.xinghui.hailuo.ui.view.dialog.MemberShipTipsDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.CityDataLoader;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class DiscoverSearchActivity extends BaseActivity {
  @BindView(R.id.searchTxt)
  EditText searchTxt;
  @BindView(R.id.cancelBtn)
  Button cancelBtn;
  @BindView(R.id.searchHistoryLabel)
  TextView searchHistoryLabel;
  @BindView(R.id.searchHistory)
  ListView searchHistory;
  @BindView(R.id.clearHistory)
  TextView clearHistory;
  @BindView(R.id.resultListView)
  RecyclerView resultListView;
  @BindView(R.id.ll_history_search)
  LinearLayout llSearchHistory;
  @BindView(R.id.empty_result)
  TextView emptyResult;
  @BindView(R.id.ptr_discover)
  PtrClassicFrameLayout ptrFrame;
  @BindView(R.id.selected_city_tv)
  TextView selectedCityTv;
  @BindView(R.id.ll_area_filter)
  LinearLayout llAreaFilter;
  @BindView(R.id.header_divider)
  View headerDivider;
  @BindView(R.id.search_divider)
  View searchDivier;

  /**
   * Rebuilt by showSearchHistory on each call, so it matches the stored history at that moment;
   * clearHistory relies on it being set, which onCreate ensures.
   */
  private StringListAdapter searchHistoryAdapter;
  private DiscoveryItemAdapter discoveryItemAdapter;
  private RecyclerAdapterWithHF headerFooterAdapter;
  /**
   * Term every request sends; when it is null or empty, loadNextPage does nothing.
   */
  private String searchTerm;
  /**
   * Area code sent with each request; the empty string means no area filter, which applyCity
   * produces from the nationwide label.
   */
  private String selectedArea = "";
  /**
   * Created lazily on the first area-filter tap once the city list has loaded, then reused; null
   * until then.
   */
  private CityPopupWindow cityPopup;
  /**
   * Offset for the next page: 0 for a first page, otherwise the skip of the last response, e.g. a
   * first page returning skip 20 makes the next load-more request start from 20.
   */
  private int skip;

  private void performSearch(String s) {
    //插入history
    AppPreferences appPreferences = AppPreferences.createDefault(this);
    // Only the trimmed term goes into history, while searchTerm below keeps the text as typed.
    appPreferences.addDiscoverySearchKey(s.trim());

    //发起搜索
    showProgressDialog();
    searchTerm = s;
    // A new term drops any area filter: the area, its label and the popup selection are all reset
    // so the request and the visible filter agree.
    selectedArea = "";
    selectedCityTv.setText("全国");
    if (cityPopup != null) { //判断popup是否初始化，如果初始化了，需要回到初始位置
      cityPopup.reset();
    }
    // onRetry clears skip and fetches the first page, so every new search starts from the top of
    // the results.
    onRetry();
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, DiscoverSearchActivity.class);
    context.startActivity(intent);
  }

  private void loadTermFromIntent() {
    // queryParams comes from the base activity; with no term given, the screen stays on the
    // history list.
    searchTerm = queryParams.get("term");
    if (searchTerm != null) {
      searchTxt.setText(searchTerm);
      performSearch(searchTerm);
    }
  }

  private void showSearchHistory() {
    // Puts the screen in history mode: results, empty message, area bar and header divider hidden,
    // history panel and search divider shown.
    emptyResult.setVisibility(View.GONE);
    resultListView.setVisibility(View.GONE);
    llSearchHistory.setVisibility(View.VISIBLE);
    llAreaFilter.setVisibility(View.GONE);
    headerDivider.setVisibility(View.GONE);
    searchDivier.setVisibility(View.VISIBLE);
    List<String> historyStrings = AppPreferences.ofCurrentUser(this).getDiscoverySearchKeys();
    searchHistoryAdapter = new StringListAdapter(this, R.layout.search_history_item, historyStrings);
    searchHistory.setAdapter(searchHistoryAdapter);
    searchHistory.setOnItemClickListener(this::onHistoryItemClick);
  }

  private void initResultList() {
    resultListView.setLayoutManager(new LinearLayoutManager(context));
    resultListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
        .sizeResId(R.dimen.thin_divider)
        .colorResId(R.color.background_color)
        .build());
    // Starts with no data; showSearchResult and onSearchClick replace its list, and
    // appendSearchResult extends it.
    discoveryItemAdapter = new DiscoveryItemAdapter(context, null);
    headerFooterAdapter = new RecyclerAdapterWithHF(discoveryItemAdapter);
    resultListView.setAdapter(headerFooterAdapter);
    // Load-more pages forward from skip, while pull-to-refresh restarts at page one through
    // onRetry.
    ptrFrame.setLoadMoreHandler(this::loadNextPage);
    ptrFrame.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        onRetry();
      }
    });
  }

  private void onHistoryItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    String originTxt = searchHistoryAdapter.getItem(position);
    searchTxt.setText(originTxt);
    // Places the cursor after the text so further typing continues the term.
    searchTxt.setSelection(originTxt.length());
    performSearch(searchHistoryAdapter.getItem(position));
  }


  private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
    // Only the release of Enter triggers a search, so one press does not search twice on key down
    // and key up.
    if ((keyCode == KeyEvent.KEYCODE_ENTER)
        && (event.getAction() == KeyEvent.ACTION_UP)) {
      if (Utils.isBlank(searchTxt.getText())) {
        searchTxt.requestFocus();
        ToastUtils.showToast(this,
            getString(R.string.search_input_empty_warning));
        // Returning false leaves the blank Enter event unconsumed.
        return false;
      }
      performSearch(searchTxt.getText().toString());
      return true;
    }
    return false;
  }

  private void bindSearchListeners() {
    searchTxt.setOnKeyListener(this::onSearchKey);
    searchTxt.setOnClickListener(this::onSearchClick);
  }

  private void onSearchClick(View view) {
    showSearchHistory();
    // Tapping the field returns to history mode and empties the result list, so rows from the
    // previous term are gone before a new search runs.
    discoveryItemAdapter.setData(null); //clear previous search result
  }

  /**
   * Handles a first page, whether from a new search, an area change or a pull-to-refresh; it
   * replaces the list rather than appending.
   */
  private void showSearchResult(GetUserListResponse response) throws Exception {
    hideProgress();
    ptrFrame.refreshComplete();
    llSearchHistory.setVisibility(View.GONE);
    llAreaFilter.setVisibility(View.VISIBLE);
    searchDivier.setVisibility(View.GONE);
    hideSoftInput();
    // An empty page shows the message with the term and turns load-more off; skip is left
    // unchanged because no next page will be requested.
    if (response.list.isEmpty()) {
      emptyResult.setVisibility(View.VISIBLE);
      emptyResult.setText(getString(R.string.discover_empty_result, searchTerm));
      discoveryItemAdapter.setData(null);
      ptrFrame.setLoadMoreEnable(false);
    } else {
      skip = response.skip;
      emptyResult.setVisibility(View.GONE);
      resultListView.setVisibility(View.VISIBLE);
      headerDivider.setVisibility(View.VISIBLE);
      discoveryItemAdapter.setData(response.list);
      ptrFrame.setLoadMoreEnable(true);
      // hasMore tells the pull frame whether to keep offering load-more after this page.
      ptrFrame.loadMoreComplete(response.hasMore);
    }
  }

  private void appendSearchResult(GetUserListResponse response) throws Exception {
    // Advances the offset from the response so the next loadNextPage continues after these rows.
    skip = response.skip;
    discoveryItemAdapter.addAll(response.list);
    ptrFrame.loadMoreComplete(response.hasMore);
  }

  private void loadNextPage() {

    // Prevents load-more from sending a request before any term has been searched.
    if (TextUtils.isEmpty(searchTerm)) {
      return;
    }

    disposables.add(
        RestClient.getInstance().getUserService().listByTerm(searchTerm, selectedArea,
            skip)
            .observeOn(
                AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::appendSearchResult,
                new ErrorAction(context) {

                  @Override
                  public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // Ends the frame's load-more state as failed.
                    ptrFrame.loadMoreFail();
                  }
                }));
  }

  @Override
  protected void onRetry() {
    // Resetting skip makes this always request the first page; any later load-more continues from
    // the skip the response returns.
    skip = 0;
    // The request runs on the IO scheduler, the result is delivered on the main thread, and the
    // subscription is kept in disposables.
    disposables.add(
        RestClient.getInstance().getUserService().listByTerm(searchTerm, selectedArea,
            skip)
            .observeOn(
                AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(this::showSearchResult,
                new ErrorAction(context) {

                  @Override
                  public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // On failure the progress and refresh indicators are stopped, and the screen
                    // still leaves history mode and shows the area bar.
                    hideProgress();
                    ptrFrame.refreshComplete();
                    hideSoftInput();
                    llSearchHistory.setVisibility(View.GONE);
                    llAreaFilter.setVisibility(View.VISIBLE);
                  }
                }));
  }

  @OnClick(R.id.cancelBtn)
  public void cancel(View v) {
    finish();
  }

  @OnClick(R.id.clearHistory)
  public void clearHistory(View v) {
    // Clears the stored history, then empties the visible adapter so the list matches without
    // being rebuilt.
    AppPreferences appPreferences = AppPreferences.createDefault(this);
    appPreferences.clearDiscoverySearchKey();
    searchHistoryAdapter.setItems(new ArrayList<String>());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.discover_search);
    StatusBarUtils.setColor(this, getResources().getColor(R.color.white));
    StatusBarUtils.setLightMode(this, true);
    // Binding must come first because every later step touches the bound views. initResultList
    // must run before loadTermFromIntent, because a search started there ends in showSearchResult,
    // which uses the result adapter.
    ButterKnife.bind(this);
    showSearchHistory();
    initResultList();
    bindSearchListeners();
    loadTermFromIntent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @OnClick(R.id.ll_area_filter)
  public void searchArea(View view) {
    // Hides the keyboard before the popup is shown under the header divider.
    SoftInputUtils.hideSoftInput(context, searchTxt);
    if (cityPopup != null) {
      cityPopup.show(headerDivider);
    } else {
      // The city list is loaded off the main thread and the popup is built from it on the first
      // tap; later taps reuse the stored popup.
      CityDataLoader.loadCityList(context).compose(RxUtils.io_main()).subscribe(
          new Observer<List<CityDataBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<CityDataBean> cityList) {
              cityPopup = new CityPopupWindow(context, cityList, result -> applyCity(result));
              cityPopup.show(headerDivider);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // Members below gold level only see a tips dialog; the label, area and results stay as
            // they were.
            private void applyCity(String code) {
              if (!AppHelper.isGoldOrAbove(context)) {
                new MemberShipTipsDialog(context, getString(R.string.common_members_only),
                    context.getResources().getString(R.string.discovery_city_filter_info)).show();
                return;
              }
              selectedCityTv.setText(code);
              // The nationwide choice is sent as an empty area, meaning no filter; any other value
              // is sent as the area code.
              if ("全国".equals(code)) {
                code = "";
              }
              selectedArea = code;
              onRetry();
            }
          }
      );
    }
  }
}
