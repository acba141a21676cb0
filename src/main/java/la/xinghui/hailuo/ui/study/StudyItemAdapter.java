/*
 * Adapter rows for study records come out of the base quick adapter, which builds each holder and
 * then calls convert for each data row. This class widens every new holder once, in
 * createDefaultViewHolder, and fills it anew on each bind, so a recycled row takes all its content
 * from the current item.
 */
package la.xinghui.hailuo.ui.study;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;
import la.xinghui.hailuo.ui.base.BaseMultiRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

/**
 * Study records (browsed, favourites, recent study): poster, title, brief and date per row, and a
 * tap opens the record's actionUrl. The empty, retry and loading rows come from the base class.
 */
public class StudyItemAdapter extends BaseMultiRecvQuickAdapter<StudyRecordView> {
    public StudyItemAdapter(Context context, List<StudyRecordView> data) {
        this(context, data, false);
    }

    public StudyItemAdapter(Context context, List<StudyRecordView> data, boolean showLoadMore) {
        // The layout chooser ignores position and item, so every data row inflates the same
        // layout.
        super(context, data, (position, item) -> R.layout.lecture_series_list_item);
    }

    /**
     * Makes the row as wide as the list, whatever the inflated root asked for.
     */
    protected void setupHolder(BaseViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // With no params yet the row gets fresh RecyclerView params; otherwise only the width
        // changes and the inflated height stays.
        if (params == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder createDefaultViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base builds the holder; widening it here happens once per holder, not on each bind.
        BaseViewHolder holder = super.createDefaultViewHolder(parent, viewType);
        setupHolder(holder);
        return holder;
    }

    @Override
    public void convert(BaseViewHolder holder, StudyRecordView item, int position) {
        SimpleDraweeView poster = holder.getView(R.id.poster_view);
        // A null URI clears the image, so a recycled row never keeps the previous record's poster.
        if (item.poster != null) {
            poster.setImageURI(item.poster.url);
        } else {
            poster.setImageURI((String) null);
        }
        holder.setTextValue(R.id.title_tv, item.title);
        // A null or empty brief falls back to otherTitle.
        holder.setTextValue(R.id.desc_tv, !TextUtils.isEmpty(item.brief) ? item.brief : item.otherTitle);
        holder.setTextValue(R.id.updated_one_tv, item.date);
        // The listener is set again on each bind so it opens this item's actionUrl, not one from
        // an earlier bind.
        holder.itemView.setOnClickListener(v -> SysUtils.sendUrlIntent(context, item.actionUrl));
    }
}
