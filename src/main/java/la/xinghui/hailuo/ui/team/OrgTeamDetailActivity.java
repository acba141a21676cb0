/*
 * Shows one organisation team's detail screen: cover image, organisation logo and name, brief, a
 * member strip and a paged photo album grid, with join, share and quit actions. onCreate binds the
 * views and builds the TeamApiModel from the teamId query parameter. initViews and initLists then
 * set up the album grid and call onRetry, which fetches the team detail and the first album page
 * together and hands them to bindTeamDetail and the album adapter. Pull-to-refresh and load-more
 * page the album through the skipCount kept on teamApiModel. EventBus events adjust member counts,
 * the pending-verification count and album items in place, and photos posted from the upload
 * screen come back through onActivityResult.
 */
package la.xinghui.hailuo.ui.team;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.GridSpacingItemDecoration;
import com.avoscloud.leanchatlib.base.rv.RVSimpleAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.TeamApiModel;
import la.xinghui.hailuo.api.service.TeamService;
import la.xinghui.hailuo.entity.event.TeamAlbumDeletedEvent;
import la.xinghui.hailuo.entity.event.TeamMemberDeletedEvent;
import la.xinghui.hailuo.entity.event.TeamMemberUnveriedCountEvent;
import la.xinghui.hailuo.entity.ui.team.AlbumView;
import la.xinghui.hailuo.entity.ui.team.TeamDetailView;
import la.xinghui.hailuo.entity.ui.team.TeamMemberView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.common.OperStatusActivity;
import la.xinghui.hailuo.ui.team.contact.OrgTeamContactActivity;
import la.xinghui.hailuo.ui.team.members.OrgTeamMembersActivity;
import la.xinghui.hailuo.ui.team.photo.TeamPhotoBrowseActivity;
import la.xinghui.hailuo.ui.team.share.OptionSheet;
import la.xinghui.hailuo.ui.team.share.TeamShareHelper;
import la.xinghui.hailuo.ui.team.upload.TeamPhotoPostActivity;
import la.xinghui.hailuo.ui.team.verify.OrgTeamInVerifedActivity;
import la.xinghui.hailuo.ui.view.ExpandableTextView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.ui.view.team.LayerLinearLayout;
import la.xinghui.hailuo.ui.view.team.LayerScrollView;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrgTeamDetailActivity extends BaseActivity {
    @BindView(R.id.td_loading_layout)
    LoadingLayout tdLoadingLayout;

    @BindView(R.id.fix_header_layout)
    RelativeLayout fixHeaderLayout;
    @BindView(R.id.expandable_text)
    ExpandableTextView expandableText;
    @BindView(R.id.common_reclyerView)
    RecyclerView commonReclyerView;
    @BindView(R.id.layer_body)
    LayerLinearLayout layerBody;
    @BindView(R.id.scroll_root)
    LayerScrollView scrollRoot;
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.flOpen)
    FrameLayout flOpen;
    @BindView(R.id.team_name_view)
    TextView teamNameView;
    @BindView(R.id.team_members_view)
    TextView teamMembersView;
    @BindView(R.id.rvTeamMembers)
    RecyclerView rvTeamMembers;
    @BindView(R.id.org_logo_img)
    SimpleDraweeView orgLogImg;
    @BindView(R.id.fr_org_log)
    FrameLayout frOrgLogo;
    @BindView(R.id.org_name_view)
    TextView orgNameView;
    @BindView(R.id.re_org_info)
    RelativeLayout reOrgInfo;
    @BindView(R.id.team_status_btn)
    RoundTextView teamStatusBtn;
    @BindView(R.id.team_info_content)
    LinearLayout teamInfoContent;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Team id read from the teamId query parameter in initTeamModel; passed to the API model and
     * to the contacts, verification and photo-post screens.
     */
    private String teamId;
    /**
     * Sends every team request; its public skipCount is the album paging offset, reset to 0 on
     * refresh and replaced by each page's skip value.
     */
    private TeamApiModel teamApiModel;

    /**
     * Album items below the cover; filled by loadTeamInfo and refresh, extended by load-more and
     * posted photos, and trimmed by TeamAlbumDeletedEvent.
     */
    private OrgTeamAlbumItemAdapter albumAdapter;
    /**
     * Wraps albumAdapter so coverView appears as a header row before the album items in the grid.
     */
    private RecyclerAdapterWithHF headerAdapter;
    /**
     * Cover image built in code rather than bound, so it can be added to the grid as a header; its
     * image comes from teamDetail.album.
     */
    private SimpleDraweeView coverView;
    /**
     * Last detail received from the server; the event handlers change its memberCount in place. It
     * stays null until the first load succeeds.
     */
    private TeamDetailView teamDetail;
    /**
     * Whether the current user is a member; gates the upload button's scroll animation and is
     * passed to the more-options sheet.
     */
    private boolean isMember;
    /**
     * Photo upload button; hidden on every bind and shown again only by scrolling down when
     * isMember is true.
     */
    @BindView(R.id.upload_btn_icon)
    ImageView uploadBtnIcon;

    @BindView(R.id.team_verfied_view)
    SettingItemView unVerfiedView;
    @BindView(R.id.team_contacts_view)
    SettingItemView teamContactsView;
    @BindView(R.id.team_verified_line_view)
    View teamVerifiedLineView;
    @BindView(R.id.sv_team_members)
    SettingItemView svTeamMembers;
    @BindView(R.id.fl_pull_view)
    FrameLayout flPullView;
    @BindView(R.id.pull_img_view)
    ImageView pullImgView;

    /**
     * Adapter for the horizontal member strip, recreated on each bindTeamDetail and updated by
     * member events when it is not null.
     */
    private RVSimpleAdapter memberAdapter;

    /**
     * Copies the detail response into the views and stores teamDetail and isMember for later
     * handlers. The status button has three states: hidden for members, a grey waiting label with
     * no listener set here when a join request is pending, and otherwise a green outlined apply
     * button that opens the apply dialog. The member-only rows (pending verification, contacts and
     * their divider) are shown or hidden together. The member strip is rebuilt with a new adapter,
     * so a reload replaces any cells added by events.
     */
    private void bindTeamDetail(TeamService.GetTeamDetailResponse response) {
        teamDetail = response.detail;
        isMember = response.isMember;
        // Hidden after every bind; the scroll listener in initViews brings it back for members.
        uploadBtnIcon.setVisibility(View.GONE);
        if (response.isMember) {
            teamStatusBtn.setVisibility(View.GONE);
        } else {
            teamStatusBtn.setVisibility(View.VISIBLE);
            if (response.isRequest) {
                teamStatusBtn.setText(context.getResources().getString(R.string.td_waiting_to_verified));
                teamStatusBtn.setTextColor(Color.WHITE);
                teamStatusBtn.getDelegate().setStrokeColor(0);
                teamStatusBtn.setRv_backgroundColor(context.getResources().getColor(R.color.colorBackgroundLightGrey3));
            } else {
                teamStatusBtn.setText(context.getResources().getString(R.string.request_journal_member));
                teamStatusBtn.setTextColor(context.getResources().getColor(R.color.colorTextGreen2));
                teamStatusBtn.getDelegate().setStrokeColor(context.getResources().getColor(R.color.colorTextGreen2));
                teamStatusBtn.setRv_backgroundColor(Color.TRANSPARENT);
                teamStatusBtn.setOnClickListener(v -> onApplyClick(response, v));
            }
        }

        coverView.setImageURI(teamDetail.album);
        // Falls back to the bundled default logo when the server gives no logo URL; both paths
        // display the logo at 40dp.
        if (!TextUtils.isEmpty(teamDetail.orgLogo)) {
            FrescoImageLoader.displayImageWithOriginRatio(orgLogImg, teamDetail.orgLogo, 0, PixelUtils.dp2px(40));
        } else {
            FrescoImageLoader.displayImageWithOriginRatio(orgLogImg, UriUtil.getUriForResourceId(R.drawable.org_logo_default).toString(), 0, PixelUtils.dp2px(40));
        }
        expandableText.setContentText(teamDetail.brief);
        orgNameView.setText(teamDetail.orgName);
        teamNameView.setText(teamDetail.name);
        teamMembersView.setText(getResources().getString(R.string.team_members_count, teamDetail.memberCount));

        if (response.isMember) {
            unVerfiedView.setVisibility(View.VISIBLE);
            teamContactsView.setVisibility(View.VISIBLE);
            teamVerifiedLineView.setVisibility(View.VISIBLE);
            // A zero count leaves the forward text empty instead of showing 0; a recordCount of 3
            // shows "3".
            if (teamDetail.recordCount == 0) {
                unVerfiedView.setForwardText("");
            } else {
                unVerfiedView.setForwardText(String.valueOf(teamDetail.recordCount));
            }
            unVerfiedView.setOnClickListener(this::openVerifiedList);
            teamContactsView.setOnClickListener(this::openContacts);
        } else {
            unVerfiedView.setVisibility(View.GONE);
            teamContactsView.setVisibility(View.GONE);
            teamVerifiedLineView.setVisibility(View.GONE);
        }

        // Same rule for members: 0 leaves the row text empty, and any other count is formatted
        // into team_detail_has_members.
        if (teamDetail.memberCount == 0) {
            svTeamMembers.setForwardText("");
        } else {
            svTeamMembers.setForwardText(context.getResources().getString(R.string.team_detail_has_members, teamDetail.memberCount));
        }

        svTeamMembers.setOnClickListener((v) -> openMembers(response, v));
        // Each member view becomes a TeamMemberCell; the list comes from response.detail, the same
        // object stored in teamDetail.
        memberAdapter = new RVSimpleAdapter();
        List<TeamMemberCell> teamMemberCells = new ArrayList<>();
        for (TeamMemberView item : response.detail.members) {
            teamMemberCells.add(new TeamMemberCell(context, item));
        }
        memberAdapter.setData(teamMemberCells);
        rvTeamMembers.setAdapter(memberAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_org_team_detail);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the three onEvent handlers run only
        // during the activity's lifetime.
        EventBus.getDefault().register(this);
        // The status bar is translucent, so the header adds status-bar padding and uses a white
        // back icon over the cover.
        StatusBarUtils.setTranslucentStatus(this);
        headerLayout.setStatusBarPadding(true);
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        headerLayout.hideBottomLine();
        initTeamModel();
        initHeader();
        initViews(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TeamMemberUnveriedCountEvent event) {
        int tatalCount = event.totalCount;
        if (tatalCount == 0) {
            unVerfiedView.setForwardText("");
        } else {
            unVerfiedView.setForwardText(String.valueOf(tatalCount));
        }

        if (event.teamMemberView != null) {
            teamDetail.memberCount++;
            svTeamMembers.setForwardText(context.getResources().getString(R.string.team_detail_has_members, teamDetail.memberCount));
            if (memberAdapter != null) {
                TeamMemberCell teamMemberCell = new TeamMemberCell(context, event.teamMemberView);
                memberAdapter.add(teamMemberCell);
            }
        }
    }

    @Subscribe
    public void onEvent(TeamMemberDeletedEvent event) {
        teamDetail.memberCount--;
        if (teamDetail.memberCount == 0) {
            svTeamMembers.setForwardText("");
        } else {
            svTeamMembers.setForwardText(context.getResources().getString(R.string.team_detail_has_members, teamDetail.memberCount));
        }

        if (memberAdapter != null) {
            TeamMemberCell teamMemberCell = new TeamMemberCell(context, event.teamMemberView);
            memberAdapter.remove(teamMemberCell);
        }
    }

    @Subscribe
    public void onEvent(TeamAlbumDeletedEvent event) {
        if (albumAdapter != null) {
            albumAdapter.removeItem(event.delPos);
        }
    }

    /**
     * Asks for confirmation before sending a join request, with the team name and totalCount in
     * the message. If ensureCardVerified returns true, the method stops with no dialog. The left
     * button only dismisses; the right one sends teamApiModel.apply with a null argument.
     */
    private void showApplyDialog(String teamName, int totalCount) {
        if (AppHelper.ensureCardVerified(context)) return;
        NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context,
                context.getResources().getString(R.string.verify_team_journal_tips, teamName, totalCount),
                context.getResources().getString(R.string.verify_team_journal_cancel),
                context.getResources().getString(R.string.verify_team_journal_send));
        dialog.setTitle(context.getResources().getString(R.string.dialog_default_title));
        dialog.setOnBtnClickL(() -> dialog.dismiss(), new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // The button switches to the waiting style and becomes unclickable before the
                // request is sent. It returns to the apply style if the request fails.
                dialog.superDismiss();
                teamStatusBtn.setText(context.getResources().getString(R.string.td_waiting_to_verified));
                teamStatusBtn.setTextColor(Color.WHITE);
                teamStatusBtn.getDelegate().setStrokeColor(0);
                teamStatusBtn.setRv_backgroundColor(context.getResources().getColor(R.color.colorBackgroundLightGrey3));
                teamStatusBtn.setClickable(false);

                // Success opens OperStatusActivity with status 1; the request's disposable is
                // added to the shared disposables collection.
                teamApiModel.apply(null, new LoadingRequestCallback<ResponseBody>() {
                    @Override
                    public void loadSuccess(ResponseBody result) {
                        super.loadSuccess(result);
                        OperStatusActivity.start(context, 1);
                    }

                    @Override
                    public void addDispose(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void loadFailed(Throwable throwable) {
                        super.loadFailed(throwable);
                        teamStatusBtn.setText(context.getResources().getString(R.string.request_journal_member));
                        teamStatusBtn.setTextColor(context.getResources().getColor(R.color.colorTextGreen2));
                        teamStatusBtn.getDelegate().setStrokeColor(context.getResources().getColor(R.color.colorTextGreen2));
                        teamStatusBtn.setRv_backgroundColor(Color.TRANSPARENT);
                        teamStatusBtn.setClickable(true);
                    }
                });
            }
        });
    }

    /**
     * Builds a linear gradient drawn from bottom to top, starting at mostly opaque black (alpha E6
     * out of FF) and fading to fully transparent; it becomes the fixed header's background in
     * initViews.
     */
    private Drawable buildTopGradient() {
        GradientDrawable bmp = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]
                {0xE6000000, 0x00000000});
        bmp.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return bmp;
    }

    /**
     * Creates the 234dp cover header before initLists, which needs it for addHeader. The loading
     * layout's reload button routes to onRetry.
     */
    private void initViews(Bundle savedInstanceState) {
        coverView = new SimpleDraweeView(context);
        coverView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PixelUtils.dp2px(234)));
        tdLoadingLayout.setEmptyImageVisible(false).setErrorTextSize(16).setEmptyTextSize(16)
                .setOnReloadListener(this::onReloadClick);

        coverView.setOnClickListener(this::openCoverPhoto);
        initLists();


        // For members, scrolling up fades the upload button to alpha 0 over 300ms and hides it,
        // and scrolling down shows it and fades it back to 1; for non-members it is left
        // untouched.
        layerBody.setScrollUpOrDownListener(new LayerLinearLayout.ScrollUpOrDownListener() {
            @Override
            public void onScrollUpOrDown(boolean isScrollUp) {
                if (isMember) {
                    if (isScrollUp) {
                        uploadBtnIcon.animate().alpha(0).setDuration(300).start();
                        uploadBtnIcon.setVisibility(View.GONE);
                    } else {
                        uploadBtnIcon.setVisibility(View.VISIBLE);
                        uploadBtnIcon.animate().alpha(1).setDuration(300).start();
                    }
                }
            }
        });
        // Links the scroll view to the layered body it moves.
        scrollRoot.setBodyLayout(layerBody);

        fixHeaderLayout.setBackgroundDrawable(buildTopGradient());

        uploadBtnIcon.setOnClickListener(this::openPostPhoto);
        // Touches on flOpen go to onLayerTouch.
        flOpen.setOnTouchListener(this::onLayerTouch);
    }

    /**
     * teamId is read only when an intent exists; the API model is built in either case.
     */
    private void initTeamModel() {
        Intent intent = getIntent();
        if (intent != null) {
            teamId = queryParams.get("teamId");
        }
        teamApiModel = new TeamApiModel(context, teamId);
    }

    private void initHeader() {
        headerLayout.showBackButton();
        headerLayout.addAction(new IntegerAction(R.drawable.ic_more_horiz_white_24dp, this::onHeaderActionClick));
    }

    /**
     * Sets up the album grid with 5 columns and 1dp spacing, gives the member strip a horizontal
     * layout, starts the first load through onRetry, and wires pull-to-refresh and load-more.
     */
    private void initLists() {
        albumAdapter = new OrgTeamAlbumItemAdapter(context, new ArrayList<>());
        headerAdapter = new RecyclerAdapterWithHF(albumAdapter);
        headerAdapter.addHeader(coverView);

        // Spans repeat in a 16-position cycle, and each row sums to the 5 columns: 1+4, 2+3, 3+2,
        // 2+2+1, 1+2+2 and 4+1, while remainders 0 and 10 fill a whole row. Position 0, the cover
        // header, takes all 5 columns; position 17 gets 1 and position 18 gets 4.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch ((position) % 16) {
                    case 1:
                        return 1;
                    case 2:
                        return 4;
                    case 3:
                        return 2;
                    case 4:
                        return 3;
                    case 5:
                        return 3;
                    case 6:
                        return 2;
                    case 7:
                        return 2;
                    case 8:
                        return 2;
                    case 9:
                        return 1;
                    case 11:
                        return 1;
                    case 12:
                        return 2;
                    case 13:
                        return 2;
                    case 14:
                        return 4;
                    case 15:
                        return 1;
                    default:
                        return 5;
                }
            }
        });
        commonReclyerView.setLayoutManager(gridLayoutManager);
        commonReclyerView.addItemDecoration(new GridSpacingItemDecoration(5, PixelUtils.dp2px(1), false));
        commonReclyerView.setAdapter(headerAdapter);
        rvTeamMembers.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        onRetry();


        // A mostly horizontal drag does not start the pull.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                teamApiModel.skipCount = 0;

                teamApiModel.listAlbum(new RequestInf<TeamService.ListAlbumResponse>() {
                    @Override
                    public void addDispose(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void loadSuccess(TeamService.ListAlbumResponse result) {
                        ptrFrame.refreshComplete();
                        albumAdapter.setData(result.list);

                        teamApiModel.skipCount = result.skip;
                        ptrFrame.setLoadMoreEnable(true);
                        ptrFrame.loadMoreComplete(result.hasMore);
                    }

                    @Override
                    public void loadFailed(Throwable throwable) {
                        ptrFrame.refreshComplete();
                    }
                });
            }
        });
        ptrFrame.setLoadMoreHandler(this::loadMoreAlbums);
    }

    private void openContacts(View view) {
        OrgTeamContactActivity.start(context, teamId);
    }

    /**
     * Passes the stored teamDetail and the response's membership flag to the members screen.
     */
    private void openMembers(TeamService.GetTeamDetailResponse response, View v) {
        OrgTeamMembersActivity.launch(context, teamDetail, response.isMember);
    }

    /**
     * totalCount from the detail response goes into the apply dialog's message.
     */
    private void onApplyClick(TeamService.GetTeamDetailResponse response, View v) {
        showApplyDialog(teamDetail.name, response.totalCount);
    }

    private void openVerifiedList(View v) {
        OrgTeamInVerifedActivity.start(context, teamId);
    }

    private void onReloadClick(View v) {
        onRetry();
    }

    /**
     * Wraps the cover URL and team name as a one-item album list and opens the photo browser at
     * index 0.
     */
    private void openCoverPhoto(View v) {
        ArrayList<AlbumView> albums = new ArrayList<>(1);
        AlbumView cover = new AlbumView();
        cover.desc = teamDetail.name;
        cover.url = teamDetail.album;
        albums.add(cover);
        TeamPhotoBrowseActivity.launch(context, true, albums, 0, false);
    }

    /**
     * Request code 1 is the code onActivityResult checks to pick up posted photos.
     */
    private void openPostPhoto(View v) {
        Intent i = new Intent(context, TeamPhotoPostActivity.class);
        i.putExtra("TEAM_ID", teamId);
        startActivityForResult(i, 1);
    }


    /**
     * On ACTION_DOWN, restores the layered body and consumes the event; other actions return false
     * and pass through.
     */
    private boolean onLayerTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            layerBody.restoreBody();
            return true;
        }
        return false;
    }

    private void onHeaderActionClick(View v) {
        showMoreMenu();
    }

    /**
     * Fetches the next page from the current skipCount and appends it; skip and hasMore update
     * paging as in refresh. On failure, ptrFrame is told that load-more failed.
     */
    private void loadMoreAlbums() {
        teamApiModel.listAlbum(new RequestInf<TeamService.ListAlbumResponse>() {
            @Override
            public void addDispose(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void loadSuccess(TeamService.ListAlbumResponse result) {
                albumAdapter.addAll(result.list);
                teamApiModel.skipCount = result.skip;
                ptrFrame.loadMoreComplete(result.hasMore);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrame.loadMoreFail();
            }
        });
    }

    /**
     * Dispatches on the option title string: the two share titles pass the same title to
     * TeamShareHelper, the quit title opens a confirmation dialog, and any other title does
     * nothing.
     */
    private void onMoreMenuItemSelected(String title) {
        if (title.equals(context.getResources().getString(R.string.share_to_wechat))) {
            TeamShareHelper.shareTeam(context.getResources().getString(R.string.share_to_wechat), this, teamDetail);
        } else if (title.equals(context.getResources().getString(R.string.share_to_moments))) {
            TeamShareHelper.shareTeam(context.getResources().getString(R.string.share_to_moments), this, teamDetail);
        } else if (title.equals(context.getResources().getString(R.string.share_to_quit_team_journal))) {
            NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context,
                    context.getResources().getString(R.string.quit_team_journal_tips, teamDetail.name),
                    context.getResources().getString(R.string.verify_team_journal_cancel),
                    context.getResources().getString(R.string.ensure_quit));
            dialog.setTitle(context.getResources().getString(R.string.dialog_default_title));
            dialog.setOnBtnClickL(() -> dialog.dismiss(), new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    // Confirming sends the quit request; the dialog is dismissed only on success,
                    // followed by a toast. addDispose and loadFailed defer to
                    // LoadingRequestCallback.
                    teamApiModel.quit(new LoadingRequestCallback<ResponseBody>() {
                        @Override
                        public void loadSuccess(ResponseBody result) {
                            dialog.dismiss();
                            super.loadSuccess(result);
                            ToastUtils.showToast(context, "退出成功");
                        }

                        @Override
                        public void addDispose(Disposable d) {
                            super.addDispose(d);
                        }

                        @Override
                        public void loadFailed(Throwable throwable) {
                            super.loadFailed(throwable);
                        }
                    });
                }
            });
        }
    }

    /**
     * One request returns both the team detail and the first album page. On success the loading
     * layout shows content, load-more follows hasMore, the detail is bound, album items become
     * selectable only for members and the album list is replaced. On failure the layout shows its
     * error view, whose reload calls onRetry.
     */
    private void loadTeamInfo() {
        teamApiModel.getTeamTotalInfo(new RequestInf<TeamService.TeamTotalInfoResponse>() {
            @Override
            public void addDispose(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void loadSuccess(TeamService.TeamTotalInfoResponse result) {
                tdLoadingLayout.setStatus(LoadingLayout.Success);
                ptrFrame.setLoadMoreEnable(true);
                ptrFrame.loadMoreComplete(result.listAlbumResponse.hasMore);
                bindTeamDetail(result.teamDetailResponse);
                albumAdapter.setSelectable(result.teamDetailResponse.isMember);
                albumAdapter.setData(result.listAlbumResponse.list);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                tdLoadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    @Override
    protected void onRetry() {
        tdLoadingLayout.setStatus(LoadingLayout.Loading);
        loadTeamInfo();
    }

    /**
     * The option sheet receives isMember, and the chosen title goes to onMoreMenuItemSelected.
     */
    public void showMoreMenu() {
        OptionSheet.showSharePicker(context, isMember, title -> {
            onMoreMenuItemSelected(title);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data == null) {
                return;
            }

            ArrayList<AlbumView> albumViews = data.getParcelableArrayListExtra("POST_DETAIL_DATA");
            if (albumViews != null) {
                albumAdapter.addAll(0, albumViews);
            }
        }
    }

}
