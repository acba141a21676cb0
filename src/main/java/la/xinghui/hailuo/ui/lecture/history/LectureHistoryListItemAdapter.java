/*
 * Binds LectureHistoryView items to rows that show a thumbnail, a title, the speaker's
 * organization and the speaker's name, and opens the item's url when a row is tapped. Row views
 * come from ChildViewHolder, which binds its fields with Butter Knife. Each bind sets every text,
 * the image and the click listener, so a recycled row does not show values from its previous item.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.model.LectureHistoryView;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.AppHelper;

public class LectureHistoryListItemAdapter extends BaseRecycerViewAdapter<LectureHistoryView> {

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lecture_thumbnail)
        SimpleDraweeView lectureThumbnail;

        @BindView(R.id.lecture_title)
        TextView lectureTitle;

        @BindView(R.id.user_info)
        TextView userInfo;

        @BindView(R.id.user_name_tv)
        TextView userNameTv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public LectureHistoryListItemAdapter(Context context, List<LectureHistoryView> data) {
        super(context, data);
    }

    private void onItemClick(LectureHistoryView item, View view) {
        // Hands the item's url to SysUtils.sendUrlIntent with the adapter's context.
        SysUtils.sendUrlIntent(context, item.url);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final LectureHistoryView item = data.get(position);
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        UserSummary speaker = item.speaker;
        // Org text is cleared first and set only when both speaker and speaker.org are non-null.
        childViewHolder.userInfo.setText("");
        if (speaker != null) {
            Tuple org = speaker.org;
            if (org != null) {
                childViewHolder.userInfo.setText(org.value);
            }
        }
        // With an icon, the image loader gets the fixed history thumbnail width and height.
        // Without one, the placeholder URI replaces any previous thumbnail on a recycled row.
        if (item.icon != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, childViewHolder.lectureThumbnail)
                    .addOriUrl(item.icon)
                    .configWidth(ImageSizeConstants.HISTORY_LECTURE_PIC_W)
                    .configHeight(ImageSizeConstants.HISTORY_LECTURE_PIC_H)
                    .display();
        } else {
            childViewHolder.lectureThumbnail.setImageURI(AppHelper.getPlaceholderImageUri());
        }
        childViewHolder.lectureTitle.setText(item.name);
        // With no speaker the name is cleared; otherwise it is formatted through the
        // history_speaker_name_holder string.
        childViewHolder.userNameTv.setText(speaker != null ? context.getString(R.string.history_speaker_name_holder, speaker.name) : "");
        // The listener captures this bind's item and replaces any listener set for an earlier item
        // on the recycled row.
        childViewHolder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_ attributes from the XML are not turned into
        // layout params at inflation.
        View view = inflater.inflate(R.layout.history_lecture_and_cup_item, null);
        return new ChildViewHolder(view);
    }
}
