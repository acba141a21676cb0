/*
 * ButterKnife view binding for CircleAddNewPostActivity. The constructor looks up each of the six
 * views in the source view by id and assigns it to the activity's matching field.
 * Utils.findRequiredViewAsType fails with the given field description when a view is missing or
 * has the wrong type. unbind nulls those fields and drops the reference to the activity.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class CircleAddNewPostActivity_ViewBinding implements Unbinder {
  private CircleAddNewPostActivity target;

  @UiThread
  public CircleAddNewPostActivity_ViewBinding(CircleAddNewPostActivity target, View source) {
    this.target = target;

    // The quoted "field '...'" text is used only in the error raised when the lookup fails.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.choose_image, "field 'chooseImage'", ImageView.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.remail_count_tv, "field 'remailCountTv'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAddNewPostActivity target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.editContent = null;
    target.recyclerView = null;
    target.chooseImage = null;
    target.remailCountTv = null;
    target.llContent = null;
  }
}
