/*
 * Binds a new-album row with its date relative to today, its name, its brief and an optional
 * cover; tapping the row opens the album url.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.NewAlbumView;

public class NewAlbumCell extends BaseRowHolder<NewAlbumView> {

    public NewAlbumCell(Context context) {
        super(context, R.layout.cell_new_album);
    }

    private void openAlbum(NewAlbumView data, View view) {
        SysUtils.sendUrlIntent(context, data.url);
    }

    @Override
    public void bindRow(BaseHolder holder, NewAlbumView data) {
        SimpleDraweeView ivCover = holder.getSimpleDrawView(2131361961);
        TextView tvDate = holder.getTextView(R.id.tv_date);
        TextView tvTitle = holder.getTextView(2131361964);
        TextView tvBrief = holder.getTextView(R.id.tv_brief);
        tvDate.setText(DateUtils.fromToday(data.date));
        tvTitle.setText(data.name);
        tvBrief.setText(data.brief);
        // The cover is optional; when it is null, no image is set.
        if (data.cover != null) {
            ivCover.setImageURI(data.cover.url);
        }
        // The listener is replaced on each bind so it captures the row currently shown.
        holder.itemView.setOnClickListener(v -> openAlbum(data, v));
    }

}
