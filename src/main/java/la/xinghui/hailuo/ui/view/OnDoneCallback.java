/*
 * Callback with one no-argument method, called when some work finishes.
 */
package la.xinghui.hailuo.ui.view;

public interface OnDoneCallback {
  void onDone();
}
