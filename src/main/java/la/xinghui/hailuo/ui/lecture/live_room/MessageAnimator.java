/*
 * Animates chat list items in a RecyclerView. New items slide in from below and to the right while
 * fading in, and removed items slide up and right while fading out, each over 300 ms.
 * preAnimateAddImpl sets the start state that animateAddImpl then animates back to rest.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;

public class MessageAnimator extends BaseItemAnimator {

    /**
     * Left empty, so removal starts from the item's current position and opacity.
     */
    @Override
    protected void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        holder.itemView.animate()
                .alpha(1)
                .translationX(0)
                .translationY(0)
                .setDuration(300L)
                .setInterpolator(getInterpolator())
                .setListener(new DefaultAddAnimatorListener(holder))
                .start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        ViewCompat.setPivotX(holder.itemView, 1);
        ViewCompat.setPivotY(holder.itemView, 1);
        // Example: a 400 by 80 pixel item starts 100 px right and 100 px down, fully transparent.
        ViewCompat.setTranslationX(holder.itemView, holder.itemView.getWidth() * 0.25f);
        ViewCompat.setTranslationY(holder.itemView, holder.itemView.getHeight() * 1.25f);
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        // Moves the item up by a quarter of its height and right by a quarter of its width. The
        // start is delayed per holder by getRemoveDelay.
        holder.itemView.animate()
                .translationY(-(holder.itemView.getHeight() * 0.25f))
                .translationX(holder.itemView.getWidth() * 0.25f)
                .alpha(0)
                .setDuration(300L)
                .setInterpolator(getInterpolator())
                .setListener(new DefaultRemoveAnimatorListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }
}
