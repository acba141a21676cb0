package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * view holder class of adapter
 */
public class ViewHolder {
    /**
     * The layout view that is inflated from the layoutId .
     */
    private View convertView;
    Object tag;
    private int position;

    /**
     * Sparse array to cache views of the layout.
     */
    private final SparseArray<View> views;

    protected ViewHolder(Context context, ViewGroup parent, int layoutId,
                        int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * This method is the only entry point to get a ViewHolder.
     */
    static ViewHolder get(Context context, View convertView,
                              ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Retrieve the existing helper and update its position
        ViewHolder existingHelper = (ViewHolder) convertView.getTag();
        existingHelper.position = position;
        return existingHelper;
    }

    /**
     * Allows to retrieve the position of the convertView if needed.
     *
     * @return The position of the old or new convertView.
     */
    public int getPosition() {
        if (position == -1) {
            throw new IllegalStateException(
                    "Use BaseAdapterHelper constructor "
                            + "with position if you need to retrieve the position.");
        }

        return position;
    }

    /**
     * Retrieve the overall helper convertView.
     *
     * @return The convertView to be used.
     */
    public View getConvertView() {
        return convertView;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    protected <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public ViewHolder setImageResource(int viewId, int resource){
        ImageView view = findView(viewId);
        view.setImageResource(resource);
        return this;
    }

    /**
     * Will set the text of a TextView.
     *
     * @param viewId The view id.
     * @param text   The text to put in the text view.
     * @return This ViewHolder for chaining.
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Sets the view visible or gone.
     */
    public ViewHolder setVisible(int viewId, boolean show) {
        final View view = findView(viewId);
        view.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }
}
