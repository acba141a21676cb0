/*
 * Binds the search box, the button and the list of CardResultEditActivity from the source view,
 * failing if any id is missing, and unbind clears those fields again. No click listeners are set
 * here. A second unbind throws, because target is already null.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class CardResultEditActivity_ViewBinding implements Unbinder {
  private CardResultEditActivity target;

  @UiThread
  public CardResultEditActivity_ViewBinding(CardResultEditActivity target, View source) {
    this.target = target;

    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'searchTxt'", EditText.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancelBtn'", Button.class);
    target.comparedListView = Utils.findRequiredViewAsType(source, R.id.compared_list_view, "field 'comparedListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardResultEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTxt = null;
    target.cancelBtn = null;
    target.comparedListView = null;
  }
}
