/*
 * Binds one playback entry row, copying three display strings from the item into the name, count
 * and date views of its layout.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackView;

public class LecturePlaybackHolder extends BaseItemHolder<LecturePlaybackView> {
    public LecturePlaybackHolder(Context context) {
        super(context, R.layout.item_lecture_playback);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull LecturePlaybackView data) {
        holder.setText(R.id.playback_name, data.name);
        // The subName text goes into the play_count view and start into post_date, so both must
        // already be formatted for display.
        holder.setText(R.id.play_count, data.subName);
        holder.setText(R.id.post_date, data.start);
    }
}
