/*
 * Abstract binding for the circle settings screen. It holds typed references to the header, the
 * setting rows, the avatar image and the expandable description, plus the CircleSettingViewModel
 * that a subclass binds through setViewModel.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.legacy.widget.Space;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.ui.circle.CircleSettingViewModel;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SettingItemView;
import la.xinghui.hailuo.ui.view.expandtextview.ExpandTextView;

public abstract class CircleSettingActiviyBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final SettingItemView sivFirst;

  @NonNull
  public final SettingItemView sivSecond;

  @NonNull
  public final SimpleDraweeView sivThird;

  @NonNull
  public final SettingItemView sivFourth;

  @NonNull
  public final ExpandTextView tvIntro;

  @NonNull
  public final HeaderLayout headerLayout;

  @NonNull
  public final SettingItemView settingItemSeventh;

  @NonNull
  public final SettingItemView settingItemEighth;

  @NonNull
  public final SettingItemView settingItemNinth;

  @NonNull
  public final SettingItemView settingItemTenth;

  @NonNull
  public final SettingItemView settingItemEleventh;

  @Bindable
  protected CircleSettingViewModel mViewModel;

  /**
   * Parameter names differ from the field names. settingItemFirst, settingItemSecond and
   * settingItemFourth are stored as sivFirst, sivSecond and sivFourth, avatarView as sivThird, and
   * descriptionView as tvIntro. The header and the seventh to eleventh rows keep their names.
   */
  protected CircleSettingActiviyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SettingItemView settingItemFirst, SettingItemView settingItemSecond,
      SimpleDraweeView avatarView, SettingItemView settingItemFourth,
      ExpandTextView descriptionView, HeaderLayout headerLayout,
      SettingItemView settingItemSeventh, SettingItemView settingItemEighth,
      SettingItemView settingItemNinth, SettingItemView settingItemTenth,
      SettingItemView settingItemEleventh, ScrollView settingContainer, Space space) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sivFirst = settingItemFirst;
    this.sivSecond = settingItemSecond;
    this.sivThird = avatarView;
    this.sivFourth = settingItemFourth;
    this.tvIntro = descriptionView;
    this.headerLayout = headerLayout;
    this.settingItemSeventh = settingItemSeventh;
    this.settingItemEighth = settingItemEighth;
    this.settingItemNinth = settingItemNinth;
    this.settingItemTenth = settingItemTenth;
    this.settingItemEleventh = settingItemEleventh;
  }

  /**
   * The annotation allows null; the concrete subclass decides how the model reaches the views.
   */
  public abstract void setViewModel(@Nullable CircleSettingViewModel viewModel);
}
