/*
 * Wraps one JokeView reference, which the constructor stores unchanged in a public field.
 */
package la.xinghui.hailuo.entity.event.joke;

import la.xinghui.hailuo.entity.ui.joke.JokeView;

public class JokeDeletedEvent {
    public JokeView jokeView;

    public JokeDeletedEvent(JokeView jokeView) {
        this.jokeView = jokeView;
    }
}
