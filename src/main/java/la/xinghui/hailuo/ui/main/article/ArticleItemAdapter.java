/*
 * Shows a list of article entries in a RecyclerView, one inflated row per entry, and opens an
 * entry's link when its row is tapped. onCreateViewHolder builds rows. onBindViewHolder fills them
 * from the entry at the given position in the base adapter's data list. The context, inflater and
 * data fields it uses come from BaseRecycerViewAdapter. Views inside a row are reached through
 * ChildViewHolder, whose fields ButterKnife fills when the holder is built.
 */
package la.xinghui.hailuo.ui.main.article;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.home.ArticleListView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class ArticleItemAdapter extends BaseRecycerViewAdapter<ArticleListView> {
    public ArticleItemAdapter(Context context, List<ArticleListView> data) {
        super(context, data);
    }


    /**
     * Hands the entry's link to SysUtils.sendUrlIntent. A row whose link is null does nothing on
     * tap, and the view argument is not read.
     */
    private void openLink(ArticleListView articleListView, View view) {
        String url = articleListView.link;
        if (url != null) {
            SysUtils.sendUrlIntent(context, url);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Reads the adapter's own list directly, so position must lie within data's current
        // bounds.
        ArticleListView articleListView = data.get(position);
        ChildViewHolder childHolder = (ChildViewHolder) holder;
        // A null title clears whatever text this recycled holder showed for an earlier row.
        if (articleListView.title != null) {
            childHolder.articleTitleTv.setText(articleListView.title);
        } else {
            childHolder.articleTitleTv.setText("");
        }
        // Loads the image through the loader from QNImageLoaderFactory at a square size, using
        // ARTICLE_ITEM_IMAGE_H for both width and height.
        if (articleListView.imgUrl != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, childHolder.articleItemImg)
                    .configWidth(ImageSizeConstants.ARTICLE_ITEM_IMAGE_H).configHeight(ImageSizeConstants.ARTICLE_ITEM_IMAGE_H)
                    .addOriUrl(articleListView.imgUrl).display();
        } else {
            // placeholder resource shown when the article has no image
            Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.color.img_placehoder_color)).build();
            // The res: URI carries the colour resource id as its path, so the drawee view can load
            // it like an image. It also replaces any picture left over from a recycled row.
            childHolder.articleItemImg.setImageURI(uri);
        }
        childHolder.articleDesc.setText(articleListView.brief);
        // Builds the source line by formatting R.string.from with the entry's from value.
        childHolder.articleFrom.setText(context.getString(R.string.from, articleListView.from));
        childHolder.articleDate.setText(articleListView.date);
        // The listener is set again on every bind, so a recycled row opens the link of the entry
        // it currently shows, not an earlier one.
        childHolder.itemView.setOnClickListener(view -> openLink(articleListView, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the layout root's own params. The params set below make
        // each row full width, with its height fitted to its content.
        View view = inflater.inflate(R.layout.layout_worth_reading_article_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new ChildViewHolder(view);
    }


    /**
     * Holds the views of one article row. ButterKnife looks them up once when the holder is
     * created, so binding a row does not search the view tree again.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.article_date)
        TextView articleDate;
        @BindView(R.id.article_desc)
        TextView articleDesc;
        @BindView(R.id.article_from)
        TextView articleFrom;
        @BindView(R.id.reArticleInfo)
        RelativeLayout reArticleInfo;
        @BindView(R.id.article_title_tv)
        TextView articleTitleTv;
        @BindView(R.id.article_item_img)
        SimpleDraweeView articleItemImg;
        public ChildViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
