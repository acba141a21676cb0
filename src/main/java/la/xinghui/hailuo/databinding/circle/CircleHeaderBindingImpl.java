/*
 * Binds a circle header layout to five inputs: a setting view, a detail view, a question view, a
 * role and a Boolean flag. Each setter or change callback sets an input bit in mDirtyFlags under a
 * lock and requests a rebind. executeBindings takes a snapshot of those bits and derives extra
 * local bits, one for each branch of the role and question conditions. It then writes only the
 * text, images, click listeners and visibility whose inputs changed. Only settingView and
 * questionView are observed for changes, so edits inside detailView reach the screen only after
 * setDetailView runs again. The three nested listener classes are cached and rebound on each pass,
 * and each forwards a click to the object it was last given.
 */
package la.xinghui.hailuo.databinding.circle;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;

public class CircleHeaderBindingImpl extends CircleHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null, so this layout has no included layouts and no views located by id.
        // mapBindings finds all 15 views by their binding tags instead.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final Space mboundView14;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final ConstraintLayout mboundView3;
    // variables
    private ViewEssenceClickListener mDetailViewClickViewEssence;
    /**
     * Each cached click listener is created the first time its source object is non-null. Later
     * passes rebind it to the current object rather than allocating a new one.
     */
    private ViewAlbumClickListener mSettingViewClickViewAlbum;
    private ViewAllQuestionClickListener mDetailViewViewAllQuestionl;

    public CircleHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 15 views from the inflated root. Every index used in the
        // private constructor refers to a slot in this array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private CircleHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots. Slot 0 holds settingView and slot 1 holds
        // questionView, which matches the updateRegistration calls and the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[9]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (la.xinghui.hailuo.ui.view.expandtextview.ExpandTextView) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Each mapped view's tag is reset to null after mapping has used it to locate the view.
        this.avatarView.setTag(null);
        this.descView.setTag(null);
        this.frameFirst.setTag(null);
        this.frameSecond.setTag(null);
        this.layoutFirst.setTag(null);
        this.layoutSecond.setTag(null);
        this.layoutThird.setTag(null);
        this.layoutFourth.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[12];
        this.mboundView1.setTag(null);
        this.mboundView12 = (TextView) bindings[13];
        this.mboundView12.setTag(null);
        this.mboundView14 = (Space) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.titleView.setTag(null);
        // setRootTag links the root view to this binding, so the binding can be looked up later
        // from the view.
        setRootTag(root);
        // invalidateAll sets bit 0x40, and every input mask in executeBindings contains 0x40. The
        // first pass therefore computes and writes every view property.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed because 0x40 alone already selects every
                // branch, so any pending input bits would add nothing.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This returns true while any input change has not yet been applied by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The variable ids map to setters: 13 is settingView, 11 detailView, 36 questionView, 66
        // role and 57 flag. Any other id leaves the state unchanged and returns false. A value of
        // the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (13 == variableId) {
            setSettingView((la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView) variable);
        }
        else if (11 == variableId) {
            setDetailView((la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView) variable);
        }
        else if (36 == variableId) {
            setQuestionView((la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView) variable);
        }
        else if (66 == variableId) {
            setRole((la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role) variable);
        }
        else if (57 == variableId) {
            setFlag((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingView(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView SettingView) {
        // updateRegistration at slot 0 stops observing the previous setting view and starts
        // observing the new one, or nothing when it is null. Its notifications then arrive in
        // onFieldChange as localFieldId 0.
        updateRegistration(0, SettingView);
        this.mSettingView = SettingView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged(13) tells listeners on this binding that the bindable settingView
        // changed. requestRebind then schedules an executeBindings pass.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setDetailView(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView DetailView) {
        // detailView gets no registration, so changes to its fields repaint only after a new
        // setDetailView call or invalidateAll.
        this.mDetailView = DetailView;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setQuestionView(@Nullable la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView QuestionView) {
        // questionView is observed through slot 1. Both whole-object notifications and count
        // changes can then mark the binding dirty.
        updateRegistration(1, QuestionView);
        this.mQuestionView = QuestionView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setRole(@Nullable la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role Role) {
        // role and flag are plain values. Bit 0x8 feeds the visitor and can-edit visibility, and
        // bit 0x10 feeds only frameFirst.
        this.mRole = Role;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public void setFlag(@Nullable java.lang.Boolean Flag) {
        this.mFlag = Flag;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot. Returning true asks the base class for a rebind,
        // and returning false drops the notification.
        switch (localFieldId) {
            case 0 :
                return onChangeSettingView((la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView) object, fieldId);
            case 1 :
                return onChangeQuestionView((la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettingView(la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView SettingView, int fieldId) {
        // Only a whole-object notification (BR._all) marks the setting view dirty. A notification
        // about one property returns false and changes nothing.
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeQuestionView(la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView QuestionView, int fieldId) {
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A setter that runs during the pass then
        // sets fresh bits for the next pass instead of having them lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The inputs are read into locals once, so the whole pass works from one consistent set of
        // values.
        la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView settingView = mSettingView;
        la.xinghui.hailuo.entity.ui.circle.view.CircleDetailView detailView = mDetailView;
        la.xinghui.hailuo.entity.ui.circle.view.NewQuestionView questionView = mQuestionView;
        la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role role = mRole;
        java.lang.Boolean flag = mFlag;
        // These defaults are what a view receives when the input it depends on is null: null text,
        // null listeners, false tests and 0 visibility.
        ViewAlbumClickListener settingViewClickViewAlbumAndroidViewViewOnClickListenerNull = null;
        ViewAllQuestionClickListener detailViewViewAllQuestionlAndroidViewViewOnClickListenerNull = null;
        ViewEssenceClickListener detailViewClickViewEssenceAndroidViewViewOnClickListenerNull = null;
        java.lang.String detailViewExtra = null;
        java.lang.String detailViewBriefJavaLangString = null;
        java.lang.String detailViewBgUrl = null;
        java.lang.String questionViewTip = null;
        java.lang.String questionViewNumText = null;
        int questionViewNum = 0;
        boolean questionViewIsNotNull = false;
        boolean questionViewIsNull = false;
        boolean hasQuestions = false;
        boolean noQuestions = false;
        boolean roleIsNotNull = false;
        boolean roleCanEdit = false;
        boolean roleVisitor = false;
        boolean flagSafeUnboxFlag = false;
        int questionNumVisibility = 0;
        int roleVisitorViewGONEViewVISIBLE = 0;
        int roleVisitorViewVISIBLEViewGONE = 0;
        int flagVisibility = 0;
        int noQuestionsVisibility = 0;

        // This block runs for a new setting view or a full invalidate. If settingView is null, the
        // local listener stays null and layoutFirst's click listener is cleared.
        if ((dirtyFlags & 0x41L) != 0) {
            if (settingView != null) {
                // read settingView.onClickViewAlbum
                if (mSettingViewClickViewAlbum == null) {
                    mSettingViewClickViewAlbum = new ViewAlbumClickListener();
                }
                settingViewClickViewAlbumAndroidViewViewOnClickListenerNull = mSettingViewClickViewAlbum.setValue(settingView);
            }
        }
        // The title HTML, the brief, the background URL and both detail click listeners all come
        // from detailView. A null bg gives a null URL rather than a crash.
        if ((dirtyFlags & 0x44L) != 0) {
            if (detailView != null) {
                // read detailView.viewAllQuestion
                if (mDetailViewViewAllQuestionl == null) {
                    mDetailViewViewAllQuestionl = new ViewAllQuestionClickListener();
                }
                detailViewViewAllQuestionlAndroidViewViewOnClickListenerNull = mDetailViewViewAllQuestionl.setValue(detailView);
                // read detailView.bg
                la.xinghui.hailuo.entity.ui.YJFile detailViewBg = detailView.bg;
                // read detailView.extra
                detailViewExtra = detailView.extra;
                // read detailView.onClickViewEssence
                if (mDetailViewClickViewEssence == null) {
                    mDetailViewClickViewEssence = new ViewEssenceClickListener();
                }
                detailViewClickViewEssenceAndroidViewViewOnClickListenerNull = mDetailViewClickViewEssence.setValue(detailView);
                // read detailView.brief
                detailViewBriefJavaLangString = detailView.brief;


                // read detailView.bg.url
                detailViewBgUrl = (detailViewBg != null) ? detailViewBg.url : null;
            }
        }
        // When questionView or its count changes, bit 0x400000 or 0x200000 records which null
        // branch applies for the hasQuestions step below. The count text is "0" for a null
        // questionView, and a num of 3 gives "3".
        if ((dirtyFlags & 0x62L) != 0) {
            // read questionView != null
            questionViewIsNotNull = (questionView) != (null);
            if (questionViewIsNotNull) {
                    dirtyFlags |= 0x400000L;
            }
            else {
                    dirtyFlags |= 0x200000L;
            }
            if (questionView != null) {
                // read questionView.getNum()
                questionViewNum = questionView.getNum();
            }
            // read "" + questionView.getNum()
            questionViewNumText = "" + questionViewNum;
            // The tip is read again only for a new questionView or a full invalidate, not when
            // just the count bit 0x20 is set.
            if (((dirtyFlags & 0x42L) != 0) && (questionView != null)) {
                // read questionView.tip
                questionViewTip = questionView.tip;
            }
        }
        // One role != null test serves two branches: the can-edit branch under 0x6a records
        // 0x10000 or 0x8000, and the visitor branch under 0x58 records 0x4000000 or 0x2000000. The
        // later comparisons with Role.Visitor therefore run only for a non-null role.
        if ((dirtyFlags & 0x7aL) != 0) {
            // read role != null
            roleIsNotNull = (role) != (null);
            if ((dirtyFlags & 0x6aL) != 0) {
                if (roleIsNotNull) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x58L) != 0) {
                if (roleIsNotNull) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
        }
        // This test runs only on the non-null role branch. When role is null, roleCanEdit stays
        // false.
        if ((dirtyFlags & 0x10000L) != 0) {
            // read role != Role.Visitor
            roleCanEdit = (role) != (CircleEnums.Role.Visitor);
        }
        if ((dirtyFlags & 0x4000000L) != 0) {
            // read role == Role.Visitor
            roleVisitor = (role) == (CircleEnums.Role.Visitor);
        }
        // The count is read again on the non-null branch, because the 0x62 block may not have run
        // when only role changed.
        if ((dirtyFlags & 0x400000L) != 0) {
            if (questionView != null) {
                // read questionView.getNum()
                questionViewNum = questionView.getNum();
            }
            // read questionView.getNum() > 0
            hasQuestions = (questionViewNum) > (0);
        }
        // roleCanEdit means role is non-null and not Role.Visitor. Bit 0x10000000 opens the
        // question-null test below only on this path. With no role or question change the value
        // falls back to false, and in that case no view that reads it is written.
        if ((dirtyFlags & 0x6aL) != 0) {
            // read role != null && role != Role.Visitor
            roleCanEdit = (roleIsNotNull) && (roleCanEdit);
            if (roleCanEdit) {
                    dirtyFlags |= 0x10000000L;
            }
            else {
                    dirtyFlags |= 0x8000000L;
            }
        }
        else {
            roleCanEdit = false;
        }
        // For example, a questionView with num 3 makes hasQuestions true and frameSecond VISIBLE.
        // A null questionView or a num of 0 gives GONE.
        if ((dirtyFlags & 0x62L) != 0) {
            // read questionView != null && questionView.getNum() > 0
            hasQuestions = (questionViewIsNotNull) && (hasQuestions);
            if (hasQuestions) {
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x2000L;
            }
            questionNumVisibility = (hasQuestions) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }

        // roleVisitor is true only for a non-null role equal to Role.Visitor. The visibility pair
        // depends on role alone (mask 0x48): Visitor makes layoutThird VISIBLE and mboundView2 and
        // mboundView3 GONE, while any other role, or null, reverses both.
        if ((dirtyFlags & 0x58L) != 0) {
            // read role != null && role == Role.Visitor
            roleVisitor = (roleIsNotNull) && (roleVisitor);
            if ((dirtyFlags & 0x48L) != 0) {
                if (roleVisitor) {
                        dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x80000L;
                }
            }
            if ((dirtyFlags & 0x58L) != 0) {
                if (roleVisitor) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x48L) != 0) {
                roleVisitorViewGONEViewVISIBLE = (roleVisitor) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                roleVisitorViewVISIBLEViewGONE = (roleVisitor) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
        }
        else {
            roleVisitor = false;
        }

        // Only on the can-edit path, this picks between treating a null questionView as having no
        // questions (0x1000000) and testing its count (0x800000).
        if ((dirtyFlags & 0x10000000L) != 0) {
            // read questionView == null
            questionViewIsNull = (questionView) == (null);
            if (questionViewIsNull) {
                    dirtyFlags |= 0x1000000L;
            }
            else {
                    dirtyFlags |= 0x800000L;
            }
        }
        // safeUnbox turns a null flag into false. The flag is read only when the role is Visitor
        // (bit 0x40000).
        if ((dirtyFlags & 0x40000L) != 0) {
            // read safeUnbox(flag)
            flagSafeUnboxFlag = ViewDataBinding.safeUnbox(flag);
        }
        // For example, role Visitor with flag true makes frameFirst VISIBLE. A false or null flag,
        // or any role other than Visitor, gives GONE.
        if ((dirtyFlags & 0x58L) != 0) {
            // read role == Role.Visitor && flag
            flagSafeUnboxFlag = (roleVisitor) && (flagSafeUnboxFlag);
            if (flagSafeUnboxFlag) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
            flagVisibility = (flagSafeUnboxFlag) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }

        // When questionView is non-null its count is read directly. Otherwise the value already in
        // questionViewNum is used.
        if ((dirtyFlags & 0x800000L) != 0) {
            // read questionView.getNum() == 0
            noQuestions = ((questionView != null) ? questionView.getNum() : questionViewNum) == (0);
        }
        // noQuestions is true for a null questionView or a count of 0, but only on the can-edit
        // path. Everywhere else it is false.
        if ((dirtyFlags & 0x10000000L) != 0) {
            // read questionView == null || questionView.getNum() == 0
            noQuestions = (questionViewIsNull) || (noQuestions);
        }
        else {
            noQuestions = false;
        }
        // For example, a non-Visitor role with a null questionView makes mboundView14 VISIBLE. The
        // same role with num 2, or a Visitor or null role, gives GONE.
        if ((dirtyFlags & 0x6aL) != 0) {
            // read role can edit && no questions
            noQuestions = (roleCanEdit) && (noQuestions);
            if (noQuestions) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
            noQuestionsVisibility = (noQuestions) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }

        // Each view is written only under the same mask that computed its value, so views whose
        // inputs did not change are left untouched.
        if ((dirtyFlags & 0x44L) != 0) {
            la.xinghui.hailuo.util.DataBindingAdapters.bindHtmlText(this.titleView, detailViewExtra);
            la.xinghui.hailuo.util.DataBindingAdapters.bindImgUrl(this.avatarView, detailViewBgUrl);
            this.descView.setContentText(detailViewBriefJavaLangString);
            this.layoutSecond.setOnClickListener(detailViewViewAllQuestionlAndroidViewViewOnClickListenerNull);
            this.layoutFourth.setOnClickListener(detailViewClickViewEssenceAndroidViewViewOnClickListenerNull);
        }
        // frameFirst depends on role and flag together, which is mask 0x58.
        if ((dirtyFlags & 0x58L) != 0) {
            this.frameFirst.setVisibility(flagVisibility);
        }
        // frameSecond and the count text follow questionView and its count field.
        if ((dirtyFlags & 0x62L) != 0) {
            this.frameSecond.setVisibility(questionNumVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, questionViewNumText);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // layoutFirst receives the album listener, or null when settingView is null.
            this.layoutFirst.setOnClickListener(settingViewClickViewAlbumAndroidViewViewOnClickListenerNull);
        }
        // layoutThird, mboundView2 and mboundView3 change only with role or a full invalidate.
        if ((dirtyFlags & 0x48L) != 0) {
            this.layoutThird.setVisibility(roleVisitorViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(roleVisitorViewGONEViewVISIBLE);
            this.mboundView3.setVisibility(roleVisitorViewGONEViewVISIBLE);
        }
        // The tip text is skipped when only the count bit changed.
        if ((dirtyFlags & 0x42L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, questionViewTip);
        }
        // The spacer depends on role, questionView and its count (mask 0x6a).
        if ((dirtyFlags & 0x6aL) != 0) {
            this.mboundView14.setVisibility(noQuestionsVisibility);
        }
    }
    // Listener Stub Implementations
    public static class ViewEssenceClickListener implements android.view.View.OnClickListener {
        private CircleDetailView value;
        /**
         * setValue returns null for a null view, so the caller installs no listener. onClick
         * forwards to onClickViewEssence on the last detail view given, and this listener is
         * installed on layoutFourth.
         */
        public ViewEssenceClickListener setValue(CircleDetailView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickViewEssence(arg0);
        }
    }
    public static class ViewAlbumClickListener implements android.view.View.OnClickListener {
        private CircleSettingView value;
        /**
         * This follows the same pattern for the setting view: it returns null on null input, and
         * clicks on layoutFirst go to onClickViewAlbum.
         */
        public ViewAlbumClickListener setValue(CircleSettingView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickViewAlbum(arg0);
        }
    }
    public static class ViewAllQuestionClickListener implements android.view.View.OnClickListener {
        private CircleDetailView value;
        /**
         * Clicks on layoutSecond go to viewAllQuestion on the detail view last passed in. Null
         * input yields no listener.
         */
        public ViewAllQuestionClickListener setValue(CircleDetailView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.viewAllQuestion(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingView
        flag 1 (0x2L): questionView
        flag 2 (0x4L): detailView
        flag 3 (0x8L): role
        flag 4 (0x10L): flag
        flag 5 (0x20L): questionView.num
        flag 6 (0x40L): null
        flag 7 (0x80L): role != null && role == Role.Visitor is false
        flag 8 (0x100L): role != null && role == Role.Visitor is true
        flag 9 (0x200L): role can edit && no questions is false
        flag 10 (0x400L): role can edit && no questions is true
        flag 11 (0x800L): role == Role.Visitor && flag is false
        flag 12 (0x1000L): role == Role.Visitor && flag is true
        flag 13 (0x2000L): questionView != null && questionView.getNum() > 0 is false
        flag 14 (0x4000L): questionView != null && questionView.getNum() > 0 is true
        flag 15 (0x8000L): role == null
        flag 16 (0x10000L): role != null
        flag 17 (0x20000L): role != null && role == Role.Visitor is false
        flag 18 (0x40000L): role != null && role == Role.Visitor is true
        flag 19 (0x80000L): role != null && role == Role.Visitor is false
        flag 20 (0x100000L): role != null && role == Role.Visitor is true
        flag 21 (0x200000L): questionView == null
        flag 22 (0x400000L): questionView != null
        flag 23 (0x800000L): questionView != null
        flag 24 (0x1000000L): questionView == null
        flag 25 (0x2000000L): role == null
        flag 26 (0x4000000L): role != null
        flag 27 (0x8000000L): role != null && role != Role.Visitor is false
        flag 28 (0x10000000L): role != null && role != Role.Visitor is true
    flag mapping end*/
}
