/*
 * Binds one topic post list item: a TopicPostListView drives the author avatar, name,
 * organisation, date, content, like and comment counts, and up to two reply previews. setPost
 * stores the post, registers it as observed local field 0 and marks it dirty. Later changes to the
 * post's fields arrive through onFieldChange and onPostFieldChange, which set narrower dirty bits.
 * executeBindings takes and clears the shared mDirtyFlags under the object's lock, derives each
 * value from the post with null-safe defaults, and writes only the view groups whose mask matches
 * the taken bits. The constructor ends with invalidateAll, so the first pass updates every bound
 * view.
 */
package la.xinghui.hailuo.databinding.topic;

import android.content.Context;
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
import androidx.legacy.widget.Space;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.topic.AuthorView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostListView;
import la.xinghui.hailuo.entity.ui.topic.TopicPostReplyView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class TopicItemBindingImpl extends TopicItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to slots 14 to 20 of the 21-entry bindings array, for views that are
     * located by id rather than by a binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131365094, 14);
        sViewsWithIds.put(2131363720, 15);
        sViewsWithIds.put(2131365148, 16);
        sViewsWithIds.put(2131363245, 17);
        sViewsWithIds.put(2131362376, 18);
        sViewsWithIds.put(2131362565, 19);
        sViewsWithIds.put(2131362971, 20);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final RelativeLayout topicContainer;
    @NonNull
    private final Space separatorSpace;
    @NonNull
    private final RelativeLayout replyContainer;
    @NonNull
    private final TextView likeCountView;
    @NonNull
    private final TextView commentCountView;
    // listeners
    private UserAvatarClickListener avatarClickListener;
    /**
     * Dirty bits: 0x1 is the post object, 0x2, 0x4, 0x8 and 0x10 are single observed post fields,
     * and 0x20 is a full invalidation. The starting value of -1 marks everything pending until the
     * constructor's invalidateAll replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    public TopicItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns 21 slots; the private constructor
        // casts each slot to a view type by index, so the indices must match the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private TopicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only the post is observed, as local field 0.
        super(bindingComponent, root, 1
            , (RoundFrameLayout) bindings[18]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (View) bindings[19]
            , (ImageView) bindings[20]
            , (SimpleDraweeView) bindings[2]
            , (RoundFrameLayout) bindings[17]
            , (NineGridView) bindings[15]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[5]
            , (TextView) bindings[16]
            );
        // Each bound view's tag is cleared once the view has been located, so the tags no longer
        // carry binding markers.
        this.firstReplyView.setTag(null);
        this.secondReplyView.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topicContainer = (RelativeLayout) bindings[1];
        this.topicContainer.setTag(null);
        this.separatorSpace = (Space) bindings[13];
        this.separatorSpace.setTag(null);
        this.replyContainer = (RelativeLayout) bindings[7];
        this.replyContainer.setTag(null);
        this.likeCountView = (TextView) bindings[8];
        this.likeCountView.setTag(null);
        this.commentCountView = (TextView) bindings[9];
        this.commentCountView.setTag(null);
        this.dateView.setTag(null);
        this.tvContent.setTag(null);
        this.commentsLayout.setTag(null);
        this.nameView.setTag(null);
        this.orgNameView.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning exactly 0x20 rather than OR-ing is enough, because 0x20 is part of
                // every mask tested in executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled;
        // Only variable id 27 is recognised; it is the same id that setPost announces through
        // notifyPropertyChanged.
        if (27 == variableId) {
            setPost((TopicPostListView) variable);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setPost(@Nullable TopicPostListView post) {
        // Registers the new post as observed local field 0, replacing any registration on the
        // previous post, so its later property changes reach onFieldChange.
        updateRegistration(0, post);
        this.post = post;
        synchronized(this) {
            // Bit 0x1 is in every mask below, so a new post refreshes all bound views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * A reusable click listener that holds the current post. bind returns null for a null post, so
     * the avatar then gets no listener rather than one whose onClick would dereference null.
     */
    public static class UserAvatarClickListener implements View.OnClickListener{
        private TopicPostListView post;
        public UserAvatarClickListener bind(TopicPostListView post){
            this.post = post;
            return post == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
                post.onUserAvatarClick(arg0);
        }
    }

    /**
     * Maps each observed post field id to its own dirty bit. Id 0, a change of the whole object,
     * maps to 0x1 just as setPost does. Returning false for any other id means no rebind is
     * requested.
     */
    private boolean onPostFieldChange(TopicPostListView post, int fieldId) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed slot; changes from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onPostFieldChange((TopicPostListView) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under the lock means a change that arrives mid-pass sets
        // fresh bits and requests another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopicPostListView post = this.post;
        // 8 is View.GONE; the 0 used below is View.VISIBLE.
        int gone = 8;
        boolean hasFirstReply;
        boolean hasSecondReply;
        Drawable likeDrawable;
        String likeNumText;
        String commentNumText;
        String avatarUrl;
        UserAvatarClickListener avatarClick;
        List<TopicPostReplyView> comments;
        boolean isDesc;
        int separatorVisibility;
        String orgName;
        AuthorView author;
        int secondReplyVisibility;
        CharSequence userName;
        int contentVisibility;
        String dateText;
        int topicVisibility;
        boolean orgNameEmpty;
        String contentText;
        // 0x3f covers all six input bits, so with nothing dirty every value falls to its default
        // and no view is touched.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Post-level values (author, date, content, avatar and click listener) are recomputed
            // only when the post itself changed or everything is invalid.
            long postDirty = dirtyFlags & 0x21L;
            if (postDirty != 0) {
                long date;
                String content;
                if (post != null) {
                    contentText = post.buildContent();
                    date = post.date;
                    content = post.content;
                    author = post.author;
                    // The listener object is created once and rebound to each new post, so the
                    // avatar keeps the same listener instance across posts.
                    UserAvatarClickListener avatarClickListener = this.avatarClickListener;
                    if (avatarClickListener == null) {
                        avatarClickListener = new UserAvatarClickListener();
                        this.avatarClickListener = avatarClickListener;
                    }
                    avatarClick = avatarClickListener.bind(post);
                } else {
                    date = 0L;
                    contentText = null;
                    author = null;
                    content = null;
                    avatarClick = null;
                }
                // This runs even for a null post, with date 0.
                dateText = DateUtils.fromToday(date);
                // Visibility is decided from the raw content field, not from the buildContent
                // result that is displayed.
                boolean contentEmpty = TextUtils.isEmpty(content);
                if (postDirty != 0) {
                    // Bits from 0x40 upward only record, in the local copy, which branch each
                    // condition took; some of them gate the lookups further down.
                    dirtyFlags |= contentEmpty ? 0x80000L : 0x40000L;
                }
                YJFile avatar;
                if (author != null) {
                    userName = author.buildUserName();
                    avatar = author.avatar;
                    orgName = author.orgName;
                } else {
                    orgName = null;
                    userName = null;
                    avatar = null;
                }
                if (contentEmpty) {
                    contentVisibility = 8;
                } else {
                    contentVisibility = 0;
                }
                // An empty or null org name records 0x2000. A non-empty one records 0x1000, which
                // later allows the author's option to be read.
                orgNameEmpty = TextUtils.isEmpty(orgName);
                if ((dirtyFlags & 0x21L) != 0) {
                    if (orgNameEmpty) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if (avatar != null) {
                    avatarUrl = avatar.url;
                } else {
                    avatarUrl = null;
                }
            } else {
                // The post is unchanged here, so these stay at their defaults, and the 0x21 blocks
                // that would use them are skipped.
                contentText = null;
                author = null;
                orgName = null;
                dateText = null;
                contentVisibility = 0;
                userName = null;
                avatarClick = null;
                avatarUrl = null;
                orgNameEmpty = false;
            }
            // Reply values depend on the post itself and on field 16, the comment list.
            if ((dirtyFlags & 0x31L) != 0) {
                if (post != null) {
                    isDesc = post.isDesc;
                    comments = post.getComments();
                } else {
                    isDesc = false;
                    comments = null;
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    long visibilityFlags;
                    long separatorFlags;
                    // isDesc true records 0x80 and 0x2000000, and false records 0x40 and
                    // 0x1000000; these are recorded only when the post itself changed.
                    if (isDesc) {
                        visibilityFlags = dirtyFlags | 0x80L;
                        separatorFlags = 0x2000000L;
                    } else {
                        visibilityFlags = dirtyFlags | 0x40L;
                        separatorFlags = 0x1000000L;
                    }
                    dirtyFlags = visibilityFlags | separatorFlags;
                }
                // Of these two bits, only the non-descending bit 0x400 is read later, to decide
                // whether comments.isEmpty() is called.
                if ((dirtyFlags & 0x31L) != 0) {
                    if (isDesc) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // In descending mode the topic and reply containers are hidden and the separator
                // is shown; otherwise it is the reverse. Example: isDesc false gives
                // topicVisibility 0 and separatorVisibility 8.
                if ((dirtyFlags & 0x21L) != 0) {
                    if (isDesc) {
                        topicVisibility = 8;
                    } else {
                        topicVisibility = 0;
                    }
                    if (!isDesc) {
                        separatorVisibility = 8;
                    } else {
                        separatorVisibility = 0;
                    }
                } else {
                    // These defaults are used when only field 16 changed; the 0x21 view block that
                    // would apply them is skipped in that case.
                    topicVisibility = 0;
                    separatorVisibility = 0;
                }
                int size;
                if (comments != null) {
                    size = comments.size();
                } else {
                    size = 0;
                }
                // Example: three comments give size 3, so both previews exist. One comment gives
                // hasFirstReply true and hasSecondReply false, which hides the second preview. A
                // null list counts as size 0.
                hasFirstReply = size > 0;
                hasSecondReply = size > 1;
                // 0x800000 and, below, 0x8000000 mark that the first and second reply texts must
                // be built further down.
                if ((dirtyFlags & 0x31L) != 0) {
                    if (hasFirstReply) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (hasSecondReply) {
                        dirtyFlags = dirtyFlags | 0x8000L | 0x8000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x4000L | 0x4000000L;
                    }
                }
                if (hasSecondReply) {
                    secondReplyVisibility = 0;
                } else {
                    secondReplyVisibility = 8;
                }
            } else {
                hasSecondReply = false;
                hasFirstReply = false;
                secondReplyVisibility = 0;
                isDesc = false;
                comments = null;
                topicVisibility = 0;
                separatorVisibility = 0;
            }
            // The like icon depends on the post and on field 31; a null post counts as not liked.
            long likeDirty = dirtyFlags & 0x25L;
            if (likeDirty != 0) {
                boolean like;
                if (post != null) {
                    like = post.isLike();
                } else {
                    like = false;
                }
                if (likeDirty != 0) {
                    dirtyFlags |= like ? 0x200000L : 0x100000L;
                }
                Context context;
                int drawableId;
                // Two fixed drawable resources, one per like state, are loaded through
                // AppCompatResources with the like count view's context.
                if (like) {
                    context = likeCountView.getContext();
                    drawableId = 2131232383;
                } else {
                    context = likeCountView.getContext();
                    drawableId = 2131232384;
                }
                likeDrawable = AppCompatResources.getDrawable(context, drawableId);
            } else {
                likeDrawable = null;
            }
            if ((dirtyFlags & 0x23L) != 0) {
                // A null post shows "0"; otherwise the number is shown, so a like count of 12
                // becomes "12".
                likeNumText = String.valueOf(post != null ? post.getLikeNum() : 0);
            } else {
                likeNumText = null;
            }
            if ((dirtyFlags & 0x29L) != 0) {
                commentNumText = String.valueOf(post != null ? post.getCommentNum() : 0);
            } else {
                commentNumText = null;
            }
        } else {
            avatarUrl = null;
            hasSecondReply = false;
            hasFirstReply = false;
            contentText = null;
            secondReplyVisibility = 0;
            author = null;
            topicVisibility = 0;
            dateText = null;
            contentVisibility = 0;
            separatorVisibility = 0;
            isDesc = false;
            comments = null;
            avatarClick = null;
            commentNumText = null;
            orgNameEmpty = false;
            orgName = null;
            userName = null;
            likeDrawable = null;
            likeNumText = null;
        }
        boolean commentsEmpty;
        // This is computed only outside descending mode; in descending mode the previews are
        // forced hidden further down anyway.
        if ((dirtyFlags & 0x400L) != 0 && comments != null) {
            commentsEmpty = comments.isEmpty();
        } else {
            commentsEmpty = false;
        }
        String firstReplyText;
        if ((dirtyFlags & 0x800000L) != 0) {
            TopicPostReplyView firstReply;
            if (comments != null) {
                // getFromList returns null instead of throwing when the index is past the end, so
                // a short list yields no text.
                firstReply = ViewDataBinding.getFromList(comments, 0);
            } else {
                firstReply = null;
            }
            if (firstReply != null) {
                firstReplyText = firstReply.buildReplyContent();
            } else {
                firstReplyText = null;
            }
        } else {
            firstReplyText = null;
        }
        String secondReplyText;
        if ((dirtyFlags & 0x8000000L) != 0) {
            TopicPostReplyView secondReply;
            if (comments != null) {
                secondReply = ViewDataBinding.getFromList(comments, 1);
            } else {
                secondReply = null;
            }
            if (secondReply != null) {
                secondReplyText = secondReply.buildReplyContent();
            } else {
                secondReplyText = null;
            }
        } else {
            secondReplyText = null;
        }
        boolean orgNameHidden;
        boolean hiddenByOption;
        // The author's option is read only for a non-empty org name, and option 1 hides it.
        // orgNameHidden starts true in every branch and is overwritten below only when a name
        // exists.
        if ((dirtyFlags & 0x1000L) != 0) {
            int option;
            if (author != null) {
                option = author.option;
                orgNameHidden = true;
            } else {
                orgNameHidden = true;
                option = 0;
            }
            hiddenByOption = option == 1;
        } else {
            orgNameHidden = true;
            hiddenByOption = false;
        }
        long replyDirty = dirtyFlags & 0x31L;
        int repliesVisibility;
        String secondReplyShown;
        // Example with isDesc false and an empty list: commentsEmpty is true, firstReplyText
        // becomes "", and the comments layout gets GONE.
        if (replyDirty != 0) {
            // replies are hidden in descending mode
            if (isDesc) {
                commentsEmpty = true;
            }
            if (!hasFirstReply) {
                firstReplyText = "";
            }
            // When there is no second reply, its text is emptied as well as its view being hidden.
            secondReplyShown = hasSecondReply ? secondReplyText : "";
            if (replyDirty != 0) {
                dirtyFlags |= commentsEmpty ? 0x200L : 0x100L;
            }
            repliesVisibility = commentsEmpty ? 8 : 0;
        } else {
            firstReplyText = null;
            secondReplyShown = null;
            repliesVisibility = 0;
        }
        long orgNameDirty = dirtyFlags & 0x21L;
        int orgNameVisibility;
        // The org name is shown only when it is non-empty and the author's option is not 1.
        // Example: a name with option 0 gives VISIBLE, while a name with option 1, or no name,
        // gives GONE.
        if (orgNameDirty != 0) {
            if (!orgNameEmpty) {
                orgNameHidden = hiddenByOption;
            }
            if (orgNameDirty != 0) {
                dirtyFlags |= orgNameHidden ? 0x20000L : 0x10000L;
            }
            orgNameVisibility = !orgNameHidden ? 0 : gone;
        } else {
            orgNameVisibility = 0;
        }
        // Each block writes only the views whose inputs are in its mask, so a change to field 31
        // touches nothing but the like icon.
        if ((dirtyFlags & 0x31L) != 0) {
            DataBindingAdapters.bindLinkText(firstReplyView, firstReplyText);
            secondReplyView.setVisibility(secondReplyVisibility);
            DataBindingAdapters.bindLinkText(secondReplyView, secondReplyShown);
            commentsLayout.setVisibility(repliesVisibility);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            avatarView.setOnClickListener(avatarClick);
            DataBindingAdapters.bindUserAvatar(avatarView, avatarUrl);
            topicContainer.setVisibility(topicVisibility);
            separatorSpace.setVisibility(separatorVisibility);
            // The reply container shares the topic container's visibility.
            replyContainer.setVisibility(topicVisibility);
            TextViewBindingAdapter.setText(dateView, dateText);
            tvContent.setVisibility(contentVisibility);
            DataBindingAdapters.bindLinkText(tvContent, contentText);
            TextViewBindingAdapter.setText(nameView, userName);
            TextViewBindingAdapter.setText(orgNameView, orgName);
            orgNameView.setVisibility(orgNameVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(likeCountView, likeNumText);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            DataBindingAdapters.setLeftDrawable(likeCountView, likeDrawable);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(commentCountView, commentNumText);
        }
    }
}
