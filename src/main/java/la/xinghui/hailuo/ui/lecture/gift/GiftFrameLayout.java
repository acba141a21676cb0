/*
 * A single gift row: it inflates a container holding the gift image, the sender avatar and a name,
 * and plays a four-stage entrance and exit for one gift. setModel loads both images and copies the
 * model's count into repeatCount. playAnimation then builds the stages with GiftAnimator and
 * starts them. The playing flag is raised when the first stage starts and cleared when the whole
 * sequence ends; GiftDisplayManager reads it through isPlaying to decide whether the frame is
 * free.
 */
package la.xinghui.hailuo.ui.lecture.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class GiftFrameLayout extends FrameLayout {
    private LayoutInflater inflater;
    RelativeLayout container;
    SimpleDraweeView giftImage;
    SimpleDraweeView avatarImage;
    TextView nameText;

    int animationState;

    /**
     * Count shown for the current model. setModel replaces it, and GiftDisplayManager.showGift
     * adds to it when it finds a matching frame.
     */
    int repeatCount = 0;

    /**
     * True from the start of the fly-in stage until the whole sequence ends.
     */
    private boolean playing = false;

    private String nick;

    private GiftModel model;

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Inflated without attaching so that the returned root is the inflated layout itself,
        // which is then added as this frame's child.
        View root = inflater.inflate(R.layout.gift_container_layout, this, false);

        container = (RelativeLayout) root.findViewById(R.id.gift_layout);
        giftImage = (SimpleDraweeView) root.findViewById(R.id.giftImage);
        avatarImage = (SimpleDraweeView) root.findViewById(R.id.avatarImage);
        nameText = (TextView) root.findViewById(R.id.nameText);

        addView(root);
    }

    public void hideGiftImage() { giftImage.setVisibility(View.INVISIBLE); }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * 1.布局飞入
     * 2.礼物图片飞入
     * 3.上移并淡出
     * 4.移回原位并淡出
     */
    public AnimatorSet playAnimation(final int currentRepeats) {
        // The gift image stays hidden until its own slide-in starts, so it does not appear during
        // the container's fly-in.
        hideGiftImage();

        // The container starts one frame width to the right and overshoots back to 0 over 400 ms.
        // If the frame has not been laid out, getWidth() is 0 and the slide covers no distance.
        ObjectAnimator flyFromLtoR = GiftAnimator.createSlideX(container, getWidth(), 0, 400, new OvershootInterpolator());

        flyFromLtoR.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The later stages leave this frame INVISIBLE with alpha 0, so both are restored
                // here before a reused frame shows again.
                setVisibility(View.VISIBLE);
                setAlpha(1);
                playing = true;
                Log.i("TAG", "flyFromLtoR A start");
            }
        });

        // The gift image slides in from the same width offset with deceleration, after the
        // container has arrived.
        ObjectAnimator giftInAnimator = GiftAnimator.createSlideX(giftImage, getWidth(), 0, 400, new DecelerateInterpolator());

        giftInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                giftImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        // After an 800 ms hold, the whole frame rises 100 px while fading out over 300 ms.
        ObjectAnimator offsetUp = GiftAnimator.createSlideFade(this, 0, -100, 300, 800);
        offsetUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden once faded, so it stays out of sight while the last stage moves it back.
                setVisibility(View.INVISIBLE);
            }
        });

        // Moves translationY from 100 back to 0 in 200 ms while alpha again goes from 1 to 0. The
        // frame is already INVISIBLE, so it returns to its rest position unseen.
        ObjectAnimator restoreAnimator = GiftAnimator.createSlideFade(this, 100, 0, 200, 0);
        AnimatorSet sequence = GiftAnimator.playSequence(flyFromLtoR, giftInAnimator,  offsetUp, restoreAnimator);
        // This listener is added after playSequence has started the set; it still fires because
        // the end comes on a later frame.
        sequence.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationState = 1;
                // Cleared here, not at the end of the rise stage, so the frame counts as busy
                // through the restore stage.
                playing = false;
            }
        });

        return sequence;
    }

    public GiftModel getModel() {
        return model;
    }

    public String getNick() {
        return nick;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setModel(GiftModel model) {
        this.model = model;

        // A count of 0 keeps the previous repeatCount, e.g. a frame that showed 4 still holds 4
        // for a model whose count is 0.
        if (model.count != 0) {
            this.repeatCount = model.count;
            setRepeatCount(model.count);
        }

        this.giftImage.setImageURI(model.giftImageUrl);
        this.avatarImage.setImageURI(model.senderAvatarUrl);
        // nick is read from whatever nameText currently shows; the model itself has no name field.
        this.nick = nameText.getText().toString();
    }

    public void setRepeatCount(int newCount) {
        this.repeatCount = newCount;
    }
}
