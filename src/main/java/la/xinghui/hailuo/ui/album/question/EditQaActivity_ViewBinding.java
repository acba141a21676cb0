/*
 * Binds the three `@BindView` fields of `EditQaActivity` to views found by id in a given root
 * view, and clears them again on `unbind`. `findRequiredViewAsType` looks up each id and casts it
 * to the field's type, with the quoted field name used in its error message.
 */
package la.xinghui.hailuo.ui.album.question;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class EditQaActivity_ViewBinding implements Unbinder {
  private EditQaActivity target;

  @UiThread
  public EditQaActivity_ViewBinding(EditQaActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'remailCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditQaActivity target = this.target;
    // `target` is nulled on the first call, so a second `unbind` throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.editContent = null;
    target.remailCountTv = null;
  }
}
