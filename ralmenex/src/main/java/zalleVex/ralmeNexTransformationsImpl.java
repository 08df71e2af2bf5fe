/*
 * A lazily created shared instance that wraps a ServiceLoader for transformation plugins. Each
 * call to getTransformationsPlugins returns a new iterator over the providers. The public
 * constructor also allows separate instances with their own loader.
 */
package zalleVex;

import java.util.Iterator;
import java.util.ServiceLoader;

public class ralmeNexTransformationsImpl implements ralmeNexTransformationsService{
    
    private static ralmeNexTransformationsImpl pluginService;

    private ServiceLoader<ralmeNexTransformationsInterface> TransformationsServiceLoader;

    public ralmeNexTransformationsImpl() {
        TransformationsServiceLoader = ServiceLoader.load(ralmeNexTransformationsInterface.class);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ralmeNexTransformationsImpl getInstance() {
        if (pluginService == null) {
            pluginService = new ralmeNexTransformationsImpl();
        }
        return pluginService;
    }

    @Override
    public Iterator<ralmeNexTransformationsInterface> getTransformationsPlugins() {
        return TransformationsServiceLoader.iterator();
    }
    
}
