/*
 * Shows a list of picked image paths for a post, optionally followed by an add tile, and lets the
 * user delete images. The add tile is an empty string appended to the data list while there are
 * fewer than maxCount entries. hasAddItem records whether that tile is present, and getImages
 * leaves it out. Binding, deletion and clicks all treat the last position as the tile when
 * showAddItem and hasAddItem are both set. Deleting an image re-adds the tile once a slot is free
 * again.
 */
package la.xinghui.hailuo.ui.topic;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

//发表时的图片
public class ImagePickPostAdapter extends BaseRecycerViewAdapter<String> {
    private OnAddClickListener addListener;
    private OnDeleteClickListener deleteListener;
    /**
     * True while the last entry of data is the empty-string add tile. It is only updated when
     * showAddItem is set.
     */
    private boolean hasAddItem;
    /**
     * Cap on list entries, with the tile counted as one of them. With maxCount 9, eight images get
     * a tile (9 entries), while nine images get no tile.
     */
    private int maxCount;
    private boolean showAddItem;

    public interface OnAddClickListener {
        void onAddClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnDeleteClickListener {
        void onDelete(RecyclerView.ViewHolder holder, int position);
    }

    public ImagePickPostAdapter(Context context, List<String> mdatas, int maxCount) {
        this(context, mdatas, maxCount, true);
    }

    public ImagePickPostAdapter(Context context, List<String> mdatas, int maxCount, boolean showAddItem) {
        super(context, mdatas);
        this.maxCount = maxCount;
        this.showAddItem = showAddItem;
        setImages(mdatas);
    }

    public List<String> getImages() {
        if (showAddItem && hasAddItem) {
            // While the tile is present, returns a new list without it; otherwise returns the data
            // list itself.
            return new ArrayList<>(data.subList(0, data.size() - 1));
        }
        return data;
    }

    /**
     * The given list becomes data. When a tile is needed, the empty string is added to that same
     * list, so the caller's list changes too and must accept add.
     */
    public void setImages(List<String> mdatas) {
        this.data = mdatas;
        if (showAddItem) {
            if (getItemCount() < maxCount) {
                mdatas.add("");
                hasAddItem = true;
            } else {
                hasAddItem = false;
            }
        }
        notifyDataSetChanged();
    }

    public void setOnAddClickListener(OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position_) {
        super.onBindViewHolder(holder, position_);
        ChildViewHolder childHolder = (ChildViewHolder) holder;
        String path = data.get(position_);
        // The tile shows a drawable resource, hides the delete mark and stores -1 as its holder
        // position.
        if (showAddItem && hasAddItem && position_ == getItemCount() - 1) {
            childHolder.ivImg.setImageURI(UriUtil.getUriForResourceId(R.drawable.publish_icon_addphotoicon));
            childHolder.position = -1;
            childHolder.cbCheck.setVisibility(View.GONE);
        } else {
            childHolder.cbCheck.setVisibility(View.VISIBLE);
            // A path with a network scheme loads as given; any other string is treated as a local
            // file path.
            if (UriUtil.isNetworkUri(Uri.parse(path))) {
                childHolder.ivImg.setImageURI(path);
            } else {
                childHolder.ivImg.setImageURI(UriUtil.getUriForFile(new File(path)));
            }
            childHolder.position = position_;
            childHolder.cbCheck.setVisibility(View.VISIBLE);
            // The delete lambda captures this bind's position, and onDeleteClick removes that
            // index from data.
            childHolder.cbCheck.setOnClickListener(v -> onDeleteClick(holder, position_, v));
        }
        childHolder.itemView.setOnClickListener(v -> onItemClick(position_, holder, childHolder, v));
    }

    private void onDeleteClick(RecyclerView.ViewHolder holder, int position, View v) {
        // The delete listener sees the holder and position before the entry is removed. If the
        // list was full without a tile, removing one frees a slot and the tile comes back. For
        // example, with maxCount 9 and nine images, one delete leaves eight images plus the tile.
        if (deleteListener != null) {
            deleteListener.onDelete(holder, position);
        }
        data.remove(position);
        if (showAddItem && !hasAddItem && getItemCount() < maxCount) {
            data.add("");
            hasAddItem = true;
        }
        notifyDataSetChanged();
    }

    private void onItemClick(int position, RecyclerView.ViewHolder holder, ChildViewHolder childHolder, View v) {
        // A tap on the add tile goes to the add listener; without one it reaches the item listener
        // with position -1 (childHolder.position of the tile).
        if (showAddItem && hasAddItem && position == getItemCount() - 1) {
            if (addListener != null) {
                addListener.onAddClick(holder, position);
                return;
            }
        }
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(this, childHolder, childHolder.position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_pick_image_post, null);
        return new ChildViewHolder(v);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        SimpleDraweeView ivImg;
        @BindView(R.id.cb_check)
        ImageView cbCheck;
        /**
         * Index in data of the bound image, or -1 for the add tile. This value, not the adapter
         * position, is passed to the item click listener.
         */
        int position;

        public ChildViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
