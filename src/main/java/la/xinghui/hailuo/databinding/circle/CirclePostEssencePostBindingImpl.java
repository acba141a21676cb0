/*
 * Binds an essence value into a post item. setEssence stores, observes and marks the essence
 * dirty, and later changes on it mark bits through onChangeEssence. executeBindings clears the
 * bits, then walks from the essence to its content and from the content to its author; a null at
 * any step yields null or zero. It then writes the title text, avatar URL, link, image grid, role
 * and name, hides the title when the text is empty, and binds copy options only on a full
 * invalidation.
 */
package la.xinghui.hailuo.databinding.circle;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class CirclePostEssencePostBindingImpl extends CirclePostEssencePostBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * 0x1 marks the essence, 0x2 a change to its field 17, and 0x4 a full invalidation. Starting
     * with every bit set forces the first pass to write every view.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView5;

    public CirclePostEssencePostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CirclePostEssencePostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the essence in slot 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (SimpleDraweeView) bindings[1]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.titleView.setTag(null);
        this.avatarView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.imageList.setTag(null);
        this.roleView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // Queues the first bind, which is also the only bind that sets copy options unless
        // invalidateAll runs again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x4, which both the content mask 0x7 and the
                // copy-options check contain.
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
        // Only variable id 27 is recognised; it is also the id setEssence announces.
        if (27 == variableId) {
            setEssence((CirclePostEssenceView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEssence(@Nullable CirclePostEssenceView Essence) {
        // Observes the new essence under slot 0, so later changes reach onChangeEssence.
        updateRegistration(0, Essence);
        this.essence = Essence;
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
                return onChangeEssence((CirclePostEssenceView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEssence(CirclePostEssenceView Essence, int fieldId) {
        // Field 0 means the whole object changed. Field 17 sets 0x2, and both bits fall within
        // mask 0x7, so either one recomputes every view.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CirclePostEssenceView Essence = this.essence;
        String contentText = null;
        // Any of the three bits recomputes all views together; there is no finer split per view.
        long essenceDirty = dirtyFlags & 0x7L;
        int essenceCacNineGridViewWidth;
        Link postContentLink;
        List<YJFile> postContentImages;
        CircleEnums.Role postAuthorRole;
        CharSequence postAuthorName;
        int postContentVisibility;
        String postAuthorAvatarFileUrl;
        if (essenceDirty != 0) {
            CirclePostContentView circlePostContentView;
            if (Essence != null) {
                // The grid width comes from the essence itself, and is 0 when there is no essence.
                essenceCacNineGridViewWidth = Essence.cacNineGridViewWidth();
                circlePostContentView = Essence.getContent();
            } else {
                circlePostContentView = null;
                essenceCacNineGridViewWidth = 0;
            }
            CircleBasicUserView postContentAuthor;
            String postContentContent;
            if (circlePostContentView != null) {
                postContentLink = circlePostContentView.link;
                postContentAuthor = circlePostContentView.author;
                postContentImages = circlePostContentView.images;
                postContentContent = circlePostContentView.content;
            } else {
                postContentContent = null;
                postContentLink = null;
                postContentAuthor = null;
                postContentImages = null;
            }
            QNFile postContentAuthorAvatar;
            if (postContentAuthor != null) {
                postAuthorRole = postContentAuthor.role;
                postContentAuthorAvatar = postContentAuthor.avatar;
                // buildUserName yields a CharSequence, which nameView receives unchanged.
                postAuthorName = postContentAuthor.buildUserName();
            } else {
                postContentAuthorAvatar = null;
                postAuthorName = null;
                postAuthorRole = null;
            }
            // Example: content "" or null makes isEmpty true, so postContentVisibility is GONE and
            // titleView is hidden; "hi" keeps it VISIBLE.
            boolean postContentEmpty = TextUtils.isEmpty(postContentContent);
            if (essenceDirty != 0) {
                dirtyFlags |= postContentEmpty ? 0x10L : 0x8L;
            }
            if (postContentAuthorAvatar != null) {
                postAuthorAvatarFileUrl = postContentAuthorAvatar.fileUrl;
            } else {
                postAuthorAvatarFileUrl = null;
            }
            postContentVisibility = postContentEmpty ? View.GONE : View.VISIBLE;
            // The raw text is kept only on this path; otherwise contentText stays null.
            contentText = postContentContent;
        } else {
            postAuthorAvatarFileUrl = null;
            postContentLink = null;
            postAuthorName = null;
            postContentImages = null;
            postAuthorRole = null;
            essenceCacNineGridViewWidth = 0;
            postContentVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            titleView.setVisibility(postContentVisibility);
            // The title text goes through bindIconLinkText instead of a plain setText.
            DataBindingAdapters.bindIconLinkText(titleView, contentText);
            DataBindingAdapters.bindUserAvatar(avatarView, postAuthorAvatarFileUrl);
            Link.setCircleLink(mboundView5, postContentLink);
            // With no essence, a null image list and width 0 are passed.
            DataBindingAdapters.bindNineImages(imageList, postContentImages, essenceCacNineGridViewWidth);
            CircleBasicUserView.setCircleRole(roleView, postAuthorRole);
            TextViewBindingAdapter.setText(nameView, postAuthorName);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full invalidation (0x4), so copy options are set at the first bind
            // rather than on every essence change.
            DataBindingAdapters.bindCopyOptions(titleView, true);
        }
    }
}
