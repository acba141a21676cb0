/*
 * Fills in and wires up the header of a class screen from a college-detail response. The
 * constructor binds every annotated view field against the given item view through ButterKnife, so
 * view fields are usable only after construction. The public methods then set click listeners, set
 * up the horizontal avatar list, fill text, plan progress, message board and avatars from a
 * response, and start or stop the message marquee. All click handlers share the stored classId:
 * they do nothing while it is null, and otherwise format a URL with it and pass that URL to
 * SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.college.main;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.OverlapItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.progress.RoundCornerProgressBar;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.response.college.GetCollegeDetailResponse;
import la.xinghui.hailuo.entity.ui.college.ClassDetailView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardItemView;
import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardView;
import la.xinghui.hailuo.ui.college.MemberAvatarItemAdapter;
import la.xinghui.hailuo.ui.college.MsgBoardAdapter;
import la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DrawableUtils;

public class ClassHeaderViewHolder {

    @BindView(R.id.top_img_bg)
    ImageView topBgImg;
    @BindView(R.id.avatar)
    SimpleDraweeView avatarView;
    @BindView(R.id.class_college_name)
    TextView collegeNameTv;
    @BindView(R.id.study_desc)
    TextView studyDescTv;
    @BindView(R.id.check_in_view)
    RoundTextView checkinView;
    @BindView(R.id.plan_top_start)
    Space planTopStart;
    @BindView(R.id.blue_add_icon)
    ImageView blueAddIcon;
    @BindView(R.id.add_study_plan_txt)
    TextView addStudyPlanTv;
    @BindView(R.id.cl_no_study_plan)
    ConstraintLayout clNoStudyPlan;
    @BindView(R.id.today_study_plan)
    TextView todayStudyPlan;
    @BindView(R.id.studyed_plans_num)
    TextView studyedNumTv;
    //进度百分比符号
    @BindView(R.id.percent_symbol)
    TextView percentSymbolTv;
    @BindView(R.id.studyed_plans_desc)
    TextView studyedDescTv;//学习计划进度
    @BindView(R.id.progress_bar)
    RoundCornerProgressBar studyPlanPgr;//学习计划进度
    @BindView(R.id.cl_has_study_plan)
    ConstraintLayout clHasStudyPlan;
    @BindView(R.id.study_barrier)
    Barrier studyBarrier;

    @BindView(R.id.msg_board_txt)
    TextView boardTitleTv;
    @BindView(R.id.msg_scrolTxt_view)
    VMarqueeView scrolTxtView;
    //头像
    @BindView(R.id.rv_avatars)
    RecyclerView avatarsRv;
    @BindView(R.id.study_members_desc)
    TextView studyMembersDesc;

    @BindView(R.id.rr_class_board)
    RoundRelativeLayout rrClassBoard;
    @BindView(R.id.top_one_label)
    TextView topOneLabel;

    @BindView(R.id.rr_top_board)
    RoundConstrainLayout rrTopBoard;
    @BindView(R.id.achievement_label)
    TextView achievementLabel;
    @BindView(R.id.rr_my_achievement)
    RoundConstrainLayout rrMyAchievement;
    @BindView(R.id.grade_label)
    TextView gradeLabel;
    @BindView(R.id.rr_my_grade)
    RoundConstrainLayout rrMyGrade;

    @BindView(R.id.top_divider)
    View topDividerView;
    @BindView(R.id.course_table_label)
    TextView courseTableLabel;

    /**
     * Used both for reading string and color resources and as the context for launching URLs.
     */
    private Context context;
    /**
     * May be null; every click handler checks it and returns early, so clicks do nothing until a
     * class id is supplied.
     */
    private String classId;
    /**
     * Root of the header layout; all bound views are looked up under it.
     */
    public View itemView;

    ClassHeaderViewHolder(Context context, View itemView, String classId) {
        this.context = context;
        this.classId = classId;
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Formats the today-progress string with progressNum, then makes the first occurrence of the
     * number's digits bold, 16sp and the college main color. Example: progressNum 12 gives
     * progressStr "12"; if the formatted text has it at index 4, all three spans cover [4, 6).
     */
    private CharSequence createHighlightedText(int progressNum) {
        String text = context.getResources().getString(R.string.today_studyed_plans_progress, progressNum);
        String progressStr = String.valueOf(progressNum);
        int progressStart = text.indexOf(progressStr);
        int progressEnd = progressStart + progressStr.length();
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
        // The inclusive and exclusive flags only matter if text is later inserted at the span
        // edges; the returned builder is not edited further here.
        strBuilder.setSpan(new StyleSpan(Typeface.BOLD), progressStart, progressEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan's single-argument constructor takes pixels, so 16sp is converted first.
        strBuilder.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(16)),
                progressStart, progressEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        strBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.college_main_color)),
                progressStart, progressEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return strBuilder;
    }

    /**
     * The member URL template takes the class id first and the current user id second.
     */
    private void onAvatarClick(View view) {
        if (classId == null) {
            return;
        }
        String url = String.format(AppConstants.WebUrls.collegeMemberEnterUrl, classId, AppHelper.getCurrentUserId());
        SysUtils.sendUrlIntent(context, url);
    }

    private void onBoardClick(View view) {
        if (classId == null) {
            return;
        }
        String url = String.format("app://deeplink.example/board_detail?classId=%s", classId);
        SysUtils.sendUrlIntent(context, url);
    }

    /**
     * The add-plan block and the today-plan text open the same study-plan link.
     */
    private void onStudyPlanClick(View view) {
        if (classId == null) {
            return;
        }
        String url = String.format("app://deeplink.example/study_plan?classId=%s", classId);
        SysUtils.sendUrlIntent(context, url);
    }

    private void onTodayPlanClick(View view) {
        if (classId == null) {
            return;
        }
        String url = String.format("app://deeplink.example/study_plan?classId=%s", classId);
        SysUtils.sendUrlIntent(context, url);
    }

    private void onCheckinClick(View view) {
        if (classId == null) {
            return;
        }
        String url = String.format("app://deeplink.example/college_checkin?classId=%s", classId);
        SysUtils.sendUrlIntent(context, url);
    }

    /**
     * The rank, medal and score handlers differ only in which AppConstants.WebUrls template they
     * fill with the class id.
     */
    private void onTopBoardClick(View view) {
        if (classId == null) {
            return;
        }
        String url = String.format(AppConstants.WebUrls.collegeRankUrl, classId);
        SysUtils.sendUrlIntent(context, url);
    }

    private void onAchievementClick(View view) {
        if (classId == null) {
            return;
        }
        String url = String.format(AppConstants.WebUrls.collegeMedalUrl, classId);
        SysUtils.sendUrlIntent(context, url);
    }

    private void onGradeClick(View view) {
        if (classId == null) {
            return;
        }
        String url = String.format(AppConstants.WebUrls.collegeScoreUrl, classId);
        SysUtils.sendUrlIntent(context, url);
    }


    /**
     * Creates the marquee adapter on the first call and afterwards only replaces its items, so
     * repeated bindDetail calls reuse one adapter.
     */
    private void bindMsgBoard(List<MsgBoardItemView> views) {
        if (scrolTxtView.getAdapter() == null) {
            MsgBoardAdapter mAdapter = new MsgBoardAdapter(context, views, false);
            scrolTxtView.setAdapter(mAdapter);
        } else {
            scrolTxtView.getAdapter().setItems(views);
        }
        // Flipping starts only when there is at least one message; an empty list does not stop a
        // marquee that is already running.
        if (!views.isEmpty()) {
            scrolTxtView.startFlipping();
        }
    }

    /**
     * setOnClickListener replaces any earlier listener, so calling this more than once just
     * registers the same handlers again.
     */
    public void bindClickListeners() {
        avatarView.setOnClickListener(this::onAvatarClick);
        rrClassBoard.setOnClickListener(this::onBoardClick);
        clNoStudyPlan.setOnClickListener(this::onStudyPlanClick);
        todayStudyPlan.setOnClickListener(this::onTodayPlanClick);
        // Same null guard and member URL as onAvatarClick, written as an anonymous class rather
        // than a method reference.
        clHasStudyPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classId == null) {
                    return;
                }
                String url = String.format(AppConstants.WebUrls.collegeMemberEnterUrl, classId, AppHelper.getCurrentUserId());
                SysUtils.sendUrlIntent(context, url);
            }
        });
        checkinView.setOnClickListener(this::onCheckinClick);
        rrTopBoard.setOnClickListener(this::onTopBoardClick);
        rrMyAchievement.setOnClickListener(this::onAchievementClick);
        rrMyGrade.setOnClickListener(this::onGradeClick);
    }

    /**
     * Call once: addItemDecoration appends, and a second call would stack another decoration with
     * the same offset on each avatar.
     */
    public void initAvatarList(){
        DrawableUtils.setEndDrawable(context, studyedDescTv, R.drawable.ic_right_arrow);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        avatarsRv.setLayoutManager(layoutManager);
        // The offset is minus 3dp converted to pixels, passed to OverlapItemDecoration.
        avatarsRv.addItemDecoration(new OverlapItemDecoration(-PixelUtils.dp2px(3)));

    }

    /**
     * Each call builds a new avatar adapter, while the message board adapter is kept and refreshed
     * through bindMsgBoard.
     */
    public void bindDetail(GetCollegeDetailResponse response) {
        ClassDetailView detail = response.detail;
        avatarView.setImageURI(QNFile.getUrl(detail.study.avatar));
        // The check-in label switches between the checked-in text and the plain check-in text
        // based on isCheckIn.
        if (response.detail.isCheckIn){
            checkinView.setText("今日已打卡");
        }else {
            checkinView.setText("打卡");
        }
        collegeNameTv.setText(detail.className);
        // The format resource receives totalDays first and totalTime second.
        studyDescTv.setText(context.getResources().getString(R.string.total_studyed_days_and_plans, detail.study.totalDays, detail.study.totalTime));
        studyMembersDesc.setText(context.getResources().getString(R.string.today_studys_person_num, detail.msgBoard.memberCount));

        MsgBoardView boardView = response.detail.msgBoard;
        if (boardView != null) {
            bindMsgBoard(boardView.msgs);
        }

        // A null plan shows the add-plan block and hides the progress block; otherwise the
        // reverse. Example: rate 40 sets the number text to "40" and passes 40 to the progress
        // bar.
        if (detail.plan == null) {
            clNoStudyPlan.setVisibility(View.VISIBLE);
            clHasStudyPlan.setVisibility(View.GONE);
        } else {
            clNoStudyPlan.setVisibility(View.GONE);
            clHasStudyPlan.setVisibility(View.VISIBLE);
            // The highlighted sentence uses today's studied value from detail.study, not the plan
            // rate.
            studyedDescTv.setText(createHighlightedText(detail.study.todayTime));
            studyedNumTv.setText(String.valueOf(detail.plan.rate));
            studyPlanPgr.setProgress(detail.plan.rate);
        }
        // The avatar size, 18.5dp converted to pixels, is passed to the adapter together with the
        // avatar list.
        MemberAvatarItemAdapter itemAdapter = new MemberAvatarItemAdapter(context, detail.msgBoard.avatars, PixelUtils.dp2px(18.5f));
        avatarsRv.setAdapter(itemAdapter);
    }


    /**
     * The null check covers calls made after the binding's unbind has set scrolTxtView to null.
     */
    public void startMarquee() {
        if (scrolTxtView != null) {
            scrolTxtView.startFlipping();
        }
    }

    public void stopMarquee() {
        if (scrolTxtView != null) {
            scrolTxtView.stopFlipping();
        }
    }

}
