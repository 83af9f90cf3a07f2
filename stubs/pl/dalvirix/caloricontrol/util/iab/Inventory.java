/*
 * Stand-in for the in-app billing Inventory (Google Play's billing sample code), which no registry
 * serves. Built by the stand-in IabHelper from the SKUs a test has marked as owned; in the app it
 * owns nothing.
 */
package pl.dalvirix.caloricontrol.util.iab;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * What the user owns, as found by {@link IabHelper#queryInventoryAsync}.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory(Set<String> ownedSkus) {
        for (String sku : ownedSkus) {
            purchases.put(sku, new Purchase(sku));
        }
    }

    /**
     * Returns the purchase of the given SKU, or null when it is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
