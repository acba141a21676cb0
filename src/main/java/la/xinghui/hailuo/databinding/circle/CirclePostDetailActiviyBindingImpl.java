/*
 * Keeps the circle post detail screen's views in step with a CirclePostDetailPresenter, an adapter
 * and a layout manager. Setters and observable change callbacks only OR bits into mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits, reads the presenter's
 * observables, re-registers observers on them, and touches only the views whose masks overlap the
 * taken bits. Bit 0x800 marks a full refresh and is part of every mask, so invalidateAll reapplies
 * everything. Four small listener classes forward view clicks to presenter methods; they are
 * created once and rebound on each presenter change.
 */
package la.xinghui.hailuo.databinding.circle;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.ui.circle.detail.CirclePostDetailPresenter;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class CirclePostDetailActiviyBindingImpl extends CirclePostDetailActiviyBinding  {

  /**
   * The layout has no included layouts, so mapBindings gets null for them.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Lists the one view that has an id but no binding expression; mapBindings puts the refresh
   * layout at index 8 so it can be handed to the parent constructor.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.refresh_layout, 8);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  /**
   * Each listener instance is created on the first bind with a presenter and reused afterwards;
   * only its target presenter is replaced.
   */
  private LikeClickListener likeClickListener;
  private CommentClickListener commentClickListener;
  private ShareClickListener shareClickListener;
  private RetryClickListener retryClickListener;
  /**
   * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x800.
   */
  private long mDirtyFlags = -1L;
  public CirclePostDetailActiviyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated root and collects 9 views into an array by layout index, with
    // the root at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private CirclePostDetailActiviyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 7 is the number of observable slots, 0 to 6, used by updateRegistration and onFieldChange.
    super(bindingComponent, root, 7
      , (android.widget.RelativeLayout) bindings[4]
      , (la.xinghui.hailuo.ui.view.HeaderLayout) bindings[1]
      , (android.widget.TextView) bindings[6]
      , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[2]
      , (la.xinghui.ptr_lib.PtrClassicFrameLayout) bindings[8]
      , (com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout) bindings[7]
      , (androidx.recyclerview.widget.RecyclerView) bindings[3]
      , (android.widget.TextView) bindings[5]
      );
    // The layout tags used to locate these views are not needed once the array is built, so they
    // are cleared; setRootTag records this binding on the root view.
    this.emptyLayout.setTag(null);
    this.headerLayout.setTag(null);
    this.likeCountView.setTag(null);
    this.loadingLayout.setTag(null);
    // Index 0 is the root RelativeLayout; it has no public field and is kept only so its tag can
    // be cleared.
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.commentLayout.setTag(null);
    this.recyclerView.setTag(null);
    this.shareView.setTag(null);
    setRootTag(root);
    // Schedules the first complete bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than ORs the flags: 0x800 alone is enough because every update mask
        // includes it.
        mDirtyFlags = 0x800L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including one added by an observable change, means a rebind is still due.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Maps a variable id to its setter; ids 30, 2 and 67 are the same ones the setters pass to
      // notifyPropertyChanged. Unknown ids return false so the caller can tell the variable is not
      // on this layout.
      if (30 == variableId) {
          setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
      } else if (2 == variableId) {
          setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
      } else if (67 == variableId) {
          setPresenter((la.xinghui.hailuo.ui.circle.detail.CirclePostDetailPresenter) variable);
      } else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter Adapter) {
    // The field is written before the bit is set so the rebind reads the new adapter; bit 0x100 is
    // checked only by the 0x900 mask that calls bindAdapter.
    this.adapter = Adapter;
    synchronized(this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager LayoutManager) {
    // Bit 0x80 is checked only by the 0x880 mask, so a new layout manager touches nothing but the
    // recycler view.
    this.layoutManager = LayoutManager;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }
  @Override
  public void setPresenter(@Nullable la.xinghui.hailuo.ui.circle.detail.CirclePostDetailPresenter Presenter) {
    // Bit 0x200 is in every presenter-dependent mask, so swapping the presenter re-reads all its
    // observables, re-registers on them and rebinds the four click listeners.
    this.presenter = Presenter;
    synchronized(this) {
      mDirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(67);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration in executeBindings. Each handler turns
    // a change into one dirty bit and returns true to request a rebind, or false when the change
    // is ignored.
    switch (localFieldId) {
      case 0 :
        return onPostChanged((androidx.databinding.ObservableField<la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView>) object, fieldId);
      case 1 :
        return onLoadingChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onPostViewChanged((la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView) object, fieldId);
      case 3 :
        return onLikedChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 4 :
        return onEmptyChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 5 :
        return onStatusChanged((androidx.databinding.ObservableInt) object, fieldId);
      case 6 :
        return onHeaderTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onPostChanged(androidx.databinding.ObservableField<la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView> PostPresenterPost, int fieldId) {
    // fieldId 0 means the observable's value changed as a whole; other field ids are ignored here.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onLoadingChanged(androidx.databinding.ObservableBoolean PostPresenterCanAnswer, int fieldId) {
    // Bit 0x2 drives only the comment layout visibility (mask 0xa02).
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onPostViewChanged(la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView PostView, int fieldId) {
    // Slot 2 watches the post object itself, so besides a whole-object change it also reacts to
    // field 33. Both bits are in mask 0xe05 and so rebuild the like count text.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // 33: the likeNum property of the post
    else if (fieldId == 33) {
      synchronized(this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  private boolean onLikedChanged(androidx.databinding.ObservableBoolean PostPresenterLiked, int fieldId) {
    // Bit 0x8 drives only the like icon (mask 0xa08).
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onEmptyChanged(androidx.databinding.ObservableBoolean PostPresenterHasContent, int fieldId) {
    // Bit 0x10 drives only the empty layout visibility (mask 0xa10).
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onStatusChanged(androidx.databinding.ObservableInt PostPresenterLoadingVisibility, int fieldId) {
    // Bit 0x20 drives only the loading layout status (mask 0xa20).
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onHeaderTextChanged(androidx.databinding.ObservableField<java.lang.String> PostPresenterTitle, int fieldId) {
    // Bit 0x40 drives only the header title (mask 0xa40).
    if (fieldId == 0) {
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
    // The flags are copied and cleared under the lock, so a change that arrives while views are
    // being updated sets fresh bits and schedules another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Variables are read once into locals so the whole pass uses one set of values even if a
    // setter runs meanwhile.
    androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
    androidx.recyclerview.widget.RecyclerView.Adapter adapter = this.adapter;
    CirclePostDetailPresenter presenter = this.presenter;
    int commentLayoutVisibility = 0;
    RetryClickListener presenterOnRetryClick = null;
    Drawable likeDrawable = null;
    int loadingStatus = 0;
    ShareClickListener presenterOnShareClick = null;
    String likeCountText = null;
    String postPresenterTitleValue = null;
    CommentClickListener presenterOnAnswerClick = null;
    LikeClickListener presenterOnLikeClick = null;
    int emptyLayoutVisibility = 0;

    // 0xe7f covers the full-refresh, likeNum, presenter and observable bits (0x7f) but not 0x80 or
    // 0x100, since the adapter and layout manager need no reading here.
    if ((dirtyFlags & 0xe7fL) != 0) {

        // Example: only likeNum changed, so dirtyFlags is 0x400; 0x400 & 0xe05 is non-zero and the
        // text is rebuilt, while every other block is skipped because its mask lacks 0x400.
        if ((dirtyFlags & 0xe05L) != 0) {
                ObservableField<CirclePostListView> postPresenterPost = null;
                if (presenter != null) {
                    // read presenter.post
                    postPresenterPost = presenter.post;
                }
                // Registering slot 0 with the current observable moves the observer to this
                // presenter's field, so a replaced presenter's post no longer triggers rebinds.
                updateRegistration(0, postPresenterPost);

                CirclePostListView presenterPostGetValue = null;
                if (postPresenterPost != null) {
                    // read presenter.post.get()
                    presenterPostGetValue = postPresenterPost.get();
                }
                // Slot 2 follows whichever post object is currently held, so after post.set()
                // likeNum changes on the new post are seen.
                updateRegistration(2, presenterPostGetValue);

                // read ("赞 ") + (presenter.post.get().likeNum)
                likeCountText = "\u8d5e " + (presenterPostGetValue != null ? presenterPostGetValue.getLikeNum() : 0);
        }
        if ((dirtyFlags & 0xa02L) != 0) {
                ObservableBoolean postPresenterCanAnswer = null;
                if (presenter != null) {
                    // read presenter.canAnswer
                    postPresenterCanAnswer = presenter.canAnswer;
                }
                updateRegistration(1, postPresenterCanAnswer);

                boolean postPresenterCanAnswerGetValue = false;
                if (postPresenterCanAnswer != null) {
                    // read presenter.canAnswer.get()
                    postPresenterCanAnswerGetValue = postPresenterCanAnswer.get();
                }
            if((dirtyFlags & 0xa02L) != 0) {
                if(postPresenterCanAnswerGetValue) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
                // read presenter.canAnswer.get() ? View.VISIBLE : View.GONE
                commentLayoutVisibility = ((postPresenterCanAnswerGetValue) ? (View.VISIBLE) : (View.GONE));
        }
        // With a null presenter the four listener locals stay null, and the setOnClickListener
        // calls below then clear every click handler.
        if ((dirtyFlags & 0xa00L) != 0 && presenter != null) {
                // read presenter::onAnswerClick
                presenterOnAnswerClick = (((commentClickListener == null) ? (commentClickListener = new CommentClickListener()) : commentClickListener).bind(presenter));
                // read presenter::onShareClick
                presenterOnShareClick = (((shareClickListener == null) ? (shareClickListener = new ShareClickListener()) : shareClickListener).bind(presenter));
                // read presenter::onRetryClick
                presenterOnRetryClick = (((retryClickListener == null) ? (retryClickListener = new RetryClickListener()) : retryClickListener).bind(presenter));
                // read presenter::onLikeClick
                presenterOnLikeClick = (((likeClickListener == null) ? (likeClickListener = new LikeClickListener()) : likeClickListener).bind(presenter));
        }
        // Picks the coloured or grey thumbs drawable using likeCountView's context; false or no
        // presenter gives the grey one.
        if ((dirtyFlags & 0xa08L) != 0) {
                ObservableBoolean postPresenterLiked = null;
                if (presenter != null) {
                    // read presenter.liked
                    postPresenterLiked = presenter.liked;
                }
                updateRegistration(3, postPresenterLiked);

                boolean postPresenterLikedGet = false;
                if (postPresenterLiked != null) {
                    // read presenter.liked.get()
                    postPresenterLikedGet = postPresenterLiked.get();
                }
            if((dirtyFlags & 0xa08L) != 0) {
                if(postPresenterLikedGet) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // read presenter.liked.get() ? R.drawable.ic_like_thumbs : R.drawable.ic_like_thumbs_gray
                likeDrawable = AppCompatResources.getDrawable(this.likeCountView.getContext(),
                        postPresenterLikedGet ? R.drawable.ic_like_thumbs : R.drawable.ic_like_thumbs_gray);
        }
        // emptyLayout is made visible when hasContent is true and gone otherwise, including when
        // there is no presenter.
        if ((dirtyFlags & 0xa10L) != 0) {
                ObservableBoolean postPresenterHasContent = null;
                if (presenter != null) {
                    // read presenter.hasContent
                    postPresenterHasContent = presenter.hasContent;
                }
                updateRegistration(4, postPresenterHasContent);

                boolean postPresenterHasContentValue = false;
                if (postPresenterHasContent != null) {
                    // read presenter.hasContent.get()
                    postPresenterHasContentValue = postPresenterHasContent.get();
                }
            if((dirtyFlags & 0xa10L) != 0) {
                if(postPresenterHasContentValue) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
                // read presenter.hasContent.get() ? View.VISIBLE : View.GONE
                emptyLayoutVisibility = ((postPresenterHasContentValue) ? (View.VISIBLE) : (View.GONE));
        }
        // loadingStatus stays 0 when there is no presenter or observable, and that 0 is still
        // passed to setStatus.
        if ((dirtyFlags & 0xa20L) != 0) {
                ObservableInt postPresenterLoadingVisibility = null;
                if (presenter != null) {
                    // read presenter.loadingVisibility
                    postPresenterLoadingVisibility = presenter.loadingVisibility;
                }
                updateRegistration(5, postPresenterLoadingVisibility);

                if (postPresenterLoadingVisibility != null) {
                    // read presenter.loadingVisibility.get()
                    loadingStatus = postPresenterLoadingVisibility.get();
                }
        }
        // A null title, from a missing presenter or observable, is passed straight to
        // bindHeaderTitle.
        if ((dirtyFlags & 0xa40L) != 0) {
                ObservableField<String> postPresenterTitle = null;
                if (presenter != null) {
                    // read presenter.title
                    postPresenterTitle = presenter.title;
                }
                updateRegistration(6, postPresenterTitle);

                if (postPresenterTitle != null) {
                    // read presenter.title.get()
                    postPresenterTitleValue = postPresenterTitle.get();
                }
        }
    }
        // View writes come after all reads, each guarded by the same mask as the read that filled
        // its local, so a view is touched only when its source changed or on a full refresh.
        if ((dirtyFlags & 0xa00L) != 0) {
            this.emptyLayout.setOnClickListener(presenterOnRetryClick);
            this.likeCountView.setOnClickListener(presenterOnLikeClick);
            this.commentLayout.setOnClickListener(presenterOnAnswerClick);
            this.shareView.setOnClickListener(presenterOnShareClick);
        }
        if ((dirtyFlags & 0xa10L) != 0) {
            this.emptyLayout.setVisibility(emptyLayoutVisibility);
        }
        if ((dirtyFlags & 0xa40L) != 0) {
            DataBindingAdapters.bindHeaderTitle(this.headerLayout, postPresenterTitleValue);
        }
        // Uses the same 0xe05 mask as the text computation, because likeCountText is filled only
        // in that block.
        if ((dirtyFlags & 0xe05L) != 0) {
            TextViewBindingAdapter.setText(this.likeCountView, likeCountText);
        }
        if ((dirtyFlags & 0xa08L) != 0) {
            DataBindingAdapters.setTopDrawable(this.likeCountView, likeDrawable);
        }
        if ((dirtyFlags & 0xa20L) != 0) {
            this.loadingLayout.setStatus(loadingStatus);
        }
        if ((dirtyFlags & 0xa02L) != 0) {
            this.commentLayout.setVisibility(commentLayoutVisibility);
        }
        // The adapter and layout manager are applied outside the 0xe7f block and may be null,
        // which bindAdapter and setLayoutManager receive unchanged.
        if ((dirtyFlags & 0x900L) != 0) {
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x880L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
    }
    // Listener Stub Implementations
    public static class LikeClickListener implements android.view.View.OnClickListener{
        private CirclePostDetailPresenter value;

        /**
         * Stores the presenter and returns this listener, or null for a null presenter so that the
         * view's click listener is cleared.
         */
        public LikeClickListener bind(CirclePostDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Depends on bind having been given a non-null presenter; executeBindings calls bind
            // only inside its presenter null check.
            this.value.onLikeClick(arg0);
        }
    }
    public static class CommentClickListener implements android.view.View.OnClickListener{
        private CirclePostDetailPresenter value;

        public CommentClickListener bind(CirclePostDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Clicks on the comment layout land here and reach the presenter's
            // onAnswerQuestionClick.
            this.value.onAnswerQuestionClick(arg0);
        }
    }
    public static class ShareClickListener implements android.view.View.OnClickListener{
        private CirclePostDetailPresenter value;

        public ShareClickListener bind(CirclePostDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onShareClick(arg0);
        }
    }
    public static class RetryClickListener implements android.view.View.OnClickListener{
        private CirclePostDetailPresenter value;

        public RetryClickListener bind(CirclePostDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Clicks on the empty layout land here and reach the presenter's onEmptyClick.
            this.value.onEmptyClick(arg0);
        }
    }
}
