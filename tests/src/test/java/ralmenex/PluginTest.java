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

import javax.swing.JButton;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Test;

import ralmenex.main.dbMainFrame;
import ralmenex.plugin.NewPluginFrame;
import ralmenex.plugin.dbSyntaxCheckerFrame;
import zalleVex.ralmeNexAttacksInterface;

/**
 * Job 8: Plugin > New Plugin generates a plugin's source and exports it as a project the program
 * can load.
 */
public class PluginTest {

    static final File EXPORT = new File("export/Attack/OffsetAttack");

    @After
    public void close() throws Exception {
        JobSupport.disposeAll();
        dbSyntaxCheckerFrame.rmdir(EXPORT);
    }

    @Test
    public void exportedAttackPluginReadsItsValuesInDeclaredOrder() throws Exception {
        dbSyntaxCheckerFrame.rmdir(EXPORT);
        dbMainFrame main = JobSupport.mainFrame();
        JobSupport.edt(main.NewPlugin::doClick);
        NewPluginFrame form = JobSupport.window(NewPluginFrame.class);

        javax.swing.SwingUtilities.invokeLater(form.NextButton::doClick);
        assertEquals("Enter the plugin's name!", JobSupport.closeDialog("Error"));
        assertTrue(form.isShowing());

        JobSupport.edt(() -> {
            form.TypeComboBox.setSelectedItem("Attack");
            form.DataComboBox.setSelectedItem("Numeric");
            form.NameTextField.setText("Offset Attack");
            form.ParameterNameTextField.setText("label");
            form.ParameterTypeComboBox.setSelectedItem("String");
            form.AddParameterButton.doClick();
            form.ParameterNameTextField.setText("offset");
            form.ParameterTypeComboBox.setSelectedItem("int");
            form.AddParameterButton.doClick();
            form.NextButton.doClick();
        });
        dbSyntaxCheckerFrame code = JobSupport.window(dbSyntaxCheckerFrame.class);
        for (JButton button : JobSupport.find(code.getContentPane(), JButton.class)) {
            if (button.getText().contentEquals("Export!")) {
                javax.swing.SwingUtilities.invokeLater(button::doClick);
            }
        }
        assertTrue(JobSupport.closeDialog("Info").endsWith("finished successfully!"));
        NewPluginFrame back = JobSupport.window(NewPluginFrame.class);
        assertFalse(code.isShowing());

        File source = new File(EXPORT, "src/zalleVex/OffsetAttack.java");
        assertTrue(new File(EXPORT, "src/zalleVex/ralmeNexAttacksInterface.java").isFile());
        assertEquals("zalleVex.OffsetAttack", Files.readString(new File(EXPORT, "src/META-INF/services/zalleVex.ralmeNexAttacksInterface").toPath()));

        // Built against the program as the README says, the plugin takes the values the program
        // hands it: the tuples percentage, then its own parameters.
        File classes = Files.createTempDirectory("plugin").toFile();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), "-d", classes.getPath(), source.getPath()));
        ralmeNexAttacksInterface plugin = (ralmeNexAttacksInterface) new URLClassLoader(new URL[] {classes.toURI().toURL()}).loadClass("zalleVex.OffsetAttack").getConstructor().newInstance();
        assertEquals(Arrays.asList("Attack", "Numeric", "Offset Attack", "Tuples Percentage,int", "label,String", "offset,int"), plugin.GetdbMarkMethodParameters());
        plugin.Attack(null, "intdata", new ArrayList<>(), new ArrayList<>(Arrays.asList(50, "a label", 5)));

        JobSupport.edt(back.BackButton::doClick);
        JobSupport.window(dbMainFrame.class);
    }
}
