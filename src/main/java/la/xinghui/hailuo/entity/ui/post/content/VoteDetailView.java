/*
 * Extends the vote view with a title and vote id, and can be filled from an existing vote view.
 */
package la.xinghui.hailuo.entity.ui.post.content;

/**
 * 投票
 */
public class VoteDetailView extends VoteDataView {
    /**
     * 标题
     */
    public String title;

    public String voteId;

    /**
     * Copies the vote fields; the options list reference is shared, and postVoteId and voteId are
     * not copied.
     */
    public void buildFromVoteDataView(String title, VoteDataView viewModel) {
        this.title = title;
        isSingle = viewModel.isSingle;
        isVote = viewModel.isVote;
        options = viewModel.options;
        voteCount = viewModel.voteCount;
    }
}
