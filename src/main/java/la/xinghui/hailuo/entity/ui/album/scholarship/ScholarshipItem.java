/*
 * Represents one scholarship exercise entry that data binding observes. buildActionStatus turns
 * the exercise status and the remaining amount into one of six action codes held in actionStatus.
 * Each setter stores its value and notifies bound views. buildActionStatus reads status, so it
 * must be called after status is set.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

import android.widget.TextView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.Observable;

import la.xinghui.hailuo.util.UiUtils;

public class ScholarshipItem extends BaseObservable implements Observable {

    public static final int NOT_FINISHED = 1;
    public static final int EXAM_WITH_MONEY = 2;
    public static final int EXAM_NO_MONEY = 3;
    public static final int HAS_GET_BONUS = 4;
    public static final int GET_BONUS = 5;
    public static final int FINISH = 6;


    public String catalogId;
    public String title;
    public String exerciseId;

    private ExerciseResultStatus status;
    /**
     * Marked transient, so it is left out of serialization. Its value is derived by
     * buildActionStatus.
     */
    private transient int actionStatus;
    private int bonus = 0;

    /**
     * Pending and Answered split on remains: a positive value gives EXAM_WITH_MONEY or GET_BONUS,
     * while zero or negative gives EXAM_NO_MONEY or FINISH. None maps to NOT_FINISHED and Done
     * maps to HAS_GET_BONUS. A null status matches no branch, so actionStatus keeps its previous
     * value, but observers are still notified.
     */
    public void buildActionStatus(long remains) {
        if (status == ExerciseResultStatus.None) {
            actionStatus = NOT_FINISHED;
        } else if (status == ExerciseResultStatus.Pending) {
            if (remains > 0) {
                actionStatus = EXAM_WITH_MONEY;
            } else {
                actionStatus = EXAM_NO_MONEY;
            }
        } else if (status == ExerciseResultStatus.Done) {
            actionStatus = HAS_GET_BONUS;
        } else if (status == ExerciseResultStatus.Answered) {
            if (remains > 0) {
                actionStatus = GET_BONUS;
            } else {
                actionStatus = FINISH;
            }
        }
        notifyPropertyChanged(1);
    }

    /**
     * Binding adapter for the gainedBonus attribute. It sets the TextView text to the fixed prefix
     * followed by the amount formatted by UiUtils.formatYuan.
     */
    @BindingAdapter(value = {"gainedBonus"})
    public static void setGainedBonus(TextView view, int gainedBonus) {
        String formattedGainedBonus = String.format("已领取 %s", UiUtils.formatYuan(gainedBonus));
        view.setText(formattedGainedBonus);
    }

    /**
     * Builds the same text as the binding adapter, but from this item's own bonus.
     */
    public String buildGainedMoney() {
        String formattedGainedBonus = String.format("已领取 %s", UiUtils.formatYuan(bonus));
        return formattedGainedBonus;
    }

    @Bindable
    public int getActionStatus() {
        return actionStatus;
    }

    @Bindable
    public int getBonus() {
        return bonus;
    }

    @Bindable
    public ExerciseResultStatus getStatus() {
        return status;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
        notifyPropertyChanged(1);
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
        notifyPropertyChanged(7);
    }

    public void setStatus(ExerciseResultStatus status) {
        this.status = status;
        notifyPropertyChanged(59);
    }
}
