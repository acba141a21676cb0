/*
 * An RxJava mapping step that passes each emitted message list to its MessageLoader's appendTips
 * and then returns that same list instance downstream.
 */
package la.xinghui.hailuo.ui.alive.chat;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListRefreshFunction implements Function {

    public final MessageLoader owner;

    public ListRefreshFunction(MessageLoader owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object it) {
        MessageLoader loader = this.owner;
        List list = (List) it;
        loader.appendTips(list);
        return list;
    }

}
