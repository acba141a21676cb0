// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served here: a small working replacement
// with only the members this app calls.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

/** An ordered collection of danmaku items. */
public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    boolean isEmpty();

    /** The first item, or null when empty. */
    BaseDanmaku first();

    Collection<BaseDanmaku> getCollection();

    /** Passes each item to the consumer in order, holding the collection's lock. */
    void forEachSync(Consumer<BaseDanmaku> consumer);

    /** Takes items one by one; returning 1 stops the walk, anything else goes on. */
    abstract class Consumer<T> {
        public abstract int accept(T t);
    }
}
