/*
 * Looks up each of the activity's bound views by id and stores it into the matching field, then
 * clears all of them on unbind.
 */
package la.xinghui.hailuo.ui.post.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class TopicPostListActivity_ViewBinding implements Unbinder {
  private TopicPostListActivity target;

  @UiThread
  public TopicPostListActivity_ViewBinding(TopicPostListActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.topicPostRv = Utils.findRequiredViewAsType(source, R.id.topicPostRv, "field 'topicPostRv'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.commentEditIcon = Utils.findRequiredViewAsType(source, R.id.commentEditIcon, "field 'commentEditIcon'", ImageView.class);
    target.commentEditLabel = Utils.findRequiredViewAsType(source, R.id.commentEditLabel, "field 'commentEditLabel'", TextView.class);
    target.postEditBtn = Utils.findRequiredViewAsType(source, R.id.postEditBtn, "field 'postEditBtn'", RoundConstrainLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second unbind throw IllegalStateException instead of clearing
    // an already released activity again.
    TopicPostListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.topicPostRv = null;
    target.ptrFrameLayout = null;
    target.commentEditIcon = null;
    target.commentEditLabel = null;
    target.postEditBtn = null;
    target.loadingLayout = null;
  }
}
