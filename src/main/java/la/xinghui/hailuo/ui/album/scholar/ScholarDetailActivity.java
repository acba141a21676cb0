/*
 * Shows a scholarship album: its detail data appears either as one flat list of exercise rows or
 * as collapsible catalog sections, depending on whether the response has catalogs. The chosen
 * content adapter sits inside a header/footer wrapper that puts a summary header above it and a
 * spacer below it. Both adapters bind the bonus button to the view model and open
 * ScholarExamActivity on row clicks. Scrolling blends the title bar colour in.
 * UpdateScholarItemStatusEvent messages from the exam flow update the matching row in place; the
 * activity registers for them in onPostInit and unregisters in onDestroy.
 */
package la.xinghui.hailuo.ui.album.scholar;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.List;

import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.databinding.album.scholar.ScholarDetailActivityBinding;
import la.xinghui.hailuo.databinding.album.scholar.ScholarItemBinding;
import la.xinghui.hailuo.entity.event.album.UpdateScholarItemStatusEvent;
import la.xinghui.hailuo.entity.ui.album.CatalogView;
import la.xinghui.hailuo.entity.ui.album.CommonSectionView;
import la.xinghui.hailuo.entity.ui.album.scholarship.ExerciseResultStatus;
import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarshipDetailResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarshipItem;
import la.xinghui.hailuo.ui.album.adapter.CommonSectionAdapter;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollViewCallbacks;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.hailuo.ui.view.observablescrollview.ColorBlendUtils;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 助学金
 */
public class ScholarDetailActivity extends BaseDataBindingActivity<ScholarDetailActivityBinding, ScholarDetailPresenter> {
    
    /**
     * Holds a ScholarItemAdapter or a ScholarGroupItemAdapter, depending on the last showDetail
     * call; onEvent chooses its search by this type. It stays null until the first detail arrives,
     * so events before that are ignored.
     */
    private RecyclerView.Adapter contentAdapter;
    
    /**
     * Created once in initView with the header and footer already added; showDetail only swaps the
     * content adapter inside it, so it must exist before any detail is shown.
     */
    private RecyclerAdapterWithHF headerAdapter;
    
    /**
     * Read from the "albumId" query parameter in loadAlbumFromIntent; null when the parameter is
     * absent.
     */
    protected String albumId;
    
    
    /**
     * Grouped mode, used when the detail has catalogs: rows are CommonSectionView entries whose
     * childItem holds the exercise.
     */
    protected class ScholarGroupItemAdapter extends CommonSectionAdapter<ScholarshipItem> {
        
        
        public ScholarGroupItemAdapter(Context context, List<CommonSectionView<ScholarshipItem>> datas) {
            super(context, datas);
        }
        
        @Override
        public void bindChildItem(CommonSectionView<ScholarshipItem> item, int position, ViewDataBinding binding) {
            ScholarshipItem childItem = item.childItem;
            // The action status is rebuilt from the detail's current remains on every bind, so
            // rows bound after a refresh reflect the new value rather than a cached one.
            childItem.buildActionStatus(getViewModel().detail.remains);
            ScholarItemBinding scholarItemBinding = (ScholarItemBinding) getItemBinding(binding);
            scholarItemBinding.setItem(childItem);
            bindExerciseClick(scholarItemBinding, childItem);
        }
        
        @Override
        public int getChildLayoutId() {
            return com.avoscloud.leanchatlib.R.layout.scholar_ship_item;
        }
        
        @Override
        public void onChildItemClick(android.view.View v, CommonSectionView<ScholarshipItem> item, int position) {
            ScholarshipItem scholarshipItem = item.childItem;
            // Rows with no exercise, or whose status is None, do nothing on click; any other
            // status opens the exam screen for that exercise.
            if (scholarshipItem.exerciseId != null && scholarshipItem.getStatus() != ExerciseResultStatus.None) {
                ScholarExamActivity.start(getContext(), scholarshipItem.exerciseId);
            }
        }
        
