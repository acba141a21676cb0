/*
 * Combines two lists as an RxJava BiFunction. Both lists go to LectureMsgHistory.access$7300, and
 * the result is the first list object itself.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class ListMerger implements BiFunction {

	public static final ListMerger INSTANCE = new ListMerger();

	private ListMerger() {
	}

	@Override
	public final Object apply(Object obj, Object obj2) throws Exception {
		List list = (List) obj;
		List list2 = (List) obj2;
		LectureMsgHistory.access$7300(list, list2);
		return list;
	}
}
