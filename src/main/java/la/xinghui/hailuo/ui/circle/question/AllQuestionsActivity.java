/*
 * Lists every question of one circle with pull-to-refresh and load-more, and leaves all fetching
 * to AllQuestionsPresenter. start passes the circle id as the CIRCLE_ID extra. onPostInit reads
 * it, gives the presenter a CircleApiModel for that circle and calls reload. initView builds
 * questionAdapter and its header/footer wrapper, and routes refresh, load-more and the loading
 * layout's reload button to the presenter. The presenter fills questionAdapter from its callbacks,
 * so the adapter must exist before a response arrives.
 */
package la.xinghui.hailuo.ui.circle.question;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.divider.RecyclerViewDivider;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.AllQuestionsActivityBinding;
import la.xinghui.hailuo.databinding.circle.CircleQuestionItemBinding;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class AllQuestionsActivity extends BaseDataBindingActivity<AllQuestionsActivityBinding, AllQuestionsPresenter> {
    private LoadingLayout loadingLayout;
    /**
     * Filled by the presenter: setDatas on refresh, addDatas on load-more.
     */
    protected SingleBindAdapter<CircleQuestionView, CircleQuestionItemBinding> questionAdapter;
    protected RecyclerAdapterWithHF headerAdapter;
    protected String circleId;

    private void initAdapter() {
        // Starts with null data; the presenter supplies the list later.
        questionAdapter = new SingleBindAdapter<CircleQuestionView, CircleQuestionItemBinding>(R.layout
                .circle_question_list_item, null) {
            @Override
            public void convert(CircleQuestionView itemData, int position, CircleQuestionItemBinding binding,
                                BaseBindViewHolder<CircleQuestionItemBinding> viewHolder) {
                // Each bind marks the item read and zeroes its cost on the data object itself
                // before handing it to the binding.
                itemData.setRead(true);
                itemData.cost = 0;
                binding.setQuestion(itemData);
                binding.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards taps on the content view to the row root, so they get the same
                        // click handling as the rest of the row.
                        binding.getRoot().performClick();
                    }
                });
            }

            @Override
            public void onItemClick(View v, CircleQuestionView circleQuestionView, int position) {
                // Opens the post detail through a URL carrying the tapped item's postId and
                // fromMain=true.
                SysUtils.sendUrlIntent(AllQuestionsActivity.this.context, String.format("obleto://com.yunjilink/circle_post_detail?postId=%s&fromMain=true",
                        circleQuestionView.postId));
            }
        };
        // The layout binds this wrapper, not questionAdapter itself.
        headerAdapter = new RecyclerAdapterWithHF(questionAdapter);
        getBinding().setAdapter(headerAdapter);
    }

    private void onReload(View v) {
        getViewModel().reload();
    }

    private void onLoadMore() {
        getViewModel().loadMore();
    }

    public static void start(Context context, String circleId) {
        Intent intent = new Intent(context, AllQuestionsActivity.class);
        intent.putExtra("CIRCLE_ID", circleId);
        context.startActivity(intent);
    }

    @Override
    public void onPostInit() {
        circleId = getIntent()
                .getStringExtra("CIRCLE_ID");
        // The api model holds the circle id and the paging skip shared by refresh and loadMore.
        getViewModel().apiModel = new CircleApiModel(context, circleId);
        getViewModel().reload();
    }

    @Override
    public void initView() {
        loadingLayout = getBinding().loadingLayout;
        loadingLayout.setEmptyText(getResources().getString(R.string.no_data_common)).setEmptyImageVisible(false)
                .setErrorTextSize(16)
                .setEmptyTextSize(16)
                .setOnReloadListener(v -> onReload(v));
        getBinding().headerLayout.setTitle("所有提问");
        getBinding().headerLayout.showBackButton();
        // The inherited refreshLayout field must be assigned before its handlers are set below.
        refreshLayout = getBinding().refreshLayout;
        // Puts 8dp gaps between rows and none after the last row.
        RecyclerViewDivider.with(context)
                .asSpace().size(PixelUtils.dp2px(8)).hideLastDivider().build().addTo(getBinding().recyclerView);
        getBinding().setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                AllQuestionsActivity.this.getViewModel().refresh();
            }

        });
        refreshLayout.setLoadMoreHandler(() -> onLoadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_all_question_activity;
    }
}
