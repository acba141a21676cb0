/*
 * Declares the binding for a section header with a title text and an icon; the concrete class
 * supplies both views and the count of observable fields to the base ViewDataBinding.
 */
package la.xinghui.hailuo.databinding.album;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AlbumCommonSectionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.ImageView iconView;
    protected AlbumCommonSectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleView
        , android.widget.ImageView iconView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
    }
}
