/*
 * Represents one question with its option strings, and builds observable OptionItem wrappers from
 * them for data binding. optionItems starts empty, so genOptionItems must run after options is
 * filled. optionItems and selectedIndex are transient, so they are left out of serialization with
 * the rest.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.util.ArrayList;
import java.util.List;

public class QuestionItem {
    public String id;
    public String question;
    public List<String> options;

    public transient List<OptionItem> optionItems = new ArrayList<>();
    /**
     * Starts at -1, outside any valid option index.
     */
    public transient int selectedIndex = -1;

    public static class OptionItem extends BaseObservable {
        public int index;
        public String content;
        private boolean selected;

        @Bindable
        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            // Notifies bound views of the change through the data-binding property id.
            notifyPropertyChanged(52);
        }

        /**
         * Maps index to a capital letter: 0 gives "A" and 2 gives "C". A negative index, or one
         * past 25, yields an empty string.
         */
        public String toOptionIndex() {
            int ASCIIValue = 65;
            return ASCIIValue + index >= 65 && ASCIIValue + index <= 90 ? Character.toString((char)(ASCIIValue + index)) : "";
        }
    }

    public void genOptionItems() {
        // Clearing first lets the method run again without duplicating items. Every rebuilt option
        // starts unselected.
        optionItems.clear();
        for (int index = 0; index < options.size(); ++index) {
            OptionItem optionItem = new OptionItem();
            optionItem.index = index;
            optionItem.selected = false;
            optionItem.content = options.get(index);
            optionItems.add(optionItem);
        }
    }
}
