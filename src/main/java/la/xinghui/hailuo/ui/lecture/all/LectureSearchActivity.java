/*
 * Lecture search screen. The user can type a keyword, pick a saved history entry or tap a
 * hot-search term, and each path ends in performSearch, which stores the keyword in preferences
 * and asks the lecture service for a first page of 10 results. Results arrive on the main thread
 * and replace the list in onSearchResult. The pull-to-refresh frame's load-more then asks for
 * further pages, using the same currentKeyword and the offset in nextSkip, and appends them, so
 * those two fields are the paging state shared by both paths. onCreate binds views, then sets up
 * history, lists and listeners, and only then runs any search passed in as the "term" query
 * parameter, because that search needs the adapters already built.
 */
package la.xinghui.hailuo.ui.lecture.all;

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

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.MainPageModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.discover.StringListAdapter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class LectureSearchActivity extends BaseActivity {
    /**
     * Preferences key for the stored list of past keywords: initSearchHistory reads it,
     * performSearch appends to it and clearHistory removes it.
     */
    private static final String LECTURE_SEARCH_HISTORY = "Lecture_Search_History";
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
    private StringListAdapter searchHistoryAdapter;
    private RecyclerAdapterWithHF resultAdapter;
    private LectureSearchItemAdapter lectureSearchAdapter;
    /**
     * Offset for the next load-more request. Each new search resets it to 0, and after each
     * non-empty page it takes the server's skip field.
     */
    private int nextSkip;
    /**
     * Keyword of the latest search, reused by loadMoreResults so that extra pages match the list
     * on screen; while it is null or empty, load-more does nothing.
     */
    private String currentKeyword;

    private String initialTerm;
    private HotSearchItemAdapter hotSearchAdapter;

    /**
     * Starts a fresh search. The highlight keyword is set before any data arrives, so newly bound
     * rows highlight the new term, and paging restarts at offset 0 with a page size of 10. History
     * gets the trimmed keyword, while the untrimmed one goes to the server and into the
     * empty-result message.
     */
    private void performSearch(String keyword) {
        this.currentKeyword = keyword;
        this.lectureSearchAdapter.setHighlightKeyword(currentKeyword);
        nextSkip = 0;
        AppPreferences.createDefault(this).addToStringList(LECTURE_SEARCH_HISTORY, keyword.trim());
        showProgressDialog();
        // The request runs on the io scheduler and is observed on the main thread, so
        // onSearchResult may touch views; the subscription is added to disposables.
        disposables.add(RestClient.getInstance()
                .getLectureService().searchLectures(keyword, nextSkip, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onSearchResult(keyword, response), new ErrorAction(context) {
                    // On failure this hides the progress dialog, the keyboard and the
                    // history/hot-search panel, and leaves the result list views as they were.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgress();
                        hideSoftInput();
                        searchScrollView.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Reads the optional "term" query parameter. When present it fills the search box and searches
     * at once; otherwise the screen stays on history and hot search.
     */
    private void handleIntentTerm() {
        initialTerm = queryParams.get("term");
        if (initialTerm != null) {
            searchTxt.setText(initialTerm);
            performSearch(initialTerm);
        }
    }

    /**
     * Hides both the result list and the empty message so that only the history panel shows, then
     * loads the saved keywords from preferences into a new adapter. It runs on create and again on
     * every tap of the search box, so keywords stored since then appear.
     */
    private void initSearchHistory() {
        emptyResult.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        List<String> history = AppPreferences.createDefault(this).getStringList(LECTURE_SEARCH_HISTORY);
        searchHistoryAdapter = new StringListAdapter(this, R.layout.nim_simple_list_item_1, history);
        searchHistory.setAdapter(searchHistoryAdapter);
        searchHistory.setOnItemClickListener(this::onHistoryItemClick);
    }

    /**
     * Fetches hot-search terms. The section is made visible only on success, loadFailed does
     * nothing, and the request's disposable reaches disposables through addDispose.
     */
    private void loadHotSearch() {
        new MainPageModel(this).loadLectureHotSearch(new RequestInf<List<String>>() {
            @Override
            public void loadSuccess(List<String> strings) {
                hotSearchAdapter.setData(strings);
                llHotSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void loadFailed(Throwable t) {

            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }
        });
    }

    /**
     * Builds both recycler views and their adapters. The result adapter starts without data and is
     * wrapped in RecyclerAdapterWithHF before it is attached, and load-more is wired to the frame.
     * This must run before handleIntentTerm, whose search uses lectureSearchAdapter.
     */
    private void initResultViews() {
        resultListView.setLayoutManager(new LinearLayoutManager(context));
        resultListView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .sizeResId(R.dimen.default_divider)
                        .colorResId(R.color.Y9)
                        .build());

        // Hot terms scroll sideways inside the outer scroll view, so nested scrolling is turned
        // off for this list.
        rvHotSearch.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvHotSearch.setNestedScrollingEnabled(false);
        rvHotSearch.setHasFixedSize(true);

        lectureSearchAdapter = new LectureSearchItemAdapter(this, null);
        hotSearchAdapter = new HotSearchItemAdapter(this, null);
        // Tapping a hot term puts it in the search box with the cursor at its end, then searches
        // for it the same way a history pick does.
        hotSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder vh, int position) {
                currentKeyword = hotSearchAdapter.getItem(position);
                searchTxt.setText(currentKeyword);
                searchTxt.setSelection(currentKeyword.length());
                performSearch(hotSearchAdapter.getItem(position));
            }
        });
        resultAdapter = new RecyclerAdapterWithHF(lectureSearchAdapter);
        resultListView.setAdapter(resultAdapter);
        rvHotSearch.setAdapter(hotSearchAdapter);

        ptrFrame.setLoadMoreHandler(this::onLoadMore);

        loadHotSearch();
    }

    /**
     * An empty result shows the message, clears the adapter data and disables load-more, leaving
     * nextSkip untouched. A non-empty result replaces the list and re-enables load-more according to
     * hasMore.
     */
    private void onSearchResult(String keyword, LectureService.SearchLectureResponse response) throws Exception {
        // Every response first clears the progress dialog, the history/hot-search panel and the
        // keyboard, and only then branches on whether the list is empty.
        hideProgress();
        searchScrollView.setVisibility(View.GONE);
        hideSoftInput();
        if (response.list.isEmpty()) {
            emptyResult.setVisibility(View.VISIBLE);
            this.emptyResult.setText(getString(R.string.empty_search_result, keyword));
            resultListView.setVisibility(View.GONE);
            lectureSearchAdapter.setData(null);
            ptrFrame.setLoadMoreEnable(false);
        } else {
            // The server's skip becomes the next load-more offset; for example, a response
            // carrying skip 10 makes loadMoreResults next request from offset 10.
            nextSkip = response.skip;
            emptyResult.setVisibility(View.GONE);
            resultListView.setVisibility(View.VISIBLE);
            lectureSearchAdapter.setData(response.list);
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);
        }
    }

    /**
     * Searches for the tapped history entry and shows it in the search box with the cursor at its
     * end.
     */
    private void onHistoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentKeyword = this.searchHistoryAdapter.getItem(position);
        searchTxt.setText(currentKeyword);
        searchTxt.setSelection(currentKeyword.length());
        performSearch(searchHistoryAdapter.getItem(position));
    }

    /**
     * Acts only when Enter is released, so one key press gives one search. A blank box (as judged
     * by Utils.isBlank) keeps focus, shows the hint as a toast and returns false, leaving the
     * event unconsumed; otherwise the text is searched and the event is consumed.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (Utils.isBlank(searchTxt.getText())) {
                searchTxt.requestFocus();
                ToastUtils.showToast(this, getString(R.string.search_box_hint));
                return false;
            } else {
                performSearch(searchTxt.getText().toString());
                return true;
            }
        }
        return false;
    }

    /**
     * Tapping the search box goes back to the history view: the panel is shown and reloaded, and
     * the result adapter's data is cleared.
     */
    private void onSearchBoxClick(View v) {
        searchScrollView.setVisibility(View.VISIBLE);
        initSearchHistory();
        lectureSearchAdapter.setData(null);
    }

    private void initListeners() {
        searchTxt.setOnKeyListener(this::onSearchKey);
        searchTxt.setOnClickListener(this::onSearchBoxClick);
    }

    /**
     * Load-more callback registered on ptrFrame in initResultViews.
     */
    private void onLoadMore() {
        loadMoreResults();
    }

    /**
     * Appends a further page and moves nextSkip to the server's value; hasMore tells the frame
     * whether to keep offering load-more.
     */
    private void onLoadMoreResult(LectureService.SearchLectureResponse response) throws Exception {
        nextSkip = response.skip;
        lectureSearchAdapter.addAll(response.list);
        ptrFrame.loadMoreComplete(response.hasMore);
    }

    /**
     * Requests the page at nextSkip for currentKeyword, with the same page size of 10 as
     * performSearch, and returns at once before any search has set a keyword. On failure only the
     * frame is told; nextSkip stays as it was, so a later attempt asks for the same offset.
     */
    private void loadMoreResults() {
        if (TextUtils.isEmpty(currentKeyword)) {
            return;
        }
        disposables.add(RestClient.getInstance().getLectureService()
                .searchLectures(currentKeyword, nextSkip, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onLoadMoreResult(response), new ErrorAction(context) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ptrFrame.loadMoreFail();
                    }
                }));
    }

    @OnClick(R.id.cancel_btn)
    public void cancel(View v) {
        finish();
    }

    @OnClick(R.id.clear_history)
    public void clearHistory(View v) {
        // Removes the stored keyword list and empties the visible history by giving the adapter a
        // new empty list.
        AppPreferences.createDefault(this).remove(LECTURE_SEARCH_HISTORY);
        searchHistoryAdapter.setItems(new ArrayList<String>());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before any setup touches them, and the adapters exist
        // before handleIntentTerm may start a search.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_search);
        ButterKnife.bind(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.blue));
        StatusBarUtils.setLightMode(this, true);
        initSearchHistory();
        initResultViews();
        initListeners();
        handleIntentTerm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
