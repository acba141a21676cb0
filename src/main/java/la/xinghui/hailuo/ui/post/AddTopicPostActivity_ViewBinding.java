/*
 * Connects AddTopicPostActivity's annotated fields to the views in an inflated layout, in the
 * manner of ButterKnife. The constructor finds each view by id in source and assigns it straight
 * to the activity's field. The findRequired helpers report the field name when a view is missing
 * or has the wrong type. unbind reverses this by nulling every field, and the target reference is
 * cleared first, so a second unbind fails.
 */
package la.xinghui.hailuo.ui.post;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiLayout;
import com.avoscloud.leanchatlib.view.KeyBoardLockLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;

import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.mention.AtEditText;

public class AddTopicPostActivity_ViewBinding implements Unbinder {
  private AddTopicPostActivity target;

  @UiThread
  public AddTopicPostActivity_ViewBinding(AddTopicPostActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout_topic_post_detail, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", AtEditText.class);
    target.linkTv = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'linkTv'", TextView.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'closeIcon'", ImageView.class);
    target.reLinkArea = Utils.findRequiredViewAsType(source, R.id.re_link_area, "field 'reLinkArea'", RoundRelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, R.id.remailCount_tv, "field 'remailCountTv'", TextView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'chooseImage'", ImageView.class);
    target.addLinkView = Utils.findRequiredViewAsType(source, R.id.add_link, "field 'addLinkView'", ImageView.class);
    // bottomBar is a plain View field, so it is looked up without a type check.
    target.bottomBar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cbIsAnonymous = Utils.findRequiredViewAsType(source, R.id.cb_is_anonymous, "field 'cbIsAnonymous'", CheckBox.class);
    target.addEmojiView = Utils.findRequiredViewAsType(source, R.id.add_emotion, "field 'addEmojiView'", ImageView.class);
    target.emojiView = Utils.findRequiredViewAsType(source, R.id.emoji_view, "field 'emojiView'", EmojiLayout.class);
    target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardLayout'", KeyBoardLockLayout.class);
    target.aitBtn = Utils.findRequiredViewAsType(source, R.id.add_at, "field 'aitBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTopicPostActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.editContent = null;
    target.linkTv = null;
    target.closeIcon = null;
    target.reLinkArea = null;
    target.llContent = null;
    target.scrollView = null;
    target.remailCountTv = null;
    target.chooseImage = null;
    target.addLinkView = null;
    target.bottomBar = null;
    target.recyclerView = null;
    target.cbIsAnonymous = null;
    target.addEmojiView = null;
    target.emojiView = null;
    target.keyboardLayout = null;
    target.aitBtn = null;
  }
}
