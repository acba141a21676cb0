/*
 * Shows a QuestionView in the question header: its question text, plus a source link made of a
 * divider, an icon and a title. The source parts are shown only when showSource is true.
 * setQuestion stores the question and sets dirty bit 0x1, and invalidateAll sets 0x2.
 * executeBindings takes a snapshot of the bits, derives the visibility, the click listener and the
 * source text, and writes all the views in one step. The question object is not observed, so
 * changes inside it appear only after setQuestion is called again.
 */
package la.xinghui.hailuo.databinding.post;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.post.QuestionView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class PostDetailQuestionHeaderBindingImpl extends PostDetailQuestionHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views exist, so mapBindings finds all five views by their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    private LinkClickListener mLinkClickListener;

    public PostDetailQuestionHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The five slots are the root plus four bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PostDetailQuestionHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (View) bindings[2]
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.questionText.setTag(null);
        this.sourceDivider.setTag(null);
        this.sourceIcon.setTag(null);
        this.sourceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the invalidate-all bit; together with 0x1 it forms the 0x3 mask used by every
            // write.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 41 is recognised; other ids return false.
        if (41 == variableId) {
            setQuestion((QuestionView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuestion(@Nullable QuestionView Question) {
        this.mQuestion = Question;
        synchronized(this) {
            // Unlike the post header, no registration is made here, so only this call or
            // invalidateAll leads to a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setQuestion during binding
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QuestionView question = mQuestion;
        String questionQuestion = null;
        boolean questionShowSource = false;
        int questionShowSourceViewVISIBLEViewGONE = 0;
        Link questionSource = null;
        LinkClickListener questionSourceOnLinkClicked = null;
        String questionSourceText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null question leaves null text, no source and hidden source views.
                if (question != null) {
                    questionShowSource = question.showSource();
                    questionSource = question.source;
                    questionQuestion = question.question;
                }

                if ((dirtyFlags & 0x3L) != 0) {
                    if (questionShowSource) {
                            // 0x20 marks that the source is shown, and it lets the source title be
                            // read below; 0x8, 0x4 and 0x10 are not tested again.
                            dirtyFlags |= 0x8L | 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L | 0x10L;
                    }
                }

                // Divider, icon and source text all use this value, so they always appear and
                // disappear together.
                questionShowSourceViewVISIBLEViewGONE = ((questionShowSource) ? (View.VISIBLE) : (View.GONE));
                // Without a source, the listener stays null, and the icon and text lose any
                // earlier click handler.
                if (questionSource != null) {
                    LinkClickListener linkClickListener = mLinkClickListener;
                    if (linkClickListener == null) {
                        linkClickListener = new LinkClickListener();
                        mLinkClickListener = linkClickListener;
                    }
                    questionSourceOnLinkClicked = linkClickListener.setValue(questionSource);
                }
        }

        String questionSourceTitle = null;
        // The title is read only when the source is shown and not null. For example, showSource
        // true with a null source gives a null title.
        if ((dirtyFlags & 0x20L) != 0 && questionSource != null) {
            questionSourceTitle = questionSource.title;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // When the source is hidden, the text is set to an empty string so no earlier title
            // remains.
            questionSourceText = ((questionShowSource) ? (questionSourceTitle) : (""));
        }
        // batch finished

        if ((dirtyFlags & 0x3L) != 0) {
            DataBindingAdapters.bindQuestionText(this.questionText, questionQuestion);
            this.sourceDivider.setVisibility(questionShowSourceViewVISIBLEViewGONE);
            // The icon and the source text share one listener, so tapping either opens the same
            // link.
            this.sourceIcon.setOnClickListener(questionSourceOnLinkClicked);
            this.sourceIcon.setVisibility(questionShowSourceViewVISIBLEViewGONE);
            this.sourceText.setOnClickListener(questionSourceOnLinkClicked);
            TextViewBindingAdapter.setText(this.sourceText, questionSourceText);
            this.sourceText.setVisibility(questionShowSourceViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class LinkClickListener implements View.OnClickListener{
        private Link value;
        public LinkClickListener setValue(Link value) {
            this.value = value;
            // A null link yields a null listener, which clears click handling on the views.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Sends the click, with the tapped view, to the link's onLinkClicked.
            this.value.onLinkClicked(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
