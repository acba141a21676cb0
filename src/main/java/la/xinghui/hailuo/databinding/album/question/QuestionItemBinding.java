/*
 * Abstract binding for a question list row that exposes its status tag, icon, container and title
 * views and holds one AlbumQuestionListView item. The concrete subclass must supply setItem, the
 * public way to set that item.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;

public abstract class QuestionItemBinding extends ViewDataBinding {
    @Bindable
    protected AlbumQuestionListView item;
    @NonNull
    public final RoundTextView statusTag;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView titleView;

    /**
     * The four views are final and set once here, so callers can hold them for the binding's whole
     * lifetime.
     */
    protected QuestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RoundTextView statusTag, ImageView icon, LinearLayout container, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusTag = statusTag;
        this.icon = icon;
        this.container = container;
        this.titleView = titleView;
    }

    public abstract void setItem(@Nullable AlbumQuestionListView item);
}
