/*
 * Binds a circle answer's author, date, content and link, plus an anonymous flag and a liked flag,
 * onto the views of an answer-detail layout. Each of the three setters stores its value, sets its
 * own bit in mDirtyFlags and requests a rebind. executeBindings then takes a snapshot of those
 * bits, works out only the values whose inputs changed, and writes them to the views. Bit 0x1 is
 * postContent, 0x2 is anonymous, 0x4 is liked, and 0x8 means refresh everything. Avatar taps go
 * through one reused UserAvatarListener to the author's onUserAvatarClick.
 */
package la.xinghui.hailuo.databinding.circle;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.ui.Link;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class CircleAnswerDetailBindingImpl extends CircleAnswerDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDES = null;
        // These views are found by id rather than by tag, and the ids map to slots 9–13 of the
        // bindings array; slots 0–8 are the tagged views.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.layout_answer, 9);
        VIEWS_WITH_IDS.put(R.id.content_image, 10);
        VIEWS_WITH_IDS.put(R.id.comment_linear, 11);
        VIEWS_WITH_IDS.put(R.id.comment_icon, 12);
        VIEWS_WITH_IDS.put(R.id.avatar_image, 13);
    }

    /**
     * Created on first use in executeBindings and then re-pointed at the current author on each
     * rebind, so a rebind does not allocate a new listener.
     */
    private UserAvatarListener userAvatarListener;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView linkText;

    public CircleAnswerDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array that mapBindings fills, so slots 0 through 13 hold
        // the root and the views passed to the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_WITH_IDS));
    }

    private CircleAnswerDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[4]
                , (com.obleto.imageselector.view.ninegridview.NineGridView) bindings[10]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.TextView) bindings[12]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.ImageView) bindings[5]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        // Clears the tags that mapBindings used to match each view to its slot, so those tag
        // values are not left on the views.
        this.titleText.setTag(null);
        this.avatarImage.setTag(null);
        this.commentIcon.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.linkText = (android.widget.TextView) bindings[7];
        this.linkText.setTag(null);
        this.nameText.setTag(null);
        this.timeText.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        // Queues a first pass that fills every view, because 0x8 is inside every mask that
        // executeBindings checks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // These ids match those passed to notifyPropertyChanged in setPostContent (27),
        // setAnonymous (58) and setLiked (25). Any other id leaves the binding unchanged and
        // returns false.
        if (27 == variableId) {
            setPostContent((CirclePostContentView) variable);
        } else if (58 == variableId) {
            setAnonymous((Boolean) variable);
        } else if (25 == variableId) {
            setLiked((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPostContent(@Nullable CirclePostContentView PostContent) {
        this.postContent = PostContent;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setLiked(@Nullable Boolean Liked) {
        this.liked = Liked;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setAnonymous(@Nullable Boolean Anonymous) {
        this.anonymous = Anonymous;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes zero local fields and no observable is ever registered, so no
        // field change can trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits under the lock means a setter that runs during binding
        // sets a fresh bit for the next pass instead of having it wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CirclePostContentView postContentValue = postContent;
        Boolean anonymousValue = anonymous;
        Boolean likedValue = liked;
        Link link = null;
        CircleEnums.Role role = null;
        UserAvatarListener avatarListener = null;
        String dateString = null;
        int contentVisibility = 0;
        String avatarUrl = null;
        CharSequence userName = null;

        // 0x9 is postContent or a full refresh, so author, date, content and link are recomputed
        // only in those cases.
        if ((dirtyFlags & 0x9L) != 0) {
            CircleBasicUserView author = null;
            long date = 0L;
            String content = null;
            if (postContentValue != null) {
                author = postContentValue.author;
                date = postContentValue.date;
                content = postContentValue.content;
                link = postContentValue.link;
            }
            QNFile avatar = null;
            if (author != null) {
                userName = author.buildUserName();
                avatar = author.avatar;
                role = author.role;
                if (userAvatarListener == null) {
                    userAvatarListener = new UserAvatarListener();
                }
                avatarListener = userAvatarListener.bindUser(author);
            }
            // With a null postContent, date stays 0L and is still formatted, so the date view
            // always receives a string.
            dateString = DateUtils.fromToday(date);
            boolean contentEmpty = TextUtils.isEmpty(content);
            // 0x800 and 0x400 record which branch the empty-content choice took.
            if ((dirtyFlags & 0x9L) != 0) {
                if (contentEmpty) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            avatarUrl = avatar != null ? avatar.fileUrl : null;
            // For example, content that is null or "" gives GONE, and "hi" gives VISIBLE.
            contentVisibility = contentEmpty ? View.GONE : View.VISIBLE;
        }

        boolean anonymousUnboxed = false;
        // 0xe is anonymous, liked or full refresh. Liked is included because the avatar image's
        // visibility below depends on both flags.
        if ((dirtyFlags & 0xeL) != 0) {
            // safeUnbox returns false for a null Boolean, so an unset anonymous counts as not
            // anonymous.
            anonymousUnboxed = ViewDataBinding.safeUnbox(anonymousValue);
            if ((dirtyFlags & 0xeL) != 0) {
                if (anonymousUnboxed) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }

        int commentIconVisibility = 0;
        if ((dirtyFlags & 0xcL) != 0) {
            boolean likedUnboxed = ViewDataBinding.safeUnbox(likedValue);
            if ((dirtyFlags & 0xcL) != 0) {
                if (likedUnboxed) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // For example, liked true hides the comment icon, and liked false or null shows it.
            commentIconVisibility = likedUnboxed ? View.GONE : View.VISIBLE;
        }

        // only evaluated when anonymous is true
        boolean notLiked = false;
        // Bit 0x20 is set only above, when anonymous unboxed to true in this pass, so notLiked
        // stays false for non-anonymous content.
        if ((dirtyFlags & 0x20L) != 0) {
            boolean likedUnboxed = ViewDataBinding.safeUnbox(likedValue);
            if ((dirtyFlags & 0xcL) != 0) {
                if (likedUnboxed) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            notLiked = !likedUnboxed;
        }

        int avatarImageVisibility = 0;
        if ((dirtyFlags & 0xeL) != 0) {
            // For example, anonymous true and liked false gives true and VISIBLE. Anonymous true
            // and liked true, or anonymous false or null, gives GONE.
            boolean showAvatarImage = anonymousUnboxed ? notLiked : false;
            if ((dirtyFlags & 0xeL) != 0) {
                if (showAvatarImage) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            avatarImageVisibility = showAvatarImage ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // By field name, titleText gets the content visibility, nameText the date string,
            // timeText the role and contentText the user name.
            this.titleText.setVisibility(contentVisibility);
            // avatarListener is null when there is no author, so this also clears any earlier
            // click handler.
            this.avatarView.setOnClickListener(avatarListener);
            DataBindingAdapters.bindUserAvatar(this.avatarView, avatarUrl);
            Link.setCircleLink(this.linkText, link);
            TextViewBindingAdapter.setText(this.nameText, dateString);
            CircleBasicUserView.setCircleRole(this.timeText, role);
            TextViewBindingAdapter.setText(this.contentText, userName);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only on a full refresh because the auto-link setting is the constant true.
            DataBindingAdapters.setAutoLink(this.titleText, true);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.avatarImage.setVisibility(avatarImageVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.commentIcon.setVisibility(commentIconVisibility);
        }
    }

    public static class UserAvatarListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView value;

        /**
         * Returning null for a null user means the view gets no handler. onClick relies on this,
         * since it calls value without a null check.
         */
        public CircleAnswerDetailBindingImpl.UserAvatarListener bindUser (la.xinghui.hailuo.entity.ui.circle.view.CircleBasicUserView value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onUserAvatarClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
