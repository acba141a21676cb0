/*
 * Full-screen picker for one of a lecture's slide images. onCreate reads the lecture id, binds the
 * views, registers on EventBus and requests the lecture's material list. The loaded list feeds
 * both a thumbnail strip and a ViewPager. Swiping the pager or tapping a thumbnail keeps
 * currentIndex and the page title in step. The send button posts a close event followed by the
 * chosen MaterialView, then finishes. Any MaterialChooseActivityCloseEvent from elsewhere also
 * finishes this screen, and recording voice levels drive the wave view.
 */
package la.xinghui.hailuo.ui.lecture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.VisualizerView;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.imageselector.view.photodraweeview.PhotoDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService.ListLectureMaterialResponse;
import la.xinghui.hailuo.entity.event.MaterialChooseActivityCloseEvent;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.view.SnappingRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LectureChoosePPTActivity extends BaseActivity {

    /**
     * The id passed here is read back by readLectureId in onCreate.
     */
    public static void start(Context context, String lectureId) {
        Intent intent = new Intent(context, LectureChoosePPTActivity.class);
        intent.putExtra("LECTURE_ID", lectureId);
        context.startActivity(intent);
    }

    @BindView(R.id.recording_wave_view)
    VisualizerView recordingWaveView;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.reChoosePpt)
    LinearLayout reChoosePpt;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pptViewPager)
    ViewPager pptViewPager;
    @BindView(R.id.pptImgsRv)
    SnappingRecyclerView pptImgsRv;
    @BindView(R.id.pptLoadingLayout)
    LoadingLayout pptLoadingLayout;
    @BindView(R.id.sendBtn)
    Button sendBtn;

    private PptPagerAdapter pagerAdapter;
    private LectureMaterialPPTItemAdapter pptAdapter;
    /**
     * Index of the chosen slide, starting at 0. It is updated by both pager swipes and thumbnail
     * taps and read by sendSelectedPpt.
     */
    private int currentIndex;
    private String lectureId;
    /**
     * Flipped on each photo tap to show or hide the toolbar and the re-choose bar together.
     */
    private boolean toolbarVisible = true;

    private void readLectureId() {
        if (getIntent() != null) {
            lectureId = getIntent().getStringExtra("LECTURE_ID");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_choose_ppt);
        autoBindService = false;
        StatusBarUtils.setColor(this, getResources().getColor(R.color.common_primary));
        ButterKnife.bind(this);
        // Registered before the list loads so close and voice-level events are received at once.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        readLectureId();
        initViews();
        bindListeners();
    }

    private void initViews() {
        setupToolbar(toolbar, false);
        // Hidden from the start, but it still receives voice levels, and a click on it cancels the
        // selection.
        recordingWaveView.setVisibility(View.GONE);
        // The reload action reruns onRetry.
        pptLoadingLayout
                .setEmptyText(getResources().getString(R.string.empty_material))
                .setEmptyImageVisible(false)
                .setErrorTextSize(16).setEmptyTextSize(16)
                .setOnReloadListener(v -> {
                    retryLoad(v);
                });

        pptImgsRv.setSnapEnabled(true);
        titleView.setText(getString(R.string.lecture_material_ppt));
        pptImgsRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(
                context).sizeResId(R.dimen.lecture_ppt_rv_divider_width).colorResId(R.color.white).build());
        // Created empty and attached to the strip only after a non-empty list loads.
        pptAdapter = new LectureMaterialPPTItemAdapter(context, new ArrayList<>());
        onRetry();
    }

    private void scrollToPage(View view, int pos) {
        this.pptViewPager.setCurrentItem(pos);
        // currentIndex changes here, when a thumbnail is selected, and when a page is selected. It starts at 0.
        this.currentIndex = pos;
    }

    /**
     * Takes the adapter item at currentIndex, so the list must have loaded. The close event goes
     * out before the chosen item, so other chooser screens finish before subscribers receive the
     * MaterialView with type 0.
     */
    private void sendSelectedPpt(View view) {
        MaterialView storeView = this.pptAdapter.getItem(currentIndex);
        storeView.type = 0;
        EventBus.getDefault().post(new MaterialChooseActivityCloseEvent());
        EventBus.getDefault().post(storeView);
        finish();
    }

    private void cancelSelection(View view) {
        EventBus.getDefault().post(new MaterialChooseActivityCloseEvent());
        finish();
    }

    private void retryLoad(View view) {
        onRetry();
    }

    @Override
    public void onRetry() {
        pptLoadingLayout.setStatus(4);
        // Each retry issues a new request, and the result is handled on the main thread. The
        // subscription is kept in disposables.
        Disposable disposable = RestClient.getInstance().getLectureService().getMaterialList(lectureId, 0)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(re -> {
                    onMaterialListLoaded(re);
                }, e -> {
                    onMaterialListError(e);
                });
        disposables.add(disposable);
    }

    private void onMaterialListLoaded(ListLectureMaterialResponse re) throws Exception {
        // success
        if (re.list.isEmpty()) {
            pptLoadingLayout.setStatus(1);
        } else {
            // The thumbnail adapter is cleared before refilling so a reload does not duplicate
            // items.
            pptAdapter.clear();
            pptAdapter.addAll(re.list);
            pptImgsRv.setAdapter(pptAdapter);

            // setup the view pager
            pagerAdapter = new PptPagerAdapter(context, R.layout.lecture_ppt_item, re.list);
            pptViewPager.setAdapter(pagerAdapter);
            // Starts on page 1 of the total. With 8 slides, for example, the title shows page 1 of
            // 8.
            titleView.setText(getString(R.string.lecture_current_ppt_page_with_total, 1, re.list.size()));
            pptLoadingLayout.setStatus(0);
        }
    }

    /**
     * Setting this status exposes the reload action, which calls onRetry again.
     */
    private void onMaterialListError(Throwable e) throws Exception {
        // error
        pptLoadingLayout.setStatus(2);
    }

    private void bindListeners() {
        pptViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position starts at 0, so the title adds 1. Position 2 of 8 shows page 3 of 8.
                currentIndex = position;
                pptImgsRv.scrollToView(pptImgsRv.getLayoutManager().findViewByPosition(position));
                titleView.setText(getString(R.string.lecture_current_ppt_page_with_total, position + 1, pptAdapter.getItemCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // scrollToPage moves the pager, which also fires onPageSelected and updates the title and
        // the thumbnail strip.
        pptImgsRv.setOnViewSelectedListener((v, p) -> {
            scrollToPage(v, p);
        });
        this.sendBtn.setOnClickListener((v) -> {
            sendSelectedPpt(v);
        });
        recordingWaveView.setOnClickListener((v) -> {
            cancelSelection(v);
        });
    }

    /**
     * Each page shows item.content as a zoomable image. Edge intercept lets the pager take over a
     * swipe once a zoomed image reaches its edge, and a tap toggles the chrome.
     */
    private class PptPagerAdapter extends QuickPagerAdapter<MaterialView> {

        public PptPagerAdapter(Context context, int layoutResId, List<MaterialView> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(ViewHolder helper, MaterialView item) {
            PhotoDraweeView photoView = (PhotoDraweeView) helper.getView(R.id.iv_ppt);
            photoView.setAllowParentInterceptOnEdge(true);
            photoView.setPhotoUri(Uri.parse(item.content));
            photoView.setOnPhotoTapListener((view, x, y) -> {
                    toggleToolbar(view, x, y);
            });
        }

        private void toggleToolbar(View view, float x, float y) {
            toolbarVisible = !toolbarVisible;
            updateToolbarVisibility();
        }
    }

    private void updateToolbarVisibility() {
        if (toolbarVisible) {
            this.toolbar.setVisibility(View.VISIBLE);
            this.reChoosePpt.setVisibility(View.VISIBLE);
        } else {
            this.toolbar.setVisibility(View.GONE);
            this.reChoosePpt.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(MaterialChooseActivityCloseEvent event) {
        finish();
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is always shown as a cancel action. onOptionsItemSelected finishes on it
        // without posting a close event.
        MenuItem item = menu.add(0, 0, 0, getString(R.string.cancel));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RecordingVoiceLvlEvent event) {
        // Passes each voice level straight to the wave view.
        recordingWaveView.receive(event.voiceLvl);
    }

}
