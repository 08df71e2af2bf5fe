package ralmenex.util;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Dialog class is responsible for the dialog window, which is presented to the user. *
 * <p>
 * Dependencies: JFrame JOptionPane
 */
public class Dialog {

    /**
     * @param title   the title of the dialog.
     * @param message the message of the dialog.
     */
    public Dialog(String title, String message) {
        // Only the exact titles "Error" and "Info" open a window; any other title shows nothing,
        // and a null title throws.
        if (title.contentEquals("Error")) {
            JOptionPane.showMessageDialog(new JFrame(), message, title, JOptionPane.ERROR_MESSAGE);
        } else if (title.contentEquals("Info")) {
            JOptionPane.showMessageDialog(new JFrame(), message, title, JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
