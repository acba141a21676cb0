/*
 * Builds the Bundle an image viewer reads its transition data from. Each helper records, for some
 * on-screen thumbnail views, the image URL, screen position, size and a visibility flag as
 * ViewOptions, and stores them in a SparseArray under "view_option_list". The helpers differ only
 * in how they find the views: a single view, the visible rows of a list, a child view inside those
 * rows, or the children of a NineGridView.
 */
package com.obleto.imageselector.view.photodraweeview.anim;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据转换
 *
 */
public class ViewOptionsBundles {

    /**
     * Position comes from getLocationOnScreen, so it is in screen pixels, which is what the
     * overlay and content animations move toward.
     */
    private static ViewOptions createViewOptions(View view, String url) {
        ViewOptions viewOption = new ViewOptions();
        viewOption.url = url;
        viewOption.visible = isViewVisible(view);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        viewOption.x = location[0];
        viewOption.y = location[1];
        viewOption.width = view.getWidth();
        viewOption.height = view.getHeight();
        return viewOption;
    }

    /**
     * Counts a view as visible only when at least 30 percent of both its width and height are on
     * screen. A 200 px tall view showing 50 px fails, since 50 is under 60.
     */
    public static boolean isViewVisible(View view) {
        Rect rect = new Rect();
        if (view.getGlobalVisibleRect(rect)) {
            return !(rect.width() < view.getWidth() * 0.3f) && !(rect.height() < view.getHeight() * 0.3f);
        } else {
            return false;
        }
    }

    /**
     * True whenever the configuration orientation is anything other than ORIENTATION_UNDEFINED.
     */
    public static boolean isLandscape(Activity activity) {
        int ori = activity.getResources().getConfiguration().orientation;
        return ori != Configuration.ORIENTATION_UNDEFINED;
    }

    //单独图片传递
    public static Bundle bundleSingleView(View thumbView, String url) {
        SparseArray<ViewOptions> viewOptionList = new SparseArray<>();
        viewOptionList.put(0, ViewOptionsBundles.createViewOptions(thumbView, url));
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("view_option_list", viewOptionList);
        return bundle;
    }


    /**
     * Keys are list positions; items outside the visible range, or without a laid-out view, get no
     * entry.
     */
    public static Bundle bundleVisibleItems(LinearLayoutManager layoutManager, ArrayList<PhotoInfo> list) {
        List<PhotoInfo> photoInfoList = list;
        SparseArray<ViewOptions> viewOptionList = new SparseArray<>();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        View view = null;
        for (int i = 0; i < photoInfoList.size(); i++) {
            PhotoInfo photoInfo = photoInfoList.get(i);
            if (i >= first && i <= last) {
                view = layoutManager.findViewByPosition(i);
                if (view == null) {
                    continue;
                }
                viewOptionList.put(i, ViewOptionsBundles.createViewOptions(view, photoInfo.url));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("view_option_list", viewOptionList);
        return bundle;
    }


    /**
     * The row is found by each PhotoInfo's position field, but the key is its index in
     * prewPhotoList, so the viewer's positions must follow that list. Rows lacking a child with
     * viewId are skipped.
     */
    public static Bundle bundleChildViews(LinearLayoutManager layoutManager, ArrayList<PhotoInfo> prewPhotoList, int viewId) {
        List<PhotoInfo> photoInfoList = prewPhotoList;
        SparseArray<ViewOptions> viewOptionList = new SparseArray<>();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        View view = null;
        for (int i = 0; i < photoInfoList.size(); i++) {
            PhotoInfo photoInfo = photoInfoList.get(i);
            int index = photoInfo.position;
            if (index >= first && index <= last) {
                view = layoutManager.findViewByPosition(index);
                if (view == null) {
                    continue;
                }
                View parentView = view.findViewById(viewId);
                if (parentView == null) {
                    continue;
                }
                viewOptionList.put(i, ViewOptionsBundles.createViewOptions(parentView, photoInfo.url));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("view_option_list", viewOptionList);
        return bundle;
    }


    /**
     * Pairs the i-th photo with the grid's i-th child, so the grid's children must be in the same
     * order as the list.
     */
    public static Bundle bundleGridChildren(NineGridView nineGridView, ArrayList<PhotoInfo> prewPhotoList) {
        SparseArray<ViewOptions> viewOptionList = new SparseArray<>();
        for (int i = 0; i < prewPhotoList.size(); i++) {
            PhotoInfo si = prewPhotoList.get(i);
            View view = nineGridView.getChildAt(i);
            if (view == null) {
                continue;
            }
            viewOptionList.put(i, ViewOptionsBundles.createViewOptions(view, si.url));
        }
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("view_option_list", viewOptionList);
        return bundle;
    }

}
