/*
 * Searches the members of one lecture and pages through the results. The activity shares two
 * fields between its calls: search sets term and resets skip, onSearchResult stores the offset the
 * server returns, and loadMore sends both fields and then stores the next offset. Results fill a
 * LectureMembersItemAdapter wrapped in RecyclerAdapterWithHF. Load-more is turned on only when a
 * search returns rows. Each request runs on the io scheduler, delivers its result on the main
 * thread, and is registered through addDisposable.
 */
package la.xinghui.hailuo.ui.lecture.members;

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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * Searches the members of one lecture by name. A search runs from the keyboard's search action,
 * starts at offset 0 and replaces the rows; load-more continues the same term from the offset
 * the server returned.
 */
public class LectureMembersSearchActivity extends BaseActivity {
    private EditText searchTxt;
    private TextView emptyResult;
    private PtrClassicFrameLayout ptrFrame;

    private LectureMembersItemAdapter adapter;
    /**
     * Taken from the LECTURE_ID extra and sent with every request.
     */
    private String lectureId;
    /**
     * The last term searched. Load-more keeps using it even if the text in the field has changed
     * since.
     */
    private String term;
    /**
     * The offset of the next page. It is 0 for a new search and afterwards whatever the server
     * returned as response.skip.
     */
    private int skip;

    public static void launch(Context context, String lectureId) {
        Intent intent = new Intent(context, LectureMembersSearchActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_members_search);
        lectureId = getIntent().getStringExtra("LECTURE_ID");
        searchTxt = findViewById(R.id.search_txt);
        emptyResult = findViewById(R.id.empty_result);
        ptrFrame = findViewById(R.id.ptr_frame);
        RecyclerView resultListView = findViewById(R.id.result_list_view);
        findViewById(R.id.cancel_btn).setOnClickListener(v -> finish());

        adapter = new LectureMembersItemAdapter(context, new ArrayList<>());
        resultListView.setLayoutManager(new LinearLayoutManager(context));
        resultListView.setAdapter(new RecyclerAdapterWithHF(adapter));
        ptrFrame.setLoadMoreHandler(this::loadMore);
        searchTxt.setOnEditorActionListener(this::onSearchAction);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Handles both the keyboard's search action and a hardware Enter key-down. It returns true
        // for both even when blank text means no search runs, so the event counts as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String text = searchTxt.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                search(text);
            }
            return true;
        }
        return false;
    }

    private void search(String text) {
        term = text;
        // Reset so that a new term starts from the first page, not from where the last term's
        // paging stopped.
        skip = 0;
        hideSoftInput();
        showProgressDialog();
        addDisposable(RestClient.getInstance().getLectureService()
                .lectureMembersSearch(lectureId, term, null, skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onSearchResult, new ErrorAction(context) {
                    @Override
                    public void onError(Throwable throwable) {
                        // After ErrorAction's own handling, the progress dialog is closed. The
                        // rows of the previous search stay on screen, while term and skip already
                        // hold the new search.
                        super.onError(throwable);
                        hideProgress();
                    }
                }));
    }

    private void onSearchResult(LectureService.GetEnrollUserListResponse response) {
        hideProgress();
        skip = response.skip;
        // Roles are set before the data so the rows bound by setData get the new speaker and host
        // labels.
        adapter.updateRoles(response.speakerIds, response.hostId);
        adapter.setData(response.list);
        // An empty result turns off load-more and shows empty_search_result with the term.
        // Otherwise loadMoreComplete(hasMore) tells the frame whether more pages remain.
        if (response.list.isEmpty()) {
            emptyResult.setVisibility(View.VISIBLE);
            emptyResult.setText(getString(R.string.empty_search_result, term));
            ptrFrame.setLoadMoreEnable(false);
        } else {
            emptyResult.setVisibility(View.GONE);
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);
        }
    }

    private void loadMore() {
        addDisposable(RestClient.getInstance().getLectureService()
                .lectureMembersSearch(lectureId, term, null, skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // Rows are appended and the roles are not updated, so appended rows use the
                    // speakers and host from the last search.
                    skip = response.skip;
                    ptrFrame.loadMoreComplete(response.hasMore);
                    adapter.addAll(response.list);
                }, error -> ptrFrame.loadMoreFail()));
    }
}
