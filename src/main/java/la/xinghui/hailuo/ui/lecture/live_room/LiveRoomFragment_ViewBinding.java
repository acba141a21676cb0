/*
 * Binds the live room fragment's views into fields of a LiveRoomFragment by resource id and nulls
 * them again on unbind. No click listeners are attached here, so unbind only has to clear fields.
 * The constructor must run before unbind, and unbind may run only once.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.lecture.gift.GiftView;
import la.xinghui.hailuo.ui.lecture.view.LectureRoomVoteView;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

/**
 * Holds the bound fragment until unbind. A null value means the bindings were already cleared.
 */
public class LiveRoomFragment_ViewBinding implements Unbinder {
    private LiveRoomFragment target;

    /**
     * Must run on the UI thread. source must be the root of a view tree that holds every id below.
     * Each lookup is required, so a missing id, or a view of another class where a type is given,
     * throws and leaves the later fields unset. The quoted strings only feed that error message.
     */
    @UiThread
    public LiveRoomFragment_ViewBinding(LiveRoomFragment target, View source) {
        this.target = target;

        target.liveDataListView = Utils.findRequiredViewAsType(source, R.id.live_data_list_view, "field 'liveDataListView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.messageInputBar = Utils.findRequiredViewAsType(source, R.id.message_input_bar, "field 'messageInputBar'", InputBottomBar.class);
        target.playingBtn = Utils.findRequiredViewAsType(source, R.id.playing_btn, "field 'playingBtn'", ImageButton.class);
        target.newMsgTipsView = Utils.findRequiredViewAsType(source, R.id.new_msg_tips_view, "field 'newMsgTipsView'", TextView.class);
        target.postQuestionBtn = Utils.findRequiredViewAsType(source, R.id.post_question_btn, "field 'postQuestionBtn'", TextView.class);
        target.instMsgBtn = Utils.findRequiredViewAsType(source, R.id.inst_msg_btn, "field 'instMsgBtn'", TextView.class);
        // llLeaveMessage is looked up without a type check, so any View subclass fits it.
        target.llLeaveMessage = Utils.findRequiredView(source, R.id.ll_leave_message, "field 'llLeaveMessage'");
        target.liveLoadingLayout = Utils.findRequiredViewAsType(source, R.id.live_loading_layout, "field 'liveLoadingLayout'", LoadingLayout.class);
        target.likeNumTv = Utils.findRequiredViewAsType(source, R.id.like_num_tv, "field 'likeNumTv'", TextView.class);
        target.llLikeLecture = Utils.findRequiredViewAsType(source, R.id.ll_like_lecture, "field 'llLikeLecture'", LinearLayout.class);
        target.postQaGuideImg = Utils.findRequiredViewAsType(source, R.id.post_qa_guide_img, "field 'postQaGuideImg'", ImageView.class);
        target.sendGiftIcon = Utils.findRequiredViewAsType(source, R.id.send_gift_icon, "field 'sendGiftIcon'", TextView.class);
        target.giftView = Utils.findRequiredViewAsType(source, R.id.gift_view, "field 'giftView'", GiftView.class);
        target.danmuContainer = Utils.findRequiredViewAsType(source, R.id.danmu_container, "field 'danmuContainer'", LinearLayout.class);
        target.danmuSwitcherView = Utils.findRequiredViewAsType(source, R.id.danmu_switch_view, "field 'danmuSwitcherView'", ImageView.class);
        target.superLikeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'superLikeLayout'", SuperLikeLayout.class);
        target.lectureRoomVoteView = Utils.findRequiredViewAsType(source, R.id.lr_vote_view, "field 'lectureRoomVoteView'", LectureRoomVoteView.class);
    }

    /**
     * Throws IllegalStateException on a second call. Subclasses that override it must call super,
     * as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        // target is nulled before any field is cleared, so a repeated call is caught by the check
        // above.
        LiveRoomFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this every bound view field of the fragment is null. Fragment code that may run
        // after unbind has to check a field before using it.
        target.liveDataListView = null;
        target.ptrFrame = null;
        target.messageInputBar = null;
        target.playingBtn = null;
        target.newMsgTipsView = null;
        target.postQuestionBtn = null;
        target.instMsgBtn = null;
        target.llLeaveMessage = null;
        target.liveLoadingLayout = null;
        target.likeNumTv = null;
        target.llLikeLecture = null;
        target.postQaGuideImg = null;
        target.sendGiftIcon = null;
        target.giftView = null;
        target.danmuContainer = null;
        target.danmuSwitcherView = null;
        target.superLikeLayout = null;
        target.lectureRoomVoteView = null;
    }
}
