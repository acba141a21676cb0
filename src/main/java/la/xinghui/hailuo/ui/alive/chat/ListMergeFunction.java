package la.xinghui.hailuo.ui.alive.chat;

import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * Stateless, so the single INSTANCE can be shared between streams.
 */
public final class ListMergeFunction implements BiFunction {

    public static final ListMergeFunction INSTANCE = new ListMergeFunction();

    private ListMergeFunction() {
    }

    @Override
    public final Object apply(Object input1, Object input2) throws Exception {
        List listA = (List) input1;
        List listB = (List) input2;
        MessageLoader.mergeMessages(listA, listB);
        // Returns the first list instance. The second list is only handed to mergeMessages.
        return listA;
    }
}
