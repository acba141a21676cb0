/*
 * Adds email, gender, location, card and tags to UserSummary without Parcel code of its own, so
 * writeToParcel leaves these out.
 */
package la.xinghui.hailuo.entity.model;

import android.annotation.SuppressLint;

import java.util.List;

import la.xinghui.hailuo.entity.QNFile;

@SuppressLint("ParcelCreator")
public class UserUpdateProfile extends UserSummary {
    public String email;
    public Profile.Gender gender;
    public Location location;
    public QNFile card;
    public List<String> tags;
}
