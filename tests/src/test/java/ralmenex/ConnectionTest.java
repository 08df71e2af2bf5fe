package ralmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import ralmenex.db.dbConnectionFrame;
import ralmenex.main.dbMainFrame;

/**
 * Jobs 2 and 7: connecting through the connection window, and File > Reconnect.
 */
public class ConnectionTest {

    static final String GUI_USER = "ralmenex_gui";

    @BeforeClass
    public static void account() throws Exception {
        // The window refuses an empty password, so the test connects with an account that has one.
        JobSupport.sql("CREATE USER IF NOT EXISTS '" + GUI_USER + "'@'%' IDENTIFIED BY '" + GUI_USER + "'");
        JobSupport.sql("GRANT ALL ON " + JobSupport.NAME + ".* TO '" + GUI_USER + "'@'%'");
    }

    @After
    public void close() throws Exception {
        JobSupport.disposeAll();
    }

    void fill(dbConnectionFrame frame, String port, String password) throws Exception {
        JobSupport.edt(() -> {
            frame.ServerNameTextField.setText(JobSupport.HOST);
            frame.PortTextField.setText(port);
            frame.UserNameTextField.setText(GUI_USER);
            frame.PasswordTextField.setText(password);
            frame.DatabaseNameTextField.setText(JobSupport.NAME);
            frame.ConnectButton.doClick();
        });
    }

    @Test
    public void connectRefusesBadInputAndOpensTheMainWindow() throws Exception {
        JobSupport.edt(dbConnectionFrame::new);
        dbConnectionFrame frame = JobSupport.window(dbConnectionFrame.class);

        fill(frame, "33o6", GUI_USER);
        assertEquals(Color.RED, frame.PortTextField.getForeground());
        fill(frame, JobSupport.PORT, "");
        assertEquals(" ", frame.ErrorLabel.getText());
        fill(frame, JobSupport.PORT, "wrong");
        assertEquals("Access denied for user " + GUI_USER, frame.ErrorLabel.getText());
        assertTrue(frame.isShowing());

        fill(frame, JobSupport.PORT, GUI_USER);
        dbMainFrame main = JobSupport.window(dbMainFrame.class);
        assertFalse(frame.isShowing());
        assertEquals("File", main.Operation.getText());
        assertEquals("Plugin", main.Plugin.getText());

        JobSupport.edt(main.Reconnect::doClick);
        JobSupport.window(dbConnectionFrame.class);
        assertFalse(main.isShowing());
    }
}
