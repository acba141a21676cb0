/*
 * Binds SearchFriendActivity's views by id and attaches debounced click listeners that forward
 * taps on the contacts row to clickMobileContact and taps on the search row to search. The two
 * clicked views are kept in fields so that unbind can remove their listeners after clearing the
 * activity's view fields. The constructor is annotated to run on the UI thread.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.DrawcenterTextView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.flowlayout.TagFlowLayout;

public class SearchFriendActivity_ViewBinding implements Unbinder {
  private SearchFriendActivity target;

  /**
   * Kept only so unbind can detach the listener; the activity holds the same view as
   * reContactFriend.
   */
  private View reContactFriendView;

  /**
   * serachLl has no activity field, so this is the binding's only reference to the search row.
   */
  private View searchView;

  @UiThread
  public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.searchTxt = Utils.findRequiredViewAsType(source, R.id.serach_edit_txt, "field 'searchTxt'", DrawcenterTextView.class);
    target.myRecommendationLabel = Utils.findRequiredViewAsType(source, R.id.recommendation_label, "field 'myRecommendationLabel'", TextView.class);
    target.contactFriendImg = Utils.findRequiredViewAsType(source, R.id.contact_friends_img, "field 'contactFriendImg'", ImageView.class);
    target.contactFriendTitle = Utils.findRequiredViewAsType(source, R.id.contact_friends_title, "field 'contactFriendTitle'", TextView.class);
    View view;
    // The contacts row serves both a field and a click method, so it is found once as a plain
    // View, and castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.re_contact_friend, "field 'reContactFriend' and method 'clickMobileContact'");
    target.reContactFriend = Utils.castView(view, R.id.re_contact_friend, "field 'reContactFriend'", RelativeLayout.class);
    reContactFriendView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again, so a
    // quick double tap calls clickMobileContact once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMobileContact(v);
      }
    });
    target.hotTags = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'hotTags'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.serachLl, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.searchTxt = null;
    target.myRecommendationLabel = null;
    target.contactFriendImg = null;
    target.contactFriendTitle = null;
    target.reContactFriend = null;
    target.hotTags = null;

    // Removing the listeners stops later taps from calling into an activity whose view fields are
    // already null.
    reContactFriendView.setOnClickListener(null);
    reContactFriendView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
