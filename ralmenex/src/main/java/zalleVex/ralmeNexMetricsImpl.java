/*
 * A lazily created shared instance that wraps a ServiceLoader for metric plugins. Each call to
 * getMetricsPlugins returns a new iterator over the providers. The public constructor also allows
 * separate instances.
 */
package zalleVex;

import java.util.Iterator;
import java.util.ServiceLoader;

public class ralmeNexMetricsImpl implements ralmeNexMetricsService {

    private static ralmeNexMetricsImpl pluginService;

    private ServiceLoader<ralmeNexMetricsInterface> MetricsServiceLoader;

    public ralmeNexMetricsImpl() {
        MetricsServiceLoader = ServiceLoader.load(ralmeNexMetricsInterface.class);
    }

    /**
     * Creates the instance on the first call and returns it afterwards.
     */
    public static ralmeNexMetricsImpl getInstance() {
        if (pluginService == null) {
            pluginService = new ralmeNexMetricsImpl();
        }
        return pluginService;
    }

    @Override
    public Iterator<ralmeNexMetricsInterface> getMetricsPlugins() {
        return MetricsServiceLoader.iterator();
    }
}
