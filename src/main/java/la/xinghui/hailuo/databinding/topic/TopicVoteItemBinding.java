package la.xinghui.hailuo.databinding.topic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.ui.view.vote.VoteProgressBar;

/**
 * Bound views and variables of layout topic_vote_item; TopicVoteItemBindingImpl fills them.
 */
public abstract class TopicVoteItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstOptionName;

  /**
   * The first and second option views come in matching triples of name, unchecked image and
   * checked text. Code that updates one side therefore has a counterpart field for the other side.
   */
  @NonNull
  public final ImageView firstUncheckedImage;

  @NonNull
  public final TextView firstCheckedText;

  @NonNull
  public final TextView secondOptionName;

  @NonNull
  public final ImageView secondUncheckedImage;

  @NonNull
  public final TextView secondCheckedText;

  @NonNull
  public final FrameLayout leftOption;

  @NonNull
  public final FrameLayout rightOption;

  @NonNull
  public final VoteProgressBar voteBar;

  /**
   * The vote model is a type nested in the API service class TopicService. setVote fills it, and
   * it is null until then.
   */
  @Bindable
  protected TopicService.Vote mVote;

  protected TopicVoteItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstOptionName,
      ImageView firstUncheckedImage,
      TextView firstCheckedText,
      TextView secondOptionName,
      ImageView secondUncheckedImage,
      TextView secondCheckedText,
      FrameLayout leftOption,
      FrameLayout rightOption,
      VoteProgressBar voteBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstOptionName = firstOptionName;
    this.firstUncheckedImage = firstUncheckedImage;
    this.firstCheckedText = firstCheckedText;
    this.secondOptionName = secondOptionName;
    this.secondUncheckedImage = secondUncheckedImage;
    this.secondCheckedText = secondCheckedText;
    this.leftOption = leftOption;
    this.rightOption = rightOption;
    this.voteBar = voteBar;
  }

  public abstract void setVote(@Nullable TopicService.Vote vote);
}
