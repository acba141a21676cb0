/*
 * Binds further-reading entries into a recycler list. Each row shows a type label, title, brief
 * and poster image, and a tap opens the entry's url through SysUtils. The base quick adapter
 * inflates extensive_reading_item for each row and hands convert the row's data item.
 */
package la.xinghui.hailuo.ui.lecture.replay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class ExtensiveReadingItemAdapter extends BaseRecvQuickAdapter<FurtherReadingView> {

  public ExtensiveReadingItemAdapter(Context context, List<FurtherReadingView> datas) {
    super(context, datas, R.layout.extensive_reading_item);
  }

  @Override
  public void convert(BaseViewHolder holder, FurtherReadingView item, int position) {
    // Both branches set the poster height, so a reused row never keeps the previous item's height:
    // Album entries get 101dp, any other type gets 72dp, and the type label changes with it.
    SimpleDraweeView poster = holder.getView(R.id.poster);
    ViewGroup.LayoutParams layoutParams = poster.getLayoutParams();
    if (item.type == FurtherReadingView.Type.Album) {
      layoutParams.height = PixelUtils.dp2px(101);
      holder.setTextValue(R.id.tv_reading_type, "专栏");
    } else {
      layoutParams.height = PixelUtils.dp2px(72);
      holder.setTextValue(R.id.tv_reading_type, "云课堂");
    }
    holder.setTextValue(R.id.tv_reading_title, item.title);
    holder.setTextValue(R.id.tv_reading_brief, item.brief);
    poster.setImageURI(item.poster);
    // The lambda captures this row's item, so each rebind replaces the listener with one for the
    // new item.
    holder.getItemView().setOnClickListener(v -> openUrl(item, v));
  }

  private void openUrl(FurtherReadingView item, View anchor) {
    SysUtils.sendUrlIntent(context, item.url);
  }
}
