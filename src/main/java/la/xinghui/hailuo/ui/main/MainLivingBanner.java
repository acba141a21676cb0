/*
 * Banner of ongoing lectures; each item shows a poster, name, brief and a wave animation. Every
 * item created stores its AnimationDrawable by position in animations and starts it if it is not
 * already running. stopAnimations stops and forgets all stored drawables. release and
 * onDetachedFromWindow both pause scrolling and stop the animations, though in different orders.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.LectureOngoingView;

public class MainLivingBanner extends BaseIndicatorBanner<LectureOngoingView, MainLivingBanner> {
    /**
     * Keyed by item position; filled in onCreateItemView and emptied by stopAnimations.
     */
    private final SparseArray<AnimationDrawable> animations = new SparseArray<>();

    public MainLivingBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainLivingBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void stopAnimations() {
        if (animations != null) {
            for (int i = 0; i < animations.size(); i++) {
                AnimationDrawable anim = animations.valueAt(i);
                if (anim != null) {
                    anim.stop();
                }
            }
            // Clearing after stopping means later calls do nothing until new items are created.
            animations.clear();
        }
    }

    /**
     * Animations are stopped before pauseScroll() is called.
     */
    public void release() {
        stopAnimations();
        pauseScroll();
    }

    @Override
    public boolean isLoopViewPager() {
        return super.isLoopViewPager();
    }

    @Override
    public View onCreateItemView(int position) {
        View view = View.inflate(this.mContext, R.layout.item_lecture_ongoing, null);
        SimpleDraweeView imgLecturePoster = view.findViewById(R.id.img_lecture_poster);
        ImageView imgLivewave = view.findViewById(R.id.img_livewave);
        TextView tvLectureName = view.findViewById(R.id.tv_lecture_name);
        TextView tvLectureBrief = view.findViewById(R.id.tv_lecture_brief);
        // mDatas is indexed by the position the banner requests, so that position must be inside
        // the data list.
        LectureOngoingView lectureOngoing = this.mDatas.get(position);
        imgLecturePoster.setImageURI(lectureOngoing.poster);
        tvLectureName.setText(lectureOngoing.name);
        tvLectureBrief.setText(lectureOngoing.brief);
        // The cast needs img_livewave in item_lecture_ongoing to hold an AnimationDrawable; any
        // other drawable makes item creation throw ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) imgLivewave.getDrawable();
        this.animations.put(position, animationDrawable);
        // Started only when not already running, so creating an item whose drawable is running
        // does not restart it.
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        return view;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Scrolling is paused before the superclass detach, and the animations are stopped after
        // it.
        pauseScroll();
        super.onDetachedFromWindow();
        stopAnimations();
    }

    @Override
    public void startScroll() {
        super.startScroll();
    }
}
