/*
 * Holds the avatar and name views of one friend item, filled by Butter Knife through the matching
 * binding class.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;

class NewFriendCell$UserFriendHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so the binding class in this package can assign it.
     */
    @BindView(2131362980)
    SimpleDraweeView imgUserAvatar;
    @BindView(2131365101)
    TextView userName;

    protected NewFriendCell$UserFriendHolder(View itemView) {
        super(itemView);
    }
}
