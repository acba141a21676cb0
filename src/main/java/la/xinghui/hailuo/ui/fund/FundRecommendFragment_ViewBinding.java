/*
 * Connects the fragment's list, pull frame and loading layout fields to views found under a given
 * root. unbind sets the three fields back to null, and it can run only once.
 */
package la.xinghui.hailuo.ui.fund;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.ObletoPtrFrameLayout;

public class FundRecommendFragment_ViewBinding implements Unbinder {
  private FundRecommendFragment target;

  @UiThread
  public FundRecommendFragment_ViewBinding(FundRecommendFragment target, View source) {
    this.target = target;

    target.mainReclyerView = Utils.findRequiredViewAsType(source, R.id.main_reclyer_view, "field 'mainReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", ObletoPtrFrameLayout.class);
    target.mainLoadingLayout = Utils.findRequiredViewAsType(source, R.id.main_loading_layout, "field 'mainLoadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundRecommendFragment target = this.target;
    // Calling unbind twice fails here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainReclyerView = null;
    target.ptrFrame = null;
    target.mainLoadingLayout = null;
  }
}
