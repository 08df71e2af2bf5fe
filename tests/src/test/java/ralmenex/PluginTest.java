package ralmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartPanel;
import org.junit.After;
import org.junit.Test;

import ralmenex.attack.AttackFrame;
import ralmenex.benchmark.BenchmarkFrame;
import ralmenex.main.dbMainFrame;
import ralmenex.plugin.NewPluginFrame;
import ralmenex.plugin.dbSyntaxCheckerFrame;
import ralmenex.watermark.WatermarkFrame;
import zalleVex.ralmeNexAttacksInterface;

/**
 * Job 8: Plugin > New Plugin generates a plugin's source and exports it as a project the program
 * can load, for each kind of plugin.
 */
public class PluginTest {

    static final File EXPORT = new File("export");

    @After
    public void close() throws Exception {
        JobSupport.disposeAll();
        dbSyntaxCheckerFrame.rmdir(EXPORT);
    }

    /**
     * Fills Plugin > New Plugin with the type, data, name and (name, type) parameter pairs, exports
     * the code and returns the source of the plugin's class.
     */
    static File generate(NewPluginFrame form, String type, String data, String name, String... parameters) throws Exception {
        JobSupport.edt(() -> {
            form.TypeComboBox.setSelectedItem(type);
            form.DataComboBox.setSelectedItem(data);
            form.NameTextField.setText(name);
            for (int i = 0; i < parameters.length; i += 2) {
                form.ParameterNameTextField.setText(parameters[i]);
                form.ParameterTypeComboBox.setSelectedItem(parameters[i + 1]);
                form.AddParameterButton.doClick();
            }
            form.NextButton.doClick();
        });
        dbSyntaxCheckerFrame code = JobSupport.window(dbSyntaxCheckerFrame.class);
        for (JButton button : JobSupport.find(code.getContentPane(), JButton.class)) {
            if (button.getText().contentEquals("Export!")) {
                javax.swing.SwingUtilities.invokeLater(button::doClick);
            }
        }
        assertTrue(JobSupport.closeDialog("Info").endsWith("finished successfully!"));
        assertFalse(code.isShowing());
        String className = name.replace(" ", "");
        File project = new File(EXPORT, type + "/" + className);
        assertTrue(new File(project, "src/zalleVex/ralmeNex" + type + "sInterface.java").isFile());
        assertEquals("zalleVex." + className, Files.readString(new File(project, "src/META-INF/services/zalleVex.ralmeNex" + type + "sInterface").toPath()));
        return new File(project, "src/zalleVex/" + className + ".java");
    }

    /** Writes a body in place of the generated method's placeholder. */
    static void fill(File source, String placeholder, String body) throws Exception {
        Files.writeString(source.toPath(), Files.readString(source.toPath()).replace(placeholder, body));
    }

    @Test
    public void exportedAttackPluginReadsItsValuesInDeclaredOrder() throws Exception {
        dbMainFrame main = JobSupport.mainFrame();
        JobSupport.edt(main.NewPlugin::doClick);
        NewPluginFrame form = JobSupport.window(NewPluginFrame.class);

        javax.swing.SwingUtilities.invokeLater(form.NextButton::doClick);
        assertEquals("Enter the plugin's name!", JobSupport.closeDialog("Error"));
        assertTrue(form.isShowing());

        File source = generate(form, "Attack", "Numeric", "Offset Attack", "label", "String", "offset", "int");
        NewPluginFrame back = JobSupport.window(NewPluginFrame.class);

        // Built against the program as the README says, the plugin takes the values the program
        // hands it: the tuples percentage, then its own parameters.
        File classes = JobSupport.compile(source);
        ralmeNexAttacksInterface plugin = (ralmeNexAttacksInterface) new URLClassLoader(new URL[] {classes.toURI().toURL()}).loadClass("zalleVex.OffsetAttack").getConstructor().newInstance();
        assertEquals(Arrays.asList("Attack", "Numeric", "Offset Attack", "Tuples Percentage,int", "label,String", "offset,int"), plugin.GetdbMarkMethodParameters());
        plugin.Attack(null, "intdata", new ArrayList<>(), new ArrayList<>(Arrays.asList(50, "a label", 5)));

        JobSupport.edt(back.BackButton::doClick);
        JobSupport.window(dbMainFrame.class);
    }

