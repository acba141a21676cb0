/*
 * A titled URL that can pass between Android components as a Parcelable and bind to a TextView
 * through data binding adapters. The collegeLink and circleLink adapters hide the view unless both
 * title and url are non-empty. Otherwise they put an icon span before the title and open url on
 * click. postLink reuses the college styling.
 */
package la.xinghui.hailuo.entity.ui;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.avoscloud.leanchatlib.utils.SysUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.WeakImageSpan;

public class Link implements Parcelable {

  public String title;
  public String url;

  public Link() {
  }

  /**
   * Reads fields in the order writeToParcel writes them, title first and url second; changing one
   * side alone would swap the two strings.
   */
  protected Link(Parcel in) {
    title = in.readString();
    url = in.readString();
  }

  @BindingAdapter("collegeLink")
  public static void setCollegeLink(TextView view, Link link) {
    if (link == null || TextUtils
        .isEmpty(link.url) || TextUtils
        .isEmpty(link.title)) {
      view.setVisibility(View.GONE);
    } else {
      view.setVisibility(View.VISIBLE);
      // The two leading spaces make room for the icon: the span covers index 0 to 1 and replaces
      // the first space, while the second space separates the icon from the title.
      SpannableStringBuilder builder = new SpannableStringBuilder("  " + link.title);
      WeakImageSpan imageSpan = new WeakImageSpan(view.getContext(), R.drawable.college_link_icon);
      builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      view.setTextColor(Color.parseColor(""));
      view.setTextSize(14.0f);
      view.setText(builder);
      view.setOnClickListener(v -> SysUtils.sendUrlIntent(view.getContext(), link.url));
    }
  }

  @BindingAdapter("circleLink")
  public static void setCircleLink(TextView view, Link link) {
    if (link == null || TextUtils
        .isEmpty(link.url) || TextUtils
        .isEmpty(link.title)) {
      view.setVisibility(View.GONE);
    } else {
      view.setVisibility(View.VISIBLE);
      SpannableStringBuilder builder = new SpannableStringBuilder("  " + link.title);
      // Same steps as setCollegeLink, with only the icon drawable changed.
      WeakImageSpan imageSpan = new WeakImageSpan(view.getContext(), R.drawable.circle_link_icon);
      builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      view.setTextColor(Color.parseColor(""));
      view.setTextSize(14.0f);
      view.setText(builder);
      view.setOnClickListener(v -> SysUtils.sendUrlIntent(view.getContext(), link.url));
    }
  }

  @BindingAdapter("postLink")
  public static void setPostLink(TextView view, Link link) {
    // Posts share the college icon and styling.
    setCollegeLink(view, link);
  }

  /**
   * Opens this link's url in the view's context; unlike the adapters, this method does no null or
   * empty check.
   */
  public void onLinkClicked(View v) {
    SysUtils.sendUrlIntent(v.getContext(), url);
  }

  public static final Creator<Link> CREATOR = new Creator<Link>() {
    @Override
    public Link createFromParcel(Parcel in) {
      return new Link(in);
    }

    @Override
    public Link[] newArray(int size) {
      return new Link[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(url);
  }
}
