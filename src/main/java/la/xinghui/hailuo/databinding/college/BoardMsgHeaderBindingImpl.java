/*
 * Binds the board header's class name and member-count text from a MsgBoardView. Nothing is
 * observed (local field count 0, and onFieldChange always returns false), so the header refreshes
 * only when setDetail is called or the binding is invalidated. Each rebind sets both text views
 * together. Five views located by id are passed to the base class but not written here.
 */
package la.xinghui.hailuo.databinding.college;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardView;
import la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView;

public class BoardMsgHeaderBindingImpl extends BoardMsgHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These five ids place views into slots 3–7; slots 1 and 2 hold the two text views and
        // slot 0 the root.
        sViewsWithIds.put(2131362317, 3);
        sViewsWithIds.put(2131362116, 4);
        sViewsWithIds.put(2131364568, 5);
        sViewsWithIds.put(2131364144, 6);
        sViewsWithIds.put(2131362074, 7);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public BoardMsgHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BoardMsgHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[6]
            , (VMarqueeView) bindings[5]
            );
        this.classNameTv.setTag(null);
        this.memberCountText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits: 0x1 boardView set, 0x2 full rebind. The constructor's invalidateAll replaces the -1
     * default with 0x2.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (35 == variableId) {
            setDetail((MsgBoardView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDetail(@Nullable MsgBoardView boardView) {
        // The board view is stored without updateRegistration, so later edits to its fields are
        // not picked up until setDetail or invalidateAll runs again.
        this.boardView = boardView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String boardViewClassName = null;
        int boardViewMemberCount = 0;
        java.lang.String memberCountFormat = null;
        MsgBoardView boardView = this.boardView;

        // With a null boardView the class name stays null and the count defaults to 0, which is
        // still formatted into the member-count string resource.
        if ((dirtyFlags & 0x3L) != 0) {

                if (boardView != null) {
                    // read boardView.className
                    boardViewClassName = boardView.className;
                    // read boardView.memberCount
                    boardViewMemberCount = boardView.memberCount;
                }

                memberCountFormat = memberCountText.getResources().getString(2131820768, Integer.valueOf(boardViewMemberCount));
        }
        // Both texts share the same 0x3 test, so either bit rewrites both views.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.classNameTv, boardViewClassName);
            TextViewBindingAdapter.setText(this.memberCountText, memberCountFormat);
        }
    }
}
