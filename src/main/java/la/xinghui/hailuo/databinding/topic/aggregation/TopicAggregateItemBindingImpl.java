/*
 * Binds one topic post, a TopicPostListView, into a list-row layout through Android data binding.
 * The post's author name, avatar, organisation name, date, text, images, like count and icon,
 * comment count and comment list are pushed into views held by the parent binding. setPost stores
 * the post, subscribes to its property changes and marks it dirty, and onChangeItem turns single
 * property ids into separate dirty bits. executeBindings takes and clears those bits under the
 * instance lock and refreshes only the views whose masks match. One AvatarClickListener is kept
 * across rebinds and passes avatar taps to the current post.
 */
package la.xinghui.hailuo.databinding.topic.aggregation;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.topic.AuthorView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class TopicAggregateItemBindingImpl extends TopicAggregateItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get indices 13 to 17 in the bindings
        // array; the lower indices are the views that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pic_list, 13);
        sViewsWithIds.put(R.id.like_num_icon, 14);
        sViewsWithIds.put(R.id.comment_num_icon, 15);
        sViewsWithIds.put(R.id.comment_num, 16);
        sViewsWithIds.put(R.id.date_icon, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final androidx.legacy.widget.Space mboundView12;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    private AvatarClickListener mItemAvatarClickAndroidViewViewOnClickListener;
    /**
     * Bits: 0x1 whole post replaced, 0x2/0x4/0x8/0x10 post property ids 33/31/15/16, 0x20 full
     * invalidation. Starting at -1 sets every bit, so hasPendingBindings is true before the first
     * pass. Bits above 0x20 are only ever set in executeBindings' local copy.
     */
    private long mDirtyFlags = -1L;

    public TopicAggregateItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an 18-slot array, one slot per tagged or id-listed
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private TopicAggregateItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means one observed object, the post, registered as local field
        // 0 in setPost.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags that let mapBindings find these views are cleared once the views are captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (androidx.legacy.widget.Space) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.commentCountText.setTag(null);
        this.commentList.setTag(null);
        this.dateText.setTag(null);
        this.imageList.setTag(null);
        this.likeView.setTag(null);
        this.orgNameText.setTag(null);
        this.userAvatar.setTag(null);
        this.userNameText.setTag(null);
        this.tvContent.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes every view, even before a post is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, and 0x20 is part of every mask below, so every section
                // runs on the next pass.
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
        // Only variable id 27 maps to the post. Any other id returns false, so the caller can tell
        // it was not taken.
        if (27 == variableId) {
            setPost((la.xinghui.hailuo.entity.ui.topic.TopicPostListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPost(@Nullable la.xinghui.hailuo.entity.ui.topic.TopicPostListView Item) {
        // Registers the new post as observed field 0, replacing any earlier registration, so its
        // property callbacks come back through onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // 0x1 is in every mask, so a new post rebinds all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((la.xinghui.hailuo.entity.ui.topic.TopicPostListView) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a post property id to its own bit. Id 0 stands for all properties. For example, id 31
     * sets 0x4, and only the 0x25 section, the like icon, runs again.
     */
    private boolean onChangeItem(la.xinghui.hailuo.entity.ui.topic.TopicPostListView Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 16) {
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
        synchronized(this) {
            // Snapshot and reset are done together under the lock. A change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopicPostListView Item = mItem;
        String ItemContentText = null;
        AuthorView ItemAuthor = null;
        AvatarClickListener ItemAvatarClick = null;
        List<YJFile> ItemImages = null;
        int ItemCacNineGridViewWidth = 0;
        int ItemIsDescViewGONEViewVISIBLE = 0;
        int ItemIsDescViewVISIBLEViewGONE = 0;
        String ItemDateText = null;
        int ItemContentEmptyViewGONEViewVISIBLE = 0;
        CharSequence ItemAuthorBuildUserName = null;
        String ItemAuthorOrgName = null;
        boolean ItemAuthorOrgNameEmpty = false;
        String ItemAuthorAvatarUrl = null;
        Drawable ItemLikeDrawable = null;
        String ItemLikeNumString = null;
        int ItemCommentNum = 0;
        List<TopicPostReplyView> ItemComments = null;
        String ItemCommentNumString = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x21L) != 0) {
                boolean ItemIsDesc = false;
                long ItemDate = 0L;
                String ItemContent = null;
                if (Item != null) {
                    ItemContentText = Item.buildContent();
                    ItemIsDesc = Item.isDesc;
                    ItemDate = Item.date;
                    ItemCacNineGridViewWidth = Item.cacNineGridViewWidth();
                    ItemContent = Item.content;
                    ItemAuthor = Item.author;
                    // The listener is created once and then reused, only its target post changes.
                    if (mItemAvatarClickAndroidViewViewOnClickListener == null) {
                        mItemAvatarClickAndroidViewViewOnClickListener = new AvatarClickListener();
                    }
                    // setValue returns null for a null post, so the avatar then has no click
                    // listener.
                    ItemAvatarClick = mItemAvatarClickAndroidViewViewOnClickListener.setValue(Item);
                    ItemImages = Item.images;
                }

                // These branch bits are written only into the local copy.
                if (ItemIsDesc) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x4000L;
                }
                // isDesc true hides mboundView1 and mboundView8 and shows the spacer mboundView12;
                // false does the reverse.
                ItemIsDescViewGONEViewVISIBLE = ItemIsDesc ? View.GONE : View.VISIBLE;
                ItemIsDescViewVISIBLEViewGONE = ItemIsDesc ? View.VISIBLE : View.GONE;
                // With no post, ItemDate stays 0 and is still formatted.
                ItemDateText = DateUtils.fromToday(ItemDate);
                boolean ItemContentEmpty = TextUtils.isEmpty(ItemContent);
                if ((dirtyFlags & 0x21L) != 0) {
                    if(ItemContentEmpty) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                YJFile ItemAuthorAvatar = null;
                if (ItemAuthor != null) {
                    ItemAuthorBuildUserName = ItemAuthor.buildUserName();
                    ItemAuthorAvatar = ItemAuthor.avatar;
                    ItemAuthorOrgName = ItemAuthor.orgName;
                }
                // Empty or null content hides tvContent entirely.
                ItemContentEmptyViewGONEViewVISIBLE = ItemContentEmpty ? View.GONE : View.VISIBLE;
                ItemAuthorOrgNameEmpty = TextUtils.isEmpty(ItemAuthorOrgName);
                // 0x100 marks a non-empty organisation name. It is read again below to decide
                // whether the author's option is checked.
                if ((dirtyFlags & 0x21L) != 0) {
                    if(ItemAuthorOrgNameEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if (ItemAuthorAvatar != null) {
                    ItemAuthorAvatarUrl = ItemAuthorAvatar.url;
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                boolean ItemLike = false;
                if (Item != null) {
                    ItemLike = Item.isLike();
                }

                if ((dirtyFlags & 0x25L) != 0) {
                    if(ItemLike) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // The icon resource is chosen by like state and loaded with likeView's context.
                ItemLikeDrawable = AppCompatResources.getDrawable(likeView.getContext(), ItemLike ? 2131232383 : 2131232384);
            }
            if ((dirtyFlags & 0x23L) != 0) {
                    // With no post the like count shows "0".
                    ItemLikeNumString = String.valueOf(Item != null ? Item.getLikeNum() : 0);
            }
            // The comment list and count are recomputed for property ids 15 or 16. The count text,
            // mask 0x29, is only redone for id 15, the whole post or a full pass.
            if ((dirtyFlags & 0x39L) != 0) {
                if (Item != null) {
                    ItemCommentNum = Item.getCommentNum();
                    ItemComments = Item.getComments();
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    ItemCommentNumString = String.valueOf(ItemCommentNum);
                }
            }
        }
        // Checks the option only when the organisation name was found non-empty in this pass.
        // Example: name "X" with option 1 gives true, so the name is hidden; an empty name is
        // hidden whatever the option.
        boolean ItemAuthorOptionEq1 = (dirtyFlags & 0x100L) != 0 && (ItemAuthor != null ? ItemAuthor.option : 0) == 1;
        int ItemOrgNameVisibility = 0;
        if ((dirtyFlags & 0x21L) != 0) {
            // the organisation name is hidden when it is empty or when the author's option is 1
            boolean ItemOrgNameHidden = ItemAuthorOrgNameEmpty || ItemAuthorOptionEq1;
            if ((dirtyFlags & 0x21L) != 0) {
                if(ItemOrgNameHidden) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            ItemOrgNameVisibility = ItemOrgNameHidden ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(commentCountText, ItemCommentNumString);
        }
        if ((dirtyFlags & 0x39L) != 0) {
            // The adapter helper gets both the comment list and the comment count. The count is 0
            // when no post is set.
            TopicPostListView.setAdapter(commentList, ItemComments, ItemCommentNum);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.userAvatar.setOnClickListener(ItemAvatarClick);
            DataBindingAdapters.bindUserAvatar(userAvatar, ItemAuthorAvatarUrl);
            this.mboundView1.setVisibility(ItemIsDescViewGONEViewVISIBLE);
            this.mboundView12.setVisibility(ItemIsDescViewVISIBLEViewGONE);
            this.mboundView8.setVisibility(ItemIsDescViewGONEViewVISIBLE);
            DataBindingAdapters.bindNineImages(imageList, ItemImages, ItemCacNineGridViewWidth);
            TextViewBindingAdapter.setText(dateText, ItemDateText);
            this.tvContent.setVisibility(ItemContentEmptyViewGONEViewVISIBLE);
            DataBindingAdapters.bindIconLinkText(tvContent, ItemContentText);
            TextViewBindingAdapter.setText(userNameText, ItemAuthorBuildUserName);
            TextViewBindingAdapter.setText(orgNameText, ItemAuthorOrgName);
            this.orgNameText.setVisibility(ItemOrgNameVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(likeView, ItemLikeNumString);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            DataBindingAdapters.setLeftDrawable(likeView, ItemLikeDrawable);
        }
    }

    /**
     * Holds the post the avatar click is forwarded to. It is updated on each full-post rebind.
     */
    public static class AvatarClickListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.entity.ui.topic.TopicPostListView value;
        public AvatarClickListener setValue(la.xinghui.hailuo.entity.ui.topic.TopicPostListView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onUserAvatarClick(arg0);
        }
    }
}
