/*
 * Sets up each kind of plugin. Each create method first passes its folder to
 * ralmeNexClasspath.addDirToClasspath, then returns that kind's shared service instance. Main
 * calls all four at startup, before anything enumerates plugins.
 */
package zalleVex;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * the ralmeNex Plugin Service Factory class reads the plugin folders (Metrics,
 * Schemes, Transformations, Attacks) and used them in the application.
 */
public class ralmeNexServiceFactory {

    public static ralmeNexAttacksService createAttacksPluginService(String path) {
        addPluginJarsToClasspath(path);
        return ralmeNexAttacksImpl.getInstance();
    }
    
    public static ralmeNexMetricsService createMetricsPluginService(String path) {
        addPluginJarsToClasspath(path);
        return ralmeNexMetricsImpl.getInstance();
    }

    public static ralmeNexTransformationsService createTransformationsPluginService(String path) {
        addPluginJarsToClasspath(path);
        return ralmeNexTransformationsImpl.getInstance();
    }

    public static ralmeNexWatermarksService createWatermarksPluginService(String path) {
        addPluginJarsToClasspath(path);
        return ralmeNexWatermarksImpl.getInstance();
    }

    /**
     * An IOException is logged at SEVERE level and swallowed. The remaining folders still get
     * processed and the service is still returned, even though that folder's plugins may then be
     * missing.
     */
    private static void addPluginJarsToClasspath(String path) {
        try {
            ralmeNexClasspath.addDirToClasspath(new File(path));
        } catch (IOException ex) {
            Logger.getLogger(ralmeNexServiceFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
