/*
 * Binds the six view fields of an article row holder to the views with matching ids under a given
 * root view, and clears them again on unbind. The constructor fills the fields. unbind nulls the
 * fields and drops the holder reference, so it can succeed only once.
 */
package la.xinghui.hailuo.ui.main.article;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class ArticleItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private ArticleItemAdapter.ChildViewHolder target;

  @UiThread
  public ArticleItemAdapter$ChildViewHolder_ViewBinding(ArticleItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, with the quoted field
    // name in the message. A row layout missing any of these ids therefore cannot be bound.
    target.articleTitleTv = Utils.findRequiredViewAsType(source, R.id.article_title_tv, "field 'articleTitleTv'", TextView.class);
    target.articleItemImg = Utils.findRequiredViewAsType(source, R.id.article_item_img, "field 'articleItemImg'", SimpleDraweeView.class);
    target.articleDesc = Utils.findRequiredViewAsType(source, R.id.article_desc, "field 'articleDesc'", TextView.class);
    target.articleFrom = Utils.findRequiredViewAsType(source, R.id.article_from, "field 'articleFrom'", TextView.class);
    target.articleDate = Utils.findRequiredViewAsType(source, R.id.article_date, "field 'articleDate'", TextView.class);
    target.reArticleInfo = Utils.findRequiredViewAsType(source, R.id.reArticleInfo, "field 'reArticleInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleItemAdapter.ChildViewHolder target = this.target;
    // A null target means unbind already ran. Throwing here makes a repeated call fail instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleTitleTv = null;
    target.articleItemImg = null;
    target.articleDesc = null;
    target.articleFrom = null;
    target.articleDate = null;
    target.reArticleInfo = null;
  }
}
