/*
 * Adds an immutable details text to ExpandableItem's layout id, colour and title.
 */
package pl.dalvirix.caloricontrol.adapter.expandable;

public class DetailItem extends ExpandableItem {
    
    private final String details;

    public DetailItem(int layoutId, int color, String title, String details) {
        super(layoutId, color, title);
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
