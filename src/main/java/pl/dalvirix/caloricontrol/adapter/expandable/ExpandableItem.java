/*
 * Immutable value that holds a layout resource id, a colour int and a title, all fixed by the
 * constructor and exposed only through getters.
 */
package pl.dalvirix.caloricontrol.adapter.expandable;

public class ExpandableItem {

    private final int layoutId;
    private final int color;
    private final String title;

    public ExpandableItem(int layoutId, int color, String title) {
        this.layoutId = layoutId;
        this.color = color;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getColor() {
        return color;
    }
}
