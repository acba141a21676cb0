/*
 * Zip combiner that appends the second list's items onto the first list and returns that first
 * list, so the first input is changed in place rather than copied.
 */
package la.xinghui.hailuo.ui.live.live_room;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class MergeListsFunction implements BiFunction {
  public static final MergeListsFunction instance = new MergeListsFunction();

  private MergeListsFunction() {
  }

  @Override
  public final Object apply(Object first, Object second) throws Exception {
    List list = (List) first;
    list.addAll((List) second);
    return list;
  }
}
