/*
 * Binds the question detail header of a circle post list: author avatar and name, pay status text
 * and color, the question text, and a view-all button. Observable slot 0 holds the
 * CirclePostListView given to setPostList, and slot 1 holds its nested question. executeBindings
 * re-registers slot 1 on each pass, so edits to the question set bit 0x2 and rebind only the
 * author and question views. The collapsed flag from setCollapsed is a plain Boolean with no
 * registration, so a change takes effect only through its setter. Clicks go through two reusable
 * listener objects whose target is swapped on each bind.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class CircleQuestionDetailBindingImpl extends CircleQuestionDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no bound expressions are found by resource id. The topic wrapper
        // goes to slot 6 and the setting button to slot 7, matching the casts in the constructor.
        sViewsWithIds.put(R.id.topicWrapper, 6);
        sViewsWithIds.put(R.id.settingBtn, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView viewAllView;
    // listeners
    private CircleQuestionDetailBindingImpl.ViewAllClickListener viewAllListenerAndroidViewViewOnClickListener;
    private CircleQuestionDetailBindingImpl.DetailUserAvatarClickListener userAvatarListenerAndroidViewViewOnClickListener;

    public CircleQuestionDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CircleQuestionDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots are used: 0 for the post list and 1 for its question.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[7]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.avatarView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.viewAllView = (android.widget.TextView) bindings[5];
        this.viewAllView.setTag(null);
        this.statusView.setTag(null);
        this.questionView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit, and every group mask below (0x21, 0x23, 0x27,
                // 0x20) contains it.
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
            // Ids 27 and 53 feed the bound values. Ids 66 and 24 also return true, and any other
            // id returns false.
            if (27 == variableId) {
                setPostList((la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView) variable);
            }
            else if (53 == variableId) {
                setCollapsed((java.lang.Boolean) variable);
            }
            else if (66 == variableId) {
                setRole((la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role) variable);
            }
            else if (24 == variableId) {
                setBookmarked((java.lang.Boolean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setPostList(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView PostList) {
        updateRegistration(0, PostList);
        this.mPostList = PostList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setCollapsed(@Nullable java.lang.Boolean Collapsed) {
        // No updateRegistration is done here, since a Boolean is not observable. Only bit 0x4 is
        // set, and it belongs only to mask 0x27, so only the view-all visibility is recomputed.
        this.mCollapsed = Collapsed;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setRole(@Nullable la.xinghui.hailuo.entity.ui.circle.CircleEnums.Role Role) {
    }
    @Override
    public void setBookmarked(@Nullable java.lang.Boolean Bookmarked) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPostListChanged((la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView) object, fieldId);
            case 1 :
                return onQuestionChanged((la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView) object, fieldId);
        }
        return false;
    }

    private boolean onPostListChanged(la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView PostList, int fieldId) {
        // Only a whole-object change (field id 0) of the post list counts. Other field ids return
        // false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onQuestionChanged(la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView Question, int fieldId) {
        // A whole-object change of the registered question sets 0x2. That bit is in 0x23 and 0x27
        // but not in 0x21, so the view-all click target is left alone.
        if (fieldId == 0) {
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
        java.lang.String postListQuestionAuthorAvatarFileUrl = null;
        boolean postListQuestionJavaLangObjectNull = false;
        int postListQuestionBuilPayStatusColor = 0;
        java.lang.CharSequence postListQuestionBuildPayStatus = null;
        int CollapseviewAllViewViewsGONEViewsVISIBLE = 0;
        CircleQuestionDetailBindingImpl.ViewAllClickListener postListViewAllQuestionDetailAViewsClickListener = null;
        la.xinghui.hailuo.entity.QNFile postListQuestionAuthorAvatar = null;
        java.lang.String postListQuestionQuestion = null;
        CircleQuestionDetailBindingImpl.DetailUserAvatarClickListener postListQuestionAuthorAndroidViewViewOnClickListener = null;
        boolean viewAllHidden = false;
        java.lang.Boolean Collapse = mCollapsed;
        java.lang.CharSequence postListQuestionAuthorBuildUserName = null;
        la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView postListQuestion2 = null;
        la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView postListQuestionAuthor = null;
        la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView postList = mPostList;

        // 0x27 covers the post list, question, collapsed and full-refresh bits; the pass does no
        // work when none of those changed.
        if ((dirtyFlags & 0x27L) != 0) {


            // The view-all listener depends only on the post list, mask 0x21. When the post list
            // is null the listener variable stays null, and the click handler is cleared below.
            if ((dirtyFlags & 0x21L) != 0) {


                    if (postList != null) {
                        // read postList::viewAllQuestions
                        postListViewAllQuestionDetailAViewsClickListener = (((viewAllListenerAndroidViewViewOnClickListener == null) ? (viewAllListenerAndroidViewViewOnClickListener = new CircleQuestionDetailBindingImpl.ViewAllClickListener()) : viewAllListenerAndroidViewViewOnClickListener).setValue(postList));
                    }
            }
                // The question is read for any change in 0x27 because it feeds both the author
                // views and the view-all visibility.
                if (postList != null) {
                    // read postList.question
                    postListQuestion2 = postList.question;
                }
            // Re-registering slot 1 on each pass moves the observer to whichever question the
            // current post list holds.
            updateRegistration(1, postListQuestion2);


            // This is the author and question group, mask 0x23. Each read is guarded, so a null
            // question or author leaves the texts, listener and avatar URL null and the pay status
            // color 0.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (postListQuestion2 != null) {
                        // read postList.question.author
                        postListQuestionAuthor = postListQuestion2.author;
                        // read postList.question.buildPayStatus()
                        postListQuestionBuildPayStatus = postListQuestion2.buildPayStatus();
                        // read postList.question.question
                        postListQuestionQuestion = postListQuestion2.question;
                        // read postList.question.buildPayStatusColor()
                        postListQuestionBuilPayStatusColor = postListQuestion2.buildPayStatusColor();
                    }




                    // The guard ensures a non-null author here, so setValue returns the reused
                    // listener instead of null.
                    if (postListQuestionAuthor != null) {
                        // read postList.question.author::onUserAvatarClick
                        postListQuestionAuthorAndroidViewViewOnClickListener = (((userAvatarListenerAndroidViewViewOnClickListener == null) ? (userAvatarListenerAndroidViewViewOnClickListener = new CircleQuestionDetailBindingImpl.DetailUserAvatarClickListener()) : userAvatarListenerAndroidViewViewOnClickListener).setValue(postListQuestionAuthor));
                        // read postList.question.author.buildUserName()
                        postListQuestionAuthorBuildUserName = postListQuestionAuthor.buildUserName();
                        // read postList.question.author.avatar
                        postListQuestionAuthorAvatar = postListQuestionAuthor.avatar;
                    }


                    if (postListQuestionAuthorAvatar != null) {
                        // read postList.question.author.avatar.fileUrl
                        postListQuestionAuthorAvatarFileUrl = postListQuestionAuthorAvatar.fileUrl;
                    }
            }

                // read postList.question == null
                postListQuestionJavaLangObjectNull = (postListQuestion2) == (null);
            // This records which branch of the null test was taken. 0x100 marks a non-null
            // question, and only then is the collapsed flag read below.
            if ((dirtyFlags & 0x27L) != 0) {
                if(postListQuestionJavaLangObjectNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }

        // safeUnbox turns a null Boolean into false, so an unset collapsed flag counts as not
        // collapsed and hides the button.
        if ((dirtyFlags & 0x100L) != 0) {

                // read !safeUnbox(Collapse)
                viewAllHidden = !androidx.databinding.ViewDataBinding.safeUnbox(Collapse);
        }

        // Worked cases: a null question gives hidden and GONE. A present question with collapsed
        // true gives !true = false and VISIBLE, while collapsed false or null gives GONE. So the
        // view-all button shows only when a question exists and the section is collapsed.
        if ((dirtyFlags & 0x27L) != 0) {

                // read (question == null) ? true : (!safeUnbox(Collapse))
                viewAllHidden = ((postListQuestionJavaLangObjectNull) ? (true) : (viewAllHidden));
            if((dirtyFlags & 0x27L) != 0) {
                if(viewAllHidden) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read viewAllHidden ? View.GONE : View.VISIBLE
                CollapseviewAllViewViewsGONEViewsVISIBLE = ((viewAllHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // A null listener removes any earlier click handler from the avatar, so a missing author
        // leaves no handler pointing at an old author.
        if ((dirtyFlags & 0x23L) != 0) {

            this.avatarView.setOnClickListener(postListQuestionAuthorAndroidViewViewOnClickListener);
            DataBindingAdapters.bindUserAvatar(this.avatarView, postListQuestionAuthorAvatarFileUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, postListQuestionBuildPayStatus);
            this.statusView.setTextColor(postListQuestionBuilPayStatusColor);
            DataBindingAdapters.bindIconLinkText(this.questionView, postListQuestionQuestion);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, postListQuestionAuthorBuildUserName);
        }
        // Only the post list or a full refresh can change the view-all click target.
        if ((dirtyFlags & 0x21L) != 0) {

            this.viewAllView.setOnClickListener(postListViewAllQuestionDetailAViewsClickListener);
        }
        if ((dirtyFlags & 0x27L) != 0) {

            this.viewAllView.setVisibility(CollapseviewAllViewViewsGONEViewsVISIBLE);
        }
        // Copy options on the question text are set only on a full refresh, since their argument
        // is constant.
        if ((dirtyFlags & 0x20L) != 0) {

            DataBindingAdapters.bindCopyOptions(this.questionView, true);
        }
    }
    // Listener Stub Implementations
    public static class DetailUserAvatarClickListener implements android.view.View.OnClickListener{
        /**
         * This is the click target, replaced on every bind through setValue.
         */
        private la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView value;
        public DetailUserAvatarClickListener setValue(la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView value) {
            this.value = value;
            // Returning null for a null value lets the bind step pass the result straight to
            // setOnClickListener, which clears the handler instead of installing one with no
            // target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The click and its view are forwarded to the current author's avatar handler.
            this.value.onUserAvatarClick(arg0); 
        }
    }
    public static class ViewAllClickListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView value;
        public ViewAllClickListener setValue(la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView value) {
            this.value = value;
            // As with the avatar listener, a null post list yields null so the view-all handler is
            // cleared.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The click is forwarded to the post list's viewAllQuestions with the clicked view.
            this.value.viewAllQuestions(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
