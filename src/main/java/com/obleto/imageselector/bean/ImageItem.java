package com.obleto.imageselector.bean;

import java.io.Serializable;

/**
 * A picked image: path is the original file, compressPath the file ImageCompressor wrote.
 */
public class ImageItem implements Serializable {
    public String path;
    public String compressPath;

    public ImageItem() {
    }
}
