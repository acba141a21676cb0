/*
 * Shows a confirmation card for sharing content with one chat user: the recipient's avatar and
 * name, a link title or an image preview, and an optional message box. Tapping send closes the
 * dialog, turns the share config and the typed text into a list of chat messages, and hands them,
 * with the recipient's user id, to the MessageSender given to setMessageListener. Views are looked
 * up in onCreateView and filled in setUiBeforShow, and buildMessages reads messageEt, so sending
 * depends on onCreateView having run.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.AVIMSimpleRichTextMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.repository.repo.UserInfoRepository;

public class ShareToFriendDialog extends BaseDialog<ShareToFriendDialog> {
  /**
   * Kept for the LimitCountTextWatcher set up in setUiBeforShow.
   */
  private Context context;
  SimpleDraweeView avatarIv;
  TextView nameTv;
  TextView linkTv;
  SimpleDraweeView imageIv;
  EditText messageEt;
  TextView cancelTv;
  TextView sendTv;
  // 0: 文章 1: 图片 2: 链接
  private int shareType = 0;
  /**
   * Supplies the title, text, image and target URLs used both for the preview and for the outgoing
   * messages.
   */
  private ShareConfigView.ShareConfigItem shareConfig;
  private UserSummary user;
  /**
   * Null until setMessageListener is called; in that case tapping send only closes the dialog.
   */
  private MessageSender messageListener;

  public ShareToFriendDialog(Context context, UserSummary user, int shareType, ShareConfigView.ShareConfigItem shareConfig) {
    super(context);
    this.context = context;
    this.shareType = shareType;
    this.shareConfig = shareConfig;
    this.user = user;
  }

  /**
   * Attributes attached to every outgoing message. It looks up the current chat user's own record
   * by the id from ChatManager and stores that record's site URL under the "username" key. A new
   * map is built on each call, so each message gets its own copy.
   */
  private Map<String, Object> buildAttrs() {
    Map<String, Object> attributes = new HashMap<>();
    String username = new UserInfoRepository().selectByPrimaryKey(ChatManager.getInstance().getSelfId()).getSiteUrl();
    attributes.put("username", username);
    return attributes;
  }

  private List<AVIMTypedMessage> buildMessages() {
    List<AVIMTypedMessage> messages = new ArrayList<>();
    // Type 0 becomes one rich-text message whose "article" attribute holds the title, description,
    // picture and target URL as JSON. Type 1 becomes one image message. Any other type, including
    // 2, adds no content message, so only the typed text is sent.
    if (shareType == 0) {
      AVIMTextMessage message = new AVIMSimpleRichTextMessage();
      Map<String, Object> attrs = new HashMap<>();
      JSONObject article = new JSONObject();
      article.put("title", shareConfig.title);
      article.put("desc", shareConfig.shareText);
      article.put("picUrl", shareConfig.imageURL);
      article.put("url", shareConfig.actionURL);
      attrs.put("article", article);
      attrs.putAll(buildAttrs());
      message.setAttrs(attrs);
      messages.add(message);
    } else if (shareType == 1){
      // The file is named after the current time in milliseconds, and its content comes from
      // shareConfig.imageDataUrl.
      AVFile file = new AVFile(String.valueOf(System.currentTimeMillis()), shareConfig.imageDataUrl, null);
      AVIMFileMessage message = new AVIMImageMessage(file);
      message.setAttrs(buildAttrs());
      messages.add(message);
    }
    // Typed text goes out as a separate plain text message after the content message. Blank input
    // adds nothing, so for type 2 with an empty box the listener receives an empty list.
    if (!TextUtils.isEmpty(messageEt.getText().toString())) {
      AVIMTextMessage message = new AVIMTextMessage();
      message.setText(messageEt.getText().toString());
      message.setAttrs(buildAttrs());
      messages.add(message);
    }
    return messages;
  }

  /**
   * Loads the preview and, once the final image is known, resizes the view to fit a 180x140 dp box
   * while keeping the image's aspect ratio.
   */
  private void loadImage(String url) {
    final int width = PixelUtils.dp2px(180);
    final int height = PixelUtils.dp2px(140);

    ImageRequest request =
        ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(false).setLocalThumbnailPreviewsEnabled(false).setAutoRotateEnabled(
            true).build();
    AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(
        imageIv.getController());
    AbstractDraweeController controller = builder
        .setControllerListener(new BaseControllerListener<ImageInfo>() {
          @Override
          public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            // A zero height would make the ratio a division by zero, so in that case the view
            // keeps its layout size.
            if (imageInfo.getHeight() > 0) {
              float ratio = ((float) imageInfo.getWidth()) / (imageInfo.getHeight() * 1f);
              final ViewGroup.LayoutParams layoutParams = imageIv.getLayoutParams();
              // Wide images are pinned to 180 dp wide: a 1600x900 image has ratio 1.78, giving
              // about 101 dp of height. Tall or square images are pinned to 140 dp high: a 600x900
              // image has ratio 0.67, giving about 93 dp of width.
              if (ratio > 1) {
                layoutParams.width = width;
                layoutParams.height = (int) (layoutParams.width / ratio);
              } else {
                layoutParams.height = height;
                layoutParams.width = (int) (layoutParams.height * ratio);
              }
              imageIv.setAspectRatio(ratio);
            }
          }
        })
        .build();

    imageIv.setController(controller);
  }

  /**
   * The dialog closes before the messages are built; the EditText field still holds the typed text
   * at that point.
   */
  private void onSendClick(View view) {
    dismiss();
    if (messageListener != null) {
      messageListener.sendMessages(this.user.userId, buildMessages());
    }
  }

  private void onCancelClick(View view) {
    dismiss();
  }

  private void initViews(View view) {
    avatarIv = (SimpleDraweeView) UiUtils.findView(view, R.id.avatar_iv);
    nameTv = (TextView) UiUtils.findView(view, R.id.name_tv);
    linkTv = (TextView) UiUtils.findView(view, R.id.desc_tv);
    imageIv = (SimpleDraweeView) UiUtils.findView(view, R.id.image_iv);
    messageEt = (EditText) UiUtils.findView(view, R.id.input_et);
    cancelTv = (TextView) UiUtils.findView(view, R.id.cancel_tv);
    sendTv = (TextView) UiUtils.findView(view, R.id.send_tv);
  }

  public void setMessageListener(MessageSender l) {
    this.messageListener = l;
  }

  public void setUser(UserSummary user) {
    this.user = user;
  }

  /**
   * The card is 80% of the screen width with a white background and 5 dp rounded corners.
   */
  @Override
  public View onCreateView() {
    widthScale(0.8f);
    View inflate = View.inflate(mContext, R.layout.dialog_share_to_friend, null);
    initViews(inflate);
    inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
    return inflate;
  }

  @Override
  public void setUiBeforShow() {
    // Caps the message at 200 characters.
    messageEt.addTextChangedListener(new LimitCountTextWatcher(context, messageEt, 200));
    avatarIv.setImageURI(this.user.avatar.fileUrl);
    nameTv.setText(this.user.name);
    // Types 0 and 2 show the same "[链接]" line with the title, while type 1 hides it and shows the
    // image preview instead. Any other value leaves both views as the layout defines them.
    switch (shareType) {
      case 0: {
        imageIv.setVisibility(View.GONE);
        linkTv.setVisibility(View.VISIBLE);
        linkTv.setText("[链接]" + shareConfig.title);
        break;
      }
      case 1: {
        imageIv.setVisibility(View.VISIBLE);
        loadImage(shareConfig.imageDataUrl);
        linkTv.setVisibility(View.GONE);
        break;
      }
      case 2: {
        imageIv.setVisibility(View.GONE);
        linkTv.setVisibility(View.VISIBLE);
        linkTv.setText("[链接]" + shareConfig.title);
        break;
      }
    }
    sendTv.setOnClickListener(this::onSendClick);
    cancelTv.setOnClickListener(this::onCancelClick);
  }

  /**
   * Receives the recipient id and the built messages when send is tapped; it is responsible for
   * delivering them.
   */
  public interface MessageSender {
    void sendMessages(String userId, List<AVIMTypedMessage> messages);
  }
}
