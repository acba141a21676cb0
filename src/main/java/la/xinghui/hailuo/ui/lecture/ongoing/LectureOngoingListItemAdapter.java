/*
 * Renders rows for ongoing lectures. Each row shows the poster at a fixed configured size, or a
 * placeholder when there is no poster, plus the title and a speaker line built by bindUserInfo.
 * The status label takes its text and colours from the item's labelStyle. Tapping a row hands the
 * item's actionUrl to SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.lecture.ongoing;

import android.graphics.PointF;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.drawable.RoundedColorDrawable;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.ui.base.BaseListAdapter;

/**
 * <p>
 *  正在直播的讲座列表
 * </p>
 *
 */
public class LectureOngoingListItemAdapter extends BaseListAdapter<LectureHomeView> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        LectureHomeView lectureHomeView = items.get(i);
        ChildViewHolder childViewHolder = (ChildViewHolder) viewHolder;
        // Focus point (0,0) keeps the top-left corner of the poster visible when the image is
        // cropped.
        childViewHolder.lectureBg.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));//背景图对齐到左上角
        // A null poster shows the placeholder URI, so a reused row never keeps an old poster.
        if (lectureHomeView.poster != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, childViewHolder.lectureBg)
                    .addOriUrl(lectureHomeView.poster)
                    .configWidth(ImageSizeConstants.OnGoing_POSTER_W)
                    .configHeight(ImageSizeConstants.OnGoing_POSTER_H)
                    .display();
        } else {
            childViewHolder.lectureBg.setImageURI(AppHelper.getPlaceholderImageUri());
        }
        childViewHolder.lectureTitle.setText(lectureHomeView.name);
        bindUserInfo(childViewHolder.userInfoTv, lectureHomeView.speaker);
        childViewHolder.lectureStatusTxt.setText(lectureHomeView.lectureStatus);
        childViewHolder.lectureStatusTxt.setTextColor(UiUtils.parseColor(lectureHomeView.labelStyle.color));
        // The background is a rounded colour drawable with a 10 dp radius, filled with
        // labelStyle.bgColor.
        childViewHolder.lectureStatusTxt.setBackgroundDrawable(new RoundedColorDrawable(PixelUtils.dp2px(10.0F), UiUtils.parseColor(lectureHomeView.labelStyle.bgColor)));
        childViewHolder.itemView.setOnClickListener(v -> {
            SysUtils.sendUrlIntent(context, lectureHomeView.actionUrl);
        });
    }

    /**
     * Builds "name | org" from the speaker. For example, name Li and org Acme give "Li | Acme";
     * with only an org it gives "Acme" with no separator; with a null speaker it gives an empty
     * string, which still overwrites the reused text.
     */
    private void bindUserInfo(TextView userInfoTv, UserSummary speaker) {
        StringBuffer stringBuffer = new StringBuffer();
        if (speaker != null) {
            if (speaker.name != null) {
                stringBuffer.append(speaker.name);
            }
            if (speaker.org != null && speaker.org.value != null) {
                // The separator is added only if something was already appended, so an empty name
                // also drops the separator.
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(" | ");
                }
                stringBuffer.append(speaker.org.value);
            }
        }
        userInfoTv.setText(stringBuffer.toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.lecture_ongoing_list_item, null);
        return new ChildViewHolder(itemView);
    }

    /**
     * The only constructor passes null for both context and items to the base; being protected, it
     * is reachable only from this package or subclasses.
     */
    protected LectureOngoingListItemAdapter() {
        super(null, null);
    }

    /**
     * Static nested holder whose four views are bound by ButterKnife when it is constructed.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lecture_bg)
        SimpleDraweeView lectureBg;
        @BindView(R.id.lecture_status_txt)
        TextView lectureStatusTxt;
        @BindView(R.id.lecture_title)
        TextView lectureTitle;
        @BindView(R.id.user_info_tv)
        TextView userInfoTv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
