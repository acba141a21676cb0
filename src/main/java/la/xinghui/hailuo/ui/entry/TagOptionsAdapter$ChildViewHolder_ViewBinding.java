/*
 * Binds a tag category row's title text view and its nested tag list from the row view into the
 * holder, and requires both ids to exist. unbind() clears both fields. It can be called only once
 * per binding and throws on a repeat.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class TagOptionsAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private TagOptionsAdapter.ChildViewHolder target;

  @UiThread
  public TagOptionsAdapter$ChildViewHolder_ViewBinding(TagOptionsAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.tvTagCategory = Utils.findRequiredViewAsType(source, R.id.tv_tag_category, "field 'tvTagCategory'", TextView.class);
    target.rvCategories = Utils.findRequiredViewAsType(source, R.id.rv_categories, "field 'rvCategories'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagOptionsAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() call fail the null check above.
    this.target = null;

    target.tvTagCategory = null;
    target.rvCategories = null;
  }
}