        @Override
        public void onCreateBinding(ViewDataBinding binding) {
            // The type check makes only bindings whose item binding is a ScholarItemBinding get
            // the larger title text, the title colour and the 5dp left padding.
            if (getItemBinding(binding) instanceof ScholarItemBinding) {
                ScholarItemBinding scholarItemBinding = (ScholarItemBinding) getItemBinding(binding);
                scholarItemBinding.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_28pt));
                scholarItemBinding.titleTv.setTextColor(getResources().getColor(R.color.Y4));
                scholarItemBinding.contentLayout.setPadding(PixelUtils.dp2px(5.0f), 0, 0, 0);
            }
        }
    }
    
    /**
     * Flat mode, used when the detail has no catalogs: each row is bound straight from a
     * ScholarshipItem in detail.list.
     */
    protected class ScholarItemAdapter extends SingleBindAdapter<ScholarshipItem, ScholarItemBinding> {
        
        
        protected ScholarItemAdapter(List<ScholarshipItem> datas) {
            super(com.avoscloud.leanchatlib.R.layout.scholar_ship_item, datas);
        }
        
        /**
         * Flat rows keep the layout's default styling, unlike grouped child rows, which are
         * restyled in ScholarGroupItemAdapter.onCreateBinding.
         */
        @Override
        public void onCreateBinding(ScholarItemBinding binding) {
            
        }
        
        @Override
        public void convert(ScholarshipItem item, int position, ScholarItemBinding binding, BaseBindViewHolder<ScholarItemBinding> viewHolder) {
            // Same binding steps as the grouped child rows: rebuild the action status, set the
            // item, then wire the bonus button.
            item.buildActionStatus(getViewModel().detail.remains);
            binding.setItem(item);
            bindExerciseClick(binding, item);
        }
        
        @Override
        public void onItemClick(View v, ScholarshipItem item, int position) {
            super.onItemClick(v, item, position);
            // Same click rule as the grouped adapter: a non-null exerciseId and a status other
            // than None are both required.
            if (item.exerciseId != null && item.getStatus() != ExerciseResultStatus.None) {
                ScholarExamActivity.start(getContext(), item.exerciseId);
            }
        }
    }
    
    //找到第一个还有未完成习题的分组
    private int findFirstIncompleteSection(List<CommonSectionView<ScholarshipItem>> views) {
        // Walks the sections in order and, as a side effect, rebuilds every visited child's action
        // status. A child whose action status is neither 6 nor 4 makes its section the answer.
        // Example: if section 0's children have statuses 6 and 4 and section 1's first child has
        // 2, the result is 1.
        for (int i = 0; i < views.size(); i++) {
            List<CommonSectionView<ScholarshipItem>> items = views.get(i).childList;
            if (items != null) {
                for (CommonSectionView<ScholarshipItem> item : items) {
                    ScholarshipItem scholarshipItem = item.childItem;
                    scholarshipItem.buildActionStatus(getViewModel().detail.remains);
                    int status = scholarshipItem.getActionStatus();
                    if (status != 6 && status != 4) {
                        return i;
                    }
                }
            }
        }
        // -1 means no section has such a child or there are no sections; showDetail then falls
        // back to expanding section 0.
        return -1;
    }
    
    /**
     * Chooses the adapter from the catalogs. The flat list uses detail.list as is, and grouped
     * mode uses the section list from detail.build(). The new adapter is installed inside
     * headerAdapter, and one section is then expanded.
     */
    protected void showDetail(ScholarshipDetailResponse detail) {
        List<CatalogView> catalogs = detail.catalogs;
        if (catalogs == null || catalogs.isEmpty()) {
            //切换到单列表模式
            contentAdapter = new ScholarItemAdapter(detail.list);
        } else {
            contentAdapter = new ScholarGroupItemAdapter(context, detail.build());
        }
        // The content is placed in the wrapper before the wrapper is set on the RecyclerView, so
        // the list is laid out once with header, rows and footer together.
        headerAdapter.setAdapter(contentAdapter);
        getBinding().recyclerView.setAdapter(headerAdapter);
        //默认展开
        if (contentAdapter instanceof ScholarGroupItemAdapter) {
            ScholarGroupItemAdapter adapter = ((ScholarGroupItemAdapter) contentAdapter);
            // Expands the first section that still has an incomplete exercise; for example, if
            // sections 0 and 1 are all finished and section 2 is not, section 2 opens.
            int sectionIndex = findFirstIncompleteSection(adapter.getDatas());
            if (sectionIndex == -1) {
                sectionIndex = 0;
            }
            adapter.expandSection(adapter.getItem(sectionIndex));
        }
    }
    
    private void onReloadClick(View v) {
        // Retry from the loading layout's error state reloads with the loading indicator shown.
        getViewModel().reloadWithLoading();
    }
    
    private void onExerciseClick(ScholarshipItem item, View v) {
        // The bonus request goes to the view model with the row's item; any list update comes
        // later through onEvent.
        getViewModel().receiveExerciseBonus(item);
    }
    
    private void bindExerciseClick(ScholarItemBinding binding, final ScholarshipItem item) {
        // The item is captured as final so each row's button acts on its own exercise even when
        // view holders are recycled and rebound.
        binding.bonusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExerciseClick(item, v);
            }
        });
    }
    
    private void loadAlbumFromIntent() {
        if (getIntent() != null) {
            albumId = queryParams.get("albumId");
            // The API model is created even when albumId is null, but loading only starts when an
            // id is present; without one the screen stays unloaded.
            getViewModel().apiModel = new AlbumApiModel(context, albumId);
            if (albumId != null) {
                getViewModel().reloadWithLoading();
            }
        }
    }
    
    @Override
    public int getLayoutId() {
        return com.avoscloud.leanchatlib.R.layout.activity_scholar_detail;
    }
    
    @Override
    public void onPostInit() {
        // Registering here pairs with the unregister in onDestroy; it must happen before any exam
        // result is posted, or that row's update is lost.
        EventBus.getDefault().register(this);
        loadAlbumFromIntent();
    }
    
    @Override
    public void initView() {
        // The status bar is made translucent, so the header bar draws under it; this is why the
        // status bar height is added to the offsets below.
        StatusBarUtils.setTranslucentStatus(this);
        HeaderLayout headerLayout = getBinding().headerLayout;
        headerLayout.showBackButton();
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        headerLayout.setTitleColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.W1));
        getBinding().headerLayout.setStatusBarPadding(true);
        getBinding().headerLayout.hideTitle();
        getBinding().headerLayout.setBottomLineAlpha(0f);
        
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), com.avoscloud.leanchatlib.R.layout.scholar_detail_header, null, false);
        ViewGroup.LayoutParams layoutParams = getViewModel().headerBinding.dividerView.getLayoutParams();
        int statusBarHeight = 0;
        // Below KitKat the status bar height stays 0, so only the header bar height is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = ScreenUtils.getStatusHeight(context);
        }
        // Example: a 48px header bar and a 24px status bar give 72px; the divider grows by 72px
        // and the frame container moves down 72px, so the summary content starts below the
        // overlaid header bar.
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.common_header_height) + statusBarHeight;
        layoutParams.height += headerHeight;
        ((ViewGroup.MarginLayoutParams) getViewModel().headerBinding.frameContainer.getLayoutParams()).topMargin += headerHeight;
        refreshLayout = getBinding().refreshLayout;
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh loads through loadDetail(true) rather than reloadWithLoading, so
                // the full loading layout is not shown during a swipe.
                getViewModel().loadDetail(true);
            }
        });
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        getBinding().setLayoutManager(new LinearLayoutManager(this));
        // The method reference keeps the retry logic in onReloadClick, so the loading layout and
        // any other caller share one path.
        getBinding().loadingLayout.setOnReloadListener(this::onReloadClick);
        
        headerAdapter = new RecyclerAdapterWithHF();
        // The header binding lives on the view model, so the view model can fill the summary
        // header when the detail loads.
        headerAdapter.addHeader(getViewModel().headerBinding.getRoot());
        Space space = new Space(this);
        // The footer adds 52dp of empty space below the last row.
        space.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(52.0f)));
        headerAdapter.addFooter(space);
        
        getBinding().recyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                int color = Color.parseColor("#664FF7");
                // The header becomes opaque over the first 220dp of scroll. For example, at 3x
                // density that is 660px: scrollY 330 gives alpha 0.5 and keeps the title hidden,
                // 600 gives about 0.91 and shows it, and anything past 660 stays at 1.
                float alpha = Math.min(1, (float) scrollY / PixelUtils.dp2px(220.0f));
                // The title only appears once the bar is more than 80% opaque, so it is not drawn
                // over the still-transparent header image.
                if (alpha > 0.8) {
                    getBinding().headerLayout.showTitle();
                } else {
                    getBinding().headerLayout.hideTitle();
                }
                getBinding().headerLayout.setBackgroundColor(ColorBlendUtils.getColorWithAlpha(alpha, color));
            }
            
            @Override
            public void onDownMotionEvent() {
                
            }
            
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                
            }
        });
    }
    
    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Subscribe
    public void onEvent(UpdateScholarItemStatusEvent event) {
        // Events that arrive before any detail is shown are dropped because no adapter exists yet.
        if (contentAdapter != null) {
            if (contentAdapter instanceof ScholarItemAdapter) {
                //list
                ScholarItemAdapter adapter = ((ScholarItemAdapter) contentAdapter);
                // Stops at the first row whose exerciseId matches; the event's exerciseId must be
                // non-null, since equals is called on it.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    ScholarshipItem item = adapter.getItem(i);
                    if (item != null) {
                        if (event.exerciseId.equals(item.exerciseId)) {
                            applyExerciseStatus(item, event);
                            break;
                        }
                    }
                }
            } else {
                //group list
                ScholarGroupItemAdapter adapter = ((ScholarGroupItemAdapter) contentAdapter);
                // Entries with no childItem are skipped, so only exercise rows are matched against
                // the event.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    CommonSectionView<ScholarshipItem> item = adapter.getItem(i);
                    ScholarshipItem exercise = item.childItem;
                    if (exercise != null) {
                        if (event.exerciseId.equals(exercise.exerciseId)) {
                            applyExerciseStatus(item.childItem, event);
                            break;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Applies the status in two steps. A Pending row receiving an Answered event becomes Answered.
     * A row already Answered or Pending moves to Done with the event's bonus, but only if the
     * bonus is 0 or more, and the view model is refreshed first. Example: Pending plus an Answered
     * event takes the first branch only; a later event with bonus 5 on that Answered row sets
     * bonus 5 and Done. Each branch rebuilds the action status from remains so the row's button
     * reflects the change.
     */
    private void applyExerciseStatus(ScholarshipItem scholarshipItem, UpdateScholarItemStatusEvent event) {
        if (scholarshipItem.getStatus() == ExerciseResultStatus.Pending && event.status == ExerciseResultStatus.Answered) {
            scholarshipItem.setStatus(event.status);
            scholarshipItem.buildActionStatus(getViewModel().detail.remains);
        } else if (scholarshipItem.getStatus() == ExerciseResultStatus.Answered || scholarshipItem.getStatus() == ExerciseResultStatus.Pending) {
            if (event.bonus >= 0) {
                getViewModel().refresh();
                scholarshipItem.setBonus(event.bonus);
                scholarshipItem.setStatus(ExerciseResultStatus.Done);
                scholarshipItem.buildActionStatus(getViewModel().detail.remains);
            }
        }
    }
    
}
