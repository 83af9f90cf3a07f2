package pl.dalvirix.caloricontrol;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up the process-wide libraries before any screen starts: Universal Image Loader, which
 * throws on first use until it is initialised, and Calligraphy's default font.
 */
public class CaloriControlApplication extends Application {

    /**
     * Font used by every text view that names none itself (the fontPath attribute).
     */
    private static final String DEFAULT_FONT_PATH = "fonts/myriadpro_cond.otf";

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
        initCalligraphy();
    }

    private void initImageLoader() {
        // init is ignored when the loader already has a configuration, so a second call is safe.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    private void initCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(DEFAULT_FONT_PATH)
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
