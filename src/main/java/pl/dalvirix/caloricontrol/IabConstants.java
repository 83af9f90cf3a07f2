/*
 * Holds the in-app product identifier that the activation purchase and inventory checks match
 * against.
 */
package pl.dalvirix.caloricontrol;

public class IabConstants {
    public static final String SKU_APP_ACTIVATION = "pl.smartzilla.caloricontrol.aktywacja";
}
