/*
 * Declares the question detail header views and three bindable inputs: the AlbumQuestionDetailView
 * being shown, a Boolean flag and an Integer count. Callers set these through setDetail,
 * setSubscribed and setQuestionNum. Each setter's parameter carries the name of the matching field
 * without its m prefix. A subclass does the actual binding.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Bound views and variables of layout album_qa_detail_header; AlubmDetailQaDetailHeaderBindingImpl fills them.
 */
public abstract class AlubmDetailQaDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView countTitle;

  @NonNull
  public final android.widget.TextView descTitle;

  @NonNull
  public final android.widget.TextView answerCount;

  @NonNull
  public final android.widget.ImageView headImg;

  @NonNull
  public final android.widget.TextView emptyTitle;

  @NonNull
  public final com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout addAnswerBtn;

  @NonNull
  public final android.widget.TextView questionTitle;

  @Bindable
  protected la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionDetailView mQuestionDetail;

  /**
   * The boxed Boolean and Integer types allow null, which both fields hold until their setters are
   * first called.
   */
  @Bindable
  protected java.lang.Boolean mVisibleFlag;

  @Bindable
  protected java.lang.Integer mCount;

  /**
   * The subclass passes the views in this order. Every parameter that has a field of the same name
   * is stored in it after the superclass records the root.
   */
  protected AlubmDetailQaDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView arrow,
      android.widget.TextView countTitle,
      android.widget.TextView descTitle,
      android.widget.TextView answerCount,
      android.widget.ImageView headImg,
      android.widget.TextView emptyTitle,
      com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout addAnswerBtn,
      android.widget.TextView questionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countTitle = countTitle;
    this.descTitle = descTitle;
    this.answerCount = answerCount;
    this.headImg = headImg;
    this.emptyTitle = emptyTitle;
    this.addAnswerBtn = addAnswerBtn;
    this.questionTitle = questionTitle;
  }

  public abstract void setDetail(@Nullable la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionDetailView questionDetail);

  public abstract void setSubscribed(@Nullable java.lang.Boolean visibleFlag);

  public abstract void setQuestionNum(@Nullable java.lang.Integer count);
}
