/*
 * List-row wrapper around an AudioView that adds author, dates, like and read counts, download
 * state and play state, and exposes several of them as data-binding properties. Each setter stores
 * its value and then calls notifyPropertyChanged with a fixed id, so bound views redraw. Static
 * helpers convert between lists of wrappers and lists of AudioView, find a row by audio id, and
 * build batch-download items from rows.
 */
package la.xinghui.hailuo.entity.ui.home;

import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.download.batch.BatchDownloadItem;
import la.xinghui.hailuo.util.UiUtils;

public class AudioListView extends BaseIndexBean {
    
    public String title;
    
    public UserSummary author;
    
    public AudioView audio2;

    public String brief;
    
    public String date;
    
    public String displayDate;
    
    /**
     * groupList is transient and must be assigned before getGroupAudios is called, because that
     * method iterates it without a null check.
     */
    public transient List<AudioListView> groupList;
    
    public transient int childIndex;
    
    public transient ObservableInt errorCode = new ObservableInt();

    private transient int downloadFlag = 0;

    private transient String downloadProgress;
    
    private int likeNum;
    
    private boolean liked;
    
    private int readNum;

    // 0 idle, 1 preparing, 2 playing, 3 paused
    public transient int playState;

    /**
     * Passes readNum with a limit of 999 to UiUtils.formatLimit and inserts the result into the
     * read_num string.
     */
    public static String buildReadNumTxt(int readNum) {
        return App.instance.getString(R.string.read_num, UiUtils.formatLimit(readNum, 999));
    }

    /**
     * Creates one wrapper per AudioView, in order, with only audio2 set; a null input list throws.
     */
    public static List<AudioListView> convertFromAudioViews(List<AudioView> audioViews) {
        List<AudioListView> listViews = new ArrayList<>();
        for (AudioView audio : audioViews) {
            AudioListView listView = new AudioListView();
            listView.audio2 = audio;
            listViews.add(listView);
        }
        return listViews;

    }

    /**
     * Returns the index of the first row whose audio2.audioId equals audioId, or -1 when none
     * matches or the list is null. Each row needs a non-null audio2, and a null audioId throws
     * once the list has a row.
     */
    public static int findAudioPosition(List<AudioListView> audios, String audioId) {
        if (audios == null) {
            return -1;
        }
        for (int i = 0; i < audios.size(); i++) {
            if (audioId.equals(audios.get(i).audio2.audioId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null input yields an empty list. Each item takes the audio id as its file path, the fixed
     * flag 9990, the audio type as its section index, and the row's readNum and group.
     */
    public static ArrayList<BatchDownloadItem> buildBatchDownloadItems(List<AudioListView> audioListViews) {
        ArrayList<BatchDownloadItem> list = new ArrayList<>();
        if (audioListViews != null) {
            for (AudioListView view : audioListViews) {
                BatchDownloadItem item = new BatchDownloadItem();
                item.setFilePath(view.audio2.audioId);
                item.setDownloadFlag(9990);
                item.setAudio(view.audio2);
                item.setTitle(view.audio2.title);
                item.setUser(view.author);
                item.setSectionIndex(view.audio2.type);
                item.setReadNum(view.readNum);
                item.group = view.group;
                list.add(item);
            }
        }
        return list;
    }

    public static ArrayList<AudioView> convertToAudioInfos(List<AudioListView> list) {
        ArrayList<AudioView> audioInfos = new ArrayList<>();
        for (AudioListView listView : list) {
            audioInfos.add(listView.audio2);
        }
        return audioInfos;
    }


    public ArrayList<AudioView> getGroupAudios() {
        ArrayList<AudioView> audioViews = new ArrayList<>();
        for (AudioListView listView : groupList) {
            audioViews.add(listView.audio2);
        }
        return audioViews;
    }


    @Bindable
    public int getDownloadFlag() {
        return downloadFlag;
    }

    /**
     * Stores the flag, then notifies observers of the bound property so views refresh; the other
     * setters below follow the same store-then-notify order.
     */
    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
        notifyPropertyChanged(21);
    }
    
    @Bindable
    public String getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(String downloadProgress) {
        this.downloadProgress = downloadProgress;
        notifyPropertyChanged(22);
    }


    @Bindable
    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
        notifyPropertyChanged(44);
    }

    @Bindable
    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
        notifyPropertyChanged(33);
    }

    @Bindable
    public boolean isLiked() {
        return liked;
    }

    @Bindable
    public void setLiked(boolean liked) {
        this.liked = liked;
        notifyPropertyChanged(34);
    }

    @Bindable
    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
        notifyPropertyChanged(39);
    }

    public boolean isPreparing() {
        return playState == 1;
    }

    /**
     * True for preparing (1) and playing (2). isInPlaying is true only for 2, so a preparing row
     * counts as playing here but not there.
     */
    public boolean isPlaying() {
        return playState == 1 || playState == 2;
    }

    public boolean isInPlaying() {
        return playState == 2;
    }

    public boolean isPaused() {
        return playState == 3;
    }

    private transient String playProgress;

    @Bindable
    public String getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
        notifyPropertyChanged(38);
    }
}
