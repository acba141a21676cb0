/*
 * Connects AlbumVideoActivity's annotated view fields to the views in its layout, and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type.
 * Utils.findRequiredViewAsType throws when a view is missing or has another type, so a layout
 * change that drops or retypes one of these ids fails at bind time rather than later. unbind nulls
 * every field it set and forgets the target, so a second call throws.
 */
package la.xinghui.hailuo.ui.album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;

import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class AlbumVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private AlbumVideoActivity target;

  @UiThread
  public AlbumVideoActivity_ViewBinding(AlbumVideoActivity target, View source) {
    this.target = target;

    // Adding a @BindView field to the activity needs a matching line here and another in unbind.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", IjkVideoView.class);
    target.videoTitleTv = Utils.findRequiredViewAsType(source, R.id.video_title_tv, "field 'videoTitleTv'", TextView.class);
    target.videoDurationTv = Utils.findRequiredViewAsType(source, R.id.video_duration_tv, "field 'videoDurationTv'", TextView.class);
    target.questionLabelTv = Utils.findRequiredViewAsType(source, R.id.question_label_tv, "field 'questionLabelTv'", TextView.class);
    target.questionCount = Utils.findRequiredViewAsType(source, R.id.question_count, "field 'questionCount'", TextView.class);
    target.qaView = Utils.findRequiredViewAsType(source, R.id.qa_view, "field 'qaView'", RoundLinearLayout.class);
    target.rePostQaHeader = Utils.findRequiredViewAsType(source, R.id.rePostQaHeader, "field 'rePostQaHeader'", RelativeLayout.class);
    target.descCloseImg = Utils.findRequiredViewAsType(source, R.id.desc_close_img, "field 'descCloseImg'", ImageView.class);
    target.courseDescTv = Utils.findRequiredViewAsType(source, R.id.course_desc_tv, "field 'courseDescTv'", TextView.class);
    target.viewPointRule = Utils.findRequiredViewAsType(source, R.id.view_point_rule, "field 'viewPointRule'", TextView.class);
    target.llDescTvs = Utils.findRequiredViewAsType(source, R.id.ll_desc_tvs, "field 'llDescTvs'", LinearLayout.class);
    target.rreDesc = Utils.findRequiredViewAsType(source, R.id.rre_desc, "field 'rreDesc'", RoundRelativeLayout.class);
    target.questionRv = Utils.findRequiredViewAsType(source, R.id.question_rv, "field 'questionRv'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.llQuestionsInfo = Utils.findRequiredViewAsType(source, R.id.ll_questions_info, "field 'llQuestionsInfo'", LinearLayout.class);
    target.llDescIcons = Utils.findRequiredViewAsType(source, R.id.ll_desc_icons, "field 'llDescIcons'", ImageView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.flViewMore = Utils.findRequiredViewAsType(source, R.id.fl_view_more, "field 'flViewMore'", FrameLayout.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.download_tv, "field 'downloadTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumVideoActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binder no longer holds the activity.
    this.target = null;

    // Nulling the fields means the activity no longer holds these views after unbind.
    target.videoPlayer = null;
    target.videoTitleTv = null;
    target.videoDurationTv = null;
    target.questionLabelTv = null;
    target.questionCount = null;
    target.qaView = null;
    target.rePostQaHeader = null;
    target.descCloseImg = null;
    target.courseDescTv = null;
    target.viewPointRule = null;
    target.llDescTvs = null;
    target.rreDesc = null;
    target.questionRv = null;
    target.scrollView = null;
    target.llQuestionsInfo = null;
    target.llDescIcons = null;
    target.statusTv = null;
    target.flViewMore = null;
    target.downloadTv = null;
  }
}
