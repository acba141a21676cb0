/*
 * Abstract holder for a scholar header layout. It keeps a frame container, a divider and two
 * ViewStubProxy wrappers, exposed as noneStub and withdrawStub, whose stubs inflate their layouts
 * only on demand.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class ScholarHeaderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ViewStubProxy noneStub;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ViewStubProxy withdrawStub;

  protected ScholarHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, ViewStubProxy soundMixStub, View dividerView,
      LinearLayout layoutMore, ViewStubProxy stubMediaList, TextView title_txt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    // noneStub wraps the soundMixStub parameter, and withdrawStub wraps the stubMediaList
    // parameter.
    this.noneStub = soundMixStub;
    this.dividerView = dividerView;
    this.withdrawStub = stubMediaList;
  }
}
