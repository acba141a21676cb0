/*
 * Wires GamePKQuestionActivity's view fields to the views inside a given root, and later clears
 * them. The constructor looks up each id under source and writes the cast view straight into the
 * activity's package-visible fields. unbind nulls the same fields and may be called only once.
 * Every lookup is required, so the binding can be built only once the layout holding these ids is
 * in place.
 */
package la.xinghui.hailuo.ui.game.qa;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.game.view.CountDownView;
import la.xinghui.hailuo.ui.game.view.GameMatchLoadinglView;
import la.xinghui.hailuo.ui.game.view.PKRelativelayout;
import la.xinghui.hailuo.ui.game.view.PkUserVsView;
import la.xinghui.hailuo.ui.game.view.QAPanel;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class GamePKQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null also marks the
   * bindings as already released.
   */
  private GamePKQuestionActivity target;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType call throws IllegalStateException,
   * naming the quoted field in its message, if the id is absent under source or the view is not of
   * the given class. A layout change that drops or retypes any of these views therefore fails here
   * rather than later.
   */
  @UiThread
  public GamePKQuestionActivity_ViewBinding(GamePKQuestionActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.count_down_view, "field 'countDownView'", CountDownView.class);
    target.reLeftPk = Utils.findRequiredViewAsType(source, R.id.re_left_pk, "field 'reLeftPk'", PKRelativelayout.class);
    target.qaPanel = Utils.findRequiredViewAsType(source, R.id.qa_panel, "field 'qaPanel'", QAPanel.class);
    target.reRightPk = Utils.findRequiredViewAsType(source, R.id.re_right_pk, "field 'reRightPk'", PKRelativelayout.class);
    target.singleQuestionIndView = Utils.findRequiredViewAsType(source, R.id.single_question_ind_view, "field 'singleQuestionIndView'", TextView.class);
    target.opponentThinkingTv = Utils.findRequiredViewAsType(source, R.id.opponent_thinking_tv, "field 'opponentThinkingTv'", TextView.class);
    target.pkContentGroup = Utils.findRequiredViewAsType(source, R.id.pk_content_group, "field 'pkContentGroup'", Group.class);
    target.matchLoadingView = Utils.findRequiredViewAsType(source, R.id.game_match_loading_view, "field 'matchLoadingView'", GameMatchLoadinglView.class);
    // The pk_vs_view_pk_vs_* ids are looked up from source rather than from pkVsView, so these six
    // views are found anywhere in the tree under source.
    target.rightUserTv = Utils.findRequiredViewAsType(source, R.id.pk_vs_view_pk_vs_right_user_tv, "field 'rightUserTv'", TextView.class);
    target.leftAvatarView = Utils.findRequiredViewAsType(source, R.id.pk_vs_view_pk_vs_left_avatar_view, "field 'leftAvatarView'", SimpleDraweeView.class);
    target.leftScoreTv = Utils.findRequiredViewAsType(source, R.id.pk_vs_view_pk_vs_left_score_tv, "field 'leftScoreTv'", TextView.class);
    target.leftUserTv = Utils.findRequiredViewAsType(source, R.id.pk_vs_view_pk_vs_left_user_tv, "field 'leftUserTv'", TextView.class);
    target.rightAvatarView = Utils.findRequiredViewAsType(source, R.id.pk_vs_view_pk_vs_right_avatar_view, "field 'rightAvatarView'", SimpleDraweeView.class);
    target.rightScoreTv = Utils.findRequiredViewAsType(source, R.id.pk_vs_view_pk_vs_right_score_tv, "field 'rightScoreTv'", TextView.class);
    target.pkVsView = Utils.findRequiredViewAsType(source, R.id.pk_vs_view, "field 'pkVsView'", PkUserVsView.class);
    target.botStarBallIcon = Utils.findRequiredViewAsType(source, R.id.bot_star_ball_icon, "field 'botStarBallIcon'", ImageView.class);
    target.pkTipsView = Utils.findRequiredViewAsType(source, R.id.pk_tips_view, "field 'pkTipsView'", TextView.class);
    target.singleLlViews = Utils.findRequiredViewAsType(source, R.id.single_ll_views, "field 'singleLlViews'", LinearLayout.class);
    target.pkLeftUserGroup = Utils.findRequiredViewAsType(source, R.id.pk_left_user_group, "field 'pkLeftUserGroup'", Group.class);
    target.pkRightUserGroup = Utils.findRequiredViewAsType(source, R.id.pk_right_user_group, "field 'pkRightUserGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePKQuestionActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding also drops its own reference to the
    // activity.
    this.target = null;

    target.headerLayout = null;
    target.countDownView = null;
    target.reLeftPk = null;
    target.qaPanel = null;
    target.reRightPk = null;
    target.singleQuestionIndView = null;
    target.opponentThinkingTv = null;
    target.pkContentGroup = null;
    target.matchLoadingView = null;
    target.rightUserTv = null;
    target.leftAvatarView = null;
    target.leftScoreTv = null;
    target.leftUserTv = null;
    target.rightAvatarView = null;
    target.rightScoreTv = null;
    target.pkVsView = null;
    target.botStarBallIcon = null;
    target.pkTipsView = null;
    target.singleLlViews = null;
    target.pkLeftUserGroup = null;
    target.pkRightUserGroup = null;
  }
}
