/*
 * Shows a lecture's slide images in a swipeable pager with a page counter, an auto-hiding bottom
 * control bar, and a switch that keeps slide paging in step with the audio. setData must run
 * before any page change, because it stores the lecture detail and material list, builds the
 * adapter and picks which controls appear from the user's role and the lecture state. Each page
 * change goes through the page listener. For a non-speaker, the listener may flip sync when the
 * user leaves or returns to the synced slide. It then posts a ChangePptPosEvent and refreshes both
 * counters. Tapping a slide toggles the bottom bar, and when the bar hides, the floating counter
 * fades in instead.
 */
package la.xinghui.hailuo.ui.lecture.live_room.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePptData;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.lecture.LectureViewPptActivity;
import la.xinghui.hailuo.ui.lecture.live_room.LecturePPTActivity;
import la.xinghui.hailuo.ui.lecture.LectureHelper;
import la.xinghui.hailuo.ui.view.SwitchButton;

public class LecturePptView extends FrameLayout {
    private final Context context;
    private LectureDetailView lectureDetail;
    // ppt信息
    private List<PptMaterialView> materials;
    private boolean isLive;


    private ViewPager viewPager;
    private PptPagerAdapter pagerAdapter;
    private int currentPage = 0;
    private SwitchButton switchButton;
    private TextView syncToggleText;
    /**
     * Public and never assigned inside this class; onPageSelected compares each newly selected
     * slide's id against it to detect leaving or returning to the synced slide.
     */
    public String syncedMaterialId;
    /**
     * Starts true, but setData resets it to false for speakers and true for everyone else.
     */
    public boolean syncEnabled = true;
    /**
     * Handle for the pending bottom-bar animation or delayed hide; it is cancelled before any new
     * one starts so two timers never drive the bar at once.
     */
    private Disposable animDisposable;
    private RelativeLayout bottomBar;
    private TextView pageIndicator;
    private RoundTextView floatingPageText;
    private ImageView fullscreenButton;
    private ImageView materialButton;
    private View hintView;
    private OnPptOperListener pptOperListener;

    public interface OnPptOperListener{
        void onSyncChanged(boolean isSync);
    }

    public LecturePptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each page inflates item_ppt_view_page and loads the material's url into the image; tapping
     * the image toggles the bottom bar of the enclosing view.
     */
    private class PptPagerAdapter extends QuickPagerAdapter<PptMaterialView> {

        public PptPagerAdapter(Context context, List<PptMaterialView> datas) {
            super(context, R.layout.item_ppt_view_page, datas);
        }

        @Override
        protected void convert(ViewHolder vh, PptMaterialView item) {
            SimpleDraweeView ppt = (SimpleDraweeView) vh.getView(R.id.image_ppt);
            ppt.setImageURI(item.url);
            ppt.setOnClickListener((this::onImageClick));
        }

        private void onImageClick(View view) {
            toggleBottomBar();
        }
    }

    public LecturePptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    /**
     * Flips sync, animates the switch to match, notifies the listener with the new state and shows
     * a toast naming the new mode.
     */
    private void toggleSync() {
        syncEnabled = !syncEnabled;
        switchButton.setCheckedWithAnimation(syncEnabled);
        if (pptOperListener != null) {
            pptOperListener.onSyncChanged(syncEnabled);
        }
        if (syncEnabled) {
            ToastUtils.showToast(context, "PPT翻页已与语音同步");
        } else {
            ToastUtils.showToast(context, "已取消PPT翻页与语音同步");
        }
    }

    private void toggleBottomBar() {
        AnimUtils.cancelAnimDisposeable(animDisposable);
        if (bottomBar.getVisibility() == View.VISIBLE) {
            AnimUtils.hideBottomViewWithAnim(bottomBar);
            if (pageIndicator.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(pageIndicator.getText())) {
                AnimUtils.showViewWithAlpahAnim(floatingPageText);
            }
        } else {
            if (pageIndicator.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(pageIndicator.getText())) {
                AnimUtils.hideViewWithAlpahAnim(floatingPageText);
            }
            animDisposable = AnimUtils.showBottomViewAndDismiss(bottomBar, this::showPageIndicator);
        }
    }

