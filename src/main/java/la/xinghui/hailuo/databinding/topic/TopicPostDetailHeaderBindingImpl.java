/*
 * Fills a topic post header from three inputs: a TopicPostView post, a topic title string and a
 * Boolean stored in mLiked. Each setter, and each change the observed post reports, ORs a bit into
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits, derives
 * text, colours, drawables, visibility and click listeners only for the inputs that changed, and
 * writes them to the views. The post is the single observed field, so its property changes arrive
 * through onFieldChange and mark only the parts that depend on them. Two small click listener
 * classes are created once per binding and pointed at the current post on each pass.
 */
package la.xinghui.hailuo.databinding.topic;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.topic.AuthorView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostView;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Dirty bits are 0x1 for the post replaced or fully changed, 0x2 for the title, 0x4 for the
 * Boolean flag, 0x8, 0x10 and 0x20 for the post's field ids 31, 33 and 15, and 0x40 for
 * invalidateAll. Each view group is written only when its mask shares a bit with the snapshot, and
 * every mask contains 0x40, so invalidateAll refreshes everything.
 */
public class TopicPostDetailHeaderBindingImpl extends TopicPostDetailHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362772, 13);
        sViewsWithIds.put(2131365094, 14);
        sViewsWithIds.put(2131363720, 15);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final ImageView mboundView10;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final View mboundView3;
    // listeners
    private UserAvatarClickListener mBoundViewModelOnUserAvatarClickAndroidViewViewOnClickListener;
    private TopicClickListener mTopicPostGoToTopicAndroidViewViewOnClickListener;

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public TopicPostDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns 16 views, each indexed by the slot fixed
        // in the layout or in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private TopicPostDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; slot 0 is the post registered in
        // setPost.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (TextView) bindings[13]
            , (SimpleDraweeView) bindings[4]
            , (RoundFrameLayout) bindings[9]
            , (NineGridView) bindings[15]
            , (TextView) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[7]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.title.setTag(null);
        this.userThumbnail.setTag(null);
        this.likeLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.postDate.setTag(null);
        this.postContent.setTag(null);
        this.userName.setTag(null);
        this.orgName.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules a first pass, so the views get values even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 alone is enough because every mask checked in executeBindings includes
                // it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still owed; executeBindings resets the field to zero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setPost((TopicPostView) variable);
        }
        else if (62 == variableId) {
            setTopicTitle((String) variable);
        }
        else if (23 == variableId) {
            setShowCommentCount((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPost(@Nullable TopicPostView TopicPost) {
        // Moves the observer on local field 0 from the old post to the new one, so later property
        // changes of this post reach onFieldChange; a null post just drops the registration.
        updateRegistration(0, TopicPost);
        this.mTopicPost = TopicPost;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setTopicTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    public void setShowCommentCount(@Nullable Boolean Liked) {
        this.mLiked = Liked;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the post, is observed. Any other id reports no change, so no rebind
        // is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeTopicPost((TopicPostView) object, fieldId);
            default :
                return false;
        }
    }
    private boolean onChangeTopicPost(TopicPostView TopicPost, int fieldId) {
        // Field id 0 marks the whole post dirty (0x1), which refreshes every post-derived view.
        // Ids 31, 33 and 15 set narrower bits; for example, a change to id 33 only recomputes the
        // like count text under mask 0x51. Unknown ids return false and trigger nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter that runs during this pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TopicPostView topicPost = mTopicPost;
        String title = mTitle;
        Boolean liked = mLiked;
        // 8 is View.GONE and 0 is View.VISIBLE throughout this method.
        int viewGone = 8;
        boolean orgNameEmpty;
        String avatarUrl;
        UserAvatarClickListener userAvatarClickListener;
        Drawable likeDrawable;
        int likeCountColor;
        AuthorView author;
        int contentVisibility;
        String dateText;
        String content;
        TopicClickListener topicClickListener;
        String commentNumText;
        String likeNumText;
        CharSequence userNameText;
        int likeBackgroundColor;
        boolean likeClickable;
        String authorOrgName;
        // 0x79 covers the post, its three observed fields and invalidateAll. If none of these is
        // set, every post-derived value takes the defaults in the else branch, and those defaults
        // are not written.
        if ((0x79L & dirtyFlags) != 0L) {
            long topicPostDirty = dirtyFlags & 0x41L;
            if (topicPostDirty != 0L) {
                long date;
                if (topicPost != null) {
                    // Listeners are created on the first pass with a post and kept; later passes
                    // only point the same instance at the current post.
                    TopicClickListener topicListener = this.mTopicPostGoToTopicAndroidViewViewOnClickListener;
                    if (topicListener == null) {
                        topicListener = new TopicClickListener();
                        this.mTopicPostGoToTopicAndroidViewViewOnClickListener = topicListener;
                    }
                    topicClickListener = topicListener.setValue(topicPost);
                    date = topicPost.date;
                    content = topicPost.content;
                    author = topicPost.author;
                    UserAvatarClickListener avatarListener = this.mBoundViewModelOnUserAvatarClickAndroidViewViewOnClickListener;
                    if (avatarListener == null) {
                        avatarListener = new UserAvatarClickListener();
                        this.mBoundViewModelOnUserAvatarClickAndroidViewViewOnClickListener = avatarListener;
                    }
                    userAvatarClickListener = avatarListener.setValue(topicPost);
                } else {
                    // With no post the listeners are null, so the setOnClickListener calls below
                    // clear any earlier click handlers.
                    date = 0L;
                    topicClickListener = null;
                    content = null;
                    author = null;
                    userAvatarClickListener = null;
                }
                // Runs even when the post is null, in which case a date value of 0 is formatted.
                dateText = DateUtils.fromToday(date);
                boolean contentEmpty = TextUtils.isEmpty(content);
                if (topicPostDirty != 0L) {
                    // This bit and the other high bits ORed into dirtyFlags record the chosen
                    // branch in the local copy only; they are never written back to mDirtyFlags.
                    dirtyFlags |= contentEmpty ? 16384L : 8192L;
                }
                YJFile avatar;
                if (author != null) {
                    userNameText = author.buildUserName();
                    avatar = author.avatar;
                    authorOrgName = author.orgName;
                } else {
                    avatar = null;
                    authorOrgName = null;
                    userNameText = null;
                }
                // Empty or null content hides postContent with GONE.
                if (contentEmpty) {
                    contentVisibility = 8;
                } else {
                    contentVisibility = 0;
                }
                orgNameEmpty = TextUtils.isEmpty(authorOrgName);
                if ((dirtyFlags & 0x41L) != 0L) {
                    if (orgNameEmpty) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // The url is null when the author or the avatar is missing, and bindUserAvatar
                // then receives null.
                if (avatar != null) {
                    avatarUrl = avatar.url;
                } else {
                    avatarUrl = null;
                }
            } else {
                topicClickListener = null;
                content = null;
                dateText = null;
                contentVisibility = 0;
                author = null;
                userAvatarClickListener = null;
                avatarUrl = null;
                authorOrgName = null;
                userNameText = null;
                orgNameEmpty = false;
            }
            // 0x49 means the post, field id 31 or invalidateAll; the like state drives the icon,
            // clickability and both colours.
            long likeDirty = dirtyFlags & 0x49L;
            if (likeDirty != 0L) {
                boolean like;
                if (topicPost != null) {
                    like = topicPost.isLike();
                } else {
                    like = false;
                }
                if (likeDirty != 0L) {
                    long flags;
                    long extraFlag;
                    if (like) {
                        flags = dirtyFlags | 0x10000L | 0x40000L;
                        extraFlag = 1048576L;
                    } else {
                        flags = dirtyFlags | 0x8000L | 0x20000L;
                        extraFlag = 524288L;
                    }
                    dirtyFlags = flags | extraFlag;
                }
                // The liked and not-liked states each use their own drawable, loaded with the icon
                // view's context.
                likeDrawable = like ? AppCompatResources.getDrawable(mboundView10.getContext(), 2131231909)
                        : AppCompatResources.getDrawable(mboundView10.getContext(), 2131231910);
                // Once the post is liked, likeLayout stops accepting clicks.
                likeClickable = !like;
                TextView likeCountView = this.mboundView11;
                // Example: a liked post gets Y7 count text on an app_divider_color background, and
                // a post that is not liked gets white text on a Y7 background.
                likeCountColor = like ? getColorFromResource(likeCountView, R.color.Y7)
                        : getColorFromResource(likeCountView, R.color.white);
                likeBackgroundColor = getColorFromResource(likeLayout, like ? R.color.app_divider_color : R.color.Y7);
            } else {
                likeCountColor = 0;
                likeBackgroundColor = 0;
                likeDrawable = null;
                likeClickable = false;
            }
            if ((dirtyFlags & 0x51L) != 0L) {
                // With no post the count is 0; it is formatted into a string resource that takes
                // one integer argument.
                int likeNum = topicPost != null ? topicPost.getLikeNum() : 0;
                likeNumText = this.mboundView11.getResources().getString(2131821470, Integer.valueOf(likeNum));
            } else {
                likeNumText = null;
            }
            if ((dirtyFlags & 0x61L) != 0L) {
                int commentNum = topicPost != null ? topicPost.getCommentNum() : 0;
                // Same as the like count, under mask 0x61, which includes field id 15.
                commentNumText = mboundView12.getResources().getString(2131820774, Integer.valueOf(commentNum));
            } else {
                commentNumText = null;
            }
        } else {
            // Nothing post-related changed, so these defaults are never written: every write of
            // them below is gated by a mask inside 0x79.
            authorOrgName = null;
            userNameText = null;
            likeClickable = false;
            likeBackgroundColor = 0;
            avatarUrl = null;
            topicClickListener = null;
            content = null;
            dateText = null;
            contentVisibility = 0;
            author = null;
            userAvatarClickListener = null;
            commentNumText = null;
            likeNumText = null;
            orgNameEmpty = false;
            likeCountColor = 0;
            likeDrawable = null;
        }
        String titleText;
        if ((dirtyFlags & 0x42L) != 0L) {
            // The title is formatted into a string resource; a null title is still passed as the
            // format argument.
            titleText = this.title.getResources().getString(2131820940, title);
        } else {
            titleText = null;
        }
        long likedDirty = dirtyFlags & 0x44L;
        int likedVisibility;
        if (likedDirty != 0L) {
            // safeUnbox turns a null Boolean into false, so an unset flag keeps both views
            // visible.
            boolean likedValue = ViewDataBinding.safeUnbox(liked);
            if (likedDirty != 0L) {
                dirtyFlags |= likedValue ? 256L : 128L;
            }
            if (likedValue) {
                // A true flag hides mboundView1, the row that opens the topic, together with
                // mboundView3.
                likedVisibility = 8;
            } else {
                likedVisibility = 0;
            }
        } else {
            likedVisibility = 0;
        }
        int hideOrgName;
        int optionIsOne;
        // Bit 0x200 is set above only when the post was dirty and the org name is not empty, so
        // author.option is read only then; otherwise optionIsOne stays 0.
        if ((0x200L & dirtyFlags) != 0L) {
            int option;
            if (author != null) {
                option = author.option;
                hideOrgName = 1;
            } else {
                hideOrgName = 1;
                option = 0;
            }
            if (option == 1) {
                optionIsOne = 1;
            } else {
                optionIsOne = 0;
            }
        } else {
            hideOrgName = 1;
            optionIsOne = 0;
        }
        long orgDirty = dirtyFlags & 0x41L;
        int orgNameVisibility;
        if (orgDirty != 0L) {
            // the org name is hidden when it is empty or the author option is 1
            if (!orgNameEmpty) {
                hideOrgName = optionIsOne;
            }
            if (orgDirty != 0L) {
                dirtyFlags |= hideOrgName != 0 ? 4096L : 2048L;
            }
            // Example: an org name with option 2 gives hideOrgName 0 and VISIBLE; the same name
            // with option 1, or an empty name, gives GONE.
            orgNameVisibility = hideOrgName == 0 ? 0 : viewGone;
        } else {
            orgNameVisibility = 0;
        }
        if ((dirtyFlags & 0x42L) != 0L) {
            TextViewBindingAdapter.setText(this.title, titleText);
        }
        if ((dirtyFlags & 0x41L) != 0L) {
            // A null listener clears the click handler on the avatar, and on mboundView1 two lines
            // below.
            this.userThumbnail.setOnClickListener(userAvatarClickListener);
            DataBindingAdapters.bindUserAvatar(this.userThumbnail, avatarUrl);
            this.mboundView1.setOnClickListener(topicClickListener);
            TextViewBindingAdapter.setText(this.postDate, dateText);
            this.postContent.setVisibility(contentVisibility);
            // bindUserAvatar and bindLinkText are project adapters in DataBindingAdapters, called
            // directly with the derived values.
            DataBindingAdapters.bindLinkText(this.postContent, content);
            TextViewBindingAdapter.setText(this.userName, userNameText);
            TextViewBindingAdapter.setText(this.orgName, authorOrgName);
            this.orgName.setVisibility(orgNameVisibility);
        }
        if ((dirtyFlags & 0x49L) != 0L) {
            this.likeLayout.setClickable(likeClickable);
            // setRv_backgroundColor receives a resolved colour int, not a resource id.
            this.likeLayout.setRv_backgroundColor(likeBackgroundColor);
            this.mboundView10.setImageDrawable(likeDrawable);
            this.mboundView11.setTextColor(likeCountColor);
        }
        if ((dirtyFlags & 0x44L) != 0L) {
            // Both views share one visibility value, so they appear and disappear together.
            this.mboundView1.setVisibility(likedVisibility);
            this.mboundView3.setVisibility(likedVisibility);
        }
        if ((0x51L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView11, likeNumText);
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView12, commentNumText);
        }
    }
    // Listener Stub Implementations
    public static class UserAvatarClickListener implements View.OnClickListener{
        /**
         * The post whose onUserAvatarClick runs on each click.
         */
        private TopicPostView value;
        /**
         * Returns null for a null post, so the result can go straight to setOnClickListener and
         * clear the handler. onClick is therefore attached only while value is non-null.
         */
        public UserAvatarClickListener setValue(TopicPostView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onUserAvatarClick(arg0); 
        }
    }
    public static class TopicClickListener implements View.OnClickListener{
        private TopicPostView value;
        /**
         * Works like UserAvatarClickListener.setValue, but its onClick calls goToTopic on the
         * post.
         */
        public TopicClickListener setValue(TopicPostView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.goToTopic(arg0); 
        }
    }
}
