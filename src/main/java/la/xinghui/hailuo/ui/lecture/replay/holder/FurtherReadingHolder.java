/*
 * Binds a further-reading card with a poster, type label, title and brief. The poster height and
 * label depend on whether the item is an album, and a tap on the card opens the item's URL through
 * SysUtils.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;

public class FurtherReadingHolder extends BaseItemHolder<FurtherReadingView> {
    public FurtherReadingHolder(Context context) {
        super(context, R.layout.item_lecture_further_reading);
    }
    private void openLink(@NonNull FurtherReadingView data, View view){
        SysUtils.sendUrlIntent(context, data.url);
    }
    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull FurtherReadingView data) {
        SimpleDraweeView img = (SimpleDraweeView)holder.retrieveView(R.id.poster);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // Albums get a 101dp poster and one fixed label text. Every other type gets a 72dp poster
        // and a different label text.
        if(data.type == FurtherReadingView.Type.Album){
            params.height = PixelUtils.dp2px(101);
            holder.setText(R.id.type, "专栏");
        }else {
            params.height = PixelUtils.dp2px(72);
            holder.setText(R.id.type, "云课堂");
        }
        holder.setText(R.id.title, data.title);
        holder.setText(R.id.brief, data.brief);
        img.setImageURI(data.poster);
        // The click lambda captures the item bound here, so a reused card opens the URL of its
        // latest data.
        holder.getItemView().setOnClickListener((v)->this.openLink(data, v));
    }
}
