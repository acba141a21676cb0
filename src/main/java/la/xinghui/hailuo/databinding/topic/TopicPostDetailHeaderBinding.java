package la.xinghui.hailuo.databinding.topic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.entity.ui.topic.TopicPostView;

/**
 * Bound views and variables of layout topic_post_detail_header; TopicPostDetailHeaderBindingImpl fills them.
 */
public abstract class TopicPostDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final SimpleDraweeView userThumbnail;

  @NonNull
  public final RoundFrameLayout likeLayout;

  @NonNull
  public final NineGridView nineGridView;

  @NonNull
  public final TextView postDate;

  @NonNull
  public final TextView postContent;

  @NonNull
  public final TextView userName;

  /**
   * A LinearLayout, so this action is a group of views rather than a single button widget.
   */
  @NonNull
  public final LinearLayout actionBtn;

  @NonNull
  public final TextView orgName;

  /**
   * Null until setPost fills it.
   */
  @Bindable
  protected TopicPostView mTopicPost;

  /**
   * Filled by setTopicTitle, whose parameter is the title string.
   */
  @Bindable
  protected String mTitle;

  /**
   * Filled by setShowCommentCount. That setter's parameter is named liked, to match this field.
   */
  @Bindable
  protected Boolean mLiked;

  /**
   * ViewDataBinding receives the binding component, root and local field count before the views
   * are assigned.
   */
  protected TopicPostDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title,
      TextView shareLabel,
      SimpleDraweeView userThumbnail,
      RoundFrameLayout likeLayout,
      NineGridView nineGridView,
      TextView postDate,
      TextView postContent,
      TextView userName,
      LinearLayout actionBtn,
      TextView orgName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.userThumbnail = userThumbnail;
    this.likeLayout = likeLayout;
    this.nineGridView = nineGridView;
    this.postDate = postDate;
    this.postContent = postContent;
    this.userName = userName;
    this.actionBtn = actionBtn;
    this.orgName = orgName;
  }

  public abstract void setPost(@Nullable TopicPostView topicPost);

  public abstract void setTopicTitle(@Nullable String title);

  public abstract void setShowCommentCount(@Nullable Boolean liked);
}
