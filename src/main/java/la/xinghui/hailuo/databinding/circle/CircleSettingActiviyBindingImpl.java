/*
 * Binds a CircleSettingViewModel to the circle settings screen: it fills the header title, the
 * circle details and the notification switches, and wires three click listeners to the view model.
 * Each change is recorded as a bit in mDirtyFlags by setViewModel, invalidateAll or one of the two
 * onChange handlers. executeBindings later reads and clears those bits, then recomputes and pushes
 * only the values whose bits are set. Only the title field and the circleSetting object are
 * observed, and both are registered during executeBindings; circleDetail is read only when the
 * view model bit or the full-rebind bit is set.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.ui.circle.CircleSettingViewModel;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class CircleSettingActiviyBindingImpl extends CircleSettingActiviyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots in the bindings array:
        // the scroll view at 16 and the space at 17, after the bound views at 0 to 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 16);
        sViewsWithIds.put(R.id.space_2, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final androidx.legacy.widget.Space mboundView10;
    @NonNull
    private final la.xinghui.hailuo.ui.view.IconButton mboundView15;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // variables
    private long mDirtyFlags = -1L;
    /**
     * One listener of each kind is created lazily in executeBindings and kept here, so later
     * passes reuse it and only swap the view model it forwards to.
     */
    private ClickListenerG mCirclePageViewModelClickListenerG;
    private ClickListenerH mCirclePageViewModelClickListenerH;
    private ClickListenerI mCirclePageViewModelClickListenerI;

    public CircleSettingActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 18 slots: the bound views found through their tags plus the two id-only
        // views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CircleSettingActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: index 0 for the title field and index 1
        // for the circleSetting object, which match the updateRegistration calls and the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[6]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[7]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[8]
            , (la.xinghui.hailuo.ui.view.expandtextview.ExpandTextView) bindings[5]
            , (la.xinghui.hailuo.ui.view.HeaderLayout) bindings[1]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[14]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[12]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[13]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[11]
            , (la.xinghui.hailuo.ui.view.SettingItemView) bindings[9]
            , (android.widget.ScrollView) bindings[16]
            , (androidx.legacy.widget.Space) bindings[17]
            );
        // Clears the tags on the bound views once mapBindings has used them to find the views.
        this.sivFirst.setTag(null);
        this.sivSecond.setTag(null);
        this.sivThird.setTag(null);
        this.sivFourth.setTag(null);
        this.tvIntro.setTag(null);
        this.headerLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.legacy.widget.Space) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView15 = (la.xinghui.hailuo.ui.view.IconButton) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.settingItemSeventh.setTag(null);
        this.settingItemEighth.setTag(null);
        this.settingItemNinth.setTag(null);
        this.settingItemTenth.setTag(null);
        this.settingItemEleventh.setTag(null);
        // Lets this binding be looked up later from the root view.
        setRootTag(root);
        // Schedules the first full bind; until that pass runs, mDirtyFlags stays nonzero and
        // hasPendingBindings reports true.
        invalidateAll();
    }

    /**
     * Bit layout of mDirtyFlags: 0x1 title, 0x2 circleSetting replaced, 0x4 view model set, 0x8
     * allowCircleNotify, 0x10 receiveNewTopic, 0x20 receiveReplyComment, 0x40
     * receiveReplyQuestion, 0x80 receiveNewReply, 0x100 full rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, because 0x100 on its own is part of every mask
                // tested in executeBindings, so it already refreshes every view.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x100 set by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any other id, which tells the caller that this layout has no such
        // variable.
        boolean variableSet = true;
        // 67: view model variable id
        if (67 == variableId) {
            setViewModel((CircleSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CircleSettingViewModel ViewModel) {
        // The view model itself is not observed. Its title and circleSetting are registered in
        // executeBindings, so after a new view model is set those registrations move to its fields
        // on the next pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that was passed to updateRegistration; fieldId is the id of
        // the changed property, and 0 means the whole object changed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCircleSetting((la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // 0: the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each property id gets its own bit, so executeBindings rebinds only the matching switch. An
     * unknown property id returns false and leaves the flags unchanged.
     */
    private boolean onChangeViewModelCircleSetting(la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView ViewModelCircleSetting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // allowCircleNotify
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // receiveNewTopic
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // receiveReplyComment
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // receiveReplyQuestion
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // receiveNewReply
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change that arrives while binding
        // sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        CircleSettingViewModel viewModel = mViewModel;
        String viewModelCircleDetailBrief;
        String viewModelCircleDetailBgUrl;
        boolean viewModelCircleSettingAllowCircleNotify;
        String viewModelTitleGet;
        boolean viewModelCircleSettingReceiveReplyQuestion;
        boolean viewModelCircleSettingReceiveReplyComment;
        boolean viewModelCircleSettingReceiveNewTopic;
        int allowCircleNotifyVisibility;
        String viewModelCircleDetailMemberCountText;
        CharSequence viewModelCircleDetailPrincipalInfo;
        ClickListenerI viewModelClickListenerI;
        ClickListenerH viewModelClickListenerH;
        CharSequence viewModelCircleDetailFormatDeadlineDate;
        ClickListenerG viewModelClickListenerG;
        String viewModelCircleDetailName;
        boolean viewModelCircleSettingReceiveNewReply;
        // 0x1ff covers every input bit. When none of them is set, every local keeps its default
        // and no setter below runs.
        if ((dirtyFlags & 0x1ffL) != 0L) {
            // Circle details and the three listeners depend only on the view model bit 0x4 or the
            // full rebind 0x100. Because circleDetail is not observed, edits to it appear only
            // after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x104L) != 0L) {
                CircleDetailView viewModelCircleDetail;
                if (viewModel != null) {
                    viewModelCircleDetail = viewModel.circleDetail;
                    // setViewModel on the stub returns the same instance when given a non-null
                    // view model, so each view keeps one listener object across passes.
                    ClickListenerG clickListenerG = this.mCirclePageViewModelClickListenerG;
                    if (clickListenerG == null) {
                        clickListenerG = new ClickListenerG();
                        this.mCirclePageViewModelClickListenerG = clickListenerG;
                    }
                    viewModelClickListenerG = clickListenerG.setViewModel(viewModel);
                    ClickListenerH clickListenerH = this.mCirclePageViewModelClickListenerH;
                    if (clickListenerH == null) {
                        clickListenerH = new ClickListenerH();
                        this.mCirclePageViewModelClickListenerH = clickListenerH;
                    }
                    viewModelClickListenerH = clickListenerH.setViewModel(viewModel);
                    ClickListenerI clickListenerI = this.mCirclePageViewModelClickListenerI;
                    if (clickListenerI == null) {
                        clickListenerI = new ClickListenerI();
                        this.mCirclePageViewModelClickListenerI = clickListenerI;
                    }
                    viewModelClickListenerI = clickListenerI.setViewModel(viewModel);
                } else {
                    // Without a view model every listener is null, which removes click handling
                    // from the three views.
                    viewModelCircleDetail = null;
                    viewModelClickListenerG = null;
                    viewModelClickListenerH = null;
                    viewModelClickListenerI = null;
                }
                YJFile viewModelCircleDetailBg;
                int viewModelCircleDetailMemberCount;
                // A null circleDetail yields null texts and a member count of 0.
                if (viewModelCircleDetail != null) {
                    viewModelCircleDetailFormatDeadlineDate = viewModelCircleDetail.formatDeadlineDate();
                    viewModelCircleDetailName = viewModelCircleDetail.name;
                    viewModelCircleDetailBg = viewModelCircleDetail.bg;
                    viewModelCircleDetailBrief = viewModelCircleDetail.brief;
                    viewModelCircleDetailPrincipalInfo = viewModelCircleDetail.buildPrincipalInfo();
                    viewModelCircleDetailMemberCount = viewModelCircleDetail.memberCount;
                } else {
                    viewModelCircleDetailMemberCount = 0;
                    viewModelCircleDetailFormatDeadlineDate = null;
                    viewModelCircleDetailName = null;
                    viewModelCircleDetailBg = null;
                    viewModelCircleDetailBrief = null;
                    viewModelCircleDetailPrincipalInfo = null;
                }
                viewModelCircleDetailBgUrl = viewModelCircleDetailBg != null ? viewModelCircleDetailBg.url : null;
                // A fixed suffix is appended to the count: a count of 12 gives "12" followed by
                // the suffix, and a missing detail gives "0" followed by it.
                viewModelCircleDetailMemberCountText = viewModelCircleDetailMemberCount + "\u4eba";
            } else {
                // These defaults never reach the views, because their setters are guarded by the
                // same 0x104 mask.
                viewModelCircleDetailMemberCountText = null;
                viewModelClickListenerG = null;
                viewModelClickListenerH = null;
                viewModelClickListenerI = null;
                viewModelCircleDetailFormatDeadlineDate = null;
                viewModelCircleDetailName = null;
                viewModelCircleDetailBgUrl = null;
                viewModelCircleDetailBrief = null;
                viewModelCircleDetailPrincipalInfo = null;
            }
            // The title also has its own bit 0x1, set when the observed title field changes, in
            // addition to the view model bit and the full-rebind bit.
            if ((dirtyFlags & 0x105L) != 0L) {
                ObservableField<String> viewModelTitle;
                if (viewModel != null) {
                    viewModelTitle = viewModel.title;
                } else {
                    viewModelTitle = null;
                }
                // This is only a default; the real value is read in the circleSetting block below.
                viewModelCircleSettingAllowCircleNotify = false;
                // Registers the current title field as local field 0 and replaces any earlier
                // registration, so later set calls on this field come back through
                // onChangeViewModelTitle. Passing null stops the observation.
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                } else {
                    viewModelTitleGet = null;
                }
            } else {
                viewModelCircleSettingAllowCircleNotify = false;
                viewModelTitleGet = null;
            }
            // 0x1fe is every bit except the title bit, so any settings change or view model change
            // re-reads circleSetting and re-registers it as local field 1.
            if ((dirtyFlags & 0x1feL) != 0L) {
                CircleSettingView viewModelCircleSetting;
                if (viewModel != null) {
                    viewModelCircleSetting = viewModel.circleSetting;
                } else {
                    viewModelCircleSetting = null;
                }
                updateRegistration(1, viewModelCircleSetting);
                // Each switch value is read only when its own bit, the circleSetting bit 0x2, the
                // view model bit or the full rebind is set. For example, a receiveNewReply change
                // sets 0x80, which falls inside 0x186.
                if ((dirtyFlags & 0x186L) != 0L && viewModelCircleSetting != null) {
                    viewModelCircleSettingReceiveNewReply = viewModelCircleSetting.isReceiveNewReply();
                } else {
                    viewModelCircleSettingReceiveNewReply = false;
                }
                if ((dirtyFlags & 0x126L) != 0L && viewModelCircleSetting != null) {
                    viewModelCircleSettingReceiveReplyComment = viewModelCircleSetting.isReceiveReplyComment();
                } else {
                    viewModelCircleSettingReceiveReplyComment = false;
                }
                viewModelCircleSettingReceiveReplyQuestion = (dirtyFlags & 0x146L) != 0L && viewModelCircleSetting != null ? viewModelCircleSetting.isReceiveReplyQuestion() : false;
                long dirtyFlagsAnd0x10eL = dirtyFlags & 0x10eL;
                // If notifications are allowed, the four rows seven to ten and the spacer are
                // VISIBLE; if isAllowCircleNotify() returns false, or circleSetting is null, they
                // are set to GONE.
                if (dirtyFlagsAnd0x10eL != 0L) {
                    if (viewModelCircleSetting != null) {
                        viewModelCircleSettingAllowCircleNotify = viewModelCircleSetting.isAllowCircleNotify();
                    } else {
                        viewModelCircleSettingAllowCircleNotify = false;
                    }
                    if (dirtyFlagsAnd0x10eL != 0L) {
                        dirtyFlags |= viewModelCircleSettingAllowCircleNotify ? 0x400L : 0x200L;
                    }
                    if (viewModelCircleSettingAllowCircleNotify) {
                        allowCircleNotifyVisibility = View.VISIBLE;
                    } else {
                        allowCircleNotifyVisibility = View.GONE;
                    }
                } else {
                    // VISIBLE here is a placeholder, because the visibility setters run only under
                    // 0x10e.
                    viewModelCircleSettingAllowCircleNotify = false;
                    allowCircleNotifyVisibility = View.VISIBLE;
                }
                if ((dirtyFlags & 0x116L) != 0L && viewModelCircleSetting != null) {
                    viewModelCircleSettingReceiveNewTopic = viewModelCircleSetting.isReceiveNewTopic();
                } else {
                    viewModelCircleSettingReceiveNewTopic = false;
                }
            } else {
                // This branch runs when only the title bit is set, and none of these values is
                // applied in that case.
                viewModelCircleSettingReceiveNewReply = false;
                allowCircleNotifyVisibility = View.VISIBLE;
                viewModelCircleSettingReceiveNewTopic = false;
                viewModelCircleSettingReceiveReplyQuestion = false;
                viewModelCircleSettingReceiveReplyComment = false;
            }
        } else {
            viewModelCircleSettingAllowCircleNotify = false;
            viewModelCircleSettingReceiveNewReply = false;
            viewModelTitleGet = null;
            viewModelCircleDetailPrincipalInfo = null;
            viewModelCircleDetailName = null;
            allowCircleNotifyVisibility = View.VISIBLE;
            viewModelCircleDetailFormatDeadlineDate = null;
            viewModelClickListenerH = null;
            viewModelCircleDetailMemberCountText = null;
            viewModelClickListenerG = null;
            viewModelCircleDetailBgUrl = null;
            viewModelCircleDetailBrief = null;
            viewModelClickListenerI = null;
            viewModelCircleSettingReceiveNewTopic = false;
            viewModelCircleSettingReceiveReplyQuestion = false;
            viewModelCircleSettingReceiveReplyComment = false;
        }
        // Each apply block uses the same mask as the block that computed its values, so defaults
        // from skipped branches never reach the views.
        if ((dirtyFlags & 0x104L) != 0L) {
            this.sivFirst.setForwardText(viewModelCircleDetailFormatDeadlineDate);
            this.sivSecond.setOnClickListener(viewModelClickListenerH);
            this.sivSecond.setForwardText(viewModelCircleDetailMemberCountText);
            DataBindingAdapters.bindImgUrl(this.sivThird, viewModelCircleDetailBgUrl);
            this.sivFourth.setOnClickListener(viewModelClickListenerG);
            this.tvIntro.setContentText(viewModelCircleDetailBrief);
            this.mboundView15.setOnClickListener(viewModelClickListenerI);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelCircleDetailName);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelCircleDetailPrincipalInfo);
        }
        if ((dirtyFlags & 0x105L) != 0L) {
            DataBindingAdapters.bindHeaderTitle(this.headerLayout, viewModelTitleGet);
        }
        // The eleventh item's switch shows the allow flag itself, while items seven to ten and the
        // spacer follow the flag in visibility. The switches of items seven to ten are set in the
        // blocks below.
        if ((dirtyFlags & 0x10eL) != 0L) {
            this.mboundView10.setVisibility(allowCircleNotifyVisibility);
            this.settingItemSeventh.setVisibility(allowCircleNotifyVisibility);
            this.settingItemEighth.setVisibility(allowCircleNotifyVisibility);
            this.settingItemNinth.setVisibility(allowCircleNotifyVisibility);
            this.settingItemTenth.setVisibility(allowCircleNotifyVisibility);
            this.settingItemEleventh.setSwitchChecked(viewModelCircleSettingAllowCircleNotify);
        }
        if ((dirtyFlags & 0x186L) != 0L) {
            this.settingItemSeventh.setSwitchChecked(viewModelCircleSettingReceiveNewReply);
        }
        // Example: when onChangeViewModelCircleSetting receives fieldId 47, only 0x20 is set, so
        // settingItemEighth is the only switch updated here. The 0x1fe branch above still
        // re-registers circleSetting on that pass.
        if ((dirtyFlags & 0x126L) != 0L) {
            this.settingItemEighth.setSwitchChecked(viewModelCircleSettingReceiveReplyComment);
        }
        if ((dirtyFlags & 0x146L) != 0L) {
            this.settingItemNinth.setSwitchChecked(viewModelCircleSettingReceiveReplyQuestion);
        }
        if ((dirtyFlags & 0x116L) != 0L) {
            this.settingItemTenth.setSwitchChecked(viewModelCircleSettingReceiveNewTopic);
        }
    }
    // Listener Stub Implementations
    public static class ClickListenerG implements android.view.View.OnClickListener{
        /**
         * Holds the view model that clicks are forwarded to; it is refreshed on every pass that
         * touches mask 0x104.
         */
        private la.xinghui.hailuo.ui.circle.CircleSettingViewModel value;
        /**
         * Returns null for a null view model, so the view gets no listener; otherwise it returns
         * this instance, so the result can go straight to setOnClickListener.
         */
        public ClickListenerG setViewModel(la.xinghui.hailuo.ui.circle.CircleSettingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onSearchClick; this listener is attached to sivFourth.
            this.value.onSearchClick(arg0); 
        }
    }
    public static class ClickListenerH implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.ui.circle.CircleSettingViewModel value;
        public ClickListenerH setViewModel(la.xinghui.hailuo.ui.circle.CircleSettingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onMembersClick; this listener is attached to sivSecond.
            this.value.onMembersClick(arg0); 
        }
    }
    public static class ClickListenerI implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.ui.circle.CircleSettingViewModel value;
        public ClickListenerI setViewModel(la.xinghui.hailuo.ui.circle.CircleSettingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onShareClick; this listener is attached to the icon button at index 15.
            this.value.onShareClick(arg0); 
        }
    }
}
