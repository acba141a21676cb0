/*
 * Collapsible vote bar in which a header row toggles a LectureVoteView open and closed with a
 * slide and a rotating arrow. The expanded flag holds the current state and is flipped only when a
 * toggle animation ends. At that point the ViewToggleListener is told the new state. New data is
 * bound through showVote, or through updateVote, which also resets the bar and then collapses or
 * expands it.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;

public class LectureRoomVoteView extends ConstraintLayout {


    public LectureRoomVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LectureRoomVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private LectureVoteView voteView;
    private FrameLayout headerLayout;
    private ImageView arrowIcon;
    private LectureVoteView.OnPostVoteListener postVoteListener;
    private boolean voted;
    private ViewToggleListener voteCloseListener;

    /**
     * Flipped at the end of each toggle animation, so during an animation it still holds the state
     * being left.
     */
    private boolean expanded = false;
    /**
     * Most recent toggle animation, kept so header clicks can be ignored while it runs.
     */
    private AnimatorSet toggleAnimator;

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.lecture_layout_room_vote_close, this);
        voteView = (LectureVoteView) findViewById(R.id.vote_view);
        headerLayout = (FrameLayout) findViewById(R.id.vote_header);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        voteView.setInLecturePpt(false);
        if (postVoteListener != null) {
            voteView.setOnPostVoteListener(postVoteListener);
        }
        headerLayout.setOnClickListener(this::onHeaderClick);
    }

    private void onHeaderClick(View view) {
        // Because expanded changes only when the animation ends, a click during it would start a
        // second animation in the same direction.
        if (toggleAnimator != null && toggleAnimator.isRunning()) {
            return;
        }
        toggle();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isVoted() {
        return voted;
    }

    public void showVote(String postId, VoteDataView data) {
        showVoteWithFlag(postId, data, false);
    }

    public void showVoteWithFlag(String postId, VoteDataView data, boolean isHost) {
        this.voted = data.isVote;
        voteView.bindData(postId, data, isHost);
    }

    /**
     * Resets to collapsed first: arrow at 180 degrees, expanded false. A host who has voted gets
     * the bar collapsed at once with no animation. Everyone else gets toggle(), which expands the
     * bar because expanded is now false.
     */
    public void updateVote(String postId, VoteDataView data, boolean isHost) {
        this.voted = data.isVote;
        voteView.bindData(postId, data, false);
        arrowIcon.setRotation(180f);
        expanded = false;
        if (data.isVote && isHost) {
            voteView.setVisibility(GONE);
            if (getTranslationY() != 0) {
                setTranslationY(0);
            }
        } else {
            toggle();
        }

    }

    /**
     * The hidden offset is minus the vote view's height plus 4dp. If the view is not yet measured
     * its height counts as 104dp, giving an offset of -100dp.
     */
    public void toggle() {
        int diff = PixelUtils.dp2px(4);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        toggleAnimator = animatorSet;
        int height = voteView.getMeasuredHeight();
        if (height == 0) {
            height = PixelUtils.dp2px(104);
        }
        if (expanded) {
            // Collapsing slides from 0 to the hidden offset while the arrow turns to 180 degrees.
            // At the end the vote view is hidden and translation reset to 0, so the bar stays in
            // place without the vote content instead of staying shifted.
            ObjectAnimator moveDown = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, -height + diff);
            ObjectAnimator rotateArrow = ObjectAnimator.ofFloat(arrowIcon, View.ROTATION, 0f, 180f);
            animatorSet.playTogether(moveDown, rotateArrow);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    voteView.setVisibility(View.GONE);
                    setTranslationY(0f);
                    expanded = !expanded;
                    if (voteCloseListener != null) {
                        voteCloseListener.onToggle(LectureRoomVoteView.this, expanded);
                    }
                }
            });
            animatorSet.start();
        } else {
            // Expanding shows the vote view and moves the bar to the hidden offset immediately, so
            // the first frame does not show the full view before it slides down to 0.
            voteView.setVisibility(View.VISIBLE);
            ObjectAnimator moveUp = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, -height + diff, 0);
            setTranslationY(-height + diff);
            ObjectAnimator rotateArrow = ObjectAnimator.ofFloat(arrowIcon, View.ROTATION, 180f, 0f);
            animatorSet.playTogether(moveUp, rotateArrow);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    expanded = !expanded;
                    if (voteCloseListener != null) {
                        voteCloseListener.onToggle(LectureRoomVoteView.this, expanded);
                    }
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Sets the flag with no animation or visibility change, so the next toggle runs in the
     * direction this value implies.
     */
    public void setIsVoteOpen(boolean opened) {
        this.expanded = opened;
    }

    public void setOnPostVoteListener(LectureVoteView.OnPostVoteListener voteListener) {
        // Once a non-null listener is stored, later calls are ignored; setOnVoteCloseListener
        // follows the same rule.
        if (this.postVoteListener != null) {
            return;
        }
        this.postVoteListener = voteListener;
        if (voteView != null) {
            voteView.setOnPostVoteListener(voteListener);
        }
    }

    public void setOnVoteCloseListener(ViewToggleListener voteCloseListener) {
        if (this.voteCloseListener != null) return;
        this.voteCloseListener = voteCloseListener;
    }
}
