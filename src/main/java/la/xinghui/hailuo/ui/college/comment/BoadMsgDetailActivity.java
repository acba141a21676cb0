/*
 * Shows a board message with its replies on top of a data-binding base class that supplies the
 * binding and a MsgDetailViewModel. initView inflates the header binding into the view model,
 * builds the reply adapter, and wires pull-to-refresh to loadDetail and load-more to onLoadMore.
 * onPostInit reads classId, msgId and fromMain from the query, attaches the adapter and reloads
 * when both ids are present. It uses headerAdapter, so it depends on initView having run first.
 * Replies are shown under the header, a long press on your own reply opens the delete menu, and
 * addReply inserts new replies at the top.
 */
package la.xinghui.hailuo.ui.college.comment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.databinding.college.BoardMsgDetailActiviyBinding;
import la.xinghui.hailuo.databinding.college.BoardMsgReplyItemBinding;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.ui.college.msg.MsgReplyView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BoadMsgDetailActivity extends BaseDataBindingActivity<BoardMsgDetailActiviyBinding, MsgDetailViewModel> {
    /**
     * Filled by the view model's loadDetail through setDatas; addReply prepends to it.
     */
    protected SingleBindAdapter<MsgReplyView, BoardMsgReplyItemBinding> adapter;
    protected String classId;
    protected String msgId;
    protected RecyclerAdapterWithHF headerAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.board_msg_detail_activity;
    }

    /**
     * Reads the view model's headerBinding, so it must run after initView has inflated it.
     */
    private void initAdapter() {
        adapter = new SingleBindAdapter<MsgReplyView, BoardMsgReplyItemBinding>(R.layout.board_detail_reply_item,new ArrayList<>()) {
            @Override
            public void convert(MsgReplyView item, int position, BoardMsgReplyItemBinding binding, BaseBindViewHolder<BoardMsgReplyItemBinding> holder) {
                binding.setReply(item);
            }

            @Override
            public void onItemClick(View v, MsgReplyView item, int position) {

            }

            // Consumes the long press only for the current user's own replies; it returns false
            // for other replies.
            @Override
            public boolean onItemLongClick(View v, MsgReplyView item, int position) {
                if(AppHelper.isCurrentUser(context,item.author.userId)){
                    getViewModel().showReplyMenu(item);
                    return true;
                }
                return false;
            }
        };
        // The wrapper puts the header rows before the first reply, so reply positions are shifted
        // by the header count.
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        headerAdapter.addHeader(getViewModel().headerBinding.getRoot());
    }

    private void loadMore() {
        getViewModel().onLoadMore();
    }


    private void onReloadClick(View view){
        getViewModel().reload();
    }

    /**
     * Skips the request when either id is missing from the query.
     */
    private void refreshIfReady() {
        if(classId != null && msgId != null){
            getViewModel().reload();
        }
    }

    @Override
    public void onPostInit() {
        EventBus.getDefault().register(this);
        classId = queryParams.get("classId");
        msgId = queryParams.get("msgId");
        // Boolean.valueOf gives true only for "true" ignoring case; a missing parameter (null)
        // gives false.
        getViewModel().fromMain = Boolean.valueOf(queryParams.get("fromMain"));
        String commentId = queryParams.get("commentId");

        getBinding().setAdapter(headerAdapter);
        refreshIfReady();
    }

    @Override
    public void initView() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.colorPrimary));
        setStatusBarLightMode(true);
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.board_msg_detail_header, null, false);

        refreshLayout = getBinding().refreshLayout;
        // Nested scrolling is turned off so the refresh layout handles scrolling.
        getBinding().recyclerView.setNestedScrollingEnabled(false);
        initAdapter();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().loadDetail();
            }
        });
        refreshLayout.setLoadMoreHandler(() -> loadMore());
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        layoutManager = new LinearLayoutManager(this);
        getBinding().setLayoutManager(layoutManager);
        getBinding().loadingLayout.setOnReloadListener(v -> onReloadClick(v));
    }


    @Override
    public void initViewModel() {
        getBinding().setComment(getViewModel());
    }



    /**
     * Bumps the summary's reply count only once a detail has loaded. The reply is inserted at
     * adapter index 0, then the list scrolls to the position equal to the header count. With one
     * header, position 1 is the new reply.
     */
    public void addReply(MsgReplyView item) {
        if(getViewModel().summary.get() != null){
            getViewModel().summary.get().setReplyCount(getViewModel().summary.get().getReplyCount() + 1);
        }
        adapter.addItem(0,item);
        layoutManager.scrollToPosition(headerAdapter.getHeaderCount());
    }

    /**
     * Balances the register call in onPostInit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CirclePostUpdateEvent event) {

    }
}
