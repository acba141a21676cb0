package com.obleto.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obleto.imageselector.ui.ImageSelectorActivity;

/**
 * Opens the image picker. The picked file paths come back to the caller's onActivityResult with
 * request code 1006 as the string list "extra_result_items". getInstance() keeps the options set
 * on it; create() starts from the defaults (multi-select, up to 9 images, camera tile shown).
 * The max width and height are the bounds ImageCompressUtil scales picked images into.
 */
public class ImageSelector {
    public static final int REQUEST_CODE = 1006;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImageSelector instance;

    private int maxCount = 9;
    private boolean multiSelect = true;
    private boolean showCamera = true;
    private int maxWidth = 1080;
    private int maxHeight = 1920;

    private ImageSelector() {
    }

    public static ImageSelector getInstance() {
        if (instance == null) {
            instance = new ImageSelector();
        }
        return instance;
    }

    /** A selector with the default options, which getInstance() returns from now on. */
    public static ImageSelector create() {
        instance = new ImageSelector();
        return instance;
    }

    /** How many images may be picked in multi-select mode. */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** Crop after a single pick; the picker offers no crop step, so the image is returned whole. */
    public void setCrop(boolean crop) {
    }

    /** Editing after the pick; the picker has no editor, so images are returned as picked. */
    public void setEditable(boolean editable) {
    }

    /** Whether the original files are wanted; the picker always returns the original files. */
    public void setSelectOriginal(boolean selectOriginal) {
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(createIntent(activity), REQUEST_CODE);
    }

    public void start(androidx.fragment.app.Fragment fragment) {
        fragment.startActivityForResult(createIntent(fragment.getActivity()), REQUEST_CODE);
    }

    public void start(android.app.Fragment fragment) {
        fragment.startActivityForResult(createIntent(fragment.getActivity()), REQUEST_CODE);
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, multiSelect ? maxCount : 1);
        intent.putExtra(ImageSelectorActivity.EXTRA_MULTI_SELECT, multiSelect);
        intent.putExtra(ImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        return intent;
    }
}
