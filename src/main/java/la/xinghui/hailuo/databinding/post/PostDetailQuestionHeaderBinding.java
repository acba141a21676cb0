/*
 * Base binding class for the question header in post details. It holds the question text, source
 * divider, source icon and source text views, plus the QuestionView being shown. The generated
 * subclass implements setQuestion and writes these views.
 */
package la.xinghui.hailuo.databinding.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.post.QuestionView;

public abstract class PostDetailQuestionHeaderBinding extends ViewDataBinding {

    /**
     * Bindable, so setting it through setQuestion notifies observers of the binding itself.
     */
    @Bindable
    protected QuestionView mQuestion;
    @NonNull
    public final TextView questionText;
    @NonNull
    public final View sourceDivider;
    @NonNull
    public final ImageView sourceIcon;
    @NonNull
    public final TextView sourceText;

    /**
     * The base class keeps the local field count, and the four views are stored in the order they
     * are passed.
     */
    protected PostDetailQuestionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView questionText
        , View sourceDivider
        , ImageView sourceIcon
        , TextView sourceText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.questionText = questionText;
        this.sourceDivider = sourceDivider;
        this.sourceIcon = sourceIcon;
        this.sourceText = sourceText;
    }

    public abstract void setQuestion(@Nullable QuestionView Question);

}
