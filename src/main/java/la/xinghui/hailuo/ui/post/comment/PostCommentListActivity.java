/*
 * Shows a post's comments below a header view and lets the user like, delete and reply to them.
 * The presenter from getViewModel() does the work: the inline adapter hands it deletes and likes.
 * For replies, the adapter first fills commentDraft, replyToCommentId and replyDraft and then
 * calls showCommentDialog. initView inflates the header into the presenter before initAdapter adds
 * it, and onPostInit later reads postId, attaches the adapter and loads. addComment, addComments,
 * addReply and removeComment change the list in place. onActivityResult hands picked images and
 * mentioned members to the open commentDialog.
 */
package la.xinghui.hailuo.ui.post.comment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;
import com.obleto.imageselector.ImageSelector;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.databinding.post.PostCommentDetaillActiviyBinding;
import la.xinghui.hailuo.databinding.post.PostCommentItemBinding;
import la.xinghui.hailuo.entity.event.circle.CirclePostUpdateEvent;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.ui.post.view.AddTopicCommentDialog;
import la.xinghui.hailuo.ui.post.view.ReplyItemListView;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostCommentListActivity extends BaseDataBindingActivity<PostCommentDetaillActiviyBinding, PostCommentPresenter> {
  /**
   * Holds only the comments; wrapperAdapter wraps it to put the post header in front.
   */
  protected SingleBindAdapter<CommentView, PostCommentItemBinding> commentAdapter;
  protected RecyclerAdapterWithHF wrapperAdapter;
  private LinearLayoutManager layoutManager;

  /**
   * Taken from the postId query parameter; while it is null, loadComments sends nothing.
   */
  protected String postId;
  protected AddTopicCommentDialog commentDialog;
  /**
   * Boolean.valueOf yields true only for the text true, in any case; a missing parameter gives
   * false.
   */
  protected boolean fromList;
  /**
   * Comment order of the detail request: true lists the newest comments first. Defaults to false.
   */
  protected boolean postDetailArg;

  private void initAdapter() {
    commentAdapter = new SingleBindAdapter<CommentView, PostCommentItemBinding>(R.layout.post_comment_rv_item, new ArrayList<>()) {

      // Index 2 of the popup menu leads to confirmDeleteComment; other indexes are ignored.
      private void onMenuSelected(CommentView comment, int index) {
        switch (index) {
        case 2:
          getViewModel().confirmDeleteComment(comment);
          break;
        }
      }

      private void onLikeClick(CommentView comment, View v) {
        getViewModel().likeComment(comment);
      }


      @Override
      public void convert(CommentView item, int position, PostCommentItemBinding binding, BaseBindViewHolder<PostCommentItemBinding> viewHolder) {
        binding.setComment(item);
        OperatePopMenuManager.Builder builder = new OperatePopMenuManager.Builder(binding.contentView).setContainerView(binding.getRoot());
        // only the author may delete the comment
        if (AppHelper.isCurrentUser(PostCommentListActivity.this.context, item.author.userId)) {
          builder.setShowDelOption(true);
          builder.setOnSelectListener(index -> {
            onMenuSelected(item, index);
          });
        }
        builder.build();

        binding.contentView.setOnClickListener(v -> {
          viewHolder.itemView.performClick();
        });

        binding.replyListView.setOnItemClickListener(new ReplyItemListView.OnItemClickListener2() {
          @Override
          public void onItemClick(View v, int position) {
            // The three draft fields are set before showCommentDialog so the dialog opens aimed at
            // this reply. replyDraft carries the reply's id and commentDraft the hint, for example
            // 回复 A.
            ReplyView reply = item.replies.get(position);
            getViewModel().commentDraft = "回复 " + reply.author.nickname;
            getViewModel().replyToCommentId = item.commentId;
            getViewModel().replyDraft = reply.replyId;
            getViewModel().showCommentDialog(v);
          }
        });

        binding.replyListView.setOnItemRemoveListener(new ReplyItemListView.OnItemRemoveListener() {
          @Override
          public void onItemRemove(View v, int position) {
            // position indexes item.replies, so the presenter gets both the reply and where it
            // sits in its comment.
            ReplyView reply = item.replies.get(position);
            getViewModel().confirmDeleteReply(item, reply, position);
          }
        });

        binding.likeView.setOnClickListener(v -> {
          onLikeClick(item, v);
        });
      }

      @Override
      public void onItemClick(View view, CommentView item, int position) {
        // A row tap targets the comment itself, so only the hint and replyToCommentId are set
        // here.
        getViewModel().commentDraft = "回复 " + item.author.nickname;
        getViewModel().replyToCommentId = item.commentId;
        getViewModel().showCommentDialog(view);
      }

      @Override
      public boolean onItemLongClick(View view, CommentView item, int position) {
        return false;
      }
    };

    wrapperAdapter = new RecyclerAdapterWithHF(commentAdapter);
    // The header takes the first wrapper positions, which is why addComment scrolls past
    // getHeaderCount().
    wrapperAdapter.addHeader(getViewModel().headerBinding.getRoot());
  }

  private void loadMoreComments() {
    getViewModel().loadMoreComments();
  }

  private void onReloadClick(View view) {
    loadComments();
  }

  private void loadComments() {
    if (postId != null) {
      getViewModel().reload();
    }
  }

  @Override
  public void onPostInit() {
    EventBus.getDefault().register(this);
    postId = queryParams.get("postId");
    fromList = Boolean.valueOf(queryParams.get("fromList"));
    String commentId = queryParams.get("commentId");

    // setAdapter relies on wrapperAdapter, which initView builds in initAdapter.
    getBinding().setAdapter(wrapperAdapter);
    loadComments();
  }

  @Override
  public void initView() {
    StatusBarUtils.setColor(this, getResources().getColor(R.color.app_header_bg_color));
    setStatusBarLightMode(true);

    // Inflated with no parent so the wrapper adapter can add its root as a list row.
    getViewModel().headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
            R.layout.post_detail_header_view, null, false);

    initAdapter();
    refreshLayout = getBinding().refreshLayout;
    // Pull-to-refresh reloads the post detail through the presenter, while the reload button on
    // the error view goes through loadComments and reload.
    refreshLayout.setPtrHandler(new PtrHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        getViewModel().loadPostDetail();
      }
    });
    refreshLayout.setLoadMoreHandler(this::loadMoreComments);
    getBinding().loadingLayout.setOnReloadListener(this::onReloadClick);

    RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
    layoutManager = new LinearLayoutManager(this);
    getBinding().setLayoutManager(layoutManager);
  }

  @Override
  public void initViewModel() {
    getBinding().setPresenter(getViewModel());
  }

  /**
   * Adds the reply to the first comment whose id matches; an unknown id or a missing adapter
   * leaves the list as it is.
   */
  public void addReply(String commentId, ReplyView reply) {
    if (commentAdapter != null) {
      for (CommentView item : commentAdapter.getDatas()) {
        if (item.commentId.equals(commentId)) {
          item.addReply(reply);
          return;
        }
      }
    }
  }

  public void onItemRemoved(View view, int position) {
    if (wrapperAdapter != null) {
      wrapperAdapter.addHeader(position, view);
    }
  }

  /**
   * The new comment goes to data index 0; with one header that is wrapper position 1, so the
   * scroll lands on it.
   */
  public void addComment(CommentView item) {
    commentAdapter.addItem(0, item);
    layoutManager.scrollToPosition(wrapperAdapter.getHeaderCount());
  }


  /**
   * Appends the items after the existing comments.
   */
  public void addComments(List<CommentView> items) {
    commentAdapter.addDatas(items);
  }

  public void removeComment(CommentView item) {
    commentAdapter.removeItem(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled pickers are ignored, and a result arriving after the dialog has closed is dropped.
    if (resultCode == RESULT_OK) {
      // 1006: images picked, 1100: members chosen to mention
      switch (requestCode) {
        case ImageSelector.REQUEST_CODE:
          if (data == null) {
            return;
          }

          if (commentDialog != null && commentDialog.isShowing()) {
            // The picked paths come under extra_result_items; the dialog receives them only while
            // it is still showing.
            ArrayList<String> imagePaths = data.getStringArrayListExtra("extra_result_items");
            commentDialog.setImageFiles(imagePaths);
          }
          break;
        case 1100:
          if (data == null) {
            return;
          }
          // Reads the list that ChooseAtMembersActivity.confirmSelection stored, which is never
          // empty there, and inserts it into the open dialog.
          ArrayList<AtMember> selectedMembers =
              data.getParcelableArrayListExtra("SELECTED_MEMBERS");
          if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.insertAtMembers(selectedMembers);
          }
          break;
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the register call in onPostInit.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onEvent(CirclePostUpdateEvent e) {
  }


  @Override
  public int getLayoutId() {
    return R.layout.activity_post_comment_detail;
  }
}
