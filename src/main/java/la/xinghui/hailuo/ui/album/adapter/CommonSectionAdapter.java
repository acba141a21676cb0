/*
 * Keeps an expandable list of sections in one flat data list. Header rows, whose childItem is
 * null, use the common section layout, and every other row uses the subclass's child layout.
 * Tapping a header toggles isExpand and either inserts its childList right after the header or
 * removes that many rows there. The RecyclerView is then told about the range, and the header is
 * refreshed so its icon matches the new state. Collapsing assumes the children sit directly after
 * the header, in the count and order that expandSection inserted them.
 */
package la.xinghui.hailuo.ui.album.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.multi.MultiBindAdapter;

import java.util.List;

import la.xinghui.hailuo.databinding.album.AlbumCommonSectionBinding;
import la.xinghui.hailuo.entity.ui.album.CatalogView;
import la.xinghui.hailuo.entity.ui.album.CommonSectionView;

public abstract class CommonSectionAdapter<T> extends MultiBindAdapter<CommonSectionView<T>> {
    public CommonSectionAdapter(Context context, List<CommonSectionView<T>> sectionViewList) {
        super(sectionViewList);
    }

    @Override
    public int getItemLayoutId(CommonSectionView<T> sectionView, int position) {
        // Whether a row is a header depends only on childItem being null, not on catalogView.
        return sectionView.childItem == null ? R.layout.album_common_section : getChildLayoutId();
    }


    @Override
    public void convert(CommonSectionView<T> item, int position, ViewDataBinding binding, int layoutId) {
        // The layout id chosen in getItemLayoutId decides whether this row is bound as a header or
        // handed to the subclass.
        if (layoutId == R.layout.album_common_section) {
            bindHeader(item, position, (AlbumCommonSectionBinding) getItemBinding(binding));
        } else {
            bindChildItem(item, position, binding);
        }
    }

    private void bindHeader(CommonSectionView<T> item, int position, AlbumCommonSectionBinding binding) {
        binding.titleView.setText(item.catalogView.name);
        // The header icon shows the current isExpand state, and notifyItemChanged re-runs this
        // after each toggle.
        if (item.isExpand) {
            binding.iconView.setImageResource(2131231144);
        } else {
            binding.iconView.setImageResource(R.drawable.expand_icon);
        }
    }

    public abstract void bindChildItem(CommonSectionView<T> item, int position, ViewDataBinding binding);


    @Override
    public void onItemClick(View view, CommonSectionView<T> item, int position, int layoutId) {
        super.onItemClick(view, item, position, layoutId);
        if (layoutId == R.layout.album_common_section) {
            onSectionClick(view, item, position);
        } else {
            onChildItemClick(view, item, position);
        }

    }

    public abstract int getChildLayoutId();

    public abstract void onChildItemClick(View view, CommonSectionView<T> item, int position);

    private void onSectionClick(View view, CommonSectionView<T> item, int position) {
        if (item.isExpand) {
            collapseSection(item);
        } else {
            expandSection(item);
        }
    }

    // Position of the section header with the same catalog id, or -1.
    public final int findSectionIndex(@NonNull CommonSectionView<T> item) {
        for (int i = 0; i < getDatas().size(); i++) {
            CatalogView catalogView = getDatas().get(i).catalogView;
            if (catalogView != null) {
                // Rows without a catalogView are skipped, but the item passed in must have a
                // catalogView whose catalogId is non-null, or the comparison throws. The first
                // match wins.
                if (catalogView.catalogId.equals(item.catalogView.catalogId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void collapseSection(CommonSectionView<T> item) {
        item.isExpand = false;
        int i = findSectionIndex(item);
        // Rows are removed from the last child backward so earlier indices do not shift. For a
        // header at 2 with 3 children, rows 5, 4 and 3 go, in that order.
        for (int j = item.childList.size() - 1; j >= 0; j--) {
            getDatas().remove(i + 1 + j);
        }

        notifyItemRangeRemoved(i + 1, item.childList.size());
        // The header row is refreshed so bindHeader swaps its icon.
        notifyItemChanged(i);
    }

    public void expandSection(CommonSectionView<T> item) {
        item.isExpand = true;
        int i = findSectionIndex(item);
        int size = item.childList.size();
        // Children go in right after the header. For a header at 2 with 3 children, they fill rows
        // 3 to 5, and later rows move down by 3.
        getDatas().addAll(i + 1, item.childList);
        notifyItemRangeInserted(i + 1, size);
        notifyItemChanged(i);
    }
}
