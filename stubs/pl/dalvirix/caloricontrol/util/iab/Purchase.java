/*
 * Stand-in for the in-app billing Purchase (Google Play's billing sample code), which no registry
 * serves. The stand-in IabHelper creates one only for a SKU a test has marked as owned.
 */
package pl.dalvirix.caloricontrol.util.iab;

/**
 * One bought item.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    /**
     * Returns the product id of the bought item.
     */
    public String getSku() {
        return sku;
    }
}
