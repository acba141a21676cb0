/*
 * Connects each view field of ClassHeaderViewHolder to its view under a given root, and later
 * clears those fields again. The constructor looks up every id with findRequiredViewAsType, or
 * with findRequiredView for the plain View divider. These lookups throw if the id is missing or if
 * the view has another type, and the quoted field name identifies the field in the error. unbind
 * drops the holder reference first and then nulls every field, so calling it a second time throws.
 * Once unbind has run, the holder's view fields are null, and its marquee start and stop methods
 * check for that.
 */
package la.xinghui.hailuo.ui.college.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.progress.RoundCornerProgressBar;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView;

public class ClassHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings were already
   * cleared.
   */
  private ClassHeaderViewHolder target;

  @UiThread
  public ClassHeaderViewHolder_ViewBinding(ClassHeaderViewHolder target, View source) {
    this.target = target;

    // Each call casts the found view to the given class, so a layout view whose type differs from
    // the field type fails here instead of later.
    target.topBgImg = Utils.findRequiredViewAsType(source, R.id.top_img_bg, "field 'topBgImg'", ImageView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", SimpleDraweeView.class);
    target.collegeNameTv = Utils.findRequiredViewAsType(source, R.id.class_college_name, "field 'collegeNameTv'", TextView.class);
    target.studyDescTv = Utils.findRequiredViewAsType(source, R.id.study_desc, "field 'studyDescTv'", TextView.class);
    target.checkinView = Utils.findRequiredViewAsType(source, R.id.check_in_view, "field 'checkinView'", RoundTextView.class);
    target.planTopStart = Utils.findRequiredViewAsType(source, R.id.plan_top_start, "field 'planTopStart'", Space.class);
    target.blueAddIcon = Utils.findRequiredViewAsType(source, R.id.blue_add_icon, "field 'blueAddIcon'", ImageView.class);
    target.addStudyPlanTv = Utils.findRequiredViewAsType(source, R.id.add_study_plan_txt, "field 'addStudyPlanTv'", TextView.class);
    target.clNoStudyPlan = Utils.findRequiredViewAsType(source, R.id.cl_no_study_plan, "field 'clNoStudyPlan'", ConstraintLayout.class);
    target.todayStudyPlan = Utils.findRequiredViewAsType(source, R.id.today_study_plan, "field 'todayStudyPlan'", TextView.class);
    target.studyedNumTv = Utils.findRequiredViewAsType(source, R.id.studyed_plans_num, "field 'studyedNumTv'", TextView.class);
    target.percentSymbolTv = Utils.findRequiredViewAsType(source, R.id.percent_symbol, "field 'percentSymbolTv'", TextView.class);
    target.studyedDescTv = Utils.findRequiredViewAsType(source, R.id.studyed_plans_desc, "field 'studyedDescTv'", TextView.class);
    target.studyPlanPgr = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'studyPlanPgr'", RoundCornerProgressBar.class);
    target.clHasStudyPlan = Utils.findRequiredViewAsType(source, R.id.cl_has_study_plan, "field 'clHasStudyPlan'", ConstraintLayout.class);
    target.studyBarrier = Utils.findRequiredViewAsType(source, R.id.study_barrier, "field 'studyBarrier'", Barrier.class);
    target.boardTitleTv = Utils.findRequiredViewAsType(source, R.id.msg_board_txt, "field 'boardTitleTv'", TextView.class);
    // scrolTxtView must be a VMarqueeView, because the holder calls getAdapter, startFlipping and
    // stopFlipping on it.
    target.scrolTxtView = Utils.findRequiredViewAsType(source, R.id.msg_scrolTxt_view, "field 'scrolTxtView'", VMarqueeView.class);
    target.avatarsRv = Utils.findRequiredViewAsType(source, R.id.rv_avatars, "field 'avatarsRv'", RecyclerView.class);
    target.studyMembersDesc = Utils.findRequiredViewAsType(source, R.id.study_members_desc, "field 'studyMembersDesc'", TextView.class);
    target.rrClassBoard = Utils.findRequiredViewAsType(source, R.id.rr_class_board, "field 'rrClassBoard'", RoundRelativeLayout.class);
    target.topOneLabel = Utils.findRequiredViewAsType(source, R.id.top_one_label, "field 'topOneLabel'", TextView.class);
    target.rrTopBoard = Utils.findRequiredViewAsType(source, R.id.rr_top_board, "field 'rrTopBoard'", RoundConstrainLayout.class);
    target.achievementLabel = Utils.findRequiredViewAsType(source, R.id.achievement_label, "field 'achievementLabel'", TextView.class);
    target.rrMyAchievement = Utils.findRequiredViewAsType(source, R.id.rr_my_achievement, "field 'rrMyAchievement'", RoundConstrainLayout.class);
    target.gradeLabel = Utils.findRequiredViewAsType(source, R.id.grade_label, "field 'gradeLabel'", TextView.class);
    target.rrMyGrade = Utils.findRequiredViewAsType(source, R.id.rr_my_grade, "field 'rrMyGrade'", RoundConstrainLayout.class);
    // topDividerView is declared as plain View, so no cast is needed and findRequiredView is
    // enough.
    target.topDividerView = Utils.findRequiredView(source, R.id.top_divider, "field 'topDividerView'");
    target.courseTableLabel = Utils.findRequiredViewAsType(source, R.id.course_table_label, "field 'courseTableLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassHeaderViewHolder target = this.target;
    // The null check makes a second unbind fail loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the cleared state is recorded even though the
    // resets follow.
    this.target = null;

    // After these resets the holder no longer references any bound view; its methods that use a
    // view without a null check would throw if called after this point.
    target.topBgImg = null;
    target.avatarView = null;
    target.collegeNameTv = null;
    target.studyDescTv = null;
    target.checkinView = null;
    target.planTopStart = null;
    target.blueAddIcon = null;
    target.addStudyPlanTv = null;
    target.clNoStudyPlan = null;
    target.todayStudyPlan = null;
    target.studyedNumTv = null;
    target.percentSymbolTv = null;
    target.studyedDescTv = null;
    target.studyPlanPgr = null;
    target.clHasStudyPlan = null;
    target.studyBarrier = null;
    target.boardTitleTv = null;
    target.scrolTxtView = null;
    target.avatarsRv = null;
    target.studyMembersDesc = null;
    target.rrClassBoard = null;
    target.topOneLabel = null;
    target.rrTopBoard = null;
    target.achievementLabel = null;
    target.rrMyAchievement = null;
    target.gradeLabel = null;
    target.rrMyGrade = null;
    target.topDividerView = null;
    target.courseTableLabel = null;
  }
}
