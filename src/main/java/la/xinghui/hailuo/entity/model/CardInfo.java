/*
 * Holds a business card's contact fields, the avatar and card images as Tuple values, and a local
 * avatar file path, and flattens them all into an Android Parcel.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfo implements Parcelable {
    /**
     * 本地文件的路径
     */
    public transient String localUserAvatarPath;

    public Tuple avatar;
    public Tuple card;
    public String name;
    public String org;
    public String department;
    public String telephone;
    public String fax;
    public String email;
    public String address;
    public String title;
    public String website;
    public String mobile;

    public CardInfo() {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order is avatar, local path, name, org, department, card, then the other strings,
     * and it is not the declaration order. The Parcel constructor reads in exactly this order, so
     * any new field goes at the same position in both. localUserAvatarPath is written even though
     * it is transient, because the modifier only affects Java serialization and tools that honour
     * it.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeParcelable(this.avatar, 0);
        dest.writeString(this.localUserAvatarPath);
        dest.writeString(this.name);
        dest.writeString(this.org);
        dest.writeString(this.department);
        dest.writeParcelable(this.card, 0);
        dest.writeString(this.telephone);
        dest.writeString(this.fax);
        dest.writeString(this.email);
        dest.writeString(this.address);
        dest.writeString(this.title);
        dest.writeString(this.website);
        dest.writeString(this.mobile);
    }

    /**
     * Both Tuple fields are read with Tuple's class loader so the nested Parcelable can be
     * created; a null written by writeParcelable reads back as null.
     */
    protected CardInfo(final Parcel src)
    {
        this.avatar = src.readParcelable(Tuple.class.getClassLoader());
        this.localUserAvatarPath = src.readString();
        this.name = src.readString();
        this.org = src.readString();
        this.department = src.readString();
        this.card = src.readParcelable(Tuple.class.getClassLoader());
        this.telephone = src.readString();
        this.fax = src.readString();
        this.email = src.readString();
        this.address = src.readString();
        this.title = src.readString();
        this.website = src.readString();
        this.mobile = src.readString();
    }

    public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>()
    {
        @Override
        public CardInfo createFromParcel(final Parcel source)
        {
            return new CardInfo(source);
        }

        @Override
        public CardInfo[] newArray(final int size)
        {
            return new CardInfo[size];
        }
    };

}
