package zalleVex;

import java.util.Iterator;

/**
 * Handed out by ralmeNexServiceFactory to enumerate the attack plugins.
 */
public interface ralmeNexAttacksService {

    Iterator<ralmeNexAttacksInterface> getAttacksPlugins();
    
}
