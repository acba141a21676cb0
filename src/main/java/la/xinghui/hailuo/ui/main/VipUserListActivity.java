/*
 * Shows a paged list of VIP users under a search header, with pull-to-refresh and load-more. In
 * onCreate the activity binds its views, inflates the header, builds the list and at once starts a
 * first load through onRetry. Refresh fetches from offset zero and replaces the adapter's data,
 * while load-more fetches from the offset held in skip and appends; both update skip from each
 * response. Network calls run on the io scheduler, results are handled on the main thread, and
 * each subscription is kept in disposables.
 */
package la.xinghui.hailuo.ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.entity.response.GetUserListResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.discover.DiscoverSearchActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class VipUserListActivity extends BaseActivity {

    @BindView(R.id.header)
    HeaderLayout headerLayout;
    @BindView(R.id.commonRecyclerView)
    RecyclerView commonReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Wraps adapter so that the search header sits at position 0, ahead of the user rows.
     */
    private RecyclerAdapterWithHF wrapperAdapter;

    private MainFragmentItemAdapter adapter;
    private List<UserList> users = new ArrayList<>();
    /**
     * The offset sent with the next load-more request, set from each response. For example, a
     * refresh that answers skip 20 makes the next load-more call listVipUsers(20).
     */
    private int skip;
    /**
     * Inflated in onCreate before initViews, because initList adds it to the wrapper and initViews
     * attaches its click listener.
     */
    private View headerView;

    private void initList() {
        adapter = new MainFragmentItemAdapter(VipUserListActivity.this, users,false);

        wrapperAdapter = new RecyclerAdapterWithHF(adapter);
        wrapperAdapter.addHeader(headerView);

        commonReclyerView.setLayoutManager(new LinearLayoutManager(context));
        commonReclyerView.setHasFixedSize(true);
        commonReclyerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // no divider below the search header
                        if(position == 0){
                            return 0;
                        }
                        // Every row after the header gets this pixel size, read from the resources
                        // on each call.
                        return getResources().getDimensionPixelSize(2131165361);
                    }
                })
                .colorResId(R.color.app_divider_color)
                .build());
        commonReclyerView.setAdapter(wrapperAdapter);

        ptrFrame.disableWhenHorizontalMove(true);
        // Starts the first load before the handlers are set. This needs loadingManager, which
        // initViews creates before it calls initList.
        this.onRetry();
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshUsers();
            }
        });
        // Load-more stays off until a non-empty refresh enables it in replaceUsers.
        ptrFrame.setLoadMoreHandler(() -> loadMoreUsers());
    }


    private void onSearchClick(View view){
        DiscoverSearchActivity.start(context);
    }

    private void loadMoreUsers() {
        disposables.add(RestClient.getInstance().getUserService().listVipUsers(skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> appendUsers(response), new ErrorAction(context) {
                    @Override
                    public void onError(Throwable throwable) {
                        // On failure only the footer state is reset, and skip and the list are
                        // untouched, so a later load-more asks for the same offset again.
                        ptrFrame.loadMoreFail();
                    }
                }));
    }


    /**
     * Declared to throw Exception because an RxJava consumer calls it and may throw. hasMore tells
     * the frame whether more load-more requests are allowed.
     */
    private void appendUsers(GetUserListResponse response) throws Exception {
        ptrFrame.loadMoreComplete(response.hasMore);
        skip = response.skip;
        adapter.addAll(response.list);
    }

    private void replaceUsers(GetUserListResponse response) throws Exception {
        ptrFrame.refreshComplete();
        skip = response.skip;
        // On an empty page the empty view is shown, and the adapter's data and load-more state are
        // left as they were.
        if (response.list.isEmpty()) {
            loadingManager.showEmpty(R.string.empty_data_tips);
        } else {
            adapter.setData(response.list);
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);
            loadingManager.showContent();
        }
    }

    private void refreshUsers() {
        // Always asks for offset 0, so a refresh restarts paging from the top.
        disposables.add(RestClient.getInstance().getUserService().listVipUsers(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> replaceUsers(response), new ErrorAction(context) {
                    @Override
                    public void onError(Throwable throwable) {
                        // Ends the pull animation and replaces the content with the retry view.
                        ptrFrame.refreshComplete();
                        loadingManager.showRetry();
                    }
                }));
    }

    private void initViews() {
        initLoadingManager(ptrFrame);
        initList();

        // Tapping the header opens the search screen.
        headerView.setOnClickListener(view -> onSearchClick(view));
    }

    private void initHeader() {
        headerLayout.setTitle(2131821657);
        headerLayout.showBackButton();
    }

    @Override
    protected void onRetry() {
        // Shows the loading view, then refreshes; initList calls this for the first load.
        loadingManager.showLoading();
        refreshUsers();
    }

    private void initExtras() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558702);
        // The order matters here: views must be bound before initHeader and initViews use them,
        // and headerView must exist before initList adds it.
        ButterKnife.bind(this);
        headerView = getLayoutInflater().inflate(2131559318,null,false);
        initExtras();
        initHeader();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
