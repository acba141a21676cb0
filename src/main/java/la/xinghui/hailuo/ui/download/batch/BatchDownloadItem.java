/*
 * Carries one audio entry through a batch-download list: parcelable data handed over from the
 * launching screen, plus bindable UI state for selection and download status. The bindable setters
 * call notifyPropertyChanged so bound rows redraw when the view model updates flag, progress or
 * selection. The static helpers turn items into DownloadRecord objects through their AudioView
 * when a download is queued.
 */
package la.xinghui.hailuo.ui.download.batch;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.repository.entity.DownloadRecord;

public class BatchDownloadItem extends BaseIndexBean implements Parcelable {
  private int sectionIndex;
  private AudioView audio;
  public long createTime;
  private String title;

  private String filePath;

  private boolean selected;
  private boolean selectable;
  private int downloadFlag;
  private String downloadProgress;

  private int readNum;

  public UserSummary user;

  public BatchDownloadItem() {
  }

  /**
   * Returns null when the item has no audio, so callers must expect that.
   */
  public static DownloadRecord toDownloadBean(Context context, BatchDownloadItem batchDownloadItem) {
    AudioView view = batchDownloadItem.getAudio();
    if (view != null)
      return view.getDownloadBean(context);
    return null;
  }

  /**
   * Builds a new list in input order and drops items whose audio is null, so the result can be
   * shorter than the input; an empty input gives an empty list.
   */
  public static List<DownloadRecord> toDownloadBeans(Context context, List<BatchDownloadItem> batchDownloadItems) {
    List<DownloadRecord> list = new ArrayList<>();
    for (BatchDownloadItem batchDownloadItem : batchDownloadItems) {
      DownloadRecord downloadRecord = toDownloadBean(context, batchDownloadItem);
      if (downloadRecord != null)
        list.add(downloadRecord);
    }
    return list;
  }

  public AudioView getAudio() {
    return audio;
  }

  public UserSummary getUser() {
    return user;
  }

  public int getSectionIndex() {
    return sectionIndex;
  }

  @Bindable
  public String getTitle() {
    return title;
  }

  @Bindable
  public boolean isSelected() {
    return selected;
  }

  @Bindable
  public boolean isSelectable() {
    return selectable;
  }

  public void setAudio(AudioView audio) {
    this.audio = audio;
  }
  @Bindable
  public int getDownloadFlag() {
    return downloadFlag;
  }

  @Bindable
  public String getDownloadProgress() {
    return downloadProgress;
  }

  public int getReadNum() {
    return readNum;
  }

  public void setUser(UserSummary user) {
    this.user = user;
  }

  public void setSectionIndex(int sectionIndex) {
    this.sectionIndex = sectionIndex;
  }

  /**
   * Each bindable setter stores the value and then notifies observers with its own fixed property
   * id. The setters for filePath, audio, user, section index and read count do not notify at all.
   */
  public void setSelected(boolean selected) {
    this.selected = selected;
    notifyPropertyChanged(10);
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
    notifyPropertyChanged(55);
  }

  public void setTitle(String title) {
    this.title = title;
    notifyPropertyChanged(61);
  }

  public void setDownloadFlag(int downloadFlag) {
    this.downloadFlag = downloadFlag;
    notifyPropertyChanged(21);
  }

  public void setDownloadProgress(String downloadProgress) {
    this.downloadProgress = downloadProgress;
    notifyPropertyChanged(22);
  }

  public void setReadNum(int readNum) {
    this.readNum = readNum;
  }

  /**
   * Writes only sectionIndex, audio, createTime, title, filePath, the inherited group, readNum and
   * user. Selection, selectable, download flag and progress come back at their defaults; the view
   * model's status query later refills flag, selectable and progress.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.sectionIndex);
    dest.writeParcelable(this.audio, flags);
    dest.writeLong(this.createTime);
    dest.writeString(this.title);
    dest.writeString(this.filePath);
    dest.writeString(this.group);
    dest.writeInt(this.readNum);
    dest.writeParcelable(this.user, flags);
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
   * needs the same change in both methods.
   */
  protected BatchDownloadItem(Parcel in) {
    this.sectionIndex = in.readInt();
    this.audio = in.readParcelable(AudioView.class.getClassLoader());
    this.createTime = in.readLong();
    this.title = in.readString();
    this.filePath = in.readString();
    this.group = in.readString();
    this.readNum = in.readInt();
    this.user = in.readParcelable(UserSummary.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<BatchDownloadItem> CREATOR = new Creator<BatchDownloadItem>() {
    @Override
    public BatchDownloadItem createFromParcel(Parcel source) {
      return new BatchDownloadItem(source);
    }

    @Override
    public BatchDownloadItem[] newArray(int size) {
      return new BatchDownloadItem[size];
    }
  };
}
