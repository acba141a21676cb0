/*
 * Connects the activity's view fields to views in its layout and later clears them. The
 * constructor looks up each id under the given source view and casts it to the field's type,
 * failing when a view is missing or of another type. unbind drops the stored target and nulls
 * every field, so the activity must not use these views afterwards; calling unbind twice throws.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RecommendAudioListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private RecommendAudioListActivity target;

  @UiThread
  public RecommendAudioListActivity_ViewBinding(RecommendAudioListActivity target, View source) {
    this.target = target;

    // The description string names the field, so a missing or mistyped view fails with an error
    // pointing at that field.
    target.albumBg = Utils.findRequiredViewAsType(source, R.id.albumBg, "field 'albumBg'", SimpleDraweeView.class);
    target.albumImg = Utils.findRequiredViewAsType(source, R.id.albumImg, "field 'albumImg'", SimpleDraweeView.class);
    target.albumTxtTv = Utils.findRequiredViewAsType(source, R.id.albumTxtTv, "field 'albumTxtTv'", TextView.class);
    target.albumAuthorInfo = Utils.findRequiredViewAsType(source, R.id.albumAuthorInfo, "field 'albumAuthorInfo'", TextView.class);
    target.playAllImg = Utils.findRequiredViewAsType(source, R.id.playAllImg, "field 'playAllImg'", ImageView.class);
    target.playAllTv = Utils.findRequiredViewAsType(source, R.id.playAllTv, "field 'playAllTv'", TextView.class);
    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.commonReclyerView, "field 'commonReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarLayout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.playAllContainer = Utils.findRequiredViewAsType(source, R.id.playAllContainer, "field 'playAllContainer'", LinearLayout.class);
    target.reverseContainer = Utils.findRequiredViewAsType(source, R.id.reverseContainer, "field 'reverseContainer'", LinearLayout.class);
    target.reverseTv = Utils.findRequiredViewAsType(source, R.id.reverseTv, "field 'reverseTv'", TextView.class);
    target.reverseImg = Utils.findRequiredViewAsType(source, R.id.reverseImg, "field 'reverseImg'", ImageView.class);
    target.batchDownloadTv = Utils.findRequiredViewAsType(source, R.id.batchDownloadTv, "field 'batchDownloadTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAudioListActivity target = this.target;
    // Makes unbind one-shot: a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped first, and the local copy is used to clear the fields.
    this.target = null;

    // Nulling each field releases the activity's references to the views; later use of any of them
    // throws a NullPointerException.
    target.albumBg = null;
    target.albumImg = null;
    target.albumTxtTv = null;
    target.albumAuthorInfo = null;
    target.playAllImg = null;
    target.playAllTv = null;
    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.titleView = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.llContent = null;
    target.playAllContainer = null;
    target.reverseContainer = null;
    target.reverseTv = null;
    target.reverseImg = null;
    target.batchDownloadTv = null;
  }
}
