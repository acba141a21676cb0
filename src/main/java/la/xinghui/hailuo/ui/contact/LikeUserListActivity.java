/*
 * Lists the users who liked a given user, page by page, with pull-to-refresh and load-more.
 * onCreate binds the views, resolves userId and sets the title. It then builds the loading
 * manager, which in turn sets up the list and starts the first load. refreshUsers asks for the
 * first page with offset 0 and loadMoreUsers asks from the saved skip; both take the new skip from
 * the response. The loading manager switches between the loading, empty, retry and content views.
 */
package la.xinghui.hailuo.ui.contact;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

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

/**
 * 用户被喜欢列表
 */
public class LikeUserListActivity extends BaseActivity {
    private LoadingAndRetryManager listLoadingManager;
    /**
     * The offset for the next load-more request is always taken from the last response, never
     * counted locally. For example, a refresh that answers skip 20 makes the next load-more call
     * listLiker(userId, 20).
     */
    private int skip;
    private String userId;
    private List<UserList> users = new ArrayList<>();
    private LikeUsersItemAdapter likeUsersAdapter;
    private RecyclerAdapterWithHF wrapperAdapter;

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    private void setupRecyclerView() {
        likeUsersAdapter = new LikeUsersItemAdapter(this, users);
        // The RecyclerView gets the wrapper adapter, while likeUsersAdapter holds the rows and
        // receives the data updates.
        wrapperAdapter = new RecyclerAdapterWithHF(likeUsersAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
            .sizeResId(R.dimen.app_divider_line_size)
            .marginResId(R.dimen.app_margin, R.dimen.app_line_margin_right)
            .colorResId(R.color.app_line_color2)
            .showLastDivider()
            .build());
        recyclerView.setAdapter(wrapperAdapter);
        ptrFrame.disableWhenHorizontalMove(true);
        onRetry();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshUsers();
            }
        });
        ptrFrame.setLoadMoreHandler(() -> loadMoreUsers());
    }

    private void loadMoreUsers() {
        Disposable subscription = RestClient.getInstance().getUserService().listLiker
            (userId, skip)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                response -> {
                    ptrFrame.loadMoreComplete(response.hasMore);
                    skip = response.skip;
                    likeUsersAdapter.addAll(response.list);
                },
                error -> {
                    // On failure skip keeps its value, so a retried load-more asks for the same
                    // page again.
                    ptrFrame.loadMoreFail();
                }
            );
        disposables.add(subscription);
    }

    private void refreshUsers() {
        Disposable subscription = RestClient.getInstance().getUserService().listLiker(userId, 0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                response -> {
                    ptrFrame.refreshComplete();
                    skip = response.skip;
                    // An empty first page only shows the empty view; the adapter's rows and the
                    // load-more state are left as they were. A non-empty page replaces all rows
                    // and turns load-more on, and hasMore decides whether more pages can be
                    // pulled.
                    if (response.list.isEmpty()) {
                        listLoadingManager.showEmpty();
                    } else {
                        likeUsersAdapter.setData(response.list);
                        ptrFrame.setLoadMoreEnable(true);
                        ptrFrame.loadMoreComplete(response.hasMore);
                        listLoadingManager.showContent();
                    }
                },
                error -> {
                    ptrFrame.refreshComplete();
                    listLoadingManager.showRetry();
                }
            );
        disposables.add(subscription);
    }

    private void initLoadingManager() {
        listLoadingManager = LoadingAndRetryManager.generate(ptrFrame, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                LikeUserListActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout header) {
                super.showHeader(header);
                header.setOnBackBtnClickListener(v -> LikeUserListActivity.this.finish());
                // The loading layout's own header is hidden, but its back button is still wired to
                // finish the activity.
                header.setShowHeader(false);
            }
        });

        // Runs only after listLoadingManager is assigned, because setupRecyclerView calls onRetry,
        // which uses it right away.
        setupRecyclerView();
    }

    private void initUserId() {
        if (getIntent() != null) {
            // queryParams decides whose likes are listed; without a userId key, the current user's
            // ID is used. This must run before initHeader, which compares userId with the current
            // user to pick the title.
            if (queryParams.containsKey("userId")) {
                userId = queryParams.get("userId");
            } else {
                userId = AppHelper.getCurrentUserId();
            }
        }
    }

    private void initHeader() {
        if (AppHelper.isCurrentUser(this, userId)) {
            headerLayout.setTitle(R.string.my_liked);
        } else {
            headerLayout.setTitle(R.string.here_liked);
        }
        headerLayout.showBackButton();
    }

    @Override
    protected void onRetry() {
        // Shows the loading view, then refreshes from offset 0; the refresh callbacks replace that
        // view with content, empty or retry.
        listLoadingManager.showLoading();
        refreshUsers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.like_user_list_activity);
        ButterKnife.bind(this);
        initUserId();
        initHeader();
        initLoadingManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
