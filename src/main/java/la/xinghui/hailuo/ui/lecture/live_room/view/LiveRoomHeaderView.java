/*
 * A live-room header with back, close and share buttons, title and avatar, a viewer counter with
 * recent attendee avatars, a collapsible scrolling announcement, and a top bar that reports
 * chat-connection loss. connectChat drives reconnection: it marks the view disconnected and
 * subscribes to an auto-retrying client open composed with RxUtils.io_main(). Countdown and
 * failure callbacks are posted onto a lazily created WeakHandler before they touch views. Success
 * shows a confirmation and hides the bar after 300 ms, while an error makes the bar a manual retry
 * button. Clicks are forwarded to listeners the host supplies, and viewCount is kept locally and
 * pushed to the header listener as formatted text on every change.
 */
package la.xinghui.hailuo.ui.lecture.live_room.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.LeanClientEventListener;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserBasicView;
import la.xinghui.hailuo.ui.lecture.view.UserAvatarsView;
import la.xinghui.hailuo.ui.live.dialog.AnnouncementListDialog;
import la.xinghui.hailuo.ui.live.model.LiveModel;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.hailuo.videoplayer.widget.MarqueeTextView;

public class LiveRoomHeaderView extends RelativeLayout {

    private ImageView backButton;
    private SimpleDraweeView avatarImage;
    private TextView titleText;
    private TextView subtitleText;
    private UserAvatarsView avatarsView;
    private TextView viewCountText;

    private OnClickListener backListener, membersListener;
    /**
     * Subscription of the current connection attempt; it is disposed before a new attempt starts
     * and once a connection succeeds.
     */
    private Disposable retryDisposable;
    private LinearLayout offlineBar;
    private TextView reconnectText;
    private View bottomSpacer, statusBarSpacer;
    /**
     * Read by updateRetryCountdown so a countdown posted after onReconnectSuccess set this true
     * cannot overwrite the success text.
     */
    private volatile boolean connected = true;
    /**
     * Local viewer total; addViewer adds one to it, and setRoomViewCount replaces it outright.
     */
    private int viewCount;
    private RoundLinearLayout membersPanel, sharePanel;
    private RoundRelativeLayout announceLayout;
    private MarqueeTextView announcementText;
    private ImageView expandIcon, collapseIcon, closeButton;

    private OnHeaderViewListener headerListener;
    private AnnouncementListDialog announcementDialog;
    /**
     * Pending callbacks on this handler are cleared before each success hide is scheduled and on
     * error, so a stale countdown or hide from an earlier attempt does not run later.
     */
    private WeakHandler handler;


    /**
     * Stores nothing; share clicks reach the host through OnHeaderViewListener.onSharePanelClick
     * instead.
     */
    public void setOnShareListener(OnClickListener shareListener) {
    }

    public void setOnHeaderViewListener(OnHeaderViewListener listener) {
        this.headerListener = listener;
    }

    public interface OnHeaderViewListener {
        void onViewCountChanged(String viewerCount);

        void onCloseClick(View v);

        void onSharePanelClick(View v);
    }

    private void onCloseClick(View v) {
        if (headerListener != null) {
            headerListener.onCloseClick(v);
        }
    }

    private void onSharePanelClick(View v) {
        if (headerListener != null) {
            headerListener.onSharePanelClick(v);
        }
    }

