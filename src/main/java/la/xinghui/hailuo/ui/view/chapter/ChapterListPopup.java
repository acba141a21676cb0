/*
 * Shows a side popup that lists a VideoPlayList's videos, highlights the playing one and reports a
 * tap on another row. The constructor inflates the layout and builds the list with the play index
 * preselected. It then wraps the view in a CustomPopWindow that is 300dp wide and as tall as the
 * screen. A tap goes through the adapter's click listener to onItemSelected, which moves the
 * highlight, notifies the ChapterSelectListener and closes the popup. updatePlayList swaps the
 * rows and the highlight without rebuilding the window, and show scrolls to the current index
 * before displaying the popup.
 */
package la.xinghui.hailuo.ui.view.chapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.popwindow.CustomPopWindow;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class ChapterListPopup {

    private CustomPopWindow popWindow;
    private View contentView;
    private RecyclerView recyclerView;
    private ChapterAdapter chapterAdapter;
    private Context context;
    private ChapterSelectListener selectListener;
    private VideoPlayList playList;
    private LinearLayoutManager layoutManager;

    public ChapterListPopup(Context context,VideoPlayList playList) {
        this.context = context;
        this.playList = playList;
        // Inflating with a null root means the layout's own root size is not applied; the popup
        // size comes from the builder below instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_chapter_list,null);
        recyclerView = contentView.findViewById(R.id.chapter_list);
        // Needs recyclerView from the line above, and runs before the window is built, so the
        // content view already carries its adapter when it is handed to the builder.
        setupList(playList.videoList,playList.playIndex);
        // Width is fixed at 300dp and height equals the full screen height, with clipping turned
        // off on the window.
        popWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setAnimationStyle(R.style.popwin_anim_end_style)
                .size(PixelUtils.dp2px(300), ScreenUtils.getScreenHeight(context))
                .setClippingEnable(false)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .setView(contentView)
                .create();
    }

    private void setupList(List<VideoView> videoList, int playIndex){
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        chapterAdapter = new ChapterAdapter(context, videoList,playIndex);
        // Adapts the adapter's three-argument click callback to onItemSelected; the first argument
        // is passed through but not used there.
        chapterAdapter.setOnItemClickListener((v, vh, position)->{
            onItemSelected(v,vh,position);
        });
        recyclerView.setAdapter(chapterAdapter);
    }

    /**
     * Tapping the row that is already highlighted does nothing: no listener call and the popup
     * stays open. Otherwise the highlight moves first, so the adapter state is current when the
     * listener runs, and only then does the popup close. Example: playIndex 2, tap row 5, rows 2
     * and 5 are redrawn, the listener gets item 5 with position 5, and the popup is dismissed.
     */
    private void onItemSelected(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position){
        if (chapterAdapter.getSelectedPosition() !=position){
            chapterAdapter.setSelectedPosition(position);
            if (selectListener!=null){
                selectListener.onChapterSelected(chapterAdapter.getItem(position),position);
            }
            dismiss();
        }
    }


    public void dismiss(){
        // Calling this on a hidden or never-built window is a no-op.
        if (popWindow !=null && popWindow.isShowing()) popWindow.dissmiss();
    }

    /**
     * Relies on the adapter built in the constructor; the new list replaces the rows, and the
     * highlight moves from the old selected key to the new playIndex.
     */
    public void updatePlayList(VideoPlayList playList){
        this.playList = playList;
        chapterAdapter.setData(this.playList.videoList);
        chapterAdapter.setSelectedPosition(this.playList.playIndex);
    }

    public void setSelectListener(ChapterSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void show(View controller){
        // Runs on every call, even when the window is already showing, and places the playing row
        // 40dp below the top of the list.
        layoutManager.scrollToPositionWithOffset(playList.playIndex, PixelUtils.dp2px(40));
        if (popWindow !=null && !popWindow.isShowing()){
            // Gravity.END with zero offsets pins the popup to the end edge of the window that
            // holds the given view.
            popWindow.showAtLocation(controller, Gravity.END,0,0);
        }
    }


    private static class ChapterAdapter extends BaseRecvQuickAdapter<VideoView>{

        /**
         * Maps a row position to its highlight flag; positions never stored read as false.
         * setSelectedPosition keeps at most one key true, but keys it sets to false stay in the
         * array.
         */
        private SparseBooleanArray selectedStates = new SparseBooleanArray();

        public ChapterAdapter(Context context, List<VideoView> list,int playIndex) {
            super(context, list, R.layout.chapter_list_item);
            selectedStates.put(playIndex,true);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoView item, int position) {
            ImageView playIcon = (ImageView) helper.getView(R.id.play_icon);
            TextView videoName = (TextView) helper.getView(R.id.video_name);
            // The selected row gets the selected icon and a fixed accent colour; every other row
            // is reset, because recycled holders keep the look of their last row.
            if (selectedStates.get(position)){
                playIcon.setImageResource(R.drawable.video_selected);
                videoName.setTextColor(Color.parseColor("#0777f7"));
            }else {
                playIcon.setImageResource(R.drawable.video_unselected);
                videoName.setTextColor(context.getResources().getColor(R.color.dark_text_secondary));
            }
            videoName.setText(item.title);
        }

        /**
         * Scans keys in ascending order and returns the first one whose value is true, or -1 when
         * none is. Example: start at playIndex 3, then select 7, giving {3:false, 7:true}, so the
         * result is 7.
         */
        public int getSelectedPosition(){
            for (int i=0;i<selectedStates.size();i++){
                if (selectedStates.valueAt(i)){
                    return selectedStates.keyAt(i);
                }
            }
            return -1;
        }

        /**
         * Clears and redraws the old row before marking the new one. Passing the current position
         * leaves it highlighted and notifies that row twice.
         */
        public void setSelectedPosition(int position){
            int lastSelectedPosition = getSelectedPosition();
            if (lastSelectedPosition !=-1){
                selectedStates.put(lastSelectedPosition,false);
                notifyItemChanged(lastSelectedPosition);
            }
            selectedStates.put(position,true);
            notifyItemChanged(position);
        }
    }
}
