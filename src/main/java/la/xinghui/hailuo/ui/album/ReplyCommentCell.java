/*
 * A single row in a comment's nested reply list. It inflates its own row layout and shows the
 * reply content after a bold, colored label reading "作者回复：", built by Utils.addPrefixInText from
 * the parallel prefix, color and style arrays.
 */
package la.xinghui.hailuo.ui.album;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVBaseViewHolder;
import com.avoscloud.leanchatlib.utils.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.comment.ReplyView;

public class ReplyCommentCell extends RVBaseCell<ReplyView> {
    public ReplyCommentCell(Context context, ReplyView data) {
        super(context, data);
    }

    @Override
    public int getItemType() {
        // Every reply cell reports item type 0, so all replies share one view type.
        return 0;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {

        // mData is the ReplyView passed to the constructor, and the three arrays line up index by
        // index, with one prefix, one color and one style.
        holder.setText(R.id.tv_reply_comment, Utils.addPrefixInText(mData.content, new String[]{"作者回复："}, new int[]{context.getResources().getColor(R.color.Y7)}, new int[]{Typeface.BOLD}));
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131559206, null));
    }
}
