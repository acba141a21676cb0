/*
 * Carries an organisation's name, brief, logo and action link, and packs them into a Parcel as
 * four strings; the Parcel constructor reads them back in the same order, so both methods must
 * change together.
 */
package la.xinghui.hailuo.entity.ui.lecture;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveOrgView implements Parcelable {
    public String orgName;
    public String orgBrief;
    public String orgLogo;
    public String actionUrl;

    public LiveOrgView() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orgName);
        dest.writeString(this.orgBrief);
        dest.writeString(this.orgLogo);
        dest.writeString(this.actionUrl);
    }

    /**
     * Reads the strings in the order writeToParcel wrote them; a field added on one side only
     * would shift every later value.
     */
    protected LiveOrgView(Parcel in) {
        this.orgName = in.readString();
        this.orgBrief = in.readString();
        this.orgLogo = in.readString();
        this.actionUrl = in.readString();
    }

    public static final Parcelable.Creator<LiveOrgView> CREATOR = new Parcelable.Creator<LiveOrgView>() {
        @Override
        public LiveOrgView createFromParcel(Parcel source) {
            return new LiveOrgView(source);
        }

        @Override
        public LiveOrgView[] newArray(int size) {
            return new LiveOrgView[size];
        }
    };
}
