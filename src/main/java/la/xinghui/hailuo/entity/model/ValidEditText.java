/*
 * Pairs an EditText with a display name. isValid is true only for non-empty text, and
 * getErrorTipMsg inserts the name into the app's invalid-input string resource.
 */
package la.xinghui.hailuo.entity.model;

import android.text.TextUtils;
import android.widget.EditText;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.app.App;

public class ValidEditText {
    public String editTextName = "";
    public EditText editText;

    public String getErrorTipMsg() {
        return App.instance.getResources().getString(R.string.input_is_invalid, editTextName);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(editText.getText());
    }
}
