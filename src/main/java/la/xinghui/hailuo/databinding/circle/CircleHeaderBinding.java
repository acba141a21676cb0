/*
 * Holds nine views of a circle layout: an avatar, a title, an expandable description, two frames
 * and four linear layouts. It also declares five bindable inputs: a Boolean flag, a
 * CircleEnums.Role, and detail, setting and new-question views. A concrete subclass passes the
 * resolved views through the constructor and must implement all five setters.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView;
import la.xinghui.hailuo.ui.view.expandtextview.ExpandTextView;

public abstract class CircleHeaderBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleView;

  @NonNull
  public final SimpleDraweeView avatarView;

  @NonNull
  public final ExpandTextView descView;

  @NonNull
  public final FrameLayout frameFirst;

  @NonNull
  public final FrameLayout frameSecond;

  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final LinearLayout layoutThird;

  @NonNull
  public final LinearLayout layoutFourth;

  /**
   * A boxed Boolean, so the flag can also be null, unlike a primitive.
   */
  @Bindable
  protected Boolean mFlag;

  @Bindable
  protected CircleEnums.Role mRole;

  @Bindable
  protected CircleDetailView mDetailView;

  @Bindable
  protected CircleSettingView mSettingView;

  @Bindable
  protected NewQuestionView mQuestionView;
      
  protected CircleHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView titleView
      , SimpleDraweeView avatarView
      , ExpandTextView descView
      , FrameLayout frameFirst
      , FrameLayout frameSecond
      , LinearLayout layoutFirst
      , LinearLayout layoutSecond
      , LinearLayout layoutThird
      , LinearLayout layoutFourth
      ) {
      // The views arrive already resolved and are kept in final fields; the local field count is
      // passed straight to ViewDataBinding.
      super(_bindingComponent, _root, _localFieldCount
      );
        this.titleView = titleView;
          this.avatarView = avatarView;
          this.descView = descView;
          this.frameFirst = frameFirst;
          this.frameSecond = frameSecond;
          this.layoutFirst = layoutFirst;
          this.layoutSecond = layoutSecond;
          this.layoutThird = layoutThird;
          this.layoutFourth = layoutFourth;
      }

  public abstract void setFlag(@Nullable Boolean Flag);

  public abstract void setRole(@Nullable CircleEnums.Role Role);

  public abstract void setDetailView(@Nullable CircleDetailView DetailView);

  public abstract void setSettingView(@Nullable CircleSettingView SettingView);

  public abstract void setQuestionView(@Nullable NewQuestionView QuestionView);

  /**
   * Only the question view has a getter; the other four inputs can be set but cannot be read back
   * through this class.
   */
  @Nullable
  public  NewQuestionView getQuestionView() {return mQuestionView;}
  
}
