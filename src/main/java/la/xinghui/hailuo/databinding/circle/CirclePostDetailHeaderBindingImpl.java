/*
 * Binds the circle post detail header from five values: a post, a title, a presenter, a role and a
 * highlighted flag. It writes them into a section title, an entry row, divider views and two
 * included layouts, one for the question and one for the answer. Each setter stores its value,
 * sets a bit in mDirtyFlags and requests a rebind. Observed changes on the post or its question
 * arrive through onFieldChange and set bits the same way. executeBindings takes and clears the
 * bits under the lock, recomputes only the values whose bits are set, writes them to the views,
 * and then runs the included bindings.
 */
package la.xinghui.hailuo.databinding.circle;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostContentView;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.entity.ui.circle.view.CircleQuestionView;
import la.xinghui.hailuo.ui.circle.detail.CirclePostDetailPresenter;

public class CirclePostDetailHeaderBindingImpl extends CirclePostDetailHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The root layout (index 0) includes two layouts, and their bindings land at slots 7 and 8
        // of the 11-slot bindings array.
        sIncludes.setIncludes(0, 
            new String[] {"circle_question_detail_item", "circle_answer_detail_item"},
            new int[] {7, 8},
            new int[] {R.layout.circle_question_detail_item, R.layout.circle_answer_detail_item});
        sViewsWithIds = new SparseIntArray();
        // These two id-only views fill slots 9 and 10, which the constructor hands to the base
        // class.
        sViewsWithIds.put(2131362772, 9);
        sViewsWithIds.put(2131362014, 10);
    }
    /**
     * Created lazily in executeBindings and reused, so binding a new presenter does not allocate a
     * new listener.
     */
    private PostDetailClickListener mClickListener;
    /**
     * Starts with every bit set, so the first pass treats everything as changed. Bits 0x1 to 0x40
     * mark the post, its question, the title, the presenter, the role, the highlighted flag and
     * field 17 of the post. 0x80 marks a full invalidation, and the higher bits record which
     * branch each computed value took.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final CircleQuestionDetailBinding mboundView7;
    @Nullable
    private final CircleAnswerDetailBinding mboundView8;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final View mboundView3;
    @NonNull
    private final View mboundView4;
    @NonNull
    private final View mboundView5;
    @NonNull
    private final TextView mboundView6;

    public CirclePostDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CirclePostDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: slot 0 for the post and slot 1 for its question.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[10]
            , (TextView) bindings[2]
            , (TextView) bindings[9]
            );
        this.sectionTitle.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (CircleQuestionDetailBinding) bindings[7];
        setContainedBinding(this.mboundView7);
        this.mboundView8 = (CircleAnswerDetailBinding) bindings[8];
        setContainedBinding(this.mboundView8);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Forces the first full bind; without it the views would stay unbound until some setter is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by the single bit
                // 0x80. That bit is part of every mask executeBindings tests against the input
                // bits.
                mDirtyFlags = 0x80L;
        }
        // The included layouts are invalidated too, so a full rebind also refreshes the question
        // and answer items.
        mboundView7.invalidateAll();
        mboundView8.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work counts as pending if it is pending in this binding or in either included binding.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the included bindings observe with the same lifecycle as the header.
        mboundView7.setLifecycleOwner(lifecycleOwner);
        mboundView8.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id here is the same one the matching setter passes to notifyPropertyChanged. An
        // unknown id changes nothing and returns false.
        if (27 == variableId) {
            setPost((CirclePostListView) variable);
        }
        else if (12 == variableId) {
            setTitle((String) variable);
        }
        else if (67 == variableId) {
            setPresenter((CirclePostDetailPresenter) variable);
        }
        else if (66 == variableId) {
            setRole((CircleEnums.Role) variable);
        }
        else if (24 == variableId) {
            setHighlighted((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPost(@Nullable CirclePostListView Post) {
        // Observes the new post under local field 0, so its later changes reach onChangePost.
        updateRegistration(0, Post);
        this.mPost = Post;
        synchronized(this) {
            // 0x1 makes the next pass recompute everything read from the post: its question, its
            // type and its content.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // 0x4 only affects the section title text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable CirclePostDetailPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // 0x8 drives the click listener, the collapsed flag of the question item and the entry
            // row visibility.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    public void setRole(@Nullable CircleEnums.Role Role) {
        this.mRole = Role;
        synchronized(this) {
            // 0x10 is only forwarded to the question item's role.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public void setHighlighted(@Nullable Boolean Highlighted) {
        this.mHighlighted = Highlighted;
        synchronized(this) {
            // 0x20 feeds the bookmarked flag and, through the type branch, the divider
            // visibilities.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots given to updateRegistration: 0 for the post and 1 for
        // its question.
        switch (localFieldId) {
            case 0 :
                return onChangePost((CirclePostListView) object, fieldId);
            case 1 :
                return onChangePostQuestion((CircleQuestionView) object, fieldId);
        }
        return false;
    }
    private boolean onChangePost(CirclePostListView Post, int fieldId) {
        // Field id 0 reports a change to the whole object, which is handled like a new post.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // Field 17 sets only 0x40, which re-reads the question and the content but not the
            // type-driven visibilities.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePostQuestion(CircleQuestionView PostQuestion, int fieldId) {
        // Any change on the question sets 0x2, which reruns the question branch and the
        // answer-empty check.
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
        // Taking and clearing the bits under the lock means a setter called during the pass queues
        // a fresh rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields once, so the whole pass works on one snapshot.
        CirclePostListView Post = mPost;
        String Title = mTitle;
        CirclePostDetailPresenter Presenter = mPresenter;
        CircleEnums.Role Role = mRole;
        Boolean Highlighted = mHighlighted;
        PostDetailClickListener clickListener = null;
        boolean questionMissing;
        int questionVisibility;
        boolean isQuestionType;
        boolean isPostType;
        int answerVisibility;
        CirclePostContentView content;
        // 0xe3 is the union of the question, type and content masks. When none of those bits is
        // set, the defaults below are used and the related views are not written.
        if ((dirtyFlags & 0xe3L) != 0) {
            long questionDirty = dirtyFlags & 0xc3L;
            if (questionDirty != 0) {
                CircleQuestionView question;
                if (Post != null) {
                    question = Post.question;
                } else {
                    question = null;
                }
                // Re-registering on each recompute moves the slot 1 observer to the post's current
                // question.
                updateRegistration(1, question);
                questionMissing = question == null;
                if (questionDirty != 0) {
                    if (questionMissing) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        // 0x100000 marks a present question, and only that bit lets the later
                        // content check run.
                        dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0x83L) != 0) {
                    dirtyFlags |= questionMissing ? 0x800000L : 0x400000L;
                }
                // Example: a post whose question is null gives questionVisibility GONE, which
                // hides the included question layout.
                if ((dirtyFlags & 0x83L) != 0 && questionMissing) {
                    questionVisibility = View.GONE;
                } else {
                    questionVisibility = View.VISIBLE;
                }
            } else {
                questionMissing = false;
                questionVisibility = View.VISIBLE;
            }
            long typeDirty = dirtyFlags & 0xa1L;
            if (typeDirty != 0) {
                CircleEnums.PostType type;
                if (Post != null) {
                    type = Post.type;
                } else {
                    type = null;
                }
                // Only types Question and Post set these flags. A null post or any other type
                // leaves both false.
                isQuestionType = type == CircleEnums.PostType.Question;
                isPostType = type == CircleEnums.PostType.Post;
                if (typeDirty != 0) {
                    // 0x2000 (Question) and 0x100 (not Post) are the bits that later allow the
                    // highlighted flag to be read.
                    dirtyFlags |= isQuestionType ? 0x2000L : 0x1000L;
                }
                if ((dirtyFlags & 0xa1L) != 0) {
                    dirtyFlags |= isPostType ? 0x200L : 0x100L;
                }
                if ((dirtyFlags & 0x81L) != 0) {
                    dirtyFlags |= isPostType ? 0x80000L : 0x40000L;
                }
                // Example: type Question gives isPostType false and answerVisibility GONE, hiding
                // the answer item; type Post keeps it VISIBLE.
                if ((dirtyFlags & 0x81L) != 0 && !isPostType) {
                    answerVisibility = View.GONE;
                } else {
                    answerVisibility = View.VISIBLE;
                }
            } else {
                isPostType = false;
                isQuestionType = false;
                answerVisibility = View.VISIBLE;
            }
            // Content is read here only for post, field-17 or full changes. The answer-empty step
            // may read it again.
            if ((dirtyFlags & 0xc1L) != 0 && Post != null) {
                content = Post.getContent();
            } else {
                content = null;
            }
        } else {
            // No post-related input changed, so these defaults are never written: every later
            // write that uses them is guarded by bits inside 0xe3.
            content = null;
            questionMissing = false;
            questionVisibility = View.VISIBLE;
            isPostType = false;
            isQuestionType = false;
            answerVisibility = View.VISIBLE;
        }
        boolean answerEmpty = false;
        String titleText;
        if ((dirtyFlags & 0x84L) != 0) {
            Resources resources = sectionTitle.getResources();
            // The title is inserted into a format string resource rather than shown directly.
            titleText = resources.getString(2131820939, Title);
        } else {
            titleText = null;
        }
        long presenterDirty = dirtyFlags & 0x88L;
        boolean questionMode;
        int entryVisibility;
        if (presenterDirty != 0) {
            boolean hideCircleEntry;
            if (Presenter != null) {
                // The listener is reused across rebinds; only its presenter is swapped.
                PostDetailClickListener listener = mClickListener;
                if (listener == null) {
                    listener = new PostDetailClickListener();
                    mClickListener = listener;
                }
                // setValue returns the listener itself here, because Presenter is already known to
                // be non-null.
                clickListener = listener.setValue(Presenter);
                // showAllQa sets the question item's collapsed flag, and fromMain hides
                // mboundView1 and mboundView3.
                questionMode = Presenter.showAllQa;
                hideCircleEntry = Presenter.fromMain;
            } else {
                hideCircleEntry = false;
                questionMode = false;
            }
            if (presenterDirty != 0) {
                dirtyFlags |= hideCircleEntry ? 0x20000L : 0x10000L;
            }
            entryVisibility = hideCircleEntry ? View.GONE : View.VISIBLE;
        } else {
            // With no presenter change these values stay unused, since their writes need the same
            // 0x88 bits.
            clickListener = null;
            entryVisibility = View.VISIBLE;
            questionMode = false;
        }
        boolean contentMissing;
        // The answer is already empty when the question is missing, so content is checked only
        // when a question is present.
        if ((dirtyFlags & 0x100000L) != 0) {
            if (Post != null) {
                content = Post.getContent();
            }
            contentMissing = content == null;
        } else {
            contentMissing = false;
        }
        boolean highlightedValue;
        if ((dirtyFlags & 0x2100L) != 0) {
            // safeUnbox turns a null Highlighted into false.
            highlightedValue = ViewDataBinding.safeUnbox(Highlighted);
        } else {
            highlightedValue = false;
        }
        long visibilityDirty = dirtyFlags & 0xa1L;
        int postLineVisibility;
        int questionLineVisibility;
        // Example: a Question-type post with Highlighted true shows both lines, and with
        // Highlighted null hides both. A Post-type post never reads the flag, so its post line is
        // VISIBLE and its question line GONE.
        if (visibilityDirty != 0) {
            // the post line shows for posts, or for any type while highlighted
            boolean showPostLine = isPostType ? true : highlightedValue;
            // the question line shows only for highlighted questions
            if (!isQuestionType) {
                highlightedValue = false;
            }
            if (visibilityDirty != 0) {
                dirtyFlags |= showPostLine ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                dirtyFlags |= highlightedValue ? 0x8000L : 0x4000L;
            }
            postLineVisibility = showPostLine ? View.VISIBLE : View.GONE;
            questionLineVisibility = highlightedValue ? View.VISIBLE : View.GONE;
        } else {
            postLineVisibility = View.VISIBLE;
            questionLineVisibility = View.VISIBLE;
        }
        long answerDirty = dirtyFlags & 0xc3L;
        if (answerDirty != 0) {
            // The answer is flagged empty when the question is missing or, with a question
            // present, when the post has no content.
            answerEmpty = questionMissing ? true : contentMissing;
        }
        if ((dirtyFlags & 0x84L) != 0) {
            TextViewBindingAdapter.setText(sectionTitle, titleText);
        }
        // Each write is guarded by the bits of its own inputs, so an unrelated setter call leaves
        // these views untouched.
        if ((dirtyFlags & 0x83L) != 0) {
            this.mboundView7.getRoot().setVisibility(questionVisibility);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // The raw Boolean, possibly null, is forwarded only on highlighted or full changes.
            this.mboundView7.setBookmarked(Highlighted);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // The question item gets the same post, and the answer item's visibility follows the
            // post type.
            this.mboundView7.setPostList(Post);
            this.mboundView8.getRoot().setVisibility(answerVisibility);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.mboundView7.setCollapsed(questionMode);
            // A null clickListener here removes the click handler from the entry row.
            this.mboundView1.setOnClickListener(clickListener);
            this.mboundView1.setVisibility(entryVisibility);
            this.mboundView3.setVisibility(entryVisibility);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.mboundView7.setRole(Role);
        }
        if (answerDirty != 0) {
            // answerEmpty is passed as the answer item's liked flag.
            this.mboundView8.setLiked(answerEmpty);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.mboundView8.setPostContent(content);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.mboundView4.setVisibility(questionLineVisibility);
            this.mboundView5.setVisibility(postLineVisibility);
            this.mboundView6.setVisibility(postLineVisibility);
        }
        // Runs the included bindings last, so they apply the values set above within the same
        // pass.
        executeBindingsOn(mboundView7);
        executeBindingsOn(mboundView8);
    }

    // Forwards clicks on the circle entry to the presenter
    public static class PostDetailClickListener implements View.OnClickListener{
        /**
         * The presenter that clicks are forwarded to; it is replaced on each presenter rebind.
         */
        private CirclePostDetailPresenter value;
        public PostDetailClickListener setValue(CirclePostDetailPresenter value) {
            this.value = value;
            // Returns null for a null presenter, so no listener gets attached.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onCircleClick(arg0); 
        }
    }
}
