/*
 * Startup code. It checks that four plugin folders exist under a relative "plugins" directory, and
 * that the Metrics and Schemes folders each hold at least one jar. If any check fails, it shows a
 * single error dialog listing every problem and exits with status 1. Otherwise it hands each
 * folder to ralmeNexServiceFactory to put its jars on the classpath, then opens the connection
 * frame.
 */
package zalleVex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The main function checks the existence of the plugins folders and then if
 * they are OK, it will add the path to Java’s class loader.
 */
public class Main {

    /**
     * Starts ralmeNex: loads the plugins, then opens the connection window.
     */
    public static void main(String[] args) {
        // Plugins are loaded before the frame opens, which is the first step that can list them.
        loadPlugins();
        new ralmenex.db.dbConnectionFrame();
    }

    public static void loadPlugins() {
        String attacksPluginsPath = getPath("Attacks");
        String metricsPluginsPath = getPath("Metrics");
        String schemesPluginsPath = getPath("Schemes");
        String transformationsPluginsPath = getPath("Transformations");

        ArrayList<String> pluginPaths = new ArrayList<String>(Arrays.asList(attacksPluginsPath, metricsPluginsPath, schemesPluginsPath, transformationsPluginsPath));

        String errorMessage = "";

        for (String pluginPath : pluginPaths) {
            if (!folderExists(pluginPath)) {
                errorMessage += pluginPath + " folder is missing!\n";
            }
        }

        // The jar check runs only when every folder exists, because File.list on a missing folder
        // returns null.
        if (errorMessage.isEmpty()) {
            if (!folderHasJars(metricsPluginsPath)) {
                errorMessage += metricsPluginsPath + " folder has no Metrics!\n";
            }
            if (!folderHasJars(schemesPluginsPath)) {
                errorMessage += schemesPluginsPath + " folder has no Schemes!\n";
            }
        }

        if (!errorMessage.isEmpty()) {
            JOptionPane.showMessageDialog(new JPanel(), errorMessage, "Missing path", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

        // The returned services are discarded; each call is made for its effect of adding that
        // folder's jars and creating the singleton.
        ralmeNexServiceFactory.createAttacksPluginService(attacksPluginsPath);
        ralmeNexServiceFactory.createMetricsPluginService(metricsPluginsPath);
        ralmeNexServiceFactory.createWatermarksPluginService(schemesPluginsPath);
        ralmeNexServiceFactory.createTransformationsPluginService(transformationsPluginsPath);
    }

    private static boolean folderExists(String path) {
        File f = new File(path);

        if (f.exists() && f.isDirectory()) {
            return true;
        }

        return false;
    }

    private static boolean folderHasJars(String path) {
        File f = new File(path);

        // Any file whose name ends in ".jar" counts; subfolders are not searched.
        for (String fileName : f.list()) {
            if (fileName.endsWith(".jar")) {
                return true;
            }
        }

        return false;
    }

    private static String getPath(String folderName) {
        String pathSeperator = System.getProperty("os.name").contentEquals("Window")? "\\": "/";
        // The path is relative to the working directory, so "Metrics" gives "plugins/Metrics" when
        // the separator is "/".
        return "plugins" + pathSeperator + folderName;
    }

}
