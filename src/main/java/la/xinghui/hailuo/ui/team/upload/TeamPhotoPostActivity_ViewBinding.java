/*
 * Assigns the activity's five view fields from views found under a source view, and clears them on
 * unbind. findRequiredViewAsType fails when a required view is missing or has the wrong type.
 * unbind may run only once: target is nulled first, so a second call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.team.upload;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class TeamPhotoPostActivity_ViewBinding implements Unbinder {
  private TeamPhotoPostActivity target;

  @UiThread
  public TeamPhotoPostActivity_ViewBinding(TeamPhotoPostActivity target, View source) {
    this.target = target;

    // Each lookup passes the field name, which findRequiredViewAsType uses in its error message
    // when the view cannot be found or cast.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamPhotoPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what lets a repeated unbind be detected.
    this.target = null;

    target.headerLayout = null;
    target.editContent = null;
    target.recyclerView = null;
    target.bottomBar = null;
    target.llContent = null;
  }
}
