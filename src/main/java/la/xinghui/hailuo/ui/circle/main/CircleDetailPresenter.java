/*
 * Drives the circle detail screen for CircleDetailActivity. loadDetail fetches the circle, stores
 * it in detailResponse and rebuilds the header actions. It then fills headerBinding and installs
 * either an essence adapter for visitors or a post adapter for other roles behind the activity's
 * header-and-footer adapter, and loadMorePosts appends later pages to that post adapter. The click
 * handlers for header, share, invite, settings, buy and question entries all read the stored
 * response. apiModel and headerBinding are public fields that must be assigned before loadDetail,
 * since they are used without null checks.
 */
package la.xinghui.hailuo.ui.circle.main;

import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleActiviyBinding;
import la.xinghui.hailuo.databinding.circle.CircleHeaderBinding;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.resp.GetCircleDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.resp.GetMorePostResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.circle.CircleAddNewPostActivity;
import la.xinghui.hailuo.ui.circle.CircleSettingActivity;
import la.xinghui.hailuo.ui.circle.question.CircleQuestionMgrActivity;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.actions.ActionList;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.ui.view.dialog.CircleInviteFriendDialog;

public class CircleDetailPresenter extends ActivityHelper<CircleDetailActivity, CircleActiviyBinding> {
    /**
     * Circle name for the layout to bind; set from detail.name after each successful load.
     */
    public ObservableField<String> circleName = new ObservableField<>();
    /**
     * Starts holding an empty response rather than null, so get() returns an object before the
     * first load completes; each successful loadDetail replaces it.
     */
    public ObservableField<GetCircleDetailResponse> detailResponse = new ObservableField<>(new GetCircleDetailResponse());
    /**
     * Load state read by the layout: restart sets 4, a successful load sets 0 and a failed load
     * sets 2.
     */
    public ObservableInt loadState = new ObservableInt();
    public CircleApiModel apiModel;
    public CircleHeaderBinding headerBinding;
    /**
     * Stays true until the first successful load for a non-visitor role and gates the one-time
     * red-packet invite check in loadDetail; a visitor load leaves it true.
     */
    private boolean firstLoad = true;

