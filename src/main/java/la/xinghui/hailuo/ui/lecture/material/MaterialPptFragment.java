/*
 * Lets the user pick one page of a lecture's slide material and send it. onReload fetches the list
 * in the background, and onMaterialsLoaded feeds the same list to a thumbnail strip and a
 * full-size ViewPager and resets the page indicator. Thumbnail selection and pager swipes keep the
 * two views in step, and both update currentPage. onSendClick uses currentPage to pick the
 * MaterialView it posts on EventBus before finishing the host. Tapping a full-size image toggles
 * the re-choose bar.
 */
package la.xinghui.hailuo.ui.lecture.material;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.VisualizerView;
import com.obleto.imageselector.view.photodraweeview.PhotoDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.model.MaterialView;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.lecture.LectureMaterialPPTItemAdapter;
import la.xinghui.hailuo.ui.view.SnappingRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class MaterialPptFragment extends BaseMaterialFragment {
    @BindView(R.id.indicator_tv)
    TextView indicatorTv;
    @BindView(R.id.ppt_view_pager)
    ViewPager pptViewPager;
    @BindView(R.id.ppt_imgs_rv)
    SnappingRecyclerView pptImgsRv;
    @BindView(R.id.send_btn)
    Button sendBtn;
    @BindView(R.id.re_choose_ppt)
    LinearLayout reChoosePpt;
    @BindView(R.id.ppt_loading_layout)
    LoadingLayout pptLoadingLayout;
    private LectureMaterialPPTItemAdapter adapter;
    /**
     * onSendClick sends the item at this index. A thumbnail selection and a pager swipe both change
     * it.
     */
    private int currentPage;
    private PptPageAdapter pagerAdapter;
    /**
     * Flipped by each photo tap and applied by updateReChooseVisibility.
     */
    private boolean reChooseVisible = true;
    @BindView(R.id.recording_wave_view)
    VisualizerView recordingWaveView;

    /**
     * Thumbnail strip callback: moves the pager to the chosen page; when the page changes, this
     * also fires onPageSelected and its indicator update.
     */
    private void onPptPageSelected(View view, int position) {
        pptViewPager.setCurrentItem(position);
        currentPage = position;
    }

    private void onSendClick(View __) {
        // Reads from the thumbnail adapter, which holds the same list as the pager. type is set to
        // 0 on that shared item before it is posted.
        MaterialView pptInfo = adapter.getItem(currentPage);
        pptInfo.type = 0;
        EventBus.getDefault().post(pptInfo);
        finishHost();
    }

    private void onBackClick(View __) {
        finishHost();
    }

    private void onReloadClick(View __) {
        onReload();
    }

    /**
     * Runs on the main thread. An empty list only sets status 1. Otherwise the thumbnail adapter
     * is refilled and attached here, not in setupViews, and a new pager adapter is built on the
     * same list. The indicator gets 1 and the count, for example 1 and 8 for eight pages.
     */
    private void onMaterialsLoaded(LectureService.ListLectureMaterialResponse response) throws Exception {
        if (response.list.isEmpty()) {
            pptLoadingLayout.setStatus(1);
        } else {
            adapter.clear();
            adapter.addAll(response.list);
            pptImgsRv.setAdapter(adapter);
            pagerAdapter = new PptPageAdapter(activity, 2131559142, response.list);
            pptViewPager.setAdapter(pagerAdapter);
            indicatorTv.setText(getString(2131821310, 1, response.list.size()));
            pptLoadingLayout.setStatus(0);
        }
    }

    /**
     * Request failures set status 2; the reload listener from setupViews retries through onReload.
     */
    private void onLoadError(Throwable err) throws Exception {
        pptLoadingLayout.setStatus(2);
    }

    public static MaterialPptFragment newInstance(String lectureId) {
        Bundle bundle = new Bundle();
        bundle.putString("LECTURE_ID", lectureId);
        MaterialPptFragment fragment = new MaterialPptFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558810, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onReload() {
        pptLoadingLayout.setStatus(4);
        // The request subscribes on the io thread, and both callbacks run on the main thread where
        // they touch views.
        Disposable disposable = RestClient.getInstance().getLectureService().getMaterialList(lectureId, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onMaterialsLoaded, this::onLoadError);
        disposables.add(disposable);
    }

    @Override
    protected void loadData() {
        // Pager swipe handler that keeps currentPage, the thumbnail scroll and the indicator in
        // step with the visible page. With five pages, landing on position 2 shows 3 and 5.
        pptViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                pptImgsRv.scrollToView(pptImgsRv.getLayoutManager().findViewByPosition(position));
                indicatorTv.setText(getString(2131821310,
                        (position + 1), adapter.getItemCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pptImgsRv.setOnViewSelectedListener(this::onPptPageSelected);
        sendBtn.setOnClickListener(this::onSendClick);
        recordingWaveView.setOnClickListener(this::onBackClick);
    }

    @Override
    protected void setupViews() {
        recordingWaveView.setVisibility(View.GONE);
        // The empty state hides its image and shows text only; the reload listener retries
        // onReload.
        pptLoadingLayout.setEmptyText(getResources().getString(2131821181))
                .setEmptyImageVisible(false)
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(this::onReloadClick);
        pptImgsRv.setSnapEnabled(true);
        // Placeholder indicator until data arrives; onMaterialsLoaded replaces it.
        indicatorTv.setText(getString(2131821307));
        pptImgsRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(activity)
                .sizeResId(2131165369).colorResId(R.color.transparent)
                .build());
        // Created empty and attached to pptImgsRv only once data loads.
        adapter = new LectureMaterialPPTItemAdapter(activity, new ArrayList<>());

    }

    private void updateReChooseVisibility() {
        if (reChooseVisible) {
            reChoosePpt.setVisibility(View.VISIBLE);
        } else {
            reChoosePpt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRecordingVoiceLevel(RecordingVoiceLvlEvent event) {
        recordingWaveView.receive(event.voiceLvl);
    }

    /**
     * Inner rather than static, so photo taps can reach reChooseVisible and
     * updateReChooseVisibility on the fragment.
     */
    private class PptPageAdapter extends QuickPagerAdapter<MaterialView> {

        public PptPageAdapter(Context context, int layoutId, List<MaterialView> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void convert(ViewHolder holder, MaterialView item) {
            PhotoDraweeView photoDraweeView = (PhotoDraweeView) holder.getView(R.id.photo_drawee_view);
            // Lets the ViewPager take over a swipe when a zoomed photo reaches its edge, so paging
            // still works while zoomed.
            photoDraweeView.setAllowParentInterceptOnEdge(true);
            // For slide items, content holds the image URI.
            photoDraweeView.setPhotoUri(Uri.parse(item.content));
            photoDraweeView.setOnPhotoTapListener(this::onPhotoTap);
        }

        private void onPhotoTap(View view, float x, float y) {
            reChooseVisible = !reChooseVisible;
            updateReChooseVisibility();
        }
    }
}
