/*
 * Binds a list of photos into a nine-grid RecyclerView. The constructor caps the bound rows at
 * maxCount while keeping the full list. onBindViewHolder sizes each cell and loads a resized image
 * URL, and a click opens the picture browser on the full list. A single photo is laid out by its
 * own aspect ratio, while two or more share equal square cells sized for three columns. When there
 * are more photos than the cap, the last visible cell overlays the full count.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.ui.PictureBrowseActivity;
import com.obleto.imageselector.ui.PictureBrowseLauncher;
import com.obleto.imageselector.utils.ScreenUtils2;

import java.util.ArrayList;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class NineGridItemAdapter extends BaseRecycerViewAdapter<PhotoInfo> {


    /**
     * Only the first maxCount photos are bound: data becomes a subList view of photos, while
     * photos keeps the full list for the browser. For example, 12 photos with maxCount 9 bind 9
     * cells.
     */
    public NineGridItemAdapter(Context context, RecyclerView recyclerView, ArrayList<PhotoInfo> photos, int maxCount, int containerWidth) {
        super(context, photos);
        this.recyclerView = recyclerView;
        this.maxCount = maxCount;
        this.photos = photos;
        if(photos.size() > maxCount) {
            data= this.photos.subList(0, maxCount);
        }
        this.containerWidth = containerWidth;
    }


    private ArrayList<PhotoInfo> photos;
    /**
     * The initial 9 is replaced by the constructor argument before any binding happens.
     */
    private int maxCount = 9;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PhotoInfo photo = data.get(position);
        final ChildViewHolder childViewHolder = (ChildViewHolder) holder;

        // 图片超出最大数量时，最后一格显示图片总数
        if(photos.size() > maxCount && position == maxCount - 1) {
            childViewHolder.llTotalContainer.setVisibility(View.VISIBLE);
            childViewHolder.totalTv.setText(String.valueOf(photos.size()));
        } else {
            childViewHolder.llTotalContainer.setVisibility(View.GONE);
        }

        int width, height;

        // 单张图片按原始宽高比显示，多张图片按三列等分
        if(data.size() == 1) {
            int picWidth = photo.width;
            int picHeight = photo.height;

            if(picHeight == 0|| picWidth==0){
                width = ScreenUtils2.dp2px(250);
                height = ScreenUtils2.dp2px(250);
            }else {
                // Landscape example: 800x400 gives ratio 2, so with containerWidth 1000 the cell
                // is 700x350. Portrait 400x800 gives ratio 0.5, width 400 and height 800, which is
                // then capped at 250dp.
                float ratio = picWidth * 1.0f / picHeight;
                if(ratio >= 1) {
                    width = (int) (containerWidth * 0.7);
                    height = (int) (width / ratio);
                } else {
                    width = (int) (containerWidth * 0.4);
                    height = (int) (width/ratio);
                    if(height > ScreenUtils2.dp2px(250)) {
                        height = ScreenUtils2.dp2px(250);
                    }
                }
            }

            childViewHolder.itemImageView.getLayoutParams().width = width;
            childViewHolder.itemImageView.getLayoutParams().height = height;
        } else {
            // The padding is subtracted twice and the rest is split in three and rounded. For
            // example, containerWidth 1000 with padding 10 gives square cells of 327 px.
            width = height = Math.round((containerWidth - AppConstants.defaultPadding * 2) * 1.0f / 3);
            childViewHolder.itemImageView.getLayoutParams().width = width;
            childViewHolder.itemImageView.getLayoutParams().height = height;
        }

        // A zero size, for example from containerWidth 0, skips the resize and loads the original
        // URL.
        if(width > 0 && height > 0) {
            String qnUrl = QNImageLoaderFactory.getInstance().createQNImageLoader(context, childViewHolder.itemImageView)
                    .mode(1)
                    .configHeight(height)
                    .configWidth(width)
                    .addOriUrl(photo.url)
                    .createQiniuUrl();
            // The resized URL is written back into the shared PhotoInfo, so the browser opened on
            // click receives photos that carry it.
            photo.thumbnailUrl = qnUrl;
            childViewHolder.itemImageView.setImageURI(qnUrl);
        } else {
            childViewHolder.itemImageView.setImageURI(photo.url);
        }
        childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureBrowseLauncher.Builder builder = PictureBrowseLauncher.with(context, PictureBrowseActivity.class);
                builder.setPhotos(photos);
                // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass
                // such as GridLayoutManager; any other layout manager makes the click throw
                // ClassCastException.
                builder.setLayoutManager((LinearLayoutManager) recyclerView.getLayoutManager());
                // position indexes both data and photos, and these agree because data is a prefix
                // of photos.
                builder.setCurrentIndex(position);
                builder.setAnimEnabled(true);
                builder.start();

            }
        });
    }

    private RecyclerView recyclerView;
    private int containerWidth;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycler_item_image_view, parent, false);
        return new ChildViewHolder(context, view);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_image_view)
        SimpleDraweeView itemImageView;

        @BindView(R.id.total_tv)
        TextView totalTv;

        @BindView(R.id.ll_total_container)
        LinearLayout llTotalContainer;

        public ChildViewHolder(Context context, View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