    /**
     * Views are looked up before listeners are attached, because both listener methods dereference
     * the fields filled here.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.rl_ppt_live_view, this);
        viewPager = findViewById(R.id.pager_ppt);
        switchButton = findViewById(R.id.ppt_sync_btn);
        syncToggleText = findViewById(R.id.ppt_sync_tv);
        pageIndicator = findViewById(R.id.tv_page_indicator);
        materialButton = findViewById(R.id.btn_material);
        fullscreenButton = findViewById(R.id.btn_fullscreen);
        floatingPageText = findViewById(R.id.tv_floating_page_indicator);
        bottomBar = findViewById(R.id.rl_bottom_bar);
        hintView = findViewById(R.id.hint_view);
        setPageListener();
        bindListeners();
    }

    private void bindListeners() {
        fullscreenButton.setOnClickListener(this::onFullscreenClick);
        syncToggleText.setOnClickListener(this::onSyncClick);
        switchButton.setOnStateChangedListener(this::onSyncSwitchChanged);
    }

    private void setPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (!lectureDetail.isSpeaker()) {
                    if (syncEnabled && materials != null) {
                        String projectId = materials.get(position).materialId;
                        if (projectId != null) {
                            if (!projectId.equals(syncedMaterialId)) {
                                toggleSync();
                            }
                        }
                    } else {
                        if (materials != null) {
                            String projectId = materials.get(position).materialId;
                            if (projectId != null) {
                                if (projectId.equals(syncedMaterialId)) {
                                    toggleSync();
                                }
                            }
                        }
                    }
                }
                // Posted for every selection, speaker or not, and reads materials without a null
                // check, so setData must have supplied a list first.
                EventBus.getDefault().post(new ChangePptPosEvent(lectureDetail.lectureId,
                        materials.get(currentPage).materialId));
                // Page numbers are one-based, so position 0 of 5 slides fills the format with 1
                // and 5.
                String desc = context.getResources().getString(R.string.ppt_viewer_page_desc, position + 1, materials.size());
                pageIndicator.setText(desc);
                floatingPageText.setText(desc);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onFullscreenClick(View view) {
        // The full-screen activity receives a snapshot of the current page and sync state; later
        // changes there do not flow back through this call.
        LecturePptData data = new LecturePptData(lectureDetail, materials, isLive, currentPage, syncEnabled);
        LecturePPTActivity.start(context,data);
    }

    private void onSyncClick(View view) {
        toggleSync();
    }

    /**
     * The reported state is ignored and sync is simply flipped, so the field and the switch stay
     * paired through toggleSync.
     */
    private void onSyncSwitchChanged(SwitchButton button, boolean isOpened) {
           toggleSync();
    }

    private void onMaterialClick(LectureDetailView detailView, View view) {
        LectureViewPptActivity.start(context, detailView.lectureId);
    }

    private void onHintClick(View view) {
        hintView.setVisibility(GONE);
    }


    /**
     * Linear search for the first slide with this id. materialId must be non-null because equals
     * is called on it. If the id is not found or no list is set, nothing happens; otherwise
     * setCurrentItem fires onPageSelected like a swipe does.
     */
    public void selectMaterial(String materialId) {
        int selectedPos = -1;
        if (materials != null) {
            for (int i = 0; i < materials.size(); i++) {
                if (materialId.equals(materials.get(i).materialId)) {
                    selectedPos = i;
                    break;
                }
            }
        }
        if (selectedPos != -1) {
            viewPager.setCurrentItem(selectedPos);
        }
    }

