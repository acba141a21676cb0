/*
 * Searches the user's study records and lists them with load-more. The keyboard's search action
 * stores the trimmed text in keyword and calls loadRecords(true). The load-more handler calls
 * loadRecords(false) with the same keyword. loadRecords resets the model's skipCount only for a
 * first page, and its callback either replaces or appends rows and sets the empty message and
 * load-more state.
 */
package la.xinghui.hailuo.ui.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MyStudyApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * Searches the user's study records. A search from the keyboard's search action starts from the
 * first page and replaces the rows; load-more continues the same keyword from the model's cursor.
 */
public class StudySearchActivity extends BaseActivity {
    private EditText searchTxt;
    private TextView emptyResult;
    private PtrClassicFrameLayout ptrFrame;

    private MyStudyApiModel studyApiModel;
    private StudyItemAdapter adapter;
    /**
     * This is the last submitted keyword. Load-more reuses it, so text typed but not submitted
     * never changes the next page.
     */
    private String keyword;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StudySearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_search);
        studyApiModel = new MyStudyApiModel(context);
        searchTxt = findViewById(R.id.search_txt);
        emptyResult = findViewById(R.id.empty_result);
        ptrFrame = findViewById(R.id.ptr_frame);
        RecyclerView resultListView = findViewById(R.id.result_list_view);
        findViewById(R.id.cancel_btn).setOnClickListener(v -> finish());

        adapter = new StudyItemAdapter(context, new ArrayList<>());
        resultListView.setLayoutManager(new LinearLayoutManager(context));
        resultListView.setAdapter(new RecyclerAdapterWithHF(adapter));
        ptrFrame.setLoadMoreHandler(() -> loadRecords(false));
        searchTxt.setOnEditorActionListener(this::onSearchAction);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Both the IME search action and an Enter key-down are accepted; an Enter key-up falls
        // through and returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String text = searchTxt.getText().toString().trim();
            // Text that is empty after trimming, such as "   ", starts no search but still
            // consumes the action.
            if (!TextUtils.isEmpty(text)) {
                keyword = text;
                hideSoftInput();
                loadRecords(true);
            }
            return true;
        }
        return false;
    }

    private void loadRecords(final boolean firstPage) {
        if (firstPage) {
            // Resetting skipCount is what makes this the first page; load-more leaves it where the
            // last answer left it.
            studyApiModel.skipCount = 0;
            // Only a first page shows the blocking progress dialog; load-more shows its progress
            // in the list footer.
            showProgressDialog();
        }
        studyApiModel.searchStudyRecords(keyword, new RequestInf<PageResponse<StudyRecordView>>() {
            @Override
            public void loadSuccess(PageResponse<StudyRecordView> data) {
                if (firstPage) {
                    hideProgress();
                    // setData runs before the empty check, so an empty result also clears the rows
                    // of the previous search.
                    adapter.setData(data.list);
                    if (data.list.isEmpty()) {
                        emptyResult.setVisibility(View.VISIBLE);
                        emptyResult.setText(getString(R.string.empty_search_result, keyword));
                        // The early return skips loadMoreComplete, so load-more stays off until a
                        // later search has results.
                        ptrFrame.setLoadMoreEnable(false);
                        return;
                    }
                    emptyResult.setVisibility(View.GONE);
                    ptrFrame.setLoadMoreEnable(true);
                } else {
                    adapter.addAll(data.list);
                }
                // Reached for a non-empty first page and for every extra page; hasMore false ends
                // load-more.
                ptrFrame.loadMoreComplete(data.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // A failed first page leaves the previous rows and the empty message as they were.
                if (firstPage) {
                    hideProgress();
                } else {
                    ptrFrame.loadMoreFail();
                }
            }
        });
    }
}
