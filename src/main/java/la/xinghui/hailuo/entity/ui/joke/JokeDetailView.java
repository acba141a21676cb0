/*
 * A joke view that also carries its list of comments.
 */
package la.xinghui.hailuo.entity.ui.joke;

import java.util.List;

public class JokeDetailView extends JokeView {
    public List<JokeCommentView> list;//评论
}
