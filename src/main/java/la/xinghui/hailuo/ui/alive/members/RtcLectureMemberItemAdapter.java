/*
 * Read-only member list adapter: each row shows avatar, nickname and an online or offline badge,
 * with no click handling, reusing the item_rtc_member layout.
 */
package la.xinghui.hailuo.ui.alive.members;

import android.content.Context;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class RtcLectureMemberItemAdapter extends BaseRecvQuickAdapter<RTCMemberView> {

    public RtcLectureMemberItemAdapter(Context context, List<RTCMemberView> list) {
        super(context, list, R.layout.item_rtc_member);
    }


    @Override
    public void convert(BaseViewHolder holder, RTCMemberView data, int position) {
        SimpleDraweeView avatar = holder.getView(R.id.member_avatar);
        TextView nickname = holder.getView(R.id.member_nickname);
        RoundTextView statusView = holder.getView(R.id.member_status);

        avatar.setImageURI(data.avatar);
        nickname.setText(data.nickname);
        if(data.isOnline){
            statusView.setText("在线");
            statusView.setRv_backgroundColor(context.getResources().getColor(R.color.Y22));
        }else{
            statusView.setText("离线");
            statusView.setRv_backgroundColor(context.getResources().getColor(R.color.Y9));
        }
    }
}
