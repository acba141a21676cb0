/*
 * Carries out the vote and like actions of post rows. Each call sends a request through a
 * PostApiModel created on first use. On success it edits the given PostListView in place and calls
 * notifyItemChanged(position), so the adapter rebinds only that row. The BaseView is optional and
 * each use of it is null-checked; it gets the request's Disposable and hideLoading on both success
 * and failure, while failures leave the post unchanged.
 */
package la.xinghui.hailuo.ui.main;

import android.content.Context;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;

import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.PostApiModel;
import la.xinghui.hailuo.entity.response.post.VoteResponse;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.form.VoteForm;
import la.xinghui.hailuo.ui.base.BaseView;

import okhttp3.ResponseBody;

public class PostListPresenter implements PostListActionListener {
    /**
     * Used only to rebind the acted-on row, so its item at the given position should be the same
     * PostListView object that gets edited.
     */
    private MultiTypeAdapter adapter;
    private Context context;
    /**
     * Null until the first vote or like, then reused for all later requests.
     */
    private PostApiModel apiModel;
    private BaseView view;

    public PostListPresenter(Context context, MultiTypeAdapter adapter, BaseView view) {
        this.context = context;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void vote(PostListView postListView, List<Integer> indexs, int position) {
        if (view != null) {
            view.showToast("");
        }
        if (apiModel == null) {
            apiModel = new PostApiModel(context);
        }
        if (view != null) {
            view.showToast("");
        }
        VoteForm form = new VoteForm();
        form.postId = postListView.postId;
        form.options = indexs;
        apiModel.vote(form, new RequestInf<VoteResponse>() {
            @Override
            public void loadSuccess(VoteResponse response) {
                if (view != null) {
                    view.hideLoading();
                }
                // The response's detail replaces the vote content whole, so the displayed vote
                // state comes from the server rather than from indexs.
                postListView.content.vote = response.detail;
                adapter.notifyItemChanged(position);
            }

            @Override
            public void addDispose(Disposable disposable) {
                // The request's Disposable is handed to the view to hold; with no view it is not
                // kept anywhere here.
                if (view != null) {
                    view.addDisposable(disposable);
                }
            }

            @Override
            public void loadFailed(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void like(PostListView postListView, int position) {
        if (view != null) {
            view.showToast("");
        }
        if (apiModel == null) {
            apiModel = new PostApiModel(context);
        }
        apiModel.likePost(postListView.postId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody response) {
                if (view != null) {
                    view.hideLoading();
                }
                // The like count is raised by one locally, because the raw ResponseBody response carries no
                // count.
                postListView.likeNum++;
                postListView.isLike = true;
                adapter.notifyItemChanged(position);
            }

            @Override
            public void addDispose(Disposable disposable) {
                if (view != null) {
                    view.addDisposable(disposable);
                }
            }

            @Override
            public void loadFailed(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void onVisibilityChanged(int visibility, int goneMarginStart, boolean whatval) {
    }
}
