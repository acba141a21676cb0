/*
 * Looks up the views of a LectureEntryStatusActivity layout, stores them in the activity's fields,
 * and clears those fields again when unbound. The constructor must run first, with a root view
 * that contains every listed id. unbind may then run once, because the held target is what tells a
 * live binding from a cleared one.
 */
package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class LectureEntryStatusActivity_ViewBinding implements Unbinder {
  /**
   * Held only from construction until the first unbind; null after that marks the binding as
   * cleared.
   */
  private LectureEntryStatusActivity target;

  @UiThread
  public LectureEntryStatusActivity_ViewBinding(LectureEntryStatusActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes the call throw, and
    // the quoted field name appears in that error's message.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.verifyStatusImg = Utils.findRequiredViewAsType(source, R.id.verify_status_img, "field 'verifyStatusImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.reAuthorize = Utils.findRequiredViewAsType(source, R.id.re_authorize, "field 'reAuthorize'", Button.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.cardImg = Utils.findRequiredViewAsType(source, R.id.card_img, "field 'cardImg'", SimpleDraweeView.class);
    target.llFrame = Utils.findRequiredViewAsType(source, R.id.ll_frame, "field 'llFrame'", LinearLayout.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureEntryStatusActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields of a target this binding no
    // longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references leaves the activity with no view fields, so any later use of them
    // in the activity meets null.
    target.headerLayout = null;
    target.verifyStatusImg = null;
    target.title = null;
    target.desc = null;
    target.reAuthorize = null;
    target.llContent = null;
    target.cardImg = null;
    target.llFrame = null;
    target.llRootView = null;
  }
}
