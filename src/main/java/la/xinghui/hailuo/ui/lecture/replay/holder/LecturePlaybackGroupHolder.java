/*
 * Binds a group heading row in the playback list, putting the item's group text into the
 * chat_title view of its layout.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.LecturePlaybackGroupItem;

public class LecturePlaybackGroupHolder extends BaseItemHolder<LecturePlaybackGroupItem> {
    public LecturePlaybackGroupHolder(Context context) {
        super(context, R.layout.item_lecture_playback_group);
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull LecturePlaybackGroupItem data) {
        holder.setText(R.id.chat_title, data.group);
    }
}
