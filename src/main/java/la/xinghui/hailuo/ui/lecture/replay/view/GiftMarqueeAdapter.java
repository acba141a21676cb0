/*
 * Binds lecture gift messages into rows of a vertical marquee. Each row shows the sender's avatar
 * and a line of the form "<sender name>送出了<gift name>". The row layout is inflated in createView,
 * and bindView fills it from the message at the given position in the items list held by
 * ViewFlipperAdapter.
 */
package la.xinghui.hailuo.ui.lecture.replay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureGiftMessage;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.ui.view.viewflipper.VMarqueeView;
import la.xinghui.hailuo.ui.view.viewflipper.ViewFlipperAdapter;

public class GiftMarqueeAdapter extends ViewFlipperAdapter<AVIMLectureGiftMessage> {


    public GiftMarqueeAdapter(Context context, List<AVIMLectureGiftMessage> infos) {
        super(context, infos);
    }

    @Override
    public void bindView(View view, View convertView, int position) {
        final TextView giftMessageText = (EmojiconTextView) convertView.findViewById(R.id.content);
        final SimpleDraweeView headerImage = (SimpleDraweeView) convertView.findViewById(R.id.is_show);
        // The list and context are fields of ViewFlipperAdapter, filled from the constructor
        // arguments.
        AVIMLectureGiftMessage giftMessage = items.get(position);
        // The avatar is loaded only when the message has a sender. The sender value is formatted
        // into the app's avatar URL template.
        if(giftMessage.getFrom()!=null) {
            String avartarUrl = String.format(AppConstants.WebUrls.avatarUrl, giftMessage.getFrom());
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, headerImage).addUserAvatarUrl(avartarUrl).display();
        }
        // The name comes from getFromUserName and the gift from the message's gift entity, so a
        // message must carry a gift entity.
        giftMessageText.setText(String.format("%s送出了%s", giftMessage.getFromUserName(),giftMessage.getGiftEntity().name));
    }

    @Override
    public View createView(VMarqueeView parent) {
        // The layout is inflated with the parent for its layout params but not attached, leaving
        // the marquee view to add it itself.
        return LayoutInflater.from(context).inflate(R.layout.item_gift_marquee,parent,false);
    }
}
