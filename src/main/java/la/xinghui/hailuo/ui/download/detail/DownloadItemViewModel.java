/*
 * Holds the per-row state of a downloaded item: its DownloadRecord plus observable selection,
 * edit, play-state and progress-text fields that the row layout binds to and the presenter writes.
 * The getters turn record fields into display values, and a null numeric field reads as 0.
 */
package la.xinghui.hailuo.ui.download.detail;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.repository.entity.DownloadRecord;

public class DownloadItemViewModel {
    public DownloadRecord record;
    public ObservableBoolean selected = new ObservableBoolean();
    public ObservableBoolean editable = new ObservableBoolean();

    public ObservableInt playState = new ObservableInt();

    public ObservableField<String> sizeText = new ObservableField<>("");


    /**
     * Binding adapter for the "checkedItem" attribute: it sets one of two background drawables,
     * chosen by checked.
     */
    @BindingAdapter("checkedItem")
    public static void setCheckedBackground(ImageView imageView,boolean checked){
        if(checked){
            imageView.setBackgroundDrawable(imageView.getContext().getResources().getDrawable(2131231009));
        }else{
            imageView.setBackgroundDrawable(imageView.getContext().getResources().getDrawable(2131231004));
        }
    }

    public AudioView getAudioView(int playState){
        // Gives an AudioView only when DataBindingAdapters counts the state as active; otherwise
        // null.
        if(DataBindingAdapters.isActiveState(playState)){
            return DownloadMapper.toAudioView(record);
        }
        return null;
    }

    public String getSubtitle(int playState){
        // State 1 puts the title in front, as "title | lastModified"; an empty title or any other
        // state gives the last-modified text alone.
        if(playState == 1){
            if(TextUtils.isEmpty(record.getTitle())){
                return record.getLastModified();
            }else{
               return record.getTitle()+" | "+record.getLastModified();
            }
        }
        return record.getLastModified();
    }

    public long getFileSize(){
        // Reads the record's start time, and null becomes 0.
        return record.getStartTime()==null?0:record.getStartTime();
    }


    public long getDurationMillis(){
        // Reads the record's created time, and null becomes 0, so the progress text is then
        // formatted from 0.
        return record.getCreatedTime()==null?0:record.getCreatedTime();
    }
}
