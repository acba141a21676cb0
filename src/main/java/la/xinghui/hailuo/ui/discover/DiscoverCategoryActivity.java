/*
 * Shows a paged list of users for one category passed in through the launching intent. onCreate
 * binds the views, reads the category, uses it as the header title and builds the list, and a
 * short delayed auto-refresh then loads the first page. Pull-to-refresh asks the user service for
 * offset 0 and replaces the adapter data, while load-more asks from the stored skip offset and
 * appends. Each response's skip and hasMore fields set the next offset and whether load-more stays
 * enabled. Every subscription is added to the shared disposables.
 */
package la.xinghui.hailuo.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.entity.response.GetUserListResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class DiscoverCategoryActivity extends BaseActivity {
    /**
     * Intent extra key shared by start and readCategoryExtra.
     */
    private static final String DISCOVERY_CATEGORY = "DISCOVERY_CATEGORY";
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.discovery_category_reclyer_view)
    RecyclerView discoveryCategoryReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    /**
     * Offset for the next load-more request, copied from the last successful response; 0 until the
     * first refresh succeeds.
     */
    private int skip;
    private String category;
    private RecyclerAdapterWithHF hfAdapter;
    private DiscoveryItemAdapter adapter;
    /**
     * Backing list handed to the adapter; refresh and load-more change it through the adapter's
     * setData and addAll.
     */
    private List<UserList> userList = new ArrayList<>();

    /**
     * The raw category string travels in the extra and is reduced by readCategoryExtra before use.
     */
    public static void start(Context context, String category) {
        Intent intent = new Intent(context, DiscoverCategoryActivity.class);
        intent.putExtra(DISCOVERY_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558756);
        ButterKnife.bind(this);
        // The category must be read before setupHeader, which uses it as the title.
        readCategoryExtra();
        setupHeader();
        setupContent();
    }

    /**
     * 设置主要内容
     */
    private void setupContent() {
        initRecycler();
    }

    private void readCategoryExtra() {
        // With no intent, category stays null, so the title and both requests receive null.
        if (getIntent() == null) return;
        category = AppHelper.getSecondaryPart(getIntent().getStringExtra(DISCOVERY_CATEGORY));
    }

    /**
     * 设置头部标题
     */
    private void setupHeader() {
        headerLayout.setTitle(category);
        headerLayout.showBackButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initRecycler() {
        adapter = new DiscoveryItemAdapter(this, userList);
        hfAdapter = new RecyclerAdapterWithHF(adapter);
        discoveryCategoryReclyerView.setLayoutManager(new LinearLayoutManager(context));
        discoveryCategoryReclyerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(2131165355)
                .colorResId(R.color.app_divider_color)
                .build());
        discoveryCategoryReclyerView.setAdapter(hfAdapter);
        ptrFrame.setAutoLoadMoreEnable(true);
        // The auto-refresh is posted 150 ms later instead of run here, so it runs after onCreate
        // returns and after the PtrHandler below has been set.
        ptrFrame.postDelayed(() -> autoRefresh(), 150);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always asks for offset 0 with an empty second argument, so it restarts
                // the list from the top.
                Disposable disposable = RestClient.getInstance().getUserService().listByTerm(category, "", 0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(res -> onRefreshSucceeded(res), error -> onRefreshFailed(error));
                disposables.add(disposable);
            }

            // Replaces the list and re-enables load-more; when hasMore is false, load-more is
            // marked finished at once, so a single-page result never reaches loadNextPage.
            private void onRefreshSucceeded(GetUserListResponse res) throws Exception {
                ptrFrame.refreshComplete();
                skip = res.skip;
                adapter.setData(res.list);
                ptrFrame.setLoadMoreEnable(true);
                if (!res.hasMore) {
                    ptrFrame.loadMoreComplete(false);
                }
            }

            // Only stops the refresh spinner; the current data and skip stay as they were.
            private void onRefreshFailed(Throwable error) throws Exception {
                ptrFrame.refreshComplete();
            }
        });
        ptrFrame.setLoadMoreHandler(() -> loadNextPage());
    }

    private void autoRefresh() {
        ptrFrame.autoRefresh(true);
    }

    private void loadNextPage() {
        // Uses skip from the last successful response; for example, after a refresh that returned
        // skip 20, the next page is requested at 20.
        Disposable disposable = RestClient.getInstance().getUserService().listByTerm(category, "", skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(res -> appendPage(res), error -> onLoadMoreFailed(error));
        disposables.add(disposable);
    }

    private void appendPage(GetUserListResponse res) throws Exception {
        // Passing hasMore lets load-more turn itself off after the last page.
        ptrFrame.loadMoreComplete(res.hasMore);
        skip = res.skip;
        adapter.addAll(res.list);
    }

    private void onLoadMoreFailed(Throwable error) throws Exception {
        // skip is unchanged here, so a retry asks for the same page again.
        ptrFrame.loadMoreFail();
    }
}
