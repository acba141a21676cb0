package la.xinghui.hailuo.databinding.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Bound views and variables of layout album_detail_header_view; AlbumDetailHeaderBindingImpl fills them.
 */
public abstract class AlbumDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView x7f0a00a3;

  @NonNull
  public final SimpleDraweeView x7f0a00a4;

  @NonNull
  public final SimpleDraweeView x7f0a00a7;

  @NonNull
  public final TextView x7f0a00aa;

  @NonNull
  public final TextView x7f0a00ae;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final TextView playTitleTxt;

  @NonNull
  public final LinearLayout playTitleContainer;

  @NonNull
  public final LinearLayout priceIconLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView x7f0a0816;

  @NonNull
  public final LinearLayout priceTitleLayout;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView priceTitleTxt;

  @NonNull
  public final RoundFrameLayout x7f0a09c8;

  @NonNull
  public final RelativeLayout actionLayout;

  @NonNull
  public final RoundTextView x7f0a0c9b;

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
    this.x7f0a00a3 = x7f0a00a3;
    this.x7f0a00a4 = x7f0a00a4;
    this.x7f0a00a7 = x7f0a00a7;
    this.x7f0a00aa = x7f0a00aa;
    this.x7f0a00ae = x7f0a00ae;
    this.icon1 = icon1;
    this.playTitleTxt = playTitleTxt;
    this.playTitleContainer = playTitleContainer;
    this.priceIconLayout = priceIconLayout;
    this.iconView = iconView;
    this.x7f0a0816 = x7f0a0816;
    this.priceTitleLayout = priceTitleLayout;
    this.rightIcon = rightIcon;
    this.priceTitleTxt = priceTitleTxt;
    this.x7f0a09c8 = x7f0a09c8;
    this.actionLayout = actionLayout;
    this.x7f0a0c9b = x7f0a0c9b;
  }
}
