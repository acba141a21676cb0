/*
 * Displays an image message in the comment answer list and opens a full-screen picture browser
 * over every image message in the adapter when tapped. bindData prefers the local file over the
 * remote URL and sizes the view from the message's stored width and height. getAllPhotos and
 * getImagePosition walk the adapter's items in the same order and count only image messages. That
 * keeps the index from getImagePosition in line with the photo list handed to the browser. The
 * click handler is attached once in initView and reads the holder's current item when it fires.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.ui.PictureBrowseActivity;
import com.obleto.imageselector.ui.PictureBrowseLauncher;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.model.MsgRecordView;
import la.xinghui.hailuo.ui.lecture.comment_room.model.MessageItem;

public class CommentImageHolder extends BaseAnswerItemHolder {
    @BindView(R.id.comment_answers_item_img)
    SimpleDraweeView commentAnswersItemImg;

    public CommentImageHolder(Context context, ViewGroup root) {
        super(context, root);

    }

    private ArrayList<PhotoInfo> getAllPhotos() {
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
        if (answerAdapter == null || answerAdapter.getItems() == null) {
            return photoInfos;
        }

        for (int i = 0; i < answerAdapter.getItems().size(); i++) {
            MessageItem item = answerAdapter.getItems().get(i);
            MsgRecordView recordView = item.message;
            // message type -2 is an image message
            if (recordView.getMsgType() == -2) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.messageId = recordView.msgId;
                photoInfo.position = i;
                String local = recordView.getLocalPath();
                if (!TextUtils.isEmpty(local)) {
                    photoInfo.url = "file:///" + local;
                    photoInfo.url = "file:///" + local;
                } else {
                    if (item.message.getUrl() != null) {
                        photoInfo.url = recordView.getUrl();
                        photoInfo.url = recordView.getUrl();
                    } else {
                        photoInfo.url = "";
                        photoInfo.url = "";
                    }
                }
                photoInfos.add(photoInfo);
            }
        }
        return photoInfos;
    }

    private void onImageClick(View v) {
        PictureBrowseLauncher.Builder builder = PictureBrowseLauncher.with(getContext(), PictureBrowseActivity.class);
        builder.setLayoutManager(answerAdapter.getLayoutManager());
        builder.setPhotos(getAllPhotos());
        // The index is the number of image messages before the current one, which is this photo's
        // slot in the list built by getAllPhotos.
        builder.setCurrentIndex(getImagePosition(item.message));
        builder.setViewId(commentAnswersItemImg.getId());
        builder.setAnimEnabled(true);
        builder.start();
    }

    @Override
    public void bindData(List<MessageItem> items, int position) {
        super.bindData(items, position);
        int width = item.message.getImageWidth();
        int height = item.message.getImageHeight();
        String url;
        // A non-empty local path wins over the remote URL and is converted into a Fresco local
        // URL.
        String local = item.message.getLocalPath();
        if (TextUtils.isEmpty(local)) {
            url = item.message.getUrl();
        } else {
            url = FrescoImageLoader.getFrescoLocalUrl(local);
        }
        // Only a positive height allows the ratio to be computed; otherwise the image is shown at
        // its own ratio with a 120 dp size.
        if (height > 0) {
            float ratio = width / (height * 1.0f);
            int lw, lh;
            // Landscape images get the fixed width dimension and a derived height, all others the
            // fixed height dimension and a derived width. For example, 800x400 gives ratio 2, so
            // the height is half the width dimension; 300x600 gives ratio 0.5, so the width is
            // half the height dimension.
            if (width > height) {
                lw = (int) getContext().getResources().getDimension(R.dimen.comment_answers_image_width);
                lh = (int) (lw / ratio);
            } else {
                lh = (int) getContext().getResources().getDimension(R.dimen.comment_answers_image_height);
                lw = (int) (lh * ratio);
            }
            commentAnswersItemImg.setLayoutParams(new LinearLayout.LayoutParams(lw, lh));
            FrescoImageLoader.displayImage(commentAnswersItemImg, url);
        } else {
            FrescoImageLoader.displayImageWithOriginRatio(commentAnswersItemImg, url, PixelUtils.dp2px(120));
        }
    }

    /**
     * Counts the image messages that come before the given message, matched with equals. For items
     * [text, image, image(target)] it returns 1. If the message is not in the list, it returns the
     * count of all image messages.
     */
    public int getImagePosition(MsgRecordView mMsgRecordView) {
        int position = 0;
        for (int i = 0; i < answerAdapter.getItems().size(); i++) {
            MsgRecordView item = answerAdapter.getItems().get(i).message;
            if (mMsgRecordView.equals(item)) {
                break;
            }
            if (item.getMsgType() == -2) {
                position = position + 1;
            }
        }
        return position;
    }

    @Override
    public void initView() {
        super.initView();
        // The image layout is inflated into the sender area from the base holder, and the image
        // view is then looked up in itemView.
        View.inflate(getContext(), R.layout.view_avoscloud_comment_answers_img, senderLayout);
        commentAnswersItemImg = (SimpleDraweeView) itemView.findViewById(R.id.comment_answers_item_img);
        commentAnswersItemImg.setOnClickListener(this::onImageClick);
    }
}
