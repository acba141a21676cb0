/*
 * Describes a share action: snsType is a bit mask of ShareType flags naming the target platforms,
 * type is a ShareMediaType value, and each ShareConfigItem slot holds the title, text, links and
 * media to send. The static factories set the mask, the media type and the common item.
 * createShareConfigView copies a ShareEntity together with its two WeChat entries.
 * isShowPlatformByType then tests the mask.
 */
package la.xinghui.hailuo.entity.share;

import java.io.Serializable;

import la.xinghui.hailuo.service.jshandler.model.ShareEntity;

public class ShareConfigView implements Serializable {

  /**
   * Values for the type field; the factories here use only NORAML for link shares and IMAGE for
   * image shares.
   */
  public class ShareMediaType {
    public static final int SNS_MEDIA_TYPE_NORAML = 0;
    public static final int SNS_MEDIA_TYPE_IMAGE = 1;
    public static final int SNS_MEDIA_TYPE_MUSIC = 2;
    public static final int SNS_MEDIA_TYPE_MIN = 3;
  }

  /**
   * Each flag is a distinct power of two so flags can be OR-ed together: WECHAT_ALL is 1|2 = 3 and
   * ALL is 1|2|4 = 7.
   */
  public class ShareType {
    public static final int SNS_TYPE_WECHAT_SESSION = 1;
    public static final int SNS_TYPE_WECHAT_TIMELINE = 2;
    public static final int SNS_TYPE_WECHAT_OBLETO = 4;
    public static final int SNS_TYPE_WECHAT_ALL = SNS_TYPE_WECHAT_SESSION | SNS_TYPE_WECHAT_TIMELINE;
    public static final int SNS_TYPE_ALL = SNS_TYPE_WECHAT_SESSION | SNS_TYPE_WECHAT_TIMELINE | SNS_TYPE_WECHAT_OBLETO;
  }

  /**
   * 指定显示在哪个平台
   * 此参考见ShareType
   */
  public int snsType;

  /**
   * 分享消息类型
   * 此参考见ShareMediaType
   */
  public int type;

  /**
   * 通用分享参数
   */
  public ShareConfigItem common;

  /**
   * 微信会话的分享参数
   */
  public ShareConfigItem wechatSession;

  /**
   * 微信朋友圈的分享参数
   */
  public ShareConfigItem wechatTimeline;

  /**
   * 云积的分享参数
   */
  public ShareConfigItem obleto;


  /**
   * Link share for both WeChat targets; every value goes into common and the per-channel items
   * stay null.
   */
  public static ShareConfigView createSimply(String title, String shareText, String imageURL, String actionURL) {
    ShareConfigView view = new ShareConfigView();
    view.snsType = ShareType.SNS_TYPE_WECHAT_ALL;
    view.type = ShareMediaType.SNS_MEDIA_TYPE_NORAML;
    ShareConfigItem item = new ShareConfigItem();
    view.common = item;
    item.title = title;
    item.shareText = shareText;
    item.imageURL = imageURL;
    item.actionURL = actionURL;
    return view;
  }

  /**
   * Image-only share: the item carries just the data URL string, with no title, text or links.
   */
  public static ShareConfigView createImageShare(String imageBase64DataUrl) {
    ShareConfigView view = new ShareConfigView();
    view.snsType = ShareType.SNS_TYPE_WECHAT_ALL;
    view.type = ShareMediaType.SNS_MEDIA_TYPE_IMAGE;
    ShareConfigItem item = new ShareConfigItem();
    view.common = item;
    item.imageDataUrl = imageBase64DataUrl;
    return view;
  }

  /**
   * Like createImageShare, but sets isLocal and stores the local file URL in imageDataUrl.
   */
  public static ShareConfigView createLocalImageShare(String localAssertsFileUrl) {
    ShareConfigView view = new ShareConfigView();
    view.snsType = ShareType.SNS_TYPE_WECHAT_ALL;
    view.type = ShareMediaType.SNS_MEDIA_TYPE_IMAGE;
    ShareConfigItem item = new ShareConfigItem();
    view.common = item;
    item.isLocal = true;
    item.imageDataUrl = localAssertsFileUrl;
    return view;
  }

  /**
   * Returns null for a null entity, so createShareConfigView can pass missing per-channel entries
   * straight through as null.
   */
  public static ShareConfigItem createShareConfigItem(ShareEntity shareEntity) {
    if (shareEntity == null) {
      return null;
    }
    ShareConfigItem shareConfigItem = new ShareConfigItem();
    shareConfigItem.title = shareEntity.title;
    shareConfigItem.shareText = shareEntity.shareText;
    shareConfigItem.imageURL = shareEntity.imageURL;
    shareConfigItem.actionURL = shareEntity.actionURL;
    shareConfigItem.imageDataUrl = shareEntity.imageDataUrl;
    shareConfigItem.musicDataUrl = shareEntity.musicDataUrl;
    shareConfigItem.type = shareEntity.type;
    return shareConfigItem;
  }

  /**
   * shareEntity must not be null, because its fields are read with no check. obleto is never
   * filled here.
   */
  public static ShareConfigView createShareConfigView(ShareEntity shareEntity) {
    ShareConfigView view = new ShareConfigView();
    view.snsType = shareEntity.snsType;
    view.type = shareEntity.type;
    view.common = createShareConfigItem(shareEntity);
    view.wechatSession = createShareConfigItem(shareEntity.wechatSession);
    view.wechatTimeline = createShareConfigItem(shareEntity.wechatTimeline);
    return view;
  }

  /**
   * 判断snsType是否包含指定平台（按位匹配）
   */
  public boolean isShowPlatformByType(int platformType) {
    // True only when every bit of platformType is set. With snsType 3, asking for 1 gives 3&1 = 1,
    // which is true. Asking for 4 gives 0 and asking for 7 gives 3, so both are false.
    return (snsType & platformType) == platformType;
  }

  /**
   * 具体分享数据
   */
  public static class ShareConfigItem implements Serializable {

    /**
     * 该值默认-1
     */
    public int type = -1;

    /**
     * 分享的标题
     */
    public String title;

    /**
     * 分享的文字内容
     */
    public String shareText;

    /**
     * 分享的跳转链接
     */
    public String actionURL;

    public String imageURL;

    /**
     * Holds either a base64 data URL or, when isLocal is set, a local file URL, depending on which
     * factory built the item.
     */
    public String imageDataUrl;

    public int localResId;

    public String musicDataUrl;

    public String path;

    public String userName;

    public boolean isChangeIconColor;

    public boolean isLocal;
  }
}
