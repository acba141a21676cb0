/*
 * Declares a header binding with no view handles, only a bindable BaseIndexBean. The constructor
 * just forwards to ViewDataBinding, and the abstract setter leaves applying the bean to a concrete
 * subclass.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;

/**
 * Bound views and variables of layout daily_audio_stick_header; DailyAudioAdapterTitleBindingImpl fills them.
 */
public abstract class DailyAudioAdapterTitleBinding extends ViewDataBinding {
  @Bindable
  protected BaseIndexBean indexItem;

  protected DailyAudioAdapterTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setIndexItem(@Nullable BaseIndexBean indexItem);
}
