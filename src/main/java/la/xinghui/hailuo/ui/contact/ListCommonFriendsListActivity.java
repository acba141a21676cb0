/*
 * Shows a paged list of friends for the user whose id arrives in the intent, with pull-to-refresh
 * and automatic load-more. A refresh asks the contact service for the page at offset 0 and
 * replaces the adapter data, while each load-more asks for the page at the saved skip and appends
 * it. Both requests subscribe on the io scheduler, deliver results on the main thread and are
 * added to the inherited disposables. The skip field is the only paging state shared by the two
 * paths, and each successful response overwrites it with the server's value.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.response.ListFriendsResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class ListCommonFriendsListActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Read from the USER_ID extra, it stays null when the activity has no intent, and it is passed
     * unchanged to both listFriend requests.
     */
    private String userId;
    private RecyclerAdapterWithHF headerFooterAdapter;
    private CommonFriendsListItemAdapter adapter;
    /**
     * Offset for the next load-more. For example, a refresh whose response carries skip 20 makes
     * the next load-more request offset 20, and that response's skip then replaces it.
     */
    private int skip;

    /**
     * Handed to the adapter's constructor; later updates go through adapter.setData and
     * adapter.addAll.
     */
    private List<UserFriend> friends = new ArrayList<>();

    private void updateHeader() {
        // Viewing one's own id selects a different title from viewing another user's list.
        if (AppHelper.isCurrentUser(context, userId)) {
            headerLayout.setTitle(R.string.other_follow_list);
        } else {
            headerLayout.setTitle(R.string.title_common_followed);
        }
        headerLayout.showBackButton();
    }

    private void initRecyclerView() {
        adapter = new CommonFriendsListItemAdapter(this, friends);
        headerFooterAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider_height)
                .marginResId(R.dimen.divider_margin_left, R.dimen.divider_margin_xsmall)
                .colorResId(R.color.app_line_color2)
                .showLastDivider()
                .build();
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(headerFooterAdapter);

        // onRetry runs before the handlers are attached, so the first page loads through the same
        // path as a manual retry and shows the loading view first.
        ptrFrame.setAutoLoadMoreEnable(true);
        onRetry();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshFriends();
            }
        });
        ptrFrame.setLoadMoreHandler(() -> {
            loadMoreFriends();
        });
    }


    private void loadMoreFriends() {
        Disposable refreshFollower = RestClient.getInstance()
                .getContactService()
                .listFriend(userId, skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onLoadMoreSuccess, new ErrorAction(context) {
                    @Override
                    public void onError(Throwable throwable) {
                        ptrFrame.loadMoreFail();
                    }
                });
        disposables.add(refreshFollower);
    }

    private void onLoadMoreSuccess(ListFriendsResponse response) throws Exception {
        // Completion is reported to the frame, with the response's hasMore flag, before the new
        // rows are appended.
        ptrFrame.loadMoreComplete(response.hasMore);
        skip = response.skip;
        adapter.addAll(response.list);
    }

    private void onRefreshSuccess(ListFriendsResponse response) throws Exception {
        ptrFrame.refreshComplete();
        skip = response.skip;
        // An empty first page only switches to the empty view. The adapter data and the load-more
        // switch change only when rows arrive.
        if (response.list.isEmpty()) {
            loadingManager.showEmpty(R.string.followed_empty_text);
        } else {
            adapter.setData(response.list);
            ptrFrame.setLoadMoreEnable(response.hasMore);
            loadingManager.showContent();
        }

    }

    private void refreshFriends() {
        Disposable refreshFollower = RestClient.getInstance()
                .getContactService()
                .listFriend(userId, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onRefreshSuccess, new ErrorAction(context) {
                    @Override
                    public void onError(Throwable throwable) {
                        // The pull-to-refresh state is ended before the retry view appears.
                        // onRetry then shows loading and requests offset 0 again.
                        ptrFrame.refreshComplete();
                        loadingManager.showRetry();
                    }
                });
        disposables.add(refreshFollower);
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ListCommonFriendsListActivity.class);
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }

    private void initViews() {
        // The loading manager must be set up before initRecyclerView, because that method calls
        // onRetry, which uses it.
        initLoadingManager(ptrFrame);
        initRecyclerView();
    }

    private void readIntentUserId() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("USER_ID");
        }
    }

    @Override
    protected void onRetry() {
        loadingManager.showLoading();
        refreshFriends();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_followed_list);
        // Binding must come before updateHeader and initViews, which use the bound views.
        // readIntentUserId must come before updateHeader, which compares userId with the current
        // user.
        ButterKnife.bind(this);
        readIntentUserId();
        updateHeader();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
