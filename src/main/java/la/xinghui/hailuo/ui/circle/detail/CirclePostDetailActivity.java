/*
 * Activity for a single circle post: a header showing the post and its answers, followed by a
 * paged list of replies. initView inflates the header into the presenter (getViewModel()), builds
 * the answer adapter, and then calls initReplyAdapter, which wraps the reply adapter with that
 * header. initViewModel creates apiModel. onPostInit reads the query parameters, writes postId
 * into apiModel, attaches the adapter and loads the post, so it relies on both earlier steps
 * having run. Pull-to-refresh reloads the detail and load-more fetches further comments. Between
 * onPostInit and onDestroy the activity is registered on EventBus and applies
 * CirclePostUpdateEvents for its own post.
 */
package la.xinghui.hailuo.ui.circle.detail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleAnswerDetailBinding;
import la.xinghui.hailuo.databinding.circle.CirclePostDetailActiviyBinding;
import la.xinghui.hailuo.databinding.circle.PostReplyItemBinding;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CirclePostDetailActivity
        extends BaseDataBindingActivity<CirclePostDetailActiviyBinding, CirclePostDetailPresenter>
{
    /**
     * Puts the header view before the reply rows, so a reply's adapter position is its index plus
     * getHeaderCount().
     */
    protected RecyclerAdapterWithHF headerAdapter;

    /**
     * Read from the query in onPostInit; when it is null, loadPostIfNeeded sends no request.
     */
    protected String postId;
    protected String commentId;


    private LinearLayoutManager layoutManager;

    protected SingleBindAdapter<CirclePostReplyView, PostReplyItemBinding> postAdapter;

    /**
     * Must run after initView has set headerBinding, because addHeader takes that binding's root
     * view.
     */
    private void initReplyAdapter()
    {
        postAdapter = new SingleBindAdapter<CirclePostReplyView, PostReplyItemBinding>(R.layout.circle_post_reply_item,new ArrayList<CirclePostReplyView>())
        {
            @Override
            public void convert(final CirclePostReplyView reply, int position, final PostReplyItemBinding binding, BaseBindViewHolder<PostReplyItemBinding> baseHolder)
            {
                binding.setPostReply(reply);
                // Every reply row gets an operation menu on its text; only the current user's own
                // replies get the delete option.
                OperatePopMenuManager.Builder builder = new OperatePopMenuManager.Builder(binding.contentView);
                if(AppHelper.isCurrentUser(CirclePostDetailActivity.this.context,reply.author.userId))
                {
                    builder.setShowDelOption(true);
                    builder.setOnSelectListener(option -> {
                        // Option 2 opens the delete confirmation for this reply.
                        if(option == 2)
                        {
                            getViewModel().showDeleteCommentDialog(reply);
                        }
                    });
                }
                builder.build();

                // Forwarding the tap to the row view means tapping the text starts a reply, just
                // as tapping elsewhere on the row does.
                binding.contentView.setOnClickListener(v -> {
                   baseHolder.itemView.performClick();
                });
            }

            @Override
            public void onItemClick(View itemView, CirclePostReplyView item, int position)
            {
                // Prefills the draft with the reply prefix and the author's name (author "A" gives
                // "回复 A") and records which comment is being answered before the input opens.
                getViewModel().commentDraft = "回复 " + item.author.name;
                getViewModel().replyCommentId = item.commentId;
                getViewModel().onCommentClick(itemView);
            }

            @Override
            public boolean onItemLongClick(View v, CirclePostReplyView item, int position)
            {
                // The long press is consumed only for the user's own replies; returning false
                // leaves it unhandled for everyone else's.
                if(AppHelper.isCurrentUser(CirclePostDetailActivity.this.context,item.author.userId))
                {
                    getViewModel().showReplyMenu(item);
                    return true;
                }
                return false;
            }
        };
        headerAdapter = new RecyclerAdapterWithHF(postAdapter);
        headerAdapter.addHeader(getViewModel().headerBinding.getRoot());
    }

    private void loadMoreReplies()
    {
        getViewModel().loadMoreComments();
    }


    private void reloadPost(View view)
    {
        getViewModel().reload();
    }


    private void loadPostIfNeeded()
    {
        if(postId != null)
        {
            getViewModel().reload();
        }
    }

    @Override
    public void onPostInit()
    {
        EventBus.getDefault().register(this);
        // Boolean.valueOf yields false for a missing parameter or any text other than "true" (case
        // ignored), so both flags default to off.
        postId = queryParams.get("postId");
        getViewModel().fromMain = Boolean.valueOf(queryParams.get("fromMain")) ;
        commentId = queryParams.get("commentId");
        getViewModel().showAllQa = Boolean.valueOf(queryParams.get("showAllQa"));
        // Requests take the post id from apiModel, so it must be set before loadPostIfNeeded runs.
        getViewModel().apiModel.postId = postId;
        // headerAdapter already exists at this point because initView called initReplyAdapter.
        getBinding().setAdapter(headerAdapter);
        loadPostIfNeeded();
    }

    @Override
    public void initView()
    {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.Y12));
        setStatusBarLightMode(true);
        // Inflated without a parent; the root is attached later as the reply adapter's header.
        getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this),R.layout.circle_question_detail_header,null,false);
        getViewModel().contentTextView = getViewModel().headerBinding.getRoot().findViewById(R.id.content_text);
        getViewModel().imageGrid = getViewModel().headerBinding.getRoot().findViewById(R.id.image_grid);
        getViewModel().headerBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getViewModel().headerBinding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).sizeResId(R.dimen.divider_view_height).colorResId(R.color.Y13).build());

        getViewModel().answerAdapter = new SingleBindAdapter<CirclePostContentView, CircleAnswerDetailBinding>(R.layout.circle_answer_detail_item, new ArrayList<>())
        {
            @Override
            public void convert(CirclePostContentView postContent, int position, CircleAnswerDetailBinding binding, BaseBindViewHolder<CircleAnswerDetailBinding> holder)
            {
                binding.setPostContent(postContent);
                binding.setLiked(false);
                binding.setAnonymous(AppHelper.isCurrentUser(CirclePostDetailActivity.this.context,postContent.author.userId));
                binding.avatarImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The avatar opens the answer menu and passes the row position with the
                        // answer.
                        getViewModel().showAnswerMenu(postContent,position);
                    }
                });

                DataBindingAdapters.bindIconLinkText(binding.titleText,postContent.content);

                binding.actionsLayout.setVisibility(View.GONE);
                // Resets the line limit first, because a recycled row may still carry the 5-line
                // limit set for an earlier answer.
                binding.titleText.setMaxLines(Integer.MAX_VALUE);
                DataBindingAdapters.bindNineGridSource(binding.imageGrid,postContent.images);
                // A lone answer always shows its full text and no toggle; folding applies only
                // when there are two or more answers.
                if(getItemCount() > 1)
                {
                    // textHeight holds the screen width minus 62dp and is passed to both
                    // getTextHeight calls as their third argument.
                    int textHeight = ScreenUtils.getScreenWidth(CirclePostDetailActivity.this.context) - PixelUtils.dp2px(62.0F);
                    // number of lines the full text needs, measured against the height of one line
                    int lineCount = (int)Math.ceil(Utils.getTextHeight(binding.titleText,binding.titleText.getText().toString(),textHeight,0) * 1.0F / Utils.getTextHeight(binding.titleText, "测试",textHeight,0));
                    // Example: a full text height of 240 against a sample line height of 46 gives
                    // ceil(5.22) = 6 lines, which gets the toggle; 230 gives exactly 5 lines and
                    // stays unfolded.
                    if(lineCount > 5)
                    {
                        binding.actionsLayout.setVisibility(View.VISIBLE);
                        // isExpand true means the full text is on show; restrictHeight draws that
                        // state and restoreHeight draws the 5-line folded one.
                        if(postContent.isExpand)
                        {
                            restrictHeight(postContent,lineCount,binding);
                        }else
                        {
                            restoreHeight(postContent,lineCount,binding);
                        }
                    }else
                    {
                        binding.titleText.setMaxLines(Integer.MAX_VALUE);
                        binding.actionsLayout.setVisibility(View.GONE);
                        // A short text counts as already expanded, so its image grid is shown
                        // whenever it has images.
                        postContent.isExpand = true;

                        if (postContent.images != null && !postContent.images.isEmpty()){
                            binding.imageGrid.setVisibility(View.VISIBLE);
                        } else {
                            binding.imageGrid.setVisibility(View.GONE);
                        }
                    }
                    // The state is drawn before isExpand is flipped, so the flag afterwards
                    // describes what is on screen. lineCount is the value measured during this
                    // bind.
                    binding.actionsLayout.setOnClickListener(v -> {
                        if(!postContent.isExpand)
                        {
                            restrictHeight(postContent,lineCount,binding);
                        }else
                        {
                            restoreHeight(postContent,lineCount,binding);
                        }
                        postContent.isExpand = !postContent.isExpand;
                    });
                }
            }

            // Folded state: the "expand" label, the icon at 0°, text cut to 5 lines and the images
            // hidden.
            private void restoreHeight(CirclePostContentView postContent, int lineCount, CircleAnswerDetailBinding binding)
            {
                binding.likeCountText.setText(R.string.expand_fulltext);
                binding.likeIcon.setRotation(0);
                binding.titleText.setMaxLines(5);
                binding.imageGrid.setVisibility(View.GONE);
            }

            // Full state: the "collapse" label, the icon turned -180°, all measured lines shown,
            // and the images shown only when there are some.
            private void restrictHeight(CirclePostContentView postContent, int lineCount, CircleAnswerDetailBinding binding)
            {
                binding.likeCountText.setText(R.string.collapse_text);
                binding.likeIcon.setRotation(-180);
                binding.titleText.setMaxLines(lineCount);

                if (postContent.images != null && !postContent.images.isEmpty()){
                    binding.imageGrid.setVisibility(View.VISIBLE);
                } else {
                    binding.imageGrid.setVisibility(View.GONE);
                }
            }
        };

        refreshLayout = getBinding().refreshLayout;

        // Turns off nested scrolling on the list so its scroll events are not passed to
        // nested-scrolling parents.
        getBinding().recyclerView.setNestedScrollingEnabled(false);
        initReplyAdapter();

        refreshLayout.setPtrHandler(new PtrHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                getViewModel().loadPostDetail();
            }
        });
        refreshLayout.setLoadMoreHandler(()->loadMoreReplies());

        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        layoutManager = new LinearLayoutManager(this);
        getBinding().setLayoutManager(layoutManager);

        // reloadPost takes a View, so it matches the reload listener as a method reference; it
        // reloads even when postId is null.
        getBinding().loadingLayout.setOnReloadListener(this::reloadPost);

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.circle_post_detail_activity;
    }

    @Override
    public void initViewModel()
    {
        // apiModel must exist before onPostInit writes postId into it.
        getViewModel().apiModel = new CircleApiModel(this);
        getBinding().setPresenter(getViewModel());
    }


    /**
     * Adds one to the post's comment count, inserts the reply at the top, and scrolls to the first
     * reply row; with one header that is position 1.
     */
    public void addReply(final CirclePostReplyView reply)
    {
        if(getViewModel().post != null)
        {
            getViewModel().post.get().setCommentNum(getViewModel().post.get().getCommentNum() + 1);
        }
        postAdapter.addItem(0,reply);
        layoutManager.scrollToPosition(headerAdapter.getHeaderCount());
    }

    public void removeReply(CirclePostReplyView reply)
    {
        postAdapter.removeItem(reply);
    }

    /**
     * offset counts within the replies. With one header, offset 3 scrolls to adapter position 4.
     */
    protected void scrollToReplyOffset(int offset)
    {
        layoutManager.scrollToPosition(headerAdapter.getHeaderCount() + offset);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Balances the register call in onPostInit so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CirclePostUpdateEvent event)
    {
        // Events for other posts are ignored.
        if(event.postView.postId.equals(postId))
        {
            // For a plain post, the header's post is replaced and its image grid rebound. For any
            // other type, the answer list is replaced with the event's answers.
            if(event.postView.type == CircleEnums.PostType.Post)
            {
                getViewModel().post.set(event.postView);
                DataBindingAdapters.bindNineGridSource(getViewModel().imageGrid,event.postView.content.images);
            }else
            {
                if(getViewModel().answerAdapter != null)
                {
                    getViewModel().answerAdapter.setDatas(event.postView.answers);
                }
                // When an answer has just been added, the header is highlighted and marked as
                // having content, load-more is enabled and pull-to-refresh is disabled.
                if(event.isNewAdded)
                {
                    getViewModel().headerBinding.setHighlighted(true);
                    getViewModel().hasContent.set(true);
                    setLoadMoreEnabled(true);
                    setRefreshEnabled(false);
                }
            }
        }
    }
}
