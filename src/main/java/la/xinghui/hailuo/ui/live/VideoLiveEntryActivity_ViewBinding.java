/*
 * Connects VideoLiveEntryActivity's fields to views found by id under source, and clears them
 * again on unbind. Every lookup is required, so a missing view or one of the wrong type fails with
 * a message naming the field. unbind may be called only once, since it sets target to null and a
 * repeat call throws.
 */
package la.xinghui.hailuo.ui.live;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.lecture.live_room.view.LectureHeaderView;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class VideoLiveEntryActivity_ViewBinding implements Unbinder {
    private VideoLiveEntryActivity target;

    @UiThread
    public VideoLiveEntryActivity_ViewBinding(VideoLiveEntryActivity target, View source) {
        this.target = target;

        // Each call casts the found view to the given class, for example SimpleDraweeView for
        // imgBigAvatar or IjkVideoView for videoPlayer.
        target.imgBigAvatar = Utils.findRequiredViewAsType(source, R.id.img_big_avatar, "field 'imgBigAvatar'", SimpleDraweeView.class);
        target.flLectureBg = Utils.findRequiredViewAsType(source, R.id.fl_lecture_bg, "field 'flLectureBg'", RelativeLayout.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", IjkVideoView.class);
        target.returnLiveView = Utils.findRequiredViewAsType(source, R.id.return_live_text, "field 'returnLiveView'", RoundTextView.class);
        target.liveDescTv = Utils.findRequiredViewAsType(source, R.id.txt_live_desc, "field 'liveDescTv'", TextView.class);
        target.headerView = Utils.findRequiredViewAsType(source, R.id.lecture_header, "field 'headerView'", LectureHeaderView.class);
        // annIconView is a plain View, so no type is checked here.
        target.annIconView = Utils.findRequiredView(source, R.id.ann_icon, "field 'annIconView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoLiveEntryActivity target = this.target;
        // This guard catches a second unbind call, after the first has set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is set to null before the fields, so even a call that reaches this point marks
        // the bindings as cleared.
        this.target = null;

        target.imgBigAvatar = null;
        target.flLectureBg = null;
        target.videoPlayer = null;
        target.returnLiveView = null;
        target.liveDescTv = null;
        target.headerView = null;
        target.annIconView = null;
    }
}
