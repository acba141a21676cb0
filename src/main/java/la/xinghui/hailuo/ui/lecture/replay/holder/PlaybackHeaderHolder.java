/*
 * Draws the two-tab header of the playback list and remembers which side is selected. updateTabs
 * styles both tabs from isLeftSelected. Each bind calls it and installs click handlers that change
 * the flag, redraw the tabs and notify HeaderTabListener.
 */
package la.xinghui.hailuo.ui.lecture.replay.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseItemHolder;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.PlaybackPostHeader;

/**
 * 回放列表标题视图
 */
public class PlaybackHeaderHolder extends BaseItemHolder<PlaybackPostHeader> {
    /**
     * Starts from the constructor value and lives on this object rather than on the row, so a
     * later bind redraws the last choice.
     */
    private boolean isLeftSelected;
    private HeaderTabListener listener;

    public PlaybackHeaderHolder(Context context, boolean isLeftSelected, HeaderTabListener listener) {
        super(context, R.layout.item_lecture_post_header);
        this.isLeftSelected = isLeftSelected;
        this.listener = listener;
    }

    /**
     * Colors the selected tab Y1 and the other L5, and makes only the unselected tab clickable, so
     * tapping the current tab does nothing.
     */
    private void updateTabs(TextView tab1, TextView tab2){
        if(isLeftSelected){
            tab1.setTextColor(context.getResources().getColor(R.color.Y1));
            tab2.setTextColor(context.getResources().getColor(R.color.L5));
            tab1.setClickable(false);
            tab2.setClickable(true);
        }else{
            tab1.setTextColor(context.getResources().getColor(R.color.L5));
            tab2.setTextColor(context.getResources().getColor(R.color.Y1));
            tab1.setClickable(true);
            tab2.setClickable(false);
        }
    }

    @Override
    protected void onBindViewHolder(BaseHolder holder, @NonNull PlaybackPostHeader data) {
        TextView tab1 = (TextView)holder.retrieveView(R.id.tab1);
        TextView tab2 = (TextView)holder.retrieveView(R.id.tab2);
        updateTabs(tab1, tab2);
        // A tab click first stores the new side, then redraws both tabs, and only then reports the
        // side to the listener, if one was given.
        tab1.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                isLeftSelected = true;
                updateTabs(tab1, tab2);
                if(null != listener){
                    listener.onTabSelected(isLeftSelected);
                }
            }
        });
        tab2.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                isLeftSelected = false;
                updateTabs(tab1, tab2);
                if(null != listener){
                    listener.onTabSelected(isLeftSelected);
                }
            }
        });
    }

    public interface HeaderTabListener {
        void onTabSelected(boolean isLeft);
    }
}
