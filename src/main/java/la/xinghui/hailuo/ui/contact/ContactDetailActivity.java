/*
 * Shows a user's profile screen, which may be the viewer's own. onCreate binds views and reads the
 * user id from an intent extra or a query parameter. initData then decides whether the profile is
 * the viewer's own and requests details through the profile model. On success, bindUserDetail
 * passes the response to section binders that show or hide each block, and picks a VIP or non-VIP
 * header layout inflated from view stubs. bindProfileViews stores header widgets in fields that
 * bindNameAndOrg, click handlers and the card toggle read later, so it must run first. Scroll
 * callbacks fade the header in, and EventBus events trigger reloads.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.avoscloud.leanchatlib.view.TopCenterScaleType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.ui.PictureBrowseActivity;
import com.obleto.imageselector.ui.PictureBrowseLauncher;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.helper.FriendConverter;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.UserProfileModel;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.event.GetNewProfileDataEvent;
import la.xinghui.hailuo.entity.event.UserPrivacyChangeEvent;
import la.xinghui.hailuo.entity.event.UserProfileUpdatedEvent;
import la.xinghui.hailuo.entity.model.EducationExperience;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.entity.model.UserPrivacyView;
import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.WorkExperience;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;
import la.xinghui.hailuo.entity.ui.team.TeamSummaryView;
import la.xinghui.hailuo.entity.ui.user.StoreView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.SimpleHelperAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.card.UserCardActivity;
import la.xinghui.hailuo.ui.main.OrgDetailActivity;
import la.xinghui.hailuo.ui.profile.edit.UserProfileEditActivity;
import la.xinghui.hailuo.ui.view.ExpandableTextView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.UserCardView;
import la.xinghui.hailuo.ui.view.UserDetailButtonsView;
import la.xinghui.hailuo.ui.view.UserIdentityView;
import la.xinghui.hailuo.ui.view.WrapContentListView;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.ui.view.flowlayout.FlowLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagAdapter;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ColorBlendUtils;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollView;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollViewCallbacks;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.hailuo.ui.view.relationship.CircleItemLayout;
import la.xinghui.hailuo.ui.view.viewgroup.AdapterBinder;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The class passes itself as the scroll view's callbacks in initData, so onScrollChanged drives
 * the header's colour, title and icons as the page scrolls.
 */
public class ContactDetailActivity extends BaseActivity implements ObservableScrollViewCallbacks {
  @BindView(R.id.header_layout)
  HeaderLayout headerLayout;
  @BindView(R.id.scroll_view)
  ObservableScrollView scrollView;
  /**
   * Only the stubs matching the profile's VIP flag are inflated, each at most once. Their roots
   * are cached in vipView, vipBigImgView and nonVipView and reused when the profile reloads.
   */
  @BindView(R.id.user_detail_vip_stub)
  ViewStub userDetailVipStub;
  @BindView(R.id.user_detail_big_stub)
  ViewStub userDetailVipBigImgStub;
  @BindView(R.id.user_detail_non_vip_stub)
  ViewStub userDetailNonVipStub;
  @BindView(R.id.summary_label)
  TextView summaryLabel;
  @BindView(R.id.lectures_label)
  TextView lecturesLabel;
  @BindView(R.id.rl_lectures)
  RelativeLayout llLectures;
  @BindView(R.id.ll_user_summary)
  LinearLayout llUserSummary;
  @BindView(R.id.lectures_list)
  RecyclerView lecturesListView;
  @BindView(R.id.team_tags_layout)
  TagFlowLayout teamTagsLayout;
  @BindView(R.id.team_tags_label)
  TextView teamTagsLabel;
  @BindView(R.id.rl_cloud_store)
  RelativeLayout llCloudStore;
  @BindView(R.id.cloud_store_ll)
  LinearLayoutCompat cloudStoreLl;
  @BindView(R.id.ll_team)
  LinearLayout llTeam;
  @BindView(R.id.location_txt)
  TextView locationTxt;
  @BindView(R.id.home_location_lable)
  TextView homeLocationLabel;
  @BindView(R.id.home_location_txt)
  TextView homeLocationTxt;
  @BindView(R.id.ll_like_me)
  LinearLayout llLikeMe;
  @BindView(R.id.ll_location)
  RelativeLayout llLocation;
  @BindView(R.id.ll_home_location)
  RelativeLayout llHomeLocation;
  @BindView(R.id.all_like_me)
  TextView allLikeMe;
  @BindView(R.id.like_img)
  ImageView likeBtn;
  @BindView(R.id.like_img_1)
  SimpleDraweeView likeUserAvatar1;
  @BindView(R.id.like_img_2)
  SimpleDraweeView likeUserAvatar2;
  @BindView(R.id.like_img_3)
  SimpleDraweeView likeUserAvatar3;
  @BindView(R.id.like_img_4)
  SimpleDraweeView likeUserAvatar4;
  @BindView(R.id.more_like_img)
  ImageView moreLikeImg;
  @BindView(R.id.ll_common_friends)
  RelativeLayout llCommonFriends;
  @BindView(R.id.ll_my_friends_label)
  TextView llMyFriendsLabel;
  @BindView(R.id.like_label)
  TextView likeLabel;
  @BindView(R.id.left_work_exp_line)
  View lineWorkExp;
  @BindView(R.id.left_education_exp_line)
  View lineEduExp;
  @BindView(R.id.left_city_location_line)
  View lineCityLocation;
  @BindView(R.id.left_home_location_line)
  View lineHomeLocation;
  @BindView(R.id.work_exp_list)
  WrapContentListView workExpListView;
  @BindView(R.id.expand_text_view)
  ExpandableTextView expandTextView;
  @BindView(R.id.edu_exp_list)
  WrapContentListView eduExpListView;
  @BindView(R.id.id_menu_layout)
  CircleItemLayout idMenulayout;
  @BindView(R.id.divider3)
  View lecturesDivider;
  @BindView(R.id.team_tags_divider)
  View teamTagsDivider;
  @BindView(R.id.cloud_store_divider)
  View cloudStoreDivider;
  @BindView(R.id.me_img)
  SimpleDraweeView meImg;
  @BindView(R.id.me_name)
  TextView meName;
  @BindView(R.id.ll_work_exp)
  RelativeLayout reWorkExp;
  @BindView(R.id.ll_education_exp)
  RelativeLayout reEduExp;

