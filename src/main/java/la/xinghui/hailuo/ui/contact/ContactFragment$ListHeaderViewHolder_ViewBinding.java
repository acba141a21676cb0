/*
 * Fills a ContactFragment.ListHeaderViewHolder with the twelve views of the contact list header,
 * then clears them again on unbind. The constructor looks up each id under the given root view,
 * checks that view's type, and stores it on the holder. unbind first drops its own reference to
 * the holder, then sets the same twelve fields to null, so the holder no longer points at header
 * views. Each binding can be unbound only once.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class ContactFragment$ListHeaderViewHolder_ViewBinding implements Unbinder {

  /**
   * The holder being filled. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private ContactFragment.ListHeaderViewHolder target;

  @UiThread
  public ContactFragment$ListHeaderViewHolder_ViewBinding(ContactFragment.ListHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has a different type, and
    // the quoted text names the field. The header layout passed in must therefore contain all
    // twelve ids with these types.
    target.myRecommendationLabel = Utils.findRequiredViewAsType(source, R.id.my_recommendation_label, "field 'myRecommendationLabel'", TextView.class);
    target.unreadRecommendFriendCount = Utils.findRequiredViewAsType(source, R.id.unread_recommend_friend_count, "field 'unreadRecommendFriendCount'", TextView.class);
    target.forwordAction = Utils.findRequiredViewAsType(source, R.id.forword_action, "field 'forwordAction'", TextView.class);
    target.reMyRecommendation = Utils.findRequiredViewAsType(source, R.id.re_my_recommendation, "field 'reMyRecommendation'", RelativeLayout.class);
    target.recommendRv = Utils.findRequiredViewAsType(source, R.id.recommend_rv, "field 'recommendRv'", RecyclerView.class);
    target.llMyRecommendation = Utils.findRequiredViewAsType(source, R.id.ll_my_recommendation, "field 'llMyRecommendation'", LinearLayout.class);
    target.newFriendIcon = Utils.findRequiredViewAsType(source, R.id.new_friend_icon, "field 'newFriendIcon'", ImageView.class);
    target.newFriendTitle = Utils.findRequiredViewAsType(source, R.id.new_friend_title, "field 'newFriendTitle'", TextView.class);
    target.newFriendUnreadNumber = Utils.findRequiredViewAsType(source, R.id.new_friend_unread_number, "field 'newFriendUnreadNumber'", TextView.class);
    target.newFriendDetail = Utils.findRequiredViewAsType(source, R.id.new_friend_detail, "field 'newFriendDetail'", TextView.class);
    target.layoutNew = Utils.findRequiredViewAsType(source, R.id.layout_new, "field 'layoutNew'", RelativeLayout.class);
    target.searchFriendFl = Utils.findRequiredViewAsType(source, R.id.search_friend_fl, "field 'searchFriendFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment.ListHeaderViewHolder target = this.target;
    // A second unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so the binding counts as spent even though the holder
    // object is still reachable through the local variable.
    this.target = null;

    target.myRecommendationLabel = null;
    target.unreadRecommendFriendCount = null;
    target.forwordAction = null;
    target.reMyRecommendation = null;
    target.recommendRv = null;
    target.llMyRecommendation = null;
    target.newFriendIcon = null;
    target.newFriendTitle = null;
    target.newFriendUnreadNumber = null;
    target.newFriendDetail = null;
    target.layoutNew = null;
    target.searchFriendFl = null;
  }
}
