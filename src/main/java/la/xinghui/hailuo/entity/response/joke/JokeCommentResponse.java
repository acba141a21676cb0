/*
 * Wraps a single JokeCommentView in a field named detail.
 */
package la.xinghui.hailuo.entity.response.joke;

import la.xinghui.hailuo.entity.ui.joke.JokeCommentView;

public class JokeCommentResponse {
    public JokeCommentView detail;
}
