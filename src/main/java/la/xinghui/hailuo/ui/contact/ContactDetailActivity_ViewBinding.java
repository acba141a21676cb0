/*
 * Connects the views of the contact detail screen to the fields of a ContactDetailActivity and
 * later disconnects them. The constructor searches the given source view for each resource id,
 * checks the view's class where one is given, and stores the result on the activity. unbind
 * forgets the activity and then sets every one of the same 46 fields back to null. The activity
 * can use these fields only between construction and unbind. A binding can be released only once,
 * because a second unbind finds the target already cleared.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.ExpandableTextView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.WrapContentListView;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollView;
import la.xinghui.hailuo.ui.view.relationship.CircleItemLayout;

public class ContactDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until the first unbind,
   * which is the only place it becomes null.
   */
  private ContactDetailActivity target;

  /**
   * Every lookup here is required, so the layout under source has to contain all 46 ids. The first
   * one missing throws an IllegalStateException naming the quoted field, and the fields after it
   * are left unassigned.
   */
  @UiThread
  public ContactDetailActivity_ViewBinding(ContactDetailActivity target, View source) {
    this.target = target;

    // These three fields hold the ViewStub placeholders, not the layouts they inflate. Once a stub
    // is inflated it is replaced in the hierarchy, so the inflated content has to be reached
    // through the view that inflate returns.
    target.userDetailVipBigImgStub = Utils.findRequiredViewAsType(source, R.id.user_detail_vip_big_img_stub, "field 'userDetailVipBigImgStub'", ViewStub.class);
    target.userDetailNonVipStub = Utils.findRequiredViewAsType(source, R.id.user_detail_non_vip_stub, "field 'userDetailNonVipStub'", ViewStub.class);
    target.userDetailVipStub = Utils.findRequiredViewAsType(source, R.id.user_detail_vip_stub, "field 'userDetailVipStub'", ViewStub.class);
    target.summaryLabel = Utils.findRequiredViewAsType(source, R.id.user_summary_label, "field 'summaryLabel'", TextView.class);
    target.expandTextView = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expandTextView'", ExpandableTextView.class);
    target.likeLabel = Utils.findRequiredViewAsType(source, R.id.like_label, "field 'likeLabel'", TextView.class);
    target.likeBtn = Utils.findRequiredViewAsType(source, R.id.like_btn, "field 'likeBtn'", ImageView.class);
    // Four separate avatar fields, likeUserAvatar1 to likeUserAvatar4, are bound one by one, and
    // each id has to exist in the layout even when fewer likers are shown.
    target.likeUserAvatar1 = Utils.findRequiredViewAsType(source, R.id.like_user_avatar1, "field 'likeUserAvatar1'", SimpleDraweeView.class);
    target.likeUserAvatar2 = Utils.findRequiredViewAsType(source, R.id.like_user_avatar2, "field 'likeUserAvatar2'", SimpleDraweeView.class);
    target.likeUserAvatar3 = Utils.findRequiredViewAsType(source, R.id.like_user_avatar3, "field 'likeUserAvatar3'", SimpleDraweeView.class);
    target.likeUserAvatar4 = Utils.findRequiredViewAsType(source, R.id.like_user_avatar4, "field 'likeUserAvatar4'", SimpleDraweeView.class);
    target.moreLikeImg = Utils.findRequiredViewAsType(source, R.id.more_like_img, "field 'moreLikeImg'", ImageView.class);
    target.allLikeMe = Utils.findRequiredViewAsType(source, R.id.all_like_me, "field 'allLikeMe'", TextView.class);
    target.llLikeMe = Utils.findRequiredViewAsType(source, R.id.ll_like_me, "field 'llLikeMe'", LinearLayout.class);
    // The work and education lists are bound as WrapContentListView, and each is followed by the
    // RelativeLayout that holds its section.
    target.workExpListView = Utils.findRequiredViewAsType(source, R.id.work_exp_list_view, "field 'workExpListView'", WrapContentListView.class);
    target.reWorkExp = Utils.findRequiredViewAsType(source, R.id.re_work_exp, "field 'reWorkExp'", RelativeLayout.class);
    target.eduExpListView = Utils.findRequiredViewAsType(source, R.id.edu_exp_list_view, "field 'eduExpListView'", WrapContentListView.class);
    target.reEduExp = Utils.findRequiredViewAsType(source, R.id.re_edu_exp, "field 'reEduExp'", RelativeLayout.class);
    target.homeLocationTxt = Utils.findRequiredViewAsType(source, R.id.home_location_txt, "field 'homeLocationTxt'", TextView.class);
    target.llHomeLocation = Utils.findRequiredViewAsType(source, R.id.ll_home_location, "field 'llHomeLocation'", RelativeLayout.class);
    target.locationTxt = Utils.findRequiredViewAsType(source, R.id.location_txt, "field 'locationTxt'", TextView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", RelativeLayout.class);
    // The id ll_my_friends_label is checked against TextView, so despite its prefix the view
    // carrying it must be a TextView or a subclass, or binding throws.
    target.llMyFriendsLabel = Utils.findRequiredViewAsType(source, R.id.ll_my_friends_label, "field 'llMyFriendsLabel'", TextView.class);
    target.llCommonFriends = Utils.findRequiredViewAsType(source, R.id.ll_common_friends, "field 'llCommonFriends'", RelativeLayout.class);
    target.meImg = Utils.findRequiredViewAsType(source, R.id.me_img, "field 'meImg'", SimpleDraweeView.class);
    target.meName = Utils.findRequiredViewAsType(source, R.id.me_name, "field 'meName'", TextView.class);
    target.idMenulayout = Utils.findRequiredViewAsType(source, R.id.id_menulayout, "field 'idMenulayout'", CircleItemLayout.class);
    // findRequiredView checks only that the id exists and returns a plain View. These four
    // separator lines, like teamTagsDivider, lecturesDivider and cloudStoreDivider below, may
    // therefore be any kind of view.
    target.lineWorkExp = Utils.findRequiredView(source, R.id.line_work_exp, "field 'lineWorkExp'");
    target.lineEduExp = Utils.findRequiredView(source, R.id.line_edu_exp, "field 'lineEduExp'");
    target.lineHomeLocation = Utils.findRequiredView(source, R.id.line_home_location, "field 'lineHomeLocation'");
    target.lineCityLocation = Utils.findRequiredView(source, R.id.line_city_location, "field 'lineCityLocation'");
    target.teamTagsLayout = Utils.findRequiredViewAsType(source, R.id.team_tags_layout, "field 'teamTagsLayout'", TagFlowLayout.class);
    target.llTeam = Utils.findRequiredViewAsType(source, R.id.ll_team, "field 'llTeam'", LinearLayout.class);
    target.teamTagsDivider = Utils.findRequiredView(source, R.id.team_tags_divider, "field 'teamTagsDivider'");
    target.llUserSummary = Utils.findRequiredViewAsType(source, R.id.ll_user_summary, "field 'llUserSummary'", LinearLayout.class);
    target.teamTagsLabel = Utils.findRequiredViewAsType(source, R.id.team_tags_label, "field 'teamTagsLabel'", TextView.class);
    target.homeLocationLabel = Utils.findRequiredViewAsType(source, R.id.home_location_label, "field 'homeLocationLabel'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    // The fully qualified com.avoscloud.leanchatlib.R is the same class as the imported R, so
    // scroll_view resolves exactly like the other ids.
    target.scrollView = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    target.lecturesDivider = Utils.findRequiredView(source, R.id.lectures_divider, "field 'lecturesDivider'");
    target.lecturesLabel = Utils.findRequiredViewAsType(source, R.id.lectures_label, "field 'lecturesLabel'", TextView.class);
    // The lectures list is a RecyclerView, unlike the work and education lists, so it shows
    // nothing until an adapter and a layout manager are attached to it.
    target.lecturesListView = Utils.findRequiredViewAsType(source, R.id.lectures_list_view, "field 'lecturesListView'", RecyclerView.class);
    target.llLectures = Utils.findRequiredViewAsType(source, R.id.ll_lectures, "field 'llLectures'", RelativeLayout.class);
    target.cloudStoreDivider = Utils.findRequiredView(source, R.id.cloud_store_divider, "field 'cloudStoreDivider'");
    // cloud_store_ll must be an androidx LinearLayoutCompat or a subclass; a plain LinearLayout
    // with this id fails the type check.
    target.cloudStoreLl = Utils.findRequiredViewAsType(source, R.id.cloud_store_ll, "field 'cloudStoreLl'", LinearLayoutCompat.class);
    target.llCloudStore = Utils.findRequiredViewAsType(source, R.id.ll_cloud_store, "field 'llCloudStore'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before anything else, so a second
    // unbind finds null and throws IllegalStateException instead of clearing twice.
    ContactDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they stop being
    // reachable through the activity, and any later read of these fields from the activity gets
    // null.
    target.userDetailVipBigImgStub = null;
    target.userDetailNonVipStub = null;
    target.userDetailVipStub = null;
    target.summaryLabel = null;
    target.expandTextView = null;
    target.likeLabel = null;
    target.likeBtn = null;
    target.likeUserAvatar1 = null;
    target.likeUserAvatar2 = null;
    target.likeUserAvatar3 = null;
    target.likeUserAvatar4 = null;
    target.moreLikeImg = null;
    target.allLikeMe = null;
    target.llLikeMe = null;
    target.workExpListView = null;
    target.reWorkExp = null;
    target.eduExpListView = null;
    target.reEduExp = null;
    target.homeLocationTxt = null;
    target.llHomeLocation = null;
    target.locationTxt = null;
    target.llLocation = null;
    target.llMyFriendsLabel = null;
    target.llCommonFriends = null;
    target.meImg = null;
    target.meName = null;
    target.idMenulayout = null;
    target.lineWorkExp = null;
    target.lineEduExp = null;
    target.lineHomeLocation = null;
    target.lineCityLocation = null;
    target.teamTagsLayout = null;
    target.llTeam = null;
    target.teamTagsDivider = null;
    target.llUserSummary = null;
    target.teamTagsLabel = null;
    target.homeLocationLabel = null;
    target.headerLayout = null;
    target.scrollView = null;
    target.lecturesDivider = null;
    target.lecturesLabel = null;
    target.lecturesListView = null;
    target.llLectures = null;
    target.cloudStoreDivider = null;
    target.cloudStoreLl = null;
    target.llCloudStore = null;
  }
}
