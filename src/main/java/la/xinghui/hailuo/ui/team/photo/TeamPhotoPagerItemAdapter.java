/*
 * Supplies the pages for the photo pager. Each page inflates an item layout, loads the album
 * entry's url through Fresco, hides its loading indicator once the image arrives, and forwards
 * taps and long presses to the listeners given at construction. The album list is held by
 * reference, so the owner edits it and then calls notifyDataSetChanged, and getItemPosition forces
 * every page to be rebuilt. Destroying a page also drops its bitmap from Fresco's memory cache,
 * and release clears the listeners when the owner is destroyed.
 */
package la.xinghui.hailuo.ui.team.photo;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obleto.imageselector.view.photodraweeview.OnPhotoTapListener;
import com.obleto.imageselector.view.photodraweeview.PhotoDraweeView;

import java.util.ArrayList;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.team.AlbumView;

/**
 * 图片浏览的适配器
 */
public class TeamPhotoPagerItemAdapter extends PagerAdapter {
    /**
     * Held by reference, so removals made by the activity are seen by getCount and
     * instantiateItem.
     */
    private ArrayList<AlbumView> albums;
    private OnPhotoTapListener photoTapListener;

    private View.OnLongClickListener longClickListener;

    public TeamPhotoPagerItemAdapter(ArrayList<AlbumView> list,
            OnPhotoTapListener photoTapListener,
            View.OnLongClickListener longClickListener) {
        this.albums = list;
        this.photoTapListener = photoTapListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        final AlbumView photo = this.albums.get(position);

        final View itemView = View.inflate(container.getContext(), R.layout.xh_team_layout_browse_photo_item, null);

        final View loadingView = itemView.findViewById(R.id.loading);

        // An entry with an empty url gets no controller and no listeners, so its page keeps the
        // loading indicator and ignores taps.
        if (!TextUtils.isEmpty(photo.url)) {
            final PhotoDraweeView photoView = itemView.findViewById(R.id.photo);

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(Uri.parse(photo.url)); // config request

            // Passing in the view's existing controller lets Fresco reuse it instead of building a
            // new one.
            controller.setOldController(photoView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // A null ImageInfo leaves the loading indicator visible and the view unsized.
                    if (imageInfo == null) return;
                    loadingView.setVisibility(View.GONE);
                    // Gives the zoomable view the decoded dimensions so its scaling matches the
                    // image.
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });

            photoView.setController(controller.build());

            photoView.setOnLongClickListener(longClickListener);
            // The wrapper reads the field on every tap, so once release nulls it, taps on existing
            // pages do nothing.
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (photoTapListener != null) {
                        photoTapListener.onPhotoTap(view, x, y);
                    }
                }
            });
        }

        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return itemView;
    }

    /**
     * Called from the activity's onDestroy to drop the adapter's references back to it.
     */
    public void release() {
        photoTapListener = null;
        longClickListener = null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View photoView = (View) object;
        container.removeView(photoView);
        //释放未使用的缓存

        if (albums != null && albums.size() > 0 && position < albums.size()) {
            // The bounds check above matters after a delete shortens the list, when the pager may
            // destroy a page whose position is now past the end.
            AlbumView photo = albums.get(position);
            if (!TextUtils.isEmpty(photo.url)) {

                // Evicts the bitmap only if it is in the memory cache, freeing memory once the
                // page leaves the pager; a later visit fetches it through the pipeline again.
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                Uri uri = Uri.parse(photo.url);
                boolean inCache = imagePipeline.isInBitmapMemoryCache(uri);
                if (inCache) {
                    imagePipeline.evictFromMemoryCache(uri);
                }
            }
        }
        container.removeView(photoView);
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list so the pager shows no pages instead of failing.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged destroy and re-create all pages, which is how
     * deletions made on the shared list become visible.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
