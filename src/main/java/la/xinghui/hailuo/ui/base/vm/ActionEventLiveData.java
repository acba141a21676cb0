/*
 * LiveData holder for TextEvent values, giving the text-event stream its own named type.
 */
package la.xinghui.hailuo.ui.base.vm;

import androidx.lifecycle.MutableLiveData;

import la.xinghui.hailuo.ui.base.vm.event.TextEvent;

public class ActionEventLiveData extends MutableLiveData<TextEvent> {
}
