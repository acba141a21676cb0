/*
 * Lists friends as rows in a recycler view and maps alphabet sections to rows for fast scrolling.
 * Each friend's sort letters key the section lookup, and the contact supplies avatar, name,
 * organisation and department. Binding always hides the letter header and the VIP badge, so every
 * row looks the same regardless of position.
 */
package la.xinghui.hailuo.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.SortFriend;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.util.AppHelper;

public class ChooseContactAdapter extends BaseRecycerViewAdapter<SortFriend> implements SectionIndexer {

    /**
     * Starts with a null list; the data field is expected to be set before rows are bound or
     * sections are looked up.
     */
    public ChooseContactAdapter(Context context) {
        super(context, null);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < data.size(); i++) {
            String sortStr = data.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first char as an int, without upper-casing, so lowercase sort letters
        // yield the lowercase code.
        return data.get(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are given, so an indexer UI gets no titles from here.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        SortFriend dataItem = data.get(position);
        // Rows are reused, so both branches always set an image: either the remote avatar or the
        // default one.
        if (dataItem.getContact().avatar != null) {
            QNImageLoaderFactory.getInstance()
                    .createQNImageLoader(App.instance, viewHolder.imgUserAvatar)
                    .addUserAvatarUrl(dataItem.getContact().avatar.fileUrl).display();
        } else {
            viewHolder.imgUserAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
        }
        //设置名字
        viewHolder.tvUserName.setText(dataItem.getContact().name);
        // Without an organisation the text is cleared, so an org left over from a recycled row
        // never shows.
        if (dataItem.getContact().org != null)
            viewHolder.userOrg.setText(AppHelper.joinNullableWithSpace(dataItem.getContact().org.value, dataItem.getContact().department));
        else
            viewHolder.userOrg.setText("");
        // Always hidden here, whatever the row position or the friend's status.
        viewHolder.alpha.setVisibility(View.GONE);
        viewHolder.imgVip.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's root layout params from the XML are not applied
        // against the list.
        View view = inflater.inflate(2131558712, null);
        return new ChildViewHolder(view);
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131362980)
        SimpleDraweeView imgUserAvatar;

        @BindView(2131365015)
        TextView tvUserName;

        @BindView(2131361983)
        TextView alpha;

        @BindView(2131362983)
        ImageView imgVip;

        @BindView(2131365106)
        TextView userOrg;

        public ChildViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from the row view through the matching binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
