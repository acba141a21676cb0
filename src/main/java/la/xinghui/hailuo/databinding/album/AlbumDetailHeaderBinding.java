/*
 * Base type for the binding of the album detail header view. It declares no view fields and no
 * bindable variables, so a reference of this type exposes only what ViewDataBinding provides, such
 * as getRoot().
 */
package la.xinghui.hailuo.databinding.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Bound views and variables of layout album_detail_header_view; AlbumDetailHeaderBindingImpl fills them.
 */
public abstract class AlbumDetailHeaderBinding extends ViewDataBinding {
  /**
   * Only the binding component, the root view and the observed-field count reach the superclass.
   * The typed view parameters fix the order in which a subclass must supply them.
   */
  protected AlbumDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView x7f0a00a3,
      SimpleDraweeView x7f0a00a4,
      SimpleDraweeView x7f0a00a7,
      TextView x7f0a00aa,
      TextView x7f0a00ae,
      ImageView icon1,
      TextView playTitleTxt,
      LinearLayout playTitleContainer,
      LinearLayout priceIconLayout,
      ImageView iconView,
      TextView x7f0a0816,
      LinearLayout priceTitleLayout,
      ImageView rightIcon,
      TextView priceTitleTxt,
      RoundFrameLayout x7f0a09c8,
      RelativeLayout actionLayout,
      RoundTextView x7f0a0c9b) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
