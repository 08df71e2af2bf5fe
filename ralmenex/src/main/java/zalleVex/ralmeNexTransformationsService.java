package zalleVex;

import java.util.Iterator;

/**
 * Handed out by ralmeNexServiceFactory to enumerate the transformation plugins.
 */
public interface ralmeNexTransformationsService {

    Iterator<ralmeNexTransformationsInterface> getTransformationsPlugins();
    
}
