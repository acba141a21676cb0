/*
 * Pager adapter that inflates one layout per page, binds each item through the subclass's convert,
 * and reuses the views of destroyed pages. destroyItem pushes a page's view onto a stack and
 * instantiateItem pops from it, so a pager only inflates as many views as it keeps alive at once.
 * The view itself is the page object, which isViewFromObject relies on.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract class QuickPagerAdapter<T> extends PagerAdapter {

    protected final Context context;
    private final int layoutId;
    private final List<T> items;
    private final SparseArray<View> views;

    private Stack<View> recycledViews;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 获取缓存的视图
        View view = null;
        // A recycled view already carries its ViewHolder as a tag, so ViewHolder.get reuses that
        // holder and only updates its position.
        if (recycledViews != null && !recycledViews.empty()) {
            try {
                view = recycledViews.pop();
            } catch (Exception e) {
                // ignore
            }
        }
        ViewHolder holder = ViewHolder.get(context, view, container, layoutId, position);
        convert(holder, getItem(position));
        // The holder's view is what gets added and returned, whether it was inflated or recycled.
        view = holder.getConvertView();

        // 添加到窗体
        container.addView(view, 0);

        // Pages are recorded by position and removed again in destroyItem.
        views.put(position, view);
        return view;
    }

    public QuickPagerAdapter(Context context, int layoutId, List<T> objects) {
        this.context = context;
        this.layoutId = layoutId;
        // The given list is copied, so the caller's list and this adapter change independently;
        // null becomes an empty list.
        this.items = (objects == null) ? new ArrayList<T>() : new ArrayList<>(objects);
        views = new SparseArray<>();
        recycledViews = new Stack<>();
    }

    /**
     * Appends and notifies the pager, so the new item gets a page; pages already shown keep their
     * views, since getItemPosition is not overridden.
     */
    public void add(T object) {
        items.add(object);
        notifyDataSetChanged();
    }

    protected abstract void convert(ViewHolder helper, T item);

    /**
     * pager的view是否从一个object中生成
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;    // 判断view和object是否是同一对象
    }

    public T getItem(int position){
        // Positions past the end give null rather than an exception.
        if(position >= getCount()){
            return null;
        }
        return items.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The removed view goes onto the recycle stack for the next instantiateItem.
        recycledViews.push(view);
        views.remove(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0: items.size();
    }

}
