/*
 * Binds the board activity's seven view fields by resource id from a given source view, then
 * clears them again on unbind. unbind may run only once.
 */
package la.xinghui.hailuo.ui.college.board;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class BoardDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already cleared.
   */
  private BoardDetailActivity target;

  @UiThread
  public BoardDetailActivity_ViewBinding(BoardDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.boardContentRv = Utils.findRequiredViewAsType(source, R.id.board_content_rv, "field 'boardContentRv'", ObservableRecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    // commentEditBtn is a plain View, so no type check is needed.
    target.commentEditBtn = Utils.findRequiredView(source, R.id.commentEditBtn, "field 'commentEditBtn'");
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.commentEditIcon = Utils.findRequiredViewAsType(source, R.id.commentEditIcon, "field 'commentEditIcon'", ImageView.class);
    target.commentEditLabel = Utils.findRequiredViewAsType(source, R.id.commentEditLabel, "field 'commentEditLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoardDetailActivity target = this.target;
    // A second unbind fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.boardContentRv = null;
    target.ptrFrame = null;
    target.headerLayout = null;
    target.commentEditBtn = null;
    target.loadingLayout = null;
    target.commentEditIcon = null;
    target.commentEditLabel = null;
  }
}
