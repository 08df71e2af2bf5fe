/*
 * Shows the main menu window once a database connection exists and routes the user to the
 * watermarking, benchmarking, attack, plugin or reconnect screens. Each menu handler disposes this
 * frame and passes the same Connection to the frame it opens, so the connection outlives the
 * window. Watermark and benchmark items open the same WatermarkFrame, differing only in a boolean
 * flag and the item's action command. Only Reconnect closes the connection; Exit and closing the
 * window end the whole program.
 */
package ralmenex.main;

import com.mysql.jdbc.Connection;

import ralmenex.attack.AttackFrame;
import ralmenex.db.dbConnectionFrame;
import ralmenex.plugin.NewPluginFrame;
import ralmenex.watermark.WatermarkFrame;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class dbMainFrame extends javax.swing.JFrame {

    /**
     * Shared by every menu handler and handed on unchanged; it is never checked for null or for
     * being closed before use.
     */
    Connection connection;

    /**
     * dbMainFrame constructor.
     * 
     * Accepts one argument which represents an established connection
     * 
     */
    public dbMainFrame(Connection EstablishedConnection) {

        connection = EstablishedConnection;   //assigning passed connection to non static object instance 

        try {
            // The look and feel is set before initComponents so the new components pick it up; if
            // Nimbus is not installed the loop ends without changing anything.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(dbMainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);

        }

        initComponents();
        this.setVisible(true);
        // Passing null centres the frame on the screen; this runs after setVisible, so the frame
        // is placed once it is already showing.
        this.setLocationRelativeTo(null);   //null centers the frame on screen
       
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        dbMainFrameMenuBar = new javax.swing.JMenuBar();
        Operation = new javax.swing.JMenu();
        WatermarkMenu = new javax.swing.JMenu();
        watermarkRobustMenuItem = new javax.swing.JMenuItem();
        watermarkFragileMenuItem = new javax.swing.JMenuItem();
        watermarkFingerprintMenuItem = new javax.swing.JMenuItem();
        AttackMenuItem = new javax.swing.JMenuItem();
        BenchmarkMenu = new javax.swing.JMenu();
        benchmarkRobustMenuItem = new javax.swing.JMenuItem();
        benchmarkFragileMenuItem = new javax.swing.JMenuItem();
        benchmarkFingerprintMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        Reconnect = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        Exit = new javax.swing.JMenuItem();
        Plugin = new javax.swing.JMenu();
        NewPlugin = new javax.swing.JMenuItem();

        // Closing the window exits the JVM without closing the connection, the same as the Exit
        // menu item.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("ralmeNex");
        setResizable(false);

        Operation.setText("File");

        WatermarkMenu.setText("Watermark");

        watermarkRobustMenuItem.setText("Robust");
        watermarkRobustMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                watermarkRobustMenuItemActionPerformed(evt);
            }
        });
        WatermarkMenu.add(watermarkRobustMenuItem);

        watermarkFragileMenuItem.setText("Fragile");
        watermarkFragileMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                watermarkFragileMenuItemActionPerformed(evt);
            }
        });
        WatermarkMenu.add(watermarkFragileMenuItem);

        watermarkFingerprintMenuItem.setText("Fingerprint");
        watermarkFingerprintMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                watermarkFingerprintMenuItemActionPerformed(evt);
            }
        });
        WatermarkMenu.add(watermarkFingerprintMenuItem);

        Operation.add(WatermarkMenu);

        AttackMenuItem.setText("Attack");
        AttackMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AttackMenuItemActionPerformed(evt);
            }
        });
        Operation.add(AttackMenuItem);

        BenchmarkMenu.setText("Benchmark");

        benchmarkRobustMenuItem.setText("Robust");
        benchmarkRobustMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                benchmarkRobustMenuItemActionPerformed(evt);
            }
        });
        BenchmarkMenu.add(benchmarkRobustMenuItem);

        benchmarkFragileMenuItem.setText("Fragile");
        benchmarkFragileMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                benchmarkFragileMenuItemActionPerformed(evt);
            }
        });
        BenchmarkMenu.add(benchmarkFragileMenuItem);

        benchmarkFingerprintMenuItem.setText("Fingerprint");
        benchmarkFingerprintMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                benchmarkFingerprintMenuItemActionPerformed(evt);
            }
        });
        BenchmarkMenu.add(benchmarkFingerprintMenuItem);

        Operation.add(BenchmarkMenu);
        Operation.add(jSeparator1);

        // Ctrl+R, Ctrl+E and Ctrl+P reach Reconnect, Exit and New Plugin without opening the
        // menus.
        Reconnect.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_MASK));
        Reconnect.setText("Reconnect");
        Reconnect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ReconnectActionPerformed(evt);
            }
        });
        Operation.add(Reconnect);
        Operation.add(jSeparator2);

        Exit.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.event.InputEvent.CTRL_MASK));
        Exit.setText("Exit");
        Exit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExitActionPerformed(evt);
            }
        });
        Operation.add(Exit);

        dbMainFrameMenuBar.add(Operation);

        Plugin.setText("Plugin");

        NewPlugin.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
        NewPlugin.setText("New Plugin");
        NewPlugin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NewPluginActionPerformed(evt);
            }
        });
        Plugin.add(NewPlugin);

        dbMainFrameMenuBar.add(Plugin);

        setJMenuBar(dbMainFrameMenuBar);

        // The content pane holds no components; the gaps only give the frame a fixed 400 by 279
        // size under the menu bar, and setResizable(false) keeps it there.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 279, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Disposing first means the plugin frame replaces this window rather than opening beside it;
     * the connection stays open for the new frame.
     */
    private void NewPluginActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        new NewPluginFrame(connection);
    }

    private void ExitActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Closes this frame's connection and opens a fresh connection dialog.
     */
    private void ReconnectActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // A failed close is only logged, and the handler still disposes this frame and opens
            // the connection dialog.
            connection.close();
        } catch (SQLException ex) {
            Logger.getLogger(dbMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        dispose();
        new dbConnectionFrame();
    }

    private void AttackMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        // The attack frame is opened with the two extra arguments left null.
        new AttackFrame(connection, null, null);
    }

    private void watermarkRobustMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        // With no command set, getActionCommand returns the item text, so WatermarkFrame receives
        // "Robust", "Fragile" or "Fingerprint"; false marks a watermark run rather than a
        // benchmark.
        new WatermarkFrame(connection, false, watermarkRobustMenuItem.getActionCommand());
    }

    private void watermarkFragileMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        new WatermarkFrame(connection, false, watermarkFragileMenuItem.getActionCommand());
    }

    private void watermarkFingerprintMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        new WatermarkFrame(connection, false, watermarkFingerprintMenuItem.getActionCommand());
    }

    private void benchmarkRobustMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        // The benchmark items pass true with the same three texts, so WatermarkFrame tells
        // benchmark from watermark runs by the flag alone.
        new WatermarkFrame(connection, true, benchmarkRobustMenuItem.getActionCommand());
    }

    private void benchmarkFragileMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        new WatermarkFrame(connection, true, benchmarkFragileMenuItem.getActionCommand());
    }

    private void benchmarkFingerprintMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        new WatermarkFrame(connection, true, benchmarkFingerprintMenuItem.getActionCommand());
    }


    // Variables declaration
    private javax.swing.JMenuItem AttackMenuItem;
    private javax.swing.JMenu BenchmarkMenu;
    /**
     * These components are public, so other classes can reach the menu items directly, for example
     * to change their text, which also changes the action command the handlers pass on.
     */
    public javax.swing.JMenuItem Exit;
    public javax.swing.JMenuItem NewPlugin;
    public javax.swing.JMenu Operation;
    public javax.swing.JMenu Plugin;
    public javax.swing.JMenuItem Reconnect;
    public javax.swing.JMenu WatermarkMenu;
    public javax.swing.JMenuItem benchmarkFingerprintMenuItem;
    public javax.swing.JMenuItem benchmarkFragileMenuItem;
    public javax.swing.JMenuItem benchmarkRobustMenuItem;
    public javax.swing.JMenuBar dbMainFrameMenuBar;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    public javax.swing.JMenuItem watermarkFingerprintMenuItem;
    public javax.swing.JMenuItem watermarkFragileMenuItem;
    public javax.swing.JMenuItem watermarkRobustMenuItem;
    // End of variables declaration
}
