/*
 * Binds one row of a circle question list to a CircleQuestionView: author avatar and name,
 * question text, a relative date, pay status text and color, and an unread indicator. setQuestion
 * registers the question in observable slot 0 and sets bit 0x1. Field callbacks set 0x1 for a
 * whole-object change or 0x2 for field 43, and invalidateAll sets 0x4. executeBindings splits the
 * work into a text and avatar group (mask 0x5) and a read-indicator group (mask 0x7), so a
 * field-43 change alone refreshes only the indicator.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import la.xinghui.hailuo.util.DataBindingAdapters;

public class CircleQuestionItemBindingImpl extends CircleQuestionItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // listeners
    private CircleQuestionItemBindingImpl.ItemUserAvatarClickListener userAvatarListenerAndroidViewViewOnClickListener;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public CircleQuestionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are seven binding slots: the root at 0 and the six bound child views at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CircleQuestionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.dateView.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusView.setTag(null);
        this.contentView.setTag(null);
        this.readIndicator.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Pending bits are reset to the full-refresh bit 0x4, which both group masks
                // contain.
                mDirtyFlags = 0x4L;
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
        // Only variable id 27 is handled; other ids return false.
        if (27 == variableId) {
            setQuestion((la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQuestion(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView Question) {
        // This moves the slot 0 observer to the new question, so its later field changes reach
        // onQuestionChanged.
        updateRegistration(0, Question);
        this.mQuestion = Question;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onQuestionChanged((la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView) object, fieldId);
        }
        return false;
    }

    private boolean onQuestionChanged(la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView Question, int fieldId) {
        // Field id 0 marks the whole question. Id 43 sets only bit 0x2, which is in mask 0x7 but
        // not 0x5. Other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence QuestionAuthorBuildUserName = null;
        java.lang.String QuestionAuthorAvatarFileUrl = null;
        boolean QuestionRead = false;
        la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView QuestionAuthor = null;
        int readIndicatorViewsVISIBLEViewsGONE = 0;
        long QuestionDate = 0;
        java.lang.String QuestionQuestion = null;
        la.xinghui.hailuo.entity.QNFile QuestionAuthorAvatar = null;
        int QuestionBuilPayStatusColor = 0;
        CircleQuestionItemBindingImpl.ItemUserAvatarClickListener QuestionAuthorAndroidViewViewOnClickListener = null;
        java.lang.CharSequence QuestionAuthorAvatarFileUrlDateJavaLangString = null;
        la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView Question = mQuestion;
        java.lang.CharSequence QuestionBuildPayStatus = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // This is the text group, mask 0x5 = question 0x1 | full 0x4; a field-43 change alone
            // skips it.
            if ((dirtyFlags & 0x5L) != 0) {



                    // With a null question every value keeps its default, including a date of 0
                    // that is still passed to fromToday below.
                    if (Question != null) {
                        // read Question.question
                        QuestionQuestion = Question.question;
                        // read Question.date
                        QuestionDate = Question.date;
                        // read Question.buildPayStatus()
                        QuestionBuildPayStatus = Question.buildPayStatus();
                        // read Question.author
                        QuestionAuthor = Question.author;
                        // read Question.buildPayStatusColor()
                        QuestionBuilPayStatusColor = Question.buildPayStatusColor();
                    }




                    // The avatar click listener is built only when there is an author; otherwise
                    // it stays null and the avatar's click handler is cleared on the write below.
                    if (QuestionAuthor != null) {
                        // read Question.author.buildUserName()
                        QuestionAuthorBuildUserName = QuestionAuthor.buildUserName();
                        // read Question.author.avatar
                        QuestionAuthorAvatar = QuestionAuthor.avatar;
                        // read Question.author::onUserAvatarClick
                        QuestionAuthorAndroidViewViewOnClickListener = (((userAvatarListenerAndroidViewViewOnClickListener == null) ? (userAvatarListenerAndroidViewViewOnClickListener = new CircleQuestionItemBindingImpl.ItemUserAvatarClickListener()) : userAvatarListenerAndroidViewViewOnClickListener).setValue(QuestionAuthor));
                    }


                    // read DateUtils.fromToday(Question.date)
                    QuestionAuthorAvatarFileUrlDateJavaLangString = com.avoscloud.leanchatlib.utils.DateUtils.fromToday(QuestionDate);


                    if (QuestionAuthorAvatar != null) {
                        // read Question.author.avatar.fileUrl
                        QuestionAuthorAvatarFileUrl = QuestionAuthorAvatar.fileUrl;
                    }
            }


                // read Question.read
                QuestionRead = (Question != null) ? Question.isRead() : false;
            // An unread question shows the indicator (VISIBLE) and a read one hides it (GONE). A
            // null question counts as unread, so its indicator is visible.
            if ((dirtyFlags & 0x7L) != 0) {
                if(QuestionRead) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read Question.read ? View.GONE : View.VISIBLE
                readIndicatorViewsVISIBLEViewsGONE = ((QuestionRead) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The date text is the fromToday result computed from the question's date field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, QuestionAuthorAvatarFileUrlDateJavaLangString);
            this.avatarView.setOnClickListener(QuestionAuthorAndroidViewViewOnClickListener);
            DataBindingAdapters.bindUserAvatar(this.avatarView, QuestionAuthorAvatarFileUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, QuestionBuildPayStatus);
            this.statusView.setTextColor(QuestionBuilPayStatusColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, QuestionQuestion);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, QuestionAuthorBuildUserName);
        }
        // Copy options on the content text are constant and are applied only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            DataBindingAdapters.bindCopyOptions(this.contentView, true);
        }
        // Indicator visibility is written for any of the three bits, so a field-43 change updates
        // it without touching the texts.
        if ((dirtyFlags & 0x7L) != 0) {

            this.readIndicator.setVisibility(readIndicatorViewsVISIBLEViewsGONE);
        }
    }
    // Listener Stub Implementations
    public static class ItemUserAvatarClickListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView value;
        public ItemUserAvatarClickListener setValue(la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView value) {
            this.value = value;
            // A null author yields null, so the caller clears the click handler instead of
            // installing one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The click is forwarded to the author held in value.
            this.value.onUserAvatarClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
