/*
 * Shows a live room's action buttons (two image links, replay, announcement, RTC connect and an @
 * counter) and arranges them with a MotionLayout. Callers toggle each button through the show
 * methods, which record the choice as a bit in mFlags and, when their update argument is true or
 * always for showAnn, call showMotionViews. That method counts the set bits and picks a layout:
 * more than three buttons are spread around a circle in the start/end constraint sets behind a
 * collapse control, while three or fewer use the start1 state with the collapse control hidden.
 * The collapse controls then drive the MotionLayout between states, and usingTransion1 links
 * expandMotionIcons to the collapse click handler. A flag change made with the update argument
 * false only shows on screen after a later showMotionViews call.
 */
package com.avoscloud.leanchatlib.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.entity.LinkView;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveActionBtnsLayout extends RelativeLayout {
    /**
     * Bit 0 is the base value of mFlags and is never counted as a button; each button owns one of
     * bits 1 to 6, so flags can be combined with | and tested together.
     */
    public static final int NO_VIEW_VISBLE = 0x01;
    public static final int LINK1_VIEW_VISIBLE = 0x01 << 1;
    public static final int LINK2_VIEW_VISIBLE = 0x01 << 2;
    public static final int PLAYBACK_VIEW_VISIBLE = 0x01 << 3;
    public static final int ANN_VIEW_VISIBLE = 0x01 << 4;
    public static final int RTC_CONNECT_VIEW_VISIBLE = 0x01 << 5;
    public static final int AT_VIEW_VISIBLE = 0x01 << 6;

    private MotionLayout lablCurlViews;
    private View lablCollapseContainer;
    private SimpleDraweeView lacbLink1View;
    private SimpleDraweeView lacbLink2View;
    private View lacbReplayView;
    private ImageView lacbAnnView;
    private ImageView lacbRtcConnectView;
    private ImageView lacbCollapseIv;
    private View collapseClickView;

    private View lablAtContainer;
    private TextView atNumTv;
    private RoundTextView lacbRtcConnectTipsView;

    private int atNum;
    private boolean atViewClickable = true;

    /**
     * Recorded by showRtcConnectView from its arguments.
     */
    private boolean showRtcConnectView;
    private boolean showAnn;
    private boolean rtcConnectSuc;

    /**
     * Starts as NO_VIEW_VISBLE only, meaning no button is shown; addFlags and clearFlags never
     * touch bit 0 unless passed it.
     */
    private int mFlags = NO_VIEW_VISBLE;
    private int btnCount;
    /**
     * False until the collapse click handler first installs action_transition1; expandMotionIcons
     * resets it so the next click installs that transition again.
     */
    private boolean usingTransion1;

    private View.OnClickListener onViewAtDetailListener;

    public LiveActionBtnsLayout(Context context) {
        this(context, null);
    }

    public LiveActionBtnsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so every construction path inflates the layout and
     * binds the views exactly once.
     */
    public LiveActionBtnsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpViews(context, attrs);
    }

    private void setUpViews(Context context, AttributeSet attrs) {
        // Inflating into this as root attaches the layout's children directly, which is why
        // findViewById on this class finds them in initView.
        LayoutInflater.from(context).inflate(R.layout.live_action_btns_layout, this);
        initView();
        initListeners();
    }

    private void initView() {
        lablAtContainer = findViewById(R.id.labl_at_container);
        atNumTv = findViewById(R.id.lacb_at_num_view);

        lablCurlViews = findViewById(R.id.labl_curl_views);
        lablCollapseContainer = findViewById(R.id.labl_collapse_container);
        lacbLink1View = findViewById(R.id.lacb_link1_view);
        lacbLink2View = findViewById(R.id.lacb_link2_view);
        lacbReplayView = findViewById(R.id.lacb_replay_view);
        lacbAnnView = findViewById(R.id.lacb_ann_view);
        lacbRtcConnectView = findViewById(R.id.lacb_rtc_connect_view);
        lacbCollapseIv = findViewById(R.id.lacb_collapse_iv);
        collapseClickView = findViewById(R.id.collapse_clickView);
        lacbRtcConnectTipsView = findViewById(R.id.lacb_rtc_connect_tips_view);
    }

    private void initListeners() {
        // The collapse icon returns the motion layout to its start state, while the wider click
        // area below moves it to the end state.
        lacbCollapseIv.setOnClickListener(view -> onCollapseIconClick(view));
        collapseClickView.setOnClickListener(view -> onCollapseClickViewClick(view));
        lablCurlViews.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {

            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId,
                                           float progress) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {

            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean
                    positive, float progress) {

            }
        });
    }

    /**
     * Rebuilds the motion layout from mFlags; call it after changing flags with the update
     * argument false. For example, link1, replay, ann and at set gives a count of 4 and the
     * circular layout, while link1 and replay alone give 2 and the flat layout.
     */
    public void showMotionViews() {
        ////use Flags to build view
        int count = 0;
        if (hasFlags(LINK1_VIEW_VISIBLE)) {
            count++;
        }
        if (hasFlags(LINK2_VIEW_VISIBLE)) {
            count++;
        }
        if (hasFlags(PLAYBACK_VIEW_VISIBLE)) {
            count++;
        }
        if (hasFlags(ANN_VIEW_VISIBLE)) {
            count++;
        }
        if (hasFlags(RTC_CONNECT_VIEW_VISIBLE)) {
            count++;
        }
        if (hasFlags(AT_VIEW_VISIBLE)) {
            count++;
        }
        // The RTC and at flags add to this count, so they can tip the choice into the circular
        // layout and widen the angle spacing there.
        if (count > 3) {
            collapseMotionIcons(count);
        } else {
            expandMotionIcons();
        }
    }

    // Spreads the visible icons around a circle, shrunk in the start state and full size in the end state.
    private void collapseMotionIcons(int btnCount) {
        // Only reached with btnCount above 3, so the division never sees zero; with 5 buttons each
        // step is 72 degrees, and integer division drops any remainder, e.g. 7 buttons give 51.
        int anglePerIcon = 360 / btnCount;
        int startAngle = 0;
        int startId = R.id.start;
        int endId = R.id.end;
        ConstraintSet startC = lablCurlViews.getConstraintSet(startId);
        ConstraintSet endC = lablCurlViews.getConstraintSet(endId);
        ConstraintSet.Constraint startLink1View = startC.getConstraint(R.id.lacb_link1_view);
        ConstraintSet.Constraint startLink2View = startC.getConstraint(R.id.lacb_link2_view);
        ConstraintSet.Constraint startReplayView = startC.getConstraint(R.id.lacb_replay_view);
        ConstraintSet.Constraint startAnnIv = startC.getConstraint(R.id.lacb_ann_view);
        ConstraintSet.Constraint startCollapseContianer = startC.getConstraint(R.id.labl_collapse_container);
        ConstraintSet.Constraint collapseStartIv = startC.getConstraint(R.id.lacb_collapse_iv);
        ConstraintSet.Constraint endLink1View = endC.getConstraint(R.id.lacb_link1_view);
        ConstraintSet.Constraint endLink2View = endC.getConstraint(R.id.lacb_link2_view);
        ConstraintSet.Constraint endReplayView = endC.getConstraint(R.id.lacb_replay_view);
        ConstraintSet.Constraint endAnnView = endC.getConstraint(R.id.lacb_ann_view);
        ConstraintSet.Constraint endCollapseContianer = endC.getConstraint(R.id.labl_collapse_container);
        ConstraintSet.Constraint collapseEndIv = startC.getConstraint(R.id.lacb_collapse_iv);
        // Angles grow only for visible buttons, so with link1 hidden and link2 visible at 72
        // degrees per step, link2 gets 72 and the next visible one 144; the fixed order is link1,
        // link2, replay, ann.
        if (hasFlags(LINK1_VIEW_VISIBLE)) {
            startAngle += anglePerIcon;
            startLink1View.propertySet.visibility = View.VISIBLE;
            startLink1View.layout.circleAngle = startAngle;
            // In the start state the buttons sit at 40 percent scale and the end state restores
            // full size, so the transition grows them out.
            startLink1View.transform.scaleX = 0.4f;
            startLink1View.transform.scaleY = 0.4f;
            endLink1View.propertySet.visibility = View.VISIBLE;
            endLink1View.transform.scaleX = 1;
            endLink1View.transform.scaleY = 1;
        } else {
            startLink1View.propertySet.visibility = View.GONE;
            endLink1View.propertySet.visibility = View.GONE;
        }
        if (hasFlags(LINK2_VIEW_VISIBLE)) {
            startAngle += anglePerIcon;
            startLink2View.propertySet.visibility = View.VISIBLE;
            startLink2View.layout.circleAngle = startAngle;
            startLink2View.transform.scaleX = 0.4f;
            startLink2View.transform.scaleY = 0.4f;
            endLink2View.propertySet.visibility = View.VISIBLE;
            endLink2View.transform.scaleX = 1;
            endLink2View.transform.scaleY = 1;
        } else {
            startLink2View.propertySet.visibility = View.GONE;
            endLink2View.propertySet.visibility = View.GONE;
        }
        if (hasFlags(PLAYBACK_VIEW_VISIBLE)) {
            startAngle += anglePerIcon;
            startReplayView.propertySet.visibility = View.VISIBLE;
            startReplayView.layout.circleAngle = startAngle;
            startReplayView.transform.scaleX = 0.4f;
            startReplayView.transform.scaleY = 0.4f;
            endReplayView.propertySet.visibility = View.VISIBLE;
            endReplayView.transform.scaleX = 1;
            endReplayView.transform.scaleY = 1;
        } else {
            startReplayView.propertySet.visibility = View.GONE;
            endReplayView.propertySet.visibility = View.GONE;
        }
        if (hasFlags(ANN_VIEW_VISIBLE)) {
            startAngle += anglePerIcon;
            startAnnIv.propertySet.visibility = View.VISIBLE;
            startAnnIv.layout.circleAngle = startAngle;
            startAnnIv.transform.scaleX = 0.4f;
            startAnnIv.transform.scaleY = 0.4f;
            endAnnView.propertySet.visibility = View.VISIBLE;
            endAnnView.transform.scaleX = 1;
            endAnnView.transform.scaleY = 1;
        } else {
            startAnnIv.propertySet.visibility = View.GONE;
            endAnnView.propertySet.visibility = View.GONE;
        }
        // The collapse container stays visible in both states so the collapse controls can still
        // be reached.
        startCollapseContianer.propertySet.visibility = View.VISIBLE;
        endCollapseContianer.propertySet.visibility = View.VISIBLE;
        // Edited constraint sets only take effect once written back with updateState; the jump to
        // the start state then shows the collapsed circle.
        lablCurlViews.updateState(startId, startC);
        lablCurlViews.updateState(endId, endC);
        lablCurlViews.transitionToState(startId);
    }

    /**
     * Used for three or fewer buttons: only the start1 state is edited, so all visible buttons
     * appear at full size without a circle or collapse step.
     */
    private void expandMotionIcons() {
        int startState = R.id.start1;
        ConstraintSet startC = lablCurlViews.getConstraintSet(startState);
        ConstraintSet.Constraint startLink1View = startC.getConstraint(R.id.lacb_link1_view);
        ConstraintSet.Constraint startLink2View = startC.getConstraint(R.id.lacb_link2_view);
        ConstraintSet.Constraint startReplayView = startC.getConstraint(R.id.lacb_replay_view);
        ConstraintSet.Constraint startAnnIv = startC.getConstraint(R.id.lacb_ann_view);
        ConstraintSet.Constraint startCollapseContianer = startC.getConstraint(R.id.labl_collapse_container);
        ConstraintSet.Constraint collapseStartIv = startC.getConstraint(R.id.lacb_collapse_iv);
        if (hasFlags(LINK1_VIEW_VISIBLE)) {
            startLink1View.propertySet.visibility = View.VISIBLE;
            startLink1View.transform.scaleX = 1;
            startLink1View.transform.scaleY = 1;
        } else {
            startLink1View.propertySet.visibility = View.GONE;
        }
        if (hasFlags(LINK2_VIEW_VISIBLE)) {
            startLink2View.propertySet.visibility = View.VISIBLE;
            startLink2View.transform.scaleX = 1;
            startLink2View.transform.scaleY = 1;
        } else {
            startLink2View.propertySet.visibility = View.GONE;
        }
        if (hasFlags(PLAYBACK_VIEW_VISIBLE)) {
            startReplayView.propertySet.visibility = View.VISIBLE;
            startReplayView.transform.scaleX = 1;
            startReplayView.transform.scaleY = 1;
        } else {
            startReplayView.propertySet.visibility = View.GONE;
        }
        if (hasFlags(ANN_VIEW_VISIBLE)) {
            startAnnIv.propertySet.visibility = View.VISIBLE;
            startAnnIv.transform.scaleX = 1;
            startAnnIv.transform.scaleY = 1;
        } else {
            startAnnIv.propertySet.visibility = View.GONE;
        }
        // Both the collapse container and its icon are hidden because there is nothing to fold
        // with this few buttons.
        startCollapseContianer.propertySet.visibility = View.GONE;
        collapseStartIv.propertySet.visibility = View.GONE;
        lablCurlViews.updateState(startState, startC);
        lablCurlViews.transitionToState(startState);
        // Reset so that, if the circular layout is used again, the next collapse click reinstalls
        // action_transition1 before animating.
        usingTransion1 = false;
    }

    private void onCollapseIconClick(View view) {
        lablCurlViews.transitionToStart();
    }

    private void onCollapseClickViewClick(View view) {
        // Installs the transition once per expand cycle; later clicks reuse it and just run it to
        // the end state.
        if (!usingTransion1) {
            lablCurlViews.setTransition(R.id.action_transition1);
            usingTransion1 = true;
        }
        lablCurlViews.transitionToEnd();
    }

    /**
     * Forwards clicks on the @ container to the listener set through setOnViewAtDetailListener;
     * with none set the click is dropped.
     */
    private void dispatchAtDetailClick(View view) {
        if (onViewAtDetailListener != null) {
            onViewAtDetailListener.onClick(view);
        }
    }

    /**
     * A null linkView hides the first link button; otherwise its icon is loaded through the Fresco
     * image loader and the click listener attached before the flag is set.
     */
    public void showLink1View(LinkView linkView, View.OnClickListener onClickListener, boolean
            updateView) {
        if (linkView == null) {
            clearFlags(LINK1_VIEW_VISIBLE);
        } else {
            FrescoImageLoader.loadImage(lacbLink1View, linkView.icon);
            lacbLink1View.setOnClickListener(onClickListener);
            addFlags(LINK1_VIEW_VISIBLE);
        }
        if (updateView) {
            showMotionViews();
        }
    }

    public void showLink2View(LinkView linkView, View.OnClickListener onClickListener, boolean
            updateView) {
        if (linkView == null) {
            clearFlags(LINK2_VIEW_VISIBLE);
        } else {
            FrescoImageLoader.loadImage(lacbLink2View, linkView.icon);
            lacbLink2View.setOnClickListener(onClickListener);
            addFlags(LINK2_VIEW_VISIBLE);
        }
        if (updateView) {
            showMotionViews();
        }
    }

    /**
     * Changes only the flag and listener; the layout is not rebuilt here, so a later
     * showMotionViews call is needed to show the change.
     */
    public void showPlaybackIcon(boolean show, View.OnClickListener onClickListener) {
        if (show) {
            addFlags(PLAYBACK_VIEW_VISIBLE);
            lacbReplayView.setOnClickListener(onClickListener);
        } else {
            clearFlags(PLAYBACK_VIEW_VISIBLE);
        }
    }

    public void showAnn(boolean show, View.OnClickListener onClickListener) {
        // The listener is attached even when hiding, and the layout is always rebuilt after the
        // flag change.
        lacbAnnView.setOnClickListener(onClickListener);
        if (show) {
            addFlags(ANN_VIEW_VISIBLE);
        } else {
            clearFlags(ANN_VIEW_VISIBLE);
        }
        showMotionViews();
    }

    /**
     * Stores both arguments in fields and toggles the RTC flag; the layout is rebuilt only when
     * updateView is true.
     */
    public void showRtcConnectView(boolean show, boolean rtcConnectSuc, boolean updateView) {
        this.showRtcConnectView = show;
        this.rtcConnectSuc = rtcConnectSuc;
        if (show) {
            addFlags(RTC_CONNECT_VIEW_VISIBLE);
        } else {
            clearFlags(RTC_CONNECT_VIEW_VISIBLE);
        }
        if (updateView) {
            showMotionViews();
        }
    }

    /**
     * Adds one to the stored count and redraws it, e.g. a count of 2 becomes 3 and the text shows
     * "3".
     */
    public void incAtNumView(boolean updateMotionView) {
        atNum++;
        showAtNumView(atNum, updateMotionView);
    }

    /**
     * Any count of zero or below hides the @ container and its number and clears the flag; a
     * positive count shows the number as text.
     */
    public void showAtNumView(int num, boolean updateMotionView) {
        atNum = num;
        if (num > 0) {
            lablAtContainer.setVisibility(View.VISIBLE);
            atNumTv.setText(String.valueOf(num));
            atNumTv.setVisibility(View.VISIBLE);
            lablAtContainer.setOnClickListener(view -> dispatchAtDetailClick(view));
            // Reapplies the stored clickable choice, since setting a click listener can make the
            // view clickable again.
            lablAtContainer.setClickable(atViewClickable);
            addFlags(AT_VIEW_VISIBLE);
        } else {
            lablAtContainer.setVisibility(View.GONE);
            atNumTv.setVisibility(View.GONE);
            atNumTv.setText("");
            clearFlags(AT_VIEW_VISIBLE);
        }
        if (updateMotionView) {
            showMotionViews();
        }
    }

    /**
     * Stored so later showAtNumView calls apply the same clickable state.
     */
    public void setAtViewClickable(boolean canBeTrigger) {
        atViewClickable = canBeTrigger;
        if (canBeTrigger) {
            lablAtContainer.setClickable(true);
        } else {
            lablAtContainer.setClickable(false);
        }
    }

    /**
     * True only when every bit in flag is set, so a combined mask needs all of its bits.
     */
    public boolean hasFlags(int flag) {
        return (mFlags & flag) == flag;
    }

    public void addFlags(int flag) {
        if (!hasFlags(flag)) {
            mFlags |= flag;
        }
    }

    public void clearFlags(int flag) {
        if (hasFlags(flag)) {
            // XOR removes the bits here because hasFlags has just confirmed they are all set;
            // without that check XOR would set missing bits instead.
            mFlags ^= flag;
        }
    }

    /**
     * Resets every button flag at once but neither rebuilds the layout nor removes listeners; call
     * showMotionViews to apply it.
     */
    public void clears() {
        mFlags = NO_VIEW_VISBLE;
    }

    public void setOnViewAtDetailListener(View.OnClickListener onViewAtDetailListener) {
        this.onViewAtDetailListener = onViewAtDetailListener;
    }

}
