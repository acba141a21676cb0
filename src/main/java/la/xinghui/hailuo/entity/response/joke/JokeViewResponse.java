/*
 * Wraps a single JokeView in a field named detail.
 */
package la.xinghui.hailuo.entity.response.joke;

import la.xinghui.hailuo.entity.ui.joke.JokeView;

public class JokeViewResponse {
    public JokeView detail;
}
