/*
 * Grid adapter that shows one album image per cell from the inherited data list. Tapping a cell
 * opens TeamPhotoBrowseActivity on the whole list at that position, passing the current selectable
 * flag.
 */
package la.xinghui.hailuo.ui.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.team.AlbumView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.team.photo.TeamPhotoBrowseActivity;

public class OrgTeamAlbumItemAdapter extends BaseRecycerViewAdapter<AlbumView> {
    private boolean selectable = false;

    public OrgTeamAlbumItemAdapter(Context context, List<AlbumView> data) {
        super(context, data);
    }

    private void onItemClick(int position, View v) {
        // data is cast to ArrayList, so the list given to the constructor must be one, or this
        // throws ClassCastException.
        TeamPhotoBrowseActivity.launch(context, false, (ArrayList<AlbumView>) data, position, selectable);
    }

    public void setSelectable(boolean isSelectable) {
        this.selectable = isSelectable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final AlbumView v = data.get(position);
        final ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        childViewHolder.imgView.setImageURI(v.url);
        // The listener keeps the position passed to this bind. removeItem calls
        // notifyDataSetChanged, so every cell rebinds and picks up its shifted position.
        childViewHolder.itemView.setOnClickListener(view -> {
            onItemClick(position, view);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_alarm_album, null);
        // Each cell fills its column's width and is a fixed 120dp tall. The layout params are set
        // here because the view is inflated without a parent.
        view.setLayoutParams(new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(120)));
        return new ChildViewHolder(view);
    }

    @Override
    public void removeItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside data.
        data.remove(position);
        notifyDataSetChanged();
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_view)
        SimpleDraweeView imgView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
