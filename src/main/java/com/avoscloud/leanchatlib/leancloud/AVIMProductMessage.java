/*
 * Defines a custom chat message type, registered as type 6, that carries a product as a JSON
 * object under the "product" attribute. createProductMessage builds an outgoing message from a
 * Product, and getProduct and getFromUserName read attributes back from a received one.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageHelper;

import java.util.HashMap;
import java.util.Map;

@AVIMMessageType(
        type = 6)
public class AVIMProductMessage extends AVIMTextMessage {
  private static final String PRODUCT_ATTR_KEY = "product";

  /**
   * Creator the messaging SDK uses to build instances of this class for incoming messages of this
   * type.
   */
  public static final AVIMMessageCreator<AVIMProductMessage> CREATOR =
          new AVIMMessageCreator<AVIMProductMessage>(AVIMProductMessage.class);

  public static class Product {
    public String action;
    public String goodsId;
    public String name;
    public String picUrl;
    public int price;
  }

  public static AVIMProductMessage createProductMessage(Product product) {
    AVIMProductMessage textMessage = new AVIMProductMessage();
    textMessage.setFrom(ChatManager.getInstance().getSelfId());
    Map<String, Object> attrs = new HashMap<String, Object>();
    // JSON.toJSON turns the bean into a JSONObject, which is the form getProduct casts to when it
    // reads the value back.
    attrs.put(PRODUCT_ATTR_KEY, JSON.toJSON(product));
    // Custom attributes are merged after the product, so a "product" key from buildCustomMsgAttrs
    // would replace it.
    attrs.putAll(MessageHelper.buildCustomMsgAttrs());
    textMessage.setAttrs(attrs);
    return textMessage;
  }

  public Product getProduct() {
    Object product = getAttrs().get(PRODUCT_ATTR_KEY);
    if (null == product) {
      return null;
    }
    // Serialising and re-parsing turns the stored JSONObject into a typed Product; missing fields
    // keep their defaults, e.g. price 0.
    return JSON.parseObject(((JSONObject) product).toJSONString(), Product.class);
  }

  public String getFromUserName() {
    Object fromUserName = getAttrs().get("username");
    if (null == fromUserName) {
      return "";
    }
    return (String) fromUserName;
  }
}
