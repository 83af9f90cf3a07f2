/*
 * Kinds of action button, passed as a list in fragment arguments.
 */
package pl.dalvirix.caloricontrol.fragment.actions;

import java.io.Serializable;

public enum ActionButtonType implements Serializable {
    DELETE, ACKNOWLEDGE, PHOTO_VIEW, EDIT
}
