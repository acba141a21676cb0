/*
 * Fetches pages of circle questions for RepliedQuestionFragment through apiModel and writes the
 * results into the fragment's adapter and refresh layout. apiModel must be set by the fragment
 * before any call. refresh resets skipCount to 0 and replaces the list, while loadMore appends
 * from the skip value of the last response. startLoading sets loadState and then refreshes. Every
 * request's Disposable goes into getDisposables.
 */
package la.xinghui.hailuo.ui.circle.question.replied;

import androidx.databinding.ObservableInt;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleHasRepliesFragmentBinding;
import la.xinghui.hailuo.entity.event.circle.CircleRemainFreeQuestionEvent;
import la.xinghui.hailuo.entity.event.circle.HideCircleTipsEvent;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.resp.GetQuestionsResponse;
import la.xinghui.hailuo.ui.base.FragmentHelper;

import org.greenrobot.eventbus.EventBus;

public class RepliedQuestionViewModel extends FragmentHelper<RepliedQuestionFragment, CircleHasRepliesFragmentBinding> {

    /**
     * Only refresh and startLoading set this: 4 before a full load, 0 when the first page has
     * rows, 1 when it is empty, 2 on failure.
     */
    public ObservableInt loadState = new ObservableInt();
    protected CircleApiModel apiModel;

    public void refresh() {
        apiModel.skipCount = 0;
        apiModel.listQuestions(true,new RequestInf<GetQuestionsResponse>() {
            @Override
            public void loadSuccess(GetQuestionsResponse data) {
                // Posted on every successful refresh, even when the list is empty.
                EventBus.getDefault().post(new CircleRemainFreeQuestionEvent(data.remainFreeQuestionCount));
                // finishRefresh is called on both success and failure.
                getFragment().finishRefresh();
                if(!data.list.isEmpty()) {
                    // Only for the Common role: stores the date of the first row and posts
                    // HideCircleTipsEvent for this circle.
                    if (getFragment().role == CircleEnums.Role.Common) {
                        apiModel.updateLastQuestionTs(data.list.get(0).date);
                        EventBus.getDefault().post(new HideCircleTipsEvent(getFragment().circleId));
                    }
                    getFragment().questionAdapter.setDatas(data.list);
                    // The server's skip becomes the offset for the next loadMore.
                    apiModel.skipCount = data.skip;
                    getFragment().setLoadMoreEnabled(true);
                    getFragment().setRefreshEnabled(data.hasMore);
                    loadState.set(0);
                }else{
                    loadState.set(1);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                getFragment().finishRefresh();
                loadState.set(2);
            }
        });
    }


    public void loadMore() {
        apiModel.listQuestions(true, new RequestInf<GetQuestionsResponse>() {
            @Override
            public void loadSuccess(GetQuestionsResponse data) {
                // Appends without de-duplication and leaves loadState unchanged.
                getFragment().questionAdapter.addDatas(data.list);
                apiModel.skipCount = data.skip;
                getFragment().setRefreshEnabled(data.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                getFragment().finishRefresh();
            }
        });
    }

    public void startLoading() {
        // Set before the request, so a reload from the error state shows this value until refresh
        // reports an outcome.
        loadState.set(4);
        refresh();
    }
}
