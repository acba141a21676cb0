/*
 * Displays a live-room image message with a sender label above it, sizes the image to fit the chat
 * bubble, and opens a full-screen browser on tap. bindData reads width and height from the file
 * metadata. It scales them so the longer side equals the chat_ImageSize dimension, with the
 * shorter side raised to at least 60dp. It then hands loadImage a local file, a sized thumbnail
 * URL or the full URL. When the metadata gives no size, loadImage's listener resizes the view once
 * the decoded image arrives. A tap collects the adapter's image messages through getAllPhotos and
 * getCurIndexInImages, so the browser can page through them starting at this one.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.ui.PictureBrowseActivity;
import com.obleto.imageselector.ui.PictureBrowseLauncher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.service.SpannableTextBuilder;

public class ChatLiveImageHolder extends BaseLiveRoomHolder {
    protected SimpleDraweeView imageView;
    protected TextView senderView;

    public ChatLiveImageHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    /**
     * Converts a numeric metadata entry to int, whether it is stored as Integer, Long, Double or
     * BigDecimal. Fractions are truncated, so 120.9 becomes 120. A null map, a missing key or any
     * other value type gives 0, which callers treat as an unknown size.
     */
    private int getIntValByKey(AVIMImageMessage msg, String key) {
        Map<String, Object> metaData = msg.getFileMetaData();
        if (null != metaData && metaData.containsKey(key)) {
            Object objValue = metaData.get(key);
            if (objValue instanceof Integer || objValue instanceof Long) {
                return ((Number) objValue).intValue();
            } else if (objValue instanceof Double) {
                Double val = (Double) objValue;
                return val.intValue();
            } else if (objValue instanceof BigDecimal) {
                BigDecimal val = (BigDecimal) objValue;
                return val.intValue();
            }
        }
        return 0;
    }

    /**
     * Builds a Fresco controller for the URL, reuses the view's previous controller and plays
     * animated images automatically. A null URL returns before anything touches the view. Resize
     * options are set only when both dimensions are positive, so an unknown size decodes at full
     * resolution.
     */
    private void loadImage(String url, final int imageWidth, final int imageHeight) {
        if (url == null) {
            return;
        }
        FrescoImageLoader.displayImage(imageView, url, imageWidth, imageHeight);

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Progressive rendering lets a partially downloaded progressive JPEG draw in stages. Local
        // thumbnail previews are turned off.
        imageRequestBuilder.setLocalThumbnailPreviewsEnabled(false);
        imageRequestBuilder.setProgressiveRenderingEnabled(true);
        if (imageWidth > 0 && imageHeight > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(imageWidth, imageHeight));
        }
        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequestBuilder.build())
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true);

        draweeControllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                // Returns when both sizes were already known, because bindData has then sized the
                // view from metadata. Only a call with a zero width or height goes on to fit the
                // view to the real image.
                if (imageWidth != 0 && imageHeight != 0) {
                    return;
                }

                if (imageInfo == null) {
                    return;
                }

                //需要重新调整宽高
                int max = (int) getContext().getResources().getDimension(R.dimen.chat_ImageSize);
                // Neither side of the fitted image drops below 60dp, so very thin images still get
                // a tappable area.
                int defaultMax = PixelUtils.dp2px(60);
                int w = imageInfo.getWidth();
                int h = imageInfo.getHeight();

                double ratio;
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // A landscape image pins the width to chat_ImageSize, and the height follows the
                // aspect ratio. For example, if max is 300px, a 1200x600 image gives ratio 0.5 and
                // height 150, raised to the 60dp minimum if that is larger. Square and portrait
                // images take the else branch, which pins the height and scales the width the same
                // way.
                if (imageInfo.getWidth() > imageInfo.getHeight()) {
                    ratio = h * 1.0 / w;
                    layoutParams.width = max;
                    h = (int) (max * ratio);

                    if (h < defaultMax) {
                        layoutParams.height = defaultMax;
                    } else {
                        layoutParams.height = h;
                    }

                } else {
                    ratio = w * 1.0 / h;
                    w = (int) (max * ratio);
                    if (w < defaultMax) {
                        layoutParams.width = defaultMax;
                    } else {
                        layoutParams.width = w;
                    }
                    layoutParams.height = max;
                }
                imageView.setLayoutParams(layoutParams);
            }
        });

        AbstractDraweeController dc = draweeControllerBuilder.build();
        imageView.setController(dc);
    }

    /**
     * 打开查看图片
     */
    private void openImageBrowser(View view) {
        // Gives the browser the adapter's layout manager and this image view's id, the list of
        // photos, and this message's position within that list.
        PictureBrowseLauncher.Builder builder = PictureBrowseLauncher.with(getContext(), PictureBrowseActivity.class);
        builder.setLayoutManager(messageItemAdapter.getLayoutManager());
        builder.setPhotos(getAllPhotos());
        builder.setCurrentIndex(getCurIndexInImages(extraAVIMMessage));
        builder.setViewId(imageView.getId());
        builder.setOnlyOne(true);
        builder.start();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showSender(String sender) {
        SimpleUserView simpleUserView = getSpeaker(sender);
        String name;
        if (simpleUserView == null) {
            name = getSenderName();
        } else {
            name = simpleUserView.name;
        }
        SpannableTextBuilder builder = new SpannableTextBuilder(name);
        if (!TextUtils.isEmpty(name)) {
            builder.setText(name + "：");
        }

        if (isHost(sender)) {
            builder.prependImage(1, getHostBadge());
        } else if (simpleUserView != null) {
            builder.prependImage(1, getGuestBadge());
        }
        senderView.setText(builder.getText());
    }

    @Override
    public void bindData(List list, int position) {
        super.bindData(list, position);
        // Messages that are not image messages skip all image work; only the long-click handler is
        // attached.
        if (message instanceof AVIMImageMessage) {
            showSender(message.getFrom());
            AVIMImageMessage imageMsg = (AVIMImageMessage) message;
            String localPath = imageMsg.getLocalFilePath();
            int imageWidth = getIntValByKey(imageMsg, "width");
            int imageHeight = getIntValByKey(imageMsg, "height");
            // A zero or missing height skips sizing, so both values stay as read. A remote file
            // then loads its full URL with 0, 0, and the controller listener sizes the view after
            // decoding.
            if (imageHeight > 0) {
                int min = PixelUtils.dp2px(60);
                float ratio = (float) imageWidth / (float) imageHeight;
                // For example, metadata of 800x400 with chat_ImageSize at 300px gives ratio 2,
                // width 300 and height 150. Height 150 is then raised to the 60dp minimum if it
                // falls below it.
                if (imageWidth > imageHeight) {
                    imageWidth = (int) getContext().getResources().getDimension(R.dimen.chat_ImageSize);
                    imageHeight = (int) (imageWidth / ratio);
                    if (imageHeight < min) {
                        imageHeight = min;
                    }
                } else {
                    imageHeight = (int) getContext().getResources().getDimension(R.dimen.chat_ImageSize);
                    imageWidth = (int) (imageHeight * ratio);
                    if (imageWidth < min) {
                        imageWidth = min;
                    }
                }
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = imageWidth;
                layoutParams.height = imageHeight;
                imageView.setLayoutParams(layoutParams);
            }
            // A local path wins over the remote file, so a message that still holds its local file
            // loads from disk. A message with no file clears the image. A remote file with both
            // sizes known requests a thumbnail URL at the computed size instead of the original.
            if (!TextUtils.isEmpty(localPath)) {
                loadImage("file:///" + localPath, imageWidth, imageHeight);
            } else if (imageMsg.getAVFile() == null) {
                imageView.setImageURI((Uri) null);
            } else if (imageWidth != 0 && imageHeight != 0) {
                String thumbnailUrl = (imageMsg.getAVFile().getThumbnailUrl(true, imageWidth, imageHeight));
                LogUtils.i("thumbnail_img_url =" + thumbnailUrl);
                loadImage(thumbnailUrl, imageWidth, imageHeight);
            } else {
                loadImage(imageMsg.getAVFile().getUrl(), 0, 0);
            }
        }
        // Attached on every bind, whatever the message type.
        initViewLongClick(imageView);
    }

    /**
     * Walks the adapter items in order. It skips items with a questionName and keeps only
     * image-type messages, so list indices match the count from getCurIndexInImages. Each photo
     * records the message id and adapter position. Its thumbnail size uses the same longer-side
     * fit as bindData, but without the 60dp floor. A null adapter or null item list gives an empty
     * list.
     */
    public ArrayList<PhotoInfo> getAllPhotos() {
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        if (messageItemAdapter != null && messageItemAdapter.getItems() != null) {
            for (int i = 0; i < messageItemAdapter.getItems().size(); i++) {
                ExtraAVIMMessage msg = messageItemAdapter.getItems().get(i);
                if (msg.questionName != null) {
                    continue;
                }

                // -2: 图片消息
                if (msg.message.getMessageType() == AVIMReservedMessageType.ImageMessageType.getType()) {
                    AVIMImageMessage message = (AVIMImageMessage) msg.message;
                    PhotoInfo photo = new PhotoInfo();
                    photo.messageId = message.getMessageId();
                    photo.position = i;
                    String localPath = message.getLocalFilePath();
                    int imageWidth = getIntValByKey(message, "width");
                    int imageHeight = getIntValByKey(message, "height");
                    if (imageHeight > 0) {
                        float ratio = (float) imageWidth / (float) imageHeight;

                        if (imageWidth > imageHeight) {
                            imageWidth = (int) getContext().getResources().getDimension(R.dimen.chat_ImageSize);
                            imageHeight = (int) (imageWidth / ratio);
                        } else {
                            imageHeight = (int) getContext().getResources().getDimension(R.dimen.chat_ImageSize);
                            imageWidth = (int) (imageHeight * ratio);
                        }
                    }

                    if (!TextUtils.isEmpty(localPath)) {
                        photo.url = "file:///" + localPath;
                        photo.thumbnailUrl = "file:///" + localPath;
                    } else if (message.getAVFile() != null) {
                        photo.url = (message.getAVFile().getUrl());
                        photo.thumbnailUrl = (message.getAVFile().getThumbnailUrl(true, imageWidth, imageHeight));
                    } else {
                        // An image message with no file still gets an entry, with empty URLs, so
                        // later indices stay aligned with getCurIndexInImages.
                        photo.url = "";
                        photo.thumbnailUrl = "";
                    }
                    photos.add(photo);
                }
            }
        }

        return photos;
    }

    /**
     * Counts the image-type messages before imMessage, skipping questionName items as getAllPhotos
     * does, which gives imMessage's index in that photo list. For example, items [text, image,
     * question, image(imMessage)] give 1. If imMessage is absent, the total image count is
     * returned. Unlike getAllPhotos, it requires a non-null adapter and item list.
     */
    public int getCurIndexInImages(ExtraAVIMMessage imMessage) {
        int index = 0;
        for (int i = 0; i < messageItemAdapter.getItems().size(); i++) {
            ExtraAVIMMessage msg = messageItemAdapter.getItems().get(i);
            if (imMessage.equals(msg)) {
                break;
            }

            if (msg.questionName != null) {
                continue;
            }

            if (msg.message.getMessageType() == AVIMReservedMessageType.ImageMessageType.getType()) {
                index++;
            }
        }
        return index;
    }

    @Override
    public void initView() {
        super.initView();
        View view = View.inflate(getContext(), R.layout.chat_live_room_message_image, null);
        conventLayout.addView(view);
        senderView = itemView.findViewById(R.id.text_content_tv);
        imageView = itemView.findViewById(R.id.iv_picture);
        imageView.setOnClickListener(v -> openImageBrowser(v));
        // The background goes on the inflated wrapper rather than on the image, so the sender
        // label and the image share one bubble.
        view.setBackground(getBubbleBackground());
    }
}
