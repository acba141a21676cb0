/*
 * Binds a CircleDetailPresenter and a list adapter to the circle detail layout. Three presenter
 * observables, loadState, circleName and detailResponse, are registered as local fields 0 to 2;
 * their changes, like the setters, set bits in mDirtyFlags and request a rebind. executeBindings
 * snapshots those bits, reads only the presenter values the bits cover, then derives display state
 * from the detail's role and product: which of the purchase, price and visitor areas show, and the
 * price, old-price and tip texts. The nested listener classes forward clicks to presenter methods
 * and are reused across rebinds, only their presenter being swapped.
 */
package la.xinghui.hailuo.databinding.circle;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.resp.GetCircleDetailResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleProductView;
import la.xinghui.hailuo.ui.circle.main.CircleDetailPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class CircleActiviyBindingImpl extends CircleActiviyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 13);
        sViewsWithIds.put(R.id.bottom_border_view, 14);
        sViewsWithIds.put(R.id.container, 15);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ConstraintLayout constraintLayout;
    @NonNull
    private final LinearLayout linearLayout;
    @NonNull
    private final TextView tipView;
    @NonNull
    private final FrameLayout tipLayout;
    @NonNull
    private final TextView priceView;
    @NonNull
    private final FrameLayout priceLayout;
    // listeners, created once and reused
    private OnShareClickListener presenterOnShareClickAndroidViewViewOnClickListener;
    private OnAddPostClickListener presenterOnAddPostClickAndroidViewViewOnClickListener;
    private OnBuyClickListener presenterOnBuyClickAndroidViewViewOnClickListener;

    public CircleActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 16 slots, indices 0 to 15, each unpacked by index in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private CircleActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observables are watched: loadState, circleName and detailResponse, in local slots
        // 0, 1 and 2.
        super(bindingComponent, root, 3
            , (ObservableRecyclerView) bindings[2]
            , (View) bindings[15]
            , (FrameLayout) bindings[12]
            , (FrameLayout) bindings[11]
            , (FrameLayout) bindings[14]
            , (HeaderLayout) bindings[3]
            , (LoadingLayout) bindings[1]
            , (TextView) bindings[8]
            , (PtrClassicFrameLayout) bindings[13]
            );
        this.recyclerView.setTag(null);
        this.shareLayout.setTag(null);
        this.actionLayout.setTag(null);
        this.headerLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[10];
        this.constraintLayout.setTag(null);
        this.linearLayout = (LinearLayout) bindings[4];
        this.linearLayout.setTag(null);
        this.tipView = (TextView) bindings[5];
        this.tipView.setTag(null);
        this.tipLayout = (FrameLayout) bindings[6];
        this.tipLayout.setTag(null);
        this.priceView = (TextView) bindings[7];
        this.priceView.setTag(null);
        this.priceLayout = (FrameLayout) bindings[9];
        this.priceLayout.setTag(null);
        this.oldPriceView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 appears in every apply mask in executeBindings, and it alone triggers the
                // strike-through on oldPriceView.
                mDirtyFlags = 0x20L;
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
        // 67 is the presenter and 2 the adapter; any other id returns false.
        if (67 == variableId) {
            setViewModel((CircleDetailPresenter) variable);
        }
        else if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the updateRegistration calls: 0 loadState, 1 circleName, 2
        // detailResponse; each handler sets its own dirty bit only for field id 0, the whole-value
        // change that ObservableInt.set and ObservableField.set report.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStatus((ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelDesc((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelDetail((ObservableField<GetCircleDetailResponse>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStatus(ObservableInt ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDesc(ObservableField<String> ViewModelDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDetail(ObservableField<GetCircleDetailResponse> ViewModelDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CircleDetailPresenter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    /**
     * Sets bit 0x8, which only the bindAdapter step checks, so replacing the adapter leaves texts,
     * visibilities and listeners untouched.
     */
    public void setAdapter(@Nullable RecyclerView.Adapter Adapter) {
        this.adapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so bits set by a concurrent setter or observable
            // change go into the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.Adapter adapter = this.adapter;
        CircleDetailPresenter viewModel = this.viewModel;
        int viewModelStatusGet = 0;
        String viewModelDescGet = null;
        OnShareClickListener presenterOnShareClickAndroidViewViewOnClickListener1 = null;
        OnAddPostClickListener presenterOnAddPostClickAndroidViewViewOnClickListener1 = null;
        OnBuyClickListener presenterOnBuyClickAndroidViewViewOnClickListener1 = null;
        CircleEnums.Role detailResponseRole = null;
        CircleProductView detailResponseProduct = null;
        boolean detailResponseRoleGuest = false;
        boolean detailResponseProductNull = false;
        int detailResponseRoleCommonVisibility = 0;
        int detailResponseRoleVisitorVisibility = 0;

        // 0x37 gathers every bit that feeds a presenter read; the adapter bit 0x8 is left out
        // because the adapter is read straight from its field.
        if ((dirtyFlags & 0x37L) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableInt viewModelStatus = null;
                if (viewModel != null) {
                    // read viewModel.loadState
                    viewModelStatus = viewModel.loadState;
                }
                // Registering again on each presenter change moves the listener to the new
                // presenter's observable; with no presenter, null is registered and the status
                // stays 0.
                updateRegistration(0, viewModelStatus);
                if (viewModelStatus != null) {
                    viewModelStatusGet = viewModelStatus.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<String> viewModelDesc = null;
                if (viewModel != null) {
                    // read viewModel.desc
                    viewModelDesc = viewModel.circleName;
                }
                // circleName becomes the header title; with no presenter or a null value the title
                // is bound as null.
                updateRegistration(1, viewModelDesc);
                if (viewModelDesc != null) {
                    viewModelDescGet = viewModelDesc.get();
                }
            }
            // Listeners are rebuilt only when the presenter changes or on full invalidation. With
            // a null presenter this block is skipped, the locals stay null and the click listeners
            // are removed further down.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                if (presenterOnAddPostClickAndroidViewViewOnClickListener == null) {
                    presenterOnAddPostClickAndroidViewViewOnClickListener = new OnAddPostClickListener();
                }
                presenterOnAddPostClickAndroidViewViewOnClickListener1 = presenterOnAddPostClickAndroidViewViewOnClickListener.setValue(viewModel);
                if (presenterOnShareClickAndroidViewViewOnClickListener == null) {
                    presenterOnShareClickAndroidViewViewOnClickListener = new OnShareClickListener();
                }
                presenterOnShareClickAndroidViewViewOnClickListener1 = presenterOnShareClickAndroidViewViewOnClickListener.setValue(viewModel);
                if (presenterOnBuyClickAndroidViewViewOnClickListener == null) {
                    presenterOnBuyClickAndroidViewViewOnClickListener = new OnBuyClickListener();
                }
                presenterOnBuyClickAndroidViewViewOnClickListener1 = presenterOnBuyClickAndroidViewViewOnClickListener.setValue(viewModel);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<GetCircleDetailResponse> viewModelDetail = null;
                if (viewModel != null) {
                    // read viewModel.detail
                    viewModelDetail = viewModel.detailResponse;
                }
                // A new detail response sets bit 0x4; role and product are read from it, and with
                // no response both stay null, so every role test below is false and the product
                // counts as missing.
                updateRegistration(2, viewModelDetail);
                GetCircleDetailResponse viewModelDetailGet = null;
                if (viewModelDetail != null) {
                    viewModelDetailGet = viewModelDetail.get();
                }
                if (viewModelDetailGet != null) {
                    detailResponseRole = viewModelDetailGet.role;
                    detailResponseProduct = viewModelDetailGet.product;
                }
                detailResponseRoleGuest = detailResponseRole == CircleEnums.Role.Guest;
                boolean detailResponseRoleCommon = detailResponseRole == CircleEnums.Role.Common;
                boolean detailResponseRoleVisitor = detailResponseRole == CircleEnums.Role.Visitor;
                detailResponseProductNull = detailResponseProduct == null;
                // These tests only record, in the local copy of the flags, which branch each later
                // expression takes; the false/true bit pairs are never written back to
                // mDirtyFlags.
                if((dirtyFlags & 0x34L) != 0) {
                    if(detailResponseRoleGuest) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x34L) != 0) {
                    if(detailResponseRoleCommon) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x34L) != 0) {
                    if(detailResponseRoleVisitor) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x34L) != 0) {
                    if(detailResponseProductNull) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x400000L;
                    }
                }
                // Visibility 0 is View.VISIBLE and 8 is View.GONE: the price layout shows only for
                // Role.Common and the linear layout only for Role.Visitor.
                detailResponseRoleCommonVisibility = detailResponseRoleCommon ? 0 : 8;
                detailResponseRoleVisitorVisibility = detailResponseRoleVisitor ? 0 : 8;
            }
        }
        // Principal is tested only when the role is not Guest (bit 0x1000); the Guest case is
        // forced true further down, so the result means the role is Principal or Guest.
        boolean detailResponseRolePrincipalOrGuest = (dirtyFlags & 0x1000L) != 0 && detailResponseRole == CircleEnums.Role.Principal;
        // The old price is formatted only when a product exists (bit 0x4000); without one the text
        // is replaced by an empty string below.
        CharSequence oldPriceViewText = ((dirtyFlags & 0x4000L) != 0 && detailResponseProduct != null) ? detailResponseProduct.getFormatOldPrice() : null;
        String viewModelDetailProductTip = null;
        boolean detailResponseProductTipEmpty = false;
        // 0x440000 combines both product-present bits, so the tip is read only when a product
        // exists; its emptiness is checked only under 0x40000.
        if ((dirtyFlags & 0x440000L) != 0) {
            if (detailResponseProduct != null) {
                // read viewModel.detail.get().product.tip
                viewModelDetailProductTip = detailResponseProduct.tip;
            }
            if ((dirtyFlags & 0x40000L) != 0) {
                detailResponseProductTipEmpty = TextUtils.isEmpty(viewModelDetailProductTip);
            }
        }
        // Same rule as the old price: formatted when a product exists, empty string otherwise.
        CharSequence priceViewText = ((dirtyFlags & 0x400L) != 0 && detailResponseProduct != null) ? detailResponseProduct.getFormatPrice() : null;
        int constraintLayoutVisibility;
        int tipViewVisibility;
        if ((dirtyFlags & 0x34L) != 0) {
            // without a product, prices and tip are cleared and the tip is hidden
            if (detailResponseProductNull) {
                priceViewText = "";
            }
            // Completes the Principal-or-Guest test: a Guest role makes it true whatever the
            // Principal check gave, so the constraint layout shows for Guest.
            if (detailResponseRoleGuest) {
                detailResponseRolePrincipalOrGuest = true;
            }
            if (detailResponseProductNull) {
                oldPriceViewText = "";
            }
            if (detailResponseProductNull) {
                detailResponseProductTipEmpty = true;
            }
            if (detailResponseProductNull) {
                viewModelDetailProductTip = "";
            }
            if((dirtyFlags & 0x34L) != 0) {
                if(detailResponseRolePrincipalOrGuest) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0x34L) != 0) {
                if(detailResponseProductTipEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // Example: role Principal with a product whose tip is empty gives constraintLayout 0
            // (shown), tipView 8 (hidden), priceLayout hidden since the role is not Common,
            // linearLayout hidden since not Visitor, and formatted price texts.
            constraintLayoutVisibility = detailResponseRolePrincipalOrGuest ? 0 : 8;
            tipViewVisibility = !detailResponseProductTipEmpty ? 0 : 8;
        } else {
            // Defaults for a pass where detail did not change; they are never applied, because the
            // block that sets these views checks the same 0x34 mask.
            constraintLayoutVisibility = 0;
            tipViewVisibility = 0;
            priceViewText = null;
            viewModelDetailProductTip = null;
            oldPriceViewText = null;
        }
        if ((dirtyFlags & 0x28L) != 0) {

            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        // tipLayout and priceLayout share the buy listener, so tapping either calls onBuyClick;
        // null listeners clear the clicks when there is no presenter.
        if ((dirtyFlags & 0x30L) != 0) {

            this.shareLayout.setOnClickListener(presenterOnShareClickAndroidViewViewOnClickListener1);
            this.actionLayout.setOnClickListener(presenterOnAddPostClickAndroidViewViewOnClickListener1);
            this.tipLayout.setOnClickListener(presenterOnBuyClickAndroidViewViewOnClickListener1);
            this.priceLayout.setOnClickListener(presenterOnBuyClickAndroidViewViewOnClickListener1);
        }
        // The header title rebinds on a circleName change, a presenter change or a full
        // invalidation (0x32).
        if ((dirtyFlags & 0x32L) != 0) {

            DataBindingAdapters.bindHeaderTitle(this.headerLayout, viewModelDescGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.loadingLayout.setStatus(viewModelStatusGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.constraintLayout.setVisibility(constraintLayoutVisibility);
            this.linearLayout.setVisibility(detailResponseRoleVisitorVisibility);
            TextViewBindingAdapter.setText(this.tipView, viewModelDetailProductTip);
            this.tipView.setVisibility(tipViewVisibility);
            TextViewBindingAdapter.setText(this.priceView, priceViewText);
            this.priceLayout.setVisibility(detailResponseRoleCommonVisibility);
            TextViewBindingAdapter.setText(this.oldPriceView, oldPriceViewText);
        }
        // Strike-through runs only under invalidateAll (0x20), which the constructor triggers, so
        // it is applied on the first bind and not repeated on ordinary updates.
        if ((dirtyFlags & 0x20L) != 0) {

            DataBindingAdapters.setStrikeThrough(this.oldPriceView, true);
        }
    }
    // Listener Stub Implementations
    public static class OnShareClickListener implements View.OnClickListener{
        private CircleDetailPresenter value;
        /**
         * Returns null for a null presenter, so the view gets no listener rather than one that
         * would call through null; otherwise returns itself for reuse.
         */
        public OnShareClickListener setValue(CircleDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the tapped view to the presenter stored by the last setValue.
            this.value.onShareClick(arg0);
        }
    }
    /**
     * Same pattern as the share listener, forwarding to onAddPostClick; it is bound to
     * actionLayout.
     */
    public static class OnAddPostClickListener implements View.OnClickListener{
        private CircleDetailPresenter value;
        public OnAddPostClickListener setValue(CircleDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onAddPostClick(arg0);
        }
    }
    /**
     * Forwards to onBuyClick; a single instance serves both tipLayout and priceLayout.
     */
    public static class OnBuyClickListener implements View.OnClickListener{
        private CircleDetailPresenter value;
        public OnBuyClickListener setValue(CircleDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onBuyClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadState
        flag 1 (0x2L): viewModel.desc
        flag 2 (0x4L): viewModel.detail
        flag 3 (0x8L): adapter
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidateAll
        flag 6/7 (0x40L/0x80L): role == Role.Common false/true
        flag 8/9 (0x100L/0x200L): tip empty false/true
        flag 10/11 (0x400L/0x800L): product == null false/true
        flag 12/13 (0x1000L/0x2000L): role == Role.Guest false/true
        flag 14/15 (0x4000L/0x8000L): product == null false/true
        flag 16/17 (0x10000L/0x20000L): role == Role.Visitor false/true
        flag 18/19 (0x40000L/0x80000L): product == null false/true
        flag 20/21 (0x100000L/0x200000L): role is Principal or Guest false/true
        flag 22/23 (0x400000L/0x800000L): product == null false/true
    flag mapping end*/
}
