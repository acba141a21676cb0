/*
 * A multi-type list item holder for activity entries. It inflates item_activities_list, and on
 * each bind it passes the holder and the ActivityView to a new ActivityCardBinder, which fills the
 * card.
 */
package la.xinghui.hailuo.ui.discover.activities;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;

import la.xinghui.hailuo.entity.ui.home.ActivityView;

public class ActivityItemHolder extends BaseItemHolder<ActivityView> {

  public ActivityItemHolder(Context context) {
    super(context, R.layout.item_activities_list);
  }

  @Override protected void onBindViewHolder(BaseHolder holder, @NonNull ActivityView itemView) {
    new ActivityCardBinder(holder, itemView).bind();
  }
}