    public LiveRoomHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * findViews must run before bindListeners, which attaches to the fields it fills.
     */
    private void initView(Context ctx, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_room_header_land, this);
        findViews();
        bindListeners();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        backButton.setOnClickListener(this::onBackClick);
        // Debounced so rapid taps on the members panel reach the host's listener only once.
        membersPanel.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (membersListener != null) {
                    membersListener.onClick(v);
                }
            }
        });
        // Touch delegates widen the small announcement icons' tap areas by 8 dp and 10 dp
        // respectively.
        ScreenUtils.setTouchDelegate(expandIcon, PixelUtils.dp2px(8));
        expandIcon.setOnClickListener(this::onExpandClick);
        ScreenUtils.setTouchDelegate(collapseIcon, PixelUtils.dp2px(10));
        collapseIcon.setOnClickListener(this::onCollapseClick);
        announcementText.setOnClickListener(this::onAnnouncementClick);
        announceLayout.setOnClickListener(this::onHintClick);

        closeButton.setOnClickListener(this::onCloseClick);
        sharePanel.setOnClickListener(this::onSharePanelClick);
    }

    private void findViews() {
        statusBarSpacer = findViewById(R.id.statusBarSpacer);
        RelativeLayout headerLayout = findViewById(R.id.headerLayout);
        backButton = findViewById(R.id.backBtn);
        sharePanel = findViewById(R.id.sharePanel);
        avatarImage = findViewById(R.id.lecture_avatar);
        titleText = findViewById(R.id.titleTv);
        subtitleText = findViewById(R.id.subTitleTv);
        membersPanel = findViewById(R.id.membersPanel);
        avatarsView = findViewById(R.id.attendAvatar);
        viewCountText = findViewById(R.id.viewerCountTv);
        offlineBar = findViewById(R.id.disconnectBar);
        bottomSpacer = findViewById(R.id.bottomSpacer);
        reconnectText = findViewById(R.id.reconnectText);
        announceLayout = findViewById(R.id.layout_announce);
        expandIcon = findViewById(R.id.iv_expand);
        announcementText = findViewById(R.id.tv_announce);
        collapseIcon = findViewById(R.id.iv_collapse);
        closeButton = findViewById(R.id.closeBtn);
        announceLayout = findViewById(R.id.layout_announce);
        expandIcon = findViewById(R.id.iv_expand);
        announcementText = findViewById(R.id.tv_announce);
        collapseIcon = findViewById(R.id.iv_collapse);
    }

    /**
     * Clears queued countdown callbacks, then sets a click listener, which also makes the bar
     * clickable, so tapping it starts a manual retry.
     */
    private void onConnectError(Throwable throwable) throws Exception {
        getWeakHandler().removeCallbacksAndMessages(null);
        reconnectText.setText("消息服务断开，点击重试");
        offlineBar.setOnClickListener(this::onOfflineBarClick);
    }

    /**
     * A false emission is ignored. On true, the bar turns the reconnected color, the subscription
     * is dropped, and the bar hides 300 ms later.
     */
    private void onReconnected(Boolean aBoolean) throws Exception {
        // 连接成功
        if (aBoolean) {
            offlineBar.setBackgroundColor(getResources().getColor(R.color.reconnected_color));
            reconnectText.setText("重新连接成功");
            disposeRetry();
            getWeakHandler().removeCallbacksAndMessages(null);
            getWeakHandler().postDelayed(this::hideOfflineBarAndDispose, 300);
        }
    }


    private void onBackClick(View v) {
        if (backListener != null) {
            backListener.onClick(v);
        }
    }

    /**
     * Clickability is turned off first so repeated taps cannot start parallel attempts; passing
     * true skips showOfflineError because the bar is already showing.
     */
    private void onOfflineBarClick(View view) {
        offlineBar.setClickable(false);
        connectChat(true);
    }

    private void onExpandClick(View view) {
        // Both icons pass false: setMarqueeExpanded then collapses if the collapse icon is visible
        // and expands if it is not, acting as a toggle.
        setMarqueeExpanded(false);
    }

    private void onCollapseClick(View view) {
        setMarqueeExpanded(false);
    }

    private void onAnnouncementClick(View view) {
        showAnnouncementDialog();
    }

    private void onHintClick(View view) {
        showAnnouncementDialog();
    }

    /**
     * Only userId is filled in before the user is counted and added to the avatar row.
     */
    private void addSelfAsViewer() {
        UserBasicView userBasicView = new UserBasicView();
        userBasicView.userId = AppHelper.getCurrentUserId();
        addViewer(userBasicView);
    }

    private void hideOfflineBar() {
        if (offlineBar != null && offlineBar.getVisibility() == VISIBLE) {
            AnimUtils.hideTopViewWithAnim(offlineBar);
        }
    }

    /**
     * Posted through the view's own message queue, 300 ms later.
     */
    public void addViewerDelayed() {
        postDelayed(this::addSelfAsViewer, 300);
    }

    /**
     * Showing binds the text with link handling and forces the expanded layout; hiding also closes
     * any open announcement dialog.
     */
    public void setAnnouncement(boolean show, String text) {
        if (show) {
            announceLayout.setVisibility(VISIBLE);
            DataBindingAdapters.bindLinkContent(announcementText, text);
            setMarqueeExpanded(true);
        } else {
            announceLayout.setVisibility(GONE);
            if (announcementDialog != null && announcementDialog.isShowing()) {
                announcementDialog.dismiss();
                announcementDialog = null;
            }
        }
    }

    /**
     * Setting connected first stops any still-queued countdown from replacing the success text;
     * the bar hides 300 ms later.
     */
    public void onReconnectSuccess() {
        connected = true;
        offlineBar.setBackgroundColor(getResources().getColor(R.color.reconnected_color));
        reconnectText.setText("重新连接成功");
        reconnectText.setClickable(false);
        disposeRetry();
        getWeakHandler().removeCallbacksAndMessages(null);
        getWeakHandler().postDelayed(this::hideOfflineBar, 300);
    }

    /**
     * The bar is left unclickable here; only a connection error wires it up for manual retry.
     */
    public void showOfflineError() {
        offlineBar.setBackgroundColor(getResources().getColor(R.color.offline_error));
        reconnectText.setText("消息服务连接失败");
        AnimUtils.showTopViewWithAnim(offlineBar);
        offlineBar.setClickable(false);
    }

    public void setAvatar(String avatar) {
        avatarImage.setImageURI(avatar);
    }

    public void setSubtitle(String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            subtitleText.setVisibility(GONE);
        } else {
            subtitleText.setVisibility(VISIBLE);
            subtitleText.setText(subtitle);
        }
    }

    public void setTitle(String titleText) {
        this.titleText.setText(titleText);
    }

    /**
     * Goes through setRoomViewCount so the header listener is told, e.g. 10 becomes 11. The avatar
     * row becomes visible once it holds three or more users.
     */
    public void addViewer(UserBasicView userBasicView) {
        setRoomViewCount(viewCount + 1);
        avatarsView.addUser(userBasicView);
        if (avatarsView.getUsersCount() >= 3 && avatarsView.getVisibility() != VISIBLE) {
            avatarsView.setVisibility(VISIBLE);
        }
    }

    public void disposeRetry() {
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
            retryDisposable = null;
        }
    }

    /**
     * With delayRetry false the error bar is shown first; a tap on the bar passes true because the
     * bar is already visible. Any previous attempt is disposed before subscribing again.
     */
    public void connectChat(boolean delayRetry) {
        if (!delayRetry) {
            showOfflineError();
        }
        connected = false;
        disposeRetry();
        retryDisposable = openClient().compose(RxUtils.io_main())
                .subscribe(this::onReconnected, this::onConnectError);
    }

    /**
     * Retry callbacks are posted onto the WeakHandler rather than touching views directly, since
     * the thread they arrive on is not established here.
     */
    private Observable<Boolean> openClient() {
        return ChatManager.getInstance().openClientWithAutoRetry(new LeanClientEventListener() {
            @Override
            public void onAttemptToRetry(int retryTimes, int seconds) {
                // 此方法是否在主线程执行的？？？？
                getWeakHandler().post(() -> updateRetryCountdown(seconds));
            }

            @Override
            public void onRetryError(int retryTimes) {
                getWeakHandler().post(() -> showRetryFailed());
            }

        }, 1000, 5000);
    }

    /**
     * Created on first use and reused afterwards.
     */
    private WeakHandler getWeakHandler() {
        if (handler == null) {
            handler = new WeakHandler();
        }
        return handler;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * Does nothing while the expand icon is hidden. If the collapse icon is showing and
     * displayShorter is false, it hides the text and shrinks the layout to 30 dp. In every other
     * case, it shows the text and stretches the layout to MATCH_PARENT.
     */
    public void setMarqueeExpanded(boolean displayShorter) {
        if (expandIcon.getVisibility() == VISIBLE) {
            if (collapseIcon.getVisibility() == VISIBLE && !displayShorter) {
                collapseIcon.setVisibility(GONE);
                announcementText.setVisibility(GONE);
                RoundRelativeLayout.MarginLayoutParams layoutParams = (MarginLayoutParams) announceLayout.getLayoutParams();
                layoutParams.width = PixelUtils.dp2px(30);
            } else {
                collapseIcon.setVisibility(VISIBLE);
                announcementText.setVisibility(VISIBLE);
                RoundRelativeLayout.MarginLayoutParams layoutParams = (MarginLayoutParams) announceLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    public void hideOfflineBarAndDispose() {
        if (offlineBar != null && offlineBar.getVisibility() == VISIBLE) {
            AnimUtils.hideTopViewWithAnim(offlineBar);
        }
        disposeRetry();
    }


    /**
     * Both spacers get the status bar's height; passing false changes nothing.
     */
    public void setImmersive(boolean immersive) {
        if (immersive) {
            int statusBarHeight = ScreenUtils.getStatusHeight(getContext());
            statusBarSpacer.setVisibility(VISIBLE);
            statusBarSpacer.getLayoutParams().height = statusBarHeight;
            bottomSpacer.getLayoutParams().height = statusBarHeight;
        }
    }

    public void setOnBackListener(OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void setOnMembersClickedListener(OnClickListener clickListener) {
        this.membersListener = clickListener;
    }

    /**
     * The members panel is made visible at three or more users but never hidden here.
     */
    public void setRecentUsers(List<UserBasicView> recentUsers) {
        if (recentUsers != null && recentUsers.size() >= 3) {
            membersPanel.setVisibility(VISIBLE);
        }
        avatarsView.setRecentUsers(recentUsers);
    }

    /**
     * The header listener receives the same UiUtils.formatCount text that is displayed.
     */
    public void setRoomViewCount(int viewCount) {
        this.viewCount = viewCount;
        String formatViewCount = UiUtils.formatCount(viewCount);
        viewCountText.setText(formatViewCount);
        if (headerListener != null) {
            headerListener.onViewCountChanged(formatViewCount);
        }
    }

    private void showRetryFailed() {
        if (reconnectText != null) {
            reconnectText.setText("重新连接失败");
        }
    }

    /**
     * Receives the seconds value from onAttemptToRetry: 0 shows that a reconnect is under way, and
     * any other value, e.g. 5, shows a countdown. Nothing changes once connected is true.
     */
    private void updateRetryCountdown(int retryTimes) {
        if (!connected) {
            if (retryTimes == 0) {
                reconnectText.setText("正在尝试重新连接");
            } else {
                reconnectText.setText(String.format("消息服务断开，%d秒后重新连接", retryTimes));
            }
        }
    }

    /**
     * Any open dialog is dismissed first so only one exists. The hosting context must be a
     * FragmentActivity, because it is cast to one to look up the lecture id.
     */
    private void showAnnouncementDialog() {
        if (announcementDialog != null && announcementDialog.isShowing()) {
            announcementDialog.dismiss();
            announcementDialog = null;
        }
        String lectureId = LiveModel.getLectureIdOf((FragmentActivity) getContext());
        announcementDialog = new AnnouncementListDialog(getContext(), lectureId);
        announcementDialog.show();
    }

}
