/*
 * Loads the album's question list for MyAnswerFragment through AlbumApiModel.listQuestions and
 * drives the refresh state. refreshQuestions resets the paging offset and replaces the list, while
 * loadMoreQuestions keeps the offset and appends. loadState is bound to the layout: it holds 4
 * while a refresh starts, 0 after a successful first page and 2 after a failed one. apiModel must
 * be assigned before any call; the fragment does this in onActivityCreated.
 */
package la.xinghui.hailuo.ui.album.question.myanswer;

import androidx.databinding.ObservableInt;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.api.service.AlbumService;
import la.xinghui.hailuo.databinding.album.question.MyAnswerFragmentBinding;
import la.xinghui.hailuo.ui.base.FragmentHelper;

public class MyAnswerPresenter extends FragmentHelper<MyAnswerFragment, MyAnswerFragmentBinding> {
    /**
     * Starts at 4, the same value refresh sets before fetching.
     */
    public ObservableInt loadState = new ObservableInt(4);
    public AlbumApiModel apiModel;


    protected void refreshQuestions() {
        // Resetting skipCount to 0 requests from the start of the list. loadMoreQuestions leaves
        // skipCount as the model holds it.
        apiModel.skipCount = 0;
        apiModel.listQuestions(3, new RequestInf<AlbumService.GetQuestionListResponse>() {
            @Override
            public void loadSuccess(AlbumService.GetQuestionListResponse response) {
                getFragment().finishRefresh();
                getFragment().setLoadMoreEnabled(true);
                getFragment().setRefreshEnabled(response.hasMore);
                getFragment().setQuestions(response.list);
                loadState.set(0);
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

    protected void loadMoreQuestions() {
        apiModel.listQuestions(3, new RequestInf<AlbumService.GetQuestionListResponse>() {
            @Override
            public void loadSuccess(AlbumService.GetQuestionListResponse response) {
                getFragment().appendQuestions(response.list);
                getFragment().setRefreshEnabled(response.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            // A failed extra page only ends the refresh indicator; the rows already shown stay in
            // place.
            @Override
            public void loadFailed(Throwable e) {
                getFragment().finishRefresh();
            }
        });
    }

    public void refresh() {
        loadState.set(4);
        refreshQuestions();
    }
}
