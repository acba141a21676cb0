/*
 * Shows a product card message with name, formatted price and picture, and opens the product's
 * action URL on tap. initView picks a left or right layout from isLeft and binds the three views
 * from it. bindData fills them from the message's Product and installs the click and long-click
 * handlers on conventLayout.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.AVIMProductMessage;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChatItemProductHolder extends ChatItemHolder {

  private TextView productTitleView;
  private TextView productPriceView;
  private SimpleDraweeView productImg;

  public ChatItemProductHolder(Context context, ViewGroup root, boolean isLeft,
      boolean isShowUserInfo) {
    super(context, root, isLeft, isShowUserInfo);
  }

  /**
   * The View argument is ignored; only product.action is passed to SysUtils.sendUrlIntent.
   */
  private void onProductClick(AVIMProductMessage.Product product, View v) {
    SysUtils.sendUrlIntent(getContext(), product.action);
  }

  @Override
  public void bindData(List datas, int position) {
    super.bindData(datas, position);
    AVIMProductMessage msg = (AVIMProductMessage) message;
    AVIMProductMessage.Product product = msg.getProduct();
    // A missing product stops binding right after super.bindData, so the card views and click
    // listener are not updated for this message.
    if (product == null) {
      return;
    }
    productTitleView.setText(product.name);
    productPriceView.setText(Utils.getMoneyStr(product.price));
    productImg.setImageURI(product.picUrl);
    // The lambda captures this bind's product, and setting a new listener replaces the one from
    // any earlier bind.
    conventLayout.setOnClickListener(v -> onProductClick(product,v));
    initViewLongClick(conventLayout);
  }

  @Override
  public void initView() {
    super.initView();
    // The left and right layouts use different view ids, so each branch looks up its own three
    // ids.
    if (isLeft) {
      View articleLayout = View.inflate(getContext(), R.layout.chat_item_left_product_layout, null);
      conventLayout.addView(articleLayout);
      productTitleView = itemView.findViewById(R.id.left_product_title);
      productPriceView = itemView.findViewById(R.id.left_product_price);
      productImg = itemView.findViewById(R.id.left_product_img);
    } else {
      View articleLayout =
          View.inflate(getContext(), R.layout.chat_item_right_product_layout, null);
      conventLayout.addView(articleLayout);
      productTitleView = itemView.findViewById(R.id.right_product_title);
      productPriceView = itemView.findViewById(R.id.right_product_price);
      productImg = itemView.findViewById(R.id.right_product_img);
    }
  }

}
