/*
 * Immutable tip that pairs the text held by SimplePanicTip with an image asset name; both are
 * fixed at construction.
 */
package pl.dalvirix.caloricontrol.model;

import java.io.Serializable;

public class ImagePanicTip extends SimplePanicTip implements Serializable {

    private final String imageAssetName;

    public ImagePanicTip(String imageAssetName, String tipText) {
        super(tipText);
        this.imageAssetName = imageAssetName;
    }

    public String getImageAssetName() {
        return imageAssetName;
    }
}
