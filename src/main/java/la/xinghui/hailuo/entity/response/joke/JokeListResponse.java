/*
 * Adds a count that defaults to zero and a long field ts to a page of JokeView items.
 */
package la.xinghui.hailuo.entity.response.joke;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.joke.JokeView;

public class JokeListResponse extends PageResponse<JokeView> {
    public int count = 0;
    public long ts;
}
