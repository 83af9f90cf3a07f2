/*
 * Pairs a badge with a mutable flag that the constructor and setter take as isGranted, store as
 * isActive and return through isActive().
 */
package pl.dalvirix.caloricontrol.model.diary.badge;

public class MyBadge {

    private Badge badge;
    private boolean isActive;

    public MyBadge(Badge badge, boolean isGranted) {
        this.badge = badge;
        this.isActive = isGranted;
    }

    public Badge getBadge() {
        return badge;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isGranted) {
        this.isActive = isGranted;
    }
}
