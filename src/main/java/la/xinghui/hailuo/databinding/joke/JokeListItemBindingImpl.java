/*
 * Shows one joke in a list row by copying a JokeView's content, up/down state and up, down and
 * comment counts into the row's views. Calling setJokeView registers the joke as observable slot
 * 0, so its property changes reach onJokeFieldChanged, which sets one bit per property in
 * mDirtyFlags. executeBindings takes and clears that mask under the lock, reads only the
 * properties whose bits are set, and then writes only the views that depend on them. invalidateAll
 * sets bit 0x80, which every mask test includes, so it forces a full rebind; a new joke sets 0x1,
 * which every test also includes.
 */
package la.xinghui.hailuo.databinding.joke;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.legacy.widget.Space;

import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.joke.JokeView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class JokeListItemBindingImpl extends JokeListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views have ids but no expressions, so they get array slots 8 to 11 after the
        // tagged views 0 to 7; slot 8 is passed up as the NineGridView and slots 9 to 11 as the
        // three FrameLayouts.
        sViewsWithIds.put(R.id.item, 8);
        sViewsWithIds.put(R.id.comment_layout, 9);
        sViewsWithIds.put(R.id.up_layout, 10);
        sViewsWithIds.put(R.id.down_layout, 11);
    }

    // views
    @NonNull
    private final LinearLayout mainLayout;
    @NonNull
    private final Space spaceView;
    @NonNull
    private final TextView upTextView;
    @NonNull
    private final TextView downTextView;
    @NonNull
    private final TextView commentTextView;

    public JokeListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 12 covers the tagged slots 0 to 7 plus the four id-only slots
        // registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private JokeListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot, used by the JokeView; the casts
        // follow the superclass constructor's parameter order, so they must move with it.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[10]
                , (FrameLayout) bindings[11]
                , (FrameLayout) bindings[9]
                , (TextView) bindings[1]
                , (ImageView) bindings[3]
                , (NineGridView) bindings[8]
                , (ImageView) bindings[5]
                );
        // The binding tags that mapBindings used to find each view are cleared once the view has
        // been captured.
        this.contentView.setTag(null);
        this.upView.setTag(null);
        this.mainLayout = (LinearLayout) bindings[0];
        this.mainLayout.setTag(null);
        this.spaceView = (Space) bindings[2];
        this.spaceView.setTag(null);
        this.upTextView = (TextView) bindings[4];
        this.upTextView.setTag(null);
        this.downTextView = (TextView) bindings[6];
        this.downTextView.setTag(null);
        this.commentTextView = (TextView) bindings[7];
        this.commentTextView.setTag(null);
        this.downView.setTag(null);
        setRootTag(root);
        // Without this the first frame would show the layout's defaults until some property
        // changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is replaced, not OR-ed, because 0x80 already makes every test in
                // executeBindings pass.
                mDirtyFlags = 0x80L;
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
        // 27 is the same id that setJokeView sends to notifyPropertyChanged; any other id returns
        // false, which tells the caller this layout has no such variable.
        if (27 == variableId) {
            setJokeView((JokeView) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setJokeView(@Nullable JokeView jokeView) {
        // Moves the change listener in slot 0 from the previous joke to this one, or drops it when
        // jokeView is null.
        updateRegistration(0, jokeView);
        this.jokeView = jokeView;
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
                return onJokeFieldChanged((JokeView) object, fieldId);
        }
        return false;
    }
    /**
     * Maps the property ids sent by JokeView to bits: 0 (whole object) to 0x1, 17 to 0x2, 64 to
     * 0x4, 65 to 0x8, 19 to 0x10, 20 to 0x20, 15 to 0x40, as in the flag mapping below; true asks
     * the base class to rebind, and an unknown id returns false, so no rebind happens.
     */
    private boolean onJokeFieldChanged(JokeView jokeView, int fieldId) {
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
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask in one locked step means a change that arrives during this
        // bind sets fresh bits for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        JokeView jokeView = this.jokeView;
        // jokeView.content
        String jokeViewContent = null;
        // icon for jokeView.down
        Drawable downDrawable = null;
        // icon for jokeView.up
        Drawable upDrawable = null;
        int contentVisibility = 0;
        int spaceVisibility = 0;
        int jokeViewUpNum = 0;
        int jokeViewDownNum = 0;
        int jokeViewCommentNum = 0;

        // 0xff covers bits 0 to 7, the inputs; the bits this method ORs in later (0x100 and up)
        // are only recorded, never tested.
        if ((dirtyFlags & 0xffL) != 0) {
            // 0x91 is 0x80 | 0x10 | 0x1. For example, if only downNum changed the mask is 0x20, so
            // this block is skipped and only the 0xa1 test below passes, which updates
            // downTextView alone.
            if ((dirtyFlags & 0x91L) != 0) {
                boolean jokeViewDown = false;
                if (jokeView != null) {
                    jokeViewDown = jokeView.isDown();
                }
                dirtyFlags |= jokeViewDown ? 0x8000L : 0x4000L;
                Context context = this.downView.getContext();
                // A null jokeView leaves jokeViewDown false, so the second of the two drawables is
                // used.
                downDrawable = AppCompatResources.getDrawable(context, jokeViewDown ? 2131230864 : 2131230865);
            }
            if ((dirtyFlags & 0xa1L) != 0 && jokeView != null) {
                jokeViewDownNum = jokeView.getDownNum();
            }
            if ((dirtyFlags & 0xc1L) != 0 && jokeView != null) {
                jokeViewCommentNum = jokeView.getCommentNum();
            }
            if ((dirtyFlags & 0x85L) != 0) {
                boolean jokeViewUp = false;
                if (jokeView != null) {
                    jokeViewUp = jokeView.isUp();
                }
                dirtyFlags |= jokeViewUp ? 0x200L : 0x100L;
                upDrawable = AppCompatResources.getDrawable(this.upView.getContext(), jokeViewUp ? 2131230909 : 2131230910);
            }
            // 0x83 reacts to a content change, a new joke or a full invalidate; a null joke gives
            // null content, which counts as empty.
            if ((dirtyFlags & 0x83L) != 0) {
                if (jokeView != null) {
                    jokeViewContent = jokeView.getContent();
                }
                // TextUtils.isEmpty is true for both null and "", so either one hides the text and
                // shows the spacer.
                boolean jokeViewContentEmpty = TextUtils.isEmpty(jokeViewContent);
                if (jokeViewContentEmpty) {
                    dirtyFlags |= 0x800L | 0x2000L;
                } else {
                    dirtyFlags |= 0x400L | 0x1000L;
                }
                // the spacer takes the place of the text when there is no content
                spaceVisibility = jokeViewContentEmpty ? View.VISIBLE : View.GONE;
                contentVisibility = jokeViewContentEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x89L) != 0 && jokeView != null) {
                jokeViewUpNum = jokeView.getUpNum();
            }
        }

        // From here on each view is written only when its mask matched, using the values computed
        // above; with a null joke the counts stay 0 and the content stays null.
        if ((dirtyFlags & 0x83L) != 0) {
            this.contentView.setVisibility(contentVisibility);
            DataBindingAdapters.bindLinkText(this.contentView, jokeViewContent);
            this.spaceView.setVisibility(spaceVisibility);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.upView, upDrawable);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // How the count becomes text is decided by JokeView's static helper, not here.
            JokeView.setUpText(this.upTextView, jokeViewUpNum);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            JokeView.setDownText(this.downTextView, jokeViewDownNum);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            JokeView.setCommentText(this.commentTextView, jokeViewCommentNum);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.downView, downDrawable);
        }
    }

    /**
     * The all-ones start value is overwritten with 0x80 by the constructor's invalidateAll call.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): jokeView
        flag 1 (0x2L): jokeView.content
        flag 2 (0x4L): jokeView.up
        flag 3 (0x8L): jokeView.upNum
        flag 4 (0x10L): jokeView.down
        flag 5 (0x20L): jokeView.downNum
        flag 6 (0x40L): jokeView.commentNum
        flag 7 (0x80L): null
        flag 8 (0x100L), flag 9 (0x200L): jokeView.up ? ... : ...
        flag 10 - 13 (0x400L - 0x2000L): jokeView.content empty ? ... : ...
        flag 14 (0x4000L), flag 15 (0x8000L): jokeView.down ? ... : ...
    flag mapping end*/
}
