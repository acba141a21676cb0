/*
 * Binds further-reading items into list rows. Albums get a 101 dp poster and one tag; every other
 * type gets a 72 dp poster and a different tag. Title, brief and poster are then filled in, and a
 * tap on the row opens the item's URL.
 */
package la.xinghui.hailuo.ui.live.replay;

import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class ExtensiveReadingItemAdapter extends BaseRecvQuickAdapter<FurtherReadingView> {
    protected ExtensiveReadingItemAdapter() {
        super(null, null, 0);
    }

    private void openUrl(FurtherReadingView item, View view) {
        SysUtils.sendUrlIntent(context, item.url);
    }

    @Override
    public void convert(BaseViewHolder helper, FurtherReadingView item, int position) {
        SimpleDraweeView img = helper.getView(R.id.photoIv);
        // The height is written onto the row's existing params on every bind, so a reused row
        // takes the height of its new item; both branches must set it.
        ViewGroup.LayoutParams params = img.getLayoutParams();
        if (item.type == FurtherReadingView.Type.Album) {
            params.height = PixelUtils.dp2px(101);
            helper.setTextValue(R.id.narrowTagTv, "专栏");
        } else {
            params.height = PixelUtils.dp2px(72);
            helper.setTextValue(R.id.narrowTagTv, "云课堂");
        }
        helper.setTextValue(R.id.titleTv, item.title);
        helper.setTextValue(R.id.briefTv, item.brief);
        img.setImageURI(item.poster);
        helper.getItemView().setOnClickListener(v -> openUrl(item, v));
    }
}
