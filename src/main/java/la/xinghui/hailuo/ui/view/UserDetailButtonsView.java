/*
 * Shows the action and chat buttons on a user's detail screen and switches them among add-friend,
 * approve, request-sent and friend states. The caller calls setCompositeSub and
 * setShowUserCardListener, then setUserData, which picks the state through updateButtons. Each
 * show method resets visibility, texts and the click listeners on both actionLayout and
 * actionButton. Approve and add-friend clicks run a request off the main thread behind the shared
 * loading dialog, and on success move to the next state and post an EventBus event. The card
 * toggle keeps its state in isCardShown and reports changes through ShowCardListener.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.obleto.imageselector.view.LoadingDialog2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.AddFriendErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.event.NewFriendAddedEvent;
import la.xinghui.hailuo.entity.event.RequestSentEvent;
import la.xinghui.hailuo.entity.model.Recommendation;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.profile.UserCardStatusDisplayActivity;
import la.xinghui.hailuo.ui.view.dialog.AddFriendDialog;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.ui.view.dialog.NonFinancialTipsDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;

import okhttp3.ResponseBody;

public class UserDetailButtonsView extends FrameLayout {
  /**
   * Compared with the current user's id in setUserData, and a match makes every viewed profile
   * show the friend buttons.
   */
  private static final String[] excludedRoles = new String[]{
      "Secretary"
  };
  private LinearLayout chatLayout;
  private LinearLayout vipLayout;
  private LinearLayout nonVipLayout;
  private LinearLayout actionLayout;
  private RoundGroupButton chatButton;
  private RoundGroupButton actionButton;
  private UserProfile userProfile;
  /**
   * Whether the viewer's card is shown; only setShowCardEnabled flips it, and showFriendButtons
   * reads it to pick the status text.
   */
  private boolean isCardShown = false;
  protected LoadingDialog2 loadingDialog;
  private @NonNull Context context;
  private ShowCardListener showCardListener;
  private TextView statusText;
  private ImageButton cardIcon;
  /**
   * Set through setCompositeSub; the approve and add-friend requests are added to it with no null
   * check, so it must be set before those buttons are clicked.
   */
  private CompositeDisposable compositeDisposable;


  public UserDetailButtonsView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UserDetailButtonsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initViews(attrs);
  }

  /**
   * Does nothing when no dialog was ever created or the dialog is already hidden.
   */
  public void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }


  /**
   * Action layout click on the viewer's own profile: verified users toggle the card, and all other
   * users get the verification prompt.
   */
  private void onCardLeftClick(View v){
    boolean verified = AppHelper.isUserVerified(context);
    if(verified){
      setShowCardEnabled(isCardShown);
    }else {
      showVerifyPrompt();
    }
  }

  /**
   * Action button click on the own profile: verified users only ask the listener to show the card,
   * and isCardShown stays unchanged.
   */
  private void onCardRightClick(View v){
    boolean verified = AppHelper.isUserVerified(context);
    if(verified){
      showCardListener.onCardVisibilityChanged(true);
    }else {
      showVerifyPrompt();
    }
  }

  private void showVerifyPrompt(){
    // userProfile must be a UserSummary at runtime or this cast throws. A card status of Uploaded
    // gets a one-button tips dialog, and any other status opens CardGoToVerfiyDialog.
    if (((UserSummary)userProfile).cardStatus == UserAccount.CardStatus.Uploaded){
      final TipsDialog dialog = new TipsDialog(context);
      dialog.content(context.getString(R.string.chat_not_verified))
          .btnNum(1)
          .btnText(context.getString(R.string.got_it))
          .title(context.getResources().getString(R.string.card_tip))
         .btnTextSize(14f)
          .btnTextColor(Color.parseColor("#F8A700")).show();

      // The single button only closes the dialog.
      dialog.setOnBtnClickL(() -> dialog.dismiss());
    }else {
      new CardGoToVerfiyDialog(context,1).show();
    }
  }

  /**
   * Toggle for another user's profile; unlike onCardLeftClick it does not check verification.
   */
  private void onToggleClick(View v){
    setShowCardEnabled(isCardShown);
  }

  private void onShowCardClick(View v){
    showCardListener.onCardVisibilityChanged(true);
  }

  private void onPendingClick(View v){
    ToastUtils.showToast(context,"等待对方验证...");
  }

  private void initViews(AttributeSet attrs) {
    // Inflates into this FrameLayout itself, so the lookups below search the inflated children.
    LayoutInflater.from(getContext()).inflate(R.layout.view_user_detail_buttons, this);
    cardIcon = UiUtils.findView(this, R.id.iv_show_card);
    statusText = UiUtils.findView(this, R.id.tv_show_card_label);
    ImageButton changeIcon = UiUtils.findView(this, R.id.iv_change_card);
    TextView changeText = UiUtils.findView(this, R.id.tv_change_text);
    chatLayout = UiUtils.findView(this, R.id.layout_chat);
    vipLayout = UiUtils.findView(this, R.id.layout_vip);
    actionLayout = UiUtils.findView(this, R.id.layout_action);
    actionButton = UiUtils.findView(this, R.id.ib_action);
    chatButton = UiUtils.findView(this, R.id.ib_chat);
    actionButton = UiUtils.findView(this, R.id.ib_action);
    nonVipLayout = UiUtils.findView(this,R.id.layout_non_vip);
  }

  public void setUserData(UserProfile userData) {
    this.userProfile = userData;
    // Exactly one of the two layouts is visible, chosen by the profile's vip flag.
    if(userData.vip){
      vipLayout.setVisibility(VISIBLE);
      nonVipLayout.setVisibility(GONE);
    }else {
      vipLayout.setVisibility(GONE);
      nonVipLayout.setVisibility(VISIBLE);
    }
    String currentUserId = AppHelper.getCurrentUserId();
    // The current user's id, not a role, is looked up in excludedRoles.
    boolean isCurrentAdmin = Arrays.asList(excludedRoles).contains(currentUserId);
    updateButtons(userData, isCurrentAdmin);
  }

  private void updateButtons(UserProfile userData, boolean isExcluded) {
    // Order matters: the own profile and excluded viewers get friend buttons before the status is
    // read. A null status returns without touching the buttons, so they keep their previous state.
    if (AppHelper.isCurrentUser(context, userData.userId)) {
      showFriendButtons();
      return;
    }
    if (isExcluded) {
      showFriendButtons();
      return;
    }
    Recommendation.Status status = userData.status;
    if (status == null) {
      return;
    }
    switch (status) {
      // Any status not listed in this switch also leaves the buttons as they were.
      case None:
      case Recommend:
        showAddFriendButtons();
        break;
      case Pending:
        showApproveButtons();
        break;
      case Request:
        showRequestSentButtons();
        break;
      case Done:
        showFriendButtons();
        break;
    }
  }

  /**
   * 处理验证
   */
  private void showApproveButtons() {
    // Every show method sets this same group of views, so the states can follow one another in any
    // order without leftover visibility or alpha.
    actionLayout.setVisibility(VISIBLE);
    actionLayout.setAlpha(1.0f);
    actionButton.setVisibility(VISIBLE);
    actionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_share_btn));
    chatLayout.setVisibility(GONE);
    chatButton.setVisibility(GONE);
    actionButton.setButtonText(context.getString(R.string.approve));
    statusText.setText(context.getString(R.string.approve));

    // A new listener per call captures the user id and replaces whatever listener an earlier state
    // put on both views.
    ApproveFriendClickListener approveFriendListener = new ApproveFriendClickListener(userProfile.userId);
    actionLayout.setOnClickListener(approveFriendListener);
    actionButton.setGroupViewOnClickListener(approveFriendListener);
  }

  private class ApproveFriendClickListener implements OnClickListener {

    private String userId;

    public ApproveFriendClickListener(String userId) {
      this.userId = userId;
    }

    private void approveFriend(){
      // The request runs on an IO thread and its results arrive on the main thread, where the
      // dialog and views are touched; the Disposable goes into the shared composite so its owner
      // can cancel it.
      showLoading();
      compositeDisposable.add(RestClient.getInstance().getContactService().approveFriend(userId)
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .subscribe(body-> onApproveSuccess(body),
              throwable -> onApproveError(throwable)));
    }

    /**
     * The response body is not read; success only closes the loading dialog, announces the new
     * friend and switches to friend buttons.
     */
    private void onApproveSuccess(ResponseBody responseBodyResponse) throws Exception {
      dismissLoading();
      org.greenrobot.eventbus.EventBus.getDefault().post(new NewFriendAddedEvent(false));
      showFriendButtons();
    }

    /**
     * A failure only closes the loading dialog, and the approve buttons stay in place.
     */
    private void onApproveError(Throwable throwable) throws Exception {
      dismissLoading();
    }

    @Override
    public void onClick(View v) {
      // approveFriend runs only if runAfterApproveCheck invokes the callback.
      AppHelper.runAfterApproveCheck(context, ()->{
        approveFriend();
      });
    }
  }

  /**
   * 显示添加好友
   */
  private void showAddFriendButtons() {
    actionLayout.setVisibility(VISIBLE);
    actionLayout.setAlpha(1.0f);
    actionButton.setVisibility(View.VISIBLE);
    actionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_share_btn));
    chatLayout.setVisibility(GONE);
    chatButton.setVisibility(GONE);
    actionButton.setButtonText(context.getString(R.string.add_friend));
    statusText.setText(context.getString(R.string.add_friend));
    AddFriendClickListener addFriendListener = new AddFriendClickListener(userProfile.userId);
    actionLayout.setOnClickListener(addFriendListener);
    actionButton.setGroupViewOnClickListener(addFriendListener);
  }

  private class AddFriendClickListener implements OnClickListener {
    private String userId;

    public AddFriendClickListener(String userId) {
      this.userId = userId;
    }

    /**
     * Switches to the waiting state and posts RequestSentEvent with this listener's user id, then
     * closes the loading dialog and, if it is still open, the add-friend dialog.
     */
    private void onAddFriendSuccess(AddFriendDialog dialog, ResponseBody jsonTReturnNoData) throws Exception {
      showRequestSentButtons();
      org.greenrobot.eventbus.EventBus.getDefault().post(new RequestSentEvent(userId));
      dismissLoading();
      if(dialog.isShowing()){
        dialog.dismiss();
      }
    }

    private void sendFriendRequest(String addFriendMessage,AddFriendDialog dialog ) {
      showLoading();
      // The error handler subclasses AddFriendErrorAction and overrides onError to close both
      // dialogs; after a failure the add-friend buttons stay.
      io.reactivex.disposables.Disposable disposable= RestClient.getInstance().getContactService().addFriend(userId,
          addFriendMessage)
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .subscribe(response -> onAddFriendSuccess(dialog,response),new AddFriendErrorAction(context){

            @Override
            public void onError(Throwable e) {
              dismissLoading();
              if(dialog.isShowing()){
                dialog.dismiss();
              }
            }
          });
      compositeDisposable.add(disposable);
    }

    @Override
    public void onClick(View v) {
      // Verified financial users get AddFriendDialog, which calls sendFriendRequest with the typed
      // message and itself. Verified non-financial users see NonFinancialTipsDialog, and
      // unverified users get the verification tips.
      boolean verified = AppHelper.isUserVerified(context);
      if (verified) {
        if(AppHelper.isFinancialUser(context)){
          AddFriendDialog.show(context,userId,this::sendFriendRequest);
        }else {
          new NonFinancialTipsDialog(context).show();
        }
      } else {
        AppHelper.showVerifyTips(context,context.getResources().getString(R.string.add_friend));
      }
    }
  }

  /**
   * 显示好友状态下的按钮
   */
  private void showFriendButtons() {
    // Full alpha and the normal background are set again because the request-sent state dims the
    // action views and gives them the disabled background.
    actionLayout.setVisibility(VISIBLE);
    actionLayout.setAlpha(1.0f);
    actionButton.setVisibility(View.VISIBLE);
    actionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_share_btn));

    // On the own profile chat is hidden and both card clicks check verification first. On another
    // user's profile chat goes through ChatOrVerifyClickListener and the card clicks skip that
    // check.
    if (AppHelper.isCurrentUser(context, userProfile.userId)) {
      chatLayout.setVisibility(GONE);
      chatButton.setVisibility(GONE);
      // 显示名片/避免别人看
      actionLayout.setOnClickListener(this::onCardLeftClick);
      actionButton.setGroupViewOnClickListener(this::onCardRightClick);
    } else {
      chatLayout.setVisibility(VISIBLE);
      chatButton.setVisibility(VISIBLE);
      ChatOrVerifyClickListener chatOrVerifyListener = new ChatOrVerifyClickListener();
      chatLayout.setOnClickListener(chatOrVerifyListener);
      chatButton.setGroupViewOnClickListener(chatOrVerifyListener);
      // 显示名片/避免别人看
      actionLayout.setOnClickListener(this::onToggleClick);
      actionButton.setGroupViewOnClickListener(this::onShowCardClick);
    }
    actionButton.setButtonText(context.getString(R.string.show_card));

    // Only the status text follows isCardShown here; setShowCardEnabled is the only place that
    // updates the card icon.
    if(isCardShown) {
      statusText.setText(context.getString(R.string.avoid_card));
    }else {
      statusText.setText(context.getString(R.string.show_card));
    }
  }

  private class ChatOrVerifyClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // Reads the verification flag directly from the current user's preferences. Verified users
      // open the chat with this profile's id, and unverified users go to the card status screen.
      boolean verified = AppPreferences.ofCurrentUser(context).getBoolean("USER_IS_VERIFIED");
      if (verified) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(Constants.MEMBER_ID, userProfile.userId);
        context.startActivity(intent);
      } else {
        UserCardStatusDisplayActivity.launch(context);//进入验证界面
      }
    }
  }

  /**
   * displays approve progress
   */
  private void showRequestSentButtons() {
    actionLayout.setVisibility(VISIBLE);
    // Dimmed to a quarter alpha with the disabled background; clicks still arrive but only show a
    // waiting toast.
    actionLayout.setAlpha(0.25f);
    actionButton.setVisibility(VISIBLE);
    actionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_share_btn_disable));
    chatLayout.setVisibility(GONE);
    chatButton.setVisibility(GONE);
    actionButton.setButtonText(context.getString(R.string.approve_waiting));
    statusText.setText(context.getString(R.string.approve_waiting));
    View.OnClickListener onClickListener = this::onPendingClick;
    actionLayout.setOnClickListener(onClickListener);
    actionButton.setGroupViewOnClickListener(onClickListener);
  }

  public void showLoading() {
    showLoadingWithMessage("");
  }

  public void showLoadingWithMessage(String msg) {
    // One dialog is created lazily and reused; later calls only replace its message before showing
    // it again.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog2(context, msg);
    } else {
      loadingDialog.setMessage(msg);
    }
    loadingDialog.show();
  }

  /**
   * Must be called before any approve or add-friend click; this view never disposes the composite.
   */
  public void setCompositeSub(CompositeDisposable compositeDisposable) {
    this.compositeDisposable = compositeDisposable;
  }

  public void setShowUserCardListener(ShowCardListener showCardListener){
    this.showCardListener = showCardListener;
  }

  /**
   * 切换用户名片的显示状态。
   * @param isShow 当前是否正在显示
   */
  public void setShowCardEnabled(boolean isShow){
    // isShow is the state before the click, and the method flips it. When the card is hidden,
    // setShowCardEnabled(false) tells the listener true, sets the share icon and stores
    // isCardShown=true; the next click passes true and reverses all three. showCardListener must
    // be set first.
    if(isShow){
      showCardListener.onCardVisibilityChanged(false);
      cardIcon.setImageResource(R.drawable.icon_share_ban);
      statusText.setText(context.getString(R.string.show_card));
    }else {
      showCardListener.onCardVisibilityChanged(true);
      cardIcon.setImageResource(R.drawable.icon_share);
      statusText.setText(context.getString(R.string.avoid_card));
    }
    this.isCardShown =  !isShow;
  }

  /**
   * The owner implements this to show or hide the card. Both show-card handlers call it with true,
   * and the toggle calls it with either value.
   */
  public interface ShowCardListener{
    /**
     * 当前的卡片显示状态改变
     * @param visible 是否显示
     */
    void onCardVisibilityChanged(boolean visible);
  }
}
