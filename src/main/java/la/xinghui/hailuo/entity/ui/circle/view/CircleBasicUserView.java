/*
 * Extends the base user with circle data: anonymity, circle role, verification status and avatar.
 * A data binding adapter styles a role badge. buildUserName greys out an unverified marker in the
 * display name. Avatar clicks open a contact page only for verified, non-anonymous users.
 * Parceling writes the parent's fields first and then its own in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.model.UserAccount;
import la.xinghui.hailuo.entity.model.UserBase;
import la.xinghui.hailuo.entity.ui.circle.CircleEnums;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;

public class CircleBasicUserView extends UserBase implements Parcelable{

    /**
     * buildUserName appends this suffix to unverified names and colours only this suffix; as an
     * instance field, it is never written to the parcel.
     */
    public final String NOT_VERIFED_TXT = "(未认证)";

    public boolean isAnonymous = false;

    public CircleEnums.Role role;

    public UserAccount.UserStatus userStatus;

    public QNFile avatar;


    /**
     * Principal and Guest each get a left-to-right two-colour gradient with 1dp corners and their
     * own label. Any other role, including null, hides the view.
     */
    @BindingAdapter("circleRole")
    public static void setCircleRole(TextView textView, CircleEnums.Role role) {
        if (role == CircleEnums.Role.Principal) {
            textView.setVisibility(View.VISIBLE);
            int beginColor= Color.parseColor("#717587");
            int endColor=Color.parseColor("#585d72");
            GradientDrawable backgroud=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{beginColor,endColor});
            backgroud.setCornerRadius(PixelUtils.dp2px(1));
            textView.setBackgroundDrawable(backgroud);
            textView.setText(R.string.txt_circle_principal);
        } else if (role == CircleEnums.Role.Guest) {
            textView.setVisibility(View.VISIBLE);
            int beginColor= Color.parseColor("#65a0e6");
            int endColor=Color.parseColor("#4a90e2");
            GradientDrawable backgroud=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{beginColor,endColor});
            backgroud.setCornerRadius(PixelUtils.dp2px(1));
            textView.setBackgroundDrawable(backgroud);
            textView.setText(R.string.txt_circle_guest);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Anonymous or verified users get the plain name. Everyone else gets the name plus the suffix,
     * with only the suffix coloured. For example, the name "ab" yields a 7-character string, and
     * the span covers indexes 2 to 7 for the 5-character suffix.
     */
    public CharSequence buildUserName() {
        if (isAnonymous) {
            return this.name;
        }
        if (userStatus == UserAccount.UserStatus.Verified){
            return this.name;
        }

        // Takes the colour from the static App instance rather than from a caller's context.
        int grayColor = App.instance.getResources().getColor(R.color.c5);

        SpannableString grayText = new SpannableString(name + NOT_VERIFED_TXT);
        grayText.setSpan(new ForegroundColorSpan(grayColor), name.length(), grayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return grayText;
    }

    /**
     * Applies the same two checks as onUserAvatarClick, so it is true exactly when a click would
     * try to open the detail page.
     */
    public boolean isGoToUserDetail() {
        return !isAnonymous && userStatus == UserAccount.UserStatus.Verified;
    }

    /**
     * Anonymity is checked before verification, so an anonymous user always gets the anonymous
     * toast. A verified user with an empty userId gets no response at all.
     */
    public void onUserAvatarClick(View view) {

        if (isAnonymous){
            ToastUtils.showToast(view.getContext(),"无法查看匿名用户");
            return;
        }

        if (userStatus != UserAccount.UserStatus.Verified){
            ToastUtils.showToast(view.getContext(),"无法查看未认证用户");
            return;
        }

        if (!TextUtils.isEmpty(this.userId)){
            ContactDetailActivity.start(view.getContext(), this.userId);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, and the Parcel constructor reads them back in the same order:
        // parent, avatar, role, status.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.avatar, flags);
        // Each enum is stored as its ordinal, with -1 standing for null, and is read back through
        // values()[ordinal].
        dest.writeInt(this.role == null ? -1 : this.role.ordinal());
        dest.writeInt(this.userStatus == null ? -1 : this.userStatus.ordinal());
    }

    /**
     * The class declares a Parcel constructor, so this explicit no-argument constructor is still
     * needed for direct creation.
     */
    public CircleBasicUserView() {
    }

    protected CircleBasicUserView(Parcel in) {
        super(in);
        this.avatar = in.readParcelable(QNFile.class.getClassLoader());
        int tmpRole = in.readInt();
        this.role = tmpRole == -1 ? null : CircleEnums.Role.values()[tmpRole];
        int tmpUserStatus = in.readInt();
        this.userStatus = tmpUserStatus == -1 ? null : UserAccount.UserStatus.values()[tmpUserStatus];
    }

    /**
     * Parcel readers use this creator to rebuild instances through the Parcel constructor;
     * CirclePostContentView reads its author this way.
     */
    public static final Parcelable.Creator<CircleBasicUserView> CREATOR = new Parcelable.Creator<CircleBasicUserView>() {
        @Override
        public CircleBasicUserView createFromParcel(Parcel source) {
            return new CircleBasicUserView(source);
        }

        @Override
        public CircleBasicUserView[] newArray(int size) {
            return new CircleBasicUserView[size];
        }
    };
}
