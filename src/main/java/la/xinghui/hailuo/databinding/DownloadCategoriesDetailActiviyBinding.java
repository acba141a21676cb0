/*
 * Declares the base binding for a download category detail screen. It keeps references to the
 * header, title text, back and retry buttons, list, count and remark text views, and the cover
 * image. It also holds four bindable values (adapter, layout manager, a presenter used as the view
 * model, and a category view) whose setters a concrete binding implements. The constructor hands
 * the component, root and observed-field count to ViewDataBinding, then stores the views it
 * receives.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter;
import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public abstract class DownloadCategoriesDetailActiviyBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final HeaderLayout headerLayout;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView remarkText;

  /**
   * Bindable values are protected so the implementing binding can read them when it applies
   * bindings; callers set them only through the abstract setters.
   */
  @Bindable
  protected RecyclerView.Adapter mAdapter;

  @Bindable
  protected RecyclerView.LayoutManager mLayoutManager;

  @Bindable
  protected DownloadCategoryDetailPresenter mViewModel;

  @Bindable
  protected DownloadCategoryView mCategoryView;

  /**
   * _localFieldCount is the number of observable fields the subclass registers, and it is passed
   * unchanged to ViewDataBinding.
   */
  protected DownloadCategoriesDetailActiviyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, ImageView backButton, Button retryButton,
      RecyclerView recyclerView, TextView countText, HeaderLayout headerLayout, ImageView imageView2,
      SimpleDraweeView coverImage, RelativeLayout relativeLayout, RelativeLayout bottomBar,
      TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.backButton = backButton;
    this.retryButton = retryButton;
    this.recyclerView = recyclerView;
    this.countText = countText;
    this.headerLayout = headerLayout;
    this.coverImage = coverImage;
    this.title = bottomBar;
    this.remarkText = footerText;
  }

  public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

  public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

  public abstract void setViewModel(@Nullable DownloadCategoryDetailPresenter viewModel);

  public abstract void setCategoryView(@Nullable DownloadCategoryView categoryView);
}
