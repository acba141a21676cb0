/*
 * Shows one text row with an optional title and an optional body, hiding each view whose value is
 * empty. The body goes through the shared link-text binder instead of setText. Item type 1 matches
 * the type that the course info fragment maps to this cell.
 */
package la.xinghui.hailuo.ui.album.fragment.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.rv.RVBaseCell;
import com.avoscloud.leanchatlib.base.rv.RVBaseViewHolder;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.album.RichCellView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class RichTextCell extends RVBaseCell<RichCellView> {

	public RichTextCell(Context context, RichCellView cell) {
		super(context, cell);
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rich_text_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, int position) {
		TextView titleTv = holder.getTextView(R.id.title_tv);
		TextView contentTv = holder.getTextView(R.id.content_tv);
		// TextUtils.isEmpty treats null the same as an empty string.
		if (TextUtils.isEmpty(mData.title)) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(mData.title);
		}
		if (TextUtils.isEmpty(mData.text)) {
			contentTv.setVisibility(View.GONE);
		} else {
			contentTv.setVisibility(View.VISIBLE);
			DataBindingAdapters.bindLinkText(contentTv, mData.text);
		}
	}

	@Override
	public int getItemType() {
		// This must stay 1 to match the fragment's mapping and to differ from PictureCell's 2.
		return 1;
	}
}
