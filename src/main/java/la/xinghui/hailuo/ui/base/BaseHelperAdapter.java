/*
 * List adapter that binds each item through a subclass's view holder and can add one trailing row
 * with a progress spinner. getCount, getItemViewType, isEnabled and getItem all treat any position
 * at or past items.size() as that footer row, which only exists while showFooter is true.
 * Subclasses supply createViewHolder and convert, and getView calls them only for item rows.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for easy view holder implementations.
 */
public abstract class BaseHelperAdapter<T, H extends ViewHolder> extends BaseAdapter{
    protected List<T> items;
    protected final Context context;
    protected final int layoutId;

    public BaseHelperAdapter(Context context, int layoutId, List<T> objects) {
        // The given list is copied, so later changes to the caller's list do not reach the
        // adapter; null becomes an empty list.
        this.items = objects == null ? new ArrayList<T>() : new ArrayList<>(objects);
        this.context = context;
        this.layoutId = layoutId;
    }

    public static final int ITEM_VIEW_TYPE_DEFAULT = 0;
    private static final int ITEM_VIEW_TYPE_FOOTER = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;
    /**
     * When true, getCount adds one row after the items, and that row shows the loading spinner.
     */
    protected boolean showFooter = false;

    protected abstract H createViewHolder(int position, View convertView, ViewGroup parent);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items and showFooter true, getCount is 4 and position 3 is the footer type while
        // 0 to 2 are the default type.
        return position >= items.size()?ITEM_VIEW_TYPE_FOOTER:ITEM_VIEW_TYPE_DEFAULT;
    }

    /**
     * Because getViewTypeCount reports two types, the ListView hands back only footer views here,
     * so a non-null view is reused as it is without rebuilding the spinner.
     */
    private View getLoadingView(View view, ViewGroup parent){
        View convertView = view;
        if(convertView == null){
            convertView = new FrameLayout(context);
            FrameLayout frameLayout = (FrameLayout) convertView;
            frameLayout.setForegroundGravity(Gravity.CENTER);
            ProgressBar progressBar = new ProgressBar(context);
            frameLayout.addView(progressBar);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final View itemView;
        if(getItemViewType(position)==ITEM_VIEW_TYPE_DEFAULT){
            H helper = createViewHolder(position, convertView, parent);
            T t = getItem(position);
            convert(helper, t);
            // The holder is tagged with the bound item after convert, so the tag always matches
            // the row's current data.
            helper.setTag(t);
            itemView = helper.getConvertView();
        }else {
            itemView = getLoadingView(convertView, parent);
        }
        return itemView;
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike the constructor, this stores the given list itself, so the caller's later changes
     * show up after the next notifyDataSetChanged.
     */
    public void setItems(List<T> items){
        this.items = items;
        notifyDataSetChanged();
    }

    protected abstract void convert(H helper, T item);

    @Override
    public int getCount() {
        return items.size() + (showFooter?1:0);
    }

    @Override
    public boolean isEnabled(int position) {
        // The footer row cannot be clicked or selected; only item rows are enabled.
        return position<items.size();
    }

    @Override
    public T getItem(int position) {
        if(position >= items.size()){
            return null;
        }
        return items.get(position);
    }
}
