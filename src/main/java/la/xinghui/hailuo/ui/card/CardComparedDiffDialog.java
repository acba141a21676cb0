/*
 * Shows a titled, scrollable list of card field changes in a rounded white dialog. Callers pass
 * the title and items through setData before showing. onCreateView inflates the layout and
 * configures the list, then setUiBeforShow fills in the title and builds a new CardDiffItemAdapter
 * from the stored items. Because the adapter is rebuilt there, data set before a later show
 * replaces the earlier list.
 */
package la.xinghui.hailuo.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.flyco.dialog.widget.base.BaseDialog;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.CardUpdatedDiffItem;

/*
 *  名片变更对比项
 */
public class CardComparedDiffDialog extends BaseDialog<CardComparedDiffDialog> {

    private TextView titleTv;
    private RecyclerView recyclerView;
    private Context context;
    private String title;
    private List<CardUpdatedDiffItem> items;
    private CardDiffItemAdapter adapter;

    public CardComparedDiffDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void initViews(View view) {
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each row gets a divider sized by the px2 dimension in line_color, including one after
        // the last row.
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.px2)
                .colorResId(R.color.line_color)
                .showLastDivider()
                .build();
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Only stores the values; nothing on screen changes until setUiBeforShow runs.
     */
    public void setData(String title, List<CardUpdatedDiffItem> items) {
        this.title = title;
        this.items = items;
    }

    @Override
    public View onCreateView() {
        // Width and height are fractions of the screen size, 85% and 65%.
        widthScale(0.85f);
        heightScale(0.65f);
        View inflate = View.inflate(mContext, R.layout.dialog_merge_diff_layout, null);
        initViews(inflate);
        inflate.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        titleTv.setText(title);
        adapter = new CardDiffItemAdapter(context, items);
        recyclerView.setAdapter(adapter);
    }
}
