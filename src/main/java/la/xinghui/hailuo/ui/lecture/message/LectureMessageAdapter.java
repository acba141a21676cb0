/*
 * Renders barrage items as bullet messages, giving every item the same layout and a
 * MessageViewHolder that receives the wide-layout flag capping the text width. Binding first sets
 * the avatar, either to a placeholder image or, for other categories, to an image loaded after an
 * asynchronous user lookup. It then picks the text and its colour from the item's category.
 * Categories outside the handled set hide the item view.
 */
package la.xinghui.hailuo.ui.lecture.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.WeakImageSpan;
import la.xinghui.hailuo.ui.view.notice.BarrageItem;
import la.xinghui.hailuo.ui.view.notice.adapter.BarrageAdapter;
import la.xinghui.repository.entity.BookSource;

public class LectureMessageAdapter extends BarrageAdapter<BarrageItem> {
    /**
     * Set at construction and handed to every holder; true caps message text at 400dp, false at
     * 150dp.
     */
    private boolean wideLayout;

    public LectureMessageAdapter(Context context, boolean wideLayout) {
        super(null, context);
        this.wideLayout = wideLayout;
    }


    @Override
    protected ViewHolder<BarrageItem> createHolder(View view, int viewType) {
        return new MessageViewHolder(view, wideLayout);
    }

    @Override
    public int getLayoutId(BarrageItem barrageItem) {
        // Returns one layout for every item, whatever its category.
        return R.layout.item_lecture_bullet_message;
    }

    private static class MessageViewHolder extends BarrageAdapter.ViewHolder<BarrageItem> {
        private SimpleDraweeView avatar;
        private TextView content;
        private Context context;

        /**
         * Looks up the avatar and text views once per view and fixes the text's maximum width,
         * converted from dp to pixels, for as long as the holder lives.
         */
        MessageViewHolder(View itemView, boolean wideLayout) {
            super(itemView);
            context = itemView.getContext();
            avatar = itemView.findViewById(R.id.sdv_avatar);
            content = itemView.findViewById(R.id.tv_content);
            if (wideLayout) {
                content.setMaxWidth(PixelUtils.dp2px(400));
            } else {
                content.setMaxWidth(PixelUtils.dp2px(150));
            }
        }

        /**
         * The string is six characters: three characters of text, then three spaces. The span over
         * index 4 to 5 draws the 13dp like icon over the first of the two trailing spaces, which
         * leaves a space on each side of the icon.
         */
        private SpannableString buildLikeText() {
            String text = "点赞了 " + "  ";
            SpannableString spanText = new SpannableString(text);
            Drawable likeDraw = context.getResources().getDrawable(R.drawable.ic_like);
            likeDraw.setBounds(0, 0, PixelUtils.dp2px(13), PixelUtils.dp2px(13));
            spanText.setSpan(new WeakImageSpan(likeDraw), 4, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spanText;
        }

        /**
         * Shows the icon only when a URL exists and the returned record's site name equals the
         * item's user id, so a record for another user is not displayed. The throws clause lets it
         * be called inside the RxJava subscriber lambda.
         */
        private void loadAvatar(BarrageItem data,BookSource user) throws Exception {
            if (user.getIconUrl() != null && user.getSiteName().equals(data.userId)) {
                QNImageLoaderFactory.getInstance().createQNImageLoader(context, avatar)
                        .addUserAvatarUrl(user.getIconUrl()).display();
            }
        }

        @SuppressLint("CheckResult")
        @Override
        protected void onBindData(BarrageItem data) {
            // Items of category 4 get a placeholder image with no user lookup. All others fetch
            // the sender's record on an IO thread and load the avatar on the main thread. A failed
            // lookup leaves the avatar as it was.
            if (data.category == 4) {
                avatar.setImageURI(UriUtil.getUriForResourceId(R.drawable.empty));
            } else {
                ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(data.userId)
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(useAccount -> {
                            loadAvatar(data,useAccount);
                }, error -> {
                    //获取用户信息失败
                });
            }
            switch (data.category) {
                case 3:
                    content.setTextColor(context.getResources().getColor(R.color.B0));
                    content.setText(buildLikeText());
                    break;
                case 4:
                    content.setText(data.content);
                    content.setTextColor(context.getResources().getColor(R.color.Y3));
                    break;
                case 5:
                    int index = data.questionIndex;
                    String questionContent = data.commentContent;
                    String reply = data.replyUserName;
                    content.setTextColor(context.getResources().getColor(R.color.B0));
                    // Unless the index is -1, the reply marker and a question label prefix the
                    // text, passed with the Y3 colour for the second prefix; e.g. index 2 gives
                    // 提问2: as that label.
                    if (index != -1) {
                        String replyText = "提问" + index + ":";
                        //reply设置颜色 reply前缀是否添加空格
                        content.setText(Utils.addPrefixInText(questionContent, new String[]{"回复", replyText},
                                new int[]{0, context.getResources().getColor(R.color.Y3)}, new int[]{1, 1}));
                    } else {
                        // With no question index, a non-empty reply name gets a trailing colon and
                        // becomes the second prefix. A null or empty name shows the comment text
                        // alone.
                        if (!TextUtils.isEmpty(reply)) {
                            reply += ":";
                            content.setText(Utils.addPrefixInText(questionContent, new String[]{"回复", reply},
                                    new int[]{0, context.getResources().getColor(R.color.Y3)}, new int[]{1, 1}));
                        } else {
                            content.setText(questionContent);
                        }
                    }
                    break;
                case 6:
                    content.setTextColor(context.getResources().getColor(R.color.B0));
                    content.setText("发起了投票");
                    break;
                case 7:
                    content.setTextColor(context.getResources().getColor(R.color.B0));
                    content.setText("参与了投票");
                    break;
                // Any category not handled above hides the whole item view.
                default:
                    itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
