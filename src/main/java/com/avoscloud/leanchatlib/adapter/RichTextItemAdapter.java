/*
 * Shows a list of articles, using a single-article layout when there is exactly one and otherwise
 * a first-item layout followed by a shared layout for the rest. Binding passes the whole list and
 * the position to the holder, and setArticles replaces the contents without notifying
 * RecyclerView.
 */
package com.avoscloud.leanchatlib.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.leancloud.Article;
import com.avoscloud.leanchatlib.viewholder.CommonViewHolder;
import com.avoscloud.leanchatlib.viewholder.richtext.FirstItemViewHolder;
import com.avoscloud.leanchatlib.viewholder.richtext.OnlyItemViewHolder;
import com.avoscloud.leanchatlib.viewholder.richtext.OtherItemHolder;

import java.util.ArrayList;
import java.util.List;

public class RichTextItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int MULTI_FISRST_ITEM_TYPE = 10;
    private final int MULTI_OTHER_ITEM_TYPE = 11;
    private final int ONLY_ITEM_TYPE = 12;

    private List<Article> articles;

    public RichTextItemAdapter() {
        articles = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MULTI_FISRST_ITEM_TYPE: {
                return new FirstItemViewHolder(parent.getContext(), parent);
            }
            case MULTI_OTHER_ITEM_TYPE: {
                return new OtherItemHolder(parent.getContext(), parent);
            }
            case ONLY_ITEM_TYPE: {
                return new OnlyItemViewHolder(parent.getContext(), parent);
            }
        }
        // Unknown types fall back to the single-article holder.
        return new OnlyItemViewHolder(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((CommonViewHolder) holder).bindData(articles, position);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A list of one article uses ONLY_ITEM_TYPE even at position 0. With two or more, position
        // 0 gets the first-item type.
        if (articles.size() == 1) {
            return ONLY_ITEM_TYPE;
        }
        if (position == 0) {
            return MULTI_FISRST_ITEM_TYPE;
        }
        return MULTI_OTHER_ITEM_TYPE;

    }

    /**
     * list must be non-null. The caller must call notifyDataSetChanged afterwards, because nothing
     * here does.
     */
    public void setArticles(List<Article> list) {
        articles.clear();
        articles.addAll(list);

    }
}
