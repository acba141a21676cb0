/*
 * Holds the scanner screen's options as plain boolean flags with getters and setters. Implementing
 * Serializable lets the whole object travel as a single Intent extra.
 */
package la.xinghui.hailuo.zxing.bean;

import java.io.Serializable;

/**
 * What the scanner screen looks for and offers; passed to it as the "zxingConfig" extra.
 */
public class ZxingConfig implements Serializable {
    /**
     * Every flag is a primitive boolean, so a new config starts with all of them false until a
     * setter turns one on.
     */
    private boolean decodeQRCode;
    private boolean decodeBarCode;
    private boolean showAlbum;
    private boolean fullScreenScan;

    public boolean isDecodeQRCode() {
        return decodeQRCode;
    }

    public void setDecodeQRCode(boolean decodeQRCode) {
        this.decodeQRCode = decodeQRCode;
    }

    public boolean isDecodeBarCode() {
        return decodeBarCode;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        this.decodeBarCode = decodeBarCode;
    }

    public boolean isShowAlbum() {
        return showAlbum;
    }

    public void setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
