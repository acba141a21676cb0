/*
 * Loads a lecture's enrolled users into a RecyclerView that sits inside a header/footer wrapper
 * and a pull-to-refresh frame. refreshMembers requests from offset 0 and replaces the list, while
 * loadMoreMembers requests from the skip the last response returned and appends to it. After a
 * refresh, users who are gold or above, or lectures with a third-party contract, get load-more
 * and, above six members, a search header. Everyone else gets the invite footer. onCreate inflates
 * the extra views and reads lectureId before initData, because setupViews attaches listeners to
 * those views and the first load needs the id.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.BeMembershipEvent;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Full-screen member list for the lecture whose id comes from queryParams. It refreshes on
 * pull-down, retry and BeMembershipEvent, and pages with load-more.
 */
public class LectureMembersActivity extends BaseActivity {


    @BindView(com.avoscloud.leanchatlib.R.id.headerLayout)
    HeaderLayout headerLayout;

    @BindView(com.avoscloud.leanchatlib.R.id.members_list_view)
    RecyclerView membersListView;

    @BindView(com.avoscloud.leanchatlib.R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;

    @BindView(com.avoscloud.leanchatlib.R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Offset for the next load-more. It is overwritten by every response's skip, while refreshes
     * always ask from 0.
     */
    private int skip;

    private String lectureId;

    /**
     * Invite footer, shown after a refresh for users who do not qualify for paging. It holds
     * inviteButton.
     */
    private View headerView;

    private View inviteButton;

    /**
     * Header added only when a qualifying refresh reports more than six members.
     */
    private View searchButton;

    /**
     * Handed to the adapter at construction; later updates go through setData and addAll on the
     * adapter.
     */
    private List<UserSummary> members = new ArrayList<>();

    private LectureMembersItemAdapter adapter;

    private RecyclerAdapterWithHF headerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558481);
        ButterKnife.bind(this);
        // Registered for the activity's whole life and unregistered in onDestroy, so a
        // BeMembershipEvent triggers a refresh at any point in between.
        EventBus.getDefault().register(this);
        // Both views are inflated with no parent because they are added to the list later, as a
        // header and a footer.
        searchButton = getLayoutInflater().inflate(2131559250, null, false);
        headerView = getLayoutInflater().inflate(2131558992, null, false);
        inviteButton = headerView.findViewById(com.avoscloud.leanchatlib.R.id.invite_button);
        // Must come before initData, since initData loads only when lectureId is non-null.
        readIntentExtras();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupViews() {
        headerLayout.showBackButton();
        headerLayout.setTitle("课堂成员");
        loadingLayout.setOnReloadListener(this::onReloadClick);
        setupRecyclerView();
        inviteButton.setOnClickListener(v -> onInviteClick(v));
        searchButton.setOnClickListener(v -> onSearchClick(v));
    }

    /**
     * Row positions here are positions in headerAdapter. Header and footer rows get a zero-height
     * divider, and member rows get the dimension resource size.
     */
    private int getDividerSize(int itemPosition, RecyclerView parent) {
        if (headerAdapter != null && headerAdapter.isHeaderOrFooter(itemPosition)) {
            return 0;
        }
        return getResources().getDimensionPixelSize(2131165471);
    }

    /**
     * Header and footer rows get a transparent divider color, and member rows get app_line_color.
     */
    private int getDividerColor(int itemPosition, RecyclerView parent) {
        if (headerAdapter != null && headerAdapter.isHeaderOrFooter(itemPosition)) {
            return getResources().getColor(R.color.transparent);
        }
        return getResources().getColor(R.color.app_line_color);
    }

    private void loadMoreMembers() {
        Disposable disposable = RestClient.getInstance().getLectureService()
                .listLectureMembers(lectureId, skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> onMembersLoaded(response), (error) -> onLoadMoreError(error));
        disposables.add(disposable);
    }

    private void onReloadClick(View v) {
        onRetry();
    }

    private void onInviteClick(View v) {
        AppHelper.openWebPage(context);
    }

    private void onSearchClick(View v) {
        LectureMembersSearchActivity.launch(context, lectureId);
    }

    /**
     * Tells the frame whether more pages exist, then advances skip and appends. For example, if a
     * response carries skip 20, the next load-more asks from 20.
     */
    private void onMembersLoaded(LectureService.GetEnrollUserListResponse response) throws Exception {
        ptrFrame.loadMoreComplete(response.hasMore);
        skip = response.skip;
        adapter.addAll(response.list);
    }

    private void onLoadMoreError(Throwable error) throws Exception {
        ptrFrame.loadMoreFail();
    }

    private void onRefreshLoaded(LectureService.GetEnrollUserListResponse response) throws Exception {
        ptrFrame.refreshComplete();
        skip = response.skip;
        // Role data for speakers and host is updated before the new rows are set, so the rows
        // render with current roles.
        adapter.updateRoles(response.speakerIds, response.hostId);
        adapter.setData(response.list);
        // The header and footer placement is decided again on every refresh. For example, count 7
        // adds the search header, while count 6 does not.
        if (AppHelper.isGoldOrAbove(context) || response.isThirdPartyContract()) {
            headerAdapter.removeFooter(headerView);
            if (response.count > 6) {
                headerAdapter.addHeader(searchButton);
            }
            ptrFrame.setLoadMoreEnable(true);
            // Passes the first page's hasMore so load-more starts out enabled or exhausted to
            // match.
            ptrFrame.loadMoreComplete(response.hasMore);
        } else {
            headerAdapter.addFooter(headerView);
        }
        // Status 0 replaces the status 4 that onRetry set.
        loadingLayout.setStatus(0);
    }

    /**
     * Switches to status 2 only while the layout still shows status 4, that is, during a load
     * started by onRetry. A failed pull-down or event refresh leaves the current list on screen.
     */
    private void onRefreshError(Throwable error) throws Exception {
        ptrFrame.refreshComplete();
        if (loadingLayout.getStatus() == 4) {
            loadingLayout.setStatus(2);
        }
    }

    private void refreshMembers() {
        Disposable disposable = RestClient.getInstance().getLectureService()
                .listLectureMembers(lectureId, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> onRefreshLoaded(response), (error) -> onRefreshError(error));
        disposables.add(disposable);
    }

    /**
     * Views are always set up; without a lectureId no request is made and the list stays empty.
     */
    private void initData() {
        setupViews();
        if (lectureId != null) {
            onRetry();
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // lectureId comes from the inherited queryParams map, not from intent extras.
            lectureId = queryParams.get("lectureId");
        }
    }

    private void setupRecyclerView() {
        membersListView.setLayoutManager(new LinearLayoutManager(context));
        // The size and color providers are called for each row, which lets header and footer rows
        // opt out of a visible divider.
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .sizeProvider((position, parent) -> getDividerSize(position, parent))
                .margin(PixelUtils.dp2px(83.0F), PixelUtils.dp2px(20.0F))
                .colorProvider((position, parent) -> getDividerColor(position, parent))
                .build();
        membersListView.addItemDecoration(dividerItemDecoration);
        adapter = new LectureMembersItemAdapter(context, members);
        // The item adapter is wrapped so header and footer views can be added after a refresh;
        // only the wrapper is attached to the RecyclerView.
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        membersListView.setAdapter(headerAdapter);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshMembers();
            }
        });
        // Pull-down runs refreshMembers and load-more runs loadMoreMembers. Load-more is enabled
        // only after a qualifying refresh.
        ptrFrame.setLoadMoreHandler(() -> loadMoreMembers());
    }

    @Override
    protected void onRetry() {
        loadingLayout.setStatus(4);
        refreshMembers();
    }

    @Subscribe
    public void onEvent(BeMembershipEvent event) {
        refreshMembers();
    }
}
