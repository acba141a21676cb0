/*
 * Shows a list of lecture entries with data binding: each row uses the user_join_lecture_item
 * layout, convert hands the LectureView to the row's binding, and a tap opens the item's actionUrl
 * through SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

import la.xinghui.hailuo.databinding.contact.LectureJoinItemBinding;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;

public class LectureJoinItemAdapter extends SingleBindAdapter<GetUserDetailResponse.LectureView,
    LectureJoinItemBinding> {

    protected LectureJoinItemAdapter(List<GetUserDetailResponse.LectureView> data) {
        super(R.layout.user_join_lecture_item, data);
    }

    @Override
    public void convert(GetUserDetailResponse.LectureView item, int position, LectureJoinItemBinding
        binding, BaseBindViewHolder<LectureJoinItemBinding> holder) {
        // Only the item is set on the binding; the layout's binding expressions fill the row's
        // views from it.
        binding.setLectureView(item);
    }

    @Override
    public void onItemClick(View v, GetUserDetailResponse.LectureView item, int position) {
        SysUtils.sendUrlIntent(getContext(), item.actionUrl);
    }
}