    /**
     * Puts the response's new-question view in the header and makes the second frame open the
     * question manager for this same response.
     */
    private void bindNewQuestionView(final GetCircleDetailResponse detailResponse) {
        headerBinding.setQuestionView(detailResponse.newQuestionView);
        headerBinding.frameSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQuestionMgrClick(detailResponse, v);
            }
        });
    }

    /**
     * Opens the invite dialog with the cash range minCash..maxCash from the response settings; the
     * dialog's button then opens the red-packet share board.
     */
    private void showInviteDialog(final GetCircleDetailResponse detailResponse) {
        new CircleInviteFriendDialog(getActivity(), detailResponse.settings.minCash, detailResponse.settings
                .maxCash, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedpackShare(detailResponse, v);
            }
        }).show();
    }

    private void showNormalShare(GetCircleDetailResponse detailResponse, View v) {
        CustomShareBoard shareBoard = new CustomShareBoard(getActivity(), detailResponse.normalShare);
        shareBoard.show();
    }

    private void onInviteClick(GetCircleDetailResponse detailResponse, View v) {
        showInviteDialog(detailResponse);
    }

    /**
     * Prefers the settings cached in apiModel and falls back to those in the response when none
     * are cached, then opens the settings screen with the detail and normal share data.
     */
    private void openSettings(GetCircleDetailResponse detailResponse, View v) {
        CircleSettingView settings = apiModel.getCircleSettings();
        if (settings == null) {
            settings = detailResponse.settings;
        }
        CircleSettingActivity.start(getActivity(), detailResponse.detail, settings, detailResponse.normalShare);
    }

    /**
     * Principal and Guest open the question manager on tab 0 (unreplied questions) and Common
     * opens it on tab 1 (replied). Any other role, including Visitor or a null role, does nothing.
     */
    private void onQuestionMgrClick(GetCircleDetailResponse detailResponse, View v) {
        CircleEnums.Role role = detailResponse.role;
        if (role != CircleEnums.Role.Principal && role != CircleEnums.Role.Guest) {
            if (role == CircleEnums.Role.Common) {
                CircleQuestionMgrActivity.start(getActivity(), detailResponse.detail.circleId, 1, detailResponse.role);
            }
        } else {
            CircleQuestionMgrActivity.start(getActivity(), detailResponse.detail.circleId, 0, detailResponse.role);
        }
    }

    private void showRedpackShare(GetCircleDetailResponse detailResponse, View v) {
        CustomShareBoard shareBoard = new CustomShareBoard(getActivity(), detailResponse.redpackShare);
        shareBoard.show();
    }

    // Visitors get a share action; other roles get invite and settings actions.
    protected void buildActions(boolean animateShareTip) {
        // The listeners below capture this snapshot, so they keep acting on it until buildActions
        // runs again after the next load.
        GetCircleDetailResponse detailResponse = this.detailResponse.get();
        if (detailResponse == null) return;
        // Clearing first keeps repeated calls from stacking duplicate actions in the header.
        getBinding().headerLayout.clearActions();

        if (detailResponse.role == CircleEnums.Role.Visitor) {
            // animateShareTip swaps the static share icon for an animation list; loadDetail always
            // passes false.
            IntegerAction shareAction = new IntegerAction(animateShareTip ? R.drawable.reward_animation_list : R.drawable
                    .icon_share_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNormalShare(detailResponse, v);
                }
            });
            getBinding().headerLayout.addAction(shareAction);
        } else {
            ActionList actionList = new ActionList();
            IntegerAction inviteAction = new IntegerAction(R.drawable.invite_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInviteClick(detailResponse, v);
                }
            });
            // For non-visitors the settings icon, not the share icon, carries the animation.
            IntegerAction settingsAction = new IntegerAction(animateShareTip ? R.drawable.setting_animation_list : R
                    .drawable.setting_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSettings(detailResponse, v);
                }
            });
            actionList.add(inviteAction);
            actionList.add(settingsAction);
            getBinding().headerLayout.addActions(actionList);
        }
    }


    protected void resetUnreadCount() {
        // The header's question view is set by bindNewQuestionView, so this expects a load to have
        // succeeded first.
        headerBinding.getQuestionView().setNum(0);
    }


    public void restart() {
        // Sets 4 before refetching, so the layout shows that state until the callback sets 0 or 2.
        loadState.set(4);
        loadDetail();
    }


    public void onBuyClick(View view) {
        // Flags the activity before leaving for the buy URL; the flag is set even when no response
        // is stored.
        getActivity().needReload = true;
        if (detailResponse.get() != null)
            SysUtils.sendUrlIntent(getActivity(), detailResponse.get().product.buyUrl);
    }

    public void loadDetail() {
        // Resetting skipCount restarts paging; a successful response replaces it with the server's
        // skip value.
        apiModel.skipCount = 0;
        // The last question timestamp kept by apiModel is sent with the detail request.
        long ts = apiModel.getLastQuestionTs();
        apiModel.getCircleDetail(ts, new RequestInf<GetCircleDetailResponse>() {
            @Override
            public void loadSuccess(GetCircleDetailResponse result) {
                // Stored first so that buildActions, which reads detailResponse, sees the new
                // response.
                detailResponse.set(result);
                buildActions(false);
                final GetCircleDetailResponse circleDetailResponse = result;
                bindNewQuestionView(circleDetailResponse);
                getActivity().finishRefresh();
                circleName.set(circleDetailResponse.detail.name);
                headerBinding.setDetailView(circleDetailResponse.detail);
                headerBinding.setSettingView(circleDetailResponse.settings);
                headerBinding.setRole(circleDetailResponse.role);
                // Visitors see only essence posts; the header flag is true when that list is
                // non-empty.
                if (circleDetailResponse.role == CircleEnums.Role.Visitor) {
                    headerBinding.setFlag(!circleDetailResponse.essenceList.isEmpty());
                    getActivity().essenceAdapter = new PostEssenceItemAdapter(circleDetailResponse.essenceList);
                    getActivity().adapterWithHF.setAdapter(getActivity().essenceAdapter);
                } else {
                    // Other roles get the paged post list. loadMorePosts appends to this adapter,
                    // which is recreated on every reload.
                    getActivity().postAdapter = new PostListItemAdapter(apiModel, circleDetailResponse.postList);
                    getActivity().adapterWithHF.setAdapter(getActivity().postAdapter);
                }

                // The header view is added after the inner adapter is set; the wrapper is then
                // installed and load-more is enabled for every role.
                getActivity().adapterWithHF.addHeader(headerBinding.getRoot());
                getActivity().setPostAdapter(getActivity().adapterWithHF);
                getActivity().setLoadMoreEnabled(true);
                // loadMorePosts continues paging from this skip.
                apiModel.skipCount = circleDetailResponse.skip;

                if (circleDetailResponse.role != CircleEnums.Role.Visitor) {
                    getActivity().setRefreshEnabled(circleDetailResponse.hasMore);
                    loadState.set(0);
                    // Only the first non-visitor load checks the red packet. If one is set and the
                    // show flag is true, the invite dialog opens once and the flag is cleared, so
                    // later loads skip it. If none is set, the flag is re-armed to true.
                    if (firstLoad) {
                        if (apiModel.isSetRedPack()) {
                            if (apiModel.isShowRedPack()) {
                                showInviteDialog(circleDetailResponse);
                                apiModel.setShowRedPack(false);
                            }
                        } else {
                            apiModel.setShowRedPack(true);
                        }
                    }
                    firstLoad = false;
                } else {
                    // Visitors finish the refresh with the no-more label and hasMore, while the
                    // post-list branch passes hasMore to setRefreshEnabled instead.
                    getActivity().finishRefreshWithMessage(circleDetailResponse.hasMore, getActivity().getString(R.string
                            .label_no_more));
                    loadState.set(0);
                }
            }

            @Override
            public void addDispose(Disposable d) {
                // Subscriptions join the helper's disposable so they can be disposed together with
                // it.
                getDisposable().add(d);
            }

            @Override
            public void loadFailed(Throwable th) {
                loadState.set(2);
                // Besides setting state 2, failures are reported to the crash reporter.
                CrashReport.postCatchedException(th);
            }
        });
    }

    public void loadMorePosts() {
        apiModel.listMorePost(new RequestInf<GetMorePostResponse>() {
            @Override
            public void loadSuccess(GetMorePostResponse result) {
                // Results are dropped when no post adapter has been created yet.
                if (getActivity().postAdapter != null) {
                    getActivity().postAdapter.addDatas(result.list);
                    getActivity().setRefreshEnabled(result.hasMore);
                }
            }

            @Override
            public void addDispose(Disposable d) {
                getDisposable().add(d);
            }

            @Override
            public void loadFailed(Throwable th) {
                // A failed page only ends the refresh indicator; loadState and the list stay
                // unchanged.
                getActivity().finishRefresh();
            }
        });
    }

    public void onAskQuestionClick(View v) {
        // Needs a stored detail and role; without them the click does nothing.
        if (detailResponse.get().detail != null && detailResponse.get().role != null)
            CircleQuestionMgrActivity.startWithoutTab(getActivity(), detailResponse.get().detail.circleId, detailResponse
                    .get().role);
    }

    public void onShareClick(View view) {
        if (detailResponse.get() != null) {
            showNormalShare(detailResponse.get(), view);
        }
    }

    public void onAddPostClick(View view) {
        // Uses the activity's circleId, not the id in the loaded response.
        CircleAddNewPostActivity.startNewPost(getActivity(), getActivity().circleId);
    }

}
