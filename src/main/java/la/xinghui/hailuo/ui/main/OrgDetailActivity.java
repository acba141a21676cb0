/*
 * Shows an organisation's page: a collapsing app bar with poster, logo, name and summary, above a
 * list whose header holds team tags and a members-only tip and whose rows are paged staff.
 * onCreate binds views, reads the id and starts the fetch through onRetry before initList builds
 * the adapter and layout manager. That order works because the result is delivered on the main
 * thread after onCreate returns. A fetched detail goes through bindOrgDetail, bindTeamTags and
 * updateMembershipView in that order. pageOffset carries the paging position between the first
 * page and loadMoreMembers, and a membership event fetches again.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.layoutmanager.ForbidScrollLayoutManager;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.BeMembershipEvent;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.entity.response.GetOrgDetailResponse;
import la.xinghui.hailuo.entity.response.GetUserListResponse;
import la.xinghui.hailuo.entity.ui.team.TeamSummaryView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.discover.DiscoveryItemAdapter;
import la.xinghui.hailuo.ui.view.flowlayout.FlowLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagAdapter;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 机构详情页
 */
public class OrgDetailActivity extends BaseActivity {
    /**
     * Read from the ORG_ID extra, or from the id query parameter when that extra is absent; both
     * fetches use it.
     */
    private String orgId;
    private String orgName;


    static class ListHeaderViewHolder {

        @BindView(R.id.tv_tags_label)
        TextView tagsLabel;

        @BindView(R.id.team_tags_layout)
        TagFlowLayout teamTagsLayout;

        @BindView(R.id.ll_tags)
        LinearLayout llTags;

        @BindView(R.id.re_org_members)
        RelativeLayout reOrgMembers;

        @BindView(R.id.team_divider)
        View teamDivider;

        @BindView(R.id.ll_not_member_tips)
        LinearLayout llNotMemberTips;

        @BindView(R.id.upgrade_btn)
        View upgradeBtn;

    }

    /**
     * Its fields are filled in onCreate by binding to headerView, so it can only be used after
     * that point.
     */
    private ListHeaderViewHolder headerHolder = new ListHeaderViewHolder();

    /**
     * Wraps memberAdapter and puts headerView at position 0, so member rows start at position 1.
     */
    private RecyclerAdapterWithHF headerAdapter;

    /**
     * Starts empty; the member adapter is built on it, and rows arrive later through setData and
     * addAll.
     */
    private List<UserList> members = new ArrayList<>();
    /**
     * 成员Adapter
     */
    private DiscoveryItemAdapter memberAdapter;
    /**
     * Scrolling is switched on or off by updateMembershipView, which freezes the list for
     * non-members.
     */
    private ForbidScrollLayoutManager layoutManager;

    @BindView(R.id.title_view)
    TextView titleView;

    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;

    @BindView(R.id.appBar)
    AppBarLayout appBar;

    @BindView(R.id.re_org_info)
    RelativeLayout reOrgInfo;

    @BindView(R.id.fr_org_logo)
    FrameLayout frOrgLogo;

    @BindView(R.id.org_logo_img)
    SimpleDraweeView orgLogImg;

    @BindView(R.id.org_poster_img)
    SimpleDraweeView orgPosterImg;

    @BindView(R.id.org_name_view)
    TextView orgNameView;

    @BindView(R.id.org_detail_info)
    TextView orgDetailInfo;

    @BindView(R.id.common_reclyer_view)
    RecyclerView commonReclyerView;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Skip count for the next member page: first the size of the initial staff batch, then the
     * skip value each page response returns.
     */
    private int pageOffset;

    View headerView;

