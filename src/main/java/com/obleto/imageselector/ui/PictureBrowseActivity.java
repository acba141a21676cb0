/*
 * Shows a swipeable full-screen viewer for a list of photos passed in the Intent, with a page
 * counter and a save button in a bottom bar that hides itself after three seconds. onCreate reads
 * the extras and calls initViews, which wires the pager to PictureBrowseAdapter and starts the
 * hide timer. Page changes update currentPosition, restart the timer and, when animated, tell the
 * TransitionController which photo to return to. Taps on a photo route through onBackPressed, so
 * closing can play the exit animation. onDestroy releases the adapter, the pager, the timer and
 * the ImageSelector set up in onCreate.
 */
package com.obleto.imageselector.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.obleto.imageselector.R;
import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.core.ImageSelector;
import com.obleto.imageselector.core.config.impl.ImageConfigFactory;
import com.obleto.imageselector.utils.FileUtils;
import com.obleto.imageselector.utils.ScreenUtils2;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.imageselector.view.MultiTouchViewPager;
import com.obleto.imageselector.view.photodraweeview.OnPhotoTapListener;
import com.obleto.imageselector.view.photodraweeview.anim.TransitionController;
import com.obleto.permission.PermissionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PictureBrowseActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, OnPhotoTapListener, View.OnLongClickListener {
    /**
     * Only created when the "isAnimation" extra is true; otherwise it stays null and back closes
     * the activity directly.
     */
    protected TransitionController photoAnimator;
    protected ArrayList<PhotoInfo> photos;
    protected PictureBrowseAdapter adapter;
    protected View bottomView;
    protected Disposable disposable;
    protected View fakeNavBar;
    /**
     * Zero-based index of the shown photo, read by the save button and the page counter.
     */
    protected int currentPosition;
    /**
     * When true, page changes are ignored, so currentPosition, the counter and the timer stay as
     * they were set at start.
     */
    protected boolean onlyOne;
    protected boolean animation;
    protected ImageButton saveButton;
    protected int photoCount;
    protected PhotoInfo currentPhoto;
    protected TextView pageCountView;
    protected MultiTouchViewPager viewPager;

    /**
     * 取消定时器
     */
    private void cancelHideTimer() {
        // Disposing the previous subscription leaves at most one hide pending.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 启动定时器
     */
    public void startHideTimer() {
        // Cancelling first means each call restarts the full three seconds, so every page swipe
        // keeps the bar visible a little longer.
        cancelHideTimer();
        bottomView.setVisibility(View.VISIBLE);
        fakeNavBar.setVisibility(View.GONE);
        //RxJava2实现延时执行效果
        disposable = Observable.just(0L).delay(3, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            // The delayed emission arrives on the main thread after three seconds; it swaps the
            // bottom bar for the fake nav bar strip.
            if (null != bottomView) {
                bottomView.setVisibility(View.GONE);
            }
            if (null != fakeNavBar) {
                fakeNavBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 创建渐变的背景
     */
    protected Drawable createGradientBackground(boolean hasNotch) {
        // Translucent black fading to fully transparent from bottom to top, slightly darker when
        // hasNotch is true.
        int[] colors = {hasNotch ? Color.parseColor("#a0000000") : Color.parseColor("#80000000"), 0};
        return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
    }

    /**
     * Overridable so a subclass can supply its own layout, as long as it has the same view ids.
     */
    protected int getLayoutId() {
        return R.layout.activity_picture_browse;
    }

    protected void updatePageCount() {
        // Shows a one-based position, e.g. currentPosition 2 of 5 photos gives "3/5"; it relies on
        // photoCount already being set.
        pageCountView.setText(String.format(Locale.getDefault(), "%d/%d", new Object[]{(currentPosition + 1), photoCount}));
    }

    protected void initSaveButton() {
        pageCountView = findViewById(R.id.tv_photo_count);
        saveButton = findViewById(R.id.save_img);
        // A single photo shows no counter.
        if (photos.size() == 1) {
            pageCountView.setText("");
        } else {
            updatePageCount();
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photos.get(currentPosition) == null) {
                    return;
                }

                // Saving needs write access to external storage; request code 100 is matched when
                // onRequestPermissionsResult forwards the result to PermissionHelper.
                PermissionHelper.requestPermissions(PictureBrowseActivity.this,
                        100,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermissionDenied(String[] permissions) {
                                PermissionHelper.showPermissionTip(PictureBrowseActivity.this, getResources().getString(R.string.permission_external_storage_tip));
                            }

                            @Override
                            public void onPermissionGranted() {
                                // Reads the position at grant time, so the photo saved is the one
                                // shown when permission comes back.
                                final String photoPath = photos.get(currentPosition).url;
                                ScreenUtils2.showToast(PictureBrowseActivity.this, "即将开始下载.");
                                FileUtils.downloadImage(
                                        PictureBrowseActivity.this,
                                        photoPath,
                                        new FileUtils.SaveCallback2(PictureBrowseActivity.this) {
                                            @Override
                                            public void onResult(final String path) {
                                                // A null path is the failure case; both toasts go
                                                // through runOnUiThread because the callback may run
                                                // off the main thread.
                                                if (path == null) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ScreenUtils2.showToast(PictureBrowseActivity.this, "下载失败.");
                                                        }
                                                    });
                                                } else {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ScreenUtils2.showToast(PictureBrowseActivity.this, "图片已下载至" + path);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                );
                            }
                        }
                );
            }
        });
    }

    protected void initViews() {
        viewPager = findViewById(R.id.vp_picture_browse);
        bottomView = findViewById(R.id.photo_bottom_view);
        fakeNavBar = findViewById(R.id.fake_nav_bar);
        // Clearing first leaves this activity as the pager's only page listener.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
        adapter = new PictureBrowseAdapter(photos, this, this);
        viewPager.setAdapter(adapter);

        int navBarHeight = StatusBarUtils.getNavigationBarHeight(this);
        // The nav bar height decides the gradient strength, and the same height is used as bottom
        // padding so the bar's controls sit above the system navigation bar.
        bottomView.setBackground(createGradientBackground(navBarHeight > 0));
        bottomView.setPadding(0, 0, 0, navBarHeight);
        if (navBarHeight > 0) {
            // The fake strip takes the nav bar's height and a lighter gradient, and is shown in
            // place of the bottom bar when it hides.
            fakeNavBar.getLayoutParams().height = navBarHeight;
            fakeNavBar.setBackground(createGradientBackground(false));
        }

        // Must run before initSaveButton, since updatePageCount reads photoCount.
        photoCount = photos.size();
        initSaveButton();

        // Set after the adapter so the pager can open on the requested photo.
        viewPager.setCurrentItem(currentPosition);
        startHideTimer();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (photoAnimator != null && animation) {
            photoAnimator.exitWithAnimation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        StatusBarUtils.setColor(this, Color.BLACK);
        StatusBarUtils.setImmersive(this);
        // Initialized before any page loads an image; the matching release is in onDestroy.
        ImageSelector.initialize(ImageConfigFactory.create(getApplicationContext()));

        Intent intent = getIntent();
        photos = intent.getParcelableArrayListExtra("photo_list");
        // With no photos, onBackPressed finishes at once, since animation is still false and
        // photoAnimator still null here.
        if (photos == null || photos.size() == 0) {
            onBackPressed();
            return;
        }

        currentPosition = intent.getIntExtra("photo_current_position", 0);
        animation = intent.getBooleanExtra("isAnimation", false);
        onlyOne = intent.getBooleanExtra("only_one", false);
        initViews();

        if (animation) {
            // Created after initViews, so the pager and current position are ready before the
            // enter transition starts.
            photoAnimator = new TransitionController(this);
            photoAnimator.setCurrentPosition(currentPosition);
            photoAnimator.enterWithAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops references held by the activity; the adapter keeps its own list reference.
        if (currentPhoto != null) {
            currentPhoto = null;
        }
        if (photos != null) {
            photos = null;
        }
        if (adapter != null) {
            // Clears the adapter's listeners so pages no longer call back into this activity.
            adapter.release();
            adapter = null;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.setAdapter(null);
            viewPager = null;
        }

        // Stops a pending hide so it does not fire after the activity is gone.
        cancelHideTimer();
        ImageSelector.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // In single mode, swipes leave the counter, timer and position untouched.
        if (onlyOne) {
            return;
        }

        startHideTimer();
        this.currentPosition = position;
        updatePageCount();
        if (photoAnimator != null && animation) {
            photoAnimator.setCurrentPosition(currentPosition);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionHelper needs the result to call the callback registered in initSaveButton.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
