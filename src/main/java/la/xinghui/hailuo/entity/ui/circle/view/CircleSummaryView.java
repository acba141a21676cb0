/*
 * Summarizes a circle for display and for passing between Android components as a Parcelable. It
 * builds a label for the principal, opens the principal's contact page on an avatar click, and
 * parcels its five fields in a fixed order.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class CircleSummaryView implements Parcelable {
    public String circleId;
    public String name;
    public UserSummary principal;
    public String brief;
    public String start;

    public CharSequence buildPrincipalInfo() {
        // Puts a fixed label meaning "principal:" before principal.name; principal must be
        // non-null.
        return "主理人：" + principal.name;
    }

    public void onUserAvatarClick(View view) {
        // A null or empty userId skips navigation, so the click does nothing; principal itself
        // must be non-null.
        if (!TextUtils.isEmpty(principal.userId)) {
            ContactDetailActivity.start(view.getContext(), principal.userId);
        }
    }

    /**
     * The only declared constructor; it reads fields in exactly the order writeToParcel writes
     * them.
     */
    protected CircleSummaryView(Parcel in) {
        this.circleId = in.readString();
        this.name = in.readString();
        // principal is parcelled as a nested Parcelable, loaded with UserSummary's class loader.
        this.principal = in.readParcelable(UserSummary.class.getClassLoader());
        this.brief = in.readString();
        this.start = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.circleId);
        dest.writeString(this.name);
        dest.writeParcelable(this.principal, flags);
        dest.writeString(this.brief);
        dest.writeString(this.start);
    }

    public static final Parcelable.Creator<CircleSummaryView> CREATOR = new Parcelable.Creator<CircleSummaryView>() {
        @Override
        public CircleSummaryView createFromParcel(Parcel source) {
            return new CircleSummaryView(source);
        }

        @Override
        public CircleSummaryView[] newArray(int size) {
            return new CircleSummaryView[size];
        }
    };
}
