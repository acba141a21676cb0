/*
 * Searches posts inside one circle and shows a saved keyword history until results arrive.
 * onCreate binds the views and fills the history list from preferences. It then sets up the result
 * list with a load-more handler, wires the search box, and reads the circle id, which creates the
 * API model that every request uses. A search starts from the Enter key or a history tap; it
 * stores the keyword, resets the API skip count and replaces the results. Reaching the end of the
 * list calls loadMore with the same keyword to append further pages, and tapping the search box
 * returns to the history view.
 */
package la.xinghui.hailuo.ui.circle;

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

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSearchView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.discover.StringListAdapter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class CircleSearchActivity extends BaseActivity {
    @BindView(R.id.search_txt)
    EditText searchTxt;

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

    private CircleSearchItemAdapter resultAdapter;
    /**
     * Skip value from the most recent successful page, written by both search and loadMore.
     */
    private int nextSkip;
    private CircleApiModel circleApi;
    private String circleId;
    private RecyclerAdapterWithHF headerFooterAdapter;
    private StringListAdapter historyAdapter;
    /**
     * Keyword behind the current results; loadMore reuses it and returns early while it is null or
     * empty, so no page is fetched before the first search.
     */
    private String searchKeyword;

    /**
     * Passes the circle id as the "CIRCLE_ID" extra, which initCircleId reads back.
     */
    public static void start(Context context, String circleId) {
        Intent intent = new Intent(context, CircleSearchActivity.class);
        intent.putExtra("CIRCLE_ID", circleId);
        context.startActivity(intent);
    }

    /**
     * Runs last in onCreate, so circleApi stays null until then; every search request goes through
     * it.
     */
    private void initCircleId() {
        circleId = getIntent().getStringExtra("CIRCLE_ID");
        circleApi = new CircleApiModel(this, circleId);
    }

    /**
     * Hides results and the empty message and shows the history panel. It runs at startup and
     * again on each tap of the search box, and each run builds a new adapter from the stored list.
     */
    private void initSearchHistory() {
        resultListView.setVisibility(View.GONE);
        emptyResult.setVisibility(View.GONE);
        llSearchHistory.setVisibility(View.VISIBLE);
        List<String> histories = AppPreferences.createDefault(this).getStringList("Circle_Search_History");
        historyAdapter = new StringListAdapter(this, 2131559248, histories);
        searchHistory.setAdapter(historyAdapter);
        searchHistory.setOnItemClickListener((parent, view, position, id) -> onHistoryItemClick(parent, view, position, id));
    }

    /**
     * The list starts with no data. Its adapter is wrapped in a header/footer adapter so the
     * refresh frame can drive load-more, which is switched on only after a search returns results.
     */
    private void initResultList() {
        searchTxt.setHint(2131820757);
        resultListView.setLayoutManager(new LinearLayoutManager(context));
        resultListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(2131165361)
                .colorResId(R.color.Y9)
                .build());
        resultAdapter = new CircleSearchItemAdapter(this, null);
        headerFooterAdapter = new RecyclerAdapterWithHF(resultAdapter);
        resultListView.setAdapter(headerFooterAdapter);
        ptrFrame.setLoadMoreHandler(() -> loadMore());
    }

    /**
     * Puts the chosen entry in the box with the cursor at its end, then searches it exactly as
     * stored.
     */
    private void onHistoryItemClick(AdapterView parent, View view, int position, long id) {
        searchKeyword = historyAdapter.getItem(position);
        searchTxt.setText(searchKeyword);
        searchTxt.setSelection(searchKeyword.length());
        search(historyAdapter.getItem(position));
    }

    /**
     * Acts only on the release of Enter, so one press triggers at most one search. Blank input
     * refocuses the box and shows the hint text as a toast, returning false so the event is not
     * consumed; non-blank text is searched untrimmed and the event is consumed.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            if (Utils.isBlank(searchTxt.getText())) {
                searchTxt.requestFocus();
                ToastUtils.showToast(this, getString(2131820757));
                return false;
            } else {
                search(searchTxt.getText().toString());
            }
            return true;
        }
        return false;
    }

    private void bindListeners() {
        searchTxt.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
        searchTxt.setOnClickListener(v -> onSearchTextClick(v));
    }

    /**
     * Tapping the box goes back to the history view and empties the result adapter.
     */
    private void onSearchTextClick(View v) {
        initSearchHistory();
        resultAdapter.setData(null);
    }

    private void search(String keyword) {
        searchKeyword = keyword;
        // History gets the trimmed keyword, while the request and the not-found message use it
        // untrimmed.
        AppPreferences.createDefault(this).addToStringList("Circle_Search_History", keyword.trim());
        showProgressDialog();
        // Resetting to 0 makes a new search start from the first page instead of continuing the
        // previous keyword's paging.
        circleApi.skipCount = 0;
        circleApi.searchInCircle(keyword, new RequestInf<PageResponse<CircleSearchView>>() {
            @Override
            public void loadSuccess(PageResponse<CircleSearchView> result) {
                hideProgress();
                llSearchHistory.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
                hideSoftInput();
                // An empty first page shows the not-found message built from the keyword; this
                // branch does not touch the result list or the load-more state.
                if (result.list.isEmpty()) {
                    emptyResult.setVisibility(View.VISIBLE);
                    emptyResult.setText(getString(2131821388, keyword));
                } else {
                    nextSkip = result.skip;
                    emptyResult.setVisibility(View.GONE);
                    resultListView.setVisibility(View.VISIBLE);
                    resultAdapter.setHighlightKeyword(searchKeyword);
                    resultAdapter.setData(result.list);
                    // Load-more is enabled only here, after a non-empty first page;
                    // loadMoreComplete(hasMore) then tells the frame whether further pages remain.
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(result.hasMore);
                }
            }

            @Override
            public void addDispose(Disposable d) {
                // Subscriptions go into the activity's disposables so they can be disposed with
                // it.
                disposables.add(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                hideProgress();
                hideSoftInput();
                llSearchHistory.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Appends the next page for the current keyword. Unlike search, it does not reset
     * circleApi.skipCount and does not show a progress dialog.
     */
    private void loadMore() {
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        circleApi.searchInCircle(searchKeyword, new RequestInf<PageResponse<CircleSearchView>>() {
            @Override
            public void loadSuccess(PageResponse<CircleSearchView> result) {
                nextSkip = result.skip;
                resultAdapter.addAll(result.list);
                ptrFrame.loadMoreComplete(result.hasMore);
            }

            @Override
            public void addDispose(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                // A failed page only tells the frame to end its loading state; the items already
                // shown stay.
                ptrFrame.loadMoreFail();
            }
        });
    }

    @OnClick(R.id.cancel_btn)
    public void cancel(View v) {
        finish();
    }

    @OnClick(R.id.clear_history)
    public void clearHistory(View v) {
        // Removes the stored history, then empties the visible list by giving the adapter a new
        // empty list.
        AppPreferences.createDefault(this).removeKey("Circle_Search_History");
        historyAdapter.setItems(new ArrayList<>());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before any init step touches them. Also, initResultList
        // creates resultAdapter before bindListeners installs the click handler that uses it.
        super.onCreate(savedInstanceState);
        this.setContentView(2131559022);
        ButterKnife.bind(this);
        initSearchHistory();
        initResultList();
        bindListeners();
        initCircleId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
