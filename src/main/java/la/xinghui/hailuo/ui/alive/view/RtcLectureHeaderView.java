/*
 * Header for an RTC live lecture. It shows the host avatar, the online count, a row of recent user
 * avatars, more and share buttons, and a banner for reconnecting the chat client. In host mode the
 * more button opens an action sheet to pause or end the live; otherwise it calls the back
 * listener. reconnect() drops any earlier attempt, clears reconnectFlag and subscribes to
 * ChatManager's auto-retry client open. Retry callbacks post banner text through a WeakHandler. On
 * success the banner hides after 300 ms, and on error the banner becomes a tap-to-retry button.
 */
package la.xinghui.hailuo.ui.alive.view;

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

import com.avoscloud.leanchatlib.R;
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

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.model.UserBasicView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.ui.alive.dialog.EndLiveDialog;
import la.xinghui.hailuo.ui.lecture.view.UserAvatarsView;
import la.xinghui.hailuo.ui.view.dialog.BookrActionSheetDialog;
import la.xinghui.hailuo.util.AppHelper;

public class RtcLectureHeaderView extends RelativeLayout {

    private View.OnClickListener backListener;
    private View.OnClickListener endLiveListener;
    private View.OnClickListener pauseListener;
    private View.OnClickListener shareListener;

    private View topBarSpacer;
    private View statusBarSpacer;
    private View recentUsersRow;
    private View reconnectBar;

    private TextView countText;
    private TextView reconnectText;

    private UserAvatarsView avatarsView;
    private RoundFrameLayout moreContainer;
    private RoundFrameLayout shareContainer;
    private SimpleDraweeView avatarImage;
    private ImageView moreIcon;

    /**
     * Created lazily by getWeakHandler; it queues retry texts and delayed hides so that they can
     * be removed all at once.
     */
    private WeakHandler weakHandler;
    /**
     * False while a reconnect is running; showRetryCountdown changes the text only while this is
     * false. It is volatile because retry callbacks may read it from outside the UI flow.
     */
    private volatile boolean reconnectFlag = true;
    /**
     * Subscription of the current reconnect attempt; disposeReconnect ends it so that only one
     * attempt runs at a time.
     */
    private Disposable connectChatDisposable;
    /**
     * Mirrors the number shown in countText; addUser increments it.
     */
    private int onlineCount;
    private boolean hostMode;

    public RtcLectureHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcLectureHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * The background colour and icon are applied whatever the flag's value; only hostMode changes
     * what a tap on the more button does.
     */
    public void setHost(final boolean host) {
        this.hostMode = host;
        moreContainer.setRv_backgroundColor(getResources().getColor(R.color.black_alpha_30));
        moreIcon.setImageResource(2131230912);
    }

    /**
     * After 300 ms adds the current user through addUser, which also raises the online count by
     * one.
     */
    public void scheduleSelfJoin() {
        postDelayed(this::addSelfUser, 300);
    }

    /**
     * Sets the flag first so queued countdown posts no longer change the text. It then clears
     * pending handler messages so an older retry or failure text cannot overwrite the success
     * message before the banner hides 300 ms later.
     */
    public void onReconnectSuccess() {
        reconnectFlag = true;
        reconnectBar.setBackgroundColor(getResources().getColor(R.color.reconnected_color));
        reconnectText.setText("重新连接成功");
        reconnectBar.setClickable(false);
        disposeReconnect();
        getWeakHandler().removeCallbacksAndMessages(null);
        getWeakHandler().postDelayed(this::hideReconnectBarWithAnim, 300);
    }

    /**
     * Shows the red banner without making it tappable; a retry tap becomes possible only after
     * onReconnectError.
     */
    public void showOfflineError() {
        reconnectBar.setBackgroundColor(getResources().getColor(R.color.offline_error));
        reconnectText.setText("消息服务连接失败");
        AnimUtils.showTopViewWithAnim(reconnectBar);
        reconnectBar.setClickable(false);
    }

    public void setAvatar(String imageUrl) {
        avatarImage.setImageURI(imageUrl);
    }

