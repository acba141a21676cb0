/*
 * Declares the header binding's bannerView and a bindable TopicDetailView for the banner image,
 * leaving setDetail to the implementation.
 */
package la.xinghui.hailuo.databinding.topic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.topic.TopicDetailView;

public abstract class TopicHeaderBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView bannerView;

  /**
   * Read by the implementation's executeBindings and written only through setDetail.
   */
  @Bindable
  protected TopicDetailView mDetail;

  protected TopicHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView bannerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerView = bannerView;
  }

  public abstract void setDetail(@Nullable TopicDetailView detail);
}
