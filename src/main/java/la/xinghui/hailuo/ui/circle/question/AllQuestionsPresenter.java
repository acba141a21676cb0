/*
 * Fetches a circle's questions page by page for AllQuestionsActivity, using apiModel.skipCount as
 * the shared paging cursor. refresh and reload restart it at 0, and each success stores the
 * server's skip so that loadMore continues from there.
 */
package la.xinghui.hailuo.ui.circle.question;

import androidx.databinding.ObservableInt;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.AllQuestionsActivityBinding;
import la.xinghui.hailuo.entity.event.circle.CircleRemainFreeQuestionEvent;
import la.xinghui.hailuo.entity.ui.circle.resp.GetQuestionsResponse;
import la.xinghui.hailuo.ui.base.ActivityHelper;

import org.greenrobot.eventbus.EventBus;

public class AllQuestionsPresenter extends ActivityHelper<AllQuestionsActivity, AllQuestionsActivityBinding> {
    protected CircleApiModel apiModel;
    public ObservableInt loadState = new ObservableInt();

    public void refresh() {
        apiModel.skipCount = 0;
        apiModel.listAllQuestions(new RequestInf<GetQuestionsResponse>() {
            @Override
            public void loadSuccess(GetQuestionsResponse result) {
                // Each successful refresh posts the remaining free question count on the default
                // EventBus; CircleQuestionMgrActivity subscribes to this event.
                EventBus.getDefault().post(new CircleRemainFreeQuestionEvent(result.remainFreeQuestionCount));
                getActivity().finishRefresh();
                // An empty result sets state 1 and leaves the adapter's previous items and
                // skipCount untouched.
                if (result.list.isEmpty()) {
                    loadState.set(1);
                } else {
                    getActivity().questionAdapter.setDatas(result.list);
                    apiModel.skipCount = result.skip;
                    getActivity().setLoadMoreEnabled(true);
                    // hasMore is passed to setRefreshEnabled.
                    getActivity().setRefreshEnabled(result.hasMore);
                    loadState.set(0);
                }
            }

            @Override
            public void addDispose(Disposable d) {
                getDisposable().add(d);
            }

            @Override
            public void loadFailed(Throwable th) {
                getActivity().finishRefresh();
                loadState.set(2);
            }
        });
    }

    public void loadMore() {
        apiModel.listAllQuestions(new RequestInf<GetQuestionsResponse>() {
            @Override
            public void loadSuccess(GetQuestionsResponse result) {
                // Appends without changing loadState; a failure only stops the indicator.
                getActivity().questionAdapter.addDatas(result.list);
                apiModel.skipCount = result.skip;
                getActivity().setRefreshEnabled(result.hasMore);
            }

            @Override
            public void addDispose(Disposable d) {
                getDisposable().add(d);
            }

            @Override
            public void loadFailed(Throwable th) {
                getActivity().finishRefresh();
            }
        });
    }

    public void reload() {
        // Sets state 4 before refreshing, so the loading layout shows it until the callback sets
        // 0, 1 or 2.
        loadState.set(4);
        refresh();
    }

}
