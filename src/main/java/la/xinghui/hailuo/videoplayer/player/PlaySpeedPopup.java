/*
 * Lets the user pick a playback speed from a popup list and reports both the numeric speed and its
 * label. The popup owns its own PlaySpeedModel, shared with the adapter that is built lazily on
 * the first show; a tap updates the model, redraws the list, dismisses the popup and then calls
 * the listener.
 */
package la.xinghui.hailuo.videoplayer.player;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.videoplayer.widget.PopupListWindow;

/**
 * 播放倍速对话框封装
 */
public class PlaySpeedPopup {

    private PopupListWindow popup;

    private PlaySpeedModel speedModel;
    private Context context;
    private OnSpeedSelectedListener listener;

    public PlaySpeedPopup(Context context, OnSpeedSelectedListener listener) {
        this.context = context;
        this.speedModel = new PlaySpeedModel();
        this.listener = listener;
    }

    public void dismiss() {
        if(popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void initPopup() {
        if(popup == null) {
            popup = new PopupListWindow(context);
            final PlaySpeedItemAdapter adapter = new PlaySpeedItemAdapter(context, speedModel);
            adapter.setOnItemClickListener(new PlaySpeedItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter clickedAdapter, RecyclerView.ViewHolder holder, int position) {
                    // The adapter reads this same model, so notifyDataSetChanged is what moves the
                    // highlight; tapping position 3, for example, makes the listener receive 1.5f
                    // and "1.5X".
                    speedModel.setIndex(position);
                    adapter.notifyDataSetChanged();
                    dismiss();

                    if(listener != null) {
                        listener.onSpeedSelected(speedModel.getSpeed(), speedModel.getLabel());
                    }
                }
            });
            popup.setAdapter(adapter);
        }
    }

    public String getSpeedLabel() {
        // Falls back to the 1.0X label when no model is present.
        String speedLabel = PlaySpeedModel.SPEED_LABELS[1];
        if(speedModel != null) {
            speedLabel = speedModel.getLabel();
        }
        return speedLabel;
    }

    public void show(View anchor) {
        initPopup();
        if(!popup.isShowing()) {
            popup.showPopup(anchor);
        }
    }

    public static interface OnSpeedSelectedListener {
        public void onSpeedSelected(float speed, String speedLabel);
    }
}
