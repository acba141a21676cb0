/*
 * Shows members as selectable rows with an avatar, a nickname and a check icon, and stores the
 * selection in each AtMember's isSelected flag. A row tap flips that flag, redraws the row and
 * passes the current selected list to the SelectionListener.
 */
package la.xinghui.hailuo.ui.post.at;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

class AtMemberAdapter extends BaseRecvQuickAdapter<AtMember> {

  private SelectionListener listener;

  public AtMemberAdapter(Context context, List<AtMember> dataSource,
                         SelectionListener listener) {
    super(context, dataSource, 2131559175);
    this.listener = listener;
  }

  @Override
  public void convert(BaseViewHolder holder, AtMember member, int position) {
    holder.loadImage(R.id.thumbnail, member.avatar);
    holder.setTextValue(R.id.tv_name, member.nickname);
    ImageView imageView = holder.getView(R.id.ch_ic);
    if(member.isSelected){
      imageView.setImageResource(2131231838);
    }else{
      imageView.setImageResource(2131231839);
    }
    holder.itemView.setOnClickListener(view -> toggleSelection(position, view));
  }

  private void toggleSelection(int position, View v){
    // Flips the flag on the model itself, so the choice survives rebinding; notifyItemChanged then
    // reruns convert for this row alone to swap the icon.
    data.get(position).isSelected = !data.get(position).isSelected;
    notifyItemChanged(position);
    if(listener != null){
      listener.onSelectionChanged(getSelectedMembers());
    }
  }

  /**
   * Scans the whole list in order and builds a new list on each call, which is empty when nothing
   * is selected; both the listener and the confirm step use it.
   */
  public ArrayList<AtMember> getSelectedMembers() {
    ArrayList<AtMember> selectedMembers = new ArrayList<>();
    for (AtMember atMember : data) {
      if(atMember.isSelected){
        selectedMembers.add(atMember);
      }
    }
    return selectedMembers;
  }

  public interface SelectionListener {
    void onSelectionChanged(ArrayList<AtMember> selectedMembers);
  }
}
