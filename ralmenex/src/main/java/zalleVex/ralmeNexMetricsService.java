package zalleVex;

import java.util.Iterator;

/**
 * Handed out by ralmeNexServiceFactory to enumerate the metric plugins.
 */
public interface ralmeNexMetricsService {

    Iterator<ralmeNexMetricsInterface> getMetricsPlugins();
    
}
