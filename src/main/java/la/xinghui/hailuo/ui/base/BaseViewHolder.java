/*
 * View holder that caches child views by id in a SparseArray, so repeated binds skip findViewById
 * for views already found. Each setter looks its view up through retrieveView, casts it to the
 * widget type it needs, and applies text, an image URI or visibility.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private SparseArray<View> viewCache;

    public BaseViewHolder(Context context, View view) {
        super(view);
        rootView = view;
        viewCache = new SparseArray<>();
    }

    public void loadImage(int viewId, String uri) {
        SimpleDraweeView draweeView = (SimpleDraweeView) retrieveView(viewId);
        draweeView.setImageURI(uri);
    }

    public void setSpannedText(int viewId, Spanned text) {
        TextView textView = (TextView) retrieveView(viewId);
        textView.setText(text);
    }

    public void setTextValue(int viewId, String text) {
        TextView textView = (TextView) retrieveView(viewId);
        textView.setText(text);
    }

    public void setViewVisible(int viewId, boolean visible) {
        View view = retrieveView(viewId);
        // Hidden views use GONE, so they also give up their layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getItemView() {
        return rootView;
    }

    public <T extends View> T getView(int id) {
        return retrieveView(id);
    }

    /**
     * A found view is cached. A null result is stored too, but get returns null for it, so that id
     * is searched again on the next call. The unchecked cast means a wrong target type fails with
     * ClassCastException where the caller assigns the result.
     */
    protected <T extends View> T retrieveView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, CharSequence value) {
        TextView view = (TextView) retrieveView(viewId);
        view.setText(value);
    }
}
