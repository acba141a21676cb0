/*
 * Holds the settings for a guide display: mask alpha and color, the id of a view to highlight, a
 * tip layout id, a shape type, margins, corner radius, padding, and two flags for dismiss-on-touch
 * and showing an arrow. It sends them through an Android Parcel. writeToParcel and CREATOR must
 * handle the fields in the same order, because a Parcel stores values by position and not by name.
 */
package la.xinghui.hailuo.ui.view.guideview;

import android.os.Parcel;
import android.os.Parcelable;

class GuideConfiguration implements Parcelable {

    /**
     * Reads eleven ints and then two bytes, in exactly the order writeToParcel writes them. Moving
     * a single read or write shifts every value that comes after it.
     */
    public static final Parcelable.Creator<GuideConfiguration> CREATOR = new Parcelable.Creator<GuideConfiguration>() {
        public GuideConfiguration createFromParcel(Parcel in) {
            GuideConfiguration instance=new GuideConfiguration();
            instance.maskAlpha=in.readInt();
            instance.highlightViewId=in.readInt();
            instance.tipLayoutId=in.readInt();
            instance.maskColor=in.readInt();
            instance.shapeType=in.readInt();
            instance.marginLeft=in.readInt();
            instance.marginTop=in.readInt();
            instance.marginRight=in.readInt();
            instance.marginBottom=in.readInt();
            instance.cornerRadius=in.readInt();
            instance.padding=in.readInt();
            // Each boolean is stored as one byte, with 1 for true. Any other byte value reads back
            // as false.
            instance.dismissOnTouch = in.readByte() == 1;
            instance.showArrow = in.readByte() == 1;
            return instance;
        }

        public GuideConfiguration[] newArray(int size) {
            return new GuideConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only plain ints and bytes are written, and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maskAlpha);
        dest.writeInt(highlightViewId);
        dest.writeInt(tipLayoutId);
        dest.writeInt(maskColor);
        dest.writeInt(shapeType);
        dest.writeInt(marginLeft);
        dest.writeInt(marginTop);
        dest.writeInt(marginRight);
        dest.writeInt(marginBottom);
        dest.writeInt(cornerRadius);
        dest.writeInt(padding);
        dest.writeByte((byte) (dismissOnTouch?1:0));
        dest.writeByte((byte) (showArrow?1:0));
    }

    int marginLeft = 0;
    int marginTop = 0;
    int marginRight = 0;
    int marginBottom = 0;
    int cornerRadius = 0;

    int maskAlpha = 255;
    /**
     * The -1 defaults can never equal a real resource id, because generated resource ids are
     * positive.
     */
    int highlightViewId = -1;
    int tipLayoutId = -1;
    int shapeType = 0;
    int padding = 0;
    /**
     * Holds a color resource id, not an ARGB value, so it has to be resolved through Resources
     * before it can be drawn.
     */
    int maskColor=android.R.color.black;
    boolean dismissOnTouch=true;
    boolean showArrow=false;
}
