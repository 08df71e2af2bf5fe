package ralmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ralmenex.attack.AttackFrame;
import ralmenex.attack.ConfigurationPanel;
import ralmenex.attack.SubsetPanel;
import ralmenex.benchmark.BenchmarkFrame;
import ralmenex.benchmark.BenchmarkPanel;
import ralmenex.main.dbMainFrame;
import ralmenex.watermark.WatermarkFrame;

/**
 * Job 4: File > Benchmark embeds, attacks the watermarked copies and detects the mark in each.
 */
public class BenchmarkTest {

    @Before
    public void tables() throws Exception {
        JobSupport.freshTables();
    }

    @After
    public void close() throws Exception {
        JobSupport.disposeAll();
    }

    @Test
    public void attackedWatermarkCopiesAreDetected() throws Exception {
        dbMainFrame main = JobSupport.mainFrame();
        WatermarkFrame frame = WatermarkTest.open(main, main.benchmarkRobustMenuItem, "Agrawal Kiernan", "intdata");
        WatermarkTest.fields(frame, "k1", "4", "2", "3");
        JobSupport.edt(frame.AddButton::doClick);
        JobSupport.edt(frame.WatermarkButton::doClick);

        AttackFrame attack = JobSupport.window(AttackFrame.class);
        // The embedding task builds the attack window off the event thread, after showing it.
        JobSupport.until(() -> !JobSupport.find(attack.ConfigurationPanel, ConfigurationPanel.class).isEmpty());
        JobSupport.edt(() -> attack.AttackListComboBox.setSelectedItem("Subset"));
        assertEquals(1, attack.TableListComboBox.getItemCount());
        assertEquals("intdata_AgrawalKiernan_1", attack.TableListComboBox.getItemAt(0));
        JobSupport.edt(() -> {
            JobSupport.find(attack.ParametersPanel, SubsetPanel.class).get(0).SubsetComboBox.setSelectedItem("Delete");
            JobSupport.find(attack.ConfigurationPanel, ConfigurationPanel.class).get(0).TuplesPercentSpinner.setValue("20");
            attack.AddButton.doClick();
            JobSupport.find(attack.ConfigurationPanel, ConfigurationPanel.class).get(0).TuplesPercentSpinner.setValue("100");
            attack.AddButton.doClick();
            attack.AttackButton.doClick();
        });

        BenchmarkFrame benchmark = JobSupport.window(BenchmarkFrame.class);
        assertEquals(160, JobSupport.column("intdata_AgrawalKiernan_1_Subset_1", "id").size());
        BenchmarkPanel panel = JobSupport.find(benchmark.ralmeNexBenchmarkPanel, BenchmarkPanel.class).get(0);
        // Deleting rows leaves every remaining mark in place.
        assertTrue(panel.BenchmarkTextArea.getText(), panel.BenchmarkTextArea.getText().contains("Detection percentage: 100"));
        // With every row deleted no mark is left to examine.
        assertEquals(0, JobSupport.column("intdata_AgrawalKiernan_1_Subset_2", "id").size());
        assertTrue(panel.BenchmarkTextArea.getText(), panel.BenchmarkTextArea.getText().contains("Detection percentage: 0"));
        List<JTabbedPane> tabs = JobSupport.find(panel, JTabbedPane.class);
        assertEquals(Arrays.asList("Embed", "Attack"), JobSupport.titles(tabs.get(0)));
        assertTrue(JobSupport.titles(tabs.get(2)).contains("Detection percentage"));
    }
}
