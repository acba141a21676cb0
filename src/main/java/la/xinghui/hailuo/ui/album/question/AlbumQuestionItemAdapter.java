/*
 * Binds each album question to the question row layout and opens that question's detail screen
 * when a row is tapped.
 */
package la.xinghui.hailuo.ui.album.question;

import android.view.View;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.databinding.album.question.QuestionItemBinding;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;

public class AlbumQuestionItemAdapter extends SingleBindAdapter<AlbumQuestionListView, QuestionItemBinding> {
    /**
     * Defaults to true for the one-argument constructor; convert copies it onto every item it
     * binds.
     */
    private boolean showAnswerBtn = true;

    public AlbumQuestionItemAdapter(List<AlbumQuestionListView> data) {
        super(R.layout.question_list_item, data);
    }

    public AlbumQuestionItemAdapter(List<AlbumQuestionListView> data, boolean showAnswerBtn) {
        super(R.layout.question_list_item, data);
        this.showAnswerBtn = showAnswerBtn;
    }

    @Override
    public void convert(AlbumQuestionListView item, int position, QuestionItemBinding binding, BaseBindViewHolder<QuestionItemBinding> holder) {
        binding.setItem(item);
        // Writes the adapter-wide flag onto the item object itself, so the value stays on that
        // item after binding.
        item.showAnswerBtn = this.showAnswerBtn;
    }

    @Override
    public void onItemClick(View view, AlbumQuestionListView item, int position) {
        // Builds a routed URL carrying questionId and fromMain=true, the same keys
        // AlbumQaDetailActivity reads from its query parameters.
        String url = String.format("app://app.example/album_qa_detail?questionId=%s&fromMain=true", item.questionId);
        SysUtils.sendUrlIntent(getContext(), url);
    }

}
