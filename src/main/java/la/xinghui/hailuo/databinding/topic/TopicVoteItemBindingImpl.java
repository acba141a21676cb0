/*
 * Fills a two-option vote item from a TopicService.Vote: the first two entries of its options list
 * give the left and right names, and its sel value picks which side is shown as checked. setVote
 * stores the vote, sets bit 0x1 and requests a rebind, and invalidateAll sets 0x2. executeBindings
 * snapshots and clears those bits and, when either is set, writes names, visibilities and
 * backgrounds for both sides. No field of the vote is observed, so changes inside a vote already
 * set appear only after setVote or invalidateAll is called again.
 */
package la.xinghui.hailuo.databinding.topic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

import la.xinghui.hailuo.api.service.TopicService;
import la.xinghui.hailuo.entity.ui.topic.Option;
import la.xinghui.hailuo.ui.view.vote.VoteProgressBar;

public class TopicVoteItemBindingImpl extends TopicVoteItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Puts the id-only progress bar in slot 9 of the bindings array.
        sViewsWithIds.put(2131365191, 9);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public TopicVoteItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten views are collected; slot 9 is the VoteProgressBar, which gets no values from this
        // class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TopicVoteItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (ImageView) bindings[8]
            , (TextView) bindings[7]
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[6]
            , (VoteProgressBar) bindings[9]
            );
        this.firstOptionName.setTag(null);
        this.firstUncheckedImage.setTag(null);
        this.firstCheckedText.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondOptionName.setTag(null);
        this.secondUncheckedImage.setTag(null);
        this.secondCheckedText.setTag(null);
        this.leftOption.setTag(null);
        this.rightOption.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone suffices because the only mask used, 3, includes it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 68 is accepted; any other id returns false.
        boolean variableSet = true;
        if (68 == variableId) {
            setVote((TopicService.Vote) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVote(@Nullable TopicService.Vote Vote) {
        this.mVote = Vote;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setVote during the pass schedules another
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TopicService.Vote vote = mVote;
        String nameText = null;
        int firstUncheckedVisibility = 0;
        // Mask 3 means the vote was set or invalidateAll ran; there is no finer split because
        // every view depends on the whole vote.
        long voteDirty = dirtyFlags & 3L;
        Drawable secondBackground;
        int secondCheckedVisibility;
        int secondUncheckedVisibility;
        int firstCheckedVisibility;
        Drawable firstBackground;
        String secondName;
        if (voteDirty != 0L) {
            List<Option> options;
            int sel;
            if (vote != null) {
                options = vote.options;
                sel = vote.sel;
            } else {
                options = null;
                // A null vote behaves as sel 0, so the left side is shown checked and both names
                // are null.
                sel = 0;
            }
            int firstSelected = 1;
            Option firstOption;
            Option secondOption;
            if (options != null) {
                // getFromList returns null for a missing index, so a list with one option leaves
                // the right name null.
                firstOption = getFromList(options, 0);
                secondOption = getFromList(options, 1);
            } else {
                secondOption = null;
                firstOption = null;
            }
            int secondSelected;
            // Example: sel 0 checks the left side, sel 1 checks the right side, and any other
            // value, such as 2, leaves both sides unchecked.
            if (sel == 1) {
                secondSelected = 1;
            } else {
                secondSelected = 0;
            }
            if (sel != 0) {
                firstSelected = 0;
            }
            if (voteDirty != 0L) {
                long flags;
                long extraFlag;
                // These bits, and the ones in the next block, record the chosen branch in the
                // local copy only and never reach mDirtyFlags.
                if (secondSelected != 0) {
                    flags = dirtyFlags | 0x20L | 0x200L;
                    extraFlag = 2048L;
                } else {
                    flags = dirtyFlags | 0x10L | 0x100L;
                    extraFlag = 1024L;
                }
                dirtyFlags = flags | extraFlag;
            }
            if ((dirtyFlags & 3L) != 0L) {
                long flags;
                long extraFlag;
                if (firstSelected != 0) {
                    flags = dirtyFlags | 8L | 0x80L;
                    extraFlag = 8192L;
                } else {
                    flags = dirtyFlags | 4L | 0x40L;
                    extraFlag = 4096L;
                }
                dirtyFlags = flags | extraFlag;
            }
            String firstName = firstOption != null ? firstOption.name : null;
            if (secondOption != null) {
                nameText = secondOption.name;
            }
            secondBackground = AppCompatResources.getDrawable(rightOption.getContext(), secondSelected != 0 ? 2131232443 : 2131232439);
            // On each side the checked label and the unchecked image are exclusive: a selected
            // side shows the text (0) and hides the image (8).
            secondCheckedVisibility = secondSelected != 0 ? 0 : 8;
            secondUncheckedVisibility = secondSelected != 0 ? 8 : 0;
            firstCheckedVisibility = firstSelected != 0 ? 0 : 8;
            if (firstSelected != 0) {
                firstUncheckedVisibility = 8;
            }
            Context context;
            int backgroundRes;
            // The left side gets one of two backgrounds depending on whether it is selected, just
            // as the right side does above.
            if (firstSelected != 0) {
                context = leftOption.getContext();
                backgroundRes = 2131232442;
            } else {
                context = leftOption.getContext();
                backgroundRes = 2131232437;
            }
            firstBackground = AppCompatResources.getDrawable(context, backgroundRes);
            // nameText held the second option's name; it moves into secondName so that nameText
            // can carry the first name to the write below.
            secondName = nameText;
            nameText = firstName;
        } else {
            secondName = null;
            secondBackground = null;
            firstBackground = null;
            secondCheckedVisibility = 0;
            secondUncheckedVisibility = 0;
            firstCheckedVisibility = 0;
        }
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.firstOptionName, nameText);
            this.firstUncheckedImage.setVisibility(firstUncheckedVisibility);
            this.firstCheckedText.setVisibility(firstCheckedVisibility);
            TextViewBindingAdapter.setText(this.secondOptionName, secondName);
            this.secondUncheckedImage.setVisibility(secondUncheckedVisibility);
            this.secondCheckedText.setVisibility(secondCheckedVisibility);
            // View.setBackground exists from API 16, so on older builds both backgrounds are left
            // unchanged.
            if (getBuildSdkInt() >= 16) {
                this.leftOption.setBackground(firstBackground);
                this.rightOption.setBackground(secondBackground);
            }
        }
    }
}
