/*
 * Wraps the JokeView held in updatedJoke, which the constructor assigns as passed.
 */
package la.xinghui.hailuo.entity.event.joke;

import la.xinghui.hailuo.entity.ui.joke.JokeView;

public class JokeViewUpdatedEvent {
    public JokeView updatedJoke;

    public JokeViewUpdatedEvent(JokeView updatedJoke) {
        this.updatedJoke = updatedJoke;
    }
}
