/*
 * Shows a reply to a question as one colored string, with the sender's identity text and a fixed
 * prefix placed in front of the question name from extraAVIMMessage. The status layout is hidden
 * for these rows on every bind.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.utils.Utils;

import java.util.List;

public class ChatItemQuestionTextHolder extends ChatItemHolder {

    protected EmojiconTextView contentView;

    public ChatItemQuestionTextHolder(Context context, ViewGroup root, boolean isLeft,
                                      boolean isShowUserInfo) {
        super(context, root, isLeft, isShowUserInfo);
    }

    @Override
    public void bindData(List datas, int position) {
        super.bindData(datas, position);
        this.statusLayout.setVisibility(View.GONE);
        // messageItemAdapter is dereferenced here, so this holder needs an adapter set before
        // binding.
        String name = messageItemAdapter.getUserIdentityStr(message.getFrom());
        String prefixStr = "回复提问:";
        // The two prefix strings line up index by index with the color array (red0 for the name,
        // app_hint for the prefix) and with the int flags 1 and 0. All three arrays are passed
        // unchanged to Utils.addPrefixInText.
        contentView.setText(Utils.addPrefixInText(extraAVIMMessage.questionName,
                new String[]{name, prefixStr},
                new int[]{getContext().getResources().getColor(R.color.red0),
                        getContext().getResources().getColor(R.color.app_hint)},
                new int[]{1, 0}));
        contentView.applyWebLinks();
        initViewLongClick(contentView, contentView);
    }

    @Override
    public void initView() {
        super.initView();
        View textLayout = View.inflate(getContext(), R.layout.chat_item_question_layout, null);
        conventLayout.addView(textLayout);
        contentView = itemView.findViewById(R.id.chat_left_question_text_tv_content);
    }
}
