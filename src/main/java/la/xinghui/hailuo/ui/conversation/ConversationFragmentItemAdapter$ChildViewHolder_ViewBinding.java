/*
 * Fills the six view fields of ConversationFragmentItemAdapter.ChildViewHolder with views found by
 * id under a given row root, and nulls them again on unbind. The constructor does all the lookups
 * at once. unbind may run only once, because it clears target first and a second call finds it
 * null and throws.
 */
package la.xinghui.hailuo.ui.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class ConversationFragmentItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private ConversationFragmentItemAdapter.ChildViewHolder target;

    @UiThread
    public ConversationFragmentItemAdapter$ChildViewHolder_ViewBinding(ConversationFragmentItemAdapter.ChildViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view there has a
        // different type, and the error names the quoted field. The layout and these field types
        // must therefore change together.
        target.ivRecentAvatar = Utils.findRequiredViewAsType(source, R.id.ivRecentAvatar, "field \'ivRecentAvatar\'", SimpleDraweeView.class);
        target.recentUnread = Utils.findRequiredViewAsType(source, R.id.recentUnread, "field \'recentUnread\'", TextView.class);
        target.userNameText = Utils.findRequiredViewAsType(source, R.id.userNameText, "field \'userNameText\'", TextView.class);
        target.recentMsgText = Utils.findRequiredViewAsType(source, R.id.recentMsgText, "field \'recentMsgText\'", EmojiconTextView.class);
        target.recentTimeText = Utils.findRequiredViewAsType(source, R.id.recentTimeText, "field \'recentTimeText\'", TextView.class);
        target.imgVip = Utils.findRequiredViewAsType(source, R.id.imgVip, "field \'imgVip\'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationFragmentItemAdapter.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes any later unbind call fail the check
        // above instead of silently running twice.
        this.target = null;

        target.ivRecentAvatar = null;
        target.recentUnread = null;
        target.userNameText = null;
        target.recentMsgText = null;
        target.recentTimeText = null;
        target.imgVip = null;
    }
}
