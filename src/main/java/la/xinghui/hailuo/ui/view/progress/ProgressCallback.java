/*
 * Receives updates on a task's progress as a whole percentage, and a completion notice.
 */
package la.xinghui.hailuo.ui.view.progress;

public interface ProgressCallback {
    void onProgressUpdate(int curPercent);

    void onComplete();
}
