/*
 * The header of the lecture live room: cover image, recent-user avatars, viewer count,
 * back/share/members buttons and a top reconnect banner. `reconnect()` clears `connected`, cancels
 * any earlier attempt and subscribes to `ChatManager`'s auto-retrying client open. Retry callbacks
 * are posted through the handler to update the banner text. On success the banner turns to the
 * reconnected colour and hides after 300 ms. On error it becomes tappable for a manual retry. The
 * viewer count is held locally, incremented by `addViewer`, and reported to the
 * `ViewCountListener` on each change.
 */
package la.xinghui.hailuo.ui.lecture.live_room.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.LeanClientEventListener;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.model.UserBasicView;
import la.xinghui.hailuo.ui.lecture.view.UserAvatarsView;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;

public class LectureHeaderView extends RelativeLayout {
    private SimpleDraweeView coverView;
    private UserAvatarsView avatarsView;
    private TextView viewCountText;
    private View membersButton;
    private RoundFrameLayout shareContainer;
    private RoundFrameLayout backContainer;
    private View statusBarSpace;
    private View topSpace;
    private View.OnClickListener backListener;
    private View.OnClickListener shareListener;
    private View reconnectBar;
    private TextView reconnectText;
    private ViewCountListener headerViewListener;
    /**
     * False from `reconnect()` until `onReconnected()`; retry countdown text is only shown while
     * it is false.
     */
    private volatile boolean connected = true;
    private View.OnClickListener membersListener;
    private WeakHandler handler;
    /**
     * Local viewer counter; `setRoomViewCount` overwrites it and `addViewer` adds one to it.
     */
    private int viewCount;
    /**
     * The single active reconnect subscription; `disposeReconnect` cancels it.
     */
    private Disposable connectDisposable;

    /**
     * Delegates with a default style of 0; the three-argument constructor does the inflation.
     */
    public LectureHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The retry listener does not touch views itself; it posts the updates through the handler.
     * That lets `removeCallbacksAndMessages(null)` cancel stale countdown text.
     */
    private Observable<Boolean> openClientWithRetry() {
        return ChatManager.getInstance().openClientWithAutoRetry(new LeanClientEventListener() {
            @Override
            public void onAttemptToRetry(int attemptCount, int delay) {
                getWeakHandler().post(()->showRetryCountdown(delay));
            }

            @Override
            public void onRetryError(int reason) {
                getWeakHandler().post(()->showRetryFailed());
            }
        }, 1000, 5000);
    }

