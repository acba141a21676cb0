/*
 * Feeds message-board entries, each an avatar and a text, to a VMarqueeView flipper and picks a
 * compact or fuller item layout.
 */
package la.xinghui.hailuo.ui.college;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.college.msg.MsgBoardItemView;
import la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView;
import la.xinghui.hailuo.ui.view.viewflipper.ViewFlipperAdapter;

public class MsgBoardAdapter extends ViewFlipperAdapter<MsgBoardItemView> {
    /**
     * Set only by the constructor and read by createView, so every view this adapter inflates uses
     * the same layout.
     */
    private boolean compact = false;
    public MsgBoardAdapter(Context context, List<MsgBoardItemView> items, boolean compact) {
        super(context, items);
        this.compact = compact;
    }

    @Override
    public void bindView(View parent, View convertView, int position) {
        // Both layouts must contain the message_avatar and message ids, because the same lookups
        // run whichever layout was inflated.
        SimpleDraweeView avatarImg = (SimpleDraweeView) convertView.findViewById(R.id.message_avatar);
        TextView msgTextView = (TextView) convertView.findViewById(R.id.message);
        avatarImg.setImageURI(YJFile.getUrl(items.get(position).avatar));
        msgTextView.setText(items.get(position).msg);
    }


    @Override
    public View createView(VMarqueeView parent) {
        int layoutId = R.layout.college_item_msgboard_item_new;
        if (compact) {
            layoutId = R.layout.college_item_msgboard_item;
        }
        // Inflated with attachToRoot false, so the flipper adds the returned view itself while the
        // parent still supplies layout params.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
