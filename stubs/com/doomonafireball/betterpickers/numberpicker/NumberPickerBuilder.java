/*
 * Stand-in for Better Pickers' NumberPickerBuilder (com.doomonafireball.betterpickers), which no
 * registry serves: collects the settings and shows a NumberPickerDialogFragment.
 */
package com.doomonafireball.betterpickers.numberpicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and shows a number picker dialog.
 */
public class NumberPickerBuilder {
    /** Tag the dialog is shown under; a dialog still showing under it is replaced. */
    public static final String DIALOG_TAG = "number_dialog";

    private FragmentManager manager;
    private int styleResId;
    private int plusMinusVisibility = View.VISIBLE;
    private final List<NumberPickerDialogFragment.NumberPickerDialogHandler> handlers =
            new ArrayList<NumberPickerDialogFragment.NumberPickerDialogHandler>();

    /**
     * Sets the (support) fragment manager the dialog is shown with; required.
     */
    public NumberPickerBuilder setFragmentManager(FragmentManager manager) {
        this.manager = manager;
        return this;
    }

    /**
     * Sets a style laid over the dialog's theme for its content; 0 for none.
     */
    public NumberPickerBuilder setStyleResId(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }

    /**
     * Sets the visibility of the +/- button (View.VISIBLE, INVISIBLE or GONE); without it the
     * number cannot be made negative.
     */
    public NumberPickerBuilder setPlusMinusVisibility(int visibility) {
        this.plusMinusVisibility = visibility;
        return this;
    }

    /**
     * Adds a handler told the number the user confirms.
     */
    public NumberPickerBuilder addNumberPickerDialogHandler(NumberPickerDialogFragment.NumberPickerDialogHandler handler) {
        handlers.add(handler);
        return this;
    }

    /**
     * Shows the dialog.
     *
     * @throws IllegalStateException when no fragment manager was set
     */
    public void show() {
        if (manager == null) {
            throw new IllegalStateException("setFragmentManager() must be called before show()");
        }
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment previous = manager.findFragmentByTag(DIALOG_TAG);
        if (previous != null) {
            transaction.remove(previous);
        }
        NumberPickerDialogFragment dialog = NumberPickerDialogFragment.newInstance(styleResId, plusMinusVisibility);
        dialog.setNumberPickerDialogHandlers(handlers);
        dialog.show(transaction, DIALOG_TAG);
    }
}
