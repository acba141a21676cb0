/*
 * Holds a post's vote state for display: single or multiple choice, whether already voted, options
 * and total count.
 */
package la.xinghui.hailuo.entity.ui.post.content;

import java.util.List;

/**
 * 投票
 */
public class VoteDataView {

    /**
     * 是否单选
     */
    public boolean isSingle = true;
    /**
     * 是否已投票
     */
    public boolean isVote = false;
    public List<VoteOption> options;
    public int voteCount = 0;

    /**
     * Marked transient, so Java serialization skips it.
     */
    public transient String postVoteId;
}
