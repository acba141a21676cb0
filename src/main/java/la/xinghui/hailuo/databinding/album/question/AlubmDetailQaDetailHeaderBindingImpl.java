/*
 * Binds the header of a question-detail screen to an AlbumQuestionDetailView plus a separate
 * Boolean and Integer. Each setter stores its value, sets a bit in mDirtyFlags and requests a
 * rebind. Property changes on the observed detail object arrive through onFieldChange and set bits
 * the same way. executeBindings later takes those bits, clears them, and works out texts,
 * visibilities and the click listener only for the groups whose bits are set, then writes them to
 * the views. Every read and write of mDirtyFlags happens inside a synchronized block on this
 * binding, which is how the setters and the binding pass share it.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.legacy.widget.Space;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionDetailView;

public class AlubmDetailQaDetailHeaderBindingImpl extends AlubmDetailQaDetailHeaderBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views have ids but no bound expressions, so mapBindings places them at slots 9 and
        // 10 of its 11-slot array and the constructor can cast them from there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.arrow, 9);
        sViewsWithIds.put(R.id.bg, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * This spacer's visibility is the inverse of headImg's, and both are decided by
     * questionDetail.good.
     */
    @NonNull
    private final Space mboundView2;
    /**
     * This row receives the go-to-questions click listener and is hidden when the Boolean flag is
     * true.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    /**
     * This listener instance is created on first use and then re-pointed at the current detail on
     * each rebind of group 0x21.
     */
    private AlubmDetailQaDetailHeaderBindingImpl.AlbumQuestionClickListener mDetailGoToAlbumQuestionsAndroidViewViewOnClickListener;

    public AlubmDetailQaDetailHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an 11-element array, indexed by the numbers in the
        // layout's binding tags and in the sViewsWithIds table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AlubmDetailQaDetailHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observable slot, index 0, which setDetail
        // and onFieldChange use for the detail object.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            );
        // The bound views carried binding tags that mapBindings used to find them, so those tags
        // are cleared once the views are resolved; the id-only views at slots 9 and 10 have no
        // such tag and are skipped.
        this.countTitle.setTag(null);
        this.descTitle.setTag(null);
        this.answerCount.setTag(null);
        this.headImg.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (Space) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.emptyTitle.setTag(null);
        this.questionTitle.setTag(null);
        // This ties the binding to the root view, so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // This schedules the first full bind, and hasPendingBindings reports true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any pending bits are replaced by the single full-rebind bit 0x20, which is part
                // of each view group's mask in executeBindings, so every view is rewritten.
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
        // A known id is routed to its typed setter; any other id returns false, so the caller can
        // tell the variable was not accepted here.
        boolean variableSet = true;
        if (27 == variableId) {
            setDetail((la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionDetailView) variable);
        }
        else if (23 == variableId) {
            setSubscribed((java.lang.Boolean) variable);
        }
        else if (42 == variableId) {
            setQuestionNum((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetail(@Nullable la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionDetailView QuestionDetail) {
        // The new detail is registered in observable slot 0, replacing the previous one, so its
        // later property changes reach onFieldChange.
        updateRegistration(0, QuestionDetail);
        this.mQuestionDetail = QuestionDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // This notifies listeners of the binding itself that the variable changed, before the
        // rebind is scheduled.
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setSubscribed(@Nullable java.lang.Boolean VisibleFlag) {
        // The Boolean is not observed, so only this setter marks its bit; it affects the row's
        // visibility and the description text.
        this.mVisibleFlag = VisibleFlag;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setQuestionNum(@Nullable java.lang.Integer Count) {
        // This count feeds only the answerCount text (group 0x24), while the number in countTitle
        // comes from the detail object.
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot falls through to false and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeQuestionDetail((la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionDetailView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeQuestionDetail(la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionDetailView QuestionDetail, int fieldId) {
        // Field id 0 means all properties changed and dirties the whole detail group, while ids 41
        // and 18 dirty only the question text or the count group. Returning true makes the base
        // class request a rebind, and any other property is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the bits and zeroing them under the lock means a setter running during this pass
        // sets fresh bits and causes another pass, so the change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the whole pass works from one consistent set
        // of values.
        la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionDetailView questionDetail = mQuestionDetail;
        java.lang.Boolean visibleFlag = mVisibleFlag;
        java.lang.Integer count = mCount;
        android.view.View.OnClickListener detailGoToAlbumQuestionsAndroidViewViewOnClickListener = null;
        int questionDetailGoodVisibility = 0;
        int questionDetailNotGoodVisibility = 0;
        java.lang.String countTitleText = null;
        int countTitleVisibility = 0;
        int emptyTitleVisibility = 0;
        java.lang.String questionDetailQuestion = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVisibleFlag = false;
        int mboundView4Visibility = 0;

        // The mask 0x39 combines the detail, its question, its count and full rebind, which are
        // the only bits whose work needs the detail object.
        if ((dirtyFlags & 0x39L) != 0) {
            if ((dirtyFlags & 0x21L) != 0) {
                boolean questionDetailGood = false;
                // When the detail is null, the listener stays null so the row loses its click
                // handler, and good stays false, which shows the spacer and hides headImg.
                if (questionDetail != null) {
                    // read questionDetail::goToAlbumQuestions
                    detailGoToAlbumQuestionsAndroidViewViewOnClickListener = (((mDetailGoToAlbumQuestionsAndroidViewViewOnClickListener == null) ? (mDetailGoToAlbumQuestionsAndroidViewViewOnClickListener = new AlbumQuestionClickListener()) : mDetailGoToAlbumQuestionsAndroidViewViewOnClickListener).setValue(questionDetail));
                    // read questionDetail.good
                    questionDetailGood = questionDetail.good;
                }
                // Bits from 0x100 upward are set only on this local copy to record which branch
                // was taken; they are never written back to mDirtyFlags.
                if (questionDetailGood) {
                        dirtyFlags |= 0x200L | 0x20000L;
                }
                else {
                        dirtyFlags |= 0x100L | 0x10000L;
                }
                // read (questionDetail.good) ? (View.VISIBLE) : (View.GONE)
                questionDetailGoodVisibility = (questionDetailGood) ? (View.VISIBLE) : (View.GONE);
                // read (questionDetail.good) ? (View.GONE) : (View.VISIBLE)
                questionDetailNotGoodVisibility = (questionDetailGood) ? (View.GONE) : (View.VISIBLE);
            }
            if ((dirtyFlags & 0x31L) != 0) {
                int questionDetailCount = 0;
                if (questionDetail != null) {
                    // read questionDetail.count
                    questionDetailCount = questionDetail.getCount();
                }
                // The string resource is formatted with the count as its argument, and 0 is used
                // when the detail is null.
                countTitleText = countTitle.getResources().getString(2131820593, questionDetailCount);
                // read questionDetail.count > 0
                boolean questionDetailCountGreaterThanInt0 = questionDetailCount > 0;
                // For example, a count of 3 makes countTitle VISIBLE and emptyTitle GONE, while a
                // count of 0 or a null detail gives the reverse.
                if (questionDetailCountGreaterThanInt0) {
                        dirtyFlags |= 0x80L | 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L | 0x400L;
                }
                emptyTitleVisibility = (questionDetailCountGreaterThanInt0) ? (View.GONE) : (View.VISIBLE);
                countTitleVisibility = (questionDetailCountGreaterThanInt0) ? (View.VISIBLE) : (View.GONE);
            }
            // A null detail leaves the question text null, which clears questionTitle.
            if ((dirtyFlags & 0x29L) != 0 && questionDetail != null) {
                // read questionDetail.question
                questionDetailQuestion = questionDetail.getQuestion();
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset flag shows the row and the
            // album description.
            androidxDatabindingViewDataBindingSafeUnboxVisibleFlag = androidx.databinding.ViewDataBinding.safeUnbox(visibleFlag);
            if ((dirtyFlags & 0x22L) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxVisibleFlag) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x23L) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxVisibleFlag) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // A true flag hides the row and a false flag shows it.
            if ((dirtyFlags & 0x22L) != 0) {
                // read (androidx.databinding.ViewDataBinding.safeUnbox(visibleFlag)) ? (View.GONE) : (View.VISIBLE)
                mboundView4Visibility = (androidxDatabindingViewDataBindingSafeUnboxVisibleFlag) ? (View.GONE) : (View.VISIBLE);
            }
        }
        // The Integer is passed to getString unchanged as the format argument, without unboxing.
        java.lang.String answerCountText = ((dirtyFlags & 0x24L) != 0) ? answerCount.getResources().getString(2131820595, count) : null;
        java.lang.String descTitleAlbumText = null;
        // the album title is only read when the visible flag is off
        if ((dirtyFlags & 0x4000L) != 0) {
            // When the detail is null, a null album title is still passed into the format rather
            // than the step being skipped.
            java.lang.String questionDetailAlbumTitle = (questionDetail != null) ? questionDetail.albumTitle : null;
            descTitleAlbumText = descTitle.getResources().getString(2131820938, questionDetailAlbumTitle);
        }
        // For example, a true flag gives an empty description, while a false flag gives the
        // formatted album-title string.
        java.lang.String descTitleText = ((dirtyFlags & 0x23L) != 0) ? ((androidxDatabindingViewDataBindingSafeUnboxVisibleFlag) ? "" : descTitleAlbumText) : null;

        // Views are written only for groups whose bits were set, so a change in one variable
        // leaves the views of other groups untouched.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.countTitle, countTitleText);
            this.countTitle.setVisibility(countTitleVisibility);
            this.emptyTitle.setVisibility(emptyTitleVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.descTitle, descTitleText);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.answerCount, answerCountText);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.headImg.setVisibility(questionDetailGoodVisibility);
            this.mboundView2.setVisibility(questionDetailNotGoodVisibility);
            // This passes null when there is no detail, which removes the row's click handler.
            this.mboundView4.setOnClickListener(detailGoToAlbumQuestionsAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.mboundView4.setVisibility(mboundView4Visibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.questionTitle, questionDetailQuestion);
        }
    }
    // dirty flags: 0x1 questionDetail, 0x2 visibleFlag, 0x4 count, 0x8 questionDetail.question,
    // 0x10 questionDetail.count, 0x20 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
/**
 * This listener forwards row clicks to goToAlbumQuestions on the detail set last. setValue returns
 * null for a null detail, so the binding clears the handler instead of attaching one with no
 * target.
 */
public static class AlbumQuestionClickListener implements android.view.View.OnClickListener{
        private AlbumQuestionDetailView value;
        public AlbumQuestionClickListener setValue(AlbumQuestionDetailView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.goToAlbumQuestions(arg0);
        }
    }
}
