/*
 * A lazily created shared instance that wraps a ServiceLoader for attack plugins. Each call to
 * getAttacksPlugins returns a new iterator over the providers. The public constructor also lets
 * callers build their own separate loader.
 */
package zalleVex;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * the ralmeNex Plugin Service class is what used in the methods throughout the
 * application.
 */
public class ralmeNexAttacksImpl implements ralmeNexAttacksService{
    
    private static ralmeNexAttacksImpl pluginService;

    private ServiceLoader<ralmeNexAttacksInterface> AttacksServiceLoader;

    public ralmeNexAttacksImpl() {
        AttacksServiceLoader = ServiceLoader.load(ralmeNexAttacksInterface.class);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static ralmeNexAttacksImpl getInstance() {
        if (pluginService == null) {
            pluginService = new ralmeNexAttacksImpl();
        }
        return pluginService;
    }

    @Override
    public Iterator<ralmeNexAttacksInterface> getAttacksPlugins() {
        return AttacksServiceLoader.iterator();
    }
    
}
