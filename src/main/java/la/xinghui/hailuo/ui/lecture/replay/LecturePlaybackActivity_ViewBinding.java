/*
 * Connects the activity's five view fields to the views in its layout by id, and clears them again
 * on unbind. findRequiredViewAsType fails with a message naming the field when a view is missing
 * or has another type. The constructor must run after the layout is set, since it looks the views
 * up in source.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.lecture.replay.view.PullZoomLayout;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class LecturePlaybackActivity_ViewBinding implements Unbinder {

  private LecturePlaybackActivity activity;

  @UiThread
  public LecturePlaybackActivity_ViewBinding(LecturePlaybackActivity activity, View source) {
    this.activity = activity;
    activity.pullZoomLayout = Utils.findRequiredViewAsType(source, R.id.pull_zoom_layout, "field 'pullZoomLayout'", PullZoomLayout.class);
    activity.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    activity.videoPlayer = Utils.findRequiredViewAsType(source, R.id.ijk_video_view, "field 'videoPlayer'", IjkVideoView.class);
    activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LecturePlaybackActivity target = this.activity;
    // unbind works only once; a second call throws because the activity reference was already
    // cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are nulled, which is what makes a repeated call
    // fail.
    this.activity = null;

    target.pullZoomLayout = null;
    target.headerLayout = null;
    target.videoPlayer = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
