/*
 * Binds one AlbumCommentView to a comment row by passing its built content to
 * DataBindingAdapters.bindLinkText on the content view. setComment stores the comment and sets a
 * dirty bit, and executeBindings consumes the bits and rebinds the text. The comment itself is not
 * observed, so changes inside it show only after setComment or invalidateAll.
 */
package la.xinghui.hailuo.databinding.album.question.answer;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.album.question.AlbumCommentView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class AnswerCommentItemBindingImpl extends AnswerCommentItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public AnswerCommentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged views, root (0) and content (1); zero observable local fields are passed to
        // super.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AnswerCommentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the refresh bit; the bind mask 0x3 covers it and the comment bit 0x1.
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
        // Id 27 maps to the comment here; other ids return false.
        if (27 == variableId) {
            setComment((AlbumCommentView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable AlbumCommentView Comment) {
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so no field events need handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlbumCommentView item = mComment;
        java.lang.String commentBuildCommentContent = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // A null comment leaves the content null, which is still handed to
                    // bindLinkText.
                    commentBuildCommentContent = item.buildCommentContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            DataBindingAdapters.bindLinkText(this.contentView, commentBuildCommentContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
