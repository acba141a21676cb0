package la.xinghui.hailuo.videoplayer.player;

/**
 * One choice of a list such as the stream definitions: a label (key) and what it stands for
 * (value, e.g. the stream URL).
 */
public class KeyVal {
    public String key;
    public String value;

    public KeyVal(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
