/*
 * Shows a rich text message as a vertical list of articles in a nested RecyclerView. initView
 * inflates the list into conventLayout and sets up its layout manager, a 0.5dp horizontal divider
 * and fixed size, all once. bindData then gives the list a new RichTextItemAdapter filled from the
 * message on every bind.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.adapter.RichTextItemAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.leancloud.AVIMRichTextMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.List;

public class ChatItemRichTextHolder extends ChatItemHolder {

  protected RecyclerView richTextRecyclerView;

  public ChatItemRichTextHolder(Context context, ViewGroup root, boolean isLeft) {
    super(context, root, isLeft);
  }


  @Override
  public void bindData(List datas, int position) {
    super.bindData(datas, position);
    AVIMRichTextMessage richTextMessage = (AVIMRichTextMessage) message;
    // A fresh adapter per bind means no article list is shared between messages shown by this
    // holder.
    RichTextItemAdapter adapter = new RichTextItemAdapter();
    adapter.setArticles(AVIMRichTextMessage.getArticles(richTextMessage));
    richTextRecyclerView.setAdapter(adapter);
    initViewLongClick(richTextRecyclerView);
  }

  @Override
  public void initView() {
    super.initView();
    View.inflate(getContext(), R.layout.chat_item_richtext, conventLayout);
    richTextRecyclerView = itemView.findViewById(R.id.article_recyclerview);
    richTextRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    richTextRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
        .size(PixelUtils.dp2px(0.5f))
        .build());
    // Tells the RecyclerView that adapter content changes do not alter its own size.
    richTextRecyclerView.setHasFixedSize(true);
  }

}
