/*
 * Shows a single-article rich message as a card with title, description and a 56dp thumbnail, and
 * opens the article's URL on tap. initView chooses the left or right layout by isLeft, clears
 * conventLayout's padding in both cases, and binds the three views by that side's ids. bindData
 * reads the Article from the message through AVIMSimpleRichTextMessage.getArticle and fills the
 * card.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.leancloud.AVIMSimpleRichTextMessage;
import com.avoscloud.leanchatlib.leancloud.Article;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChatItemSimpleRichTextHolder extends ChatItemHolder {

  private TextView richTextTitle;
  private TextView richTextDesc;
  private SimpleDraweeView richTextImg;

  public ChatItemSimpleRichTextHolder(Context context, ViewGroup root, boolean isLeft,
      boolean isShowUserInfo) {
    super(context, root, isLeft, isShowUserInfo);
  }

  /**
   * Only article.url is used; the clicked view is ignored.
   */
  private void onArticleClick(Article article, View v) {
    SysUtils.sendUrlIntent(getContext(), article.url);
  }

  @Override
  public void bindData(List datas, int position) {
    super.bindData(datas, position);
    AVIMSimpleRichTextMessage simpleRichTextMessage = (AVIMSimpleRichTextMessage) message;
    final Article article = AVIMSimpleRichTextMessage.getArticle(simpleRichTextMessage);
    // With no article the card keeps its previous content and click listener, because binding
    // stops right after super.bindData.
    if (article == null) {
      return;
    }
    richTextTitle.setText(article.title);
    richTextDesc.setText(article.desc);
    // The original picUrl is handed to the QN image loader with a 56dp width and height, and
    // nothing loads until display() is called.
    QNImageLoaderFactory.getInstance().createQNImageLoader(getContext(), richTextImg)
        .addOriUrl(article.picUrl)
        .configWidth(PixelUtils.dp2px(56))
        .configHeight(PixelUtils.dp2px(56))
        .display();
    // The lambda captures this bind's article, so a later bind replaces the listener along with
    // the content.
    conventLayout.setOnClickListener(v -> onArticleClick(article, v));
    initViewLongClick(conventLayout);
  }

  @Override
  public void initView() {
    super.initView();
    if (isLeft) {
      // Padding is zeroed so the inflated card is not inset by conventLayout's padding.
      conventLayout.setPadding(0, 0, 0, 0);
      View articleLayout =
          View.inflate(getContext(), R.layout.chat_item_left_simple_rich_layout, null);
      conventLayout.addView(articleLayout);
      richTextTitle = itemView.findViewById(R.id.left_simple_rich_title);
      richTextDesc = itemView.findViewById(R.id.left_simple_rich_desc);
      richTextImg = itemView.findViewById(R.id.left_simple_rich_img);
    } else {
      conventLayout.setPadding(0, 0, 0, 0);
      View articleLayout =
          View.inflate(getContext(), R.layout.chat_item_right_simple_rich_layout, null);
      conventLayout.addView(articleLayout);
      richTextTitle = itemView.findViewById(R.id.right_simple_rich_title);
      richTextDesc = itemView.findViewById(R.id.right_simple_rich_desc);
      richTextImg = itemView.findViewById(R.id.right_simple_rich_img);
    }
  }

}
