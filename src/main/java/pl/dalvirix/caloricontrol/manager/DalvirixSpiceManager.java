/*
 * SpiceManager subclass whose only addition is turning down RoboGuice logging when it is
 * constructed.
 */
package pl.dalvirix.caloricontrol.manager;

import android.util.Log;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;

import roboguice.util.temp.Ln;

public class DalvirixSpiceManager extends SpiceManager {

    public DalvirixSpiceManager(Class<? extends SpiceService> spiceServiceClass) {
        super(spiceServiceClass);
        // The Ln configuration is reached statically, so the ERROR level applies beyond this one
        // manager instance.
        Ln.getConfig().setLoggingLevel(Log.ERROR);
    }
}
