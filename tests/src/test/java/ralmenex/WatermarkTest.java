package ralmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ralmenex.benchmark.BenchmarkFrame;
import ralmenex.benchmark.BenchmarkPanel;
import ralmenex.main.dbMainFrame;
import ralmenex.watermark.WatermarkFrame;

/**
 * Job 3: File > Watermark embeds the schemes of one type into copies and charts the embedding.
 */
public class WatermarkTest {

    @Before
    public void tables() throws Exception {
        JobSupport.freshTables();
    }

    @After
    public void close() throws Exception {
        JobSupport.disposeAll();
    }

    /** Types the values into the scheme's fields, in the order the scheme declares them. */
    static void fields(WatermarkFrame frame, String... values) throws Exception {
        JobSupport.edt(() -> {
            List<JTextField> fields = JobSupport.find(frame.ToFillParametersPanel, JTextField.class);
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
        });
    }

    static WatermarkFrame open(dbMainFrame main, javax.swing.JMenuItem item, String scheme, String table) throws Exception {
        JobSupport.edt(item::doClick);
        WatermarkFrame frame = JobSupport.window(WatermarkFrame.class);
        JobSupport.edt(() -> {
            frame.SchemeListComboBox.setSelectedItem(scheme);
            frame.TableListComboBox.setSelectedItem(table);
        });
        return frame;
    }

    @Test
    public void robustSchemeMarksCopiesAndChartsTheEmbedPhase() throws Exception {
        dbMainFrame main = JobSupport.mainFrame();
        WatermarkFrame frame = open(main, main.watermarkRobustMenuItem, "Agrawal Kiernan", "intdata");

        fields(frame, "k1", "4a", "2", "3");
        JobSupport.edt(frame.AddButton::doClick);
        assertEquals(0, frame.WatermarkList.getModel().getSize());
        assertEquals(Color.RED, JobSupport.find(frame.ToFillParametersPanel, JTextField.class).get(1).getForeground());

        fields(frame, "k1", "4", "2", "3");
        JobSupport.edt(frame.AddButton::doClick);
        fields(frame, "k1", "4", "2", "3");
        JobSupport.edt(frame.AddButton::doClick);
        assertEquals(2, frame.WatermarkList.getModel().getSize());
        String original = JobSupport.column("intdata", "m") + "" + JobSupport.column("intdata", "n");
        JobSupport.edt(frame.WatermarkButton::doClick);

        BenchmarkFrame benchmark = JobSupport.window(BenchmarkFrame.class);
        assertEquals(original, JobSupport.column("intdata", "m") + "" + JobSupport.column("intdata", "n"));
        for (String copy : new String[] {"intdata_AgrawalKiernan_1", "intdata_AgrawalKiernan_2"}) {
            assertNotEquals(original, JobSupport.column(copy, "m") + "" + JobSupport.column(copy, "n"));
            assertEquals(200, JobSupport.column(copy, "id").size());
        }
        List<BenchmarkPanel> panels = JobSupport.find(benchmark.ralmeNexBenchmarkPanel, BenchmarkPanel.class);
        assertEquals(1, panels.size());
        assertTrue(panels.get(0).BenchmarkTextArea.getText().contains("Copy table name: intdata_AgrawalKiernan_2"));
        List<JTabbedPane> tabs = JobSupport.find(panels.get(0), JTabbedPane.class);
        assertEquals(Arrays.asList("Embed"), JobSupport.titles(tabs.get(0)));
        assertEquals(new java.util.HashSet<>(Arrays.asList("Time", "Mean Squared Error", "Variance Change")), new java.util.HashSet<>(JobSupport.titles(tabs.get(1))));
        assertEquals(3, JobSupport.find(tabs.get(1), ChartPanel.class).size());
    }

    @Test
    public void fingerprintHasNoSchemeAndBackReturns() throws Exception {
        dbMainFrame main = JobSupport.mainFrame();
        JobSupport.edt(main.watermarkFingerprintMenuItem::doClick);
        WatermarkFrame frame = JobSupport.window(WatermarkFrame.class);
        assertEquals(0, frame.SchemeListComboBox.getItemCount());
        JobSupport.edt(frame.AddButton::doClick);
        JobSupport.edt(frame.WatermarkButton::doClick);
        assertEquals(0, frame.WatermarkList.getModel().getSize());
        JobSupport.edt(frame.BackButton::doClick);
        JobSupport.window(dbMainFrame.class);
    }
}
