/*
 * Keeps a question-style essence post card in sync with a CirclePostEssenceView. setEssence stores
 * the model, registers it for change callbacks and sets dirty bit 0x1. onEssenceChanged turns
 * field callbacks into further dirty bits, and executeBindings later reads those bits and writes
 * only the affected values into the views. The dirty bits are shared mutable state guarded by
 * synchronized(this). Setters and callbacks only set bits and request a rebind, and all view
 * writes happen in executeBindings. The constructor calls invalidateAll to set the full-refresh
 * bit 0x8, so the first pass writes every view and applies the copy options.
 */
package la.xinghui.hailuo.databinding.circle;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import la.xinghui.hailuo.util.DataBindingAdapters;

public class CirclePostEssenceQuestionBindingImpl extends CirclePostEssenceQuestionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * These two views are held only here, because the base class exposes the other bound views;
     * the answer count text sits at binding slot 4 and the link text at slot 6.
     */
    @NonNull
    private final android.widget.TextView answerCountView;
    @NonNull
    private final android.widget.TextView linkView;

    public CirclePostEssenceQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns an array of 8 slots indexed by binding
        // position, which the private constructor casts into typed view references.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CirclePostEssenceQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 holds the essence that setEssence
        // registers.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // The tags were needed only to locate views during mapBindings, so each mapped view's tag
        // is reset to null.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.answerCountView = (android.widget.TextView) bindings[4];
        this.answerCountView.setTag(null);
        this.linkView = (android.widget.TextView) bindings[6];
        this.linkView.setTag(null);
        this.imageList.setTag(null);
        this.nameView.setTag(null);
        // setRootTag associates this binding with the root view, and invalidateAll then schedules
        // the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so pending partial bits are replaced by 0x8.
                // Every group mask used later (0xd, 0xb, 0x8) includes 0x8, so the next pass
                // refreshes everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own bits are checked, since the layout declares no included
            // bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 27 is accepted. For any other id the method returns false without
        // touching state.
        if (27 == variableId) {
            setEssence((la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEssence(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView Essence) {
        // Registering slot 0 moves the observer to the new essence, so its later field changes
        // arrive through onFieldChange.
        updateRegistration(0, Essence);
        this.mEssence = Essence;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that the essence variable changed before the rebind is
        // queued.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEssenceChanged((la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView) object, fieldId);
        }
        return false;
    }

    private boolean onEssenceChanged(la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView Essence, int fieldId) {
        // Field id 0 means the whole object changed and sets the same bit as setEssence. Id 17
        // dirties only the content group (0x2), and id 5 dirties only the answer count group
        // (0x4). Any other id returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under the lock, so bits a setter raises while this method
            // runs stay in mDirtyFlags and trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int essenceAnswerCount = 0;
        java.lang.CharSequence contentAuthorBuildUserName = null;
        java.lang.String essenceAnswerCountResourcesGetStringEssenceAnswerCount = null;
        int contentViewsJavaLangStringEssenceContentViewsContentContentNonNilViewsVISIBLEViewsGONE = 0;
        java.util.List<la.xinghui.hailuo.entity.ui.YJFile> contentImages = null;
        int essenceAnswerCountGT1ViewsVISIBLEViewsGONE = 0;
        la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView contentAuthor = null;
        int essenceCacNineGridViewWidth = 0;
        java.lang.String contentAuthorAvatarFileUrl = null;
        la.xinghui.hailuo.entity.ui.Link contentLink = null;
        java.lang.String contentContent = null;
        la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView essence = mEssence;
        la.xinghui.hailuo.entity.QNFile contentAuthorAvatar = null;
        boolean contentContentEmpty = false;
        la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView content = null;

        // 0xf is the union of the essence, content, answer count and full-refresh bits; nothing is
        // computed unless one of them is set.
        if ((dirtyFlags & 0xfL) != 0) {


            // This is the answer count group, with mask 0xd = essence 0x1 | field 5 0x4 | full
            // 0x8. A null essence gives a count of 0. The test is strictly greater than 1, so a
            // count of 3 gives VISIBLE and a count of 1 or 0 gives GONE.
            if ((dirtyFlags & 0xdL) != 0) {
                    // read essence != null ? essence.answerCount : 0
                    essenceAnswerCount = ((essence) != null) ? essence.getAnswerCount() : 0;
                    // read essence.answerCount > 1
                    boolean essenceAnswerCountGT1 = (essenceAnswerCount) > (1);
                    // read the answer count text for essence.answerCount
                    essenceAnswerCountResourcesGetStringEssenceAnswerCount = answerCountView.getResources().getString(2131820614, essenceAnswerCount);
                if((dirtyFlags & 0xdL) != 0) {
                    if(essenceAnswerCountGT1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read essence.answerCount > 1 ? View.VISIBLE : View.GONE
                    essenceAnswerCountGT1ViewsVISIBLEViewsGONE = ((essenceAnswerCountGT1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // This is the content group, with mask 0xb = essence 0x1 | field 17 0x2 | full 0x8.
            // Each read null-checks the object before it. A missing essence, content, author or
            // avatar therefore leaves the later values at null or 0, and the views are bound with
            // those empty values rather than skipped.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (essence != null) {
                        // read essence.cacNineGridViewWidth()
                        essenceCacNineGridViewWidth = essence.cacNineGridViewWidth();
                        // read essence.content
                        content = essence.getContent();
                    }


                    if (content != null) {
                        // read content.link
                        contentLink = content.link;
                        // read content.author
                        contentAuthor = content.author;
                        // read content.images
                        contentImages = content.images;
                        // read content.content
                        contentContent = content.content;
                    }


                    if (contentAuthor != null) {
                        // read content.author.buildUserName()
                        contentAuthorBuildUserName = contentAuthor.buildUserName();
                        // read content.author.avatar
                        contentAuthorAvatar = contentAuthor.avatar;
                    }

                    // read TextUtils.isEmpty(content.content)
                    contentContentEmpty = TextUtils.isEmpty(contentContent);
                    if((dirtyFlags & 0xbL) != 0) {
                        if(contentContentEmpty) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                    if (contentAuthorAvatar != null) {
                        // read content.author.avatar.fileUrl
                        contentAuthorAvatarFileUrl = contentAuthorAvatar.fileUrl;
                    }
                        // read TextUtils.isEmpty(content.content) ? View.GONE : View.VISIBLE
                        contentViewsJavaLangStringEssenceContentViewsContentContentNonNilViewsVISIBLEViewsGONE = ((contentContentEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // These are the writes for the content group. The nine-grid width comes from the essence,
        // so the image grid is sized by the model, and the width is 0 when the essence is null.
        if ((dirtyFlags & 0xbL) != 0) {

            this.titleView.setVisibility(contentViewsJavaLangStringEssenceContentViewsContentContentNonNilViewsVISIBLEViewsGONE);
            DataBindingAdapters.bindIconLinkText(this.titleView, contentContent);
            DataBindingAdapters.bindUserAvatar(this.avatarView, contentAuthorAvatarFileUrl);
            la.xinghui.hailuo.entity.ui.Link.setCircleLink(this.linkView, contentLink);
            DataBindingAdapters.bindNineImages(this.imageList, contentImages, essenceCacNineGridViewWidth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, contentAuthorBuildUserName);
        }
        // Copy options are applied only on a full refresh because their argument is the constant
        // true; partial rebinds leave them as they are.
        if ((dirtyFlags & 0x8L) != 0) {

            DataBindingAdapters.bindCopyOptions(this.titleView, true);
            DataBindingAdapters.bindCopyOptions(this.subtitleView, true);
        }
        // The answer count text is set even while the label is GONE, so the text is already
        // current once the count rises above 1.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.answerCountView, essenceAnswerCountResourcesGetStringEssenceAnswerCount);
            this.answerCountView.setVisibility(essenceAnswerCountGT1ViewsVISIBLEViewsGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
