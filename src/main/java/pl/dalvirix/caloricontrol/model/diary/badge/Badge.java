/*
 * Defines what every badge provides: string resource ids for its name and description, and a check
 * of whether it may be granted now.
 */
package pl.dalvirix.caloricontrol.model.diary.badge;

import pl.dalvirix.caloricontrol.model.DataObject;

public abstract class Badge extends DataObject {

    public abstract int getNameResId();

    public abstract int getDescriptionResId();

    public abstract boolean canBeGranted();
}
