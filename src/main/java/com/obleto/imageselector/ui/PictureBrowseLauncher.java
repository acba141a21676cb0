package com.obleto.imageselector.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.view.ninegridview.NineGridView;
import com.obleto.imageselector.view.photodraweeview.anim.ViewOptions;
import com.obleto.imageselector.view.photodraweeview.anim.ViewOptionsBundles;

import java.util.ArrayList;

/**
 * Opens PictureBrowseActivity (or a subclass) on a list of photos. The extras are the ones the
 * activity reads: photo_list, photo_current_position, isAnimation and only_one, plus the
 * thumbnail positions ViewOptionsBundles records for the enter and exit transition.
 */
public class PictureBrowseLauncher {

    public static Builder with(Context context, Class<? extends Activity> browserClass) {
        return new Builder(context, browserClass);
    }

    public static class Builder {
        private final Context context;
        private final Class<? extends Activity> browserClass;
        private ArrayList<PhotoInfo> photos = new ArrayList<>();
        private int currentIndex;
        private boolean animEnabled;
        private boolean onlyOne;
        private View sourceView;
        private LinearLayoutManager layoutManager;
        private int viewId = View.NO_ID;

        Builder(Context context, Class<? extends Activity> browserClass) {
            this.context = context;
            this.browserClass = browserClass;
        }

        public Builder setPhotos(ArrayList<PhotoInfo> photos) {
            this.photos = photos != null ? photos : new ArrayList<PhotoInfo>();
            return this;
        }

        public Builder setPhoto(PhotoInfo photo) {
            photos = new ArrayList<>();
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public Builder setUrls(ArrayList<String> urls) {
            photos = new ArrayList<>();
            if (urls != null) {
                for (String url : urls) {
                    PhotoInfo photo = new PhotoInfo();
                    photo.url = url;
                    photos.add(photo);
                }
            }
            return this;
        }

        /** Adds one image by url; onlyOne keeps the browser on this image's page state. */
        public Builder addImage(String url, boolean onlyOne) {
            PhotoInfo photo = new PhotoInfo();
            photo.url = url;
            photos.add(photo);
            this.onlyOne = onlyOne;
            return this;
        }

        public Builder setCurrentIndex(int index) {
            this.currentIndex = index;
            return this;
        }

        /** The thumbnail the photo opens from: a NineGridView stands for all its cells. */
        public Builder setSourceView(View view) {
            this.sourceView = view;
            return this;
        }

        /** The list holding the thumbnails, for the transition; see setViewId. */
        public Builder setLayoutManager(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        /** The id of the thumbnail view inside each row of the list given to setLayoutManager. */
        public Builder setViewId(int viewId) {
            this.viewId = viewId;
            return this;
        }

        public Builder setAnimEnabled(boolean animEnabled) {
            this.animEnabled = animEnabled;
            return this;
        }

        /** Paging then no longer changes the counter or the photo the save button takes. */
        public Builder setOnlyOne(boolean onlyOne) {
            this.onlyOne = onlyOne;
            return this;
        }

        public void start() {
            if (context == null || photos.isEmpty()) {
                return;
            }
            Intent intent = new Intent(context, browserClass);
            intent.putParcelableArrayListExtra("photo_list", photos);
            intent.putExtra("photo_current_position", Math.max(0, Math.min(currentIndex, photos.size() - 1)));
            intent.putExtra("isAnimation", animEnabled);
            intent.putExtra("only_one", onlyOne);
            Bundle options = buildViewOptions();
            if (options == null && animEnabled) {
                // The activity's transition reads this list, so an empty one goes along.
                options = new Bundle();
                options.putSparseParcelableArray("view_option_list", new SparseArray<ViewOptions>());
            }
            if (options != null) {
                intent.putExtras(options);
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivity(intent);
                if (animEnabled) {
                    activity.overridePendingTransition(0, 0);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        private Bundle buildViewOptions() {
            Bundle bundle = null;
            if (sourceView instanceof NineGridView) {
                bundle = ViewOptionsBundles.bundleGridChildren((NineGridView) sourceView, photos);
            } else if (sourceView != null) {
                int index = Math.max(0, Math.min(currentIndex, photos.size() - 1));
                bundle = ViewOptionsBundles.bundleSingleView(sourceView, photos.get(index).url);
                if (index != 0) {
                    // The single view stands for the photo the browser opens on.
                    SparseArray<ViewOptions> list = bundle.getSparseParcelableArray("view_option_list");
                    SparseArray<ViewOptions> moved = new SparseArray<>();
                    moved.put(index, list.get(0));
                    bundle.putSparseParcelableArray("view_option_list", moved);
                }
            } else if (layoutManager != null) {
                bundle = viewId != View.NO_ID
                        ? ViewOptionsBundles.bundleChildViews(layoutManager, photos, viewId)
                        : ViewOptionsBundles.bundleVisibleItems(layoutManager, photos);
            }
            if (bundle != null && context instanceof Activity) {
                // The orientation at launch; the activity compares it before animating.
                boolean landscape = ViewOptionsBundles.isLandscape((Activity) context);
                SparseArray<ViewOptions> list = bundle.getSparseParcelableArray("view_option_list");
                for (int i = 0; list != null && i < list.size(); i++) {
                    list.valueAt(i).landscape = landscape;
                }
            }
            return bundle;
        }
    }
}
