/*
 * Text editor that supports @-mentions carried as MentionSpan objects in its text. At setup it
 * installs an editable factory that adds a MentionSpanWatcher to each new text. It also installs a
 * key listener and an input-connection wrapper that both route key events to a pluggable
 * KeyEventProxy, plus a watcher that calls the mention listener when a single '@' is typed. The
 * default proxy is a DeleteMentionKeyHandler. getAtMembers reads the members back out of the
 * spans.
 */
package la.xinghui.hailuo.ui.view.mention;

import android.content.Context;
import android.text.Editable;
import android.text.NoCopySpan;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.avoscloud.leanchatlib.emoji.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.post.AtMember;
import la.xinghui.hailuo.ui.view.mention.watcher.MentionSpanWatcher;

public class AtEditText extends EmojiconEditText {
    private OnMentionInputListener mentionListener;
    /**
     * Set to null through setKeyEventProxy to turn off the special key handling.
     */
    private KeyEventProxy keyEventProxy = new DeleteMentionKeyHandler();

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditor();
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditor();
    }

    /**
     * True means the proxy consumed the event and normal handling is skipped.
     */
    private boolean dispatchKeyToProxy(KeyEvent event) {
        return keyEventProxy != null && keyEventProxy.handleKeyEvent(event, getText());
    }

    private void initEditor() {
        List<NoCopySpan> spans = new ArrayList<>();
        spans.add(new MentionSpanWatcher());
        // Every editable this view creates from now on gets the watcher span.
        setEditableFactory(new MentionEditableFactory(spans));
        setOnKeyListener((view, keyCode, event) -> onKeyPressed(view, keyCode, event));
        addTextChangedListener(new MentionTextWatcher());
    }

    private boolean onKeyPressed(View view, int keyCode, KeyEvent event) {
        return dispatchKeyToProxy(event);
    }

    public List<AtMember> getAtMembers() {
        List<AtMember> mentions = new ArrayList<>();
        Editable editable = getText();
        int length = length();
        MentionSpan[] mentionSpans = editable.getSpans(0, length, MentionSpan.class);
        for (MentionSpan span : mentionSpans) {
            // Duplicates are dropped by equals, so a member mentioned twice appears once, in the
            // order getSpans returns the spans.
            if (!mentions.contains(span.member)) {
                mentions.add(span.member);
            }
        }
        return mentions;
    }

    // Turns a single backspace from the soft keyboard into DEL key events so the key proxy can handle it
    private class MentionInputConnection extends InputConnectionWrapper {

        public MentionInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a one-character delete before the cursor is converted; larger or forward
            // deletes pass through unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                // Reports success only if both down and up were handled; if the proxy takes the
                // down event, the up event still goes to the wrapped connection.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // The proxy sees each key event first; events it does not consume go on to the wrapped
            // connection.
            return dispatchKeyToProxy(event) || super.sendKeyEvent(event);
        }
    }


    public void setKeyEventProxy(KeyEventProxy keyEventProxy) {
        this.keyEventProxy = keyEventProxy;
    }

    private class MentionTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A count of 1 means one character was inserted at start; pasting "@ab" gives count 3
            // and fires nothing.
            if (count == 1 && !TextUtils.isEmpty(s) && s.toString().charAt(start) == '@') {
                if (mentionListener != null) {
                    mentionListener.onMentionTriggered();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    public void setOnMentionInputListener(OnMentionInputListener mentionListener) {
        this.mentionListener = mentionListener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection originalConnection = super.onCreateInputConnection(outAttrs);
        // mutable is true, so the wrapped connection's target may be replaced later through
        // setTarget.
        return new MentionInputConnection(originalConnection, true);
    }

    public interface OnMentionInputListener {
        void onMentionTriggered();
    }
}