    @Test
    public void exportedSchemeAndMetricRunInTheWindows() throws Exception {
        JobSupport.freshTables();
        dbMainFrame main = JobSupport.mainFrame();
        JobSupport.edt(main.NewPlugin::doClick);
        File scheme = generate(JobSupport.window(NewPluginFrame.class), "Watermark", "int", "Shift Mark", "key", "String", "x", "int");
        File metric = generate(JobSupport.window(NewPluginFrame.class), "Metric", "Numeric", "Abs Diff", "a", "int", "b", "int");
        fill(scheme, "//Place here the embed algorithm\n", "try { connection.createStatement().executeUpdate(\"UPDATE \" + table + \" SET m = m + \" + x); } catch (java.sql.SQLException e) { throw new RuntimeException(e); }\nreturn new ArrayList<Object>();\n");
        fill(scheme, "//Place here the detect algorithm\n", "return 100;\n");
        fill(metric, "public Object Before(Connection connection, String table) {\n", "public Object Before(Connection connection, String table) {\nreturn 1;\n");
        fill(metric, "public Object After(Connection connection, String table, Object before) {\n", "public Object After(Connection connection, String table, Object before) {\nreturn (Integer) before + 1;\n");
        File classes = JobSupport.compile(scheme, metric);
        for (File project : new File[] {scheme, metric}) {
            File services = new File(project.getParentFile().getParentFile(), "META-INF/services");
            new File(classes, "META-INF/services").mkdirs();
            for (File service : services.listFiles()) {
                Files.copy(service.toPath(), new File(classes, "META-INF/services/" + service.getName()).toPath());
            }
        }

        // The windows find plugins through the event thread's class loader, which the start sets.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL[] urls = {classes.toURI().toURL()};
        JobSupport.edt(() -> Thread.currentThread().setContextClassLoader(new URLClassLoader(urls, loader)));
        try {
            List<Double> m = JobSupport.column("intdata", "m");
            WatermarkFrame frame = WatermarkTest.open(main, main.watermarkRobustMenuItem, "Shift Mark", "intdata");
            assertEquals("Shift Mark", frame.SchemeListComboBox.getSelectedItem());
            WatermarkTest.fields(frame, "k", "5");
            JobSupport.edt(frame.AddButton::doClick);
            JobSupport.edt(frame.WatermarkButton::doClick);

            BenchmarkFrame benchmark = JobSupport.window(BenchmarkFrame.class);
            List<Double> marked = JobSupport.column("intdata_ShiftMark_1", "m");
            for (int i = 0; i < m.size(); i++) {
                assertEquals(m.get(i) + 5, marked.get(i), 0);
            }
            JTabbedPane metrics = JobSupport.find(benchmark.ralmeNexBenchmarkPanel, JTabbedPane.class).get(1);
            assertTrue(JobSupport.titles(metrics).contains("Abs Diff"));
            ChartPanel chart = (ChartPanel) metrics.getComponentAt(JobSupport.titles(metrics).indexOf("Abs Diff"));
            assertEquals(2.0, chart.getChart().getXYPlot().getDataset().getYValue(0, 0), 0);

            JobSupport.edt(benchmark.Return::doClick);
            JobSupport.edt(JobSupport.window(dbMainFrame.class).Operation.getItem(1)::doClick); // File > Attack
            JobSupport.window(AttackFrame.class);
        } finally {
            JobSupport.edt(() -> Thread.currentThread().setContextClassLoader(loader));
        }
    }
}
