/*
 * Recycler adapter for lecture search results. Each row shows the lecture name rendered as HTML,
 * the speaker's name and organisation with the current keyword highlighted, and the time, and
 * tapping a row opens the lecture's action URL. The activity passes the keyword through
 * setHighlightKeyword, and the one KeywordHighlighter applies it each time a row is bound.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.helper.KeywordHighlighter;
import la.xinghui.hailuo.entity.model.LectureSearchView;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class LectureSearchItemAdapter extends BaseRecycerViewAdapter<LectureSearchView>{

    private KeywordHighlighter highlighter;

    public LectureSearchItemAdapter(Context context, List<LectureSearchView> data) {
        super(context, data);
        highlighter = new KeywordHighlighter(context);
    }

    /**
     * Builds "name | org" from whichever parts are present and adds the separator only when both
     * are; for example name "N" and org "O" give "N | O", name alone gives "N", and a null speaker
     * gives an empty string.
     */
    private void bindSpeakerInfo(TextView tv, UserSummary speaker) {
        StringBuffer buffer = new StringBuffer();
        if (speaker != null) {
            if (speaker.name != null) {
                buffer.append(speaker.name);
            }
            if (speaker.org != null && speaker.org.value != null) {
                if (buffer.length() > 0) {
                    buffer.append(" | ");
                }
                buffer.append(speaker.org.value);
            }
        }
        // Wrapped in a SpannableString so the highlighter can add its spans in place before the
        // text is set.
        SpannableString text = new SpannableString(buffer.toString());
        highlighter.highlight(text);
        tv.setText(text);
    }

    public void setHighlightKeyword(String keyword) {
        highlighter.setKeyword(keyword);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final LectureSearchView searchView = data.get(position);
        ChildViewHolder childHolder = (ChildViewHolder) holder;
        bindSpeakerInfo(childHolder.userInfoTv, searchView.speaker);
        // Newlines become <br> so the line breaks survive Html.fromHtml, which treats raw newlines
        // as plain whitespace; the title is not keyword-highlighted.
        String html = searchView.name.replaceAll("\n", "<br>");
        childHolder.lectureTitleTv.setText(Html.fromHtml(html));
        childHolder.dateTv.setText(searchView.time);
        // The listener is set again on every bind, so a recycled row always opens the lecture it
        // currently shows.
        childHolder.itemView.setOnClickListener(v -> openLectureUrl(searchView, v));
    }

    private void openLectureUrl(LectureSearchView searchView, View v) {
        SysUtils.sendUrlIntent(context, searchView.actionUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.common_search_result_item, parent, false);
        return new ChildViewHolder(v);
    }

    /**
     * Row holder; ButterKnife fills its three text views when it is constructed.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lecture_title_tv)
        TextView lectureTitleTv;
        @BindView(R.id.user_info_tv)
        TextView userInfoTv;
        @BindView(R.id.date_tv)
        TextView dateTv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
