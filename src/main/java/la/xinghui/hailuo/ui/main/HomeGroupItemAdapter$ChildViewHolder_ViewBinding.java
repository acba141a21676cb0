/*
 * Wires the views of one home group row into a HomeGroupItemAdapter.ChildViewHolder and later
 * drops those references. The constructor looks up each view by id in the inflated item and casts
 * it to the field's declared type; unbind clears the same five fields and works only once per
 * binding.
 */
package la.xinghui.hailuo.ui.main;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;

public class HomeGroupItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private HomeGroupItemAdapter.ChildViewHolder target;

  @UiThread
  public HomeGroupItemAdapter$ChildViewHolder_ViewBinding(HomeGroupItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the item layout or the view there
    // has another type, and the quoted field name appears in that error.
    target.groupIcon = Utils.findRequiredViewAsType(source, R.id.group_icon, "field 'groupIcon'", SimpleDraweeView.class);
    target.groupTitleTv = Utils.findRequiredViewAsType(source, R.id.group_title_tv, "field 'groupTitleTv'", TextView.class);
    target.forwordAction = Utils.findRequiredViewAsType(source, R.id.forword_action, "field 'forwordAction'", TextView.class);
    target.reGroup = Utils.findRequiredViewAsType(source, R.id.re_group, "field 'reGroup'", RelativeLayout.class);
    target.groupRv = Utils.findRequiredViewAsType(source, R.id.group_rv, "field 'groupRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeGroupItemAdapter.ChildViewHolder target = this.target;
    // target is set to null on the first call, so a second unbind stops here with an exception
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupIcon = null;
    target.groupTitleTv = null;
    target.forwordAction = null;
    target.reGroup = null;
    target.groupRv = null;
  }
}
