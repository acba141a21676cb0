/*
 * Drives a slide-up panel for a live audio connection: a current-speaker card, a horizontal list
 * of other connected users, and mute, hands-free and hang-up buttons whose changes are reported
 * through RtcPanelListener. Callers feed user changes into onUserUpdated, removeUser and
 * updateConnectStatus, which keep the adapter list, the speaker card and a map of per-user
 * countdown subscriptions in step. A user in connecting status (1) gets a countdown; if it
 * completes or errors first, that user is set to status 2 and reported through onSpeakerFailed.
 * setup must run before the other calls, since reset and the seat checks read hostMode.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.repository.repo.KeyValRepository;

/**
 * A ConstraintLayout that inflates its own children, so it can only be built from XML through the
 * two-argument constructor.
 */
public class RtcConnectPanelView extends ConstraintLayout {
    private boolean expanded = false;
    private boolean muted;
    /**
     * Starts true to match the hands-free icon, which initViews and reset both set to selected.
     */
    private boolean exempted = true;
    public int pendingCount = 0;

    /**
     * Keyed by userId and created on first use; holds at most one live countdown per user because
     * startCountdown cancels any earlier one first.
     */
    private HashMap<String, Disposable> countdownTimers;
    private KeyValRepository tipPrefs;

    private Context context;
    private RtcPanelListener listener;

    private Group listGroup;
    private RoundFrameLayout collapseArea;
    private TextView tipText;
    private TextView hintView;
    private RoundTextView switchTipBadge;
    private TextView muteLabel;
    private TextView exemptLabel;
    private ImageView muteIcon;
    private ImageView exemptIcon;
    private TextView roleLabel;
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private RoundTextView statusView;
    private RoundConstrainLayout userListLayout;
    private RecyclerView userRecycler;
    private LinearLayout muteButton;
    private LinearLayout quitButton;
    private LinearLayout exemptButton;
    private RoundLinearLayout joinPanel;
    private TextView mountLabel;

    private RtcPanelUserItemAdapter userAdapter;
    /**
     * Set only by updateSpeaker with a non-null user and never cleared, so after the speaker
     * leaves it still holds that user with status 4.
     */
    private RTCUserView currentSpeaker;
    private String channelId;
    private boolean hostMode;

    public RtcConnectPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Host-mode test for whether the connect seats are used up; it decides whether
     * setHostPanelVisible shows the user list or the join panel. It is true when the current
     * speaker is the host and only the add-button placeholder is listed, or when there is no
     * speaker, the adapter reports the host ready and it holds exactly two items.
     */
    private boolean isSpeakerFull() {
        if (currentSpeaker != null && currentSpeaker.isHost() && userAdapter.hasOnlyAddButton()) return true;
        else if (currentSpeaker == null && userAdapter.isHostReady() && userAdapter.getItemCount() == 2) return true;
        else return false;
    }

    private void init() {
        // Inflating must come first: initViews looks every child up with findViewById, and
        // bindClicks needs those fields to be non-null.
        LayoutInflater.from(context).inflate(R.layout.layout_connect_panel, this);
        initViews();
        bindClicks();
    }

