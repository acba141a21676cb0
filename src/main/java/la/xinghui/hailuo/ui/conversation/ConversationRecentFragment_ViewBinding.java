/*
 * Fills the eight view fields of ConversationRecentFragment with views found under the inflated
 * root and nulls them again on unbind. ButterKnife.bind(this, view) in the fragment's onCreateView
 * creates this binding and keeps the result in unbinder, so these fields exist only between that
 * call and unbind.
 */
package la.xinghui.hailuo.ui.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ConversationRecentFragment_ViewBinding implements Unbinder {
    private ConversationRecentFragment target;

    @UiThread
    public ConversationRecentFragment_ViewBinding(ConversationRecentFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is missing from the fragment
        // layout or the view has a different type. Every one of these eight views must therefore
        // exist with a matching class.
        target.imClientStateView = Utils.findRequiredViewAsType(source, R.id.im_client_state_view, "field 'imClientStateView'", LinearLayout.class);
        target.convList = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.conv_list, "field 'convList'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        target.rightBtn = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.rightBtn, "field 'rightBtn'", ImageView.class);
        target.titleUnread = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.titleUnread, "field 'titleUnread'", TextView.class);
        // statusView is declared as a plain View, so it is looked up without a type check or cast.
        target.statusView = Utils.findRequiredView(source, R.id.status_view, "field 'statusView'");
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationRecentFragment target = this.target;
        // A second unbind fails here because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment's view fields are null. That is why
        // onConnectionChanged checks imClientStateView for null before using it.
        target.imClientStateView = null;
        target.convList = null;
        target.ptrFrame = null;
        target.titleView = null;
        target.rightBtn = null;
        target.titleUnread = null;
        target.statusView = null;
        target.backBtn = null;
    }
}
