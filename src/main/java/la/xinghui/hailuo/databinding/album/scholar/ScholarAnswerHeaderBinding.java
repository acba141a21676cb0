/*
 * Abstract holder for an answer header layout: its constructor receives the header's views and
 * stores them in public final fields, several under names that differ from their parameter names.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;

public abstract class ScholarAnswerHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RoundRelativeLayout roundContainer;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView sixthText;

  protected ScholarAnswerHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstText, TextView secondText, TextView thirdText, View divider,
      LinearLayout layoutRightTool, RelativeLayout layoutMic,
      RoundRelativeLayout audioScholarFunctionContainer, TextView answerTimeText,
      TextView scholarAnswerResultText, TextView timeText) {
    // The local field count passed up tells the base binding how many observed objects this
    // binding can track.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.divider = divider;
    // The layoutMic view is exposed as container and the round function layout as roundContainer.
    // The answer time, answer result and time labels become fourthText, fifthText and sixthText,
    // in that order.
    this.container = layoutMic;
    this.roundContainer = audioScholarFunctionContainer;
    this.fourthText = answerTimeText;
    this.fifthText = scholarAnswerResultText;
    this.sixthText = timeText;
  }
}
