/*
 * Abstract holder for an answer result row, keeping its round tag label and its answer text view
 * in public final fields that the constructor sets once.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

public abstract class ScholarAnswerResultItemBinding extends ViewDataBinding {
  @NonNull
  public final RoundTextView tagText;

  @NonNull
  public final TextView answerText;

  protected ScholarAnswerResultItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundTextView tagText, TextView answerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tagText = tagText;
    this.answerText = answerText;
  }
}
