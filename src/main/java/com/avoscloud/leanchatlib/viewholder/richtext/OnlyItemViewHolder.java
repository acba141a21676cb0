/*
 * Binds the single-article layout of a rich-text message: title, picture and description come from
 * the Article at the given position. A tap on the whole item and a tap on the view label both open
 * the same article URL. The constructor calls initView, so every view field is set before the
 * first bind.
 */
package com.avoscloud.leanchatlib.viewholder.richtext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.Article;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.viewholder.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OnlyItemViewHolder extends CommonViewHolder<Article> {
  private TextView articleTitle;
  private SimpleDraweeView articleImg;
  private TextView articleDesc;
  private TextView viewLabel;
  private RelativeLayout reForward;


  public OnlyItemViewHolder(Context context, ViewGroup parent) {
    super(context, parent, R.layout.rich_text_only_one_item);
    initView();
  }

  private void openArticle(Article article, View view) {
    SysUtils.sendUrlIntent(getContext(), article.url);
  }


  private void openViewLabelArticle(Article article, View view) {
    SysUtils.sendUrlIntent(getContext(), article.url);
  }

  @Override
  public void bindData(List<Article> articleList, int position) {
    // Throws if position is outside articleList. Each bind installs fresh listeners that capture
    // this article, so a recycled holder opens the URL of its current entry.
    Article article = articleList.get(position);
    articleTitle.setText(article.title);
    FrescoImageLoader.displayImage(articleImg, article.picUrl);
    articleDesc.setText(article.desc);
    itemView.setOnClickListener((view -> openArticle(article, view)));
    viewLabel.setOnClickListener((view -> openViewLabelArticle(article, view)));
  }

  /**
   * Public, but the constructor already runs it; calling it again only repeats the same lookups.
   */
  public void initView() {
    articleTitle = (TextView) itemView.findViewById(R.id.only_one_article_title);
    articleImg = (SimpleDraweeView) itemView.findViewById(R.id.only_one_article_img);
    articleDesc = (TextView) itemView.findViewById(R.id.only_article_desc);
    viewLabel = (TextView) itemView.findViewById(R.id.only_one_view_label);
    reForward = (RelativeLayout) itemView.findViewById(R.id.re_only_one_forward_action);

  }


}
