/*
 * Connects an AddLinkDialog's four view fields to the views found under a given root view. unbind
 * later clears them and can run only once per binding.
 */
package la.xinghui.hailuo.ui.college.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import com.avoscloud.leanchatlib.R;

public class AddLinkDialog_ViewBinding implements Unbinder {
  private AddLinkDialog target;

  @UiThread
  public AddLinkDialog_ViewBinding(AddLinkDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.addLinkTitle = Utils.findRequiredViewAsType(source, R.id.add_link_title, "field 'addLinkTitle'", EditText.class);
    target.addLinkUrl = Utils.findRequiredViewAsType(source, R.id.add_link_url, "field 'addLinkUrl'", EditText.class);
    target.addLinkBtn = Utils.findRequiredViewAsType(source, R.id.add_link_btn, "field 'addLinkBtn'", RoundTextView.class);
    target.closeAddLinkIcon = Utils.findRequiredViewAsType(source, R.id.close_add_link_icon, "field 'closeAddLinkIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLinkDialog target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding no longer holds the dialog even if a
    // later step throws.
    this.target = null;

    target.addLinkTitle = null;
    target.addLinkUrl = null;
    target.addLinkBtn = null;
    target.closeAddLinkIcon = null;
  }
}
