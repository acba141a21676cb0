/*
 * Shows a short vertical stack of notice rows (system notices, likes, replies and votes) inside a
 * LinearLayout supplied by the caller. init must run first: it sets the context and container and
 * puts the custom enter and exit animations on the shared layout transition. show, setNotices and
 * restoreNotices all go through enqueue, which waits 300 ms, removes the oldest row if the
 * container is full, and adds the new row through addAndShow and showNotice. Each add reschedules
 * timed removal of every row on the shared handler. removeItemView keeps notices in step with the
 * rows by counting back from the end of the list.
 */
package la.xinghui.hailuo.ui.view.notice;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.WeakImageSpan;
import la.xinghui.repository.entity.BookSource;

public class NoticeView {
    /**
     * Set on the container in init. Its APPEARING and DISAPPEARING animators are replaced by the
     * ones built there, and their durations come from this transition's defaults.
     */
    private LayoutTransition layoutTransition = new LayoutTransition();
    private LinearLayout container;
    /**
     * Items shown so far, oldest first. The tail lines up with the container's rows, and
     * removeOldest drops the head of both together.
     */
    private List<BarrageItem> notices = new ArrayList<>();
    private Context context;
    /**
     * Upper limit on rows. It is also the number of trailing items that setNotices and
     * restoreNotices replay.
     */
    private int maxVisible = 3;
    /**
     * Runs the per-row removal timers. Once release sets it to null, showNotice schedules nothing
     * until init creates a new one.
     */
    private Handler handler = new Handler();
    /**
     * Bottom margin in pixels below each row, converted from 10 dp once when the object is built.
     */
    private int margin = PixelUtils.dp2px(10);
    /**
     * Receives taps on any row; while it is null, taps are ignored.
     */
    private OnItemClickListener2 listener;

    /**
     * Callback for a tapped row, given the item the row was bound from.
     */
    public interface OnItemClickListener2 {
        void onItemClick(BarrageItem item);
    }

    /**
     * Fills one inflated item_notice row from item: the text and its colour depend on the type. An
     * unknown type hides the row, but the row is still added to the container and given a removal
     * timer.
     */
    @SuppressLint("CheckResult")
    private void bindView(View view, BarrageItem item) {
        EmojiconTextView nameText = view.findViewById(R.id.notice_text);
        SimpleDraweeView iconView = view.findViewById(R.id.notice_icon);
        // type 4 is a system notice with a fixed icon, the others show the user's avatar
        if (item.type == 4) {
            iconView.setImageURI(UriUtil.getUriForResourceId(R.mipmap.sistem_message_icon_192_192));
        } else {
            // The user lookup runs on the io scheduler and loadAvatar runs on the main thread. A
            // failure leaves the icon unset, because the error consumer does nothing.
            ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(item.userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(userDetail -> loadAvatar(item, iconView, userDetail), throwable -> {

                    });
        }
        switch (item.type) {
            case 4: // system notice
                nameText.setText(item.content);
                nameText.setTextColor(context.getResources().getColor(R.color.app_red));
                break;
            case 3: // like
                nameText.setTextColor(context.getResources().getColor(R.color.white));
                nameText.setText(createLikeText());
                break;
            case 5: // reply
                int floor = item.replyFloor;
                String content = item.replyContent;
                String name = item.replyName;
                nameText.setTextColor(context.getResources().getColor(R.color.white));
                // A floor other than -1 takes priority over a name. Floor 12 passes the prefixes
                // "回复" and "提问12:" (the second in app_red) with content to Utils.addPrefixInText.
                // With floor -1 and a non-empty name, the second prefix is the name followed by
                // ":".
                if (floor != -1) {
                    nameText.setText(Utils.addPrefixInText(content, new String[]{
                            "回复", "提问" + floor + ":"}, new int[]{
                            0, context.getResources().getColor(R.color.app_red)}, new int[]{1, 1}));
                } else if (!TextUtils.isEmpty(name)) {
                    nameText.setText(Utils.addPrefixInText(content, new String[]{
                            "回复", name + ":"}, new int[]{
                            0, context.getResources().getColor(R.color.app_red)}, new int[]{1, 1}));
                } else {
                    // With no floor and no name, the reply text is shown without a prefix.
                    nameText.setText(content);
                }
                break;
            case 6: // vote started
                nameText.setTextColor(context.getResources().getColor(R.color.white));
                nameText.setText("发起了投票");
                break;
            case 7: // vote joined
                nameText.setTextColor(context.getResources().getColor(R.color.white));
                nameText.setText("参与了投票");
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
        nameText.applyWebLinks();
        // The tap handler is set on the row's inner container view, not the inflated root, and
        // passes the bound item to notifyItemClick.
        view.findViewById(R.id.container)
                .setOnClickListener(v -> {
                    notifyItemClick(item, v);
                });
    }

    /**
     * Adds the row, then cancels every pending removal and posts one per current row, 3 s apart.
     * With three rows, the oldest goes at 3000 ms, the next at 6000 ms and the newest at 9000 ms,
     * so each new notice restarts the countdown for all rows.
     */
    private void showNotice(BarrageItem item) {
        View nameText = createItemView(item);
        LinearLayout.LayoutParams layoutParams = createLayoutParams();
        if (container != null) {
            container.addView(nameText, layoutParams);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View errorView = container.getChildAt(i);
                if (handler != null) {
                    handler.postDelayed(createRemoveTask(errorView), 3000 * (i + 1));
                }
            }
        }
    }

    /**
     * The string has 6 characters: the three-character word, a space at index 3, then the
     * two-space tag at 4 and 5. A 13 dp like_red image is placed there, leaving one space after
     * the icon.
     */
    private SpannableString createLikeText() {
        String drawableTag = "  ";
        String content = "点赞了 " + drawableTag;
        SpannableString spannableString = new SpannableString(content);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.like_red);
        drawable.setBounds(0, 0, PixelUtils.dp2px(13), PixelUtils.dp2px(13));
        WeakImageSpan span = new WeakImageSpan(drawable);
        // the image covers the first character of drawableTag
        spannableString.setSpan(span, 4, 5,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Inflated with a null parent, so the layout params come from createLayoutParams when
     * showNotice adds the row.
     */
    private View createItemView(BarrageItem item) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice, null);
        bindView(view, item);
        return view;
    }

