/*
 * Binds a circle's post list, choosing a Post layout or a question layout for each item, and
 * handles likes through CircleApiModel. convert fills the binding on each bind and routes taps on
 * some inner views to the row root or to the like handlers. likePost shows a shared LoadingDialog2
 * and calls the API; on success it marks the post liked and raises its count, and it dismisses the
 * dialog on either outcome. Row taps open the post detail through an app URL built from postId.
 */
package la.xinghui.hailuo.ui.circle.main;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.MultiBindAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.obleto.imageselector.view.LoadingDialog2;

import java.util.List;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.databinding.circle.CircleEntirePostItemBinding;
import la.xinghui.hailuo.databinding.circle.CircleEntireQuestionItemBinding;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;
import la.xinghui.hailuo.ui.main.NineGridItemDecoration;
import la.xinghui.hailuo.ui.view.WeakImageSpan;
import la.xinghui.hailuo.util.DataBindingAdapters;

import okhttp3.ResponseBody;

public class PostListItemAdapter extends MultiBindAdapter<CirclePostListView> {
    private CircleApiModel apiModel;
    /**
     * Created lazily by showLoading and reused afterwards; one dialog serves every row.
     */
    protected LoadingDialog2 progressDialog;

    protected PostListItemAdapter(CircleApiModel apiModel, List<CirclePostListView> data) {
        super(data);
        this.apiModel = apiModel;
    }

    private void onLikeIconClicked(CirclePostListView post, View view) {
        likePost(post);
    }

    private void onLikeTextClicked(CirclePostListView post, View view) {
        likePost(post);
    }

    /**
     * Same steps as in PostEssenceItemAdapter, but with two leading spaces: the icon span covers
     * only the first, leaving one space between the icon and the text. The view is also marked
     * clickable.
     */
    private void setTextWithIcon(TextView textView, String text) {
        text = text.replaceAll("\n", "<br>");
        CharSequence htmlText = Html.fromHtml(text);
        htmlText = DataBindingAdapters.addLinkIcons(htmlText);
        final String finalText = "  " + htmlText;
        SpannableStringBuilder ssb = new SpannableStringBuilder(finalText);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.circle_link_url_icon);
        drawable.setBounds(0, 0, PixelUtils.dp2px(18.0F), PixelUtils.dp2px(18.0F));
        WeakImageSpan imageSpan = new WeakImageSpan(drawable);
        ssb.setSpan(imageSpan, 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        Utils.replaceUrlSpan(textView.getContext(), textView, ssb, textView.getContext().getResources().getColor(R.color.Y3));
        textView.setText(ssb);
        textView.setClickable(true);
    }


    @Override
    public void convert(CirclePostListView data, int position, ViewDataBinding binding, int itemType) {


        if (data.type == CircleEnums.PostType.Post) {
            CircleEntirePostItemBinding postItemBinding = (CircleEntirePostItemBinding) getItemBinding(binding);
            postItemBinding.setPostListView(data);

            // Forwards taps on the content text to the row root, which leads to onItemClick.
            postItemBinding.contentText.setOnClickListener(view -> {
                binding.getRoot().performClick();
            });
            postItemBinding.likeView.setOnClickListener(v -> onLikeIconClicked(data, v));
        } else {
            CircleEntireQuestionItemBinding postItemBinding = (CircleEntireQuestionItemBinding) getItemBinding(binding);
            postItemBinding.setPostListView(data);
//          设置对应文字链接
            setTextWithIcon(postItemBinding.commentListView, data.question.question);
//          改变点击事件
            postItemBinding.commentListView.setOnClickListener(view -> {
                binding.getRoot().performClick();
            });
            postItemBinding.commentCountText.setOnClickListener(view -> {
                binding.getRoot().performClick();
            });

            postItemBinding.imageGridView.setOnClickListener(v -> onLikeTextClicked(data, v));
        }
    }

    @Override
    public int getItemLayoutId(CirclePostListView data, int position) {
        if (data.type == CircleEnums.PostType.Post) {
            return R.layout.circle_entire_post_item;
        } else {
            return R.layout.circle_entire_question_item;
        }
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    public void likePost(CirclePostListView post) {
        // 已点赞过了，就返回
        if (post.isLike()) {
            return;
        }
        showLoading("");
        apiModel.likePost(post.postId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                post.setLike(true);
                // Reads the current count and stores it plus one; for example, 4 becomes 5.
                int nextLikeNumber = post.getLikeNum();
                post.setLikeNum(++nextLikeNumber);
                dismissLoading();
            }

            @Override
            public void loadFailed(Throwable error) {
                // On failure the post stays unliked, so a later tap can try again.
                dismissLoading();
            }

            @Override
            public void addDispose(Disposable disposable) {

            }
        });
    }

    @Override
    public void onItemClick(View v, CirclePostListView data, int position, int itemType) {
        // Fills the post id into the detail URL with fromMain and showAllQa set to true, and hands
        // the URL to SysUtils.sendUrlIntent.
        SysUtils.sendUrlIntent(getContext(), String.format("app://app.example/circle_post_detail?postId=%s&fromMain=true&showAllQa=true", data.postId));
    }

    public void showLoading(String content) {
        // The first call creates a cancelable dialog; later calls reuse it and only change the
        // message.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog2(getContext(), content);
            progressDialog.setCancelable(true);
        } else {
            progressDialog.setMessage(content);
        }
        progressDialog.show();
    }

    // 为九宫格图片列表添加分割线
    @Override
    public BaseBindViewHolder<ViewDataBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseBindViewHolder baseBindViewHolder = super.onCreateViewHolder(parent, viewType);
        // The branch follows the layout ids from getItemLayoutId, which serve as view types;
        // convert runs on every rebind, so adding the decoration there would stack it.
        if (viewType == R.layout.circle_entire_post_item) {
            CircleEntirePostItemBinding postItemBinding = (CircleEntirePostItemBinding) getItemBinding(baseBindViewHolder.getBinding());
            postItemBinding.imageList.addItemDecoration(new NineGridItemDecoration());
        } else {
            CircleEntireQuestionItemBinding questionItemBinding = (CircleEntireQuestionItemBinding) getItemBinding(baseBindViewHolder.getBinding());
            questionItemBinding.dateText.addItemDecoration(new NineGridItemDecoration());
        }
        return baseBindViewHolder;
    }
}
