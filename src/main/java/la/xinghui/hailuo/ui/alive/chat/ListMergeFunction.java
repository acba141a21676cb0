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
        listA.addAll(listB);
        // Returns the first list instance, with the second list's messages appended to it.
        return listA;
    }
}
