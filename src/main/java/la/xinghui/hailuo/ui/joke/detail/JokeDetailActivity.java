/*
 * Hosts the joke detail screen, a pull-to-refresh RecyclerView whose first row is the header view
 * owned by JokeDetailViewModel and whose other rows are comments. initView inflates that header
 * into the view model and builds the adapters, and onPostInit then binds headerAdapter, so it
 * relies on initView having run first. onPostInit reads jokeId and fromMain from queryParams,
 * creates the JokeApiModel and starts a load only when a jokeId was given. The view model calls
 * back into addComment and removeComment after its requests succeed, and reads commentAdapter to
 * keep its own comment list in step.
 */
package la.xinghui.hailuo.ui.joke.detail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.EmptyEvent;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import la.xinghui.hailuo.api.model.JokeApiModel;
import la.xinghui.hailuo.databinding.joke.JokeCommentItemBinding;
import la.xinghui.hailuo.databinding.joke.detail.JokeDetailActiviyBinding;
import la.xinghui.hailuo.entity.ui.joke.JokeCommentView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JokeDetailActivity extends BaseDataBindingActivity<JokeDetailActiviyBinding, JokeDetailViewModel> {
    /**
     * Holds only the comments. It is wrapped by headerAdapter, so on screen every comment sits one
     * header row further down.
     */
    protected SingleBindAdapter<JokeCommentView, JokeCommentItemBinding> commentAdapter;
    /**
     * Built in initCommentList with exactly one header, the root of the view model's
     * headerBinding.
     */
    protected RecyclerAdapterWithHF headerAdapter;// 带HeadView的Adapter
    /**
     * Null when the launch query has no jokeId, in which case no load is started.
     */
    protected String jokeId;

    private LinearLayoutManager layoutManager;

    /**
     * Needs getViewModel().headerBinding to be inflated already; initView does that before calling
     * this.
     */
    private void initCommentList() {
        commentAdapter = new SingleBindAdapter<JokeCommentView, JokeCommentItemBinding>(R.layout.joke_comment_item, null) {
            @Override
            public void convert(JokeCommentView commentView, int position, JokeCommentItemBinding binding, BaseBindViewHolder<JokeCommentItemBinding> holder) {
                binding.setComment(commentView);
                // Taps on the text are forwarded to the row, so they reach onItemClick instead of
                // stopping at the text view.
                binding.contentText.setOnClickListener(view -> holder.itemView.performClick());
                binding.likeLayout.setOnClickListener(v -> onLikeClicked(commentView, v));
            }

            private void onLikeClicked(JokeCommentView commentView, View view) {
                JokeDetailActivity.this.getViewModel().likeComment(commentView);
            }

            // Tapping a comment sets up a reply. The target's name and userId go into the view
            // model before the dialog opens and reads them, and the dialog's dismiss listener
            // resets them.
            @Override
            public void onItemClick(View view, JokeCommentView data, int position) {
                getViewModel().replyContent = "回复 " + data.name;
                getViewModel().replyToUserId = data.userId;
                getViewModel().showAddCommentDialog(view);
            }

            // Opens the delete menu only for the current user's own comments; a null userId or
            // another user's comment returns false and leaves the long press unhandled.
            @Override
            public boolean onItemLongClick(View view, JokeCommentView data, int position) {
                if (data.userId == null || !AppHelper.isCurrentUser(JokeDetailActivity.this.context, data.userId)) {
                    return false;
                } else {
                    getViewModel().showCommentMenu(data);
                    return true;
                }
            }
        };
        headerAdapter = new RecyclerAdapterWithHF(commentAdapter);
        headerAdapter.addHeader(getViewModel().headerBinding.getRoot());
    }

    /**
     * Position 0 is the header row, so its divider is transparent; every comment row gets the Y9
     * color.
     */
    private int commentDividerColor(int position, RecyclerView parent) {
        if (position == 0) {
            return getResources().getColor(R.color.transparent);
        } else {
            return getResources().getColor(R.color.Y9);
        }
    }

    private void onEmptyReloadClick(View view) {
        getViewModel().refresh();
    }

    private void loadIfJokeIdPresent() {
        if (jokeId != null) {
            getViewModel().refresh();
        }
    }

    @Override
    public void onPostInit() {
        // Registered here and unregistered in onDestroy. EventBus.register needs at least one
        // @Subscribe method, which onEvent supplies.
        EventBus.getDefault().register(this);
        jokeId = queryParams.get("jokeId");
        // Boolean.valueOf returns false for a missing value or any text other than "true", so the
        // header's visible flag then stays false.
        getViewModel().fromMain = Boolean.valueOf(queryParams.get("fromMain"));
        // Created before the first load; the view model sends every request through it.
        getViewModel().apiModel = new JokeApiModel(context, jokeId);
        getBinding().setAdapter(headerAdapter);
        loadIfJokeIdPresent();
    }

    @Override
    public void initView() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.app_header_bg_color));
        setStatusBarLightMode(true);
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.joke_detail_header, null, false);
        refreshLayout = getBinding().refreshLayout;
        // A pull gesture calls loadDetail directly, without the loadState reset that refresh()
        // performs.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getViewModel().loadDetail();
            }
        });
        setFloatBottomMargin(PixelUtils.dp2px(48));
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);

        layoutManager = new LinearLayoutManager(this);
        getBinding().setLayoutManager(layoutManager);
        // Dividers are half a dp thick and indented 55 dp from the left, with one drawn after the
        // last row as well.
        getBinding().setItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PixelUtils.dp2px(0.5f))
                .margin(PixelUtils.dp2px(55), 0).colorProvider((position, parent) -> commentDividerColor(position, parent)).showLastDivider().build());
        getBinding().loadingLayout.setOnReloadListener(view -> onEmptyReloadClick(view));
        initCommentList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_joke_detail;
    }

    @Override
    public void initViewModel() {
        getBinding().setPresenter(getViewModel());
    }

    /**
     * Inserts at the top of the comments, then scrolls to the first comment row, which sits right
     * after the header rows.
     */
    public void addComment(JokeCommentView commentView) {
        commentAdapter.addItem(0, commentView);
        layoutManager.scrollToPosition(headerAdapter.getHeaderCount());
    }

    /**
     * Called by the view model only after a delete request succeeds.
     */
    public void removeComment(JokeCommentView commentView) {
        commentAdapter.removeItem(commentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EmptyEvent event) {

    }
}
