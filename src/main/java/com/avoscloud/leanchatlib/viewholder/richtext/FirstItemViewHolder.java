/*
 * Binds one article entry of a rich-text message using the first-item layout: it loads the picture
 * URL into the image view and sets the description as text. A tap on the whole row hands the
 * article URL to SysUtils.sendUrlIntent. The view lookups run once, from the constructor.
 */
package com.avoscloud.leanchatlib.viewholder.richtext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.Article;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.viewholder.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FirstItemViewHolder extends CommonViewHolder<Article> {
  private TextView itemTxt;
  private SimpleDraweeView articleImg;

  public FirstItemViewHolder(Context context, ViewGroup parent) {
    super(context, parent, R.layout.rich_text_muti_first_item);
    initView();
  }

  private void openArticle(Article article, View view) {
    SysUtils.sendUrlIntent(getContext(), article.url);
  }

  private void initView() {
    articleImg = (SimpleDraweeView) itemView.findViewById(R.id.article_img);
    itemTxt = (TextView) itemView.findViewById(R.id.item_txt);
  }

  @Override
  public void bindData(List<Article> articleList, int position) {
    // position must index an existing article. The lambda captures this article, so each bind
    // replaces the listener with one for the current entry.
    Article article = articleList.get(position);
    FrescoImageLoader.displayImage(articleImg, article.picUrl);
    itemTxt.setText(article.desc);
    itemView.setOnClickListener((view) -> openArticle(article, view));
  }


}
