/*
 * Puts the ten views of the answer screen into CircleAnswerQuestionActivity's fields and clears
 * them again. The constructor searches the given source view, so it must run after the layout is
 * inflated. unbind releases the same fields and succeeds only once per binding.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.ScrollViewWithMaxHeight;

public class CircleAnswerQuestionActivity_ViewBinding implements Unbinder {
  private CircleAnswerQuestionActivity target;

  @UiThread
  public CircleAnswerQuestionActivity_ViewBinding(CircleAnswerQuestionActivity target,
      View source) {
    this.target = target;

    // Each view is found by id under source and cast to its field's type. The required lookup
    // throws, naming the field from the description, so a layout without any of these ids fails
    // when binding.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerlayout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'editContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'chooseImage'", ImageView.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.remain_len, "field 'remailCountTv'", TextView.class);
    target.questionContentTv = Utils.findRequiredViewAsType(source, R.id.question_content, "field 'questionContentTv'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.scrollQuestion = Utils.findRequiredViewAsType(source, R.id.scroll_question, "field 'scrollQuestion'", ScrollViewWithMaxHeight.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RelativeLayout.class);
    target.cbVisible = Utils.findRequiredViewAsType(source, R.id.cb_answer_visible, "field 'cbVisible'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAnswerQuestionActivity target = this.target;
    // target doubles as the live flag, so calling unbind twice throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing every field, matching the constructor's assignments, releases the activity's hold
    // on the view tree.
    target.headerLayout = null;
    target.editContent = null;
    target.recyclerView = null;
    target.chooseImage = null;
    target.remailCountTv = null;
    target.questionContentTv = null;
    target.llContent = null;
    target.scrollQuestion = null;
    target.bottomBar = null;
    target.cbVisible = null;
  }
}
