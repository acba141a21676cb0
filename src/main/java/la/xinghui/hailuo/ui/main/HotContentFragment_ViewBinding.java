/*
 * Binds a HotContentFragment's view fields to views found in its root view: the list, the
 * pull-to-refresh frame, the loading layout, the blurred image and the top header. unbind() nulls
 * those same fields and drops its reference to the fragment, and a second unbind() call throws
 * IllegalStateException. The binding kept in the fragment's unbinder is what lets it release these
 * views.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.PtrFrameLayout;

public class HotContentFragment_ViewBinding implements Unbinder {
  private HotContentFragment target;

  @UiThread
  public HotContentFragment_ViewBinding(HotContentFragment target, View source) {
    this.target = target;

    target.mainReclyerView = Utils.findRequiredViewAsType(source, 2131363546, "field 'mainReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrFrameLayout.class);
    target.mainLoadingLayout = Utils.findRequiredViewAsType(source, 2131363544, "field 'mainLoadingLayout'", LoadingLayout.class);
    target.lectureBlurImg = Utils.findRequiredViewAsType(source, 2131363149, "field 'lectureBlurImg'", SimpleDraweeView.class);
    // Looked up as a plain View with no type check, because the fragment only sets its background
    // colour and layout height.
    target.hcTopHeaderView = Utils.findRequiredView(source, 2131362880, "field 'hcTopHeaderView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HotContentFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mainReclyerView = null;
    target.ptrFrame = null;
    target.mainLoadingLayout = null;
    target.lectureBlurImg = null;
    target.hcTopHeaderView = null;
  }
}
