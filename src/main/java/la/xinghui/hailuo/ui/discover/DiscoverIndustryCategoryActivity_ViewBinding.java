/*
 * Binds the activity's header, search box and tag list fields to views under a source view, and
 * attaches the search box's click handler. Clicks pass through a DebouncingOnClickListener to
 * goToDiscoverySearch. unbind clears the fields, removes the click listener and forgets the
 * target; calling it twice throws.
 */
package la.xinghui.hailuo.ui.discover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.DrawcenterTextView;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class DiscoverIndustryCategoryActivity_ViewBinding implements Unbinder {
  private DiscoverIndustryCategoryActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View searchView;

  @UiThread
  public DiscoverIndustryCategoryActivity_ViewBinding(final DiscoverIndustryCategoryActivity target,
      View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    // Looked up once as a plain View, so the same instance is cast for the field and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.search_txt, "field 'searchTxt' and method 'goToDiscoverySearch'");
    target.searchTxt = Utils.castView(view, R.id.search_txt, "field 'searchTxt'", DrawcenterTextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToDiscoverySearch(clicked);
      }
    });
    target.tagGridview = Utils.findRequiredViewAsType(source, R.id.tag_gridview, "field 'tagGridview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverIndustryCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw.
    this.target = null;

    target.headerLayout = null;
    target.searchTxt = null;
    target.tagGridview = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
