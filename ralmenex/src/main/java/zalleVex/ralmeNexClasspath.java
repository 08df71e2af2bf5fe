package zalleVex;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Makes the jars of a plugin folder visible to the ServiceLoaders of the ralmeNex*Impl classes.
 */
public class ralmeNexClasspath {

    /**
     * Sets a class loader over every jar of the folder, parented on the current one, as the
     * thread's context class loader. ServiceLoader.load reads that loader, and the event thread
     * and SwingWorker threads started afterwards inherit it, so it must run before any window
     * opens.
     */
    public static void addDirToClasspath(File directory) throws IOException {
        File[] jars = directory.listFiles((folder, name) -> name.endsWith(".jar"));
        if (jars == null) {
            throw new IOException(directory + " is not a readable folder");
        }
        URL[] urls = new URL[jars.length];
        for (int i = 0; i < jars.length; i++) {
            urls[i] = jars[i].toURI().toURL();
        }
        Thread thread = Thread.currentThread();
        thread.setContextClassLoader(new URLClassLoader(urls, thread.getContextClassLoader()));
    }

}
