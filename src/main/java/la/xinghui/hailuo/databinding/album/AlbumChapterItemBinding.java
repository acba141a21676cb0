/*
 * Declares the views of one album chapter row and the bindable AlbumChapterListView that the row
 * shows. The views cover the title, date, play state and progress, lock and price, and the audio
 * and video download controls. A subclass locates the views and passes them in the constructor's
 * order, and it receives the chapter through setChapter. The public final fields let code holding
 * the binding reach each view directly, with no lookup by id.
 */
package la.xinghui.hailuo.databinding.album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.entity.ui.album.AlbumChapterListView;

/**
 * Bound views and variables of layout album_chapter_item; AlbumChapterItemBindingImpl fills them.
 */
public abstract class AlbumChapterItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView downloadTvLeft;

  @NonNull
  public final TextView chapterTitle;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final ImageView downloadIv;

  @NonNull
  public final TextView downloadLayout;

  @NonNull
  public final TextView playTimeTxt;

  @NonNull
  public final FrameLayout audioActionView;

  @NonNull
  public final LinearLayout videoDownloadView;

  @NonNull
  public final ImageView lockedIv;

  @NonNull
  public final ImageView playStateIv;

  @NonNull
  public final TextView playProgressTxt;

  @NonNull
  public final RelativeLayout chapterLayout;

  @NonNull
  public final ImageView lessonViewIv;

  @NonNull
  public final RoundTextView priceTxt;

  @Bindable
  protected AlbumChapterListView mChapterListView;

  /**
   * Each parameter is assigned to the field of the same name. Arguments swapped at the call site
   * still compile wherever the types match, as with the several TextView slots, and would then
   * bind the wrong view.
   */
  protected AlbumChapterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView downloadTvLeft,
      TextView chapterTitle,
      TextView dateTxt,
      ImageView downloadIv,
      TextView downloadLayout,
      TextView playTimeTxt,
      FrameLayout audioActionView,
      LinearLayout videoDownloadView,
      ImageView lockedIv,
      ImageView playStateIv,
      TextView playProgressTxt,
      RelativeLayout chapterLayout,
      ImageView lessonViewIv,
      RoundTextView priceTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadTvLeft = downloadTvLeft;
    this.chapterTitle = chapterTitle;
    this.dateTxt = dateTxt;
    this.downloadIv = downloadIv;
    this.downloadLayout = downloadLayout;
    this.playTimeTxt = playTimeTxt;
    this.audioActionView = audioActionView;
    this.videoDownloadView = videoDownloadView;
    this.lockedIv = lockedIv;
    this.playStateIv = playStateIv;
    this.playProgressTxt = playProgressTxt;
    this.chapterLayout = chapterLayout;
    this.lessonViewIv = lessonViewIv;
    this.priceTxt = priceTxt;
  }

  public abstract void setChapter(@Nullable AlbumChapterListView chapterListView);
}
