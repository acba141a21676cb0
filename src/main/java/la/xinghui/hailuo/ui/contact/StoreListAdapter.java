/*
 * Binds each StoreView to one row layout: it shows the banner image, the name and a formatted
 * favourite count. Tapping anywhere on the row opens the item's action URL through
 * SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.user.StoreView;
import la.xinghui.hailuo.ui.view.viewgroup.inflate.SingleLayoutAdapter;
import la.xinghui.hailuo.ui.view.viewgroup.recycle.ViewHolder;

public class StoreListAdapter extends SingleLayoutAdapter<StoreView> {

    public StoreListAdapter(Context context, List<StoreView> items) {
        super(context, items, 2131559303);
    }

    @Override
    public void bindView(ViewGroup parent, ViewHolder holder, StoreView item, int position) {
        ((SimpleDraweeView) holder.findView(R.id.storeSimpleDraweeView)).setImageURI(item.banner);
        holder.setText(R.id.groupNameTextView, item.name);
        holder.setText(R.id.storeSumTextView, context.getResources().getString(2131820923, item.favCount));

        // The lambda captures this bind's item, so a recycled holder gets a new listener on each
        // bind and never opens the URL of an earlier row.
        holder.itemView.setOnClickListener(v -> openStoreUrl(item,v));
    }

    private void openStoreUrl(StoreView item, View v) {
        SysUtils.sendUrlIntent(context, item.action);
    }
}
