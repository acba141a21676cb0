/*
 * Connects each annotated view field of GameDetailActivity to its view in the inflated layout and
 * clears those fields again on unbind. The constructor looks up ten views by id and type, and
 * unbind can run only once.
 */
package la.xinghui.hailuo.ui.game.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.ui.game.view.GameLevelView;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class GameDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private GameDetailActivity target;

  @UiThread
  public GameDetailActivity_ViewBinding(GameDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the source
    // view or the view has a different type, so the layout and the field types must match.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.homeBg = Utils.findRequiredViewAsType(source, R.id.home_bg, "field 'homeBg'", ImageView.class);
    target.gameLevelView = Utils.findRequiredViewAsType(source, R.id.game_level_view, "field 'gameLevelView'", GameLevelView.class);
    target.doublePkBtn = Utils.findRequiredViewAsType(source, R.id.double_pk_btn, "field 'doublePkBtn'", ImageView.class);
    target.soloPkBtn = Utils.findRequiredViewAsType(source, R.id.solo_pk_btn, "field 'soloPkBtn'", ImageView.class);
    target.llPkBtns = Utils.findRequiredViewAsType(source, R.id.ll_pk_btns, "field 'llPkBtns'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.gamePosterView = Utils.findRequiredViewAsType(source, R.id.game_poster_view, "field 'gamePosterView'", SimpleDraweeView.class);
    target.startEndTv = Utils.findRequiredViewAsType(source, R.id.start_end_tv, "field 'startEndTv'", TextView.class);
    target.pkRuleTv = Utils.findRequiredViewAsType(source, R.id.pk_rule_tv, "field 'pkRuleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing fields means a failure in the field clearing still
    // counts as unbound.
    this.target = null;

    // Nulling every field lets the views be collected even if the activity object outlives its
    // layout.
    target.headerLayout = null;
    target.homeBg = null;
    target.gameLevelView = null;
    target.doublePkBtn = null;
    target.soloPkBtn = null;
    target.llPkBtns = null;
    target.loadingLayout = null;
    target.gamePosterView = null;
    target.startEndTv = null;
    target.pkRuleTv = null;
  }
}
