/*
 * Fills the signed-in user's profile tab from locally stored data and sends its many entries to
 * other screens or web pages. onViewCreated creates the user repository; onActivityCreated sizes
 * the status-bar spacer, sets the unread badges, starts a network request and then calls onReload.
 * onReload reads the stored user record and hands it to updateUserInfo, which drives the
 * membership, card, status badge and organization views. After that first fill the fragment
 * listens on the default EventBus: most events call onReload again, while notification events may
 * refresh just one unread badge, and unread counts kept in per-user preferences are cleared when
 * their entry is opened.
 */
package la.xinghui.hailuo.ui.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.TipMessageCountChangeEvent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.model.NotificationData;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.RoundImageView;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.utils.StatusBarUtils;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.UserService;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.BeMembershipEvent;
import la.xinghui.hailuo.entity.event.CameraActivityCloseEvent;
import la.xinghui.hailuo.entity.event.GetNewProfileDataEvent;
import la.xinghui.hailuo.entity.event.UserAvatarUpdatedEvent;
import la.xinghui.hailuo.entity.event.UserPrivacyChangeEvent;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserPrivacyView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.card.UserCardActivity;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.ui.download.detail.DownloadActitivity;
import la.xinghui.hailuo.ui.profile.edit.UserProfileEditActivity;
import la.xinghui.hailuo.ui.profile.point.MyPointDetailActivity;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.dialog.CardGoToVerfiyDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.repository.repo.UserInfoRepository;
import la.xinghui.repository.entity.BookSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileFragment extends BaseFragment {

  @BindView(R.id.mycard)
  SettingItemView mycard;
  @BindView(R.id.naviagte_bar_background_view)
  View fakeNavBarView;
  @BindView(R.id.user_avatar_img)
  SimpleDraweeView imgUserAvatar;

  @BindView(R.id.tv_user_name)
  TextView tvUserName;

  @BindView(R.id.fl_edit_myprofile)
  SettingItemView editPersonInfo;
  /**
   * Recomputed on every updateUserInfo call and read later in that same call. It is true when the
   * user is not Verified and is either InComplete or has a Rejected card.
   */
  private boolean needVerify;
  @BindView(R.id.tv_user_org)
  TextView userOrg;
  @BindView(R.id.user_status)
  RoundLinearLayout llUserStatus;
  @BindView(R.id.tv_user_type)
  TextView tvUserStatus;
  @BindView(R.id.user_lecture_vip)
  RelativeLayout reLectureVip;
  @BindView(R.id.me_status_icon)
  ImageView meStatusIcon;
  @BindView(R.id.vip_identity_icon)
  ImageView vipIdentityIcon;
  @BindView(R.id.vip_mask_view) RoundImageView vipMaskView;

  @BindView(R.id.ct_forward_icon) TextView ctForwardIcon;

  @BindView(R.id.likeme) SettingItemView likeMe;
  @BindView(R.id.mynotice)SettingItemView myNotice;

  @BindView(R.id.point_activity)TextView pointActivityTv;

  @BindView(R.id.tv_point_unread)TextView unreadPointTv;
  @BindView(R.id.point_task)TextView myPointTaskTv;
  @BindView(R.id.my_point)View myPointView;

  /**
   * Created in onViewCreated, which Android runs before onActivityCreated, so it already exists
   * when the first onReload looks up the user record.
   */
  private UserInfoRepository userDao;

  /**
   * Called from onViewCreated, so the badge starts hidden until updateUserInfo decides how to show
   * it.
   */
  private void hideUserStatus() {
    llUserStatus.setVisibility(View.GONE);
  }

  private void onUploadedCardClick(View view) {
    UserCardStatusDisplayActivity.launch(activity);
  }

  private void onVerifiedCardClick(View view) {
    UserCardActivity.openUserCard(getActivity(), AppHelper.getCurrentUserId());
  }

  private void onMyCardClick(View view) {
    UserCardActivity.openUserCard(getActivity(), AppHelper.getCurrentUserId());
  }

  private void showVerifyCardDialog(View view) {
    new CardGoToVerfiyDialog(activity, 1).show();
  }

  private void onRejectedCardClick(View view) {
    UserCardStatusDisplayActivity.launch(activity);
  }

  private void onUserStatusClick(View view) {
    AppHelper.ensureCardVerified(activity);
  }

  /**
   * The site name of the stored record is formatted into the lecturer-enter URL template, so the
   * opened page depends on that user record.
   */
  private void openMembershipUrl(BookSource bookSource, View view) {
    SysUtils.sendUrlIntent(activity, String.format(AppConstants.WebUrls.lecturerEnterUrl, bookSource.getSiteName()));
  }

  private void onReVerifyClick(View view) {
    ReVerifiedCardActivity.openUpdateValidateHelp(activity);
  }

  private void onOrgEditClick(View view) {
    UserProfileEditActivity.start(activity);
  }

  private void onPointActivityClick(View view) {
    SysUtils.sendUrlIntent(activity,AppConstants.WebUrls.pointDetailUrl);
  }

  private void onPointDetailClick(View view){
    MyPointDetailActivity.start(activity);
  }

  /**
   * This only ever reveals the label; when hasPointActivity is false the view keeps whatever
   * visibility the layout gave it.
   */
  private void showPointActivity(UserService.GetMineResponse response) throws Exception {
      if (response.hasPointActivity){
        pointActivityTv.setVisibility(View.VISIBLE);
        pointActivityTv.setText(response.activityName);
      }
  }

  private void onVipClick(View view){
    AppHelper.openWebPage(activity);
  }


  /**
   * The request runs through RxUtils.io_main and its subscription is added to disposables. Errors
   * go to an ErrorAction built with false, and on success showPointActivity fills the label.
   */
  private void loadProfileActivityInfo(){
    disposables.add(RestClient.getInstance().getUserService().getProfileActivityInfo().compose(RxUtils.io_main())
        .subscribe(this::showPointActivity, new ErrorAction(activity, false)));
  }

  /**
   * Chooses the membership card background, icon, mask and deadline text from the membership level
   * and deadline held for the activity. For Golden and Diamond the deadline line is only filled
   * when the stored deadline is above zero; otherwise it stays empty. Normal always shows the
   * normal-status description and clears the mask background.
   */
  private void updateMembershipView() {
    UserSummary.Membership membership = AppHelper.getMembership(activity);
    long membershipDeadline = AppHelper.getMembershipDeadline(activity);
    String vipDeadline="";
    switch (membership) {
      case Normal:
        reLectureVip.setBackgroundResource(R.drawable.corners_gradient_50dp_stroke_silver_bg);
        vipIdentityIcon.setImageResource(R.drawable.ic_beta_version);
        vipMaskView.setBackgroundDrawable(null);
        vipDeadline = getString(R.string.membership_normal_status_desc);
        break;
      case Golden:
        reLectureVip.setBackgroundResource(R.drawable.my_golden_lecture_bg);
        vipIdentityIcon.setImageResource(R.drawable.ic_golden_membership);
        vipMaskView.setBackgroundResource(R.drawable.golden_lecture_membership_bg);
        if (membershipDeadline > 0){
          vipDeadline = getString(R.string.membership_deadline, DateUtils.getDate(membershipDeadline));
        }
        break;
      case Diamond:
        reLectureVip.setBackgroundResource(R.drawable.corners_gradient_50dp_stroke_silver_bg);
        vipIdentityIcon.setImageResource(R.drawable.ic_diamond_membership);
        vipMaskView.setBackgroundResource(R.drawable.diamond_lecture_membership_bg);
        if (membershipDeadline > 0) {
          vipDeadline = getString(R.string.membership_deadline, DateUtils.getDate(membershipDeadline));
        }
        break;
    }
    // Written after the switch, so a level that sets no deadline text clears any text left from an
    // earlier reload.
    ctForwardIcon.setText(vipDeadline);
    reLectureVip.setOnClickListener(this::onVipClick);
  }

  private void refreshProfile() {
    onReload();
  }

  /**
   * When the user is Verified the card status is ignored and the card opens the user's own card.
   * Otherwise the last card status picks the text, color and click target, e.g. Empty shows the
   * not-uploaded text and opens the verify dialog. A status not matched by the switch leaves the
   * forward text empty.
   */
  private void updateCardView(UserAccount.UserStatus userStatus, UserAccount.CardStatus lastCardStatus, BookSource bookSource) {
    String forwardText = "";
    if(userStatus == UserAccount.UserStatus.Verified) {
      forwardText = getResources().getString(R.string.profile_my_card_validated_chat);
      mycard.setForwardTextColor(getResources().getColor(R.color.Y3));
      mycard.setOnClickListener(this::onMyCardClick);
    }else {
      switch (lastCardStatus) {
        case Empty:
          forwardText = getResources().getString(R.string.profile_my_card_not_uplod);
          mycard.setForwardTextColor(getResources().getColor(R.color.Y9));
          mycard.setOnClickListener(this::showVerifyCardDialog);
          break;

        case Uploaded:
          forwardText = getResources().getString(R.string.profile_my_card_verifying);
          mycard.setForwardTextColor(getResources().getColor(R.color.Y3));
          mycard.setOnClickListener(this::onUploadedCardClick);
          break;

        case Verified:
          forwardText = getResources().getString(R.string.profile_my_card_validated_chat);
          mycard.setForwardTextColor(getResources().getColor(R.color.Y3));
          mycard.setOnClickListener(this::onVerifiedCardClick);
          break;

        case Rejected:
          forwardText = getResources().getString(R.string.profile_my_card_invalid);
          mycard.setForwardTextColor(getResources().getColor(R.color.Y3));
          mycard.setOnClickListener(this::onRejectedCardClick);
          break;
      }
    }

    mycard.setForwardText(forwardText);
  }

  /**
   * The membership view is refreshed before the null checks, so it updates even when no stored
   * record or privacy data exists; in that case everything else keeps its previous state.
   */
  private void updateUserInfo(BookSource bookSource) {

    updateMembershipView();
    UserPrivacyView userPrivacyView = AppPreferences.ofCurrentUser(activity).getUserPrivacy();
    if(null == bookSource || null == userPrivacyView) {
      return;
    }

    // An empty icon URL falls back to the default avatar URI; otherwise the avatar is loaded
    // through the QN image loader.
    if(TextUtils.isEmpty(bookSource.getIconUrl())) {
      imgUserAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
    }else {
      QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, imgUserAvatar).addUserAvatarUrl(bookSource.getIconUrl()).display();
    }

    UserAccount.UserStatus userStatus = AppPreferences.ofCurrentUser(activity).getUserStatus();
    UserAccount.CardStatus lastCardStatus = AppPreferences.ofCurrentUser(activity).getMyCardUploadStatus();

    if(userStatus == UserAccount.UserStatus.Verified) {
      needVerify = false;
    }else {
      needVerify = userStatus == UserAccount.UserStatus.InComplete || lastCardStatus == UserAccount.CardStatus.Rejected;
      llUserStatus.setVisibility(View.VISIBLE);
      tvUserStatus.setText(getString(R.string.membership_status_not_verified));
      llUserStatus.setOnClickListener(this::onUserStatusClick);
      tvUserStatus.setTextColor(getResources().getColor(R.color.Y18));
      meStatusIcon.setVisibility(View.GONE);
      llUserStatus.setPadding(PixelUtils.dp2px(2), PixelUtils.dp2px(3), PixelUtils.dp2px(2), PixelUtils.dp2px(3));
      llUserStatus.setGradientBgColor(Color.parseColor("#E0E0E0"), Color.parseColor("#D1D1D1"));
    }

    // updateCardView must run before the needVerify block, because that block overwrites the card
    // text and color for InComplete users.
    updateOrgView(bookSource, userPrivacyView);
    updateCardView(userStatus, lastCardStatus, bookSource);

    if(needVerify) {
      mycard.setVisibility(View.VISIBLE);
      // For InComplete users the complete-profile prompt replaces the text updateCardView just
      // set. A Rejected card keeps the rejected text.
      if(userStatus == UserAccount.UserStatus.InComplete) {
        mycard.setForwardText(getString(R.string.v2_profile_verify_complete_profile));
        mycard.setForwardTextColor(getResources().getColor(R.color.Y9));
      }
    }else{
      mycard.setVisibility(View.VISIBLE);
      // The user type name comes from AppHelper and is only used by the Verified branch below,
      // where its value picks the badge style.
      String userTypeName = AppHelper.getUserTypeName(activity);
      llUserStatus.setVisibility(View.VISIBLE);
      // Only Verified users are restyled in this branch; a non-Verified user whose card is not
      // Rejected keeps the not-verified badge set above.
      if(userStatus == UserAccount.UserStatus.Verified) {
        // With exploring enabled the badge shows the re-verify text with the discovery icon, and
        // tapping it opens the membership page for this record's site.
        if(bookSource.getExploreEnabled()) {
          tvUserStatus.setText(getString(R.string.reverify_status));
          tvUserStatus.setTextColor(Color.parseColor("#FFE4AD"));
          meStatusIcon.setVisibility(View.VISIBLE);
          meStatusIcon.setImageResource(R.drawable.ic_me_discovery_enabled);
          llUserStatus.setGradientBgColor(Color.parseColor("#4D4D4D"), Color.parseColor("#111111"));
          llUserStatus.setPadding(PixelUtils.dp2px(3), PixelUtils.dp2px(3), PixelUtils.dp2px(7), PixelUtils.dp2px(3));
          llUserStatus.setOnClickListener(view -> openMembershipUrl(bookSource, view));
        }else{
          if (TextUtils.isEmpty(userTypeName)){
            llUserStatus.setVisibility(View.GONE);
            // Only the badge is hidden here; the rest of the header still refreshes below.
          } else {
          llUserStatus.setVisibility(View.VISIBLE);
          meStatusIcon.setVisibility(View.GONE);
          // The type name is compared with the waiting-review string resource: a match gets white
          // text and its own gradient, any other name gets a different gradient, wider padding and
          // a darker text color. Both open the re-verify help when tapped.
          if(getResources().getString(R.string.waiting_review).equals(userTypeName)) {
            tvUserStatus.setTextColor(Color.WHITE);
            llUserStatus.setGradientBgColor(Color.parseColor("#C5C8D6"), Color.parseColor("#858BA6"));
            llUserStatus.setPadding(PixelUtils.dp2px(2), PixelUtils.dp2px(3), PixelUtils.dp2px(2), PixelUtils.dp2px(3));
          }else{
            llUserStatus.setGradientBgColor(Color.parseColor("#FEE7B8"), Color.parseColor("#FFCF70"));
            llUserStatus.setPadding(PixelUtils.dp2px(6), PixelUtils.dp2px(3), PixelUtils.dp2px(6), PixelUtils.dp2px(3));
            tvUserStatus.setTextColor(Color.parseColor("#B37700"));
          }
          tvUserStatus.setText(userTypeName);
          llUserStatus.setOnClickListener(view -> onReVerifyClick(view));
          }
        }
      }
    }

    // The edit entry shows the complete-profile prompt only while the stored preferences say the
    // profile is incomplete.
    if(AppPreferences.ofCurrentUser(activity).isMyInfoComplete()) {
      editPersonInfo.setForwardText("");
    }else{
      editPersonInfo.setForwardText(getString(R.string.to_complete_profile));
    }

    // Text size shrinks as the nickname gets longer: up to 4 chars gives 28, then 5 gives 24, 6
    // gives 20, 7 gives 18, 8 gives 16, and 9 or more gives 14. A null nickname leaves the name
    // view unchanged.
    String nickname = userPrivacyView.nickname;
    if (nickname != null) {
      if (nickname.length() <= 4) {
        tvUserName.setTextSize(28);
      } else if (userPrivacyView.nickname.length() == 5) {
        tvUserName.setTextSize(24);
      } else if (userPrivacyView.nickname.length() == 6) {
        tvUserName.setTextSize(20);
      } else if (userPrivacyView.nickname.length() == 7) {
        tvUserName.setTextSize(18);
      } else if (userPrivacyView.nickname.length() == 8) {
        tvUserName.setTextSize(16);
      } else {
        tvUserName.setTextSize(14);
      }
      tvUserName.setText(userPrivacyView.nickname);
    }
  }

  /**
   * Clickability is reset first, so across reloads only the self-introduction branch leaves the
   * org text tappable.
   */
  private void updateOrgView(BookSource bookSource, UserPrivacyView userPrivacyView) {
    userOrg.setClickable(false);
    // When the org is shown, the privacy org value is joined with the group, with the record's
    // encoding as fallback; with neither present the text is empty and the view is hidden below.
    if(userPrivacyView.showOrg) {
      userOrg.setTextSize(12f);
      userOrg.setTextColor(getResources().getColor(R.color.Y10));
      userOrg.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
      if(null != userPrivacyView.org) {
        userOrg.setText(AppHelper.joinNullableWithSpace(userPrivacyView.org.value, bookSource.getGroup()));
      } else if (null != bookSource.getEncoding()) {
        userOrg.setText(AppHelper.joinNullableWithSpace(bookSource.getEncoding(), bookSource.getGroup()));
      } else {
        userOrg.setText("");
      }
    }else {
      // With the org hidden and no org type, an edit prompt with an edit icon is shown that opens
      // the profile editor; with an org type, just the type is shown in the normal style.
      if(null == userPrivacyView.orgType) {
        userOrg.setTextColor(getResources().getColor(R.color.Y9));
        userOrg.setTextSize(13f);
        userOrg.setText(R.string.organization_self_introduction);
        userOrg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_user_profile_edite, 0);
        userOrg.setClickable(true);
        userOrg.setOnClickListener(view -> onOrgEditClick(view));
      }else {
        userOrg.setTextSize(12f);
        userOrg.setTextColor(getResources().getColor(R.color.Y10));
        userOrg.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        userOrg.setText(userPrivacyView.orgType);
      }
    }
    // Visibility follows the resulting text, so every branch that produces an empty string hides
    // the view.
    if(TextUtils.isEmpty(userOrg.getText())) {
      userOrg.setVisibility(View.GONE);
    }else{
      userOrg.setVisibility(View.VISIBLE);
    }
  }

  @OnClick(R.id.iv_setting) public void goToMySettings(View v) {
    ProfileSettingActivity.start(getActivity());
  }


  @OnClick(R.id.fl_edit_myprofile) public void editMyProfile(View v) {
    UserProfileEditActivity.start(activity);
  }

  /**
   * Opens a chat room whose member id is the fixed "Secretary" value.
   */
  @OnClick(R.id.contact_secretary) public void contactSectary(View v) {
    Intent intent = new Intent(activity, ChatRoomActivity.class);
    intent.putExtra(Constants.MEMBER_ID, "Secretary");
    activity.startActivity(intent);
  }

  @OnClick(R.id.tv_host_lectures) public void goMyHostLectures(View v) {
    SysUtils.sendUrlIntent(activity, AppConstants.WebUrls.lectureMineUrl);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    StatusBarUtils.setLightMode(activity, true);
    // The spacer view is given the status bar's height, so the content starts below the status bar
    // while light mode is on.
    int statusHeight = ScreenUtils.getStatusHeight(activity);
    fakeNavBarView.setVisibility(View.VISIBLE);
    fakeNavBarView.getLayoutParams().height = statusHeight;
    setupViews();
    onReload();
    // Registration happens after setupViews and the first reload, so events only arrive once the
    // views have been filled once. It is paired with the unregister in onDestroyView.
    EventBus.getDefault().register(this);
  }

  /**
   * The layout is inflated without attaching to the container, and the ButterKnife binding is kept
   * in unbinder.
   */
  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_me, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Unregistering before the view is destroyed stops event handlers from touching unbound views.
   */
  @Override public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  /**
   * Loads the new avatar URL straight from the event, without rereading the stored record.
   */
  @Subscribe public void onEvent(UserAvatarUpdatedEvent event) {
    QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, imgUserAvatar).addUserAvatarUrl(event.avatarUrl).display();
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The light status-bar mode is applied again each time the fragment is shown after being
    // hidden.
    if(!hidden) {
      StatusBarUtils.setLightMode(activity, true);
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  @OnClick(R.id.download_manager)
  public void onViewClicked() {
    DownloadActitivity.start(activity);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    hideUserStatus();
    userDao = new UserInfoRepository();
  }

  @Override protected String getPageName() {
    return "setting";
  }

  /**
   * Every refresh path ends here; it reads the current user's stored record by id, and a missing
   * record makes updateUserInfo stop after the membership view.
   */
  @Override protected void onReload() {
    updateUserInfo(userDao.selectByPrimaryKey(AppHelper.getCurrentUserId()));
  }

  @OnClick(R.id.tv_coporation_business) public void viewCoporationBusiness(View v) {
    SysUtils.sendUrlIntent(activity, AppConstants.WebUrls.articleUrl);
  }

  @OnClick(R.id.select_resume) public void goToMyResume(View v) {
    SysUtils.sendUrlIntent(activity, AppConstants.WebUrls.resumeChooseUrl);
  }

  @OnClick(R.id.order_history) public void viewOrderHistory(View v) {
    // The current user id is formatted into the payment record URL template.
    SysUtils.sendUrlIntent(activity, String.format(AppConstants.WebUrls.wxpayRecordUrl, AppHelper.getCurrentUserId()));
  }

  @OnClick(R.id.coupon)
  public void goToMyCouponView(View v) {
    SysUtils.sendUrlIntent(activity, AppConstants.WebUrls.mineCouponUrl);
  }

  @OnClick(R.id.redeemcode)
  public void goRedeemcodeView() {
    SysUtils.sendUrlIntent(activity, AppConstants.WebUrls.mineRedeemUrl);
  }

  @OnClick(R.id.likeme) public void goToLikeMe(View v) {
    openLikeUsers();
  }

  /**
   * The badge is cleared and the stored count is sent as a Minus event before the key is removed,
   * so the tab total drops by the same amount. For example, 3 unread notices send Minus 3 and then
   * delete the key.
   */
  @OnClick(R.id.mynotice)
  public void goToMyNotice(View v) {
    myNotice.setBadgeCount(0, false);
    int noticeCount = AppPreferences.ofCurrentUser(activity).getInt("UNREAD_PROFILE_NOTICE", 0);
    MessageHelper.sendUnReadTipMessageCountEvent(TipMessageCountChangeEvent.TipType.PROFILE_TAB_SETTING, TipMessageCountChangeEvent.Oper.Minus, noticeCount);
    SysUtils.sendUrlIntent(activity, AppConstants.WebUrls.mineNoticeUrl);
    AppPreferences.ofCurrentUser(activity).remove("UNREAD_PROFILE_NOTICE");
  }

  @OnClick(R.id.profile_info) public void goToMyProfile(View v){
    // The user id here comes from AppPreferences.createDefault, not from AppHelper as in the other
    // entries.
    ContactDetailActivity.start(getActivity(), AppPreferences.createDefault(getActivity()).getUserId());
  }

  /**
   * Same order as goToMyNotice: read the stored like count, send it as a Minus event, open the
   * like list for the current user id, then store 0 instead of removing the key.
   */
  private void openLikeUsers() {
    likeMe.setBadgeCount(0, false);
    int likeCount = AppPreferences.ofCurrentUser(activity).getInt("UNREAD_PROFILE_USER_LIKE", 0);
    MessageHelper.sendUnReadTipMessageCountEvent(TipMessageCountChangeEvent.TipType.PROFILE_TAB_SETTING, TipMessageCountChangeEvent.Oper.Minus, likeCount);
    SysUtils.sendUrlIntent(activity, String.format("demoapp://app.example/likeUsers?userId=%s", AppHelper.getCurrentUserId()));
    AppPreferences.ofCurrentUser(activity).putInt("UNREAD_PROFILE_USER_LIKE", 0);
  }

  /**
   * Starts the point-activity request and sets both unread badges from per-user preferences; the
   * like badge is passed true and the notice badge false. The point dot is given 0, and the two
   * point entries get their click handlers.
   */
  private void setupViews() {
    loadProfileActivityInfo();
    int likeCount = AppPreferences.ofCurrentUser(activity).getInt("UNREAD_PROFILE_USER_LIKE", 0);
    likeMe.setBadgeCount(likeCount, true);
    int noticeCount = AppPreferences.ofCurrentUser(activity).getInt("UNREAD_PROFILE_NOTICE", 0);
    myNotice.setBadgeCount(noticeCount, false);
    UiUtils.updateDotVisibility(unreadPointTv, 0);
    myPointView.setOnClickListener(this::onPointActivityClick);
    myPointTaskTv.setOnClickListener(this::onPointDetailClick);
  }

  @Subscribe public void onEvent(CameraActivityCloseEvent event) {
    onReload();
  }

  @Subscribe public void onEvent(GetNewProfileDataEvent event) {
    onReload();
  }

  @Subscribe public void onEvent(UserPrivacyChangeEvent event) {
    onReload();
  }

  @Subscribe public void onEvent(BeMembershipEvent event) {
    onReload();
  }

  @Subscribe public void onEvent(UserProfileUpdatedEvent event) {
    onReload();
  }

  /**
   * Interactive notices and likes only reread their stored count into the badge, a user status
   * change reloads the whole profile, and any other type is ignored.
   */
  @Subscribe public void onEvent(NotificationData notification) {
    int likeCount;
    switch(notification.type) {
      case NotificationData.TYPE_InteractiveNotice:
        int noticeCount = AppPreferences.ofCurrentUser(activity).getInt("UNREAD_PROFILE_NOTICE", 0);
        myNotice.setBadgeCount(noticeCount, false);
        break;
      case NotificationData.TYPE_UserStatus:
        refreshProfile();
        break;
      case NotificationData.TYPE_UserLike:
        likeCount = AppPreferences.ofCurrentUser(activity).getInt("UNREAD_PROFILE_USER_LIKE", 0);
        likeMe.setBadgeCount(likeCount, true);
        break;
    }
  }

}
