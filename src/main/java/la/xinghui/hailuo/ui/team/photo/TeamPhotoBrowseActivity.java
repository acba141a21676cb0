/*
 * Shows a swipeable full-screen pager of team album photos, opened through launch with a photo
 * list and a starting index. It keeps a "current/total" counter, the header title and a
 * description strip in step with the page on screen. The photo list is the same object
 * TeamPhotoPagerItemAdapter reads, so a delete removes the entry here and then asks the adapter to
 * rebuild its pages. Tapping a photo slides the header and description out, or back in. Deletion
 * is offered only when the header-view flag is false and the user has joined the team, and a
 * successful delete posts a TeamAlbumDeletedEvent on the default EventBus.
 */
package la.xinghui.hailuo.ui.team.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.imageselector.view.MultiTouchViewPager;
import com.obleto.imageselector.view.photodraweeview.OnPhotoTapListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Locale;

import la.xinghui.hailuo.api.model.TeamApiModel;
import la.xinghui.hailuo.entity.event.TeamAlbumDeletedEvent;
import la.xinghui.hailuo.entity.ui.team.AlbumView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片预览
 */
public class TeamPhotoBrowseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnPhotoTapListener, View.OnLongClickListener {

    @BindView(R.id.vp_picture_browse)
    MultiTouchViewPager vpPictureBrowse;
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.pic_desc_tv)
    TextView picDescTv;
    @BindView(R.id.fr_desc)
    FrameLayout frDesc;
    @BindView(R.id.tv_photo_count)
    TextView tvPhotoCount;
    @BindView(R.id.photo_bottom_view)
    LinearLayout photoBottomView;

    /**
     * Index into photoList of the page on screen. It is moved by onPageSelected and read by the
     * counter, description and delete paths, which all assume it lies inside the list.
     */
    protected int currentPosition;
    /**
     * Same list instance the pager adapter reads, so removing an entry here changes what the
     * adapter reports once it is notified.
     */
    protected ArrayList<AlbumView> photoList;
    private TeamPhotoPagerItemAdapter pagerAdapter;
    /**
     * Created only in initView, at the moment the delete button is added, so it stays null in
     * every other mode.
     */
    private TeamApiModel teamApiModel;
    /**
     * When true, the screen has no delete button, and updatePhotoInfo shows only the description
     * and leaves the counter untouched.
     */
    private boolean showHeaderView;
    private boolean isJoinTeam;

    /**
     * The extra keys written here must match the ones onCreate reads back. The position is not
     * range-checked, so callers must pass an index inside photoList.
     */
    public static void launch(Context context, boolean showHeaderView, ArrayList<AlbumView> photoList, int position, boolean isJoinTeam) {
        Intent intent = new Intent(context, TeamPhotoBrowseActivity.class);
        intent.putExtra("photo_list", photoList);
        intent.putExtra("photo_current_position", position);
        intent.putExtra("IS_JOIN_TEAM", isJoinTeam);
        intent.putExtra("HEADER_VIEW_KEY", showHeaderView);
        context.startActivity(intent);
    }

    /**
     * Overrides the base hook with nothing; instead, onCreate paints the status bar black after
     * the layout is bound.
     */
    @Override
    protected void initStatusBar() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xh_team_activity_photo_browse);
        ButterKnife.bind(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.black));
        Intent intent = getIntent();
        // An absent or empty list closes the screen before initView runs, so the pager is never
        // set up and pagerAdapter stays null; onDestroy copes with those nulls.
        photoList = intent.getParcelableArrayListExtra("photo_list");
        if (photoList == null || photoList.size() == 0) {
            onBackPressed();
            return;
        }
        currentPosition = intent.getIntExtra("photo_current_position", 0);
        // 是否带出现动画
        intent.getBooleanExtra("isAnimation", false);
        isJoinTeam = intent.getBooleanExtra("IS_JOIN_TEAM", false);
        showHeaderView = intent.getBooleanExtra("HEADER_VIEW_KEY", false);
        initView();
    }

    /**
     * Guards the index before the dialog opens, because the confirm handler calls
     * photoList.get(currentPosition) without checking it.
     */
    private void onDeleteClicked(View v) {
        if (currentPosition >= 0 && currentPosition < photoList.size()) {
            showDeleteDialog();
        }
    }

    /**
     * The first button only closes the dialog. The second closes it and sends the delete request
     * for the photo on screen.
     */
    private void showDeleteDialog() {
        final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, context.getResources().getString(R.string.delete_photo_tips),
                context.getResources().getString(R.string.doubt), context.getResources().getString(R.string.confirm));
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.superDismiss();
                        // The id is read when confirm is pressed, so it belongs to whichever page
                        // is current at that moment.
                        teamApiModel.deleteAlbum(photoList.get(currentPosition).id, new LoadingRequestCallback<ResponseBody>() {
                            @Override
                            public void loadSuccess(ResponseBody object) {
                                super.loadSuccess(object);
                                // After removal the same index points at the next photo. For
                                // example, with five photos and index 2 on screen ("3/5"), a
                                // delete leaves four photos and the label becomes "3/4" over what
                                // was the fourth photo.
                                photoList.remove(currentPosition);
                                // Removing the only remaining photo closes the screen instead of
                                // leaving an empty pager.
                                if (photoList.isEmpty()) {
                                    finish();
                                } else {
                                    tvPhotoCount.setText(String.format(Locale.getDefault(),
                                            "%d/%d", currentPosition + 1, photoList.size()));
                                    headerLayout.setTitle(tvPhotoCount.getText().toString());
                                    // This takes effect because the adapter's getItemPosition
                                    // returns POSITION_NONE, so every page is destroyed and
                                    // rebuilt from the shortened list.
                                    pagerAdapter.notifyDataSetChanged();
                                    updatePhotoInfo();
                                }
                                // Posted after either branch, carrying the index the photo held
                                // before it was removed.
                                EventBus.getDefault().post(new TeamAlbumDeletedEvent(currentPosition));
                            }

                            @Override
                            public void addDispose(Disposable d) {
                                super.addDispose(d);
                            }

                            @Override
                            public void loadFailed(Throwable e) {
                                super.loadFailed(e);
                            }
                        });
                    }
                });
    }

    /**
     * Must run after ButterKnife.bind and after the extras are read, since it uses the bound
     * views, both flags and photoList.
     */
    protected void initView() {
        headerLayout.setVisibility(View.VISIBLE);
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        headerLayout.hideBottomLine();
        headerLayout.setTitleColor(getResources().getColor(R.color.white));
        headerLayout.showBackButton();

        // Both conditions must hold for the delete button to appear. teamApiModel is created
        // alongside it, so the delete path never sees a null model.
        if (!showHeaderView) {
            if (isJoinTeam) {
                teamApiModel = new TeamApiModel(context);
                headerLayout.setRightButton(R.string.delete, view -> onDeleteClicked(view));
            }
        }

        // Clearing first keeps this activity registered only once as a page listener.
        vpPictureBrowse.clearOnPageChangeListeners();
        vpPictureBrowse.addOnPageChangeListener(this);
        pagerAdapter = new TeamPhotoPagerItemAdapter(photoList, this, this);
        vpPictureBrowse.setAdapter(pagerAdapter);
        // The labels are filled in directly for the starting index, so they do not depend on a
        // page-selected callback from setCurrentItem.
        updatePhotoInfo();
        vpPictureBrowse.setCurrentItem(currentPosition);
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updatePhotoInfo();
    }

    /**
     * Requires currentPosition to be a valid index into a non-empty photoList.
     */
    private void updatePhotoInfo() {
        if (!showHeaderView) {
            // The label shows currentPosition+1 over the list size, so index 0 of 3 gives "1/3".
            // The header title then copies it.
            tvPhotoCount.setText(String.format(Locale.getDefault(),
                    "%d/%d", currentPosition + 1, photoList.size()));
            headerLayout.setTitle(tvPhotoCount.getText().toString());
            if (TextUtils.isEmpty(photoList.get(currentPosition).desc)) {
                frDesc.setVisibility(View.GONE);
                // Clearing the label matters because onPhotoTap decides from this text whether the
                // strip may be shown.
                picDescTv.setText("");
            } else {
                // The strip follows the header, so chrome hidden by a tap stays hidden while the
                // user pages.
                if (headerLayout.getVisibility() == View.VISIBLE) {
                    frDesc.setVisibility(View.VISIBLE);
                } else {
                    frDesc.setVisibility(View.GONE);
                }
                picDescTv.setText(photoList.get(currentPosition).desc);
            }
        } else {
            // In header-view mode the strip is always shown, even for an empty description, and
            // the counter is never updated.
            frDesc.setVisibility(View.VISIBLE);
            picDescTv.setText(photoList.get(currentPosition).desc);
        }
    }

    /**
     * Toggles the chrome according to the header's current visibility. The description strip moves
     * with it only when its label has text, so a photo without a description never shows an empty
     * strip.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (headerLayout.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(picDescTv.getText())) {
                frDesc.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_out));
                frDesc.setVisibility(View.GONE);
            }
            headerLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out));
            headerLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(picDescTv.getText())) {
                frDesc.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_in));
                frDesc.setVisibility(View.VISIBLE);
            }
            headerLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_in));
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the adapter's listeners and detaches this activity from the pager before the base
     * class tears down. Each field is null-checked because onCreate may have returned before
     * initView ran.
     */
    @Override
    protected void onDestroy() {
        if (photoList != null) {
            photoList = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }

        if (vpPictureBrowse != null) {
            vpPictureBrowse.removeOnPageChangeListener(this);
            vpPictureBrowse.setAdapter(null);
            vpPictureBrowse = null;
        }
        super.onDestroy();
    }

    /**
     * Returning false leaves the long press unconsumed. The adapter installs this as every photo
     * view's long-click listener.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
