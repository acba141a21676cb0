/*
 * Lists pending applications to join a team and lets a reviewer approve or reject each one,
 * through a TeamApiModel built for the TEAM_ID extra. onCreate binds views and reads the intent,
 * then builds the loading manager, which builds the list and triggers the first load;
 * readIntentData must therefore run before initLoadingManager. Pull-to-refresh reloads the first
 * page and load-more appends pages. Approve and reject results update the adapter and post a
 * TeamMemberUnveriedCountEvent with the remaining count. adapter and loadingManager are
 * package-visible so ApproveCallback can update them.
 */
package la.xinghui.hailuo.ui.team.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TeamApiModel;
import la.xinghui.hailuo.api.service.TeamService;
import la.xinghui.hailuo.entity.event.TeamMemberUnveriedCountEvent;
import la.xinghui.hailuo.entity.ui.team.ApplicationRecordView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.team.share.OptionSheet;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 机构团体入团申请审核列表
 */
public class OrgTeamInVerifedActivity extends BaseActivity implements OrgTeamUnverifiedItemAdapter.ActionListener {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(2131362404)
    RecyclerView recyclerView;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;

    OrgTeamUnverifiedItemAdapter adapter;
    LoadingAndRetryManager loadingManager;
    private String teamId;
    private RecyclerAdapterWithHF recyclerAdapter;
    private TeamApiModel teamApiModel;

    /**
     * Entry point for other screens; the TEAM_ID extra name must match the key read in
     * readIntentData.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, OrgTeamInVerifedActivity.class);
        intent.putExtra("TEAM_ID", teamId);
        context.startActivity(intent);
    }

    private void initLoadingManager() {

        // The loading manager wraps ptrFrame, so its loading, empty and retry views stand in for
        // the refreshable list. Its retry view is handed to this activity's setRetryEvent, and its
        // own header is hidden.
        loadingManager = LoadingAndRetryManager.generate(ptrFrame, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                OrgTeamInVerifedActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout loadingAndRetryLayout) {
                super.showHeader(loadingAndRetryLayout);
                loadingAndRetryLayout.setOnBackBtnClickListener(v -> finishActivity(v));
                loadingAndRetryLayout.setShowHeader(false);
            }

            private void finishActivity(View v) {
                OrgTeamInVerifedActivity.this.finish();
            }
        });
        // initList calls onRetry, which uses loadingManager, so it must run after generate has
        // returned.
        initList();
    }


    private void readIntentData() {
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("TEAM_ID");
            teamApiModel = new TeamApiModel(context,teamId);
        }
    }

    private void initHeader() {
        headerLayout.setTitle(2131821221);
        headerLayout.showBackButton();
    }

    private void initList() {
        adapter = new OrgTeamUnverifiedItemAdapter(this, this);
        recyclerAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(2131165361)
                .colorResId(R.color.transparent)
                .build());
        recyclerView.setAdapter(recyclerAdapter);
        ptrFrame.disableWhenHorizontalMove(true);
        // The first load starts before the refresh and load-more handlers are set, and it shows
        // the loading view rather than a pull animation.
        onRetry();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshApplications();
            }
        });
        ptrFrame.setLoadMoreHandler(()->{
            loadMoreApplications();
        });
    }

    /**
     * Appends the next page. hasMore from the response tells ptrFrame whether to keep offering
     * load-more, and a failure marks load-more as failed without touching the rows already loaded.
     */
    private void loadMoreApplications() {
        teamApiModel.listMoreApplication(new RequestInf<TeamService.ListApplicationResponse>() {
            @Override
            public void loadSuccess(TeamService.ListApplicationResponse response) {
                ptrFrame.loadMoreComplete(response.hasMore);
                adapter.addAll(response.list);
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                ptrFrame.loadMoreFail();
            }
        });
    }

    private void refreshApplications() {

        teamApiModel.listApplication(new RequestInf<TeamService.ListApplicationResponse>() {
            @Override
            public void loadSuccess(TeamService.ListApplicationResponse response) {
                ptrFrame.refreshComplete();
                // An empty first page shows the empty view and returns before setData and before
                // load-more is enabled, so the adapter keeps whatever it held.
                if(response.list.isEmpty()){
                    loadingManager.showEmpty();
                    return;
                }
                adapter.setData(response.list);
                // Load-more is switched on only after a non-empty first page.
                ptrFrame.setLoadMoreEnable(true);
                ptrFrame.loadMoreComplete(response.hasMore);
                loadingManager.showContent();
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                ptrFrame.refreshComplete();
                // A failed refresh shows the retry view; onRetry then shows loading again and
                // repeats the request.
                loadingManager.showRetry();
            }
        });
    }

    @Override
    protected void onRetry() {
        loadingManager.showLoading();
        refreshApplications();
    }

    @Override
    public void onReject(ApplicationRecordView record, int position) {
        // The reason is picked in the option sheet, and the chosen label text is sent as the
        // rejection reason for the applicant's user id.
        OptionSheet.showOptionSheet(context, getString(2131821454), new OptionSheet.OptionCallback() {
            @Override
            public void onOptionSelected(String option) {
                teamApiModel.reject(record.userId, option, new LoadingRequestCallback<ResponseBody>() {
                    @Override
                    public void loadSuccess(ResponseBody response) {
                        super.loadSuccess(response);
                        // Removal uses the position captured when the row's button was clicked.
                        adapter.removeItem(position);
                        if (adapter.getItemCount() == 0) {
                            loadingManager.showEmpty();
                        }
                        // The event carries the remaining pending count and a null member, whereas
                        // the approval path includes a member built from the record.
                        EventBus.getDefault().post(new TeamMemberUnveriedCountEvent(adapter.getItemCount(), null));
                    }

                    @Override
                    public void addDispose(Disposable disposable) {
                        disposables.add(disposable);
                    }

                });
            }
        });
    }

    @Override
    public void onVerify(ApplicationRecordView record, int position) {
        // ApproveCallback needs this activity, the record and its position so it can update the
        // list once the reply arrives.
        teamApiModel.approve(record.userId,new ApproveCallback(this,record,position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558702);

        ButterKnife.bind(this);
        readIntentData();
        initHeader();
        initLoadingManager();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
