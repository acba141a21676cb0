/*
 * Shows one team's members in a pull-to-refresh list and handles the per-member report and
 * kick-off actions. The team and the joined flag arrive through the launch intent; the joined flag
 * decides whether row menus work, and the first loaded member's isAdmin decides whether kick-off
 * is offered. Loading starts in onRetry, which shows the loading view and calls loadMembers, whose
 * callbacks switch to content, empty or retry. A successful kick-off removes the row locally and
 * posts a TeamMemberDeletedEvent on the default EventBus. Every request adds its Disposable to the
 * base activity's disposables.
 */
package la.xinghui.hailuo.ui.team.members;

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
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TeamApiModel;
import la.xinghui.hailuo.entity.event.TeamMemberDeletedEvent;
import la.xinghui.hailuo.entity.ui.team.TeamDetailView;
import la.xinghui.hailuo.entity.ui.team.TeamMemberView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.team.share.OptionSheet;
import la.xinghui.hailuo.ui.team.share.TeamShareHelper;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 组织详细页成员
 */
public class OrgTeamMembersActivity extends BaseActivity implements OrgTeamMemberItemAdapter.ItemActionListener {
    @BindView(R.id.activity_team_members_toolbar)
    HeaderLayout headerLayout;
    @BindView(R.id.activity_team_members_rv)
    RecyclerView recyclerView;
    @BindView(R.id.activity_team_members_ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    private OrgTeamMemberItemAdapter adapter;
    private RecyclerAdapterWithHF headerFooterAdapter;
    private TeamDetailView teamDetail;
    private TeamApiModel memberApi;
    private boolean joinTeam;
    private LoadingAndRetryManager listLoadingManager;

    /**
     * The extra keys here must match the ones readArguments reads, and isJoinTeam becomes the
     * adapter's showActions flag.
     */
    public static void launch(Context context, TeamDetailView teamDetail, boolean isJoinTeam) {
        Intent intent = new Intent(context, OrgTeamMembersActivity.class);
        intent.putExtra("TEAM_DETAIL", teamDetail);
        intent.putExtra("IS_JOIN_TEAM", isJoinTeam);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_members);
        ButterKnife.bind(this);
        // Arguments are read before the list is set up because setupRecyclerView uses joinTeam,
        // and its first onRetry call needs memberApi.
        readArguments();
        setupHeader();
        setupLoadingAndRetry();
    }

