/*
 * Pages the live Q&A list of one conversation through LiveService and reports each page to a
 * RequestInf, adding the subscription to its disposables. The request sends the inherited
 * skipCount, and a doOnNext step copies the response's skip and hasMore into the model before the
 * callback runs, so consecutive listQuestions calls walk forward through the pages. Errors go to
 * getNoToastErrorAction.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LiveService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.lecture.LiveQAListView;

public class LiveApiModel extends BaseModel {

  private LiveService liveService;

  private RxCache rxCache;

  public LiveApiModel(Context context) {
    super(context);
    liveService = RestClient.getInstance().getLiveService();
  }

  public void listQuestions(String convId, final RequestInf<PageResponse<LiveQAListView>> requestInf) {
    Observable<PageResponse<LiveQAListView>> listObservable = liveService.listLiveQuestions(convId, skipCount)
        .doOnNext(new Consumer<PageResponse<LiveQAListView>>() {
          @Override
          public void accept(PageResponse<LiveQAListView> pageResponse) throws Exception {
            applyPageResponse(pageResponse);
          }
        })
        .compose(RxUtils.io_main());
    requestInf.addDispose(listObservable.subscribe(new Consumer<PageResponse<LiveQAListView>>() {
      @Override public void accept(PageResponse<LiveQAListView> listLectureResponse) throws Exception {
        requestInf.loadSuccess(listLectureResponse);
      }
    }, getNoToastErrorAction(context, requestInf)));
  }

  /**
   * Overwrites rather than accumulates: a page with skip 40 makes the next request send 40.
   */
  private void applyPageResponse(PageResponse<?> pageResponse) throws Exception {
    this.skipCount = pageResponse.skip;
    this.hasMore = pageResponse.hasMore;
  }
}
