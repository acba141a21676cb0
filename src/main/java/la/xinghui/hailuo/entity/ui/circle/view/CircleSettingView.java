/*
 * Holds a circle's settings: question price options, cash limits, a material link and five
 * notification switches. The switches are private and exposed through bindable getters, and their
 * setters notify data binding. buildSettingForm copies them into a CircleSettingForm, and
 * restoreFromBakForm writes one back through the setters so bound views refresh. The object also
 * travels between Android components as a Parcelable, written and read in the same fixed field
 * order.
 */
package la.xinghui.hailuo.entity.ui.circle.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleSettingView extends BaseObservable implements Parcelable, Cloneable {
    /**
     * Selectable question prices; defaultCostIndex picks the preselected entry, and its default of
     * 1 means the second one.
     */
    public List<Integer> questionCosts;
    public int defaultCostIndex = 1;
    public String questionGoodsId;
    /**
     * Cash bounds default to 5 and 20 until a parcel or direct assignment replaces them.
     */
    public int minCash = 5;
    public int maxCash = 20;
    public String materialUrl;

    private boolean allowCircleNotify = true;
    private boolean receiveNewTopic = true;
    private boolean receiveReplyComment = true;
    private boolean receiveReplyQuestion = true;
    private boolean receiveNewReply = true;

    /**
     * Opens materialUrl through SysUtils.sendUrlIntent only when it is non-empty; a null or empty
     * URL makes the click do nothing.
     */
    public void onClickViewAlbum(View view) {
        if (!TextUtils.isEmpty(materialUrl)) {
            SysUtils.sendUrlIntent(view.getContext(), materialUrl);
        }
    }

    /**
     * Uses the setters rather than plain field writes so each switch fires its property change;
     * bakForm must be non-null.
     */
    public void restoreFromBakForm(CircleSettingForm bakForm) {
        setReceiveNewReply(bakForm.receiveNewReply);
        setReceiveReplyQuestion(bakForm.receiveReplyQuestion);
        setReceiveReplyComment(bakForm.receiveReplyComment);
        setReceiveNewTopic(bakForm.receiveNewTopic);
        setAllowCircleNotify(bakForm.allowCircleNotify);
    }

    /**
     * Copies the five switches into a new form tagged with circleId, so later changes to this
     * object leave the returned form unchanged.
     */
    public CircleSettingForm buildSettingForm(String circleId) {
        CircleSettingForm form = new CircleSettingForm();
        form.circleId = circleId;
        form.allowCircleNotify = allowCircleNotify;
        form.receiveNewReply = receiveNewReply;
        form.receiveNewTopic = receiveNewTopic;
        form.receiveReplyComment = receiveReplyComment;
        form.receiveReplyQuestion = receiveReplyQuestion;
        return form;
    }

    @Bindable
    public boolean isAllowCircleNotify() {
        return allowCircleNotify;
    }

    public void setAllowCircleNotify(boolean circleNotify) {
        allowCircleNotify = circleNotify;
        notifyPropertyChanged(3);
    }

    @Bindable
    public boolean isReceiveNewReply() {
        return receiveNewReply;
    }

    public void setReceiveNewReply(boolean receiveNewReply) {
        this.receiveNewReply = receiveNewReply;
        notifyPropertyChanged(45);
    }

    @Bindable
    public boolean isReceiveNewTopic() {
        return receiveNewTopic;
    }

    public void setReceiveNewTopic(boolean receiveNewTopic) {
        this.receiveNewTopic = receiveNewTopic;
        notifyPropertyChanged(46);
    }

    @Bindable
    public boolean isReceiveReplyComment() {
        return receiveReplyComment;
    }

    public void setReceiveReplyComment(boolean receiveReplyComment) {
        this.receiveReplyComment = receiveReplyComment;
        notifyPropertyChanged(47);
    }

    @Bindable
    public boolean isReceiveReplyQuestion() {
        return receiveReplyQuestion;
    }

    public void setReceiveReplyQuestion(boolean receiveReplyQuestion) {
        this.receiveReplyQuestion = receiveReplyQuestion;
        notifyPropertyChanged(48);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read by position, so this order must match the Parcel constructor
        // exactly; a new field goes in the same place in both.
        dest.writeList(this.questionCosts);
        dest.writeInt(this.defaultCostIndex);
        dest.writeString(this.questionGoodsId);
        dest.writeInt(this.minCash);
        dest.writeInt(this.maxCash);
        dest.writeString(this.materialUrl);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.allowCircleNotify ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveNewTopic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveReplyComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveReplyQuestion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveNewReply ? (byte) 1 : (byte) 0);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg one, so this keeps plain
     * construction with the field defaults.
     */
    public CircleSettingView() {
    }

    protected CircleSettingView(Parcel in) {
        // readList appends into an existing list, so the list is created first; Integer's class
        // loader is enough to rebuild the boxed values.
        this.questionCosts = new ArrayList<Integer>();
        in.readList(this.questionCosts, Integer.class.getClassLoader());
        this.defaultCostIndex = in.readInt();
        this.questionGoodsId = in.readString();
        this.minCash = in.readInt();
        this.maxCash = in.readInt();
        this.materialUrl = in.readString();
        // Any nonzero byte reads back as true, matching the 1 and 0 written by writeToParcel.
        // Observers are not parcelled, so the rebuilt object starts with none.
        this.allowCircleNotify = in.readByte() != 0;
        this.receiveNewTopic = in.readByte() != 0;
        this.receiveReplyComment = in.readByte() != 0;
        this.receiveReplyQuestion = in.readByte() != 0;
        this.receiveNewReply = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<CircleSettingView> CREATOR = new Parcelable.Creator<CircleSettingView>() {
        @Override
        public CircleSettingView createFromParcel(Parcel source) {
            return new CircleSettingView(source);
        }

        @Override
        public CircleSettingView[] newArray(int size) {
            return new CircleSettingView[size];
        }
    };
}