  /**
   * These header widgets are looked up again on every bindProfileViews call from whichever stub
   * layout matches the VIP flag. They stay null until the first successful load, so handlers that
   * use them can only run after binding.
   */
  private UserDetailButtonsView buttonsView;
  private UserCardView userCardView;
  private TextView impactView;
  private TextView nameView;
  private TextView orgView;
  private SimpleDraweeView avatarView;
  private View impactLayout;
  private View nonVipView;
  private View vipView;
  private View vipBigImgView;
  /**
   * Records which side of the opacity threshold the header is on, so onScrollChanged switches the
   * status bar, title and icons only when that side changes, not on every scroll event.
   */
  private boolean isHeaderOpaque = false;

  /**
   * Set from the USER_ID extra, or the userId query parameter if the extra is absent. When both
   * are null, loadUserDetail returns at once and nothing is loaded.
   */
  private String userId;
  /**
   * True when userId belongs to the signed-in user. It switches labels, adds the edit action,
   * gates org taps behind verification and makes privacy events trigger a reload.
   */
  private boolean isMyProfile;
  private UserProfileModel profileModel;

  /**
   * The extra key must match the one readIntentExtras reads. Likers and friends circle items also
   * call this, so each one opens a fresh instance on top of the current screen.
   */
  public static void start(Context context, String userId) {
    Intent intent = new Intent(context, ContactDetailActivity.class);
    intent.putExtra("USER_ID", userId);
    context.startActivity(intent);
  }

  /**
   * setRetryEvent wires this to the retry view's button; it re-runs the same request for the
   * current userId.
   */
  private void onRetryClick(View v) {
    loadUserDetail();
  }

  /**
   * Runs after every successful load, including reloads triggered by events. For that reason each
   * section binder sets both the shown and the hidden state instead of assuming a fresh layout.
   */
  private void bindUserDetail(GetUserDetailResponse response) {
    UserProfile userProfile = response.detail;
    headerLayout.setTitle(userProfile.getNickName());
    if (isMyProfile) {
      likeLabel.setText(getString(R.string.like_me));
      llMyFriendsLabel.setText(getString(R.string.i_friends));
    } else {
      likeLabel.setText(getString(R.string.like_user));
      llMyFriendsLabel.setText(getString(R.string.user_friends));
    }
    // Passes the icon for the transparent header; onScrollChanged swaps in the other icon once the
    // header turns opaque.
    setHeaderActions(R.drawable.back);
    // Must run before bindNameAndOrg and the impact lines below, because it assigns nameView,
    // orgView, impactView and impactLayout for the current VIP mode.
    bindProfileViews(userProfile);
    bindNameAndOrg(userProfile);
    impactView.setText(String.valueOf(userProfile.impact));
    impactLayout.setOnClickListener(v -> onImpactClick(userProfile, v));
    setLocationInfo(userProfile);
    setSummary(userProfile.summary);
    bindLectures(response.lectures);
    bindTeams(response.teams);
    bindCloudStore(userProfile.storeList);
    bindLikeSection(userProfile);
    llCommonFriends.setOnClickListener(v -> onCommonFriendsClick(v));
    bindExperiences(userProfile);
    // Without an avatar, meImg gets the default avatar URI, the same fallback the header avatar
    // uses.
    if (userProfile.avatar == null) {
      meImg.setImageURI(AppHelper.getDefaultAvatarUri());
    } else {
      QNImageLoaderFactory
          .getInstance()
          .createQNImageLoader(App.instance, meImg)
          .addUserAvatarUrl(userProfile.avatar.fileUrl)
          .display();
    }
    meName.setText(userProfile.getNickName());
    List<UserFriend> friends = userProfile.friends;
    // The click listener captures the same friends list, so the tapped position pos maps straight
    // back to friends.get(pos) and opens that friend's profile.
    idMenulayout.setMenuItemIconsAndTexts(friends);
    idMenulayout.setOnMenuItemClickListener(new CircleItemLayout.OnMenuItemClickListener() {
      @Override
      public void onMenuItemClick(View view, int pos) {
        ContactDetailActivity.start(ContactDetailActivity.this, friends.get(pos).userId);
      }

      // Taps on the centre item do nothing.
      @Override
      public void onCenterClick(View view) {

      }
    });
    // Returns the page to the top, so a reload starts from the unscrolled position.
    scrollView.smoothScrollTo(0, 0);
    // The loading or retry view is replaced only after every section above is bound, so the
    // content appears complete.
    loadingManager.showContent();
  }

