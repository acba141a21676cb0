/*
 * Shows a lecture's members as a list with pull-to-refresh and load-more paging. Once the activity
 * is created, setupViews installs the list layout, the divider and both handlers. When
 * lectureDetail is already set, bindLecture then builds the adapter over the members list and
 * starts an automatic refresh. A refresh asks the server for offset 0 and replaces the rows, while
 * load-more asks from the saved skip and appends. Both paths store the response's skip as the next
 * page offset and add their subscriptions to the inherited disposables.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.header.PtrAdapterWrapper;

/**
 * <p>
 *     直播详情页中的成员列表
 * </p>
 *
 */
public class LiveMembersFragment extends BaseLectureFragment {
    /**
     * Takes no arguments; the lecture id and detail are read later from fields inherited from
     * BaseLectureFragment.
     */
    public static LiveMembersFragment newInstance() {
        return new LiveMembersFragment();
    }

    @BindView(R.id.members_list_view)
    RecyclerView membersListView;
    @BindView(R.id.members_ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    private LiveMembersItemAdapter membersAdapter;
    private PtrAdapterWrapper wrapperAdapter;
    /**
     * Offset sent with the next load-more request; each successful response overwrites it with its
     * own skip, so a refresh restarts paging from whatever the first page reports.
     */
    private int skip;

    /**
     * Starts empty and is the list handed to the adapter in bindLecture.
     */
    private List<UserSummary> members = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_members_fragment, container, false);
        // Kept in the inherited unbinder field; its unbind sets membersListView and ptrFrame back
        // to null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before bindLecture because bindLecture sets the adapter on membersListView and
        // triggers autoRefresh, which relies on the refresh handler installed here.
        setupViews();
        // With no lecture detail yet, no adapter is attached and no refresh starts from this
        // method.
        if (lectureDetail != null) {
            bindLecture(lectureDetail);
        }
    }

    private void setupViews() {
        setupListAndRefresh();
    }

    private void setupListAndRefresh() {
        membersListView.setLayoutManager(new LinearLayoutManager(context));
        membersListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider_line_height)
                .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                .colorResId(R.color.app_line_color).showLastDivider()
                .build());

        // 添加下拉刷新ui到此
        ptrFrame.setPullToRefresh(true);
        // Pull-down and autoRefresh both end up in refreshMembers.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshMembers();
            }
        });

        // Load-more uses membersAdapter, which only exists after bindLecture. For example, if the
        // last response returned skip 20, this asks for members from 20 and on success stores the
        // new skip and appends the list. On failure skip is left unchanged, so a retry requests
        // the same offset again.
        ptrFrame.setLoadMoreHandler(() -> {
            Disposable disposable = RestClient.getInstance().getLectureService()
                    .listLectureMembers(lectureId, skip)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        ptrFrame.loadMoreComplete(response.hasMore);
                        skip = response.skip;
                        membersAdapter.addAll(response.list);
                    }, e -> {
                        ptrFrame.loadMoreFail();
                    });
            // Tracked with the fragment's other subscriptions so they can be disposed together.
            disposables.add(disposable);
        });



    }

    /**
     * Always requests offset 0. On success it ends the refresh, replaces all rows, saves skip and
     * re-enables load-more according to hasMore.
     */
    private void refreshMembers() {
        Disposable disposable = RestClient.getInstance().getLectureService()
                .listLectureMembers(lectureId, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    ptrFrame.refreshComplete();
                    // The total member count reaches the host only when it is a LiveEntryActivity;
                    // any other host ignores it.
                    if (getActivity() instanceof la.xinghui.hailuo.ui.lecture.LiveEntryActivity) ((la.xinghui.hailuo.ui.lecture.LiveEntryActivity) getActivity()).setMemberCount(response.count);
                    skip = response.skip;
                    // setData swaps the whole list instead of appending, so repeated refreshes
                    // never duplicate rows.
                    membersAdapter.setData(response.list);
                    ptrFrame.setLoadMoreEnable(true);
                    // 没有多余的item时,继续加载下次将不执行
                    ptrFrame.loadMoreComplete(response.hasMore);
                }, e -> {
                    // On error only the refresh indicator stops; existing rows and skip stay as
                    // they were.
                    ptrFrame.refreshComplete();
                });
        disposables.add(disposable);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    /**
     * 生命周期
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * View 销毁
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 绑定lecture
     */
    protected void bindLecture(LectureDetailView lecture) {
        // The lecture is passed so each row can compare user ids with the speaker and host.
        membersAdapter = new LiveMembersItemAdapter(context, members, lecture);
        // The wrapper sits between the list and the members adapter, so the RecyclerView gets the
        // wrapper rather than membersAdapter.
        wrapperAdapter = new PtrAdapterWrapper(membersAdapter);
        membersListView.setAdapter(wrapperAdapter);
        // Refresh starts after a 600 ms delay. ptrFrame is checked again because the view binding
        // may have been cleared, and the field nulled, before the delay ends.
        ptrFrame.postDelayed(() -> {
            if (ptrFrame != null) {
                ptrFrame.autoRefresh(true);
            }
        }, 600);
    }
}