    public void setOnBackListener(final View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void setOnPauseLiveListener(View.OnClickListener pauseListener) {
        this.pauseListener = pauseListener;
    }

    public void setOnShareListener(View.OnClickListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setOnEndLiveListener(OnClickListener endLiveListener) {
        this.endLiveListener = endLiveListener;
    }

    /**
     * Pre-increments, so the count shown already includes this user. Only userId and nickname are
     * copied into the avatar row. The row is revealed once it holds three or more users and is
     * never hidden here.
     */
    public void addUser(RTCSimplyUserView user) {
        setRoomViewCount(++onlineCount);
        UserBasicView basicView = new UserBasicView();
        basicView.userId = user.userId;
        basicView.nickname = user.nickname;
        avatarsView.addUser(basicView);
        if (avatarsView.getUsersCount() >= 3 && recentUsersRow.getVisibility() != VISIBLE) {
            recentUsersRow.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears the field only when the subscription was still live.
     */
    public void disposeReconnect() {
        if (connectChatDisposable != null && !connectChatDisposable.isDisposed()) {
            connectChatDisposable.dispose();
            connectChatDisposable = null;
        }
    }

    /**
     * An automatic call (force == false) shows the offline banner first; a retry tap passes true
     * and keeps the current banner text. Any previous attempt is disposed before the new
     * subscription so two attempts never update the banner together.
     */
    public void reconnect(boolean force) {
        if (!force) {
            showOfflineError();
        }
        reconnectFlag = false;
        disposeReconnect();
        connectChatDisposable = openChatClient()
                .compose(RxUtils.io_main())
                .subscribe(this::onReconnected, this::onReconnectError);
    }

    /**
     * Hides the banner only if it is visible, and stops any running attempt in either case.
     */
    public void dismissReconnectBar() {
        if (reconnectBar != null && reconnectBar.getVisibility() == VISIBLE) {
            AnimUtils.hideTopViewWithAnim(reconnectBar);
        }
        disposeReconnect();
    }

    /**
     * Only acts when immersive is true on KitKat or later. Both spacers then take the status bar
     * height, and only topBarSpacer is made visible. Passing false changes nothing.
     */
    public void setImmersive(boolean immersive) {
        if (immersive && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int top = ScreenUtils.getStatusHeight(getContext());
            topBarSpacer.setVisibility(VISIBLE);
            topBarSpacer.getLayoutParams().height = top;
            statusBarSpacer.getLayoutParams().height = top;
        }
    }

    public void setRoomViewCount(int count) {
        onlineCount = count;
        countText.setText(String.valueOf(count));
    }

    /**
     * The positions of the items matter: onMenuItemSelected treats 0 as pause and 1 as end.
     */
    private void showMoreMenu() {
        List<BookrActionSheetDialog.ActionItem2> actionItems = new ArrayList<>();
        actionItems.add(new BookrActionSheetDialog.ActionItem2("暂停直播"));
        actionItems.add(new BookrActionSheetDialog.ActionItem2("结束直播"));
        final BookrActionSheetDialog actionSheetDialog = new BookrActionSheetDialog(getContext());
        actionSheetDialog.setItems(actionItems);
        if (!actionItems.isEmpty()) {
            actionSheetDialog.setOnItemClickListener((item, pos) -> onMenuItemSelected(actionSheetDialog, item, pos));
            actionSheetDialog.show();
        }
    }

    /**
     * Pause calls pauseListener with moreContainer as the clicked view, and end opens
     * EndLiveDialog, which receives endLiveListener. The sheet is dismissed for any position.
     */
    private void onMenuItemSelected(BookrActionSheetDialog actionSheetDialog, BookrActionSheetDialog.ActionItem2 item, int pos) {
        if (pos == 0) {
            if (pauseListener != null) {
                pauseListener.onClick(moreContainer);
            }
        } else if (pos == 1) {
            new EndLiveDialog(getContext(), endLiveListener).show();
        }
        actionSheetDialog.dismiss();
    }

    /**
     * The banner gets no click listener here; onReconnectError sets it when a retry becomes
     * possible.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(2131559219, this);
        avatarImage = findViewById(R.id.iv_avatar);
        avatarsView = findViewById(R.id.ll_top_avatars);
        countText = findViewById(R.id.tv_count);
        recentUsersRow = findViewById(R.id.ll_recent_users_container);
        shareContainer = findViewById(R.id.fl_header_share);
        moreIcon = findViewById(R.id.iv_header_more);
        moreContainer = findViewById(R.id.rfl_header_more);
        topBarSpacer = findViewById(R.id.v_top_bar_margin);
        statusBarSpacer = findViewById(R.id.v_status_bar);
        reconnectBar = findViewById(R.id.ll_reconnect_container);
        reconnectText = findViewById(R.id.tv_reconnect_info);
        bindClickListeners();
    }

    private void bindClickListeners() {
        moreContainer.setOnClickListener(this::onMoreClick);
        shareContainer.setOnClickListener(this::onShareClick);
    }

    /**
     * Hosts get the pause/end menu; others treat the button as back.
     */
    private void onMoreClick(View v) {
        if (hostMode) {
            showMoreMenu();
        } else {
            if (backListener != null) {
                backListener.onClick(v);
            }
        }
    }

    private void onShareClick(View v) {
        if (shareListener != null) {
            shareListener.onClick(v);
        }
    }


    /**
     * Stops further taps from starting more attempts; the next error sets a listener again, which
     * makes the banner tappable once more.
     */
    private void onRetryClick(View v) {
        reconnectBar.setClickable(false);
        reconnect(true);
    }

    private WeakHandler getWeakHandler() {
        if (weakHandler == null) {
            weakHandler = new WeakHandler();
        }
        return weakHandler;
    }

    /**
     * Retry callbacks do not touch the views directly; they post through the WeakHandler, so
     * removeCallbacksAndMessages(null) on success or error drops any text still queued.
     */
    private Observable<Boolean> openChatClient() {
        return
                ChatManager.getInstance().openClientWithAutoRetry(
                        new LeanClientEventListener() {
                            @Override
                            public void onAttemptToRetry(int attempt, int delay) {
                                getWeakHandler().post(() -> showRetryCountdown(delay));
                            }

                            @Override
                            public void onRetryError(int attempt) {
                                getWeakHandler().post(() -> showReconnectFailed());
                            }
                        },
                        1000,
                        5000
                );
    }

    /**
     * A false result is ignored. On true the banner shows success and hides after 300 ms;
     * reconnectFlag is left as it is here.
     */
    private void onReconnected(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            reconnectBar.setBackgroundColor(getResources().getColor(R.color.reconnected_color));
            reconnectText.setText("重新连接成功");
            disposeReconnect();
            getWeakHandler().removeCallbacksAndMessages(null);
            getWeakHandler().postDelayed(this::dismissReconnectBar, 300);
        }
    }

    private void addSelfUser() {
        RTCSimplyUserView self = new RTCSimplyUserView();
        self.userId = AppHelper.getCurrentUserId();
        // The avatar URL is built from userId, but addUser copies only userId and nickname, and
        // nickname stays unset.
        self.avatar = String.format(AppConstants.WebUrls.avatarUrl, self.userId);
        addUser(self);
    }

    /**
     * A null list becomes an empty list. The row is shown when there are three or more users and
     * is left as it is otherwise, for example with two users.
     */
    public void setRecentUsers(List<RTCSimplyUserView> users) {
        if (users != null && users.size() >= 3) {
            recentUsersRow.setVisibility(VISIBLE);
        }
        List<UserBasicView> userBasicViewList = new ArrayList<>();

        if (users != null) {
            for (RTCSimplyUserView usr : users) {
                UserBasicView userBasicView = new UserBasicView();
                userBasicView.userId = usr.userId;
                userBasicView.nickname = usr.nickname;
                userBasicViewList.add(userBasicView);
            }
        }
        avatarsView.setRecentUsers(userBasicViewList);
    }

    /**
     * Drops queued countdown texts and turns the banner into a retry button; setting a listener
     * also makes it clickable.
     */
    private void onReconnectError(Throwable throwable) throws Exception {
        getWeakHandler().removeCallbacksAndMessages(null);
        reconnectText.setText("消息服务断开，点击重试");
        reconnectBar.setOnClickListener(this::onRetryClick);
    }

    /**
     * Ignored once reconnectFlag is true. A delay of 0 shows the attempting text, and a delay of 3
     * shows the disconnected text with 3 filled in.
     */
    private void showRetryCountdown(int delay) {
        if (!reconnectFlag) {
            if (delay == 0) {
                reconnectText.setText("正在尝试重新连接");
            } else {
                reconnectText.setText(String.format("消息服务断开，%d秒后重新连接", delay));
            }
        }
    }

    private void showReconnectFailed() {
        if (reconnectText != null) {
            reconnectText.setText("重新连接失败");
        }
    }

    private void hideReconnectBarWithAnim() {
        if (reconnectBar != null && reconnectBar.getVisibility() == VISIBLE) {
            AnimUtils.hideTopViewWithAnim(reconnectBar);
        }
    }
}