    /**
     * Created lazily and reused, so every post and every clear in this view goes through the same
     * handler.
     */
    private WeakHandler getWeakHandler() {
        if (handler == null) {
            handler = new WeakHandler();
        }
        return handler;
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_lecture_header, this);
        // 课程封面
        coverView = (SimpleDraweeView) findViewById(R.id.image_cover);
        // 用户头像列表
        avatarsView = (UserAvatarsView) findViewById(R.id.avatars_view);
        //听课用户数
        viewCountText = (TextView) findViewById(R.id.text_view_count);
        //参与用户按钮
        membersButton = findViewById(R.id.button_members);
        //分享按钮
        shareContainer = (RoundFrameLayout) findViewById(R.id.button_share);
        //返回按钮图标
        ImageView backImage = (ImageView) findViewById(R.id.image_back);
        //返回按钮
        backContainer = (RoundFrameLayout) findViewById(R.id.button_back);
        //顶部状态栏
        statusBarSpace = findViewById(R.id.view_status_bar);
        //直播顶部视图
        topSpace = findViewById(R.id.view_top);
        //重新连接的顶部条
        reconnectBar = findViewById(R.id.layout_reconnect_bar);
        //重连显示的文本
        reconnectText = (TextView) findViewById(R.id.text_reconnect);
        // Must run after every `findViewById` above, because the listeners use those fields.
        bindClickListeners();

    }

    private void bindClickListeners() {
        backContainer.setOnClickListener((view) -> onBackClick(view));
        shareContainer.setOnClickListener((view) -> onShareClick(view));
        // Debounced, so quick repeated taps don't fire the members listener several times.
        membersButton.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (membersListener != null) {
                    membersListener.onClick(v);
                }
            }
        });
    }

    // 重连以后处理消息
    private void onReconnectResult(Boolean result) throws Exception {
        // A false result is ignored and the banner is left as it is. On success, pending countdown
        // posts are cleared first so a late one cannot overwrite the success text; the banner then
        // hides after 300 ms.
        if (result) {
            reconnectBar.setBackgroundColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.reconnected_color));
            reconnectText.setText("重新连接成功");
            disposeReconnect();
            getWeakHandler().removeCallbacksAndMessages(null);
            getWeakHandler().postDelayed(this::dismissReconnect, 300);
        }
    }

    /**
     * Clears pending countdown posts and installs a click listener, which makes the banner
     * clickable again for a manual retry.
     */
    private void onReconnectError(Throwable t) throws Exception {
        getWeakHandler().removeCallbacksAndMessages(null);
        reconnectText.setText("消息服务断开，点击重试");
        reconnectBar.setOnClickListener((view) -> onRetryClick(view));
    }

    private void onBackClick(View v) {
        if (backListener != null) {
            backListener.onClick(v);
        }
    }

    private void onShareClick(View v) {
        if (shareListener != null) {
            shareListener.onClick(v);
        }
    }

    /**
     * Disables the banner first so repeated taps don't start parallel attempts. A manual retry
     * skips re-showing the offline banner.
     */
    private void onRetryClick(View v) {
        reconnectBar.setClickable(false);
        reconnect(true);
    }

    private void addCurrentUser() {
        UserBasicView userView = new UserBasicView();
        userView.userId = AppHelper.getCurrentUserId();
        addViewer(userView);
    }

    private void hideReconnectBar() {
        if (reconnectBar != null && reconnectBar.getVisibility() == VISIBLE) {
            AnimUtils.hideTopViewWithAnim(reconnectBar);
        }
    }

    public void showOfflineError() {
        reconnectBar.setBackgroundColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.offline_error));
        reconnectText.setText("消息服务连接失败");
        AnimUtils.showTopViewWithAnim(reconnectBar);
        // Tapping does nothing until an error handler re-enables it.
        reconnectBar.setClickable(false);
    }

    public void setCoverImage(String imageUrl) {
        coverView.setImageURI(imageUrl);
    }

    /**
     * Adds one to the count, then adds the avatar. The members button appears once there are at
     * least 3 avatars and is never hidden here.
     */
    public void addViewer(UserBasicView userView) {
        setRoomViewCount(++viewCount);
        avatarsView.addUser(userView);
        if (avatarsView.getUsersCount() >= 3 && membersButton.getVisibility() != View.VISIBLE) {
            membersButton.setVisibility(View.VISIBLE);
        }
    }

    public void disposeReconnect() {
        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            connectDisposable.dispose();
            connectDisposable = null;
        }
    }

    /**
     * An automatic reconnect (`isManual` false) first shows the offline banner. Any earlier
     * attempt is cancelled, so only one subscription is active at a time.
     */
    public void reconnect(boolean isManual) {
        if (!isManual) {
            showOfflineError();
        }
        connected = false;
        disposeReconnect();
        connectDisposable = openClientWithRetry().compose(RxUtils.io_main()).subscribe(result -> onReconnectResult(result),
                t -> onReconnectError(t));
    }

    public int getViewCount() {
        return viewCount;
    }

    private void showRetryCountdown(int delay) {
        if (!connected) {
            // A delay of 0 means an attempt is starting now. Otherwise the delay is put into the
            // message; for example, 5 gives "消息服务断开，5秒后重新连接".
            if (delay == 0) {
                reconnectText.setText("正在尝试重新连接");
            } else {
                reconnectText.setText(String.format("消息服务断开，%d秒后重新连接", delay));
            }
        }
    }

    private void showRetryFailed() {
        if (reconnectText != null) {
            reconnectText.setText("重新连接失败");
        }
    }

    public void dismissReconnect() {
        if (reconnectBar != null) {
            if (reconnectBar.getVisibility() == VISIBLE) {
                AnimUtils.hideTopViewWithAnim(reconnectBar);
            }
        }
        disposeReconnect();
    }

    /**
     * Acts only when immersive on API 19 or later: the status-bar spacer becomes visible, and it
     * and the top spacer take the status bar's height. Passing false changes nothing and does not
     * undo an earlier call.
     */
    public void setImmersive(boolean isImmersive) {
        if (isImmersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = ScreenUtils.getStatusHeight(getContext());
            statusBarSpace.setVisibility(View.VISIBLE);
            statusBarSpace.getLayoutParams().height =
                statusHeight;
            topSpace.getLayoutParams().height = statusHeight;
        }
    }

    public void setOnBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void setOnEndLiveListener(View.OnClickListener stopLiveListener) {
    }

    public void setOnPauseLiveListener(View.OnClickListener pauseLiveListener) {

    }

    public void setOnHeaderViewListener(ViewCountListener listener) {
        this.headerViewListener = listener;
    }

    public void setOnMembersClickedListener(View.OnClickListener listener) {
        this.membersListener = listener;
    }

    public void setOnShareListener(View.OnClickListener listener) {
        this.shareListener = listener;
    }

    /**
     * The members button is shown for 3 or more users and is not hidden for fewer.
     */
    public void setRecentUsers(List<UserBasicView> users) {
        if (users != null && users.size() >= 3) {
            membersButton.setVisibility(VISIBLE);
        }
        avatarsView.setRecentUsers(users);
    }

    /**
     * Also resets the local counter, so `setRoomViewCount(41)` followed by `addViewer` shows the
     * formatted count 42.
     */
    public void setRoomViewCount(int viewCount) {
        this.viewCount = viewCount;
        String viewCountStr = UiUtils.formatCount(viewCount);
        viewCountText.setText(viewCountStr);
        if (headerViewListener != null) {
            headerViewListener.onViewCountChanged(viewCountStr);
        }
    }

    /**
     * Adds the current user 300 ms later, posted on this view.
     */
    public void addCurrentUserDelayed() {
        postDelayed(() -> addCurrentUser(), 300);
    }

    /**
     * Unlike `onReconnectResult`, this also sets `connected` back to true and makes the banner
     * unclickable. It then hides the banner 300 ms later, after clearing pending posts.
     */
    public void onReconnected() {
        connected = true;
        reconnectBar.setBackgroundColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.reconnected_color));
        reconnectText.setText("重新连接成功");
        reconnectBar.setClickable(false);
        disposeReconnect();
        getWeakHandler().removeCallbacksAndMessages(null);
        getWeakHandler().postDelayed(() -> hideReconnectBar(), 300);
    }

    public interface ViewCountListener {
        void onViewCountChanged(String viewCount);
    }

    /**
     * Does the inflation and view lookup; the two-argument constructor delegates here.
     */
    public LectureHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
