package com.avoscloud.leanchatlib.entity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A link pushed into a live room, shown as an icon. Opening it starts a check-in, a lucky draw,
 * or shows the link itself, depending on its url.
 */
public class LinkView implements Parcelable {
  public String linkId;
  public String name;
  public String icon;
  public String url;

  public interface OnLinkViewClickListener {
    void showCheckInDialog(Context context, LinkView linkView, String eventId);

    void showLuckydraw(Context context, LinkView linkView, String prizeId);

    void showViewLinkDialog(Context context, LinkView linkView);
  }

  public LinkView() {
  }

  public LinkView(String linkId, String name, String icon, String url) {
    this.linkId = linkId;
    this.name = name;
    this.icon = icon;
    this.url = url;
  }

  protected LinkView(Parcel in) {
    this.linkId = in.readString();
    this.name = in.readString();
    this.icon = in.readString();
    this.url = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.linkId);
    dest.writeString(this.name);
    dest.writeString(this.icon);
    dest.writeString(this.url);
  }

  public static final Creator<LinkView> CREATOR = new Creator<LinkView>() {
    @Override
    public LinkView createFromParcel(Parcel source) {
      return new LinkView(source);
    }

    @Override
    public LinkView[] newArray(int size) {
      return new LinkView[size];
    }
  };

  /**
   * A url whose path names "checkin" opens the check-in (query eventId), one naming "luckydraw"
   * the lucky draw (query prizeId); any other link is shown in the link dialog.
   */
  public void openLink(Activity activity, OnLinkViewClickListener listener) {
    if (listener == null) {
      return;
    }
    if (!TextUtils.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      String path = (uri.getHost() + "/" + uri.getPath()).toLowerCase();
      if (path.contains("checkin")) {
        listener.showCheckInDialog(activity, this, uri.getQueryParameter("eventId"));
        return;
      }
      if (path.contains("luckydraw")) {
        listener.showLuckydraw(activity, this, uri.getQueryParameter("prizeId"));
        return;
      }
    }
    listener.showViewLinkDialog(activity, this);
  }
}