  /**
   * A null or empty summary shows a placeholder string instead of an empty block. The label's
   * compound drawables are cleared on every bind.
   */
  private void setSummary(String summary) {
    summaryLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    if (!TextUtils.isEmpty(summary)) {
      expandTextView.setContentText(summary);
    } else {
      expandTextView.setContentText(getResources().getString(R.string.empty_profile_summary));
    }
  }

  /**
   * Each list's row and its left connector line are toggled together. Both lists reuse the
   * work_item layout, and their adapters map different fields into the same three text views.
   * workExps and eduExps must be non-null, since isEmpty is called on them directly.
   */
  private void bindExperiences(UserProfile userProfile) {
    if (userProfile.workExps.isEmpty()) {
      lineWorkExp.setVisibility(View.GONE);
      reWorkExp.setVisibility(View.GONE);
    } else {
      lineWorkExp.setVisibility(View.VISIBLE);
      reWorkExp.setVisibility(View.VISIBLE);
      WorkExperienceAdapter adapter = new WorkExperienceAdapter(context, R.layout.work_item, userProfile.workExps);
      workExpListView.setAdapter(adapter);
    }
    if (userProfile.eduExps.isEmpty()) {
      lineEduExp.setVisibility(View.GONE);
      reEduExp.setVisibility(View.GONE);
    } else {
      lineEduExp.setVisibility(View.VISIBLE);
      reEduExp.setVisibility(View.VISIBLE);
      EducationExperienceAdapter adapter = new EducationExperienceAdapter(context, R.layout.work_item, userProfile.eduExps);
      eduExpListView.setAdapter(adapter);
    }
  }


