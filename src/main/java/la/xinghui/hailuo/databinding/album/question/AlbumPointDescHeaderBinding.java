/*
 * Abstract data-binding base for a header with an image and a text view. The constructor passes
 * only the component, the root view and the field count to ViewDataBinding.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AlbumPointDescHeaderBinding extends ViewDataBinding {
  protected AlbumPointDescHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPoint, TextView tvPointDesc) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
