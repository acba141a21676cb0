/*
 * Shows a list of strings: each row comes from the layout resId given by the caller, and convert
 * puts that row's string into its tv_content text view.
 */
package la.xinghui.hailuo.ui.discover;

import android.content.Context;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.base.SimpleHelperAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;

public class StringListAdapter extends SimpleHelperAdapter<String> {

    public StringListAdapter(Context context, int resId, List<String> data) {
        super(context, resId, data);
    }

    @Override
    protected void convert(ViewHolder holder, String string) {
        holder.setText(R.id.tv_content, string);
    }
}
