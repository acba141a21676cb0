/*
 * Roadshow search screen that runs a paged search through LectureService.searchRoadshows, ten
 * items per request. A search starts from the Enter key in searchTxt, a tapped history entry or a
 * "term" query parameter. performSearch resets paging and adds the query to the
 * "Roadshow_Search_History" preference list. onSearchResult fills the list, and ptrFrame's
 * load-more callback calls requestSearch to append the next page from the skip the server
 * returned. query, skip and searchGeneration are shared by these callbacks, so a late load-more
 * reply is dropped once a new search has begun.
 */
package la.xinghui.hailuo.ui.lecture.roadshow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.discover.StringListAdapter;
import la.xinghui.hailuo.ui.lecture.all.LectureSearchItemAdapter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class RoadshowSearchActivity extends BaseActivity {
    @BindView(R.id.search_txt)
    RoundEditTextView searchTxt;

    @BindView(R.id.cancel_btn)
    Button cancelBtn;

    @BindView(R.id.search_history_label)
    TextView searchHistoryLabel;

    @BindView(R.id.search_history)
    ListView searchHistory;

    @BindView(R.id.clear_history)
    TextView clearHistory;

    @BindView(R.id.result_list_view)
    RecyclerView resultListView;

    @BindView(R.id.ll_search_history)
    LinearLayout llSearchHistory;

    @BindView(R.id.empty_result)
    TextView emptyResult;

    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    @BindView(R.id.ll_hot_search)
    LinearLayout llHotSearch;

    @BindView(R.id.rv_hot_search)
    RecyclerView rvHotSearch;

    @BindView(R.id.search_scroll_view)
    NestedScrollView searchScrollView;

    private LectureSearchItemAdapter searchAdapter;
    private RecyclerAdapterWithHF resultAdapter;
    /**
     * Paging offset sent with each request. performSearch resets it to 0, and each reply then
     * replaces it with response.skip, so the next page starts where the server says.
     */
    private int skip;
    /**
     * Raised by every new search. requestSearch records it and drops a page that arrives after it
     * has changed, so an old query's results are not appended to a new list.
     */
    private int searchGeneration;
    /**
     * Text of the current search. requestSearch does nothing while it is null or empty, so a
     * load-more before the first search makes no request.
     */
    private String query;

    private String term;

    private StringListAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131559022);
        ButterKnife.bind(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white));
        StatusBarUtils.setLightMode(this, true);
        // History is set up before setupViews. loadTermFromIntent must come last, because
        // performSearch uses searchAdapter, which setupViews creates.
        showSearchHistory();
        setupViews();
        bindListeners();
        loadTermFromIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupViews() {
        searchTxt.setHint(2131821372);
        resultListView.setLayoutManager(new LinearLayoutManager(context));
        resultListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeResId(2131165361)
                .colorResId(com.avoscloud.leanchatlib.R.color.Y9).build());

        rvHotSearch.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvHotSearch.setNestedScrollingEnabled(false);
        rvHotSearch.setHasFixedSize(true);
        searchAdapter = new LectureSearchItemAdapter(this, null);
        // The list adapter is wrapped in RecyclerAdapterWithHF. Data changes go through
        // searchAdapter, not the wrapper.
        resultAdapter = new RecyclerAdapterWithHF(searchAdapter);
        resultListView.setAdapter(resultAdapter);
        // Reaching the end of the results fetches the next page through requestSearch.
        ptrFrame.setLoadMoreHandler(() -> onLoadMore());
        onSetupComplete();
    }

    private void onSetupComplete() {
    }

    /**
     * Starts a fresh search. It sets the highlight keyword, resets skip to 0 and bumps
     * searchGeneration so pending load-more replies are discarded. It then stores the trimmed
     * query in history and requests the first ten results.
     */
    private void performSearch(final String q) {
        query = q;
        searchAdapter.setHighlightKeyword(q);
        skip = 0;
        searchGeneration++;
        AppPreferences.createDefault(RoadshowSearchActivity.this).addToStringList("Roadshow_Search_History", q.trim());
        showProgressDialog();
        // The request runs on the io scheduler and its reply is handled on the main thread. The
        // subscription is kept in disposables. On error, the spinner and keyboard are dismissed
        // and the history panel is hidden.
        disposables.add(RestClient.getInstance().getLectureService().searchRoadshows(query, skip, 10).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(response -> onSearchResult(q, response), new ErrorAction(context) {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                hideProgress();
                hideSoftInput();
                searchScrollView.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Handles the first page. An empty list shows emptyResult with the query formatted into a
     * string resource, and leaves skip, the adapter data and load-more state as they were.
     * Otherwise the list replaces the adapter data, load-more is enabled, and hasMore tells
     * ptrFrame whether another page exists.
     */
    private void onSearchResult(String query, LectureService.SearchLectureResponse response) throws Exception {
        hideProgress();
        searchScrollView.setVisibility(View.GONE);
        hideSoftInput();
        if (response.list.isEmpty()) {
            emptyResult.setVisibility(View.VISIBLE);
            emptyResult.setText(getString(2131821388, query));
        } else {
            skip = response.skip;
            emptyResult.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
            searchAdapter.setData(response.list);
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);

        }
    }

    private void onLoadMore() {
        requestSearch();
    }

    /**
     * Tapping the search field goes back to the history panel. The stored history is reloaded, the
     * results and empty text are hidden, and the adapter data is cleared.
     */
    private void onSearchClick(View v) {
        searchScrollView.setVisibility(View.VISIBLE);
        showSearchHistory();
        searchAdapter.setData(null);
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // Only the Enter key's release starts a search, so its key-down does not trigger a second
        // one. A blank field takes focus, shows a toast and returns false, leaving the event
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (Utils.isBlank(searchTxt.getText())) {
                searchTxt.requestFocus();
                ToastUtils.showToast(this, getString(2131821053));
                return false;
            }
            performSearch(searchTxt.getText().toString());
            return true;
        }
        return false;
    }

    private void requestSearch() {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // Example: a load-more sent while the value is 3 is dropped if its reply arrives after a
        // new search has raised it to 4.
        final int generation = searchGeneration;
        disposables.add(RestClient.getInstance().getLectureService().searchRoadshows(query, skip, 10).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(response -> {
            if (generation == searchGeneration) {
                onMoreResults(response);
            }
        }, new ErrorAction(context) {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // A failed page is reported to ptrFrame. skip is not changed, so the next attempt
                // asks for the same page.
                ptrFrame.loadMoreFail();
            }
        }));
    }

    /**
     * Appends the page instead of replacing the data, and moves skip to the server's value for the
     * following request.
     */
    private void onMoreResults(LectureService.SearchLectureResponse response) throws Exception {
        skip = response.skip;
        searchAdapter.addAll(response.list);
        ptrFrame.loadMoreComplete(response.hasMore);
    }

    private void bindListeners() {
        searchTxt.setOnKeyListener((View v, int keyCode, KeyEvent event) -> onSearchKey(v, keyCode, event));
        searchTxt.setOnClickListener((View v) -> onSearchClick(v));
    }

    /**
     * A tapped history entry goes into the field with the cursor at its end and runs as a new
     * search.
     */
    private void onHistoryItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        query = historyAdapter.getItem(position);
        searchTxt.setText(query);
        searchTxt.setSelection(query.length());
        performSearch(historyAdapter.getItem(position));
    }

    /**
     * If the screen was opened with a "term" query parameter, that term is searched at once.
     * Without it the history panel stays on screen.
     */
    private void loadTermFromIntent() {
        term = queryParams.get("term");
        if (term != null) {
            searchTxt.setText(term);
            performSearch(term);
        }
    }

    /**
     * Rebuilds the history list from preferences on every call, replacing both the adapter and the
     * click listener. It hides the result and empty views so only the history shows.
     */
    private void showSearchHistory() {
        emptyResult.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        List<String> searchHistoryList = AppPreferences.createDefault(RoadshowSearchActivity.this)
                .getStringList("Roadshow_Search_History");
        historyAdapter = new StringListAdapter(this, 2131559248, searchHistoryList);
        searchHistory.setAdapter(historyAdapter);
        searchHistory.setOnItemClickListener((AdapterView<?> adapterView, View view, int position, long id) -> {
            onHistoryItemClick(adapterView, view, position, id);
        });
    }


    @OnClick(R.id.cancel_btn)
    public void cancel(View v) {
        finish();
    }

    @OnClick(R.id.clear_history)
    public void clearHistory(View v) {
        // Removes the stored history key and empties the visible list without building a new
        // adapter.
        AppPreferences.createDefault(RoadshowSearchActivity.this)
                .removeKey("Roadshow_Search_History");
        historyAdapter.setItems(new ArrayList<>());
    }

}
