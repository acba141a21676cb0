/*
 * Declares the binding for a course-content header. Its constructor takes ten views but keeps four
 * as public fields: the container, icon, title and action layout. The other six arguments are
 * accepted and not stored.
 */
package la.xinghui.hailuo.databinding.album;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AlbumCourseContentHeaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout containerLayout;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.RelativeLayout actionLayout;
    protected AlbumCourseContentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon1
        , android.widget.TextView playTitleTxt
        , android.widget.LinearLayout playTitleContainer
        , android.widget.LinearLayout priceIconLayout
        , android.widget.ImageView iconView
        , android.widget.TextView titleView
        , android.widget.LinearLayout priceTitleLayout
        , android.widget.ImageView rightIcon
        , android.widget.TextView priceTitleTxt
        , android.widget.RelativeLayout actionLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The LinearLayout passed as playTitleContainer is the one exposed as containerLayout.
        this.containerLayout = playTitleContainer;
        this.iconView = iconView;
        this.titleView = titleView;
        this.actionLayout = actionLayout;
    }
}
