/*
 * Binds the three views of FiccRecommendFragment from the inflated content view and clears them
 * again. The constructor runs when ButterKnife.bind is called in onCreateView, and a lookup throws
 * if its ID is missing or has another type.
 */
package la.xinghui.hailuo.ui.ficc;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.ptr_lib.ObletoPtrFrameLayout;

/**
 * Looks up the three views by ID and stores them on the fragment; unbind() sets them back to null.
 */
public class FiccRecommendFragment_ViewBinding implements Unbinder {
  private FiccRecommendFragment target;

  @UiThread
  public FiccRecommendFragment_ViewBinding(FiccRecommendFragment target, View source) {
    this.target = target;

    target.mainReclyerView = Utils.findRequiredViewAsType(source, R.id.main_reclyer_view, "field 'mainReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", ObletoPtrFrameLayout.class);
    target.mainLoadingLayout = Utils.findRequiredViewAsType(source, R.id.main_loading_layout, "field 'mainLoadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiccRecommendFragment target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainReclyerView = null;
    target.ptrFrame = null;
    target.mainLoadingLayout = null;
  }
}