    /**
     * Removes the top row and then the head of notices. An exception from either removal is caught
     * and ignored, so a removal that already happened stays done.
     */
    private void removeOldest() {
        try {
            container.removeViewAt(0);
            notices.remove(0);
        } catch (Exception e){
        }
    }

    /**
     * shouldAdd is false when replaying items that notices already holds, as restoreNotices does,
     * so they are not appended a second time.
     */
    private void addAndShow(boolean shouldAdd, BarrageItem item) {
        if (shouldAdd) {
            notices.add(item);
        }
        showNotice(item);
    }

    /**
     * Target of the removal timers. It does nothing if the row is already gone, for example after
     * removeOldest or hide, because indexOfChild then returns -1.
     */
    private void removeItemView(View errorView) {
        if (container != null) {
            int index = container.indexOfChild(errorView);
            if (index >= 0) {
                // The rows pair with the newest items, so the row's item sits at the same offset
                // from the end of notices.
                int itemIndex = notices.size() - container.getChildCount() + index;
                // With 5 items and 3 rows, row 0 maps to item 2 and row 2 to item 4. If notices is
                // shorter than the row count, for example after release clears it, only the view
                // is removed.
                if (itemIndex >= 0) {
                    notices.remove(itemIndex);
                }
                container.removeViewAt(index);
            }
        }
    }


