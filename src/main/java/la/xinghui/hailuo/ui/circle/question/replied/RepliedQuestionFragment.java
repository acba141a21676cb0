/*
 * Shows a circle's list of questions, loaded page by page through RepliedQuestionViewModel, with
 * pull-to-refresh and load-more. circleId and role come from the arguments in onPostInit.
 * onActivityCreated then builds the CircleApiModel and starts the first load, but only when
 * circleId is not null. While the view exists, EventBus events keep the list in step with changes
 * made elsewhere: a new post is lifted to the top, a deleted answer removes its question, and a
 * viewed question is marked read. Tapping a row opens the post-detail URL for that row's postId.
 */
package la.xinghui.hailuo.ui.circle.question.replied;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.divider.RecyclerViewDivider;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleHasRepliesFragmentBinding;
import la.xinghui.hailuo.databinding.circle.CircleQuestionItemBinding;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.event.circle.CircleQuestionAnswerDelEvent;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RepliedQuestionFragment extends BaseDataBindingFragment<CircleHasRepliesFragmentBinding, RepliedQuestionViewModel> {
    /**
     * The RecyclerView is bound to headerAdapter, which wraps questionAdapter; questionAdapter
     * owns the data list that the view model and the event handlers change.
     */
    protected RecyclerAdapterWithHF headerAdapter;
    protected SingleBindAdapter<CircleQuestionView, CircleQuestionItemBinding> questionAdapter;
    protected String circleId;
    protected CircleEnums.Role role;
    private LoadingLayout loadingLayout;
    private void initAdapter() {
        // Starts with an empty list; rows arrive later through setDatas on refresh and addDatas on
        // load-more.
        questionAdapter = new SingleBindAdapter<CircleQuestionView, CircleQuestionItemBinding>(R.layout.circle_question_list_item,new ArrayList<>()) {
            @Override
            public void convert(CircleQuestionView item, int position, CircleQuestionItemBinding binding,BaseBindViewHolder<CircleQuestionItemBinding> holder) {
                binding.setQuestion(item);
                // Forwards a tap on the content view to the row's root view, so tapping the
                // content area behaves like tapping the row.
                binding.contentView.setOnClickListener(v->binding.getRoot().performClick());
            }

            @Override
            public void onItemClick(View v, CircleQuestionView item, int position) {
                // The row's postId is formatted into the %s slot, and fromMain=true is always
                // passed.
                SysUtils.sendUrlIntent(activity, String.format("exampleapp://app.example/circle_post_detail?postId=%s&fromMain=true",item.postId));
            }
        };
        headerAdapter = new RecyclerAdapterWithHF(questionAdapter);
    }

    private void initRecyclerView() {
        // Adds 8dp of empty space between rows and none after the last one.
        RecyclerViewDivider.with(activity)
                .asSpace()
                .size(PixelUtils.dp2px(8.0F))
                .hideLastDivider()
                .build()
                .addTo(getBinding().recyclerView);
        getBinding().setLayoutManager( new LinearLayoutManager(activity));
        getBinding().setAdapter(headerAdapter);
    }

    /**
     * Stores the id and role under CIRCLE_ID and CIRCLE_ROLE, the same keys onPostInit reads back.
     */
    public static RepliedQuestionFragment newInstance(String circleId, CircleEnums.Role role) {
        RepliedQuestionFragment circleHasRepliesFragment = new RepliedQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_ID",circleId);
        bundle.putSerializable("CIRCLE_ROLE",role);
        circleHasRepliesFragment.setArguments(bundle);
        return circleHasRepliesFragment;
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
        circleId = getArguments().getString("CIRCLE_ID");
        // The role goes through the bundle as a Serializable and is cast back here; it is null if
        // no role was put in.
        role = (CircleEnums.Role) getArguments().getSerializable("CIRCLE_ROLE");
    }

    @Override
    public void initView() {
        loadingLayout = getBinding().loadingLayout;
        // The reload listener restarts the full load through startLoading, which resets the
        // loading state before refreshing.
        loadingLayout.setEmptyText(getResources().getString(R.string.not_question))
                .setEmptyImageVisible(false).setErrorTextSize(16).setEmptyTextSize(16).setOnReloadListener(v -> onReloadClick(v));
        refreshLayout = getBinding().refreshLayout;
        initAdapter();
        // Pull-down calls refresh, which resets the skip count to 0; reaching the end calls
        // loadMore, which continues from the skip value stored by the previous response.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
               getViewModel().refresh();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> loadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    private void onReloadClick(View v) {
        getViewModel().startLoading();
    }

    private void loadMore() {
        getViewModel().loadMore();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the subscribers below only run
        // while the view exists.
        EventBus.getDefault().register(this);
        initRecyclerView();
        // Without an id no apiModel is created and no request is made.
        if(circleId != null) {
            getViewModel().apiModel = new CircleApiModel(activity,circleId);
            getViewModel().startLoading();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_fragment_has_replies;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CirclePostUpdateEvent event) {
        // Only newly added posts that carry a postView are handled; every other update is ignored.
        if (questionAdapter != null && event.isNewAdded && event.postView != null) {
            // Move an already listed question to the top, otherwise insert it there
            boolean exist = false;
            // Scans by postId. For example, a match at index 3 is swapped with index 0, so the
            // question that was on top ends up at index 3.
            for(int i = 0; i < questionAdapter.getItemCount(); i++) {
                if(event.postView.postId.equals(questionAdapter.getItem(i).postId)) {
                    exist = true;
                    // A match already at index 0 needs no swap and no scroll.
                    if (i > 0) {
                        questionAdapter.swapPostion(i, 0);
                        getBinding().getLayoutManager().scrollToPosition(0);
                    }
                    break;
                }
            }
            if(!exist) {
                // The postView's question is inserted, not the postView itself.
                questionAdapter.addItem(0,event.postView.question);
                getBinding().getLayoutManager().scrollToPosition(0);
            }
        }
    }

    @Subscribe
    public void onEvent(CircleQuestionAnswerDelEvent event) {
        // Nothing to do before initAdapter has built the adapter.
        if (questionAdapter == null || questionAdapter.getDatas() == null) {
            return;
        }

        for (int i = 0; i < questionAdapter.getItemCount(); i++) {
            if (event.postListView.postId.equals(questionAdapter.getItem(i).postId)) {
                questionAdapter.removeItem(i);
                // When the last row is removed, the layout switches to Empty directly, because the
                // view model's loadState is not touched here.
                if(questionAdapter.getItemCount() == 0) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
                // Stops at the first match, so only one row per postId is removed.
                return;
            }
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
