/*
 * Binds a circle's essence entries, choosing a Post layout or a question layout for each item by
 * its type. onCreateViewHolder adds a nine-grid decoration to each holder's image list, and
 * convert fills the binding on every bind and forwards taps on inner text views to the row root.
 * onItemClick answers every row tap with a pay-first toast instead of opening the entry.
 */
package la.xinghui.hailuo.ui.circle.main;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.MultiBindAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.databinding.circle.CirclePostEssencePostBinding;
import la.xinghui.hailuo.databinding.circle.CirclePostEssenceQuestionBinding;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView;
import la.xinghui.hailuo.ui.main.NineGridItemDecoration;
import la.xinghui.hailuo.ui.view.WeakImageSpan;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class PostEssenceItemAdapter extends MultiBindAdapter<CirclePostEssenceView> {


    protected PostEssenceItemAdapter(List<CirclePostEssenceView> data) {
        super(data);
    }


    /**
     * Builds the question text. Newlines become <br> before Html.fromHtml so that line breaks
     * survive, and link icons are added. One leading space is prepended, and an 18dp link icon
     * span covers it at [0, 1). The URL spans are then replaced and tinted with Y3 before the text
     * is set.
     */
    private void setTextWithIcon(TextView textView, String text) {
        text = text.replaceAll("\n", "<br>");
        CharSequence htmlText = Html.fromHtml(text);
        htmlText = DataBindingAdapters.addLinkIcons(htmlText);
        final String finalText = " " + htmlText;
        SpannableStringBuilder ssb = new SpannableStringBuilder(finalText);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.circle_link_url_icon);
        // Bounds must be set because an ImageSpan draws the drawable at its bounds, which are
        // empty until set.
        drawable.setBounds(0, 0, PixelUtils.dp2px(18.0F), PixelUtils.dp2px(18.0F));
        WeakImageSpan imageSpan = new WeakImageSpan(drawable);

        ssb.setSpan(imageSpan, 0, 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        Utils.replaceUrlSpan(textView.getContext(), textView, ssb, textView.getContext().getResources().getColor(R.color.Y3));

        textView.setText(ssb);
    }


    @Override
    public void convert(CirclePostEssenceView data, int position, ViewDataBinding binding, int itemType) {
        if (data.type == CircleEnums.PostType.Post) {
            CirclePostEssencePostBinding essPostBinding = (CirclePostEssencePostBinding) getItemBinding(binding);
            essPostBinding.setEssence(data);
            // Passes title taps to the row root, so they get the same handling as a tap anywhere
            // else on the row.
            essPostBinding.titleView.setOnClickListener(view -> {
                binding.getRoot().performClick();
            });
        } else {
            CirclePostEssenceQuestionBinding essQaBinding = (CirclePostEssenceQuestionBinding) getItemBinding(binding);
            essQaBinding.setEssence(data);
            // Both the subtitle and the title forward to the root, so the clickable question text
            // still opens the row action.
            essQaBinding.subtitleView.setOnClickListener(view -> {
                binding.getRoot().performClick();
            });
            essQaBinding.titleView.setOnClickListener(view -> {
                binding.getRoot().performClick();
            });
//          设置对应文字链接
            setTextWithIcon(essQaBinding.subtitleView, data.question.question);
        }

    }

    @Override
    public int getItemLayoutId(CirclePostEssenceView data, int position) {
        if (data.type == CircleEnums.PostType.Post) {
            return R.layout.circle_essence_post_item;
        } else {
            return R.layout.circle_essence_question_item;
        }
    }

    @Override
    public void onItemClick(View v, CirclePostEssenceView data, int position, int itemType) {
        ToastUtils.showToast(getContext(), "付费后查看");
    }

    @Override
    public BaseBindViewHolder<ViewDataBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseBindViewHolder baseBindViewHolder = super.onCreateViewHolder(parent, viewType);
        // The decoration is added once per holder here, not in convert, so rebinding a recycled
        // holder doesn't stack decorations.
        if (viewType == R.layout.circle_essence_post_item) {
            CirclePostEssencePostBinding essPostBinding = (CirclePostEssencePostBinding) getItemBinding(baseBindViewHolder.getBinding());
            essPostBinding.imageList.addItemDecoration(new NineGridItemDecoration());
        } else {
            CirclePostEssenceQuestionBinding essQuestionBinding = (CirclePostEssenceQuestionBinding) getItemBinding(baseBindViewHolder.getBinding());
            essQuestionBinding.imageList.addItemDecoration(new NineGridItemDecoration());
        }

        return baseBindViewHolder;
    }
}
