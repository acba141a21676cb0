/*
 * Renders a two-option poll as a pair of facing bars and, before voting, as two tap targets.
 * bindData acts only when exactly two options exist. Once the user has voted, it shows labels,
 * percentages and a badge on the chosen side, and updateRateLayout sizes the bars by rate, either
 * at once or by animating the spacer margins. Before voting, it splits the width evenly and wires
 * each tap area to send a vote form with index 0 or 1 to the listener. Every width derives from
 * viewWidth, so setViewWidth or setInLecturePpt(false) must run before bindData.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import java.util.Collections;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;
import la.xinghui.hailuo.entity.ui.post.content.VoteOption;
import la.xinghui.hailuo.ui.game.view.PKRelativelayout;

public class LectureVoteView extends ConstraintLayout {

  private TextView titleView;
  /**
   * Spacers whose outer margins set where the bar split falls; updateRateLayout, layoutEvenBars
   * and the animation all write these margins.
   */
  private Space leftSpace;
  private Space rightSpace;
  private TextView leftRateText;
  private PKRelativelayout leftBar;
  private TextView rightRateText;
  private PKRelativelayout rightBar;
  private View leftVoteArea;
  private View rightVoteArea;
  private ImageView voteIcon;
  private RoundTextView leftVotedBadge;
  private TextView leftOptionText;
  private AppCompatTextView rightOptionText;
  private RoundTextView rightVotedBadge;

  private Context context;
  /**
   * Receives vote forms from the tap areas; while it is null, taps do nothing.
   */
  private OnPostVoteListener postVoteListener;
  /**
   * Width in pixels that every bar width derives from; it stays 0 until setViewWidth or
   * setInLecturePpt(false) sets it.
   */
  private int viewWidth;

  public LectureVoteView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LectureVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init(context, attrs);
  }

  /**
   * Sizes the bars by vote share: w is viewWidth less 15dp per side, and each spacer margin is
   * that side's share of w plus barGap. Example at density 3 with viewWidth 1080: w = 990, and
   * rates 10 and 90 give 99 and 891. The smaller side is raised to its 52dp (156px) minimum and
   * the other side takes the rest, 834. Adding the 18px gap yields margins of 174 and 852.
   */
  private void updateRateLayout(VoteOption leftOption, VoteOption rightOption, boolean needAnim) {
    ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftBar.getLayoutParams();
    ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) rightBar.getLayoutParams();
    leftParams.leftMargin = PixelUtils.dp2px(15);
    rightParams.rightMargin = PixelUtils.dp2px(15);

    ViewGroup.MarginLayoutParams leftRateParams = (ViewGroup.MarginLayoutParams) leftRateText.getLayoutParams();
    ViewGroup.MarginLayoutParams rightRateParams = (ViewGroup.MarginLayoutParams) rightRateText.getLayoutParams();
    leftRateParams.leftMargin = PixelUtils.dp2px(10);
    rightRateParams.rightMargin = PixelUtils.dp2px(10);

    ViewGroup.MarginLayoutParams leftSpaceParams = (ViewGroup.MarginLayoutParams) leftSpace.getLayoutParams();
    ViewGroup.MarginLayoutParams rightSpaceParams = (ViewGroup.MarginLayoutParams) rightSpace.getLayoutParams();

    int leftRate = leftOption.rate;
    int rightRate = rightOption.rate;

    int w = viewWidth - PixelUtils.dp2px(15) * 2;
    int minLeftWidth = PixelUtils.dp2px(52);
    int minRightWidth = PixelUtils.dp2px(52);
    int leftSpaceWidth = Math.round(leftRate * w / 100.0F);
    int rightSpaceWidth = Math.round(rightRate * w / 100.0F);
    // the smaller side keeps a minimum width, the larger side takes the rest
    if (leftOption.rate < rightOption.rate) {
      leftSpaceWidth = Math.max(leftSpaceWidth, minLeftWidth);
      rightSpaceWidth = w - leftSpaceWidth;
    } else if (leftOption.rate > rightOption.rate) {
      rightSpaceWidth = Math.max(rightSpaceWidth, minRightWidth);
      leftSpaceWidth = w - rightSpaceWidth;
    }
    // With equal rates neither branch runs and no minimum is applied, so 50 and 50 keep 495 each
    // in the example above before the gap is added.
    leftSpaceWidth += barGap;
    rightSpaceWidth += barGap;

    // The animation threshold is the minimum width plus the gap, so a percentage appears only once
    // its bar has grown that wide; without animation the margins are written directly.
    if (needAnim) {
      animateBar(leftOption, true, minLeftWidth + barGap, leftSpaceWidth);
      animateBar(rightOption, false, minRightWidth + barGap, rightSpaceWidth);
    } else {
      leftSpaceParams.leftMargin = leftSpaceWidth;
      rightSpaceParams.rightMargin = rightSpaceWidth;
    }
  }

  /**
   * 6dp gap, set in init and added to both spacer margins in either layout.
   */
  private int barGap;

  /**
   * Before voting, each spacer gets half of the width left after 30dp per side, plus barGap, and
   * the bars, labels and tap areas sit further inward than after voting. Example at density 3 with
   * viewWidth 1080: w = 900, so each margin is 450 + 18 = 468.
   */
  private void layoutEvenBars(VoteOption leftOption, VoteOption rightOption) {
    ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftBar.getLayoutParams();
    ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) rightBar.getLayoutParams();
    leftParams.leftMargin = PixelUtils.dp2px(30);
    rightParams.rightMargin = PixelUtils.dp2px(30);
    ViewGroup.MarginLayoutParams leftRateParams = (ViewGroup.MarginLayoutParams) leftRateText.getLayoutParams();
    ViewGroup.MarginLayoutParams rightRateParams = (ViewGroup.MarginLayoutParams) rightRateText.getLayoutParams();
    leftRateParams.leftMargin = PixelUtils.dp2px(22);
    rightRateParams.rightMargin = PixelUtils.dp2px(22);
    int w = viewWidth - PixelUtils.dp2px(30) * 2;

    ViewGroup.MarginLayoutParams leftSpaceParams = (ViewGroup.MarginLayoutParams) leftSpace.getLayoutParams();
    int space = w / 2;
    leftSpaceParams.leftMargin = space + barGap;
    ViewGroup.MarginLayoutParams rightSpaceParams = (ViewGroup.MarginLayoutParams) rightSpace.getLayoutParams();
    rightSpaceParams.rightMargin = space + barGap;

    ViewGroup.MarginLayoutParams leftVoteAreaLayoutParams = (ViewGroup.MarginLayoutParams) leftVoteArea.getLayoutParams();
    ViewGroup.MarginLayoutParams rightVoteAreaLayoutParams = (ViewGroup.MarginLayoutParams) rightVoteArea.getLayoutParams();
    leftVoteAreaLayoutParams.leftMargin = PixelUtils.dp2px(10);
    rightVoteAreaLayoutParams.rightMargin = PixelUtils.dp2px(10);
  }

  private void init(Context context, AttributeSet attrs) {
    LayoutInflater.from(getContext()).inflate(R.layout.view_lecture_vote_layout, this);
    titleView = (TextView) findViewById(R.id.lecture_vote_title_view);
    leftSpace = (Space) findViewById(R.id.lecture_vote_left_space);
    rightSpace = (Space) findViewById(R.id.lecture_vote_right_space);
    leftRateText = (TextView) findViewById(R.id.lecture_vote_left_rate_text);
    leftBar = (PKRelativelayout) findViewById(R.id.lecture_vote_left_bar);
    rightRateText = (TextView) findViewById(R.id.lecture_vote_right_rate_text);
    rightBar = (PKRelativelayout) findViewById(R.id.lecture_vote_right_bar);
    leftVoteArea = findViewById(R.id.lecture_bottom_vote_area_left);
    rightVoteArea = findViewById(R.id.lecture_bottom_vote_area_right);
    voteIcon = (ImageView) findViewById(R.id.lecture_vote_icon);
    leftVotedBadge = (RoundTextView) findViewById(R.id.lecture_vote_left_voted_tag);
    leftOptionText = (TextView) findViewById(R.id.lecture_bottom_vote_option_left);
    rightOptionText = (AppCompatTextView) findViewById(R.id.lecture_bottom_vote_option_right);
    rightVotedBadge = (RoundTextView) findViewById(R.id.lecture_vote_right_voted_tag);
    barGap = PixelUtils.dp2px(6);
  }

  public void setupTitle() {
    titleView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    titleView.setGravity(Gravity.START);
    titleView.setTypeface(Typeface.SERIF);
  }

  /**
   * For any option count other than two, only the title changes and the option views keep their
   * previous state.
   */
  public void bindData(String title, VoteDataView voteDataView, boolean needAnim) {
    titleView.setText(title);
    if (voteDataView.options.size() == 2) {
      VoteOption leftOption = voteDataView.options.get(0);
      VoteOption rightOption = voteDataView.options.get(1);
      if (voteDataView.isVote) {
        leftVotedBadge.setVisibility(View.VISIBLE);
        rightVotedBadge.setVisibility(View.VISIBLE);
        leftOptionText.setVisibility(View.VISIBLE);
        rightOptionText.setVisibility(View.VISIBLE);
        voteIcon.setVisibility(View.GONE);
        leftVoteArea.setVisibility(View.GONE);
        rightVoteArea.setVisibility(View.GONE);
        leftOptionText.setText(leftOption.option);
        rightOptionText.setText(rightOption.option);
        leftRateText.setText(leftOption.rate + "%");
        rightRateText.setText(rightOption.rate + "%");
        // Only one badge stays visible, overriding the two VISIBLE calls above: the left one if
        // the left option is marked selected, otherwise the right one.
        if (leftOption.isSelected) {
          leftVotedBadge.setVisibility(VISIBLE);
          rightVotedBadge.setVisibility(GONE);
        } else {
          leftVotedBadge.setVisibility(GONE);
          rightVotedBadge.setVisibility(VISIBLE);
        }
        // With animation, the percentage text set above is replaced on every frame by a value
        // counting up from 0.
        updateRateLayout(leftOption, rightOption, needAnim);
      } else {
        // Not yet voted: the rate text views carry the option labels instead of percentages.
        leftVotedBadge.setVisibility(View.GONE);
        rightVotedBadge.setVisibility(View.GONE);
        leftOptionText.setVisibility(View.GONE);
        rightOptionText.setVisibility(View.GONE);
        voteIcon.setVisibility(View.VISIBLE);
        leftVoteArea.setVisibility(View.VISIBLE);
        rightVoteArea.setVisibility(View.VISIBLE);
        leftRateText.setText(leftOption.option);
        rightRateText.setText(rightOption.option);
        layoutEvenBars(leftOption, rightOption);
        // The lambdas capture this call's voteDataView, so each bindData replaces the previous
        // handlers.
        leftVoteArea.setOnClickListener(v -> onLeftVoteClick(voteDataView, v));
        rightVoteArea.setOnClickListener(v -> onRightVoteClick(voteDataView, v));
      }
    }
  }

  /**
   * Sends index 0 with the poll id. This view does not change its own state here; it only hands
   * itself and the form to the listener, and the right handler does the same with index 1.
   */
  private void onLeftVoteClick(VoteDataView voteDataView, View v) {
    if (postVoteListener!=null) {
      LectureService.VoteForm voteForm = new LectureService.VoteForm();
      voteForm.voteId = voteDataView.postVoteId;
      voteForm.options = Collections.singletonList(0);
      postVoteListener.onPostVote(this, voteForm);
    }
  }

  private void onRightVoteClick(VoteDataView voteDataView, View v) {
    if (postVoteListener!=null) {
      LectureService.VoteForm voteForm = new LectureService.VoteForm();
      voteForm.voteId = voteDataView.postVoteId;
      voteForm.options = Collections.singletonList(1);
      postVoteListener.onPostVote(this, voteForm);
    }
  }

  /**
   * Passing true leaves viewWidth as it was, so the caller must supply it through setViewWidth.
   */
  public void setInLecturePpt(boolean inLecturePpt) {
    if (!inLecturePpt) {
      viewWidth = ScreenUtils.getScreenWidth(context);
    }
  }

  public void setOnPostVoteListener(OnPostVoteListener onPostVoteListener) {
    this.postVoteListener = onPostVoteListener;
  }

  public void setViewWidth(int width) {
    viewWidth = width;
  }

  public interface OnPostVoteListener {
    void onPostVote(LectureVoteView view, LectureService.VoteForm form);
  }

  /**
   * Animates one spacer margin from 0 to its target over 800ms, easing in and out; minRight is the
   * margin the bar must reach before its percentage is shown.
   */
  private void animateBar(final VoteOption voteRate, final boolean isLeft, final int minRight, int toRight) {
    ViewGroup.MarginLayoutParams params;
    if (isLeft) {
      params = (ViewGroup.MarginLayoutParams) leftSpace.getLayoutParams();
    } else {
      params = (ViewGroup.MarginLayoutParams) rightSpace.getLayoutParams();
    }
    int fromRight = 0;
    ValueAnimator animator = ValueAnimator.ofInt(fromRight, toRight);

    animator.setDuration(1600 / 2);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    final ViewGroup.MarginLayoutParams finalParams = params;
    // params is assigned in two branches and so is not effectively final; the lambda needs the
    // final copy.
    animator.addUpdateListener(animation -> onRateAnimUpdate(voteRate, isLeft, minRight, finalParams, animation));
    animator.start();
  }

  /**
   * Runs on each frame. The text shows the rate scaled by the animation's current fraction: for
   * example, rate 40 at fraction 0.5 shows 20%. It stays blank while the margin is below the
   * threshold. The last frame lands on the target margin, so a side whose target stays under the
   * threshold, such as equal rates of 0, ends with blank text.
   */
  private void onRateAnimUpdate(VoteOption voteRate, boolean isLeft, int minLeft, ViewGroup.MarginLayoutParams finalParams, ValueAnimator animation) {
    String rate = Math.round(voteRate.rate * animation.getAnimatedFraction()) + "%";
    int animatedValue = (int) animation.getAnimatedValue();
    if (isLeft) {
      if (animatedValue >= minLeft) {
        leftRateText.setText(rate);
      } else {
        leftRateText.setText("");
      }
      finalParams.leftMargin = (int) animation.getAnimatedValue();
    } else {
      if (animatedValue >= minLeft) {
        rightRateText.setText(rate);
      } else {
        rightRateText.setText("");
      }
      finalParams.rightMargin = (int) animation.getAnimatedValue();
    }
  }
}
