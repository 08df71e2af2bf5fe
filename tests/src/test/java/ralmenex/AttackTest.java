package ralmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ralmenex.attack.AdditivePanel;
import ralmenex.attack.AttackFrame;
import ralmenex.attack.ConfigurationPanel;
import ralmenex.attack.SortSufflePanel;
import ralmenex.attack.ValueModificationPanel;
import ralmenex.benchmark.BenchmarkFrame;
import ralmenex.benchmark.BenchmarkPanel;
import ralmenex.main.dbMainFrame;
import ralmenex.plugin.PluginPanel;

/**
 * Jobs 5 and 6: File > Attack runs a task list on table copies, then the benchmark window charts
 * each attack's copies.
 */
public class AttackTest {

    @Before
    public void tables() throws Exception {
        JobSupport.freshTables();
    }

    @After
    public void close() throws Exception {
        JobSupport.disposeAll();
    }

    static AttackFrame open(String family, String table) throws Exception {
        dbMainFrame main = JobSupport.mainFrame();
        JobSupport.edt(main.Operation.getItem(1)::doClick); // File > Attack
        AttackFrame frame = JobSupport.window(AttackFrame.class);
        JobSupport.edt(() -> {
            frame.AttackListComboBox.setSelectedItem(family);
            frame.TableListComboBox.setSelectedItem(table);
        });
        return frame;
    }

    static void percent(AttackFrame frame, String percent) {
        JobSupport.find(frame.ConfigurationPanel, ConfigurationPanel.class).get(0).TuplesPercentSpinner.setValue(percent);
    }

    static double[] xValues(ChartPanel chart) {
        XYDataset dataset = chart.getChart().getXYPlot().getDataset();
        double[] x = new double[dataset.getItemCount(0)];
        for (int i = 0; i < x.length; i++) {
            x[i] = dataset.getXValue(0, i);
        }
        return x;
    }

    @Test
    public void bitTasksAreChartedAgainstTheChosenParameter() throws Exception {
        AttackFrame frame = open("Value modification", "intdata");
        ValueModificationPanel panel = JobSupport.find(frame.ParametersPanel, ValueModificationPanel.class).get(0);
        JobSupport.edt(() -> {
            panel.BitToComboBox.setSelectedItem("4");
            frame.AddButton.doClick();
            panel.BitToComboBox.setSelectedItem("8");
            frame.AddButton.doClick();
            panel.ValueModificationPane.setSelectedIndex(1); // Round
            frame.AddButton.doClick();
            frame.AttackButton.doClick();
        });

        BenchmarkFrame benchmark = JobSupport.window(BenchmarkFrame.class);
        List<BenchmarkPanel> panels = JobSupport.find(benchmark.ralmeNexBenchmarkPanel, BenchmarkPanel.class);
        // One panel per attack, then the Comparison of both.
        assertEquals(3, panels.size());
        List<JTabbedPane> tabs = JobSupport.find(panels.get(0), JTabbedPane.class);
        assertEquals(Arrays.asList("Attack"), JobSupport.titles(tabs.get(0)));
        assertEquals(new java.util.HashSet<>(Arrays.asList("Time", "Mean Squared Error", "Variance Change")), new java.util.HashSet<>(JobSupport.titles(tabs.get(1))));
        List<ChartPanel> charts = JobSupport.find(tabs.get(1), ChartPanel.class);
        for (ChartPanel chart : charts) {
            assertEquals(2, chart.getChart().getXYPlot().getDataset().getItemCount(0));
        }

        JComboBox xAxis = JobSupport.find(panels.get(0), JComboBox.class).get(0);
        JobSupport.edt(() -> xAxis.setSelectedItem("BitTo"));
        assertEquals("BitTo", charts.get(0).getChart().getXYPlot().getDomainAxis().getLabel());
        assertEquals("[4.0, 8.0]", Arrays.toString(xValues(charts.get(0))));

        JobSupport.edt(benchmark.Return::doClick);
        JobSupport.window(dbMainFrame.class);
    }

    @Test
    public void originalTableAttackedInPlaceIsCharted() throws Exception {
        List<Double> m = JobSupport.column("intdata", "m");
        AttackFrame frame = open("Sort/Suffle", "intdata");
        JobSupport.edt(() -> {
            JobSupport.find(frame.ParametersPanel, SortSufflePanel.class).get(0).SortingSufflingComboBox.setSelectedItem("Suffle");
            percent(frame, "30");
            frame.AttackOriginalCheckBox.setSelected(true);
            frame.AddButton.doClick();
            frame.AttackButton.doClick();
        });

        BenchmarkFrame benchmark = JobSupport.window(BenchmarkFrame.class);
        BenchmarkPanel panel = JobSupport.find(benchmark.ralmeNexBenchmarkPanel, BenchmarkPanel.class).get(0);
        assertTrue(panel.BenchmarkTextArea.getText(), panel.BenchmarkTextArea.getText().contains("Copy id: 0"));
        JComboBox xAxis = JobSupport.find(panel, JComboBox.class).get(0);
        assertEquals("TuplesPercentage", xAxis.getItemAt(0));
        List<JTabbedPane> tabs = JobSupport.find(panel, JTabbedPane.class);
        assertEquals(Arrays.asList("Time"), JobSupport.titles(tabs.get(1)));
        assertEquals(1, JobSupport.find(tabs.get(1), ChartPanel.class).get(0).getChart().getXYPlot().getDataset().getItemCount(0));
        assertTrue(!m.equals(JobSupport.column("intdata", "m")));
    }

