/*
 * Binds a joke detail header layout to three variables: a JokeDetailView, a Boolean visible flag
 * and an ObservableBoolean expanded flag. Setters and observable callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later snapshots and clears those bits,
 * computes only the values whose bits are set, and writes them to the views. Bits 0x1 to 0x100
 * track the detail view and its individual properties, 0x2 the expanded flag, 0x4 the visible
 * flag, and 0x200 a full invalidation that every branch checks. Because the constructor calls
 * invalidateAll, the first pass fills every view.
 */
package la.xinghui.hailuo.databinding.joke;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.legacy.widget.Space;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.joke.JokeDetailView;
import la.xinghui.hailuo.entity.ui.joke.JokeView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class JokeDetailHeaderBindingImpl extends JokeDetailHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding slots 14 to 20. The other slots, 0 to 13, are filled from the
     * views' binding tags, which the constructor then clears with setTag(null).
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.juhua_progress_bar, 14);
        sViewsWithIds.put(R.id.comment_layout, 15);
        sViewsWithIds.put(R.id.loading_layout, 16);
        sViewsWithIds.put(R.id.image_grid, 17);
        sViewsWithIds.put(R.id.down_layout, 18);
        sViewsWithIds.put(R.id.comment_more_layout, 19);
        sViewsWithIds.put(R.id.up_layout, 20);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x200 before
     * any binding runs. Every read and write happens under synchronized(this).
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView downText;
    @NonNull
    private final TextView commentText;
    @NonNull
    private final TextView moreText;
    @NonNull
    private final View topDivider;
    @NonNull
    private final Space contentSpace;
    @NonNull
    private final TextView upText;

    /**
     * mapBindings walks the root view and collects 21 views into an array indexed by binding slot,
     * which the private constructor unpacks by position.
     */
    public JokeDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private JokeDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the detail view and slot 1 for
        // the expanded flag, matching the updateRegistration calls in the setters.
        super(bindingComponent, root, 2
            , (TextView) bindings[14]
            , (FrameLayout) bindings[19]
            , (FrameLayout) bindings[20]
            , (FrameLayout) bindings[18]
            , (TextView) bindings[15]
            , (SimpleDraweeView) bindings[3]
            , (TextView) bindings[6]
            , (ImageView) bindings[8]
            , (NineGridView) bindings[17]
            , (TextView) bindings[5]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[16]
            , (TextView) bindings[4]
            , (ImageView) bindings[10]
            );
        this.headerImage.setTag(null);
        this.jokeContent.setTag(null);
        this.upImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.downText = (TextView) bindings[11];
        this.downText.setTag(null);
        this.commentText = (TextView) bindings[12];
        this.commentText.setTag(null);
        this.moreText = (TextView) bindings[13];
        this.moreText.setTag(null);
        this.topDivider = (View) bindings[2];
        this.topDivider.setTag(null);
        this.contentSpace = (Space) bindings[7];
        this.contentSpace.setTag(null);
        this.upText = (TextView) bindings[9];
        this.upText.setTag(null);
        this.timeText.setTag(null);
        this.jokeHeaderLayout.setTag(null);
        this.nameText.setTag(null);
        this.downImage.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings sees every view field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x200 is part of every mask in executeBindings, so this
                // one bit selects every branch and every view gets rebound.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True between any setter or change callback and the next executeBindings, which clears
        // the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by binding variable id: 27 for the detail view, 23 for visible and 56 for
        // expanded. Any other id returns false so the caller knows the variable is not part of
        // this layout, and a value of the wrong type fails in the cast.
        boolean variableSet = true;
        if (27 == variableId) {
            setDetailView((JokeDetailView) variable);
        }
        else if (23 == variableId) {
            setVisible((Boolean) variable);
        }
        else if (56 == variableId) {
            setExpanded((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetailView(@Nullable JokeDetailView DetailView) {
        // Registering under local field 0 makes property changes of this object arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, DetailView);
        this.mDetailView = DetailView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setVisible(@Nullable Boolean Visible) {
        // A plain Boolean cannot be observed, so no registration is made here, and a later change
        // needs another call to this setter.
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setExpanded(@Nullable ObservableBoolean Expanded) {
        updateRegistration(1, Expanded);
        this.mExpanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change to the handler for the local slot it was registered under. A true result
        // makes the binding request a rebind, and false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeDetailView((JokeDetailView) object, fieldId);
            case 1 :
                return onChangeExpanded((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    // field ids are the generated binding property ids; 0 means all properties
    private boolean onChangeDetailView(JokeDetailView DetailView, int fieldId) {
        // Id 0 means the whole object changed, so bit 0x1 is set; every detail-view mask includes
        // that bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // Any other property id of the detail view does not affect this layout and is ignored.
        return false;
    }
    private boolean onChangeExpanded(ObservableBoolean Expanded, int fieldId) {
        // ObservableBoolean reports its changes with id 0, which marks bit 0x2.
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
        long dirtyFlags;
        // Snapshotting and clearing under the lock means a setter that runs while views are being
        // updated sets fresh bits for the next pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        JokeView detailView = mDetailView;
        Boolean visible = mVisible;
        ObservableBoolean expanded = mExpanded;
        String detailViewContent = null;
        String detailViewAuthorAvatar;
        String detailViewDate;
        String detailViewAuthorName;
        Drawable detailViewIsUpDrawable;
        Drawable detailViewIsDownDrawable;
        int spaceVisibility;
        int contentVisibility;
        int detailViewUpNum;
        int detailViewDownNum;
        int detailViewCommentNum;

        // 0x3f9 is the union of every detail-derived bit (0x1 and 0x8 through 0x100) plus 0x200.
        // When none is set, all detail-derived values keep their null or 0 defaults and are not
        // written.
        if ((dirtyFlags & 0x3f9L) != 0) {
            if ((dirtyFlags & 0x241L) != 0) {
                // isDown stays false without a detail view, so a null detail view still gets the
                // not-down drawable.
                boolean detailViewIsDown = false;
                if (detailView != null) {
                    detailViewIsDown = detailView.isDown();
                }
                if ((dirtyFlags & 0x241L) != 0) {
                    dirtyFlags |= detailViewIsDown ? 0x200000L : 0x100000L;
                }
                detailViewIsDownDrawable = AppCompatResources.getDrawable(this.downImage.getContext(),
                        detailViewIsDown ? 2131230864 : 2131230865);
            } else {
                detailViewIsDownDrawable = null;
            }
            // Author avatar, date and name are read again only on a whole-object change or a full
            // invalidation, because no single property id maps to them.
            if ((dirtyFlags & 0x201L) != 0 && detailView != null) {
                detailViewAuthorAvatar = detailView.authorAvatar;
                detailViewDate = detailView.date;
                detailViewAuthorName = detailView.authorName;
            } else {
                detailViewAuthorAvatar = null;
                detailViewDate = null;
                detailViewAuthorName = null;
            }
            if ((dirtyFlags & 0x281L) != 0 && detailView != null) {
                detailViewDownNum = detailView.getDownNum();
            } else {
                detailViewDownNum = 0;
            }
            if ((dirtyFlags & 0x301L) != 0 && detailView != null) {
                detailViewCommentNum = detailView.getCommentNum();
            } else {
                detailViewCommentNum = 0;
            }
            if ((dirtyFlags & 0x211L) != 0) {
                boolean detailViewIsUp = false;
                if (detailView != null) {
                    detailViewIsUp = detailView.isUp();
                }
                if ((dirtyFlags & 0x211L) != 0) {
                    dirtyFlags |= detailViewIsUp ? 0x2000L : 0x1000L;
                }
                detailViewIsUpDrawable = AppCompatResources.getDrawable(this.upImage.getContext(),
                        detailViewIsUp ? 2131230909 : 2131230910);
            } else {
                detailViewIsUpDrawable = null;
            }
            // With a null detail view, detailViewContent stays null and TextUtils.isEmpty returns
            // true, so the content text is hidden and the spacer is shown.
            if ((dirtyFlags & 0x209L) != 0) {
                if (detailView != null) {
                    detailViewContent = detailView.getContent();
                }
                boolean detailViewContentIsEmpty = TextUtils.isEmpty(detailViewContent);
                if ((dirtyFlags & 0x209L) != 0) {
                    if (detailViewContentIsEmpty) {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                }
                // the space is shown only when there is no content
                spaceVisibility = detailViewContentIsEmpty ? View.VISIBLE : View.GONE;
                contentVisibility = detailViewContentIsEmpty ? View.GONE : View.VISIBLE;
            } else {
                spaceVisibility = 0;
                contentVisibility = 0;
            }
            if ((dirtyFlags & 0x221L) != 0 && detailView != null) {
                detailViewUpNum = detailView.getUpNum();
            } else {
                detailViewUpNum = 0;
            }
        } else {
            // These defaults are never written to views, because each write below is guarded by
            // the same mask that computed its value.
            detailViewAuthorAvatar = null;
            detailViewDate = null;
            detailViewAuthorName = null;
            detailViewIsUpDrawable = null;
            detailViewIsDownDrawable = null;
            detailViewUpNum = 0;
            contentVisibility = 0;
            spaceVisibility = 0;
            detailViewDownNum = 0;
            detailViewCommentNum = 0;
        }
        int visibleVisibility;
        if ((dirtyFlags & 0x204L) != 0) {
            // safeUnbox turns a null visible into false.
            boolean visibleBoolean = ViewDataBinding.safeUnbox(visible);
            if ((dirtyFlags & 0x204L) != 0) {
                dirtyFlags |= visibleBoolean ? 0x800L : 0x400L;
            }
            // A true visible hides the divider and header layout, while false or null shows them.
            visibleVisibility = visibleBoolean ? View.GONE : View.VISIBLE;
        } else {
            visibleVisibility = 0;
        }
        int expandedVisibility;
        if ((dirtyFlags & 0x202L) != 0) {
            // A null expanded flag counts as false, which hides the more text.
            boolean expandedGet = false;
            if (expanded != null) {
                expandedGet = expanded.get();
            }
            if ((dirtyFlags & 0x202L) != 0) {
                dirtyFlags |= expandedGet ? 0x8000L : 0x4000L;
            }
            expandedVisibility = expandedGet ? View.VISIBLE : View.GONE;
        } else {
            expandedVisibility = 0;
        }

        // A single property change touches only its own view. For example, a change with id 65
        // sets 0x20, and of the write blocks only the 0x221 one runs, updating upText.
        if ((dirtyFlags & 0x201L) != 0) {
            DataBindingAdapters.bindUserAvatar(this.headerImage, detailViewAuthorAvatar);
            TextViewBindingAdapter.setText(this.timeText, detailViewDate);
            TextViewBindingAdapter.setText(this.nameText, detailViewAuthorName);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            this.jokeContent.setVisibility(contentVisibility);
            DataBindingAdapters.bindHtmlText(this.jokeContent, detailViewContent);
            this.contentSpace.setVisibility(spaceVisibility);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.upImage, detailViewIsUpDrawable);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            // The count is formatted by a JokeView static helper; without a detail view it
            // receives 0.
            JokeView.setDownText(this.downText, detailViewDownNum);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            JokeView.setCommentText(this.commentText, detailViewCommentNum);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            this.moreText.setVisibility(expandedVisibility);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            // Both views take the same value, so they appear and disappear together.
            this.topDivider.setVisibility(visibleVisibility);
            this.jokeHeaderLayout.setVisibility(visibleVisibility);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            JokeView.setUpText(this.upText, detailViewUpNum);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.downImage, detailViewIsDownDrawable);
        }
    }
}
