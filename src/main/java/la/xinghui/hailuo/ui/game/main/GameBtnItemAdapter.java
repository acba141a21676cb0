/*
 * Binds each game button entry to a row that shows its icon image and, when the entry has a
 * non-empty action, opens that action URL through SysUtils.sendUrlIntent on tap. The home activity
 * creates it with no data and fills it after each successful load.
 */
package la.xinghui.hailuo.ui.game.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.game.GameButtonView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class GameBtnItemAdapter extends BaseRecvQuickAdapter<GameButtonView> {

    public GameBtnItemAdapter(Context context, List<GameButtonView> dataSource) {
        super(context, dataSource, R.layout.game_btn_item_view);
    }

    private void openAction(GameButtonView btn, View v){
        SysUtils.sendUrlIntent(context, btn.action);
    }

    @Override
    public void convert(BaseViewHolder holder, GameButtonView gameButtonView, int position) {
        SimpleDraweeView iconView = holder.getView(R.id.icon_view);
        iconView.setImageURI(YJFile.getUrl(gameButtonView.icon));
        // An empty or null action gets a null listener, which also clears any listener a recycled
        // row still holds from an earlier item.
        if (!TextUtils.isEmpty(gameButtonView.action)) {
            holder.itemView.setOnClickListener((v) -> {
                openAction(gameButtonView, v);
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }
}
