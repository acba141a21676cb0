/*
 * Shows a circle's questions that have no reply yet, with loading, refresh, load-more and row
 * clicks delegated to UnReplyQuestionPresenter. Arguments are read in onPostInit, and the first
 * load runs from onActivityCreated only when circleId is not null. EventBus events keep the list
 * current while the view exists. A refresh event reloads, and a newly added post removes its
 * question through removePostById. A deleted answer puts its question back at the top, and a
 * viewed question is marked read.
 */
package la.xinghui.hailuo.ui.circle.question.unreply;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.divider.RecyclerViewDivider;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleNoRepliesFragmentBinding;
import la.xinghui.hailuo.databinding.circle.CircleQuestionItemBinding;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.event.circle.CircleQuestionAnswerDelEvent;
import la.xinghui.hailuo.entity.event.circle.CircleUnRepliedRefreshEvent;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UnReplyQuestionFragment extends BaseDataBindingFragment<CircleNoRepliesFragmentBinding,UnReplyQuestionPresenter> {
    protected LoadingLayout loadingLayout;
    protected RecyclerAdapterWithHF headerAdapter;
    protected SingleBindAdapter<CircleQuestionView, CircleQuestionItemBinding> questionAdapter;
    protected String circleId;
    protected CircleEnums.Role role;

    private void initAdapter() {
        // Starts empty; the presenter fills it.
        questionAdapter = new SingleBindAdapter<CircleQuestionView, CircleQuestionItemBinding>(R.layout.circle_question_list_item,new ArrayList<>()) {
            @Override
            public void convert(CircleQuestionView item, int position, CircleQuestionItemBinding binding, BaseBindViewHolder<CircleQuestionItemBinding> holder) {
                binding.setQuestion(item);
                binding.contentView.setOnClickListener(v->binding.getRoot().performClick());
            }

            @Override
            public void onItemClick(View v, CircleQuestionView item, int position) {
                // The presenter receives the tapped view, the item and its position.
                getViewModel().onQuestionClick(v,item,position);
            }
        };
        headerAdapter = new RecyclerAdapterWithHF(questionAdapter);
    }

    private void initRecyclerView() {

        // Unlike the replied list, hideLastDivider is not called, so the last row also gets 8dp of
        // space.
        RecyclerViewDivider.with(activity)
                .asSpace()
                .size(PixelUtils.dp2px(8.0F))
                .build()
                .addTo(getBinding().recyclerView);

        getBinding().setLayoutManager(new LinearLayoutManager(activity));
        getBinding().setAdapter(headerAdapter);
    }


    /**
     * reload is used for the reload button, the refresh event and the first load.
     */
    private void onReloadClick(View v) {
       getViewModel().reload();
    }

    private void loadMore() {
        getViewModel().loadMoreQuestions();
    }

    public static UnReplyQuestionFragment newInstance(String circleId, CircleEnums.Role role) {
        UnReplyQuestionFragment unReplyQuestionFragment = new UnReplyQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_ID",circleId);
        bundle.putSerializable("CIRCLE_ROLE",role);
        unReplyQuestionFragment.setArguments(bundle);
        return unReplyQuestionFragment;
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
        // Keys match those written in newInstance.
        circleId = getArguments().getString("CIRCLE_ID");
        role = (CircleEnums.Role) getArguments().getSerializable("CIRCLE_ROLE");
    }

    @Override
    public void initView() {
        loadingLayout = getBinding().loadingLayout;
        loadingLayout.setEmptyText(getString(R.string.not_has_rewards_question))
                .setEmptyImageVisible(false).setErrorTextSize(16).setEmptyTextSize(16).setOnReloadListener(v -> onReloadClick(v));
        refreshLayout = getBinding().refreshLayout;
        initAdapter();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().refreshQuestions();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> loadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    /**
     * Removes only the first row with this postId and shows Empty once the list is empty. postId
     * is the receiver of equals, so it must not be null. The method does nothing before the
     * adapter exists.
     */
    protected void removePostById(String postId){
        if(questionAdapter == null || questionAdapter.getDatas() == null) return;
        for(int i = 0; i < questionAdapter.getItemCount(); i++) {
            if(postId.equals(questionAdapter.getItem(i).postId)) {
                questionAdapter.removeItem(i);
                if(questionAdapter.getItemCount() == 0) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initRecyclerView();
        // Without an id no apiModel is created and nothing loads.
        if(circleId != null) {
            getViewModel().apiModel = new CircleApiModel(activity,circleId);
            getViewModel().reload();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_fragment_question_no_replies;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CircleUnRepliedRefreshEvent event) {
       // Every CircleUnRepliedRefreshEvent triggers a full reload, whatever circle it came from.
       getViewModel().reload();
    }

    @Subscribe
    public void onEvent(CirclePostUpdateEvent event) {
        // Only new posts are handled. For example, a new post whose id matches the row at index 2
        // removes that row.
        if (event.isNewAdded) {
            removePostById(event.postView.postId);
        }
    }

    @Subscribe
    public void onEvent(CircleQuestionAnswerDelEvent event) {
        if (questionAdapter != null && event.postListView != null) {
            // Inserts at the top without checking whether the question is already listed, then
            // scrolls so it is visible.
            questionAdapter.addItem(0,event.postListView.question);
            getBinding().getLayoutManager().scrollToPosition(0);
        }
    }

    @Subscribe
    public void onEvent(CircleQuestionView questionView) {
        if(questionAdapter == null || questionAdapter.getDatas() == null) return;
        for (int i = 0; i < questionAdapter.getItemCount(); i++){
            if(questionView.postId.equals(questionAdapter.getItem(i).postId)) {
                // Marks only the first row whose postId matches.
                questionAdapter.getItem(i).setRead(true);
                return;
            }
        }
    }
}
