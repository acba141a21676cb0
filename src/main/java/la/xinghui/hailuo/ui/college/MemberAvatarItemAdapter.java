/*
 * Shows a list of YJFile images as square avatar cells from the college_member_item layout, sized
 * by a value given at construction.
 */
package la.xinghui.hailuo.ui.college;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class MemberAvatarItemAdapter extends BaseRecvQuickAdapter<YJFile> {

    /**
     * Used as both width and height of every avatar, in layout-param pixels.
     */
    private int avatarSize;
    public MemberAvatarItemAdapter(Context context, List<YJFile> list, int avatarSize) {
        super(context, list, R.layout.college_member_item);
        this.avatarSize = avatarSize;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The size is applied once per created holder instead of in convert, because recycled
        // holders keep their layout params.
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        SimpleDraweeView avatarImg = baseViewHolder.getView(R.id.avatar);
        avatarImg.getLayoutParams().width = avatarSize;
        avatarImg.getLayoutParams().height = avatarSize;
        return baseViewHolder;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, YJFile item, int position) {
        SimpleDraweeView avatarImg = baseViewHolder.getView(R.id.avatar);
        // Rebinding sets the image from YJFile.getUrl each time, so a recycled cell switches to
        // the new item's image.
        avatarImg.setImageURI(YJFile.getUrl(item));
    }
}
