package la.xinghui.hailuo.entity.ui.circle.view;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import la.xinghui.hailuo.BR;

/**
 * The new-question entry of a circle header: how many questions wait, and the tip shown with them.
 * num notifies, so the header's count follows changes made in code.
 */
public class NewQuestionView extends BaseObservable {
    public String tip;
    private int num;

    @Bindable
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        notifyPropertyChanged(BR.num);
    }
}
