/*
 * Binds each topic entry to a card in the home screen's horizontal row. The card shows the entry's
 * poster image, plus a status tag and an action label chosen by whether the player has joined, and
 * a tap opens the entry's action URL.
 */
package la.xinghui.hailuo.ui.game.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.game.GameSubjectListView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class GameTopicPkItemAdapter extends BaseRecvQuickAdapter<GameSubjectListView> {
    public GameTopicPkItemAdapter(Context context, List<GameSubjectListView> dataSource) {
        super(context, dataSource, R.layout.game_topic_pk_item_view);
    }

    private void openAction(GameSubjectListView gameSubjectListView, View v){
        SysUtils.sendUrlIntent(context, gameSubjectListView.action);
    }

    @Override
    public void convert(BaseViewHolder holder, GameSubjectListView gameSubjectListView, int position) {
        SimpleDraweeView posterView = holder.getView(R.id.topic_poster_view);
        posterView.setImageURI(YJFile.getUrl(gameSubjectListView.poster));
        TextView actionTv = holder.getView(R.id.action_tv);
        ImageView actionIcon = holder.getView(R.id.arrow_icon);
        TextView topicStatusTv = holder.getView(R.id.topic_status_tv);
        // Joined topics show the status tag and the viewing label with no arrow; others hide the
        // tag and show the challenge label with the arrow. Each branch sets all three views,
        // because recycled cards keep their earlier state.
        if (gameSubjectListView.isJoin) {
            topicStatusTv.setVisibility(View.VISIBLE);
            actionTv.setText("立即查看");
            actionIcon.setVisibility(View.GONE);
        } else {
            topicStatusTv.setVisibility(View.GONE);
            actionTv.setText("立即挑战");
            actionIcon.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener((v)->{
            openAction(gameSubjectListView, v);
        });
    }
}
