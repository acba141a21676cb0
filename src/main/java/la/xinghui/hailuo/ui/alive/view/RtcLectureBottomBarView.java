/*
 * Bottom bar for an RTC live lecture. It inflates its layout, finds its child views and passes
 * their clicks to one OnBottomBarActionListener that the host sets. Taps on the like button go
 * through an RxView click stream. Each tap at once animates the heart, increases the counters and
 * fires particles on a SuperLikeLayout. A 1-second debounce then groups the taps into one IM
 * message and one API call that carry pendingLikes. likeCount and questionCount drive the badge
 * texts and their visibility, and setInRtcMode switches which containers are shown.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jakewharton.rxbinding2.view.RxView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import la.xinghui.hailuo.api.DefaultReqCallback;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.ui.lecture.view.UserAvatarsView;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.hailuo.util.UiUtils;

public class RtcLectureBottomBarView extends ConstraintLayout {

    /**
     * Shared by every instance; a tension of 4 makes the heart scale past its target before it
     * settles.
     */
    private static final OvershootInterpolator overshootInterpolator
            = new OvershootInterpolator(4); // 弹出点赞 Anim

    /**
     * -1 marks the anchor as not yet measured; onLikeTapped computes both coordinates on the first
     * tap and reuses them for every later tap.
     */
    private int likeAnchorX = -1;
    private int likeAnchorY = -1;
    /**
     * Number of taps since the last debounced send; sendLike reports this amount and then sets it
     * back to 0.
     */
    private int pendingLikes;
    /**
     * Total shown in likeCountText; local taps and values pushed in through addLikeCount or
     * setLikeCount both change it.
     */
    private int likeCount;
    private int questionCount;
    /**
     * Stops only the IM like message; sendLike still calls the like API.
     */
    private boolean likeDisabled;
    /**
     * While true, a tap on micButton shows a toast instead of notifying the listener.
     */
    private boolean questionDisabled;
    private OnBottomBarActionListener actionListener;
    private RoundFrameLayout likeContainer;
    private View likeButton;
    private ImageView likeIcon;
    private TextView likeCountText;
    private UserAvatarsView avatarsView;
    private LinearLayout giftContainer;
    private LinearLayout inviteContainer;
    private RoundTextView micButton;
    private RoundFrameLayout rtcContainer;
    private View handContainer;
    private RoundTextView questionCountText;
    private View micView;
    private View shareView;
    private ImageView moreIcon;

    /**
     * Inflation and view lookup run here, so every view field is set once construction finishes;
     * only the XML-inflation constructor exists.
     */
    public RtcLectureBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }


    private void onInviteClick(View v) {
        if (actionListener != null) {
            actionListener.onLikeClick(v);
        }
    }

    private void onMicClick(View v) {
        // Shows the same string resource that setQuestionEnabled puts on the button when questions
        // are disabled, and returns without calling the listener.
        if (questionDisabled) {
            ToastUtils.showToast(getContext(), getResources().getString(2131821122));
            return;
        }
        if (actionListener != null) {
            actionListener.onQuestionClick(v);
        }
    }

    private void onHandClick(View view) {
        if (actionListener != null) {
            actionListener.onMicClick(view);
        }
    }

    /**
     * Like taps are handled only after this is called, because likeButton gets no listener in
     * bindClickListeners. doOnNext runs for every tap before the debounce, so the feedback is
     * immediate. The debounce lets a tap through only after 1000 ms with no further tap. For
     * example, five quick taps give five animations and one sendLike with pendingLikes = 5.
     * observeOn moves that single emission to the main thread.
     */
    @SuppressLint("CheckResult")
    public void bindLikeButton(final SuperLikeLayout superLikeLayout, ALectureApiModel apiModel, String lectureId, String uid) {
        RxView.clicks(likeButton)
                .doOnNext(o -> onLikeTapped(superLikeLayout, o))
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> sendLike(lectureId, apiModel, o));
    }

    /**
     * Runs once per debounced burst and reads pendingLikes before resetting it. The IM message
     * goes out as transient (true), and the API call is made even when likeDisabled is set.
     */
    private void sendLike(String lectureId, ALectureApiModel apiModel, Object o) throws Exception {
        if (!likeDisabled) {
            AVIMLectureInstantMessage msg = AVIMLectureInstantMessage
                    .createLikeMessage(lectureId, pendingLikes, null);
            if(actionListener != null) {
                actionListener.onSendMessage(msg, true);
            }
        }
        apiModel.likeLecture(lectureId, pendingLikes, new DefaultReqCallback<>());
        // Sets the count back to zero so the next burst counts only its own taps.
        pendingLikes = 0;
    }

    /**
     * 点击❤️按钮：动画 + 发射粒子特效
     */
    private void onLikeTapped(SuperLikeLayout superLikeLayout, Object o) throws Exception {
        ScreenUtils.performHapticFeedback(likeButton);
        playLikeAnimation(likeIcon);
        // pendingLikes feeds the next debounced send, while likeCount updates the visible total
        // right away.
        pendingLikes++;
        likeCount++;
        refreshLikeCount();
        // The x anchor is the icon centre in screen coordinates, but y is measured from the top of
        // superLikeLayout. For example, an icon at screen (100, 1800) of size 40x40, with the
        // layout top at 200, gives the anchor (120, 1620).
        if (likeAnchorX == -1 || likeAnchorY == -1) {
            int avatarXY[] = new int[2];
            int layoutXY[] = new int[2];
            likeIcon.getLocationOnScreen(avatarXY);
            superLikeLayout.getLocationOnScreen(layoutXY);
            likeAnchorX = avatarXY[0] + likeIcon.getWidth() / 2;
            likeAnchorY = avatarXY[1] - layoutXY[1] + likeIcon.getHeight() / 2;
        }
        superLikeLayout.launch(likeAnchorX, likeAnchorY);
    }

    private void onGiftClick(View v) {
        if (actionListener != null) {
            actionListener.onLikeClick(v);
        }
    }

    private void onAvatarsClick(View v) {
        if (actionListener != null) {
            actionListener.onLikeClick(v);
        }
    }

    private void onLikeClick(View v) {
        if (actionListener != null) {
            actionListener.onLikeClick(v);
        }
    }

    private void onShareClick(View v) {
        if (actionListener != null) {
            actionListener.onShareClick(v);
        }
    }

    private void onMoreClick(View v) {
        if (actionListener != null) {
            actionListener.onMoreClick(v);
        }
    }

    private void onQuestionClick(View v) {
        if (actionListener != null) {
            actionListener.onInviteClick(v);
        }
    }

    /**
     * Cancelling first makes rapid taps restart from 0.85. The view then grows to 0.95 over 80 ms
     * with overshoot and is set to full size when the animation ends.
     */
    private void playLikeAnimation(final View view) {
        view.animate().cancel();
        view.setScaleX(0.85f);
        view.setScaleY(0.85f);
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80).setInterpolator(overshootInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }
                })
                .start();
    }

    /**
     * Replaces likeContainer's click handler after the live has ended in chat mode.
     */
    private void showLiveEndedToast(View v) {
        ToastUtils.showToast(getContext(), "直播已结束，无法连麦");
    }

    /**
     * Must run after inflation because each lookup searches the children that were just added to
     * this view.
     */
    private void setUpViews(Context context) {
        likeContainer = (RoundFrameLayout) findViewById(R.id.ll_like);
        avatarsView = findViewById(R.id.ll_like_avatars);
        giftContainer = findViewById(R.id.rll_gift_container);
        inviteContainer = findViewById(R.id.rll_invite_container);
        micButton = findViewById(R.id.ll_more);
        shareView = findViewById(R.id.iv_share);
        likeIcon = findViewById(R.id.civ_like);
        likeButton = findViewById(R.id.uav_like);
        likeCountText = findViewById(R.id.tv_like_count);
        rtcContainer = findViewById(R.id.rll_rtc_container);
        handContainer = findViewById(R.id.iv_hand);
        questionCountText = findViewById(R.id.tv_question_count);
        micView = findViewById(R.id.iv_mic);
        moreIcon = findViewById(R.id.fl_bottom_menu_more);
        bindClickListeners();
    }

    private void bindClickListeners() {
        likeContainer.setOnClickListener(this::onLikeClick);
        avatarsView.setOnClickListener(this::onAvatarsClick);
        giftContainer.setOnClickListener(this::onGiftClick);
        inviteContainer.setOnClickListener(this::onInviteClick);
        handContainer.setOnClickListener(this::onHandClick);
        micButton.setOnClickListener(this::onMicClick);
        micView.setOnClickListener(this::onQuestionClick);
        shareView.setOnClickListener(this::onShareClick);
        moreIcon.setOnClickListener(this::onMoreClick);
    }

    /**
     * Only LiveStatus.End changes anything, and nothing here undoes it. In chat mode the like
     * container is greyed out and its click shows a toast. The mic button text changes in both
     * modes.
     */
    public void updateLiveStatus(LiveStatus status, boolean chatMode) {
        if (status == LiveStatus.End) {
            if (chatMode) {
                likeContainer.setRv_backgroundColor(getResources().getColor(R.color.app_unusable_info));
                likeContainer.setOnClickListener(this::showLiveEndedToast);
            }
            micButton.setText("直播已结束，无法发言");
        }
    }

    /**
     * Keeps the flag and the button text in step; onMicClick reads the flag.
     */
    public void setQuestionEnabled(boolean questionEnable) {
        questionDisabled = !questionEnable;
        if (questionDisabled) {
            micButton.setText(getResources().getString(2131821122));
        } else {
            micButton.setText(getResources().getString(R.string.leave_message_tips2));
        }
    }

    public void setMoreSelected(boolean selected) {
        moreIcon.setSelected(selected);
    }


    public void setLikeDisabled(boolean likeDisabled) {
        this.likeDisabled = likeDisabled;
    }

    /**
     * Adds a delta to the current total, for example likes from others, rather than replacing it.
     */
    public void addLikeCount(int likeCount) {
        this.likeCount += likeCount;
        refreshLikeCount();
    }

    /**
     * Zero or a negative total hides the badge; the text is still set through UiUtils.formatCount.
     */
    private void refreshLikeCount() {
        if (likeCount > 0) {
            likeCountText.setVisibility(View.VISIBLE);
        } else {
            likeCountText.setVisibility(View.GONE);
        }
        likeCountText.setText(UiUtils.formatCount(likeCount));
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        refreshLikeCount();
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(2131559218, this);
        setClipChildren(false);
        setClipToPadding(false);
        setUpViews(context);
    }


    public void setOnBottomBarActionListener(OnBottomBarActionListener listener) {
        actionListener = listener;
    }

    // 底部 Menu 事件
    public interface OnBottomBarActionListener {

        /**
         * The bar's private click handlers call these methods, each one from a fixed view.
         */
        void onInviteClick(View view);

        void onLikeClick(View view);

        void onMicClick(View view);

        void onShareClick(View view);

        void onMoreClick(View view);

        void onQuestionClick(View view);

        /**
         * 发送消息事件
         */
        void onSendMessage(AVIMTypedMessage message, boolean transientMsg);

    }

    /**
     * Caps the badge text: 150 shows "99+", 42 shows "42", and 0 or less hides the badge.
     */
    public void setQuestionCount(int cnt) {
        questionCount = cnt;
        if (questionCount > 0) {
            questionCountText.setVisibility(View.VISIBLE);
            if (questionCount > 99) {
                questionCountText.setText("99+");
            } else {
                questionCountText.setText(String.valueOf(questionCount));
            }
        } else {
            questionCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Goes through setQuestionCount so the 99+ cap also applies to increments.
     */
    public void incrementQuestionCount() {
        questionCount++;
        questionCountText.setVisibility(View.VISIBLE);
        setQuestionCount(questionCount);
    }

    /**
     * Opening RTC mode clears and hides the avatars, hides the gift and invite entries, shows the
     * RTC and like containers and sets the mic button's right margin to 15dp. Closing hides RTC
     * and like and sets the margin to 20dp, but leaves avatars, gift and invite hidden.
     */
    public void setInRtcMode(boolean open) {
        if (open) {
            avatarsView.setRecentUsers(null);
            avatarsView.setVisibility(View.GONE);
            giftContainer.setVisibility(View.GONE);
            inviteContainer.setVisibility(View.GONE);
            rtcContainer.setVisibility(View.VISIBLE);
            likeContainer.setVisibility(View.VISIBLE);
            ((MarginLayoutParams) micButton.getLayoutParams()).rightMargin = PixelUtils.dp2px(15);
        } else {
            rtcContainer.setVisibility(View.GONE);
            likeContainer.setVisibility(View.GONE);
            ((MarginLayoutParams) micButton.getLayoutParams()).rightMargin = PixelUtils.dp2px(20);
        }
    }
}
