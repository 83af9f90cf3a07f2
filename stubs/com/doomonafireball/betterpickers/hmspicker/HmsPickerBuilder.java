/*
 * Stand-in for Better Pickers' HmsPickerBuilder (com.doomonafireball.betterpickers), which no
 * registry serves: collects the settings and shows an HmsPickerDialogFragment.
 */
package com.doomonafireball.betterpickers.hmspicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and shows an hours / minutes / seconds picker dialog.
 */
public class HmsPickerBuilder {
    /** Tag the dialog is shown under; a dialog still showing under it is replaced. */
    public static final String DIALOG_TAG = "hms_dialog";

    private FragmentManager manager;
    private int styleResId;
    private final List<HmsPickerDialogFragment.HmsPickerDialogHandler> handlers =
            new ArrayList<HmsPickerDialogFragment.HmsPickerDialogHandler>();

    /**
     * Sets the (support) fragment manager the dialog is shown with; required.
     */
    public HmsPickerBuilder setFragmentManager(FragmentManager manager) {
        this.manager = manager;
        return this;
    }

    /**
     * Sets a style laid over the dialog's theme for its content; 0 for none.
     */
    public HmsPickerBuilder setStyleResId(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }

    /**
     * Adds a handler told the duration the user confirms.
     */
    public HmsPickerBuilder addHmsPickerDialogHandler(HmsPickerDialogFragment.HmsPickerDialogHandler handler) {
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
        HmsPickerDialogFragment dialog = HmsPickerDialogFragment.newInstance(styleResId);
        dialog.setHmsPickerDialogHandlers(handlers);
        dialog.show(transaction, DIALOG_TAG);
    }
}
