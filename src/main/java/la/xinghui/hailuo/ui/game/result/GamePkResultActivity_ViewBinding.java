/*
 * Fills GamePkResultActivity's six bound view fields from the views under a root, and nulls them
 * again on unbind, which may be called only once.
 */
package la.xinghui.hailuo.ui.game.result;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.game.view.PKResultTransitionView;
import la.xinghui.hailuo.ui.game.view.PKResultView;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class GamePkResultActivity_ViewBinding implements Unbinder {
  private GamePkResultActivity target;

  /**
   * Must run on the UI thread. If an id is missing under source, or its view is of another class,
   * the lookup throws IllegalStateException naming the field.
   */
  @UiThread
  public GamePkResultActivity_ViewBinding(GamePkResultActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.homeBg = Utils.findRequiredViewAsType(source, R.id.home_bg, "field 'homeBg'", ImageView.class);
    target.resultTransView = Utils.findRequiredViewAsType(source, R.id.result_trans_view, "field 'resultTransView'", PKResultTransitionView.class);
    target.resultView = Utils.findRequiredViewAsType(source, R.id.result_view, "field 'resultView'", PKResultView.class);
    target.botStarBallIcon = Utils.findRequiredViewAsType(source, R.id.bot_star_ball_icon, "field 'botStarBallIcon'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePkResultActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer keeps the activity reachable.
    this.target = null;

    target.headerLayout = null;
    target.homeBg = null;
    target.resultTransView = null;
    target.resultView = null;
    target.botStarBallIcon = null;
    target.rootView = null;
  }
}
