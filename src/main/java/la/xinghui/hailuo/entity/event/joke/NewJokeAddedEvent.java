/*
 * Wraps one JokeView reference; the constructor stores it as given, without copying.
 */
package la.xinghui.hailuo.entity.event.joke;

import la.xinghui.hailuo.entity.ui.joke.JokeView;

public class NewJokeAddedEvent {
    public JokeView jokeView;

    public NewJokeAddedEvent(JokeView jokeView) {
        this.jokeView = jokeView;
    }
}
