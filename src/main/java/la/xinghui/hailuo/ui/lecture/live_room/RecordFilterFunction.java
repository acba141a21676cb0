/*
 * Wraps LiveMessageSyncer.filterDuplicates as an RxJava Function so a message-record response can
 * be filtered inside a map step. It strips the records already shown and passes the same response
 * object on.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import io.reactivex.functions.Function;

import la.xinghui.hailuo.api.service.LectureService;

public final class RecordFilterFunction implements Function {

	public final LiveMessageSyncer syncer;

	public RecordFilterFunction(LiveMessageSyncer syncer) {
		this.syncer = syncer;
	}

	@Override
	public final Object apply(Object response) {
		LectureService.GetMsgRecordListResponse getMsgRecordListResponse = (LectureService.GetMsgRecordListResponse) response;
		this.syncer.filterDuplicates(getMsgRecordListResponse);
		return getMsgRecordListResponse;
	}
}
