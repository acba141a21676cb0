/*
 * Shows one question's detail as a header above a list of its answers; a QaDetailViewModel owns
 * the data and the header binding. initView inflates that header and sets up pull-to-refresh,
 * dividers and the adapter. onPostInit then registers for EventBus, fills the view model from the
 * query parameters and attaches the adapter, so initView must run first. Answer and question
 * update events keep the list and header in step without a reload. addAnswerToTop,
 * showLoadingFooter and removeAnswer are public entry points for changing the list from outside.
 */
package la.xinghui.hailuo.ui.album.question;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.databinding.album.question.AlbumQuestionDetailActiviyBinding;
import la.xinghui.hailuo.databinding.album.question.AnswerItemBinding;
import la.xinghui.hailuo.entity.event.album.AnswerUpdateEvent;
import la.xinghui.hailuo.entity.event.album.QuestionUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumQaDetailActivity
        extends BaseDataBindingActivity<AlbumQuestionDetailActiviyBinding, QaDetailViewModel> {
    protected SingleBindAdapter<AlbumAnswerView, AnswerItemBinding> answerAdapter;
    protected RecyclerAdapterWithHF adapterWithHeader;
    private LinearLayoutManager layoutManager;

    /**
     * Linear scan by answerId that returns -1 when nothing matches, including on an empty list.
     * answerId must be non-null, which onEvent checks before calling.
     */
    private int findAnswerIndex(List<AlbumAnswerView> answers, String answerId) {
        for (int i = 0; i < answers.size(); i++) {
            if (answerId.equals(answers.get(i).answerId)) {
                return i;
            }
        }
        return -1;
    }

    private void initAnswerAdapter() {
        answerAdapter = new SingleBindAdapter<AlbumAnswerView, AnswerItemBinding>(R.layout.album_answer_rv_item, null) {
            @Override
            public void convert(AlbumAnswerView item, int position, AnswerItemBinding binding, BaseBindViewHolder<AnswerItemBinding> holder) {
                binding.setAnswerView(item);
                // Listeners are set on every bind, so each click acts on the item currently shown
                // in that row. Edit and like are handed to the view model.
                binding.editBtn.setOnClickListener(v -> onEditClick(item, v));
                binding.likeBtn.setOnClickListener(v -> onLikeClick(item, v));
            }

            private void onEditClick(AlbumAnswerView item, View v) {
                getViewModel().onEditAnswerClick(item);
            }

            private void onLikeClick(AlbumAnswerView item, View v) {
                getViewModel().likeAnswer(item);
            }

            @Override
            public void onItemClick(View view, AlbumAnswerView item, int position) {
                // Opens the answer's comment detail through a routed app URL built from its
                // answerId.
                String url = String.format("app://app.example/album_comment_detail?answerId=%s&fromMain=true", item.answerId);
                SysUtils.sendUrlIntent(getContext(), url);
            }

            @Override
            public boolean onItemLongClick(View view, AlbumAnswerView item, int position) {
                // Only the answer's author gets the menu; returning false for everyone else leaves
                // the long press unhandled.
                if (AppHelper.isCurrentUser(AlbumQaDetailActivity.this.context, item.author.userId)) {
                    getViewModel().showAnswerMenu(item);
                    return true;
                } else {
                    return false;
                }
            }
        };

        // Wraps the answer adapter so the question header sits above the answers. headerBinding
        // must already be inflated in initView for getRoot to work.
        adapterWithHeader = new RecyclerAdapterWithHF(answerAdapter);
        adapterWithHeader.addHeader(getViewModel().headerBinding.getRoot());
    }

    /**
     * The first position gets the fill color and every later position gets the other color.
     */
    private int getDividerColor(int position, RecyclerView parent) {
        if (position == 0) {
            return getResources().getColor(R.color.fill_light_color);
        } else {
            return getResources().getColor(com.avoscloud.leanchatlib.R.color.Y9);
        }
    }

    @Override
    public void onPostInit() {
        EventBus.getDefault().register(this);
        getViewModel().apiModel = new AlbumApiModel(context);
        // questionId may be absent, and refreshIfQuestionLoaded then skips the load.
        getViewModel().questionId = queryParams.get("questionId");
        // Boolean.valueOf is true only for the text "true" in any letter case; a missing fromMain
        // gives false.
        getViewModel().subscribed = Boolean.valueOf(queryParams.get("fromMain"));
        // adapterWithHeader is built in initView, so this line depends on initView having run
        // already.
        getBinding().setAdapter(adapterWithHeader);
        refreshIfQuestionLoaded();
    }

    private void onReloadClick(View v) {
        getViewModel().reload();
    }

    private void refreshIfQuestionLoaded() {
        if (getViewModel().questionId != null) {
            getViewModel().reload();
        }
    }

    @Override
    public void initView() {
        getViewModel().headerBinding =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.album_qa_detail_header, null, false);
        refreshLayout = getBinding().refreshLayout;
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads only the question detail, through the view model.
                getViewModel().loadQuestionDetail();
            }
        });

        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        layoutManager = new LinearLayoutManager(this);
        getBinding().setLayoutManager(layoutManager);
        // Dividers are 0.5dp thick with margins of 47dp and 0, colored per position by
        // getDividerColor.
        getBinding().setItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PixelUtils.dp2px(0.5f)).margin(PixelUtils.dp2px(47), 0).
                        colorProvider((position, parent) -> getDividerColor(position, parent)).build());
        getBinding().loadingLayout.setOnReloadListener(this::onReloadClick);
        // Must follow the header inflation above, because the adapter adds that header's root
        // view.
        initAnswerAdapter();
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    public void addAnswerToTop(AlbumAnswerView d) {
        answerAdapter.addItem(0, d);
        // Scrolls to the first row after the headers, which is the new answer; with one header
        // that is position 1.
        layoutManager.scrollToPosition(adapterWithHeader.getHeaderCount());
    }

    public void showLoadingFooter() {
        adapterWithHeader.addFooterSpace(context, 40);
    }

    public void removeAnswer(AlbumAnswerView answerView) {
        answerAdapter.removeItem(answerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onPostInit, so no events reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(QuestionUpdateEvent event) {
        if (event.questionView == null) {
            return;
        }
        // Only UPDATE events for this question change anything: the question text is copied into
        // the detail and the header is rebound to show it.
        if (event.questionView.questionId.equals(getViewModel().questionId) && event.operType == QuestionUpdateEvent.UPDATE) {
            getViewModel().questionDetail.question = event.questionView.question;
            getViewModel().headerBinding.setDetail(getViewModel().questionDetail);
        }
    }


    @Subscribe
    public void onEvent(AnswerUpdateEvent event) {
        // Events for other questions, or arriving before questionId is set, are ignored, as are
        // events without an answer id.
        if (getViewModel().questionId == null || !getViewModel().questionId.equals(event.question.questionId)) {
            return;
        }

        if (event.answerView == null || event.answerView.answerId == null) {
            return;
        }

        // ADD raises the count and inserts at the top. DELETE only lowers the count and leaves the
        // list untouched. UPDATE takes the index from the view model's answers list and uses it as
        // the adapter position for the replacement.
        if (event.operType == AnswerUpdateEvent.ADD) {
            getViewModel().questionDetail.setCount(getViewModel().questionDetail.getCount() + 1);
            addAnswerToTop(event.answerView);
        } else if (event.operType == AnswerUpdateEvent.DELETE) {
            getViewModel().questionDetail.setCount(getViewModel().questionDetail.getCount() - 1);
        } else if (event.operType == AnswerUpdateEvent.UPDATE) {
            int index = findAnswerIndex(getViewModel().questionDetail.answers, event.answerView.answerId);
            if (index != -1) {
                answerAdapter.replaceItem(index, event.answerView);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_question_detail;
    }

}
