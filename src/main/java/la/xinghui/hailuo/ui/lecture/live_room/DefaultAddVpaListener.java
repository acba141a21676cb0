package la.xinghui.hailuo.ui.lecture.live_room;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Listener of one row's add animation: on end or cancel the row is put back to its resting state
 * (opaque, unmoved, unscaled) and the item animator of the list holding the row is told that
 * the add has finished.
 */
public class DefaultAddVpaListener implements ViewPropertyAnimatorListener {
    private final RecyclerView.ViewHolder holder;
    private boolean ended;

    public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    private SimpleItemAnimator itemAnimator() {
        ViewParent parent = holder.itemView.getParent();
        if (parent instanceof RecyclerView) {
            RecyclerView.ItemAnimator animator = ((RecyclerView) parent).getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                return (SimpleItemAnimator) animator;
            }
        }
        return null;
    }

    @Override
    public void onAnimationStart(View view) {
        SimpleItemAnimator animator = itemAnimator();
        if (animator != null) {
            animator.dispatchAddStarting(holder);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        if (ended) {
            return;
        }
        ended = true;
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        SimpleItemAnimator animator = itemAnimator();
        if (animator != null) {
            animator.dispatchAddFinished(holder);
        }
    }

    @Override
    public void onAnimationCancel(View view) {
        onAnimationEnd(view);
    }
}
