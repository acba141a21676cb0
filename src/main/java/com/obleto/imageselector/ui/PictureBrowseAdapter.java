/*
 * Supplies one page per PhotoInfo to a ViewPager, each showing the photo's url in a BigImageView
 * with a progress indicator. When a thumbnail url is present it is passed along with the full url.
 * Taps and long presses on the image go to the listeners given by the creating screen, and release
 * drops them. When a page is removed, its full-size image is evicted from Fresco's bitmap memory
 * cache.
 */
package com.obleto.imageselector.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.obleto.imageselector.R;
import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.biv.view.BigImageView;
import com.obleto.imageselector.biv.view.DefaultImageViewFactory;
import com.obleto.imageselector.core.indicator.DefaultProgressIndicator;
import com.obleto.imageselector.view.photodraweeview.OnPhotoTapListener;

import java.util.ArrayList;

public class PictureBrowseAdapter extends PagerAdapter {
    private ArrayList<PhotoInfo> photos;
    private OnPhotoTapListener tapListener;
    private View.OnLongClickListener longClickListener;

    public PictureBrowseAdapter(ArrayList<PhotoInfo> photos, OnPhotoTapListener tapListener, View.OnLongClickListener longClickListener) {
        this.photos = photos;
        this.tapListener = tapListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Each call inflates a new page; the returned view is also the page key, which
        // isViewFromObject compares by identity.
        PhotoInfo photoInfo = photos.get(position);
        View view = View.inflate(container.getContext(), R.layout.picture_browse_item, null);
        // A photo with an empty url still gets an empty page added, keeping pages in line with
        // getCount.
        if (!TextUtils.isEmpty(photoInfo.url)) {
            BigImageView bigImageView = view.findViewById(R.id.mBigImage);
            bigImageView.setProgressIndicator(new DefaultProgressIndicator());
            // 添加自己的imagefactory
            bigImageView.setImageViewFactory(new DefaultImageViewFactory());
            if (TextUtils.isEmpty(photoInfo.thumbnailUrl)) {
                bigImageView.showImage(Uri.parse(photoInfo.url));
            } else {
                bigImageView.showImage(Uri.parse(photoInfo.thumbnailUrl), Uri.parse(photoInfo.url));
            }
            bigImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tapListener != null) {
                        // A plain click carries no coordinates, so 0, 0 is passed.
                        tapListener.onPhotoTap(v, 0, 0);
                    }
                }
            });
            bigImageView.setOnLongClickListener(longClickListener);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    public void release() {
        this.tapListener = null;
        this.longClickListener = null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Guards against a null or shorter list; the view is still removed from the container
        // either way.
        if (photos != null && photos.size() > 0 && position < photos.size()) {
            PhotoInfo photoInfo = photos.get(position);
            if (!TextUtils.isEmpty(photoInfo.url)) {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                Uri uri = Uri.parse(photoInfo.url);
                // Only the full url is evicted; a thumbnail entry remains in the cache.
                if (imagePipeline.isInBitmapMemoryCache(uri)) {
                    imagePipeline.evictFromMemoryCache(uri);
                }
            }
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
