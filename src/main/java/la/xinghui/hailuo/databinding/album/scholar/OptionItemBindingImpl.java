/*
 * Binds one QuestionItem.OptionItem into a RelativeLayout row that has an index label and a
 * content label. Calling setOptionItem, or a change reported by the observed option, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings then takes the flags under the lock and
 * updates only the views those bits affect. Bit 0x1 marks a new or wholly changed option, 0x2 a
 * change to its selected property, and 0x4 a full invalidation. Every read and write of the flags
 * is synchronized on the instance.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.entity.ui.album.scholarship.QuestionItem;

public class OptionItemBindingImpl extends OptionItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Neither included layouts nor id lookups are needed here, so mapBindings finds all three
    // views through their binding tags alone.
    sViewsWithIds = null;
  }
  @NonNull
  private final RelativeLayout mboundView0;

  public OptionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  /**
   * Slot 0 is the root, slot 1 the index label and slot 2 the content label. The 1 passed to super
   * reserves one observed field, which is the option item at local id 0.
   */
  private OptionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    // The lookup tags are cleared once the views are mapped, and invalidateAll then schedules the
    // first full bind.
    this.mboundView0.setTag(null);
    this.contentText.setTag(null);
    this.indexText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 on its own forces every view update, because both masks that executeBindings tests,
        // 0x7 and 0x5, include it.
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
      // 27 is the optionItem variable id, the same id that setOptionItem passes to
      // notifyPropertyChanged. Any other id stores nothing and returns false.
      if (27 == variableId) {
        setOptionItem((QuestionItem.OptionItem) variable);
          }
          else {
        variableSet = false;
          }
    return variableSet;
  }

  @Override
  public void setOptionItem(@Nullable QuestionItem.OptionItem OptionItem) {
    // This registers the option as observed field 0, replacing any earlier registration, so that
    // property changes on the option reach onFieldChange.
    updateRegistration(0, OptionItem);
    this.mOptionItem = OptionItem;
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
        return onOptionItemChanged((QuestionItem.OptionItem) object, fieldId);
    }
    return false;
  }
  private boolean onOptionItemChanged(QuestionItem.OptionItem OptionItem, int fieldId) {
    // 0: whole object changed, 52: "selected" property changed
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 52) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    // Any other property id returns false, so no rebind follows from it.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and reset inside the lock, so bits set while this pass runs schedule
    // another pass instead of being wiped.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    QuestionItem.OptionItem optionItem = mOptionItem;
    java.lang.String optionItemContent = null;
    boolean optionItemSelected = false;
    java.lang.String optionItemToOptionIndex = null;
    int indexTextAndroidColorRColorY1 = 0;
    android.graphics.drawable.Drawable androidDrawableIndexTextContextIndexTextAndroidDrawablePublicOptionSelect = null;

    if ((dirtyFlags & 0x7L) != 0) {


      // A null option leaves selected false, so the unselected look is applied and both labels
      // later receive null text.
      if (optionItem != null) {
        // read optionItem.selected
        optionItemSelected = optionItem.getSelected();
      }
      if ((dirtyFlags & 0x7L) != 0) {
        if (optionItemSelected) {
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
        }
        else {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
        }
      }


        // A selected option gets white index text and one background drawable. An unselected
        // option gets R.color.Y1 text and the other drawable. Both are resolved against the index
        // label's context.
        indexTextAndroidColorRColorY1 = androidx.databinding.ViewDataBinding.getColorFromResource(indexText, optionItemSelected ? R.color.white : R.color.Y1);
        androidDrawableIndexTextContextIndexTextAndroidDrawablePublicOptionSelect = androidx.appcompat.content.res.AppCompatResources.getDrawable(indexText.getContext(), optionItemSelected ? 2131232225 : 2131232226);

      // Content and index text depend only on the option object. For example, a bare selected
      // change (flags 0x2) fails the 0x5 test, so both the text reads and the setText calls below
      // are skipped.
      if ((dirtyFlags & 0x5L) != 0) {
        if (optionItem != null) {
          // read optionItem.content
          optionItemContent = optionItem.content;
          // read optionItem.toOptionIndex()
          optionItemToOptionIndex = optionItem.toOptionIndex();
        }
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, optionItemContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.indexText, optionItemToOptionIndex);
    }
    // Background and text color are reapplied on any of the three bits, including a selected
    // change alone.
    if ((dirtyFlags & 0x7L) != 0) {

        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.indexText, androidDrawableIndexTextContextIndexTextAndroidDrawablePublicOptionSelect);
      this.indexText.setTextColor(indexTextAndroidColorRColorY1);
    }
  }
  /**
   * The field starts with every bit set, and the constructor's invalidateAll then replaces it with
   * 0x4.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
