/*
 * Animates the last three dots of a TextView's text by attaching JumpingBeansSpan objects to them,
 * and can remove those spans again. A caller gets a JumpingBeansBuilder from newBuilder and calls
 * prepare, which makes the text end in "...". It then calls start, which writes the spanned text
 * into the view and returns a JumpingBeans handle. The handle holds the spans and a weak reference
 * to the view. Its stop method tears each span down and rewrites the view's text without them,
 * keeping every other span.
 */
package la.xinghui.hailuo.ui.game.view.jumpingbeans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class JumpingBeans {

    /**
     * Spans created by start and torn down by stop; stop skips null entries.
     */
    private final JumpingBeansSpan[] spans;
    /**
     * Held weakly so the handle does not keep the view alive; once the view is gone, stop only
     * tears down the spans.
     */
    private final WeakReference<TextView> viewRef;

    /**
     * Text that is not Spanned carries no spans and is left as it is.
     */
    private static void removeJumpingBeansSpans(TextView view) {
        if (view == null) {
            return;
        }
        CharSequence text = view.getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            CharSequence textWithoutJumpingSpans = copyWithoutJumpingSpans(spanned);
            view.setText(textWithoutJumpingSpans);
        }
    }

    private static CharSequence copyWithoutJumpingSpans(Spanned text) {
        // Starting from the plain characters drops every span; the loop then copies back only the
        // non-jumping ones, with their old start, end and flags.
        SpannableStringBuilder b = new SpannableStringBuilder(text.toString());
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        for (Object span : spans) {
            if (!(span instanceof JumpingBeansSpan)) {
                b.setSpan(span, text.getSpanStart(span),
                        text.getSpanEnd(span), text.getSpanFlags(span));
            }
        }
        return b;
    }

    public static JumpingBeansBuilder newBuilder(@NonNull TextView textView) {
        return new JumpingBeansBuilder(textView);
    }

    public void stop() {
        for (JumpingBeansSpan span : spans) {
            if (span != null) {
                span.teardown();
            }
        }
        // Runs after the teardown loop, so each span is torn down before it leaves the text.
        removeJumpingBeansSpans(viewRef.get());
    }

    private JumpingBeans(JumpingBeansSpan[] spans, TextView textView) {
        this.spans = spans;
        this.viewRef = new WeakReference<TextView>(textView);
    }

    public static class JumpingBeansBuilder {

        private final TextView textView;
        private float heightRatio = 0.65f;
        private int loopDuration = 1300;
        /**
         * A value of -1 means unset; applyPerCharSpans then derives the delay from loopDuration.
         */
        private int perBeanDelay = -1;

        private boolean prepared;
        private CharSequence text;
        private int beanStart;
        private int beanEnd;

        JumpingBeansBuilder(TextView textView) {
            this.textView = textView;
        }

        private static CharSequence buildText(TextView textView) {
            CharSequence text = textOrEmpty(textView);
            // A trailing U+2026 ellipsis character is dropped so it can be replaced by three ASCII
            // dots, e.g. "Loading…" becomes "Loading" and then "Loading...". The length check
            // keeps endsWithEllipsis from reading index -1 on empty text.
            if (text.length() > 0 && endsWithEllipsis(text)) {
                text = text.subSequence(0, text.length() - 1);
            }
            // After this step the text always ends in "...", and empty text becomes just "...".
            // prepare relies on this when it marks the last three characters.
            if (!endsWithDots(text)) {
                text = new SpannableStringBuilder(text).append("...");
            }

            return text;
        }

        private JumpingBeansSpan[] applySingleSpan(SpannableStringBuilder ssb) {
            final JumpingBeansSpan spans[] = new JumpingBeansSpan[1];
            spans[0] =
                    new JumpingBeansSpan(textView, loopDuration, 0, 0, heightRatio);
            ssb.setSpan(spans[0], beanStart, beanEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spans;
        }

        private JumpingBeansSpan[] applyPerCharSpans(SpannableStringBuilder ssb) {
            // Spread a third of the loop duration over the jumping characters
            if (perBeanDelay == -1) {
                // Worked example: with loopDuration 1300 and three beans, 1300 / (3 * 3) gives 144
                // by integer division, so that is the delay shared by all the spans.
                perBeanDelay = loopDuration / ((beanEnd - beanStart) * 3);
            }
            final JumpingBeansSpan spans[] = new JumpingBeansSpan[beanEnd - beanStart];
            // Each character gets its own span, built with its zero-based position inside the bean
            // range and the shared delay.
            for (int i = beanStart; i < beanEnd; i++) {
                final JumpingBeansSpan span =
                        new JumpingBeansSpan(textView, loopDuration, i - beanStart,
                                perBeanDelay, heightRatio);
                ssb.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spans[i - beanStart] = span;
            }
            return spans;
        }

        private static boolean endsWithEllipsis(CharSequence s) {
            int len = s.length() - 1;
            return "\u2026".equals(s.subSequence(len, len + 1).toString());
        }

        private static boolean endsWithDots(CharSequence s) {
            // Text shorter than three characters cannot end in three dots.
            if (s.length() < 3) {
                return false;
            }
            int len = s.length() - 3;
            return "...".equals(s.subSequence(len, len + 3).toString());
        }

        private static CharSequence textOrEmpty(TextView view) {
            return !TextUtils.isEmpty(view.getText()) ? view.getText() : "";
        }

        @NonNull
        public JumpingBeansBuilder prepare() {
            text = buildText(textView);
            prepared = true;
            // The bean range is the final three characters, which are the dots that buildText
            // guarantees.
            beanStart = text.length() - 3;
            beanEnd = text.length();
            return this;
        }

        @NonNull
        public JumpingBeans start() {

            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // After prepare there is one span per dot; otherwise a single span covers the whole
            // range.
            final JumpingBeansSpan[] spans = prepared
                    ? applyPerCharSpans(ssb)
                    : applySingleSpan(ssb);
            textView.setText(ssb);
            return new JumpingBeans(spans, textView);
        }

        @NonNull
        public JumpingBeansBuilder setLoopDuration(@IntRange(from = 1) int loopDuration) {
            // Rejects zero and negative values at runtime, since IntRange is only an annotation
            // hint.
            if (loopDuration < 1) {
                throw new IllegalArgumentException("The loop duration must be bigger than zero");
            }
            this.loopDuration = loopDuration;
            return this;
        }

    }

}
