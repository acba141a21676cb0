/*
 * Adapts one search category's items to list rows. The row layout is chosen from the category
 * string. Each row shows a cover image, or a placeholder when the item has none. The title and
 * description are shown with the keyword highlighted, and a tap sends the item's action url. One
 * constructor starts from a block's list; the other starts with no data for a given category.
 */
package la.xinghui.hailuo.ui.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.search.SearchBlock;
import la.xinghui.hailuo.entity.ui.search.SearchItem;
import la.xinghui.hailuo.helper.KeywordHighlighter;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.AppHelper;

public class SearchChildItemAdapter extends BaseRecvQuickAdapter<SearchItem> {
  private KeywordHighlighter highlighter;

  public SearchChildItemAdapter(Context context, SearchBlock searchBlock, String keyword) {
    super(context, searchBlock.list, layoutForCategory(searchBlock.category));
    highlighter = new KeywordHighlighter(context);
    highlighter.setKeyword(keyword);
  }

  private static int layoutForCategory(String category) {
    // Any category not matched below keeps this fixed resource id. The category must be non-null,
    // because a switch on a null String throws NullPointerException.
    int layout = 2131558837;
    switch (category) {
      case "DailyAudio":
        layout = R.layout.item_course_center_search_daily_audio;
        break;
      case "User":
        layout = R.layout.item_course_center_search_user;
        break;
      case "Album":
        layout = R.layout.item_course_center_search_album;
        break;
      case "Article":
        layout = R.layout.item_course_center_search_question;
        break;
    }
    return layout;
  }

  private void onItemClick(SearchItem item, View v) {
    SysUtils.sendUrlIntent(context, item.action);
  }

  @Override
  public void convert(BaseViewHolder holder, SearchItem item, int position) {
    SimpleDraweeView avatar = (SimpleDraweeView) holder.getView(R.id.cover_img);
    if (item.img == null) {
      avatar.setImageURI(AppHelper.getPlaceholderImageUri());
    } else {
      // The thumbnail is requested at 60 dp wide and displayed resized to 40 by 40 dp.
      String logoUrl = QNImageLoader.getThumbUrlByWidth(item.img.url, PixelUtils.dp2px(60));
      FrescoImageLoader.displayImage(avatar, logoUrl, PixelUtils.dp2px(40), PixelUtils.dp2px(40));
    }
    // An empty or null title or description leaves that row view untouched.
    if (!TextUtils.isEmpty(item.title)) {
      SpannableString s = new SpannableString(item.title);
      highlighter.highlight(s);
      holder.setSpannedText(R.id.title, s);
    }
    if (!TextUtils.isEmpty(item.desc)) {
      SpannableString s = new SpannableString(item.desc);
      highlighter.highlight(s);
      holder.setSpannedText(R.id.desc, s);
    }
    // The listener is replaced on each bind so a recycled row opens its current item.
    holder.itemView.setOnClickListener((v) -> onItemClick(item, v));
  }

  public SearchChildItemAdapter(Context context, String category, String keyword) {
    // Starts with no items; only the category and the keyword are fixed here.
    super(context, null, layoutForCategory(category));
    highlighter = new KeywordHighlighter(context);
    highlighter.setKeyword(keyword);
  }
}
