/*
 * Binds a new-post row: the poster's avatar and nickname, the post date relative to today, and a
 * line saying the user shared new content in a topic, with the topic name highlighted. Tapping the
 * row opens the post url.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.NewPostView;
import la.xinghui.hailuo.util.AppHelper;

public class NewPostCell extends BaseRowHolder<NewPostView> {

    public NewPostCell(Context context) {
        super(context, R.layout.cell_new_post);
    }

    /**
     * The span runs from the end of the fixed prefix to the end of the topic name, so only the
     * name is coloured Y9; e.g. a two-character topic covers characters 5 to 7.
     */
    private CharSequence buildShareText(String topicName) {
        String firstPart = "在主题活动" + topicName + "中分享了新的内容";
        SpannableStringBuilder builder = new SpannableStringBuilder(firstPart);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Y9)),
                "在主题活动".length(), ("在主题活动" + topicName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void bindRow(BaseHolder holder, NewPostView data) {
        SimpleDraweeView ivUserAvatar = holder.getSimpleDrawView(R.id.iv_user_avatar);
        TextView tvUserName = holder.getTextView(R.id.tv_user_name);
        TextView tvDate = holder.getTextView(R.id.tv_date);
        TextView tvPostInfo = holder.getTextView(R.id.tv_post_info);
        // data.user must be non-null here; without an avatar file, the default avatar uri is
        // shown.
        if (data.user.avatar != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(context, ivUserAvatar)
                    .addUserAvatarUrl(data.user.avatar.fileUrl).display();
        } else {
            ivUserAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
        }
        tvUserName.setText(data.user.getNickName());
        tvDate.setText(DateUtils.fromToday(data.date));
        tvPostInfo.setText(buildShareText(data.name));
        // The listener is replaced on each bind so it captures the current row's url.
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                SysUtils.sendUrlIntent(context, data.url);
            }
        });
    }

}