  /**
   * Each missing location hides its own row, but the final block decides the connector lines. If
   * either location exists, both lines become visible. For example, with a location set and
   * hometown null, the second block hides lineCityLocation and the third shows it again. Both
   * lines stay gone only when both locations are null.
   */
  private void setLocationInfo(UserProfile userProfile) {
    if (userProfile.location == null) {
      llLocation.setVisibility(View.GONE);
      lineCityLocation.setVisibility(View.GONE);
    } else {
      llLocation.setVisibility(View.VISIBLE);
      locationTxt.setText(userProfile.location.getLoaction());
    }

    if (userProfile.hometown == null) {
      llHomeLocation.setVisibility(View.GONE);
      lineCityLocation.setVisibility(View.GONE);
    } else {
      llHomeLocation.setVisibility(View.VISIBLE);
      homeLocationTxt.setText(userProfile.hometown.getLoaction());
    }
    if (userProfile.hometown == null && userProfile.location == null) {
      lineCityLocation.setVisibility(View.GONE);
      lineHomeLocation.setVisibility(View.GONE);
    } else {
      lineHomeLocation.setVisibility(View.VISIBLE);
      lineCityLocation.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 非会员，会员小图，会员大图
   */
  private void bindProfileViews(UserProfile profile) {
    // Holds the full-size URL given to the photo browser when the avatar is tapped. Without an
    // avatar it holds the placeholder string, but onAvatarClick returns early in that case.
    String avatarUrl = null;
    SimpleDraweeView bgView;
    // VIP profiles inflate two stubs, a big-image block and an info block, and take widgets from
    // both; the non-VIP branch uses one stub. A ViewStub can be inflated only once, so the null
    // checks keep reloads from inflating it again.
    if (profile.vip) {
      summaryLabel.setVisibility(View.GONE);
      if (vipBigImgView == null) {
        vipBigImgView = userDetailVipBigImgStub.inflate();
      }
      if (vipView == null) {
        vipView = userDetailVipStub.inflate();
      }
      buttonsView = (UserDetailButtonsView) UiUtils.findView(vipView, R.id.btn_views);
      userCardView = (UserCardView) UiUtils.findView(vipBigImgView, R.id.cardView);
      nameView = (TextView) UiUtils.findView(vipView, R.id.name_txt);
      avatarView = (SimpleDraweeView) UiUtils.findView(vipBigImgView, R.id.avatar_image);
      orgView = (TextView) UiUtils.findView(vipView, R.id.org_txt);
      impactView = (TextView) UiUtils.findView(vipBigImgView, R.id.impact_txt);
      impactLayout = UiUtils.findView(vipBigImgView, R.id.impact_ll);
      bgView = (SimpleDraweeView) UiUtils.findView(vipBigImgView, R.id.bg_image);
      bgView.getHierarchy().setActualImageScaleType(new TopCenterScaleType());
      UserIdentityView userIdentityView = (UserIdentityView) vipView.findViewById(R.id.ll_identity);
      userIdentityView.setUserProfile(profile);
      if (profile.avatar != null) {
        avatarUrl = profile.avatar.fileUrl;
        QNImageLoaderFactory.getInstance()
            .createQNImageLoader(App.instance, avatarView)
            .addUserAvatarUrl(profile.avatar.fileUrl)
            .display();
      } else {
        avatarUrl = AppHelper.getPlaceholderUriString();
        avatarView.setImageURI(AppHelper.getDefaultAvatarUri());
      }
      if (profile.poster != null) {//会员用大图
        FrescoImageLoader.displayImage(bgView, profile.poster.fileUrl);
      }
    } else {
      summaryLabel.setVisibility(View.VISIBLE);
      if (nonVipView == null) {
        nonVipView = userDetailNonVipStub.inflate();
      }
      UserIdentityView userIdentityView = (UserIdentityView) nonVipView.findViewById(R.id.ll_user_identity);
      buttonsView = (UserDetailButtonsView) UiUtils.findView(nonVipView, R.id.btn_views);
      userCardView = (UserCardView) UiUtils.findView(nonVipView, R.id.cardView);
      nameView = (TextView) UiUtils.findView(nonVipView, R.id.name_txt);
      avatarView = (SimpleDraweeView) UiUtils.findView(nonVipView, R.id.avatar_image);
      orgView = (TextView) UiUtils.findView(nonVipView, R.id.org_txt);
      bgView = (SimpleDraweeView) UiUtils.findView(nonVipView, R.id.bg_image);
      // The non-VIP background always has this colour overlay; showContent sets it again, and
      // hideContent leaves it alone.
      bgView.getHierarchy().setOverlayImage(new ColorDrawable(getResources().getColor(R.color.plain_user_avatar_overlay_bg)));
      impactView = (TextView) UiUtils.findView(nonVipView, R.id.impact_txt);
      impactLayout = UiUtils.findView(nonVipView, R.id.impact_ll);
      userIdentityView.setUserProfile(profile);
      if (profile.avatar != null) {
        avatarUrl = profile.avatar.fileUrl;
        QNImageLoaderFactory.getInstance()
            .createQNImageLoader(App.instance, avatarView)
            .addUserAvatarUrl(profile.avatar.fileUrl)
            .display();
        // The non-VIP background is a blurred copy of the avatar. Without an avatar nothing is
        // loaded into it.
        FrescoImageLoader.displayBlurImg(context, bgView, avatarUrl);
      } else {
        avatarUrl = AppHelper.getPlaceholderUriString();
        avatarView.setImageURI(AppHelper.getDefaultAvatarUri());
      }
    }
    // The card starts one screen width to the right, off-screen, until toggleUserCard calls
    // animateVisibility on it.
    userCardView.setTranslationX(ScreenUtils.getScreenWidth(context));
    bindUserCard(profile, bgView);
    buttonsView.setUserData(profile);
    // The buttons view gets the activity's disposables container, so requests it starts are
    // tracked alongside this screen's own.
    buttonsView.setCompositeSub(disposables);
    buttonsView.setShowUserCardListener(show -> toggleUserCard(profile, bgView, show));
    // Copied into an effectively final local so the lambda can capture it.
    String finalAvatarUrl = avatarUrl;
    avatarView.setOnClickListener(v -> onAvatarClick(profile, finalAvatarUrl, v));
  }

  /**
   * Without a privacy view, the real name and org are shown. With one, friends see the nickname
   * joined with the name in brackets, plus the profile's own org. Others see the name and org only
   * where showName and showOrg allow; otherwise they see just the nickname and the org type. A
   * blank privacy name falls back to profile.name. VIP names are auto-sized with bounds 26 and 15.
   */
  private void bindNameAndOrg(UserProfile profile) {
    UserPrivacyView pv = profile.privacyView;
    if (pv == null) {
      nameView.setText(profile.name);
      if (profile.org != null) {
        bindOrg(profile, profile.org);
      }
    } else {
      String userName = TextUtils.isEmpty(pv.name) ? profile.name : pv.name;
      String nickname = pv.nickname;
      // The privacy org replaces the profile org when present, but only the non-friend branch
      // below uses it.
      Tuple org = pv.org == null ? profile.org : pv.org;
      if (profile.isMyFriend()) {
        nameView.setText(AppHelper.joinWithBrackets(nickname, userName == null ? profile.name : userName));
        bindOrg(profile, profile.org);
      } else {
        if (pv.showName) {
          nameView.setText(AppHelper.joinWithBrackets(nickname, userName == null ? profile.name : userName));
        } else {
          nameView.setText(nickname);
        }
        if (pv.showOrg) {
          bindOrg(profile, org);
        } else {
          orgView.setText(pv.orgType);
        }
      }
    }
    if (profile.vip) {
      AppHelper.autoSizeText(nameView, nameView.getText(), 26, 15);
    }
  }

  /**
   * All four avatar slots are hidden first, so a shorter list after a rebind leaves no old avatars
   * showing. Then at most four are filled: six likers fill slots 0–3, and indices 4 and 5 are
   * skipped. A liker without an avatar is passed an empty URL string.
   */
  private void bindLikers(List<UserSummary> likerList) {
    SimpleDraweeView[] imgViews = {likeUserAvatar1, likeUserAvatar2, likeUserAvatar3, likeUserAvatar4};
    for (SimpleDraweeView imageView : imgViews) {
      imageView.setVisibility(View.GONE);
    }
    for (int i = 0; i < likerList.size(); i++) {
      if (i <= 3) {
        UserSummary summary = likerList.get(i);
        SimpleDraweeView sdView = imgViews[i];
        sdView.setVisibility(View.VISIBLE);
        QNFile avatar = likerList.get(i).avatar;
        QNImageLoaderFactory
            .getInstance()
            .createQNImageLoader(App.instance, sdView)
            .addUserAvatarUrl(avatar == null ? "" : avatar.fileUrl)
            .display();
        sdView.setOnClickListener(v -> onLikerClick(summary, v));
      }
    }
  }

  /**
   * Taps are ignored when the profile has no avatar. Otherwise it opens the photo browser with one
   * photo: url is the original avatarUrl, displayUrl is the loader-built URL for the same file,
   * and the avatar view is the transition source.
   */
  private void onAvatarClick(UserProfile profile, String avatarUrl, View v) {
    if (profile.avatar == null) {
      return;
    }
    PhotoInfo info = new PhotoInfo();
    info.url = avatarUrl;
    info.displayUrl = QNImageLoaderFactory.getInstance()
        .createQNImageLoader(App.instance, avatarView)
        .addUserAvatarUrl(profile.avatar.fileUrl)
        .createQiniuUrl();
    PictureBrowseLauncher.Builder loader = PictureBrowseLauncher.with(this, PictureBrowseActivity.class);
    loader.setSourceView(avatarView);
    loader.setPhoto(info);
    loader.setOnlyOne(true);
    loader.start();
  }

  /**
   * Opens a new instance of this screen for the tapped liker.
   */
  private void onLikerClick(UserSummary likerSummary, View v) {
    start(this, likerSummary.userId);
  }

  /**
   * The more icon depends on likerNum, not on the list size. It appears when there are more likers
   * than the four avatar slots, so likerNum 5 shows it and 4 hides it.
   */
  private void bindLikeSection(UserProfile userProfile) {
    List<UserSummary> likeUserList = userProfile.likerList;
    if (userProfile.likerNum > 4) {
      moreLikeImg.setVisibility(View.VISIBLE);
    } else {
      moreLikeImg.setVisibility(View.GONE);
    }
    bindLikers(likeUserList);
    allLikeMe.setText(String.valueOf(userProfile.likerNum));
    if (userProfile.isLike) {
      likeBtn.setBackgroundResource(R.drawable.heart_highlight);
    } else {
      likeBtn.setBackgroundResource(R.drawable.heart);
    }
    likeBtn.setOnClickListener(v -> onLikeClick(userProfile, v));
    llLikeMe.setOnClickListener(v -> onLikeListClick(v));
  }

  /**
   * Unverified users get a tip and no request is sent. If the profile is already liked, a
   * one-button dialog is built that only dismisses itself. Otherwise a progress dialog covers the
   * like request, which runs on the io scheduler and delivers on the main thread. Its disposable
   * joins disposables.
   */
  private void onLikeClick(UserProfile userProfile, View v) {
    boolean isVerified = AppPreferences.ofCurrentUser(context).getBoolean("USER_IS_VERIFIED");
    if (!isVerified) {
      AppHelper.showVerifyTips(context, context.getResources().getString(R.string.forbidden_for_not_verfied));
      return;
    }
    if (userProfile.isLike) {
      NormalDialog dialog = DialogUtils.getOneBtnDialog(this, getString(R.string.connect_tips), getString(R.string.already_like_tips));
      dialog.setOnBtnClickL(() -> {
        dialog.dismiss();
      });
    } else {
      showProgressDialog();
      Disposable subscription = RestClient.getInstance().getUserService().like(userId)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(responseBody -> {
            onLikeSuccess(userProfile, responseBody);
          }, new ErrorAction(this.context) {
            @Override
            public void onError(Throwable throwable) {
              ContactDetailActivity.this.hideProgress();
              ToastUtils.showToast(ContactDetailActivity.this, "点赞失败！");
            }
          });
      // The failure path hides the progress dialog and shows a toast. isLike stays false, so the
      // user can tap again.
      disposables.add(subscription);
    }
  }

  /**
   * Opens the list of likers through an app deep link that carries this profile's userId.
   */
  private void onLikeListClick(View view) {
    String url = String.format("obleto://com.yunjilink/likeUsers?userId=%s", userId);
    SysUtils.sendUrlIntent(context, url);
  }

  /**
   * Updates the screen locally instead of reloading. The displayed count and the more-icon check
   * both use likerNum plus one. For example, likerNum 4 displays 5 and shows the more icon.
   */
  private void onLikeSuccess(UserProfile userProfile, ResponseBody responseBody) throws Exception {
    hideProgress();
    userProfile.isLike = true;
    ToastUtils.showToast(this, "点赞成功！");
    FriendConverter converter = new FriendConverter();
    // Inserted at index 0 so bindLikers puts the current user in the first avatar slot.
    userProfile.likerList.add(0, converter.entityToSummary(AppHelper.getCurrentUserEntity()));
    bindLikers(userProfile.likerList);
    allLikeMe.setText(String.valueOf(userProfile.likerNum + 1));
    likeBtn.setBackgroundResource(R.drawable.heart_highlight);
    if (userProfile.likerNum + 1 > 4) {
      moreLikeImg.setVisibility(View.VISIBLE);
    } else {
      moreLikeImg.setVisibility(View.GONE);
    }
  }

  /**
   * Starts the card animation immediately, then swaps the header contents 200 ms later through a
   * fresh WeakHandler, letting the card move before the views behind it change.
   */
  private void toggleUserCard(final UserProfile userProfile, final SimpleDraweeView bgView, boolean show) {
    userCardView.animateVisibility(show);
    if (show) {
      new WeakHandler().postDelayed(() -> hideContent(userProfile, bgView), 200);
    } else {
      new WeakHandler().postDelayed(() -> showContent(userProfile, bgView), 200);
    }
  }


  /**
   * For VIP profiles only the background is dimmed with the overlay; non-VIP profiles also hide
   * the name, org and buttons. Impact and avatar are hidden in both cases. INVISIBLE keeps their
   * layout space, so the header does not reflow while the card is open.
   */
  private void hideContent(UserProfile userProfile, SimpleDraweeView bgView) {
    if (userProfile.vip) {
      bgView.getHierarchy().setOverlayImage(new ColorDrawable(getResources().getColor(R.color.plain_user_avatar_overlay_bg)));

    } else {
      nameView.setVisibility(View.INVISIBLE);
      orgView.setVisibility(View.INVISIBLE);
      buttonsView.setVisibility(View.INVISIBLE);
    }
    impactLayout.setVisibility(View.INVISIBLE);
    avatarView.setVisibility(View.INVISIBLE);
  }

  /**
   * Reverses hideContent. VIP profiles drop the overlay entirely, while non-VIP profiles get back
   * their permanent overlay and the three hidden views.
   */
  private void showContent(UserProfile userProfile, SimpleDraweeView bgView) {
    if (userProfile.vip) {
      bgView.getHierarchy().setOverlayImage(null);
    } else {
      bgView.getHierarchy().setOverlayImage(new ColorDrawable(getResources().getColor(R.color.plain_user_avatar_overlay_bg)));
      nameView.setVisibility(View.VISIBLE);
      orgView.setVisibility(View.VISIBLE);
      buttonsView.setVisibility(View.VISIBLE);
    }
    impactLayout.setVisibility(View.VISIBLE);
    avatarView.setVisibility(View.VISIBLE);
  }

  /**
   * Looks up the tapped team by its position in the same list given to the tag adapter, and opens
   * it through an app deep link carrying its teamId.
   */
  private boolean onTeamTagClick(List<TeamSummaryView> teamList, View view, int position, FlowLayout parent) {
    TeamSummaryView teamSummaryView = teamList.get(position);
    String url = String.format("obleto://com.yunjilink/team_detail?teamId=%s", teamSummaryView.teamId);
    SysUtils.sendUrlIntent(context, url);
    return false;
  }

  /**
   * A null org is ignored. On the viewer's own profile, an unverified user's tap is silently
   * ignored; on other profiles no verification is checked.
   */
  private void onOrgClick(Tuple org, View view) {
    if (org == null) {
      return;
    }
    if (isMyProfile) {
      boolean isVerified = AppPreferences.ofCurrentUser(context).getBoolean("USER_IS_VERIFIED");
      if (!isVerified) {
        return;
      }
    }
    OrgDetailActivity.start(this, org.key, org.value);
  }

  private void onEditClick(View view) {
    UserProfileEditActivity.start(context);
  }

  /**
   * lecturerEnterUrl is a format string whose placeholder is filled with userId.
   */
  private void onLecturesClick(View view) {
    String lecturerEnterUrl = String.format(AppConstants.WebUrls.lecturerEnterUrl, userId);
    SysUtils.sendUrlIntent(context, lecturerEnterUrl);
  }

  private void onCallPhoneClick(UserProfile userProfile, View view) {
    AppHelper.dialPhone(this, userProfile.mobile);
  }

  private void onViewMoreClick(UserProfile userProfile, View view) {
    UserCardActivity.openUserCard(context, userProfile.userId);
  }

  /**
   * Re-enables the buttons view's show-card option once the card's close button is tapped.
   */
  private void onCloseCardClick(View view) {
    buttonsView.setShowCardEnabled(true);
  }

  /**
   * The rate is shown as a percentage in the influence_ratio string; for example, impactRate 12
   * becomes "12%". impact is passed on as a string.
   */
  private void onImpactClick(UserProfile userProfile, View view) {
    String ratio = userProfile.impactRate + "%";
    String rankText = getResources().getString(R.string.influence_ratio, ratio);
    InfluenceDisplayActivity.start(this, userProfile.impact + "", rankText);
  }

  private void onCommonFriendsClick(View v) {
    ListCommonFriendsListActivity.start(this, this.userId);
  }

  /**
   * Null and empty lists both hide the divider, the header row and the container. Otherwise
   * AdapterBinder renders StoreListAdapter items directly into the linear container.
   */
  private void bindCloudStore(List<StoreView> stores) {
    if (stores == null || stores.isEmpty()) {
      cloudStoreDivider.setVisibility(View.GONE);
      llCloudStore.setVisibility(View.GONE);
      cloudStoreLl.setVisibility(View.GONE);
    } else {
      cloudStoreDivider.setVisibility(View.VISIBLE);
      llCloudStore.setVisibility(View.VISIBLE);
      cloudStoreLl.setVisibility(View.VISIBLE);
      AdapterBinder binder = new AdapterBinder(cloudStoreLl, new StoreListAdapter(context, stores));
      binder.render();
    }
  }

  /**
   * Null or empty hides the section and its divider. Otherwise each tag inflates view_tag, gets a
   * background drawable built from windows_color and a 25dp value, and shows the secondary part of
   * the team name.
   */
  private void bindTeams(List<TeamSummaryView> teams) {
    if (teams == null || teams.isEmpty()) {
      llTeam.setVisibility(View.GONE);
      teamTagsDivider.setVisibility(View.GONE);
    } else {
      llTeam.setVisibility(View.VISIBLE);
      teamTagsDivider.setVisibility(View.VISIBLE);
      if (isMyProfile) {
        teamTagsLabel.setText("我的团队");
      } else {
        teamTagsLabel.setText("Ta的团队");
      }

      teamTagsLayout.setAdapter(new TagAdapter<TeamSummaryView>(teams) {
        @Override
        public View getView(FlowLayout parent, int position, TeamSummaryView teamData) {
          TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.view_tag, teamTagsLayout, false);
          tagView.setBackgroundDrawable(ImageUtils.getBackgroundDrawable(
              getResources().getColor(R.color.windows_color), PixelUtils.dp2px(25)));
          tagView.setText(AppHelper.getSecondaryPart(teamData.name));
          return tagView;
        }
      });
      teamTagsLayout.setOnTagClickListener((view, position, parent) -> onTeamTagClick(teams, view, position, parent));
    }
  }

  /**
   * Shows the loading view, then asks the profile model for details. The model hands its
   * disposable back through addDispose so it joins disposables. On failure the exception is logged
   * and the retry view appears; its button calls back here through onRetryClick.
   */
  private void loadUserDetail() {
    if (userId == null) {
      return;
    }
    loadingManager.showLoading();
    profileModel.getUserInfo(userId, new RequestInf<GetUserDetailResponse>() {
      @Override
      public void loadSuccess(GetUserDetailResponse response) {
        if (isMyProfile) { // 更新本地数据
          // Posted before binding, and only for the viewer's own profile.
          EventBus.getDefault().post(new GetNewProfileDataEvent());
        }
        ContactDetailActivity.this.bindUserDetail(response);
      }

      @Override
      public void addDispose(Disposable subscription) {
        disposables.add(subscription);
      }

      @Override
      public void loadFailed(Throwable e) {
        LogUtils.logException(e);
        loadingManager.showRetry(context.getString(R.string.load_data_failed));
      }
    });
  }

  /**
   * A null org gives an empty org name, and a missing branch gives an empty branch. The formatter
   * combines org, branch, department and sub-department. The click listener captures this org, so
   * onOrgClick receives null when there is none.
   */
  private void bindOrg(UserProfile userProfile, Tuple org) {
    String orgName = org == null ? "" : org.value;
    String branchName = userProfile.branch != null ? userProfile.branch.value : "";
    orgView.setText(AppHelper.formatAddressLines(orgName, branchName, userProfile.department, userProfile.subDepartment));
    this.orgView.setOnClickListener(v -> ContactDetailActivity.this.onOrgClick(org, v));
  }

  /**
   * Clears and re-adds the actions because both bindUserDetail and onScrollChanged call this. Only
   * the profile owner gets the edit action, shown with the given icon.
   */
  private void setHeaderActions(int iconResId) {
    headerLayout.clearActions();
    if (isMyProfile) {
      headerLayout.addAction(new IntegerAction(iconResId, v -> onEditClick(v)));
    }
  }

  /**
   * The label wording depends on whether the profile is the viewer's own. Every bind sets a new
   * layout manager and adapter on the RecyclerView and wires the header row to the lecturer page.
   */
  private void bindLectures(List<GetUserDetailResponse.LectureView> lectures) {
    if (lectures != null && !lectures.isEmpty()) {
      if (isMyProfile) {
        lecturesLabel.setText(R.string.my_lectures);
      } else {
        lecturesLabel.setText(R.string.user_lectures);
      }
      llLectures.setOnClickListener(v -> onLecturesClick(v));
      lecturesDivider.setVisibility(View.VISIBLE);
      llLectures.setVisibility(View.VISIBLE);
      lecturesListView.setLayoutManager(new LinearLayoutManager(context));
      LectureJoinItemAdapter adapter = new LectureJoinItemAdapter(lectures);
      lecturesListView.setAdapter(adapter);
    } else {
      lecturesDivider.setVisibility(View.GONE);
      llLectures.setVisibility(View.GONE);
    }
  }

  /**
   * Fills the card from the raw profile fields (name, mobile, org logo, org, branch, departments)
   * rather than from the privacy view. Its close, call and view-more listeners route to this
   * activity's handlers.
   */
  public void bindUserCard(UserProfile profile, SimpleDraweeView bgView) {
    userCardView.setUserName(profile.name);
    userCardView.setOrgImgUrl(profile.orgLogo);
    userCardView.setMobile(profile.mobile);
    String orgName = profile.org == null ? "" : profile.org.value;
    String branchName = profile.branch != null ? profile.branch.value : "";
    userCardView.setTitleAndSubtitle(orgName, branchName);
    userCardView.setUserDepartment(AppHelper.joinNonBlank(profile.department, profile.subDepartment));
    userCardView.setOnCloseListener(v -> onCloseCardClick(v));
    userCardView.setCallPhoneListener(v -> onCallPhoneClick(profile, v));
    userCardView.setViewMoreListener(v -> onViewMoreClick(profile, v));
  }

  /**
   * Order matters. readIntentExtras must already have set userId, and profileModel and isMyProfile
   * must exist before loadUserDetail uses them.
   */
  private void initData() {
    profileModel = new UserProfileModel(this);
    isMyProfile = AppHelper.isCurrentUser(this, userId);
    loadUserDetail();
    scrollView.setScrollViewCallbacks(this);
  }

  /**
   * The explicit extra takes priority; the userId in queryParams is the fallback for deep-link
   * launches.
   */
  private void readIntentExtras() {
    if (getIntent() != null) {
      userId = getIntent().getStringExtra("USER_ID");
      if (userId == null) {
        userId = queryParams.get("userId");
      }
    }
  }

  /**
   * alpha is scrollY divided by a 120dp header height, capped at 1. At a density where 120dp is
   * 360px, scrollY 180 gives 0.5 for both the background and the bottom line. scrollY 50 gives
   * about 0.14, below 0.2, so the line stays hidden. At or above the top, the gradient drawable
   * replaces the flat colour.
   */
  @Override
  public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    final int headerHeight = PixelUtils.dp2px(120);
    final int baseColor = getResources().getColor(R.color.app_theme_color_40);
    float alpha = Math.min(1, (float) scrollY / headerHeight);
    if (scrollY <= 0) {
      headerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_header_bg));
      headerLayout.setBottomLineAlpha(0);
    } else {
      headerLayout.setBackgroundColor(ColorBlendUtils.getColorWithAlpha(alpha, baseColor));
      if (alpha < 0.2) {
        headerLayout.setBottomLineAlpha(0);
      } else {
        headerLayout.setBottomLineAlpha(alpha);
      }
    }

    // Past 0.9, about 108dp of scroll, the header switches once to a light status bar, a visible
    // title, the dark back icon and the home-style action icon. Falling back to 0.9 or below
    // undoes all four, restoring the icon bindUserDetail uses.
    if (alpha > 0.9) {
      if (!isHeaderOpaque) {
        isHeaderOpaque = true;
        StatusBarUtils.setLightMode(this, true);
        headerLayout.showTitle();
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back);
        setHeaderActions(R.drawable.back_home);
      }
    } else {
      if (isHeaderOpaque) {
        isHeaderOpaque = false;
        StatusBarUtils.setLightMode(this, false);
        headerLayout.hideTitle();
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        setHeaderActions(R.drawable.back);
      }
    }
  }

  /**
   * Required by the scroll callbacks interface; nothing happens on touch down.
   */
  @Override
  public void onDownMotionEvent() {

  }

  /**
   * Required by the scroll callbacks interface; nothing happens when the touch ends.
   */
  @Override
  public void onUpOrCancelMotionEvent(ScrollState scrollState) {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Views must be bound before any header call. The EventBus registration here is undone in
   * onDestroy. loadingManager must exist before initData, because loadUserDetail calls showLoading
   * right away.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contactdetail);
    ButterKnife.bind(this);
    StatusBarUtils.setTranslucentStatus(this);
    headerLayout.setStatusBarPadding(true);
    EventBus.getDefault().register(this);
    headerLayout.showBackButton();
    headerLayout.hideTitle();
    headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
    headerLayout.setBottomLineAlpha(0);
    readIntentExtras();
    loadingManager = LoadingAndRetryManager.generate(this, new OnLoadingAndRetryListener() {
      @Override
      public void setRetryEvent(View retryView) {
        ContactDetailActivity.this.setRetryEvent(retryView);
      }

      @Override
      public void showHeader(LoadingAndRetryLayout header) {
        super.showHeader(header);
        header.setShowHeader(false);
        header.setContentShouldGone(false);
        // The loading layout's back button closes the screen.
        header.setOnBackBtnClickListener(view -> onBackBtnClick(view));
      }

      private void onBackBtnClick(View view) {
        ContactDetailActivity.this.finish();
      }
    });
    initData();
  }

  /**
   * Any profile update event triggers a reload, whoever's profile is shown.
   */
  @Subscribe
  public void onEvent(UserProfileUpdatedEvent event) {
    loadUserDetail();
  }

  @Override
  protected String getStatsEventName() {
    return "user-home";
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Left empty; onCreate sets the translucent status bar and header padding itself.
   */
  @Override
  protected void initStatusBar() {

  }

  /**
   * Finds the retry button inside the retry layout and makes it reload the profile.
   */
  @Override
  public void setRetryEvent(View retryView) {
    View btn = retryView.findViewById(R.id.ll_retry_view);
    btn.setOnClickListener(v -> onRetryClick(v));
  }

  @Subscribe
  public void onEvent(UserPrivacyChangeEvent event) {
    // On other users' profiles, privacy changes are ignored.
    if (isMyProfile) {  //更新资料后，需要重新刷新数据（隐私设置改变的情况下）
      loadUserDetail();
    }
  }

  /**
   * Maps one work entry onto work_item as org name, department and time range; workExperience.org
   * must be non-null.
   */
  private class WorkExperienceAdapter extends SimpleHelperAdapter<WorkExperience> {
    public WorkExperienceAdapter(Context context, int layoutResId, List<WorkExperience> datas) {
      super(context, layoutResId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, WorkExperience workExperience) {
      holder.setText(R.id.work_org_text, workExperience.org.value);
      holder.setText(R.id.work_position_text, workExperience.dept);
      holder.setText(R.id.work_start_time_text, workExperience.getTimeRange());
    }
  }

  /**
   * Uses the same three text views as work rows, filled with school name, major and time range;
   * school must be non-null.
   */
  private class EducationExperienceAdapter extends SimpleHelperAdapter<EducationExperience> {
    public EducationExperienceAdapter(Context context, int layoutResId, List<EducationExperience> datas) {
      super(context, layoutResId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, EducationExperience educationExperience) {
      holder.setText(R.id.work_org_text, educationExperience.school.value);
      holder.setText(R.id.work_position_text, educationExperience.major);
      holder.setText(R.id.work_start_time_text, educationExperience.getTimeRange());
    }
  }
}
