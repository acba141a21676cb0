/*
 * Plain holder of image-picker options; every field starts at its Java default.
 */
package la.xinghui.hailuo.service.jshandler.model;

public class ChooseImageOption {
    public boolean allowsEditing;
    public boolean canSelectOriginal;
    public boolean compressImage;
    public int count;
    public int adaptMaxSize;
}