    /**
     * Loads the avatar only when the result has an icon URL and its site name equals the requested
     * user id; otherwise the icon is left unchanged.
     */
    private void loadAvatar(BarrageItem item, SimpleDraweeView iconView, BookSource userDetail) throws Exception {
        if (userDetail.getIconUrl() != null && userDetail.getSiteName().equals(item.userId)) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, iconView)
                    .addUserAvatarUrl(userDetail.getIconUrl())
                    .display();
        }
    }

    private void notifyItemClick(BarrageItem item, View v) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    /**
     * Captures the row view itself, so the timer removes that row wherever it has moved to in the
     * container.
     */
    private Runnable createRemoveTask(View errorView) {
        return () -> removeItemView(errorView);
    }

    /**
     * Builds the APPEARING animator: rows grow from 40% scale, fade in, and slide from 80 dp right
     * and 40 dp down into place. The target is null here; LayoutTransition gives each added view
     * its own copy, and onAnimationStart sets that view's pivot to 50 dp, 20 dp.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private void createEnterAnimation() {
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 0.4f, 1f);
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat("translationY", PixelUtils.dp2px(40), 0);
        PropertyValuesHolder alphaProperty = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder transX = PropertyValuesHolder.ofFloat("translationX", PixelUtils.dp2px(80), 0f);
        ObjectAnimator scaleAnimator = ObjectAnimator
                .ofPropertyValuesHolder((Object) null, holderX, holderY, transY, alphaProperty, transX)
                .setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                View target = (View) ((ObjectAnimator) animation).getTarget();
                if (target != null) {
                    target.setPivotX(PixelUtils.dp2px(50));
                    target.setPivotY(PixelUtils.dp2px(20));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        layoutTransition.setAnimator(LayoutTransition.APPEARING, scaleAnimator);
    }


    /**
     * Builds the DISAPPEARING animator as the mirror of the enter one: rows shrink to 40%, fade
     * out, and move 40 dp up and 80 dp right. They pivot on the bottom-right corner, from their
     * measured width and height.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private void createExitAnimation() {

        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1, 0.4f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1, 0.4f);
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat("translationY", 0, -PixelUtils.dp2px(40));
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0, PixelUtils.dp2px(80));
        PropertyValuesHolder alphaProperty = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator scaleAnimator = ObjectAnimator
                .ofPropertyValuesHolder(this, holderX, holderY, transY, alphaProperty, translationX)
                .setDuration(layoutTransition.getDuration(LayoutTransition.DISAPPEARING));
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                View target = (View) ((ObjectAnimator) animation).getTarget();
                if (target != null) {
                    target.setPivotX(target.getMeasuredWidth());
                    target.setPivotY(target.getMeasuredHeight());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, scaleAnimator);
    }

    /**
     * Each row wraps its content, with margin pixels of space below it.
     */
    private LinearLayout.LayoutParams createLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, margin);
        return layoutParams;
    }

    /**
     * Queues item; it is added to notices when it is shown.
     */
    public void show(BarrageItem item) {
        enqueue(item, true);
    }

    /**
     * Does nothing before init. If the container is already full, a removal of the oldest row is
     * posted at once, and the row itself is added 300 ms later.
     */
    public void enqueue(BarrageItem item, boolean shouldAdd) {
        if (container == null) {
            return;
        }
        if (container.getChildCount() >= maxVisible) {
            container.post(() -> removeOldest());
        }
        // The count is checked again when the row is added, since earlier adds may have run.
        container.postDelayed(() -> {
            if (container.getChildCount() >= maxVisible) {
                removeOldest();
            }
            addAndShow(shouldAdd, item);
        }, 300);
    }

    /**
     * Clears notices, cancels the timers and drops the handler, so rows added afterwards get no
     * timers until init runs again. The container and its rows are left as they are.
     */
    public void release() {
        notices.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * Cancels the timers and empties the container but keeps notices, so restoreNotices can
     * rebuild the rows later.
     */
    public void hide() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        container.setVisibility(View.GONE);
        container.removeAllViews();
    }


    /**
     * Must run before the other public methods, and returns this for chaining. A handler that
     * release set to null is recreated, and each call rebuilds both animators on the shared
     * transition.
     */
    public NoticeView init(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
        if (handler == null) {
            handler = new Handler();
        }
        container.setLayoutTransition(layoutTransition);
        createEnterAnimation();
        createExitAnimation();
        return this;
    }

    /**
     * Replaces everything with the last maxVisible items, in order: with 5 items and maxVisible 3,
     * items 2 to 4 are shown. Each goes through show, so the rows appear 300 ms later and notices
     * refills as they are added.
     */
    public void setNotices(List<BarrageItem> barrageItemList) {
        container.removeAllViews();
        notices.clear();
        List<BarrageItem> cache;
        final int size = barrageItemList.size();
        if (size > maxVisible) {
            cache = barrageItemList.subList(size - maxVisible, size);
        } else {
            cache = barrageItemList;
        }
        for (BarrageItem item : cache) {
            show(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the rows after hide, trimming notices to its last maxVisible entries and replaying
     * them without adding them to the list again.
     */
    public void restoreNotices() {
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        if (notices.size() > maxVisible) {
            notices = notices.subList(notices.size() - maxVisible, notices.size());
        }
        for (BarrageItem item : notices) {
            enqueue(item, false);
        }
    }
}
