// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves for this API: one picked file.
package com.luck.picture.lib.entity;

/**
 * Holds only the path, compress, cut and type fields. PictureSelector's LocalMedia carries more,
 * such as duration and position.
 */
public class LocalMedia {
    private String path, compressPath, cutPath, pictureType;
    private boolean compressed, cut;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}
