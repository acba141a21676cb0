/*
 * Title and icon pair for one entry of a pop-up menu, built from resource ids, a ready drawable,
 * or a title alone.
 */
package la.xinghui.hailuo.entity.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * popwin上的具体项目
 */
public class ActionItem {
  public CharSequence mTitle;
  public Drawable mDrawable;

  /**
   * 构造函数
   *
   * @param context 上下文
   * @param title   项目名称
   * @param imageId 图标Id
   */

  public ActionItem(Context context, CharSequence title, int imageId) {
    this.mTitle = title;
    // The icon is resolved at once through the context's resources, so imageId must be a valid
    // drawable id or the lookup throws.
    this.mDrawable = context.getResources().getDrawable(imageId);
  }


  public ActionItem(Context context, int titleId, int imageId) {
    this.mTitle = context.getResources().getText(titleId);
    this.mDrawable = context.getResources().getDrawable(imageId);
  }

  /**
   * 带drawable和标题的构造函数
   *
   * @param drawable 图标
   * @param title    标题
   */

  public ActionItem(Drawable drawable, CharSequence title) {
    this.mDrawable = drawable;
    this.mTitle = title;
  }


  /**
   * Title-only entry: mDrawable stays null, so code that draws it must allow for a missing icon.
   */
  public ActionItem(CharSequence title) {
    mDrawable = null;
    this.mTitle = title;
  }

  public void setItemTv(CharSequence item) {
    mTitle = item;
  }
}
