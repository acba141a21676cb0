/*
 * Screen for one circle: it reads circleId from the query parameters, asks the view model to load
 * the circle's detail and posts, and fades the header from transparent to opaque as the list
 * scrolls. The activity registers with EventBus in onPostInit and unregisters in onDestroy. Each
 * subscriber checks that the event belongs to this circle and then patches the matching
 * CirclePostListView held by postAdapter: likes, comments, deletions, and new or edited posts.
 * Pull-to-refresh reloads the detail, load-more pages in further posts, and the reload button
 * restarts loading.
 */
package la.xinghui.hailuo.ui.circle.main;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.FlexibleDividerDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.List;

import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleActiviyBinding;
import la.xinghui.hailuo.databinding.circle.CircleHeaderBinding;
import la.xinghui.hailuo.entity.event.circle.AddNewCommentEvent;
import la.xinghui.hailuo.entity.event.circle.CircleCommentDelEvent;
import la.xinghui.hailuo.entity.event.circle.CirclePostDelEvent;
import la.xinghui.hailuo.entity.event.circle.CirclePostLikeNumUpdatedEvent;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.event.circle.CircleQuestionAnswerDelEvent;
import la.xinghui.hailuo.entity.event.circle.HideCircleTipsEvent;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ColorBlendUtils;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollViewCallbacks;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleDetailActivity extends BaseDataBindingActivity<CircleActiviyBinding, CircleDetailPresenter> implements ObservableScrollViewCallbacks {
    /**
     * Only its header count is read here, to turn a post index into a RecyclerView position.
     */
    protected RecyclerAdapterWithHF adapterWithHF;
    protected String circleId;
    /**
     * When set, the next onResume clears it and calls loadData once.
     */
    protected boolean needReload = false;
    protected PostEssenceItemAdapter essenceAdapter;
    /**
     * May be null; findPostById, indexOfPost and the delete and update handlers check it before
     * use.
     */
    protected PostListItemAdapter postAdapter;
    protected LinearLayoutManager layoutManager;

    /**
     * True once the scroll alpha has reached 0.9 and the header has switched to its opaque style;
     * it starts false to match the transparent header set up in initView.
     */
    private boolean headerOpaque = false;

    @Override
    public int getLayoutId() {
        return R.layout.circle_detail_activity;
    }


    // 返回第一个非置顶帖子的位置；全部置顶时返回列表长度
    private int firstNonTopIndex() {
        // Declared outside the loop so its final value can be returned. For example, isTop flags
        // [true, true, false] give 2, and an empty list gives 0.
        int index;
        for (index = 0; index < postAdapter.getItemCount(); index++) {
            CirclePostListView post = (CirclePostListView) postAdapter.getItem(index);
            if (!post.isTop) {
                break;
            }
        }
        return index;
    }

    /**
     * Linear scan by postId that returns the list's own object, so callers change the shown post
     * in place. A null id, a null adapter or no match all give null.
     */
    private CirclePostListView findPostById(String id) {
        if (id != null && postAdapter != null) {
            for (CirclePostListView post : (List<CirclePostListView>) postAdapter.getDatas()) {
                if (id.equals(post.postId)) {
                    return post;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as findPostById, but returns the position instead, since removeItem and
     * replaceItem need an index; -1 means not found.
     */
    private int indexOfPost(String id) {
        int result = -1;
        if (id != null && postAdapter != null) {
            for (int i = 0; i < postAdapter.getItemCount(); i++) {
                if (id.equals(postAdapter.getItem(i).postId)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    private void initAdapterWithHF() {
        adapterWithHF = new RecyclerAdapterWithHF();
    }


    private void onLoadMore() {
        getViewModel().loadMorePosts();
    }


    /**
     * Supplies the divider colour for colorProvider below: the Y13 colour for every position, with
     * both arguments ignored.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        return getResources().getColor(R.color.Y13);
    }

    private void onReloadClicked(View view) {
        getViewModel().restart();
    }

    /**
     * Without a circleId nothing is requested, and the screen stays unloaded.
     */
    private void loadData() {
        if (this.circleId != null) {
            getViewModel().restart();
        }
    }

    @Override
    public void onPostInit() {
        EventBus.getDefault().register(this);
        circleId = queryParams.get("circleId");
        // Relies on apiModel already having been created in initViewModel.
        getViewModel().apiModel.cirlceId = circleId;
        loadData();
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    public void initView() {
        StatusBarUtils.setTranslucentStatus(this);
        getBinding().headerLayout.setStatusBarPadding(true);
        getBinding().recyclerView.setScrollViewCallbacks(this);
        // The list header is inflated with no parent and stored on the view model, not added to
        // the layout here.
        getViewModel().headerBinding = (CircleHeaderBinding) DataBindingUtil.inflate(
                LayoutInflater.from(this), R.layout.circle_detail_list_header, null, false);
        HeaderLayout headerLayout = getBinding().headerLayout;
        headerLayout.hideTitle();
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        // The starting state matches headerOpaque being false: no bottom line, a white back icon
        // and light mode off.
        getBinding().headerLayout.setBottomLineAlpha(0f);
        StatusBarUtils.setLightMode(this, headerOpaque);

        refreshLayout = getBinding().refreshLayout;
        initAdapterWithHF();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh only reloads the detail; a full restart goes through loadData or
                // the reload button.
                getViewModel().loadDetail();
            }

        });
        refreshLayout.setLoadMoreHandler(this::onLoadMore);

        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);

        layoutManager = new LinearLayoutManager(this);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        getBinding().recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // No gap above the first item; every later item gets an 8dp divider.
                        if (position == 0) {
                            return 0;
                        }
                        return PixelUtils.dp2px(8.0F);
                    }
                })
                .colorProvider((position, parent) -> getDividerSize(position, parent))
                .build());

        getBinding().loadingLayout.setOnReloadListener(view -> CircleDetailActivity.this.onReloadClicked(view));
        setFloatBottomMargin(PixelUtils.dp2px(48.0F));
    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        float flexibleRange = PixelUtils.dp2px(120.0F);
        // Alpha is scrollY over a 120dp range, capped at 1. At 60dp of scroll, alpha is 0.5: the
        // header gets a half-transparent colour and its bottom line is drawn at 0.5. Below 0.2
        // (24dp) the header uses a fixed drawable with no line. From 0.9 (108dp) the title shows.
        float alpha = Math.min(1.0f, (float) scrollY / flexibleRange);
        int baseColorId = R.color.app_header_bg_color;
        int baseColor = getResources().getColor(baseColorId);

        if (alpha < 0.9) {
            getBinding().headerLayout.hideTitle();
            if (alpha < 0.2) {
                getBinding().headerLayout.setBottomLineAlpha(0f);
                getBinding().headerLayout.setBackgroundDrawable(getResources().getDrawable(2131232203));
            } else {
                getBinding().headerLayout.setBackgroundColor(ColorBlendUtils.getColorWithAlpha(alpha, baseColor));
                getBinding().headerLayout.setBottomLineAlpha(alpha);
            }
            // Runs only on the crossing from opaque back to transparent: light mode goes off, the
            // actions are rebuilt and the white back icon returns. This keeps these calls from
            // repeating on every scroll event.
            if (headerOpaque) {
                headerOpaque = false;
                StatusBarUtils.setLightMode(this, headerOpaque);
                getViewModel().buildActions(headerOpaque);
                getBinding().headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
            }

        } else {
            getBinding().headerLayout.showTitle();
            getBinding().headerLayout.setBackgroundColor(ColorBlendUtils.getColorWithAlpha(alpha, baseColor));
            // Mirror of the branch above, run only when the header first becomes opaque.
            if (!headerOpaque) {
                headerOpaque = true;
                StatusBarUtils.setLightMode(this, headerOpaque);
                getViewModel().buildActions(headerOpaque);
                getBinding().headerLayout.setBackButtonIcon(R.drawable.btn_nav_back);
            }
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void initViewModel() {
        // The API model is given the activity's disposables to register its requests with.
        getViewModel().apiModel = new CircleApiModel(this, disposables);
        getBinding().setViewModel(getViewModel());
    }

    /**
     * Public so the list adapter can be installed on the RecyclerView from outside.
     */
    public void setPostAdapter(RecyclerView.Adapter adapter) {
        getBinding().recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(HideCircleTipsEvent event) {
        // Events for other circles are ignored; event.circleId must not be null.
        if (event.circleId.equals(circleId)) {
            getViewModel().resetUnreadCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            loadData();
        }
    }


    @Subscribe
    public void onEvent(CirclePostLikeNumUpdatedEvent event) {
        //  要做校验，否则别的也会刷新
        if (event.circleId.equals(circleId)) {
            CirclePostListView post = findPostById(event.postId);
            if (post != null) {
                // Only a positive count marks the post as liked; zero or a negative count leaves
                // the post unchanged.
                if (event.likeNum > 0) {
                    post.setLike(true);
                    post.setLikeNum(event.likeNum);
                }
            }

        }
    }

    @Subscribe
    public void onEvent(AddNewCommentEvent event) {
        if (event.cicleId.equals(circleId)) {
            CirclePostListView post = findPostById(event.postId);
            if (post != null) {
                post.setCommentNum(post.getCommentNum() + 1);
                // Keeps at most three preview comments. When three are shown, the last one is
                // dropped before the reply goes to the front, so [a, b, c] becomes [new, a, b].
                if (post.comments.size() >= 3) {
                    post.removeComment(post.comments.size() - 1);
                }
                post.addComment(0, event.replyView);
            }
        }
    }

    @Subscribe
    public void onEvent(CirclePostDelEvent event) {
        if (postAdapter != null && event.circleId.equals(circleId)) {
            int index = indexOfPost(event.postId);
            if (index != -1) {
                postAdapter.removeItem(index);
            }

        }
    }

    @Subscribe
    public void onEvent(CircleQuestionAnswerDelEvent event) {
        // This event carries the whole post view, so both the circle id and the post id come from
        // it.
        if (postAdapter != null && event.postListView.circleId.equals(circleId)) {
            int index = indexOfPost(event.postListView.postId);
            if (index != -1) {
                postAdapter.removeItem(index);
            }
        }

    }

    @Subscribe
    public void onEvent(CircleCommentDelEvent event) {
        if (event.circleId.equals(circleId)) {
            CirclePostListView post = findPostById(event.postId);
            if (post != null) {
                post.removeComment(event.replyView);
                // The count is clamped at zero: 0 stays 0 instead of becoming -1.
                post.setCommentNum(
                        (post.getCommentNum() - 1) >= 0
                                ? post.getCommentNum() - 1
                                : 0
                );
            }

        }
    }


    @Subscribe
    public void onEvent(CirclePostUpdateEvent event) {
        if (event.postView.circleId.equals(circleId) && postAdapter != null) {
            // Taken before any removal and recomputed if the post was already listed, since
            // removing it can move the boundary. For example, with pinned posts at 0 and 1,
            // removing the one at 1 moves the boundary from 2 to 1.
            int firstNonTop = firstNonTopIndex();
            if (event.isNewAdded) {
                if (postAdapter.getItemCount() == 0) {
                    postAdapter.addItem(event.postView);
                } else {
                    int index = indexOfPost(event.postView.postId);
                    if (index != -1) {
                        postAdapter.removeItem(index);
                        firstNonTop = firstNonTopIndex();
                    }
                    // New posts go right after the pinned ones.
                    postAdapter.addItem(firstNonTop, event.postView);
                }
                // Adding the header count turns the adapter index into a RecyclerView position,
                // and the post ends up 80dp below the top. For a list that was empty, firstNonTop
                // is 0.
                layoutManager.scrollToPositionWithOffset(firstNonTop + adapterWithHF.getHeaderCount(), PixelUtils.dp2px(80.0F));
            } else {
                // Edits replace the post in place; an edited post that isn't in the list is
                // ignored.
                int index = indexOfPost(event.postView.postId);
                if (index != -1) {
                    postAdapter.replaceItem(index, event.postView);
                }
            }
        }
    }


}
