/*
 * Binds a new-article row in one of three layouts, chosen from the row data. bindRow first sets
 * which constraint Groups are visible. A bind method then toggles the individual title, cover and
 * source views and fills them. Audio articles use the single-image layout with the audio group
 * shown. Otherwise showBig selects the large cover, three or more images select the three-image
 * strip, and anything else falls back to a single image. The whole row opens the article url on
 * tap.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.NewArticleView;

public class NewArticleCell extends BaseRowHolder<NewArticleView> {

    public NewArticleCell(Context context) {
        super(context, R.layout.cell_new_article);
    }

    /**
     * Large layout: big title, one wide cover taken from the first image when there is one, and
     * the source line.
     */
    private void bindBigLayout(BaseHolder holder, @NonNull NewArticleView data) {
        holder.getView(R.id.tv_title_big).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_title_three).setVisibility(View.GONE);
        holder.getView(R.id.iv_cover).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_from_big).setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) holder.retrieveView(R.id.tv_title_big);
        SimpleDraweeView ivCover = (SimpleDraweeView) holder.retrieveView(R.id.iv_cover);
        TextView tvFrom = (TextView) holder.retrieveView(R.id.tv_from_big);
        tvTitle.setText(data.title);
        // A null or empty image list leaves the cover unset instead of failing.
        if (data.imgs != null && !data.imgs.isEmpty()) {
            ivCover.setImageURI(data.imgs.get(0));
        }
        tvFrom.setText(data.source);
    }

    /**
     * Called only when imgs has at least three entries, which is what makes the fixed indexes 0 to
     * 2 valid.
     */
    private void bindThreeImages(BaseHolder holder, @NonNull NewArticleView data) {
        holder.getView(R.id.tv_title_big).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_title_three).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_cover).setVisibility(View.GONE);
        holder.getView(R.id.tv_from_big).setVisibility(View.GONE);

        TextView tvTitle = (TextView) holder.retrieveView(R.id.tv_title_big);
        SimpleDraweeView ivCover1 = (SimpleDraweeView) holder.retrieveView(R.id.iv_cover1);
        SimpleDraweeView ivCover2 = (SimpleDraweeView) holder.retrieveView(R.id.iv_cover2);
        SimpleDraweeView ivCover3 = (SimpleDraweeView) holder.retrieveView(R.id.iv_cover3);
        // In this layout the source text goes into the tv_title_three view.
        TextView tvFrom = (TextView) holder.retrieveView(R.id.tv_title_three);
        tvTitle.setText(data.title);
        ivCover1.setImageURI(data.imgs.get(0));
        ivCover2.setImageURI(data.imgs.get(1));
        ivCover3.setImageURI(data.imgs.get(2));
        tvFrom.setText(data.source);
    }

    /**
     * Hides the big-layout views one by one, then fills the single-image title, thumbnail and
     * source.
     */
    private void bindSingleImage(BaseHolder holder, @NonNull NewArticleView data) {
        holder.getView(R.id.tv_title_big).setVisibility(View.GONE);
        holder.getView(R.id.tv_title_three).setVisibility(View.GONE);
        holder.getView(R.id.iv_cover).setVisibility(View.GONE);
        holder.getView(R.id.tv_from_big).setVisibility(View.GONE);
        TextView tvTitle = (TextView) holder.retrieveView(2131363684);
        SimpleDraweeView ivCoverSingle = (SimpleDraweeView) holder.retrieveView(R.id.iv_cover_single);
        TextView tvFrom = (TextView) holder.retrieveView(R.id.tv_from);
        tvTitle.setText(data.title);
        if (data.imgs != null && !data.imgs.isEmpty()) {
            ivCoverSingle.setImageURI(data.imgs.get(0));
        }
        tvFrom.setText(data.source);
    }

    @Override
    public void bindRow(BaseHolder holder, @NonNull NewArticleView data) {
        Group groupSingle = (Group) holder.retrieveView(R.id.group_single_image);
        Group groupAudio = (Group) holder.retrieveView(R.id.group_audio);
        Group groupThreeImages = (Group) holder.retrieveView(R.id.group_three_images);
        // Audio takes priority over showBig: an article with both uses the single-image layout
        // plus the audio group.
        if (data.hasAudio) {
            groupSingle.setVisibility(View.VISIBLE);
            groupAudio.setVisibility(View.VISIBLE);
            groupThreeImages.setVisibility(View.GONE);
            bindSingleImage(holder, data);
        } else {
            if (data.showBig) {
                groupSingle.setVisibility(View.GONE);
                groupAudio.setVisibility(View.GONE);
                groupThreeImages.setVisibility(View.GONE);
                bindBigLayout(holder, data);
            } else {
                // Example: two images with showBig false fall through to the single-image layout,
                // which uses only the first image.
                if (data.imgs != null && data.imgs.size() >= 3) {
                    groupSingle.setVisibility(View.GONE);
                    groupAudio.setVisibility(View.GONE);
                    groupThreeImages.setVisibility(View.VISIBLE);
                    bindThreeImages(holder, data);
                } else {
                    groupSingle.setVisibility(View.VISIBLE);
                    groupAudio.setVisibility(View.GONE);
                    groupThreeImages.setVisibility(View.GONE);
                    bindSingleImage(holder, data);
                }
            }
        }
        // The listener is replaced on each bind so the url matches the bound row.
        holder.getItemView().setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                SysUtils.sendUrlIntent(holder.getContext(), data.url);
            }
        });
    }
}
