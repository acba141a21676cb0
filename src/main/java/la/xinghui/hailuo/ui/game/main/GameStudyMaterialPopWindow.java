/*
 * Bottom sheet dialog that lists study materials under a title. The constructor only stores the
 * title and list; onCreateView builds the views, and setUiBeforShow sizes the list before it is
 * shown. updateContent swaps in a new title and list through a fresh adapter, so it relies on the
 * views that onCreateView created. Each row shows a type, a title and an optional brief, and opens
 * the material's action URL on tap.
 */
package la.xinghui.hailuo.ui.game.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.game.GameMaterialView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class GameStudyMaterialPopWindow extends BottomBaseDialog<GameStudyMaterialPopWindow> {
    private String title;
    private List<GameMaterialView> materials;
    private RecyclerView materialRv;
    private TextView titleView;
    private View listContainer;

    public GameStudyMaterialPopWindow(Context context, String title, List<GameMaterialView> materials) {
        super(context);
        this.title = title;
        this.materials = materials;
    }

    private void initViews(View view) {
        listContainer = view.findViewById(R.id.list_container);
        titleView = view.findViewById(R.id.title_view);
        materialRv = view.findViewById(R.id.material_rv);
        materialRv.setNestedScrollingEnabled(false);
        materialRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item after the first is pulled up by 10dp, so consecutive rows overlap by
                // that amount; the first keeps its default offset.
                if (parent.getChildAdapterPosition(view) != 0){
                    outRect.top = - PixelUtils.dp2px(10f);
                }
            }
        });
        materialRv.setLayoutManager(new LinearLayoutManager(mContext));
        titleView.setText(title);
        materialRv.setAdapter(new MaterialItemAdapter(mContext, materials));
    }

    public void updateContent(String title, List<GameMaterialView> materials) {
        this.title = title;
        this.materials = materials;
        titleView.setText(title);
        // Setting a new adapter instead of updating the old one rebinds every row to the new list.
        materialRv.setAdapter(new MaterialItemAdapter(mContext, materials));
    }

    @Override
    public View onCreateView() {
        View contentView = View.inflate(mContext, R.layout.study_material_view, null);
        // White background with 8dp radii in the first four entries and 0 in the last four,
        // rounding the top edge and leaving the bottom square.
        contentView.setBackground(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.WHITE, new float[]{dp2px(8), dp2px(8), dp2px(8), dp2px(8), 0, 0, 0, 0}));
        initViews(contentView);
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        // With more than four materials the list is capped at 500dp and scrolls; with four or
        // fewer it wraps its content. Five items give 500dp, and four give wrap_content.
        if (materials.size() > 4) {
            listContainer.getLayoutParams().height = PixelUtils.dp2px(500f);
        } else {
            listContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    private class MaterialItemAdapter extends BaseRecvQuickAdapter<GameMaterialView> {

        public MaterialItemAdapter(Context context, List<GameMaterialView> dataSource) {
            super(context, dataSource, R.layout.material_item_view);
        }

        private void openAction(GameMaterialView gameMaterialView, View v) {
            SysUtils.sendUrlIntent(context, gameMaterialView.action);
        }

        @Override
        public void convert(BaseViewHolder holder, GameMaterialView gameMaterialView, int position) {
            holder.setTextValue(R.id.type_tv, gameMaterialView.type);
            holder.setTextValue(R.id.material_title, gameMaterialView.title);
            // The brief line is hidden when empty and shown otherwise. Both branches are needed
            // because a recycled row keeps its last visibility.
            if (TextUtils.isEmpty(gameMaterialView.brief)) {
                holder.setViewVisible(R.id.brief_tv, false);
            } else {
                holder.setViewVisible(R.id.brief_tv, true);
                holder.setTextValue(R.id.brief_tv, gameMaterialView.brief);
            }

            // Every row gets a listener, even one whose action is empty.
            holder.itemView.setOnClickListener((v) ->{
                openAction(gameMaterialView, v);
            });
        }
    }
}
