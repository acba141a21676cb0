/*
 * Shows a bottom dialog that lists countdown timer choices and starts or stops
 * CountDownTimerService to match the pick. onCreateView inflates the layout, and initViews wires
 * up a vertical list with dividers, a cancel control and an adapter that highlights one row.
 * Picking row 0 stops the service and posts an event on the default EventBus. Any other row starts
 * the timer with that row's position as its option. The highlighted row is first taken from a
 * running service, if there is one, and every pick dismisses the dialog.
 */
package la.xinghui.hailuo.ui.view.audioview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnItemClickListener;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.Arrays;
import java.util.List;

import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.service.CountDownTimerService;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class AudioTimerSettingWindow extends BottomBaseDialog<AudioTimerSettingWindow> {
    private RecyclerView recyclerView;
    private TextView cancelView;
    private AudioTimerAdapter adapter;
    /**
     * These are the row labels. A label's position in this array is the option index given to
     * CountDownTimerService.startTimer, and index 0 is handled as turning the timer off.
     */
    private static final String[] OPTIONS = {"不开启","20分钟","30分钟","60分钟","90分钟"};

    public AudioTimerSettingWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, com.avoscloud.leanchatlib.R.layout.view_audio_timer_select, null);
        initViews(rootView);
        return rootView;
    }

    /**
     * Left empty because all view setup happens in onCreateView.
     */
    @Override
    public void setUiBeforShow() {

    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(com.avoscloud.leanchatlib.R.id.timer_selector_list);
        cancelView = rootView.findViewById(com.avoscloud.leanchatlib.R.id.timer_selector_cancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .margin(PixelUtils.dp2px(15f), 0)
                .colorResId(com.avoscloud.leanchatlib.R.color.app_line_color5)
                .size(PixelUtils.dp2px(0.5f)).build());
        adapter = new AudioTimerAdapter(mContext,Arrays.asList(OPTIONS));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position ) {
                AudioTimerSettingWindow.this.adapter.setSelectedIndex(position);
                // Position 0 stops the service instead of starting a timer. The posted
                // CountdownTimerEvent(true) lets subscribers learn of the stop.
                if(position == 0) {
                    Intent mediaIntent = new Intent(mContext,
                            CountDownTimerService.class);
                    mContext.stopService(mediaIntent);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new CountdownTimerEvent(true));
                }else{
                    // Rows 1 to 4 pass their position as the timer option; for example, tapping
                    // the third label passes 2.
                    CountDownTimerService.startTimer(mContext,position);
                }
                dismiss();
            }
        });
        // The current choice is restored only while a service instance exists. Otherwise
        // selectedIndex keeps its default of 0 and the first row is highlighted.
        if(CountDownTimerService.getInstance() != null ){
            int index = CountDownTimerService.getInstance().getTimerOption();
            adapter.setSelectedIndex(index);
        }
        recyclerView.setAdapter(adapter);
        cancelView.setOnClickListener(this::onCancelClick);
    }
    private class AudioTimerAdapter extends BaseRecvQuickAdapter<String>{
        /**
         * Index of the row drawn in the highlight color.
         */
        private int selectedIndex = 0;

        public AudioTimerAdapter(Context context, List<String> entityList) {
            // The layout id is -1 because rows are built in code by onCreateViewHolder instead of
            // being inflated.
            super(context, entityList, -1);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, String s, int i) {
            TextView textView = (TextView) baseViewHolder.itemView;
            textView.setText(s);
            // Both branches set a color, so a recycled row never keeps the highlight from the item
            // it showed before.
            if(i == this.selectedIndex) {
                textView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.btn_bg_color));
            }else{
                textView.setTextColor(context.getResources().getColor(R.color.Y3));
            }
        }

        @NonNull
        @SuppressLint("RtlHardcoded")
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(context);
            // Uses Gravity.LEFT rather than START, which is why the RtlHardcoded lint warning is
            // suppressed.
            textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            textView.setTextColor(context.getResources().getColor(R.color.Y3));
            textView.setTextSize(16);
            // Each row is full width and 50dp high, with a 15dp left margin that matches the
            // divider inset.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,PixelUtils.dp2px(50));
            params.leftMargin = PixelUtils.dp2px(15f);
            textView.setLayoutParams(params);
            return new BaseViewHolder(context,textView);
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
            // Rebinds every row, so both the old and the new highlighted rows repaint.
            notifyDataSetChanged();
        }
    }
}
