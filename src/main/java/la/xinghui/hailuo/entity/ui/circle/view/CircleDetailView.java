/*
 * Extends a circle summary with a background image, extra text, member count, deadline timestamp
 * and essence link. It formats the deadline as a date, and its click handlers open the essence URL
 * or the all-questions screen. Parceling appends its own fields after the parent's.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.avoscloud.leanchatlib.utils.SysUtils;

import java.text.SimpleDateFormat;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.ui.circle.question.AllQuestionsActivity;

public class CircleDetailView extends CircleSummaryView implements Parcelable{

    public YJFile bg;

    public String extra;

    public int memberCount;

    public long deadline;

    public String essenceUrl;

    /**
     * Treats deadline as epoch milliseconds and formats it in the device's default time zone; for
     * example, 0 gives 1970-01-01 in UTC.
     */
    public CharSequence formatDeadlineDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(deadline);
    }

    /**
     * Does nothing when essenceUrl is null or empty.
     */
    public void onClickViewEssence(View view) {
        if (!TextUtils.isEmpty(this.essenceUrl)){
            SysUtils.sendUrlIntent(view.getContext(),this.essenceUrl);
        }
    }

    /**
     * Uses the circleId inherited from the summary view.
     */
    public void viewAllQuestion(View view){
        AllQuestionsActivity.start(view.getContext(),circleId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read these five fields back in exactly this order, after the
        // parent's fields.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.bg, flags);
        dest.writeString(this.extra);
        dest.writeInt(this.memberCount);
        dest.writeLong(this.deadline);
        dest.writeString(this.essenceUrl);
    }

    protected CircleDetailView(Parcel in) {
        super(in);
        this.bg = in.readParcelable(YJFile.class.getClassLoader());
        this.extra = in.readString();
        this.memberCount = in.readInt();
        this.deadline = in.readLong();
        this.essenceUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CircleDetailView> CREATOR = new Parcelable.Creator<CircleDetailView>() {
        @Override
        public CircleDetailView createFromParcel(Parcel source) {
            return new CircleDetailView(source);
        }

        @Override
        public CircleDetailView[] newArray(int size) {
            return new CircleDetailView[size];
        }
    };
}
