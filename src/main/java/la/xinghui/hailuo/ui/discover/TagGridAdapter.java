package la.xinghui.hailuo.ui.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.Tag;

/**
 * Feeds a grid of square tag cells, each showing the tag's name and its icon loaded at a fixed
 * size.
 */
public class TagGridAdapter extends BaseAdapter {
    private Context context;
    private List<Tag> tags;
    private LayoutInflater inflater;

    public TagGridAdapter(Context context, List<Tag> tags) {
        this.tags = tags;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Requires a non-null tags list; getItem returns null for a null list, but getCount reads
        // its size directly.
        return tags.size();
    }

    @Override
    public Tag getItem(int position) {
        return tags == null ? null : tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tag_gridview, null);
            // Four cells share the screen width minus 60dp. For example, a 1080px screen at
            // density 3 gives (1080 - 180) / 4 = 225px, and integer division drops any remainder.
            int itemWidth = (ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(60.0F)) / 4;
            // Height is set to the same value as width to make each cell square. This is done only
            // when the view is created, so recycled views keep the size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
            holder = new TagViewHolder();
            holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            // A recycled view brings back the holder stored in its tag, so the findViewById
            // lookups run only once per created view.
            holder = (TagViewHolder) convertView.getTag();
        }
        Tag tag = tags.get(position);
        holder.name.setText(tag.name);
        // The icon is requested again on every getView call, using the application instance rather
        // than the adapter's context. The size comes from the TAG_W and TAG_H constants.
        QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance,holder.icon)
                .configWidth(ImageSizeConstants.TAG_W).configHeight(ImageSizeConstants.TAG_H)
                .addOriUrl(tag.iconUrl).mode(1).display();
        return convertView;
    }

    private static class TagViewHolder {
        public TextView name;
        public SimpleDraweeView icon;
    }
}
