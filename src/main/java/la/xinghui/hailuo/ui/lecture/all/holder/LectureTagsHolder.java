/*
 * Shows a lecture's tag list as one item of a multi-type list, with each tag laid out in a
 * four-column grid and opening a tag-filtered lecture link when tapped. onCreateViewHolder
 * configures the inner RecyclerView once for each created view, and onBindViewHolder then supplies
 * a fresh TagsAdapter for the current data. TagsAdapter fills each cell's RoundTextView with the
 * tag text and turns a tap into a URL intent.
 */
package la.xinghui.hailuo.ui.lecture.all.holder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;
import com.avoscloud.leanchatlib.base.itemDecoration.GridSpacingItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class LectureTagsHolder extends BaseItemHolder<ListLectureResponse.LectureTags> {

    public LectureTagsHolder(Context context) {
        super(context, R.layout.item_model_lecture_tags);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull ListLectureResponse.LectureTags data) {

        // The grid layout manager and spacing were already attached in onCreateViewHolder, so
        // binding only has to swap the adapter.
        RecyclerView rvTags = holder.retrieveView(R.id.rv_tags);
        List<String> tags = data.tags;
        // A null tag list returns early and leaves the inner list untouched.
        if (tags == null) {
            return;
        }
        TagsAdapter tagsAdapter = new TagsAdapter(context, tags);

        rvTags.setAdapter(tagsAdapter);
    }

    @NonNull
    @Override
    protected BaseHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BaseHolder holder = super.onCreateViewHolder(inflater, parent);
        RecyclerView rvTags = holder.retrieveView(R.id.rv_tags);
        // Spacing of 8.5dp is applied between the four columns; the column count must match the
        // GridLayoutManager's span count of 4 below.
        rvTags.addItemDecoration(new GridSpacingItemDecoration(4, PixelUtils.dp2px(8.5f), false));
        rvTags.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(context,4);
        rvTags.setLayoutManager(manager);
        return holder;
    }

    private static class TagsAdapter extends BaseRecvQuickAdapter<String> {

        public TagsAdapter(Context context, List<String> dataList) {
            super(context, dataList, R.layout.holder_lecture_tag);
        }

        /**
         * The tag is URI-encoded before it is placed in the query, so a tag such as "a b" is sent
         * as tag=a%20b.
         */
        private void onTagClick(String tag, View view) {
            SysUtils.sendUrlIntent(context, String.format("demoapp://demoapp.example/tagLectures?tag=%s", Uri.encode(tag)));
        }

        @Override
        public void convert(BaseViewHolder helper, final String item, int position) {

            RoundTextView roundTextView = helper.getView(R.id.round_text_view);
            roundTextView.setText(item);
            roundTextView.setOnClickListener(v -> onTagClick(item, v));

        }
    }

}
