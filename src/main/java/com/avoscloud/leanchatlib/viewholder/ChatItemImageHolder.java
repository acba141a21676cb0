/*
 * Shows an image chat message at a size scaled from the width and height stored in its file
 * metadata. Clicking it opens a full-screen browser over every image in the adapter. bindData
 * sizes the view and loads either the local file or a server thumbnail. getAllPhotos and
 * getCurIndexInImages walk the same adapter list with the same filter, so the index one returns
 * points into the list the other builds.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.LeancloudMsgType;
import com.avoscloud.leanchatlib.model.ExtraAVIMMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.widget.ChatImageDraweeView;
import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.ui.PictureBrowseActivity;
import com.obleto.imageselector.ui.PictureBrowseLauncher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatItemImageHolder extends ChatItemHolder {
  protected ChatImageDraweeView contentView;

  public ChatItemImageHolder(Context context, ViewGroup root, boolean isLeft,
      boolean isShowAvatar) {
    super(context, root, isLeft, isShowAvatar);
  }


  /**
   * Reads a numeric metadata entry as an int. Integer and Long are narrowed with intValue, and
   * Double and BigDecimal are truncated. A missing map, a missing key or any other value type
   * gives 0, which callers treat as "size unknown".
   */
  private int getIntValByKey(AVIMImageMessage message, String key) {
    Map<String, Object> fileMetaData = message.getFileMetaData();
    if (null != fileMetaData && fileMetaData.containsKey(key)) {
      Object val = fileMetaData.get(key);
      if (val instanceof Integer || val instanceof Long) {
        return ((Number) val).intValue();
      } else if (val instanceof Double) {
        double value = (double) val;
        return (int) value;
      } else if (val instanceof BigDecimal) {
        BigDecimal bigDecimal = (BigDecimal) val;
        return bigDecimal.intValue();
      } else {
        return 0;
      }
    }
    return 0;
  }

  private void showImageBrowser(View view) {
    PictureBrowseLauncher.Builder builder = PictureBrowseLauncher.with(getContext(),
        PictureBrowseActivity.class);
    // The layout manager, the photo list and the start index all come from the same adapter, so
    // the browser opens on this message's image.
    builder.setLayoutManager(messageItemAdapter.getLayoutManager());
    builder.setPhotos(getAllPhotos());
    // The index counts only image messages, matching the filter in getAllPhotos.
    builder.setCurrentIndex(getCurIndexInImages(extraAVIMMessage));
    builder.setViewId(contentView.getId());
    builder.setOnlyOne(true);
    builder.start();
  }

  private void loadImage(String url, int width, int height) {
    contentView.setImageUrl(url, width, height);
  }

  @Override
  public void bindData(List items, int i) {
    super.bindData(items, i);
    if (message instanceof AVIMImageMessage) {
      AVIMImageMessage imageMessage = (AVIMImageMessage) message;
      String localPath = imageMessage.getLocalFilePath();
      int width = getIntValByKey(imageMessage, "width");
      int height = getIntValByKey(imageMessage, "height");
      // Needs only a positive height because the ratio divides by it. A zero width gives ratio 0,
      // so the image falls into the portrait branch and its width is raised to the 45dp floor.
      if (height > 0) {
        //等比计算宽高
        int min_H = PixelUtils.dp2px(45);
        float ratio = (width * 1.0f) / height;
        int imageRealWidth = 0;
        int imageRealHeight = 0;
        // A landscape image is pinned to the chat_ImageWidth dimension, and a portrait or square
        // one to chat_ImageHeight. For example, 800x400 gives ratio 2, so its height is
        // chat_ImageWidth / 2, raised to 45dp if smaller.
        if (width > height) {
          imageRealWidth = (int) getContext().getResources().getDimension(R.dimen.chat_ImageWidth);
          imageRealHeight = (int) (imageRealWidth / ratio);
          if (imageRealHeight < min_H) {
            imageRealHeight = min_H;
          }
        } else {
          imageRealHeight = (int) getContext().getResources().getDimension(R.dimen.chat_ImageHeight);
          imageRealWidth = (int) (imageRealHeight * ratio);
          if (imageRealWidth < min_H) {
            imageRealWidth = min_H;
          }
        }
        ViewGroup.LayoutParams layoutParamsimg = contentView.getLayoutParams();
        layoutParamsimg.width = imageRealWidth;
        layoutParamsimg.height = imageRealHeight;
        contentView.setLayoutParams(layoutParamsimg);
        // The computed display size replaces the raw metadata size, so the thumbnail is requested
        // at the size it is shown.
        width = imageRealWidth;
        height = imageRealHeight;
      }
      // A local file, typically one just sent from this device, takes priority over the server
      // file.
      if (!TextUtils.isEmpty(localPath)) {
        loadImage("file:///" + localPath, width, height);
      } else if (null != imageMessage.getAVFile()) {
        // Both sizes are nonzero whenever height was positive, because the sizing above floors
        // them. Otherwise the full original URL is loaded with 0x0.
        if (width != 0 && height != 0) {//旧数据无width，height 使用原图
          String thumbnail_img_url = imageMessage.getAVFile().getThumbnailUrl(true, width, height);
          LogUtils.i("thumbnail_img_url =" + thumbnail_img_url);
          loadImage(thumbnail_img_url, width, height);
        } else {
          loadImage(imageMessage.getAVFile().getUrl(), 0, 0);
        }
      }
    }
    // Registered on every bind because the holder is recycled for other messages.
    initViewLongClick(contentView);
  }

  /**
   * Builds one PhotoInfo per image message in the adapter, skipping items with a questionName.
   * Position holds the adapter index. An adapter or item list that is null gives an empty list.
   */
  public ArrayList<PhotoInfo> getAllPhotos() {
    ArrayList<PhotoInfo> imageInfos = new ArrayList<>();
    if (null == messageItemAdapter || messageItemAdapter.getItems() == null) {
      return imageInfos;
    }
    for (int i = 0; i < messageItemAdapter.getItems().size(); i++) {
      ExtraAVIMMessage message = messageItemAdapter.getItems().get(i);
      // -2: image message type
      if (null == message.questionName && message.message.getMessageType() == LeancloudMsgType.IMAGE_MESSAGE_TYPE) {
        AVIMImageMessage imageMessage = (AVIMImageMessage) message.message;
        PhotoInfo info = new PhotoInfo();
        info.messageId = imageMessage.getMessageId();
        info.position = i;
        String localPath = imageMessage.getLocalFilePath();
        int width = getIntValByKey(imageMessage, "width");
        int height = getIntValByKey(imageMessage, "height");
        // Repeats the sizing from bindData but without the 45dp floor, so the thumbnail size here
        // can differ for very wide or very tall images.
        if (height > 0) {
          float ratio = (width * 1.0f) / height;
          int imageRealWidth = 0;
          int imageRealHeight = 0;
          if (width > height) {
            imageRealWidth = (int) getContext().getResources().getDimension(R.dimen.chat_ImageWidth);
            imageRealHeight = (int) (imageRealWidth / ratio);
          } else {
            imageRealHeight = (int) getContext().getResources().getDimension(R.dimen.chat_ImageHeight);
            imageRealWidth = (int) (imageRealHeight * ratio);
          }
          width = imageRealWidth;
          height = imageRealHeight;
        }
        if (!TextUtils.isEmpty(localPath)) {
          info.url = "file:///" + localPath;
          info.thumbnailUrl = "file:///" + localPath;
        } else {
          if (null != imageMessage.getAVFile()) {
            info.url = imageMessage.getAVFile().getUrl();
            info.thumbnailUrl = imageMessage.getAVFile().getThumbnailUrl(true, width, height);
          } else {
            info.url = "";
            info.thumbnailUrl = "";
          }
        }
        imageInfos.add(info);
      }
    }
    return imageInfos;
  }

  /**
   * Counts image messages, skipping question items, that come before the given message, compared
   * with equals. For example, [text, image A, this image] gives 1. If the message is not found,
   * the result is the total number of images.
   */
  public int getCurIndexInImages(ExtraAVIMMessage extraAVIMMessage) {
    int i = 0;
    int count = 0;
    for (i = 0; i < messageItemAdapter.getItems().size(); i++) {
      ExtraAVIMMessage message = messageItemAdapter.getItems().get(i);
      if (extraAVIMMessage.equals(message)) {
        break;
      }
      if (null == message.questionName && message.message.getMessageType() == LeancloudMsgType.IMAGE_MESSAGE_TYPE) {
        count++;
      }
    }
    return count;
  }

  @Override
  public void initView() {
    super.initView();
    // Incoming and outgoing messages inflate different layouts with different image view ids, and
    // contentView must be looked up under the matching id.
    if (isLeft) {
      conventLayout.addView(View.inflate(getContext(),
          R.layout.chat_item_left_image_layout, null));
      contentView = (ChatImageDraweeView) itemView.findViewById(R.id.chat_left_item_image_view);
    } else {
      conventLayout.addView(View.inflate(getContext(), R.layout.chat_item_right_image_layout, null));
      contentView = (ChatImageDraweeView) itemView.findViewById(R.id.chat_right_item_image_view);
    }
    contentView.setOnClickListener(view -> showImageBrowser(view));
  }

}
