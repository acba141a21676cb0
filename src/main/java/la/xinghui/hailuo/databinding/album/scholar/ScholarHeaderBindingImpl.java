/*
 * Binds the scholar header layout, which has no variables, and wraps two ViewStub slots in
 * ViewStubProxy objects tied to this binding. Each rebind clears the one-bit dirty flag, then runs
 * pending bindings on any stub that is already inflated and has a binding of its own. This keeps
 * inflated stub content up to date whenever the host rebinds.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public class ScholarHeaderBindingImpl extends ScholarHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Six ids fill slots 1 to 6, and the root stays in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362892, 1);
        sViewsWithIds.put(2131362749, 2);
        sViewsWithIds.put(2131364556, 3);
        sViewsWithIds.put(2131362811, 4);
        sViewsWithIds.put(2131363424, 5);
        sViewsWithIds.put(2131364559, 6);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ScholarHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ScholarHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The stubs in slots 4 and 3 are wrapped before they reach the parent, which stores them
        // as noneStub and withdrawStub.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[2]
                , new ViewStubProxy((ViewStub) bindings[4])
                , (View) bindings[1]
                , (LinearLayout) bindings[5]
                , new ViewStubProxy((ViewStub) bindings[3])
                , (TextView) bindings[6]
        );
        // Linking each proxy to this binding ties the binding created when its stub inflates to
        // this host.
        this.noneStub.setContainingBinding(this);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.withdrawStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This single bit is all the state. Only construction and invalidateAll set it.
            mDirtyFlags = 0x1L;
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
        // Every id is accepted and ignored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub is inflated with a bound layout, so only existing
        // child bindings are executed.
        if (noneStub.getBinding() != null) {
            executeBindingsOn(noneStub.getBinding());
        }
        if (withdrawStub.getBinding() != null) {
            executeBindingsOn(withdrawStub.getBinding());
        }
    }
    /**
     * The field starts with every bit set until invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
