/*
 * Wires the three ImageViews of CardRecognizeActivity by id into its fields and sends close-icon
 * clicks to onClick through a debouncing listener. unbind clears the fields and the listener and
 * may run only once.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class CardRecognizeActivity_ViewBinding implements Unbinder {
  private CardRecognizeActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View closeIconView;

  @UiThread
  public CardRecognizeActivity_ViewBinding(final CardRecognizeActivity target, View source) {
    this.target = target;

    View view;
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", ImageView.class);
    // The description names both the field and the method, for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.close_icon, "field 'closeIcon' and method 'onClick'");
    target.closeIcon = Utils.castView(view, R.id.close_icon, "field 'closeIcon'", ImageView.class);
    closeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRecognizeActivity target = this.target;
    // A second unbind throws here because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.closeIcon = null;
    target.loadingView = null;

    closeIconView.setOnClickListener(null);
    closeIconView = null;
  }
}
