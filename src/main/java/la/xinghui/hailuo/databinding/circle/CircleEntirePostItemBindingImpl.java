/*
 * Binds one circle post list entry onto a list item layout: author avatar, name and role, content
 * text with nine-grid images and a link, like state and count, comments with their count, date,
 * and the pinned-post views. The single CirclePostListView variable is registered as observable
 * local field 0, so both setPostListView and its property notifications set bits in mDirtyFlags.
 * Each bit stands for a group of views, and 0x40 means full refresh. executeBindings turns the
 * snapshot of bits into masks and refreshes only the groups they cover.
 */
package la.xinghui.hailuo.databinding.circle;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostReplyView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class CircleEntirePostItemBindingImpl extends CircleEntirePostItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Only more_icon is found by id, in slot 13 of the bindings array. The other views are
        // matched by tag.
        VIEWS_WITH_IDS.put(R.id.more_icon, 13);
    }

    /**
     * Created on first use and re-pointed at the current author on each rebind.
     */
    private UserAvatarListener userAvatarListener;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout contentGroup;
    @NonNull
    private final View divider;
    @NonNull
    private final TextView linkText;
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPostListFieldChange((CirclePostListView) object, fieldId);
        }
        return false;
    }
    private boolean onPostListFieldChange(CirclePostListView PostList, int fieldId) {
        // Field ids map to bits as follows: 0 (the whole object) to 0x1, 17 to 0x2, 33 to 0x4, 31
        // to 0x8, 15 to 0x10 and 16 to 0x20. Returning true asks the base class to schedule a
        // rebind.
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 17: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 33: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 31: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 15: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 16: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        // An unlisted field id returns false, so a change to it triggers no rebind.
        return false;
    }

    public CircleEntirePostItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover the root in slot 0 through more_icon in slot 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_WITH_IDS));
    }

    private CircleEntirePostItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local-field count; its only slot holds the observed CirclePostListView.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[11]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (android.widget.TextView) bindings[6]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
                , (android.widget.TextView) bindings[10]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        this.commentCountText.setTag(null);
        this.commentListView.setTag(null);
        this.contentText.setTag(null);
        this.avatarView.setTag(null);
        this.likeView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentGroup = (android.widget.RelativeLayout) bindings[1];
        this.contentGroup.setTag(null);
        this.divider = (View) bindings[2];
        this.divider.setTag(null);
        this.linkText = (android.widget.TextView) bindings[7];
        this.linkText.setTag(null);
        this.imageList.setTag(null);
        this.dateText.setTag(null);
        this.roleText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // The first pass writes every view, since 0x40 is inside every mask in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 27 is handled, which is also the id notified in setPostListView. Other ids
        // return false.
        if (27 == variableId) {
            setPostListView((CirclePostListView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPostListView(@Nullable CirclePostListView PostListView) {
        // Registering before storing moves the change observer from the old object to the new one,
        // or removes it when the new value is null.
        updateRegistration(0, PostListView);
        this.postListView = PostListView;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so bits set during binding carry over to the next
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CirclePostListView postList = postListView;
        String likeNumText = null;
        List<CirclePostReplyView> comments = null;
        int commentNum = 0;
        Link link = null;
        String content = null;
        UserAvatarListener avatarListener = null;
        String avatarUrl = null;
        int contentVisibility = 0;
        String dateString = null;
        Drawable likeDrawable = null;
        int nineGridViewWidth = 0;
        CharSequence userName = null;
        CircleEnums.Role role = null;
        String commentNumText = null;
        List<YJFile> images = null;
        int topVisibility = 0;

        // 0x7f covers all seven bits, so nothing is computed when none of them is set.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x71 is whole object, field 15, field 16 or full refresh, the inputs of the comment
            // list.
            if ((dirtyFlags & 0x71L) != 0) {
                if (postList != null) {
                    comments = postList.getComments();
                    // With a null postList, comments stay null and commentNum stays 0, so the
                    // count text becomes "0".
                    commentNum = postList.getCommentNum();
                }
                // 0x51 leaves out field 16, so a change to field 16 refreshes the comment list but
                // not its count text.
                if ((dirtyFlags & 0x51L) != 0) {
                    commentNumText = String.valueOf(commentNum);
                }
            }

            // 0x49 is whole object, field 31 or full refresh.
            if ((dirtyFlags & 0x49L) != 0) {
                boolean like = false;
                if (postList != null) {
                    like = postList.isLike();
                }
                if ((dirtyFlags & 0x49L) != 0) {
                    if (like) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // Picks one of two drawable resources by the like flag. The drawable is loaded
                // with likeView's context.
                likeDrawable = AppCompatResources.getDrawable(likeView.getContext(), like ? 2131232383 : 2131232384);
            }

            // 0x41 is whole object or full refresh only; no single field id reaches the date or
            // pinned state.
            if ((dirtyFlags & 0x41L) != 0) {
                long date = 0L;
                boolean isTop = false;
                if (postList != null) {
                    date = postList.date;
                    isTop = postList.isTop;
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (isTop) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                dateString = DateUtils.fromToday(date);
                // For example, isTop true gives VISIBLE, while false or a null postList gives
                // GONE.
                topVisibility = isTop ? View.VISIBLE : View.GONE;
            }

            // 0x43 adds field 17 to the whole-object and full-refresh bits for the content group.
            if ((dirtyFlags & 0x43L) != 0) {
                CirclePostContentView postContent = null;
                if (postList != null) {
                    // nineGridViewWidth stays 0 when postList is null, and that 0 is passed to
                    // bindNineImages.
                    nineGridViewWidth = postList.cacNineGridViewWidth();
                    postContent = postList.getContent();
                }
                CircleBasicUserView author = null;
                if (postContent != null) {
                    link = postContent.link;
                    author = postContent.author;
                    images = postContent.images;
                    content = postContent.content;
                }
                QNFile avatar = null;
                if (author != null) {
                    if (userAvatarListener == null) {
                        userAvatarListener = new UserAvatarListener();
                    }
                    // Null for a missing author, which clears the avatar's click handler when
                    // applied.
                    avatarListener = userAvatarListener.bindUser(author);
                    role = author.role;
                    avatar = author.avatar;
                    userName = author.buildUserName();
                }
                boolean contentEmpty = TextUtils.isEmpty(content);
                if ((dirtyFlags & 0x43L) != 0) {
                    if (contentEmpty) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                avatarUrl = avatar != null ? avatar.fileUrl : null;
                // Empty or null content hides contentText.
                contentVisibility = contentEmpty ? View.GONE : View.VISIBLE;
            }

            // 0x45 is whole object, field 33 or full refresh.
            if ((dirtyFlags & 0x45L) != 0) {
                int likeNum = 0;
                if (postList != null) {
                    likeNum = postList.getLikeNum();
                }
                likeNumText = String.valueOf(likeNum);
            }
        }

        // For example, a notification for field 15 sets 0x10, which passes 0x51 and 0x71 but not
        // 0x43, so only the comment count and list are rewritten.
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.commentCountText, commentNumText);
        }
        if ((dirtyFlags & 0x71L) != 0) {
            CirclePostListView.setAdapter(this.commentListView, comments, commentNum);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            this.contentText.setVisibility(contentVisibility);
            DataBindingAdapters.bindIconLinkText(this.contentText, content);
            this.avatarView.setOnClickListener(avatarListener);
            DataBindingAdapters.bindUserAvatar(this.avatarView, avatarUrl);
            Link.setCircleLink(this.linkText, link);
            DataBindingAdapters.bindNineImages(this.imageList, images, nineGridViewWidth);
            CircleBasicUserView.setCircleRole(this.roleText, role);
            TextViewBindingAdapter.setText(this.nameText, userName);
        }
        // Only on full refresh, since the auto-link value is the constant true.
        if ((dirtyFlags & 0x40L) != 0) {
            DataBindingAdapters.setAutoLink(this.contentText, true);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            TextViewBindingAdapter.setText(this.likeView, likeNumText);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // The drawable mask 0x49 differs from the text mask 0x45, so a field-31 change swaps
            // the icon without rewriting the count.
            DataBindingAdapters.setLeftDrawable(this.likeView, likeDrawable);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // contentGroup and divider share one visibility, so both show only for a pinned post.
            this.contentGroup.setVisibility(topVisibility);
            this.divider.setVisibility(topVisibility);
            TextViewBindingAdapter.setText(this.dateText, dateString);
        }
    }

    public static class UserAvatarListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView value;

        public la.xinghui.hailuo.databinding.circle.CircleEntirePostItemBindingImpl.UserAvatarListener bindUser (la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView value) {
            this.value = value;
            // Returning null for a null user leaves the view without a handler, which keeps
            // onClick from running with a null value.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onUserAvatarClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
