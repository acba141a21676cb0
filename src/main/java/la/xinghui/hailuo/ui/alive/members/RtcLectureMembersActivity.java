/*
 * Shows the members of the live room passed in the "RTC_LECTURE_DATA" intent extra as a paged list
 * with pull-to-refresh and load-more. onCreate binds the views and reads the extra; the list is
 * set up and first loaded only when that extra is present. Refresh and load-more both go through
 * one lazily created api model, and refresh first resets its skipCount to 0. The loading layout is
 * put in Loading only by onRetry, and a failed request switches it to Error only from that state,
 * so a failure after content is on screen leaves the content visible. Both the nav back button and
 * the back key finish with a slide-down animation.
 */
package la.xinghui.hailuo.ui.alive.members;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.response.alive.GetMemberResponse;
import la.xinghui.hailuo.ui.alive.model.RtcLineData;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 直播间参与成员
 */
public class RtcLectureMembersActivity extends BaseActivity {
    @BindView(R.id.nav_back_btn)
    ImageView navBackBtn;
    @BindView(R.id.nav_title_tv)
    TextView navTitleTv;
    @BindView(R.id.nav_desc_tv)
    TextView navDescTv;
    @BindView(R.id.upgrade_tv)
    RoundLinearLayout upgradeTv;
    @BindView(R.id.top_header_view)
    ConstraintLayout topHeaderView;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame_layout)
    PtrClassicFrameLayout ptrFrameLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Inner adapter that holds the member rows; hfAdapter wraps it so a footer view can be added
     * and removed.
     */
    private RtcLectureMemberItemAdapter memberAdapter;
    private RecyclerAdapterWithHF hfAdapter;

    /**
     * Created on first use by getApiModel, then shared by refresh and load-more so they see the
     * same skipCount.
     */
    private ALectureApiModel apiModel;
    /**
     * Room data from the intent; stays null when the extra is missing, in which case initViews
     * never runs.
     */
    private RtcLineData lineData;
    /**
     * Inflated the first time showFooterView runs and reused after that.
     */
    private View footerView;

    /**
     * Passing 0 as the enter animation gives the screen underneath no animation while this one
     * slides out at the bottom.
     */
    private void finishWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    protected void initStatusBar() {
        setStatusBarLightMode(false);
    }

    /**
     * The description and upgrade views stay hidden until the first successful refresh shows them.
     */
    private void initViews() {
        navDescTv.setVisibility(View.GONE);
        upgradeTv.setVisibility(View.GONE);
        navBackBtn.setOnClickListener(this::onBackClick);

        dataRv.setLayoutManager(new LinearLayoutManager(context));
        dataRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .marginResId(R.dimen.commom_margin_extra, R.dimen.commom_margin_extra)
                .sizeResId(R.dimen.divider_size)
                .colorResId(R.color.Y5)
                .build());
        // Starts with no data; the first successful non-empty refresh fills it through setData.
        memberAdapter = new RtcLectureMemberItemAdapter(context, null);
        hfAdapter = new RecyclerAdapterWithHF(memberAdapter);
        dataRv.setAdapter(hfAdapter);
        loadingLayout.setOnReloadListener(this::onReloadClick);

        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshMembers();
            }
        });
        ptrFrameLayout.setLoadMoreHandler(this::loadMoreMembers);

        // Starts the first load through onRetry, so the layout is in Loading and a failure can
        // switch it to Error.
        onRetry();
    }

    private void parseIntentData() {
        lineData = getIntent().getParcelableExtra("RTC_LECTURE_DATA");
    }

    private void onBackClick(View v) {
        finishWithAnimation();
    }

    private ALectureApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new ALectureApiModel(context);
        }
        return apiModel;
    }

    private void onReloadClick(View v) {
        onRetry();
    }

    private void loadMoreMembers() {
        // Uses the same arguments as refreshMembers but does not reset skipCount, so the page
        // returned depends on paging state held in the shared api model.
        getApiModel().listMembers(lineData.roomId, "", false, new RequestInf<GetMemberResponse>() {

            @Override
            public void loadSuccess(GetMemberResponse response) {
                // Appends the new page, and hasMore tells the load-more footer whether another
                // page can be requested.
                memberAdapter.addAll(response.list);
                ptrFrameLayout.loadMoreComplete(response.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // A load-more failure only fails the load-more footer. The loading layout switches
                // to status 2 only while it is in status 4, set by onRetry.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
                ptrFrameLayout.loadMoreFail();
            }
        });
    }

    private void refreshMembers() {
        // Reset to 0 so a refresh always starts from the first page.
        getApiModel().skipCount = 0;
        getApiModel().listMembers(lineData.roomId, "", false, new RequestInf<GetMemberResponse>() {

            @Override
            public void loadSuccess(GetMemberResponse response) {
                ptrFrameLayout.refreshComplete();

                navDescTv.setVisibility(View.VISIBLE);
                upgradeTv.setVisibility(View.VISIBLE);
                // The footer is shown when the total reaches the page limit; for example total 20
                // with limit 20 shows it, while total 5 with limit 20 removes it if it was added.
                if (response.total >= response.limit) {
                    showFooterView(response);
                } else {
                    if (footerView != null) {
                        hfAdapter.removeFooter(footerView);
                    }
                }

                // An empty result shows the Empty state, keeps the old adapter data and does not
                // turn on load-more.
                if (response.list.isEmpty()) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    memberAdapter.setData(response.list);
                    loadingLayout.setStatus(LoadingLayout.Success);
                    // Load-more is turned on only after a refresh returns at least one member.
                    ptrFrameLayout.setLoadMoreEnable(true);
                    ptrFrameLayout.loadMoreComplete(response.hasMore);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // Called on failure as well as success so the pull-to-refresh header always
                // closes.
                ptrFrameLayout.refreshComplete();
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void showFooterView(GetMemberResponse response) {
        if (footerView == null) {
            footerView = getLayoutInflater().inflate(R.layout.common_adapter_footer_layout, null);
            hfAdapter.addFooter(footerView);
        }

        footerView.findViewById(R.id.commom_adapter_footer_bottom_divider);
        TextView descTv = (TextView) footerView.findViewById(R.id.commom_adapter_footer_desc_tv);
    }

    @Override
    protected void onRetry() {
        // Set before the request so that refreshMembers' failure callback finds Loading and
        // switches to Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshMembers();
    }

    ////////////////////////////////  生命周期回调  /////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar color is set before the layout is inflated, and ButterKnife.bind must
        // follow setContentView because it looks the fields up in the inflated layout.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.Y15));
        setContentView(R.layout.alive_rtc_lecture_members_layout);
        ButterKnife.bind(this);
        parseIntentData();
        if (lineData != null) {
            // 解析出直播间数据
            initViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that it uses the same animated finish as the nav back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
