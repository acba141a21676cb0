package la.xinghui.hailuo.ui.view.editcode;

/**
 * Told about every change of a code field, and once more when all its digits are filled in.
 */
public interface OnVerificationCodeChangedListener {
    void onCodeChanged(CharSequence s, int start, int before, int count);

    void onCodeComplete(CharSequence s);
}
