package la.xinghui.hailuo.entity.ui.lecture;

import java.util.List;

import la.xinghui.hailuo.entity.ui.post.content.VoteDetailView;

/**
 * Wraps a list of VoteDetailView items.
 */
public class LectureVoteViewList {
    public List<VoteDetailView> votes;
}
