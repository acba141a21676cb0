/*
 * Connects each view field of TopicAddPostActivity to its view in the layout. unbind clears those
 * fields again.
 */
package la.xinghui.hailuo.ui.topic;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.AnnoymousButton;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class TopicAddPostActivity_ViewBinding implements Unbinder {
  private TopicAddPostActivity target;

  @UiThread
  public TopicAddPostActivity_ViewBinding(TopicAddPostActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the layout lacks that id or the view has a different
    // type, so any layout change must keep all eight ids and their types.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.et_send, "field 'editContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.choose_images, "field 'chooseImage'", ImageView.class);
    target.annonyBtn = Utils.findRequiredViewAsType(source, R.id.annonyBtn, "field 'annonyBtn'", AnnoymousButton.class);
    target.guideTopicView = Utils.findRequiredViewAsType(source, R.id.iv_topic_guide, "field 'guideTopicView'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAddPostActivity target = this.target;
    // The target is set to null before the fields are cleared, so a binding can only be unbound
    // once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.editContent = null;
    target.recyclerView = null;
    target.chooseImage = null;
    target.annonyBtn = null;
    target.guideTopicView = null;
    target.scrollView = null;
    target.llContent = null;
  }
}
