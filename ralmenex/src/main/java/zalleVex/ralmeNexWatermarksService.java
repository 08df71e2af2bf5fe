package zalleVex;

import java.util.Iterator;

/**
 * Handed out by ralmeNexServiceFactory to enumerate the watermarking schemes.
 */
public interface ralmeNexWatermarksService {

    Iterator<ralmeNexWatermarksInterface> getWatermarksPlugins();
    
}
