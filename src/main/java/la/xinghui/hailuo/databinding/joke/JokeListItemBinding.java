/*
 * Declares the abstract binding for a joke list item. It has public view fields for the up and
 * down controls, the footer, the content text and a nine-image grid, plus a bindable JokeView set
 * through setJokeView.
 */
package la.xinghui.hailuo.databinding.joke;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.entity.ui.joke.JokeView;

public abstract class JokeListItemBinding extends ViewDataBinding {

    /**
     * Written by the subclass implementation of setJokeView.
     */
    @Bindable
    protected JokeView jokeView;
    @NonNull
    public final FrameLayout upLayout;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final ImageView upView;
    @NonNull
    public final NineGridView nineGridView;
    @NonNull
    public final ImageView downView;

    @NonNull
    public final FrameLayout downLayout;

    /**
     * Fields are filled by argument position, not by parameter name: contentFrame becomes
     * upLayout, the second argument downLayout, the third footerFrame, tvName contentView, more
     * upView and imageView downView.
     */
    protected JokeListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout contentFrame, FrameLayout comentMoreLayout, FrameLayout downLayout,
            TextView tvName, ImageView more, NineGridView imageNineView, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.upLayout = contentFrame;
        this.footerFrame = downLayout;
        this.contentView = tvName;
        this.upView = more;
        this.nineGridView = imageNineView;
        this.downView = imageView;
        this.downLayout = comentMoreLayout;
    }

    public abstract void setJokeView(
            @Nullable JokeView jokeView);
}