    private void setupLoadingAndRetry() {
        // The state views are attached around ptrFrame. showHeader routes that header's back
        // button to finish and then hides the header.
        listLoadingManager = LoadingAndRetryManager.generate(ptrFrame, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                OrgTeamMembersActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout baseLoadingLayout) {
                super.showHeader(baseLoadingLayout);
                baseLoadingLayout.setOnBackBtnClickListener((v) -> onBackClicked(v));
                baseLoadingLayout.setShowHeader(false);
            }
        });
        // This must come after generate, because setupRecyclerView calls onRetry, which uses
        // listLoadingManager.
        setupRecyclerView();

    }

    private void readArguments() {
        if (getIntent() != null) {
            teamDetail = getIntent().getParcelableExtra("TEAM_DETAIL");
            joinTeam = getIntent().getBooleanExtra("IS_JOIN_TEAM", false);
            // Every member request goes through this model, which is built once for the team id
            // taken from the intent.
            memberApi = new TeamApiModel(this.context, teamDetail.teamId);
        }
    }

    private void setupHeader() {
        headerLayout.setTitle(R.string.hailuo_members);
        headerLayout.showBackButton();
        // The share button hands the same TeamDetailView to the share helper, using the localized
        // share label as its name.
        headerLayout.setRightButton(R.string.common_share, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String shareName= context.getResources().getString(R.string.common_share);
                TeamShareHelper.shareTeam(shareName,OrgTeamMembersActivity.this,teamDetail);
            }
        });

    }


    private void onBackClicked(View v) {
        finish();
    }

    private void setupRecyclerView() {
        adapter = new OrgTeamMemberItemAdapter(this, joinTeam, this);
        headerFooterAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        if (position == 0) {
                            TeamMemberView item = adapter.getItem(position);
                            if (item != null && AppHelper.isCurrentUser(context, item.userId)) {
                                return 0;
                            }
                        }
                        return PixelUtils.dp2px(79.0f);
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return 0;
                    }
                })
                .colorProvider((position, parent) -> dividerColor(position, parent))
                .sizeProvider((position, parent) -> dividerSize(position, parent))
                .build());
        recyclerView.setAdapter(headerFooterAdapter);
        ptrFrame.disableWhenHorizontalMove(true);
        // The first load runs here, before the pull handler is set, so the initial fetch shows the
        // loading view rather than the pull header.
        onRetry();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull re-fetches without calling showLoading, so the current rows stay on
                // screen until the reply arrives.
                loadMembers();
            }
        });

    }


    private int dividerColor(int position, RecyclerView parent) {
        return context.getResources().getColor(R.color.ray_list_split_line);
    }

    /**
     * Uses the same position-0 check as dividerLeftMargin, so the 8dp divider always comes with
     * the zero inset. Every other row gets a 0.6dp line.
     */
    private int dividerSize(int position, RecyclerView parent) {
        if (position == 0) {//the current user's row at the top gets a thicker divider
            TeamMemberView item = adapter.getItem(position);
            if (item != null && AppHelper.isCurrentUser(context, item.userId)) {
                return PixelUtils.dp2px(8.0f);
            }
        }
        return PixelUtils.dp2px(0.6f);
    }

    private void loadMembers() {
        memberApi.listMembers(new RequestInf<List<TeamMemberView>>() {
            @Override
            public void loadSuccess(List<TeamMemberView> response) {
                // refreshComplete runs on both success and failure so the pull header stops in
                // either case.
                ptrFrame.refreshComplete();
                if (response.isEmpty()) {
                    listLoadingManager.showEmpty();
                } else {
                    // Admin mode for the whole list comes from the first returned member's isAdmin
                    // flag. It is set before setData so the rows bound from this data already see
                    // it.
                    adapter.setAdmin(response.get(0).isAdmin);
                    adapter.setData(response);
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(false);//hide loadmore view
                    listLoadingManager.showContent();
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable t) {
                ptrFrame.refreshComplete();
                listLoadingManager.showRetry();
            }
        });

    }

    @Override
    public void kickOffMember(final TeamMemberView member, final int position) {
        // Kick-off takes two steps: a yes/no confirmation, then a reason sheet. The request is
        // sent only once a reason is chosen.
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context,
                context.getResources().getString(R.string.hailuo_delete_submit_hint),
                context.getResources().getString(R.string.common_yes_text),
                context.getResources().getString(R.string.common_no_text));
        // The first listener only dismisses the dialog. The second closes it with superDismiss and
        // moves on to the reason sheet.
        dialog.setOnBtnClickL(() -> dialog.dismiss(), new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.superDismiss();
                OptionSheet.showOptionSheet(context, getString(R.string.hailuo_kick_off_reason), new OptionSheet.OptionCallback() {
                    @Override
                    public void onOptionSelected(String option) {
                        memberApi.kickOff(member.userId, option, new BaseActivity.LoadingRequestCallback<ResponseBody>() {
                            @Override
                            public void loadSuccess(ResponseBody response) {
                                super.loadSuccess(response);
                                // The list is updated locally rather than reloaded, and the event
                                // carries the removed member to any EventBus subscriber.
                                adapter.removeItem(position);
                                EventBus.getDefault().post(new TeamMemberDeletedEvent(member));
                            }

                            @Override
                            public void addDispose(Disposable disposable) {
                                disposables.add(disposable);
                            }
                        });
                    }
                });
            }
        });

    }



    @Override
    protected void onRetry() {
        // Shared entry point for the first load and for retries. It switches to the loading view
        // and fetches, and the callbacks in loadMembers switch the view away again.
        listLoadingManager.showLoading();
        loadMembers();
    }

    @Override
    public void reportMember(final TeamMemberView member, final int position) {
        // Reporting skips the confirmation used for kick-off. Picking a reason sends the report at
        // once, and success only shows a toast without changing the list.
        OptionSheet.showOptionSheet(context, getString(R.string.hailuo_report_reason), new OptionSheet.OptionCallback() {
            @Override
            public void onOptionSelected(String option) {
                memberApi.report(member.userId, option, new BaseActivity.LoadingRequestCallback<ResponseBody>() {
                    @Override
                    public void loadSuccess(ResponseBody response) {
                        super.loadSuccess(response);
                        ToastUtils.showToast(context, "举报成功.");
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
    public void onDestroy() {
        super.onDestroy();
    }


}