    /**
     * materials must be non-null, because its size is read unconditionally below.
     */
    public void setData(LectureDetailView detailView, List<PptMaterialView> materials, boolean isLive) {
        this.lectureDetail = detailView;
        this.materials = materials;
        this.isLive = isLive;
        // Hosts, speakers and third-party-contract lectures get no material button; for others,
        // showMaterial decides whether the icon looks enabled.
        if (detailView.isHostOrSpeaker() || detailView.isThirdPartyContract()) {
            materialButton.setVisibility(GONE);
        } else {
            materialButton.setVisibility(VISIBLE);
            LectureHelper.setIconEnabled(context, materialButton, detailView.showMaterial);
            materialButton.setOnClickListener((view -> onMaterialClick(detailView, view)));
        }
        syncEnabled = !detailView.isSpeaker();
        String desc = context.getResources().getString(R.string.ppt_viewer_page_desc, 1, materials.size());
        pageIndicator.setText(desc);
        floatingPageText.setText(desc);
        pagerAdapter = new PptPagerAdapter(context, materials);
        viewPager.setAdapter(pagerAdapter);
        // The paging hint only appears for a speaker in an unfinished lecture with at least two
        // slides, and a tap dismisses it.
        if (detailView.isSpeaker() && !detailView.isLectureEnd() && materials.size() > 1) {
            hintView.setVisibility(VISIBLE);
            hintView.setOnClickListener(this::onHintClick);
        } else {
            hintView.setVisibility(GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageIndicator.getLayoutParams();
        // Sync controls are hidden in the same three cases that make sync pointless. Otherwise the
        // page counter moves from left-aligned to centered between them. On API 17+ the left rule
        // is removed; older builds install fresh WRAP_CONTENT params, which carry no rules, and
        // CENTER_IN_PARENT is then added to that same object.
        if (detailView.isSpeaker() || detailView.isLectureEnd() || materials.size() <= 1) {
            switchButton.setVisibility(GONE);
            syncToggleText.setVisibility(GONE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // 取消左对齐
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                // 取消左对齐
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                pageIndicator.setLayoutParams(layoutParams);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            switchButton.setVisibility(VISIBLE);
            syncToggleText.setVisibility(VISIBLE);
        }
        // Ends by revealing the bar so the freshly set counter is seen before the bar auto-hides.
        showBottomBar();
    }

    private void showPageIndicatorDelayed() {
        if (pageIndicator.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(pageIndicator.getText())) {
            AnimUtils.showViewWithAlpahAnim(floatingPageText);
        }
    }

    private void showPageIndicator() {
        if (pageIndicator.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(pageIndicator.getText())) {
            AnimUtils.showViewWithAlpahAnim(floatingPageText);
        }
    }

    /**
     * Hides the floating counter, cancels any pending bar animation, shows the bar, and schedules
     * a delayed hide that then fades the floating counter back in.
     */
    public void showBottomBar() {
        floatingPageText.setVisibility(GONE);
        AnimUtils.cancelAnimDisposeable(animDisposable);
        bottomBar.setVisibility(VISIBLE);
        animDisposable = AnimUtils.hideBottomViewDelayed(bottomBar, this::showPageIndicatorDelayed);
    }

    /**
     * Unlike toggleSync, this neither calls the listener nor shows a toast.
     */
    public void setSyncEnabled(boolean isEnable) {
        syncEnabled = isEnable;
        switchButton.setCheckedWithAnimation(syncEnabled);
    }

    /**
     * Returns null when there are no slides; otherwise the id of the last selected page, which
     * stays 0 until a page change fires.
     */
    public String getCurPptId() {
        if (materials==null || materials.isEmpty())
            return null;
        return materials.get(currentPage).materialId;
    }

    public int getCurrentPostion(){
        return currentPage;
    }

    public void setPptOperListener(OnPptOperListener pptOperListener) {
        this.pptOperListener = pptOperListener;
    }

    /**
     * Goes through the ViewPager, so the page listener runs exactly as for a swipe.
     */
    public void setPptPosition(int postion){
        viewPager.setCurrentItem(postion);
    }
}
