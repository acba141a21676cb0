/*
 * Stores released holders in size-capped lists per view type and hands back the most recently
 * released holder of a type, or null when none is pooled.
 */
package la.xinghui.hailuo.ui.view.viewgroup.recycle;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

public class SimpleViewPool implements ViewPool {
    private SparseArray<ArrayList<ViewHolder>> holders;
    private SparseIntArray maxSizes;

    public SimpleViewPool() {
        holders = new SparseArray<ArrayList<ViewHolder>>();
        maxSizes = new SparseIntArray();
    }

    @Override
    public void release(ViewHolder holder) {
        ArrayList<ViewHolder> list = holders.get(holder.viewType);
        if (list == null) {
            list = new ArrayList<ViewHolder>();
            holders.put(holder.viewType, list);
        }
        // A holder that arrives when its list is already full is simply not kept.
        if (list.size() < getMaxSize(holder.viewType)) {
            list.add(holder);
        }
    }

    public int getMaxSize(int viewType) {
        int maxSize = maxSizes.get(viewType);
        // A missing entry reads as 0, which maps to a default cap of 5.
        return maxSize == 0 ? 5 : maxSize;
    }

    @Override
    public ViewHolder get(int viewType) {
        ArrayList<ViewHolder> list = holders.get(viewType);
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            return list.remove(list.size() - 1);
        }
    }
}
