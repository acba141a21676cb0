/*
 * Declares the typed view references and the bindable presenter for the college video player
 * screen, and leaves rebinding to a subclass. A subclass constructor passes in the RecyclerView,
 * ConstraintLayout, LoadingLayout, pull-to-refresh frame and IjkVideoView it has already located,
 * and these stay fixed for the life of the binding. setViewModel supplies the
 * CollegeVideoPresenter that later drives the container.
 */
package la.xinghui.hailuo.databinding.college.video;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.college.video.CollegeVideoPresenter;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class CollegeVideoPlayerActiviyBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final IjkVideoView videoView;

  /**
   * Protected, so callers change it only through setViewModel, which lets the subclass schedule a
   * rebind.
   */
  @Bindable
  protected CollegeVideoPresenter viewModel;

  protected CollegeVideoPlayerActiviyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ConstraintLayout container, LoadingLayout loadingLayout,
      PtrClassicFrameLayout refreshLayout, IjkVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.container = container;
    this.loadingLayout = loadingLayout;
    this.refreshLayout = refreshLayout;
    this.videoView = videoView;
  }

  public abstract void setViewModel(@Nullable CollegeVideoPresenter viewModel);

}