    /**
     * Lets the first app bar child scroll away until it is collapsed to its minimum height; only
     * the members branch of updateMembershipView calls this.
     */
    private void initAppBarScroll() {
        View layerView = appBar.getChildAt(0);
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) layerView.getLayoutParams();
        lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        layerView.setLayoutParams(lp);
    }

    private void bindOrgDetail(GetOrgDetailResponse resp) {
        orgPosterImg.getHierarchy().setOverlayImage(new ColorDrawable(getResources().getColor(R.color.transparent2)));
        // Height example at density 1 and screen width 360: the text width is 320. A 40 px name
        // gives 160+40+28=228, a 60 px summary raises it to 288, and the extra 12 makes 300, which
        // is applied to both the poster and the info block.
        int width = ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(20) * 2;
        int nameHeight = Utils.getTextHeight(orgNameView, resp.detail.name, width, 0);
        int dHeight = PixelUtils.dp2px(160) + nameHeight + PixelUtils.dp2px(28);
        if (!TextUtils.isEmpty(resp.detail.summary)) {
            orgDetailInfo.setVisibility(View.VISIBLE);
            dHeight += Utils.getTextHeight(orgDetailInfo, resp.detail.summary, width, getResources().getDimensionPixelSize(R.dimen.common_line_spacing));
        } else {
            orgDetailInfo.setVisibility(View.GONE);
        }
        int height = dHeight + PixelUtils.dp2px(12);
        orgPosterImg.getLayoutParams().height = height;
        reOrgInfo.getLayoutParams().height = height;
        orgNameView.setText(resp.detail.name);
        orgDetailInfo.setText(resp.detail.summary);
        // Without a logo URL, the bundled default drawable is loaded by resource URI through the
        // same loader.
        if (resp.detail.logo == null || TextUtils.isEmpty(resp.detail.logo.fileUrl)) {
            // load default logo
            FrescoImageLoader.displayImageWithOriginRatio(orgLogImg, UriUtil.getUriForResourceId(R.drawable.org_logo_default).toString(), 0, PixelUtils.dp2px(60));
        } else {
            FrescoImageLoader.displayImageWithOriginRatio(orgLogImg, resp.detail.logo.fileUrl, 0, PixelUtils.dp2px(60));
        }
        // A missing poster falls back to a bundled background drawable.
        if (resp.detail.poster == null || TextUtils.isEmpty(resp.detail.poster.fileUrl)) {
            // load default poster
            orgPosterImg.setImageURI(UriUtil.getUriForResourceId(R.drawable.def_team_head_bg));
        } else {
            FrescoImageLoader.displayImage(orgPosterImg, resp.detail.poster.fileUrl);
        }
    }

    /**
     * Gold-or-above users get the scrolling app bar, the first staff batch and load-more. Everyone
     * else gets a fixed tip block and an upgrade button, with both list and app bar scrolling
     * turned off.
     */
    private void updateMembershipView(GetOrgDetailResponse resp) {
        if (AppHelper.isGoldOrAbove(context)) {
            // 会员可查看机构的成员列表
            initAppBarScroll();
            layoutManager.setEnableScroll(true);
            headerHolder.llNotMemberTips.setVisibility(View.GONE);
            // The size of the first batch becomes the skip for the next page request.
            pageOffset = resp.detail.staff.size();
            memberAdapter.setData(resp.detail.staff);
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(resp.detail.hasMoreStaff);
        } else {
            if (resp.detail.teams==null||resp.detail.teams.isEmpty()) {
                // The tip is padded 100dp from the top when there are no team tags and 50dp when
                // there are some.
                headerHolder.llNotMemberTips.setPadding(0, PixelUtils.dp2px(100),0,0);
            }else {
                headerHolder.llNotMemberTips.setPadding(0, PixelUtils.dp2px(50),0,0);
            }
            int width = ScreenUtils.getScreenWidth(context);
            // The height keeps a 750:900 ratio to the screen width; for example, 1080 px wide
            // gives 1296 px.
            int height = width * 900 / 750;
            headerHolder.llNotMemberTips.getLayoutParams().height = height;
            // 非membership用户
            headerHolder.llNotMemberTips.setVisibility(View.VISIBLE);
            layoutManager.setEnableScroll(false);
            disableAppBarScroll();
            headerHolder.upgradeBtn.setOnClickListener(view -> onUpgradeClick(view));
        }
    }

    /**
     * Shows one tag per team, labelled with AppHelper.getSecondaryPart of the team name, and hides
     * both the tag row and the divider when there are no teams.
     */
    private void bindTeamTags(GetOrgDetailResponse resp) {
        // 机构标签云
        if (resp.detail.teams != null && !resp.detail.teams.isEmpty()) {
            headerHolder.teamDivider.setVisibility(View.VISIBLE);
            headerHolder.llTags.setVisibility(View.VISIBLE);
            headerHolder.teamTagsLayout.setAdapter(new TagAdapter<TeamSummaryView>(resp.detail.teams) {
                @Override
                public View getView(FlowLayout parent, int position, TeamSummaryView teamSummaryView) {
                    TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.org_tag_item_view, headerHolder.teamTagsLayout, false);
                    tagView.setBackgroundDrawable(ImageUtils.getBackgroundDrawable(getResources().getColor(R.color.windows_color), PixelUtils.dp2px(25)));
                    String part = AppHelper.getSecondaryPart(teamSummaryView.name);
                    tagView.setText(part);
                    return tagView;
                }
            });
        } else {
            headerHolder.llTags.setVisibility(View.GONE);
            headerHolder.teamDivider.setVisibility(View.GONE);
        }
        // The click listener is set even when the tags are hidden; position indexes
        // resp.detail.teams, the list the tag adapter was built on.
        headerHolder.teamTagsLayout.setOnTagClickListener((view, position, parent) -> onTeamTagClick(resp, view, position, parent));
    }

    /**
     * Zero flags pin the first app bar child so it no longer scrolls with the list.
     */
    private void disableAppBarScroll() {
        View layerView = appBar.getChildAt(0);
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) layerView.getLayoutParams();
        lp.setScrollFlags(0);
    }
    /**
     * 启动机构详情页
     */
    public static void start(Context context, String orgId, String orgName) {
        Intent intent = new Intent(context, OrgDetailActivity.class);
        // These extra keys must match the ones read in readIntentExtras.
        intent.putExtra("ORG_ID", orgId);
        intent.putExtra("ORG_NAME", orgName);
        context.startActivity(intent);
    }

    /**
     * intent extras.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            orgId = getIntent().getStringExtra("ORG_ID");
            orgName = getIntent().getStringExtra("ORG_NAME");
            // When the activity is opened without the ORG_ID extra, the id comes from the
            // inherited query parameters instead.
            if (orgId == null) {
                orgId = queryParams.get("id");
            }
        }
    }

    private void initList() {
        // The adapter is built over members, and the header wrapper is what the RecyclerView
        // actually shows.
        memberAdapter = new DiscoveryItemAdapter(this, members);
        headerAdapter = new RecyclerAdapterWithHF(memberAdapter);
        headerAdapter.addHeader(headerView);
        // init the Reclyer view
        layoutManager =new ForbidScrollLayoutManager(this);
        commonReclyerView.setLayoutManager(layoutManager);
        // Returns true only for position 0, the header, so no divider is drawn under the header.
        FlexibleDividerDecoration.VisibilityProvider provider = (position, parent) -> position == 0;
        HorizontalDividerItemDecoration.Builder itemDecorationBuilder = new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divide_line_size)
                .marginResId(R.dimen.app_divide_line_padding, R.dimen.org_name_margin_left)
                .colorResId(R.color.app_line_color2)
                .visibilityProvider(provider);
        commonReclyerView.addItemDecoration(itemDecorationBuilder.build());
        commonReclyerView.setAdapter(headerAdapter);
        // Automatic load-more is set here, but load-more itself is enabled only for members in
        // updateMembershipView; pull-to-refresh stays off.
        ptrFrame.setAutoLoadMoreEnable(true);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setLoadMoreHandler(() -> loadMoreMembers());
    }


    private void initLoadingAndRetry() {
        // Init data loading layout & retry layout
        loadingManager = LoadingAndRetryManager.generate(this, new OnLoadingAndRetryListener() {

            private void onBackClick(View view) {
                OrgDetailActivity.this.finish();
            }

            @Override
            public void setRetryEvent(View retryView) {
                OrgDetailActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout layout) {
                super.showHeader(layout);
                // Keeps the loading layout's own header hidden and the page content visible
                // underneath it; its back button closes the activity.
                layout.setShowHeader(false);
                layout.setContentShouldGone(false);
                layout.setOnBackBtnClickListener(view -> onBackClick(view));
            }
        });
        setupToolbar(toolbar, false);
        // set the title
        titleView.setText(orgName);
        // Fades the title and swaps the back icon and status bar styles as the app bar collapses.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onOffsetChanged(appBarLayout, verticalOffset));
        onRetry();
    }

    private void onUpgradeClick(View view) {
        AppHelper.openWebPage(context);
    }

    private boolean onTeamTagClick(GetOrgDetailResponse resp, View view, int position, FlowLayout parent) {
        // Opens the team page through an app URL built from the tapped team's id.
        SysUtils.sendUrlIntent(context, String.format("appscheme://app.example/team_detail?teamId=%s", resp.detail.teams.get(position).teamId));
        return false;
    }

    private void loadMoreMembers() {
        // Requests the member page starting at pageOffset on an IO thread and handles the result
        // on the main thread.
        addDisposable(RestClient.getInstance().getUserService().listByOrg(orgId, pageOffset)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onMembersLoaded, this::onMembersLoadFailed));
    }


    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 滚动时toolbar的显示渐变动画
        int totalRange = appBarLayout.getTotalScrollRange();
        if (verticalOffset == 0) {
            titleView.setAlpha(0);
            setHomeIndicatorLight(true);
        } else {
            // The ratio is rounded to tenths. With a total range of 300, offset -270 gives 0.9,
            // which is past 0.8, so the dark back icon and light status bar are used; offset -120
            // gives 0.4 and keeps the white icon.
            float ratio = Math.abs(Math.round(verticalOffset * 10.0f / totalRange)) / 10f;
            titleView.setAlpha(ratio);
            if(ratio>0.8){
                setHomeIndicatorLight(false);
                StatusBarUtils.setLightMode(this, true);
            }else {
                setHomeIndicatorLight(true);
                StatusBarUtils.setLightMode(this,false);
            }
        }
    }

    /**
     * Takes the next skip from the server's skip field rather than counting items, then appends
     * the page.
     */
    private void onMembersLoaded(GetUserListResponse resp) throws Exception {
        ptrFrame.loadMoreComplete(resp.hasMore);
        pageOffset = resp.skip;
        memberAdapter.addAll(resp.list);
    }

    /**
     * pageOffset is left unchanged, so the next load-more asks for the same page again.
     */
    private void onMembersLoadFailed(Throwable t) throws Exception {
        ptrFrame.loadMoreFail();
    }

    private void loadOrgDetail() {
        addDisposable(RestClient.getInstance().getOrgService().getOrgDetail(orgId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetOrgDetailResponse>() {
                    @Override
                    public void accept(GetOrgDetailResponse resp) {
                        // All three binders run before the loading view is swapped for content, so
                        // the page appears already filled.
                        bindOrgDetail(resp);
                        bindTeamTags(resp);
                        updateMembershipView(resp);
                        loadingManager.showContent();
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loadingManager.showRetry(context.getString(R.string.load_data_failed));
                        ptrFrame.refreshComplete();
                    }
                }));
    }


    private void setHomeIndicatorLight(boolean light) {
        if (getSupportActionBar() != null) {
            // A light value selects the white back icon, which is used while the app bar is
            // expanded; otherwise the dark one is used.
            getSupportActionBar().setHomeAsUpIndicator(light ? R.drawable.btn_nav_back_white : R.drawable.btn_nav_back);
        }
    }

    @Override
    protected void onRetry() {
        loadingManager.showLoading();
        loadOrgDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_detail);
        ButterKnife.bind(this);
        // Inflated without a parent and bound to headerHolder; initList adds it to the list as the
        // header row.
        headerView = getLayoutInflater().inflate(R.layout.header_org_detail_view, null, false);
        ButterKnife.bind(headerHolder, headerView);
        // Registered here and unregistered in onDestroy, so the membership event can re-fetch the
        // detail while the page is alive.
        EventBus.getDefault().register(this);
        StatusBarUtils.setTranslucentForToolbar(this, llContent, toolbar);
        setStatusBarLightMode(false);

        // 读取入参
        readIntentExtras();
        initLoadingAndRetry();
        initList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one always-visible action item whose title is a single space.
        menu.add(0, 0, 0, " ").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * After an upgrade, the detail is fetched again without showing the loading view, so
     * updateMembershipView can switch from the tip to the member list.
     */
    @Subscribe
    public void onEvent(BeMembershipEvent event) {
        // 用户升级
        loadOrgDetail();
    }

}
