/*
 * One label and content row on a user card, flagged when the content is a phone number.
 */
package la.xinghui.hailuo.entity.ui;

public class UserCardItem {
  public String label;
  public String content;
  public boolean isPhoneNum;
}