    private void initViews() {
        collapseArea = findViewById(R.id.view_mask);
        ConstraintLayout panelView = findViewById(R.id.panel);
        TextView titleView = findViewById(R.id.view_title);
        tipText = findViewById(R.id.tip_text);
        hintView = findViewById(R.id.hint);
        switchTipBadge = findViewById(R.id.coach_mark_badge);
        roleLabel = findViewById(R.id.current_speaker_role);
        avatarView = findViewById(R.id.current_speaker);
        statusView = findViewById(R.id.current_speaker_status);
        nicknameView = findViewById(R.id.current_speaker_name);
        userListLayout = findViewById(R.id.user_list_layout);
        userRecycler = findViewById(R.id.user_recycler);
        muteButton = findViewById(R.id.mute_btn);
        quitButton = findViewById(R.id.exit_btn);
        exemptButton = findViewById(R.id.exemption_btn);
        mountLabel = findViewById(R.id.tv_exit);
        joinPanel = findViewById(R.id.join_panel);
        muteLabel = findViewById(R.id.mute_txt);
        exemptLabel = findViewById(R.id.exemption_txt);
        muteIcon = findViewById(R.id.mute_icon);
        exemptIcon = findViewById(R.id.exemption_icon);
        listGroup = findViewById(R.id.list_group);

        exemptIcon.setSelected(true);
        exemptLabel.setText("已开免提");

        // The header divider and the trailing divider from getDividerSize give 30dp at both ends;
        // the gaps between items come from getUserDividerSpace.
        userRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int userDividerSpace = getUserDividerSpace();
        userRecycler.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(context)
                        .colorResId(R.color.transparent)
                        .sizeProvider((position, parent) -> getDividerSize(userDividerSpace, position, parent))
                        .sizeHeaderDivider(PixelUtils.dp2px(30))
                        .build());

