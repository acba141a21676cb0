/*
 * List or menu section with a title, a drawable resource id and a badge flag; getDrawable and
 * getmDrawable return the same field.
 */
package la.xinghui.hailuo.entity.ui;

import androidx.annotation.DrawableRes;

public class Section {
  private String title;
  @DrawableRes
  private int mDrawable;
  private boolean isShowBadge;

  public Section(String title, @DrawableRes int drawable) {
    this.title = title;
    mDrawable = drawable;
  }

  public int getDrawable() {
    return mDrawable;
  }

  public int getmDrawable() {
    return mDrawable;
  }

  public void setmDrawable(int mDrawable) {
    this.mDrawable = mDrawable;
  }

  public boolean isShowBadge() {
    return isShowBadge;
  }

  public void setShowBadge(boolean showBadge) {
    isShowBadge = showBadge;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Title-only constructor: the drawable id stays 0 and the badge stays off.
   */
  public Section(String title) {
    this.title = title;
  }
}
