/*
 * Fragment version of the lecture member list, with the same skip-based paging and header/footer
 * wrapper. The item adapter needs the speaker ids and host id from lectureDetail, so initAdapter
 * builds it instead of setupViews. onCreateView binds views and inflates the search header and
 * invite footer. onActivityCreated wires listeners and, if lectureDetail is already set, runs
 * initAdapter, which starts an animated refresh 600 ms later. Refresh replaces the list and
 * load-more appends from the last skip. Whether paging and search are allowed depends on
 * lectureDetail's third-party flag instead of the response's.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.BeMembershipEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.Subscribe;

/**
 * 讲堂成员列表
 */
public class LectureMembersFragment extends BaseLectureFragment {

    @BindView(com.avoscloud.leanchatlib.R.id.members_list_view)
    RecyclerView membersListView;

    @BindView(com.avoscloud.leanchatlib.R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Offset for the next load-more, copied from each response; refresh always requests from 0.
     */
    private int skip;

    private View headerView;

    private View inviteButton;

    private View searchButton;

    private List<UserSummary> members = new ArrayList<>();

    private LectureMembersItemAdapter adapter;

    private RecyclerAdapterWithHF headerAdapter;

    @Override
    protected void initConversation() {

    }

    /**
     * setup views
     */
    private void setupViews() {
        setupRecyclerView();
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The invite button lives in the footer view, so it is only reachable while that
                // footer is attached.
                AppHelper.openWebPage(activity);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the inherited lectureId, so the search screen covers the same lecture.
                LectureMembersSearchActivity.launch(activity, lectureId);
            }
        });
    }

    private void setupRecyclerView() {
        membersListView.setLayoutManager(new LinearLayoutManager(activity));
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(activity)
                .sizeProvider((position, parent) -> getDividerSize(position, parent))
                .margin(PixelUtils.dp2px(83.0F), PixelUtils.dp2px(20.0F))
                .colorProvider((position, parent) -> getDividerColor(position, parent))
                .build();
        membersListView.addItemDecoration(dividerItemDecoration);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshMembers();
            }
        });
        ptrFrame.setLoadMoreHandler(() -> loadMoreMembers());
    }

    /**
     * Positions come from headerAdapter, so its header and footer rows get a zero-height divider.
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

    /**
     * load data
     */
    private void loadMoreMembers() {
        // Requests from the skip saved by the previous response, so pages follow on from what is
        // already shown.
        Disposable disposable = RestClient.getInstance().getLectureService()
                .listLectureMembers(lectureId, skip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> onMembersLoaded(response), (error) -> onLoadMoreError(error));
        disposables.add(disposable);
    }

    /**
     * Reports whether more pages exist, advances skip, then appends the new page.
     */
    private void onMembersLoaded(LectureService.GetEnrollUserListResponse response) throws Exception {
        ptrFrame.loadMoreComplete(response.hasMore);
        skip = response.skip;
        adapter.addAll(response.list);
    }

    /**
     * Only the load-more indicator changes on failure; skip stays put, so a retry asks for the
     * same page again.
     */
    private void onLoadMoreError(Throwable error) throws Exception {
        ptrFrame.loadMoreFail();
    }

    /**
     * The view can be gone by the time the delayed post fires, hence the null check.
     * autoRefresh(true) starts the pull-down animation, and the frame then calls refreshMembers
     * through the PtrHandler.
     */
    private void autoRefresh() {
        if (ptrFrame != null) {
            ptrFrame.autoRefresh(true);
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

    private void onRefreshLoaded(LectureService.GetEnrollUserListResponse response) throws Exception {
        ptrFrame.refreshComplete();
        // The refresh indicator is always stopped first, even when there is no adapter to fill.
        if (adapter == null || headerAdapter == null) {
            return;
        }
        skip = response.skip;
        adapter.setData(response.list);
        // With lectureDetail null, only a gold-or-above user qualifies. Example: a non-gold user
        // on a lecture with no detail gets the invite footer and no load-more.
        if (AppHelper.isGoldOrAbove(activity) || (lectureDetail != null && lectureDetail.isThirdPartyContract())) {
            headerAdapter.removeFooter(headerView);
            // For example, count 7 adds the search header, while count 6 does not.
            if (response.count > 6) {
                headerAdapter.addHeader(searchButton);
            }
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);
        } else {
            headerAdapter.addFooter(headerView);
        }
    }

    private void onRefreshError(Throwable error) throws Exception {
        // This fragment has no loading layout, so a failed refresh only stops the indicator and
        // keeps the current rows.
        ptrFrame.refreshComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called on every visibility change, visible or not, with dp2px(0.0F) as the value.
        updateActivityProgress(PixelUtils.dp2px(0.0F));
    }

    /**
     * Each call builds a new item adapter and wrapper around the same members list and attaches
     * them, then schedules the first refresh.
     */
    protected void initAdapter(LectureDetailView lectureDetailView) {
        adapter = new LectureMembersItemAdapter(activity, members, lectureDetailView.speakUserIds(), lectureDetailView.hostId());
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        membersListView.setAdapter(headerAdapter);
        // The first load starts 600 ms after attaching and goes through the frame's autoRefresh
        // instead of calling refreshMembers directly.
        ptrFrame.postDelayed(() -> autoRefresh(), 600L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131559045, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Inflated with no parent because they are attached later, as a header and a footer, by
        // onRefreshLoaded.
        searchButton = inflater.inflate(2131559250, null, false);
        headerView = inflater.inflate(2131558992, null, false);
        inviteButton = headerView.findViewById(com.avoscloud.leanchatlib.R.id.invite_button);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // Until initAdapter runs, adapter and headerAdapter stay null; the refresh callback
        // skips them and the load-more callback uses them without checks.
        if (lectureDetail != null) {
            initAdapter(lectureDetail);
        }
    }

    /**
     * This override and the ones below only call super and add nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(BeMembershipEvent event) {
        refreshMembers();
    }
}
