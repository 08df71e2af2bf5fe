package ralmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Job 1: the start checks the plugin folders; every problem is listed in one "Missing path" dialog
 * and the program exits with status 1.
 */
public class StartTest {

    /** Starts zalleVex.Main and prints the message of each dialog it shows before closing it. */
    public static class Probe {
        public static void main(String[] args) throws Exception {
            Thread closer = new Thread(() -> {
                while (true) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()) {
                            JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                            System.out.println("DIALOG " + ((JDialog) window).getTitle() + ": " + pane.getMessage());
                            window.dispose();
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            });
            closer.setDaemon(true);
            closer.start();
            zalleVex.Main.main(args);
            System.out.println("STARTED");
            System.exit(0);
        }
    }

    String start(File folder, String... pluginFolders) throws Exception {
        for (String pluginFolder : pluginFolders) {
            new File(folder, "plugins/" + pluginFolder).mkdirs();
        }
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), Probe.class.getName())
                .directory(folder).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        return "exit " + process.waitFor() + "\n" + output;
    }

    @Test
    public void missingFoldersAreListedInOneDialogAndExitWithStatus1() throws Exception {
        String run = start(Files.createTempDirectory("start").toFile(), "Attacks", "Schemes");
        assertTrue(run, run.startsWith("exit 1\n"));
        assertEquals(run, 1, run.split("DIALOG").length - 1);
        assertTrue(run, run.contains("DIALOG Missing path: plugins/Metrics folder is missing!\nplugins/Transformations folder is missing!"));
        assertTrue(run, !run.contains("has no"));
    }

    @Test
    public void metricsAndSchemesNeedAJar() throws Exception {
        String run = start(Files.createTempDirectory("start").toFile(), "Attacks", "Metrics", "Schemes", "Transformations");
        assertTrue(run, run.startsWith("exit 1\n"));
        assertTrue(run, run.contains("plugins/Metrics folder has no Metrics!\nplugins/Schemes folder has no Schemes!"));
    }

    @Test
    public void withThePluginsTheConnectionWindowOpens() throws Exception {
        String run = start(new File(System.getProperty("user.dir")));
        assertTrue(run, run.startsWith("exit 0\n") && run.contains("STARTED") && !run.contains("DIALOG"));
    }
}
