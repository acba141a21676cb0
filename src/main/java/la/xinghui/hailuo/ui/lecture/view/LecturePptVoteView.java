/*
 * Wraps a LectureVoteView in a closable panel that slides in and out from the bottom through
 * AnimUtils. It keeps two flags, one for whether the panel is open and one for whether the user
 * has voted. Open and close changes are reported to a ViewToggleListener, while vote submissions
 * go to the inner LectureVoteView's listener.
 */
package la.xinghui.hailuo.ui.lecture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;

public class LecturePptVoteView extends FrameLayout {


    public LecturePptVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LecturePptVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private LectureVoteView voteView;
    private View closeButton;
    private LectureVoteView.OnPostVoteListener postVoteListener;
    /**
     * Copied from data.isVote each time vote data is bound; setVoted can override it.
     */
    private boolean voted;
    private boolean voteOpen = true;
    private ViewToggleListener voteCloseListener;

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.lecture_layout_ppt_vote_open, this);
        voteView = (LectureVoteView) findViewById(R.id.vote_view);
        closeButton = findViewById(R.id.button_close);

        if (postVoteListener != null) {
            voteView.setOnPostVoteListener(postVoteListener);
        }
        closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * Animates out only when not already GONE, but always marks the vote closed and notifies the
     * listener with false.
     */
    private void onCloseClick(View view) {
        if (getVisibility() != GONE) {
            AnimUtils.hideBottomViewWithAnim(this);
        }
        voteOpen = false;
        if (voteCloseListener != null) {
            voteCloseListener.onToggle(this, false);
        }
    }

    public boolean isVoteOpen() {
        return voteOpen;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoteOpen(boolean voteOpen) {
        this.voteOpen = voteOpen;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    /**
     * Binds the data as a non-host viewer.
     */
    public void showVote(String postId, VoteDataView data) {
        showVoteWithFlag(postId, data, false);
    }

    public void showVoteWithFlag(String postId, VoteDataView data, boolean isHost) {
        this.voted = data.isVote;
        voteView.bindData(postId, data, isHost);
    }

    public void show() {
        // Returns early while visible, so a repeated call changes neither voteOpen nor the
        // listener.
        if (getVisibility() == View.VISIBLE) return;
        voteOpen = true;
        AnimUtils.showBottomViewWithAnim(this);
        if (voteCloseListener != null) {
            voteCloseListener.onToggle(this, voteOpen);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setOnPostVoteListener(LectureVoteView.OnPostVoteListener voteListener) {
        // Once a non-null listener is stored, later calls are ignored.
        if (this.postVoteListener != null) {
            return;
        }
        this.postVoteListener = voteListener;

        if (voteView != null) {
            voteView.setOnPostVoteListener(voteListener);
        }
    }

    public void setOnVoteCloseListener(ViewToggleListener voteCloseListener) {
        this.voteCloseListener = voteCloseListener;
    }

    public void setViewWidth(int w) {
        // The inner view gets the given width less 16dp; where 16dp is 48px, a width of 360
        // becomes 312.
        voteView.setViewWidth(w - PixelUtils.dp2px(16));
    }
}