    @Test
    public void uniformConvertsTheChosenShareOfRows() throws Exception {
        List<Double> v = JobSupport.column("floatdata", "v");
        AttackFrame frame = open("Value modification", "floatdata");
        ValueModificationPanel panel = JobSupport.find(frame.ParametersPanel, ValueModificationPanel.class).get(0);
        JobSupport.edt(() -> {
            panel.ValueModificationPane.setSelectedIndex(2); // Uniform
            panel.UniformFromComboBox.setSelectedItem("Celsious");
            panel.UniformToComboBox.setSelectedItem("Fahreneit");
            percent(frame, "50");
            frame.AddButton.doClick();
            frame.AttackButton.doClick();
        });
        JobSupport.window(BenchmarkFrame.class);

        List<Double> attacked = JobSupport.column("floatdata_Valuemodificationuniform_1", "v");
        int converted = 0;
        int unchanged = 0;
        for (int i = 0; i < v.size(); i++) {
            if (Math.abs(attacked.get(i) - (v.get(i) * 1.8 + 32)) < 0.01) {
                converted++;
            } else if (attacked.get(i).equals(v.get(i))) {
                unchanged++;
            }
        }
        assertEquals(Arrays.asList(50, 50), Arrays.asList(converted, unchanged));
        assertEquals(v, JobSupport.column("floatdata", "v"));
    }

    @Test
    public void additiveMarksTheChosenShareOfTheCopyWithTheChosenScheme() throws Exception {
        String original = JobSupport.column("intdata", "m") + "" + JobSupport.column("intdata", "n");
        AttackFrame frame = open("Additive", "intdata");
        AdditivePanel panel = JobSupport.find(frame.ParametersPanel, AdditivePanel.class).get(0);
        JobSupport.edt(() -> {
            // A Numeric scheme lists the float table again after an int scheme left it out.
            panel.WatermarkListComboBox.setSelectedItem("Agrawal Kiernan");
            panel.WatermarkListComboBox.setSelectedItem("Tzouramanis");
            assertEquals(2, frame.TableListComboBox.getItemCount());
            panel.WatermarkListComboBox.setSelectedItem("Agrawal Kiernan");
            assertEquals(1, frame.TableListComboBox.getItemCount());
            for (String percent : new String[] {"100", "0"}) {
                frame.TableListComboBox.setSelectedItem("intdata");
                percent(frame, percent);
                List<JTextField> fields = JobSupport.find(panel.ToFillParametersPanel, JTextField.class);
                String[] values = {"k2", "4", "2", "3"};
                for (int i = 0; i < values.length; i++) {
                    fields.get(i).setText(values[i]);
                }
                frame.AddButton.doClick();
            }
            frame.AttackButton.doClick();
        });
        JobSupport.window(BenchmarkFrame.class);
        String copy = "intdata_AdditiveAgrawalKiernan_";
        assertTrue(!original.equals(JobSupport.column(copy + 1, "m") + "" + JobSupport.column(copy + 1, "n")));
        assertEquals(original, JobSupport.column(copy + 2, "m") + "" + JobSupport.column(copy + 2, "n"));
        assertEquals(original, JobSupport.column("intdata", "m") + "" + JobSupport.column("intdata", "n"));
    }

    @Test
    public void failedAttackIsShownAndLeadsBackToTheMainWindow() throws Exception {
        AttackFrame frame = open("Offset Attack", "intdata");
        JobSupport.edt(() -> {
            JobSupport.find(frame.ParametersPanel, JTextField.class).get(0).setText("2147483647");
            frame.AddButton.doClick();
            frame.AttackButton.doClick();
        });
        assertTrue(JobSupport.closeDialog("Error").startsWith("Attack failed: "));
        JobSupport.window(dbMainFrame.class);
        assertTrue(!frame.isShowing());
    }

    @Test
    public void pluginAttackGetsItsValuesInDeclaredOrder() throws Exception {
        List<Double> a = JobSupport.column("intdata", "m");
        AttackFrame frame = open("Offset Attack", "intdata");
        PluginPanel panel = JobSupport.find(frame.ParametersPanel, PluginPanel.class).get(0);
        assertEquals("offset (int)", JobSupport.find(panel, JLabel.class).get(0).getText());

        JobSupport.edt(() -> {
            percent(frame, "50");
            JobSupport.find(panel, JTextField.class).get(0).setText("x");
            frame.AddButton.doClick();
        });
        assertEquals(Color.RED, JobSupport.find(panel, JTextField.class).get(0).getForeground());
        assertEquals(0, frame.AttackList.getModel().getSize());
        for (int i = 0; i < 2; i++) {
            JobSupport.edt(() -> {
                JobSupport.find(panel, JTextField.class).get(0).setText("5");
                frame.AddButton.doClick();
            });
        }
        assertEquals(2, frame.AttackList.getModel().getSize());
        JobSupport.edt(frame.AttackButton::doClick);

        BenchmarkFrame benchmark = JobSupport.window(BenchmarkFrame.class);
        String text = JobSupport.find(benchmark.ralmeNexBenchmarkPanel, BenchmarkPanel.class).get(0).BenchmarkTextArea.getText();
        assertTrue(text, text.contains("intdata_OffsetAttack_1") && text.contains("intdata_OffsetAttack_2"));
        List<Double> attacked = JobSupport.column("intdata_OffsetAttack_2", "m");
        for (int i = 0; i < a.size(); i++) {
            assertEquals(a.get(i) + (i < 100 ? 5 : 0), attacked.get(i), 0);
        }
    }
}
