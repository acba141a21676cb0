/*
 * Connects RtcLectureChatFragment's six annotated view fields to views looked up by id in the
 * inflated layout, and nulls them again on unbind. Binding happens in the constructor, which
 * ButterKnife's findRequiredViewAsType makes throw when a view is missing or of the wrong type.
 */
package la.xinghui.hailuo.ui.alive.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RtcLectureChatFragment_ViewBinding implements Unbinder {
  private RtcLectureChatFragment target;

  @UiThread
  public RtcLectureChatFragment_ViewBinding(RtcLectureChatFragment target, View source) {
    this.target = target;

    target.liveDataListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_data_lst, "field 'liveDataListView'", RecyclerView.class);
    target.ptrFrame = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.danmuContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.danmu_container, "field 'danmuContainer'", LinearLayout.class);
    target.newMsgTipsView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_new_msg_tips, "field 'newMsgTipsView'", TextView.class);
    target.liveLoadingLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.live_loading_layout, "field 'liveLoadingLayout'", LoadingLayout.class);
    target.reLiveRoom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.re_live_room, "field 'reLiveRoom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtcLectureChatFragment target = this.target;
    // Nulling target right after this check makes a second unbind throw, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment holds no references to the destroyed views, and any later use of
    // these fields sees null.
    target.liveDataListView = null;
    target.ptrFrame = null;
    target.danmuContainer = null;
    target.newMsgTipsView = null;
    target.liveLoadingLayout = null;
    target.reLiveRoom = null;
  }
}