        RecyclerViewUtils.applyNoCangeAnim(userRecycler);
        userAdapter = new RtcPanelUserItemAdapter(context);
        userRecycler.setAdapter(userAdapter);
    }

    /**
     * Splits the width left after two 30dp margins and four 65dp items into three equal gaps. For
     * example, a 1080px screen at density 3 gives 1080 - 180 - 780 = 120px, so each gap is 40px.
     */
    private int getUserDividerSpace() {
        int w = ScreenUtils.getScreenWidth(context);
        return Math.round(((w - PixelUtils.dp2px(30) * 2f) - 4 * PixelUtils.dp2px(65)) / 3f);
    }

    /**
     * Matches the given id against the current speaker, not against a local user id; it is false
     * when no speaker has been set.
     */
    private boolean isSelf(String userId) {
        return currentSpeaker != null && currentSpeaker.userId.equals(userId);
    }

    /**
     * The countdown entry is found in the list by agoraId, while the self check falls back to
     * userId, so a list entry whose agoraId is still 0 is not found. The list item gets the text
     * in countTime and is rebound with payload 14; the speaker card is updated directly.
     */
    private void onCountdownTick(RTCUserView userView, Long it) throws Exception {
        int position = userAdapter.indexOfAgoraId(userView.agoraId);
        if (position != -1) {
            RTCUserView item = userAdapter.getItem(position);
            item.countTime = it + "秒";
            userAdapter.notifyItemChanged(position, 14);
        } else if (isSelf(userView.userId)) {
            statusView.setText(String.format("%d秒", it));
        }
    }

    /**
     * Handles an error the same way as completion, but the list item is rebound with payload 12
     * instead of a full rebind.
     */
    private void onCountdownError(RTCUserView userView, Throwable it) throws Exception {
        int position = userAdapter.indexOfAgoraId(userView.agoraId);
        if (position != -1) {
            RTCUserView user = userAdapter.getItem(position);
            user.connectStatus = 2;
            userAdapter.notifyItemChanged(position, 12);
            if (listener != null) listener.onSpeakerFailed(userAdapter.getItem(position));
        } else if (isSelf(userView.userId)) {
            currentSpeaker.connectStatus = 2;
            statusView.setText("连接失败");
            if (listener != null) listener.onSpeakerFailed(currentSpeaker);
        }
    }

    /**
     * The countdown ran out without the status leaving 1: the user is set to status 2, the failed
     * text is shown and the listener is notified.
     */
    private void onCountdownComplete(RTCUserView userView) throws Exception {
        int position = userAdapter.indexOfAgoraId(userView.agoraId);
        if (position != -1) {
            RTCUserView user = userAdapter.getItem(position);
            user.connectStatus = 2;
            userAdapter.notifyItemChanged(position);
            if (listener != null) listener.onSpeakerFailed(userAdapter.getItem(position));
        } else if (isSelf(userView.userId)) {
            currentSpeaker.connectStatus = 2;
            statusView.setText("连接失败");
            if (listener != null) listener.onSpeakerFailed(currentSpeaker);
        }
    }

    /**
     * Any earlier subscription for the same userId is disposed before the new one replaces it in
     * the map, so a repeated connecting update restarts the countdown instead of running two.
     */
    private void startCountdown(RTCUserView userView) {
        if (countdownTimers == null) countdownTimers = new HashMap<>();
        cancelCountdown(userView.userId);
        Disposable disposable = RxUtils.countDownTimer(30)
                .subscribe(
                        (Long it) -> onCountdownTick(userView, it),
                        (Throwable it) -> onCountdownError(userView, it),
                        () -> onCountdownComplete(userView));
        countdownTimers.put(userView.userId, disposable);
    }

    /**
     * With null, a present speaker is set offline (status 4) and loses its countdown, but stays in
     * currentSpeaker and keeps its avatar and name. Only when no speaker was ever set is the card
     * cleared to the default avatar. A non-null user replaces the speaker and shows the connecting
     * label only for status 1.
     */
    private void updateSpeaker(RTCUserView currentSpeaker) {
        if (currentSpeaker == null) {
            if (this.currentSpeaker != null) {
                this.currentSpeaker.connectStatus = 4;
                statusView.setVisibility(VISIBLE);
                statusView.setText("已离线");
                cancelCountdown(this.currentSpeaker.userId);
                if (countdownTimers != null) countdownTimers.remove(this.currentSpeaker.userId);
            } else {
                statusView.setVisibility(GONE);
                roleLabel.setText("");
                avatarView.setImageURI(UriUtil.getUriForResourceId(R.drawable.widget_default_avatar));
                nicknameView.setText("");
            }
        } else {
            this.currentSpeaker = currentSpeaker;
            if (currentSpeaker.connectStatus == 1) {
                statusView.setVisibility(VISIBLE);
                statusView.setText("连接中...");
            } else {
                statusView.setVisibility(GONE);
            }
            if (currentSpeaker.isHost()) {
                roleLabel.setText("主讲人/主持人");
            } else {
                roleLabel.setText("主讲人");
            }
            avatarView.setImageURI(currentSpeaker.avatar);
            nicknameView.setText(currentSpeaker.nickname);
        }
    }

    private void bindClicks() {
        muteButton.setOnClickListener(this::onMuteClick);
        quitButton.setOnClickListener(this::onQuitClick);
        exemptButton.setOnClickListener(this::onExemptClick);
        collapseArea.setOnClickListener(this::onCollapseClick);
    }

    /**
     * Nothing happens when no listener is set: the muted flag, icon and label change only together
     * with the listener call.
     */
    private void onMuteClick(View view) {
        if (listener != null) {
            muted = !muted;
            listener.onMuteChanged(muted);
            muteIcon.setSelected(muted);
            if (muted) {
                ToastUtils.showToast(getContext(), "自己已静音");
                muteLabel.setText("已开静音");
            } else {
                ToastUtils.showToast(getContext(), "已关闭静音");
                muteLabel.setText("自己静音");
            }
        }
    }

    private void onQuitClick(View view) {
        if (listener != null) listener.onQuit();
    }

    /**
     * Works like onMuteClick for the hands-free state, which starts out on.
     */
    private void onExemptClick(View view) {
        if (listener != null) {
            exempted = !exempted;
            listener.onExemptChanged(exempted);
            exemptIcon.setSelected(exempted);
            if (exempted) {
                ToastUtils.showToast(getContext(), "已开免提");
                exemptLabel.setText("已开免提");
            } else {
                ToastUtils.showToast(getContext(), "免提已关闭");
                exemptLabel.setText("打开免提");
            }
        }
    }

    private void onCollapseClick(View view) {
        toggle();
    }

    /**
     * The last position, which in host mode is the add-button placeholder, gets a fixed 30dp
     * trailing space instead of the computed gap.
     */
    private int getDividerSize(int dividerSize, int i, RecyclerView parent) {
        if (userRecycler.getAdapter() != null && userRecycler.getAdapter().getItemCount() - 1 == i)
            return PixelUtils.dp2px(30);
        return dividerSize;
    }

    /**
     * hostMode must be stored before reset runs, because reset decides from it whether to seed the
     * add-button placeholder. The message agent is accepted but not kept.
     */
    public void setup(String channelId, boolean hostMode, YJMessageAgent messageAgent) {
        this.hostMode = hostMode;
        this.channelId = channelId;

        if (hostMode) {
            tipText.setText("连麦后，点击头像可切换主讲人");
            mountLabel.setText("全部挂断");
        } else {
            tipText.setText("正式直播时，轮到您发言之前，建议保持静音");
            mountLabel.setText("挂断自己");
        }
        reset();
    }

    /**
     * Restores the defaults: collapsed, not muted, hands-free on. The list is replaced with an
     * empty one, or with a single add-button entry in host mode. Countdowns and the current
     * speaker are left as they are.
     */
    public void reset() {
        expanded = false;
        muted = false;
        muteIcon.setSelected(false);
        muteLabel.setText("自己静音");
        exempted = true;
        exemptIcon.setSelected(true);
        exemptLabel.setText("已开免提");

        List<RTCUserView> users = new ArrayList<>();
        if (hostMode) {
            RTCUserView btnData = new RTCUserView();
            btnData.isAddBtn = true;
            users.add(btnData);
        }

        if (userAdapter != null) userAdapter.setData(users);
    }

    /**
     * The visibility checks skip an animation when the hint is already in the wanted state.
     */
    public void setHintVisible(boolean visible, boolean animate) {
        if (visible) {
            if (hintView.getVisibility() != VISIBLE) {
                if (animate) AnimUtils.showViewWithAlpahAnim(hintView);
                else hintView.setVisibility(VISIBLE);
            }
        } else {
            if (hintView.getVisibility() == VISIBLE) {
                if (animate) AnimUtils.hideViewWithAlpahAnim(hintView);
                else hintView.setVisibility(GONE);
            }
        }
    }

    public void setSwitchTipVisible(boolean visible) {
        if (visible)
            switchTipBadge.setVisibility(VISIBLE);
        else
            switchTipBadge.setVisibility(GONE);
    }

    /**
     * Hiding does something only in host mode: the list is swapped for the join panel, and its
     * click listener is set again on each call, replacing the last one.
     */
    public void setHostPanelVisible(boolean visible) {
        if (visible) {
            joinPanel.setVisibility(GONE);
            userListLayout.setVisibility(VISIBLE);
            userRecycler.setVisibility(VISIBLE);
            listGroup.setVisibility(VISIBLE);
        } else {
            if (hostMode) {
                joinPanel.setVisibility(VISIBLE);
                userListLayout.setVisibility(GONE);
                userRecycler.setVisibility(GONE);
                listGroup.setVisibility(GONE);
                joinPanel.setOnClickListener(this::onJoinClick);
            }
        }
    }

    private void onJoinClick(View view) {
        if (listener != null) listener.onJoin();
    }

    /**
     * Shows the speaker-switch tip at most for the first listed user who is neither host nor
     * placeholder. If that row has no laid-out view holder, the loop stops without showing
     * anything. Errors are logged, not thrown.
     */
    public void showSwitchTips() {
        try {
            if (!shouldShowSwitchTip(channelId)) return;
            for (int i = 0; i < userAdapter.getItemCount(); i++) {
                RTCUserView user = userAdapter.getItem(i);
                if (!user.isHost() && !user.isAddBtn) {
                    BaseViewHolder holder = (BaseViewHolder) userRecycler.findViewHolderForLayoutPosition(i);
                    if (holder != null)
                        showTipAnchor(holder.getView(R.id.view_anchor));
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void showTipAnchor(View anchor) {
    }

    /**
     * Reads a per-channel flag built from channelId plus a fixed suffix; it defaults to true when
     * nothing is stored.
     */
    public boolean shouldShowSwitchTip(String channelId) {
        if (tipPrefs == null) tipPrefs = new KeyValRepository();
        return tipPrefs.getBoolean(channelId + "_Switch_Speaker_Tips", true);
    }

    /**
     * Slides the panel in or out along the Y axis over 250ms. If the view has not been laid out
     * yet its height is 0, so a height is estimated from the screen size.
     */
    public void toggle() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(250);
        int height = getHeight();
        // Fallback: screen height minus a 48dp bar minus a 16:9 area as wide as the screen. A
        // 1080x2340 screen at density 3 gives 2340 - 144 - 608 = 1588px.
        if (height == 0) height = ScreenUtils.getScreenHeight(context) - PixelUtils.dp2px(48) - Math.round(ScreenUtils.getScreenWidth(context) * 9 / 16f);
        // The flag flips before the animation, and the listener reads the field when it fires, so
        // a second toggle during the animation changes what the first one's callbacks do.
        expanded = !expanded;
        if (expanded) {
            // show panel
            animatorSet.playTogether(ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, height, 0));
        } else {
            // hide panel
            animatorSet.playTogether(ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, height));
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view becomes GONE only after the slide-out ends, and the listener hears
                // hidden = true.
                if (!expanded) {
                    setVisibility(GONE);
                    if (listener != null) listener.onPanelVisibilityChanged(true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The view must be visible before the slide-in starts, or nothing would be drawn;
                // the listener hears hidden = false.
                if (expanded) {
                    setVisibility(VISIBLE);
                    if (listener != null) listener.onPanelVisibilityChanged(false);
                } else {
                    setSwitchTipVisible(false);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Sends an update to one of four places: the speaker card (when it matches the current
     * speaker), the speaker slot (isSpeaker), a new list entry, or a status update for a listed
     * user. The host panel may then be shown again.
     */
    public void onUserUpdated(RTCUserView user) {
        if (userAdapter == null) return;
        if (isSelf(user.userId)) {
            updateSelfStatus(user);
        } else if (user.isSpeaker) {
            updateSpeaker(user);
            if (user.connectStatus == 1) startCountdown(user);
        } else if (!userAdapter.containsUser(user)) {
            // Keeps the list at four items by dropping the last one. In host mode that is the
            // add-button placeholder, since other users are placed before it.
            if (userAdapter.getItemCount() == 4) {
                userAdapter.removeItem(userAdapter.getItemCount() - 1);
            }

            // Hosts go to the front. In host mode other users go before the trailing placeholder
            // and the switch tip is tried 300ms later, once the new row can be laid out. Otherwise
            // they are appended.
            if (user.isHost()) userAdapter.addItem(0, user);
            else if (hostMode) {
                userAdapter.addItem(userAdapter.getItemCount() - 1, user);
                postDelayed(this::showSwitchTips, 300);
            } else
                userAdapter.addItem(user);

            if (user.connectStatus == 1) startCountdown(user);
        } else {
            int position = userAdapter.indexOfUserId(user.userId);
            if (position != -1) {
                RTCUserView foundUser = userAdapter.getItem(position);
                // An agoraId of 0 is filled from the update, so later countdown lookups by agoraId
                // can find this user.
                if (foundUser != null && foundUser.agoraId == 0)  foundUser.agoraId = user.agoraId;
                // An update to status 1 is ignored for a user already in status 3, so the entry
                // does not fall back to connecting.
                if (foundUser != null && foundUser.connectStatus == 3 && user.connectStatus == 1)
                    return;
                updateConnectStatus(user.userId, user.connectStatus);
            }
        }
        if (hostMode && !isSpeakerFull()) setHostPanelVisible(true);
    }

    /**
     * A user matching the current speaker is not removed but set offline through updateSpeaker. A
     * listed user is removed, and their countdown is stopped first if they were still connecting.
     */
    public void removeUser(String userId) {
        if (isSelf(userId)) {
            updateSpeaker(null);
        } else {
            int position = userAdapter.indexOfUserId(userId);
            if (position != -1) {
                RTCUserView user = userAdapter.getItem(position);
                if (user.connectStatus == 1) {
                    cancelCountdown(user.userId);
                    if (countdownTimers != null) countdownTimers.remove(user.userId);
                }
                userAdapter.removeItem(position);
            }
        }
        // In host mode, a full set of seats hides the list. Otherwise the placeholder is added
        // back when the speaker (counted as one) plus the audience takes fewer than four seats and
        // no placeholder is listed.
        if (hostMode) {
            if (isSpeakerFull()) setHostPanelVisible(false);
            else {
                int speakerCount = currentSpeaker == null ? 0 : 1;
                if (speakerCount + userAdapter.countAudience() < 4 && !userAdapter.hasAddButton())
                    userAdapter.addAddButton();
            }
        }
    }

    /**
     * Any status other than 1 stops and forgets the user's countdown, even when the user is not in
     * the list, such as the current speaker.
     */
    public void updateConnectStatus(String userId, int connectStatus) {
        int position = userAdapter.indexOfUserId(userId);
        if (connectStatus != 1) {
            cancelCountdown(userId);
            if (countdownTimers != null) countdownTimers.remove(userId);
        }
        if (position != -1) {
            RTCUserView foundUser = userAdapter.getItem(position);
            foundUser.connectStatus = connectStatus;
            userAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Collapses at once with no animation and no listener call; the next toggle will expand.
     */
    public void hide() {
        expanded = false;
        setVisibility(GONE);
        setSwitchTipVisible(false);
    }

    /**
     * Only disposes the subscription; the entry stays in the map, so callers that are done with a
     * user also remove it.
     */
    private void cancelCountdown(String userId) {
        if (countdownTimers != null && countdownTimers.get(userId) != null) {
            Disposable disposable = countdownTimers.get(userId);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Builds a new list of real users without the placeholder, with the current speaker (kept even
     * when offline) added last.
     */
    public List<RTCUserView> getRtcUsers() {
        List<RTCUserView> users = new ArrayList<>();
        if (userAdapter != null) {
            for (RTCUserView user : userAdapter.getData()) {
                if (!user.isAddBtn) users.add(user);
            }
        }
        if (currentSpeaker != null) {
            users.add(currentSpeaker);
        }
        return users;
    }

    public void setOnRtcPanelListener(RtcPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until a speaker is set. A status other than 1 hides the status label and stops
     * the countdown; status 1 leaves the card unchanged.
     */
    private void updateSelfStatus(RTCUserView user) {
        if (currentSpeaker == null) return;
        if (currentSpeaker.agoraId == 0) currentSpeaker.agoraId = user.agoraId;
        currentSpeaker.connectStatus = user.connectStatus;
        if (user.connectStatus != 1) {
            statusView.setVisibility(GONE);
            cancelCountdown(user.userId);
            if (countdownTimers != null) countdownTimers.remove(user.userId);
        }
    }

    public interface RtcPanelListener {
        void onJoin();
        void onQuit();
        /**
         * hidden is true after the slide-out ends and false when the slide-in starts.
         */
        void onPanelVisibilityChanged(boolean hidden);
        void onMuteChanged(boolean muted);
        void onExemptChanged(boolean exempted);
        /**
         * Called when a countdown completes or errors, with the list item or the current speaker,
         * which is already set to status 2.
         */
        void onSpeakerFailed(RTCUserView speaker);
    }
}
