/*
 * Binds an AlbumQuestionListView item to a question row: the title, a count label, the first
 * answer's text and date, a status tag and a good-state icon. Setters and observable callbacks
 * only OR bits into mDirtyFlags under the instance lock and then request a rebind. executeBindings
 * later takes the flags, derives each value only for the bits that are set, and touches only the
 * views whose masks match. The item is watched as local field 0 and its first answer as fields 1
 * and 2, so edits to either object mark their bits and start a new pass.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.legacy.widget.Space;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;

public class QuestionItemBindingImpl extends QuestionItemBinding {

    /**
     * No included layouts and no extra id-only views, so mapBindings relies on the tagged views
     * alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final RoundLinearLayout rootLayout;
    @NonNull
    private final TextView dateView;
    @NonNull
    private final RoundFrameLayout frameLayout;
    @NonNull
    private final TextView answerView;
    @NonNull
    private final RelativeLayout answerLayout;
    @NonNull
    private final TextView countView;
    @NonNull
    private final Space spaceView;

    public QuestionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 11 tagged views into an array by binding index, and
        // the private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private QuestionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable local fields: the item (0), the answer read for text (1)
        // and the answer read for date (2).
        super(bindingComponent, root, 3
            , (RoundTextView) bindings[4]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[3]
            );
        // Clearing each view's tag removes the binding marker from the layout, so the views do not
        // carry it afterwards.
        this.statusTag.setTag(null);
        this.icon.setTag(null);
        this.container.setTag(null);
        this.rootLayout = (RoundLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateView = (TextView) bindings[10];
        this.dateView.setTag(null);
        this.spaceView = (Space) bindings[2];
        this.spaceView.setTag(null);
        this.frameLayout = (RoundFrameLayout) bindings[6];
        this.frameLayout.setTag(null);
        this.answerView = (TextView) bindings[7];
        this.answerView.setTag(null);
        this.answerLayout = (RelativeLayout) bindings[8];
        this.answerLayout.setTag(null);
        this.countView = (TextView) bindings[9];
        this.countView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit, and every view mask used below (0x91, 0x81, 0xa5,
                // 0xf3, 0x89) includes it, so the next pass rebinds all views.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value, means views are stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 27 is the variable id bound to item here; any other id returns false.
        if (27 == variableId) {
            setItem((AlbumQuestionListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable AlbumQuestionListView Item) {
        // Moves observation to the new item before storing it, so later property events from this
        // object reach onFieldChange as local field 0.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot (0 item, 1 answer for text, 2 answer for date);
        // unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onQuestionListChanged((AlbumQuestionListView) object, fieldId);
            case 1 :
                return onAnswerFieldChanged((AlbumAnswerView) object, fieldId);
            case 2 :
                return onAnswerChanged((AlbumAnswerView) object, fieldId);
        }
        return false;
    }
    private boolean onQuestionListChanged(AlbumQuestionListView QuestionListView, int fieldId) {
        // Field 0 means the whole item changed and sets 0x1, which every mask contains; 41, 18 and
        // 6 set 0x8, 0x10 and 0x20, which the masks route to the question, count and answers
        // paths.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onAnswerChanged(AlbumAnswerView AnswerView, int fieldId) {
        // 0x4 sits only in the date mask 0xa5, so this refreshes just the date view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onAnswerFieldChanged(AlbumAnswerView AnswerView, int fieldId) {
        // 0x2 (whole change) and 0x40 (field 4) both sit only in 0xf3, so they refresh the answer
        // text alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 4) {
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
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a change arriving during
            // binding sets fresh bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlbumQuestionListView item = this.item;
        int hiddenVisibility = View.GONE;
        List<AlbumAnswerView> answers;
        boolean hasAnswers;
        boolean hasCount;
        int countVisibility;
        String question;
        int goodVisibility;
        int notGoodVisibility;
        String countHint;

        // 0xff covers every bit the setters and callbacks can set; the higher bits set inside
        // record which branch was taken, for the later blocks.
        if ((dirtyFlags & 0xffL) != 0) {
            // 0xa5 covers item, answers (field 6), date answer and refresh. Example: a null item
            // or an empty list gives size 0, hasAnswers false, and the date view later gets an
            // empty string.
            long answersDirty = dirtyFlags & 0xa5L;
            if (answersDirty != 0) {
                if (item != null) {
                    answers = item.getAnswers();
                } else {
                    answers = null;
                }
                hasAnswers = (answers != null ? answers.size() : 0) > 0;
                if (answersDirty != 0) {
                    if (hasAnswers) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            } else {
                answers = null;
                hasAnswers = false;
            }
            if ((dirtyFlags & 0xf3L) != 0) {
                int count;
                if (item != null) {
                    count = item.getCount();
                } else {
                    count = 0;
                }
                long countDirty = dirtyFlags & 0x91L;
                if (countDirty != 0) {
                    // Formats a string resource with the count as its single argument, only when
                    // the count mask 0x91 is dirty.
                    countHint = this.countView.getResources().getString(2131820604, Integer.valueOf(count));
                } else {
                    countHint = null;
                }
                hasCount = count > 0;
                if (countDirty != 0) {
                    // A zero count marks 0x40000, which makes the status visibility depend on
                    // showAnswerBtn further down.
                    if (hasCount) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x40000L;
                    }
                }
                // 0x2000 is set in both cases here, so the first answer's text is always read
                // whenever 0xf3 is dirty.
                if ((dirtyFlags & 0xf3L) != 0) {
                    if (hasCount) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // For count 0 with the count mask dirty, the count label, container, frame and
                // answer layout all become GONE; a positive count shows them.
                if ((dirtyFlags & 0x91L) != 0 && !hasCount) {
                    countVisibility = View.GONE;
                } else {
                    countVisibility = View.VISIBLE;
                }
            } else {
                countHint = null;
                hasCount = false;
                countVisibility = 0;
            }
            question = (dirtyFlags & 0x89L) != 0 && item != null ? item.getQuestion() : null;
            long goodDirty = dirtyFlags & 0x81L;
            // good shows the icon and collapses the space view; otherwise the reverse.
            if (goodDirty != 0) {
                boolean good;
                if (item != null) {
                    good = item.good;
                } else {
                    good = false;
                }
                if (goodDirty != 0) {
                    if (good) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                goodVisibility = good ? View.VISIBLE : View.GONE;
                notGoodVisibility = good ? View.GONE : View.VISIBLE;
            } else {
                goodVisibility = 0;
                notGoodVisibility = 0;
            }
        } else {
            answers = null;
            hasAnswers = false;
            goodVisibility = 0;
            countHint = null;
            hasCount = false;
            countVisibility = 0;
            question = null;
            notGoodVisibility = 0;
        }

        String answerText;
        String dateText;
        // 0x22000 asks for the text branch (0x2000) or the date branch (0x20000); answers is
        // reread because the first block leaves it null when 0xa5 was clean.
        if ((dirtyFlags & 0x22000L) != 0) {
            if (item != null) {
                answers = item.getAnswers();
            }
            if ((dirtyFlags & 0x2000L) != 0) {
                AlbumAnswerView firstAnswer;
                if (answers != null) {
                    // Element 0 is null for an empty list; registering it makes edits to that
                    // answer come back through slot 1.
                    firstAnswer = getFromList(answers, 0);
                } else {
                    firstAnswer = null;
                }
                updateRegistration(1, firstAnswer);
                if (firstAnswer != null) {
                    answerText = firstAnswer.getAnswer();
                } else {
                    answerText = null;
                }
            } else {
                answerText = null;
            }
            if ((dirtyFlags & 0x20000L) != 0) {
                AlbumAnswerView datedAnswer;
                if (answers != null) {
                    datedAnswer = getFromList(answers, 0);
                } else {
                    datedAnswer = null;
                }
                // Slot 2 tracks the same first answer for the date, so its changes only refresh
                // the date view.
                updateRegistration(2, datedAnswer);
                // A missing answer passes 0L as the date.
                dateText = DateUtils.fromToday(datedAnswer != null ? datedAnswer.date : 0L);
            } else {
                dateText = null;
            }
        } else {
            dateText = null;
            answerText = null;
        }

        boolean hideStatus;
        // Example: count 0 with showAnswerBtn true gives hideStatus false and a visible tag; a
        // positive count forces hideStatus true below, hiding the tag.
        if ((dirtyFlags & 0x40000L) != 0) {
            hideStatus = !(item != null ? item.showAnswerBtn : false);
        } else {
            hideStatus = false;
        }
        // With no count the answer text becomes an empty string; with a count it keeps the first
        // answer's text, or null if there is none.
        if ((dirtyFlags & 0xf3L) != 0) {
            if (!hasCount) {
                answerText = "";
            }
        } else {
            answerText = null;
        }
        if ((dirtyFlags & 0xa5L) != 0) {
            if (!hasAnswers) {
                dateText = "";
            }
        } else {
            dateText = null;
        }
        long statusDirty = dirtyFlags & 0x91L;
        int statusVisibility;
        if (statusDirty != 0) {
            if (hasCount) {
                hideStatus = true;
            }
            if (statusDirty != 0) {
                dirtyFlags |= hideStatus ? 0x200000L : 0x100000L;
            }
            statusVisibility = hideStatus ? hiddenVisibility : View.VISIBLE;
        } else {
            statusVisibility = 0;
        }

        // Each setter block runs only when its mask is dirty, so views tied to unchanged values
        // are left alone.
        if ((dirtyFlags & 0x91L) != 0) {
            this.statusTag.setVisibility(statusVisibility);
            this.container.setVisibility(countVisibility);
            this.frameLayout.setVisibility(countVisibility);
            this.answerLayout.setVisibility(countVisibility);
            TextViewBindingAdapter.setText(this.countView, countHint);
            this.countView.setVisibility(countVisibility);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            this.icon.setVisibility(goodVisibility);
            this.spaceView.setVisibility(notGoodVisibility);
        }
        if ((dirtyFlags & 0xa5L) != 0) {
            TextViewBindingAdapter.setText(this.dateView, dateText);
        }
        if ((dirtyFlags & 0xf3L) != 0) {
            TextViewBindingAdapter.setText(this.answerView, answerText);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, question);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
