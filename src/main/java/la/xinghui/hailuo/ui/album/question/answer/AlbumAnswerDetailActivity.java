/*
 * Shows one answer and its comments in a pull-to-refresh list under an answer header. Users can
 * tap a comment to reply, or long-press their own comment to open a menu. initView inflates the
 * header and builds the adapters, initViewModel creates apiModel, and onPostInit reads answerId
 * and fromMain from queryParams, registers on the EventBus and loads when an answerId is present.
 * The presenter fills the list through setComments, addComment and removeComment, and the last two
 * keep answerDetail's comment count in step.
 */
package la.xinghui.hailuo.ui.album.question.answer;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.databinding.album.question.AnswerDetailActiviyBinding;
import la.xinghui.hailuo.databinding.album.question.answer.AnswerCommentItemBinding;
import la.xinghui.hailuo.entity.event.album.AnswerUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.question.AlbumCommentView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumAnswerDetailActivity extends BaseDataBindingActivity<AnswerDetailActiviyBinding,AnswerDetailPresenter> {
    /**
     * Starts with an empty ArrayList rather than null, so addItem works before the first load.
     */
    protected SingleBindAdapter<AlbumCommentView, AnswerCommentItemBinding> commentAdapter;
    private LinearLayoutManager layoutManager;
    protected RecyclerAdapterWithHF adapterWithHF;


    private void initAdapter(){
        // convert only binds the comment. A tap fills the draft with a reply prefix plus the
        // author's name and sets parentCommentId, so the reply goes under that comment. A long
        // press is consumed only for comments where isAuthor is true; returning false for the rest
        // lets the press go on.
        commentAdapter = new SingleBindAdapter<AlbumCommentView, AnswerCommentItemBinding>(R.layout.album_answer_detail_comment_item,new ArrayList<AlbumCommentView>()) {

            @Override
            public void convert(AlbumCommentView item, int position, AnswerCommentItemBinding binding, BaseBindViewHolder<AnswerCommentItemBinding> holder) {
                binding.setComment(item);
            }

            @Override
            public void onItemClick(View view, AlbumCommentView item, int position) {
                getViewModel().commentDraft = "回复 " + item.authorName;
                getViewModel().parentCommentId = item.commentId;
                getViewModel().showCommentDialog(view);
            }

            @Override
            public boolean onItemLongClick(View view, AlbumCommentView item, int position) {
                if (item.isAuthor) {
                    getViewModel().showCommentMenu(item);
                    return true;
                }
                return false;
            }
        };
        adapterWithHF=new RecyclerAdapterWithHF(commentAdapter);
        // headerBinding must already be inflated; initView does that just before calling
        // initAdapter.
        adapterWithHF.addHeader(getViewModel().headerBinding.getRoot());
    }
    private void onReloadClick(View view){
        getViewModel().reload();
    }
    /**
     * Nothing is loaded without an answerId in the query parameters.
     */
    private void loadIfNeeded(){
        if (getViewModel().answerId!=null)
            getViewModel().reload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_answer_detail;
    }

    @Override
    public void onPostInit() {
        EventBus.getDefault().register(this);
        getViewModel().answerId = queryParams.get("answerId");
        // Boolean.valueOf gives true only for "true" in any case, so a missing or other value
        // leaves hasLoaded false.
        getViewModel().hasLoaded= Boolean.valueOf(queryParams.get("fromMain"));
        // This needs adapterWithHF to be built already, which initView does through initAdapter.
        getBinding().setAdapter(adapterWithHF);

        loadIfNeeded();
    }

    @Override
    public void initView() {
        // Inflated before initAdapter because the wrapped adapter attaches this root as its
        // header.
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.answer_detail_header, null, false);

        refreshLayout = getBinding().refreshLayout;
        getBinding().recyclerView.setNestedScrollingEnabled(false);
        initAdapter();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down calls loadAnswerDetail directly rather than reload, so the loading
                // state set by reload is not shown again.
                getViewModel().loadAnswerDetail();
            }

        });

        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);

        layoutManager = new LinearLayoutManager(this);
        // Every divider is 16dp whatever its position, and showLastDivider adds one after the last
        // comment too.
        getBinding().recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
            @Override
            public int dividerSize(int position, RecyclerView parent) {
                return PixelUtils.dp2px(16f);
            }
        }).colorResId(R.color.background_color).showLastDivider().build());
        getBinding().setLayoutManager(layoutManager);
        getBinding().loadingLayout.setOnReloadListener((view) -> onReloadClick(view));
    }

    @Override
    public void initViewModel() {
        getViewModel().apiModel = new AlbumApiModel(this);
        getBinding().setViewModel(getViewModel());
    }
    /**
     * Raises the comment count only when answerDetail has loaded, then appends. The layout manager
     * counts the header, so scrolling to the comment count reaches the last comment: with a header
     * and 3 comments, positions run 0 to 3 and the target is 3.
     */
    public void addComment(AlbumCommentView comment){
        if(getViewModel().answerDetail!=null){
            getViewModel().answerDetail.setCommentCount(getViewModel().answerDetail.getCommentCount()+1);
        }
        commentAdapter.addItem(comment);
        layoutManager.scrollToPosition(commentAdapter.getItemCount());
    }
    /**
     * Removal is by item object, not by index, and the count is lowered only when answerDetail
     * exists.
     */
    public void removeComment(AlbumCommentView comment){
        if(getViewModel().answerDetail!=null){
            getViewModel().answerDetail.setCommentCount(getViewModel().answerDetail.getCommentCount()-1);
        }
        commentAdapter.removeItem(comment);
    }
    public void setComments(List<AlbumCommentView> comments) {
        commentAdapter.setDatas(comments);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the register in onPostInit.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only UPDATE events that carry an answerView are used, copying their answer into
     * answerDetail. This assumes answerDetail is already loaded, since it is dereferenced without
     * a check.
     */
    @Subscribe
   public void onEvent(AnswerUpdateEvent event){
        if(event.operType==AnswerUpdateEvent.UPDATE&&event.answerView!=null){
            getViewModel().answerDetail.setAnswer(event.answerView.answer);
        }

    }
}
