/*
 * Comment author: an id, avatar, name, brief and an anonymity flag that defaults to false.
 */
package la.xinghui.hailuo.entity.ui.comment;

public class CommentAuthorView {
    public String userId;
    public String avatar;
    public String name;
    public String brief;

    public boolean isAnonymous=false;
}
