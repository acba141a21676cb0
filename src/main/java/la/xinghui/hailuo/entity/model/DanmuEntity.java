/*
 * Holds one danmu: its source message, the text to show, and a text colour and click type, both of
 * which stay -1 until set.
 */
package la.xinghui.hailuo.entity.model;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class DanmuEntity {
    public AVIMTypedMessage message;
    public CharSequence content;
    public int textColor = -1;
    public int clickType = -1;
}
