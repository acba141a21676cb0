/*
 * Request data for a vote on a post, with the chosen options as integers.
 */
package la.xinghui.hailuo.entity.ui.post.form;

import java.util.List;

/**
 * 投票用FORM
 */
public class VoteForm {

    public String postId;

    public List<Integer> options;

}
