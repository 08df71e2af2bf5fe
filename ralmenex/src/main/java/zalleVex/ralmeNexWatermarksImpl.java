/*
 * A lazily created shared instance that wraps a ServiceLoader for watermarking schemes.
 * AdditiveAttack and AdditivePanel build their own instances with new instead of using
 * getInstance. Each call to getWatermarksPlugins returns a new iterator over the providers.
 */
package zalleVex;

import java.util.Iterator;
import java.util.ServiceLoader;

public class ralmeNexWatermarksImpl implements ralmeNexWatermarksService {

    private static ralmeNexWatermarksImpl pluginService;

    private ServiceLoader<ralmeNexWatermarksInterface> WatermarksServiceLoader;

    public ralmeNexWatermarksImpl() {
        WatermarksServiceLoader = ServiceLoader.load(ralmeNexWatermarksInterface.class);
    }

    /**
     * Creates the instance on the first call and returns it afterwards.
     */
    public static ralmeNexWatermarksImpl getInstance() {
        if (pluginService == null) {
            pluginService = new ralmeNexWatermarksImpl();
        }
        return pluginService;
    }

    @Override
    public Iterator<ralmeNexWatermarksInterface> getWatermarksPlugins() {
        return WatermarksServiceLoader.iterator();
    }
}
