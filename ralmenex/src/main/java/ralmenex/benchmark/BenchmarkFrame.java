/*
 * Shows benchmark results in a maximized window. The constructor builds the Swing form, then
 * FillBenchmarkFrame stacks one titled BenchmarkPanel per entry of the results map, in the map's
 * insertion order. When there is more than one entry, it adds a final "Comparison" panel over all
 * copies combined. Each panel gets its copies plus the text from getCopiesInfo, one info line per
 * copy. The File menu either disposes this window and opens dbMainFrame with the same connection,
 * or ends the program.
 */
package ralmenex.benchmark;

import com.mysql.jdbc.Connection;

import zalleVex.ralmeNexMetricsImpl;

import ralmenex.attack.AttackCopy;
import ralmenex.copy.AbstractCopy;
import ralmenex.db.dbConnectionFrame;
import ralmenex.main.dbMainFrame;
import ralmenex.watermark.WatermarkCopy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.border.Border;

public class BenchmarkFrame extends javax.swing.JFrame {

    /**
     * Read only by the Return action, which hands it to the new dbMainFrame.
     */
    Connection connection;
    /**
     * Passed unchanged to every BenchmarkPanel and on to its phase tabs, where it helps pick how
     * chart series are named.
     */
    boolean benchmark;
    ralmeNexMetricsImpl ralmeNexMetricsImpl = new ralmeNexMetricsImpl();
    ArrayList<String> MetricsNames;

    /**
     * Creates new form BenchmarkFrame
     */
    public BenchmarkFrame(Connection EstablishedConnection, boolean benchmark, LinkedHashMap<String, ArrayList<AbstractCopy>> results) {
        this.connection = EstablishedConnection;
        this.benchmark = benchmark;

        // Nimbus is set before initComponents so the components created there pick it up; if
        // Nimbus is not installed the loop ends with no change, and any failure is only logged,
        // leaving the default look.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(dbConnectionFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Must run before FillBenchmarkFrame, which adds panels to ralmeNexBenchmarkPanel created
        // here.
        initComponents();
        // Centering uses the packed size from initComponents; the maximized state then fills the
        // screen.
        this.setLocationRelativeTo(null);
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);
        this.FillBenchmarkFrame(results);
        // Shown only after every panel has been added, so the first paint already holds them.
        this.setVisible(true);
    }

    /**
     * Example: results {"A": [c1, c2], "B": [c3]} gives panels A, B and Comparison, the last over
     * [c1, c2, c3]; a single entry gives only its own panel, and an empty map adds nothing.
     */
    public void FillBenchmarkFrame(LinkedHashMap<String, ArrayList<AbstractCopy>> results) {

        LinkedHashMap<String, ArrayList<AbstractCopy>> total = new LinkedHashMap<>();

        for (Map.Entry<String, ArrayList<AbstractCopy>> entry : results.entrySet()) {

            String method = entry.getKey();
            ArrayList<AbstractCopy> copies = entry.getValue();

            // The "Total" list is created on the first entry and reused after, so it ends as the
            // concatenation of every value list in method order.
            ArrayList<AbstractCopy> totalCopies = total.get("Total");
            if (totalCopies == null) {
                totalCopies = new ArrayList<>();
            }
            totalCopies.addAll(copies);
            total.put("Total", totalCopies);

            BenchmarkPanel resultsPanel;

            // compare is false here, so BenchmarkPanel gathers metric names from all of this
            // method's copies rather than the first one only.
            resultsPanel = new BenchmarkPanel(this.benchmark, false, this.getCopiesInfo(copies), copies);
            Border ResultPanelBorder = resultsPanel.getBorder();
            Border TitledResultPanelBorder = BorderFactory.createTitledBorder(ResultPanelBorder, method);
            resultsPanel.setBorder(TitledResultPanelBorder);

            this.ralmeNexBenchmarkPanel.add(resultsPanel);
        }
        // Built only for two or more methods; with compare true, BenchmarkPanel reads metric names
        // from the first copy of the combined list only.
        if (results.size() > 1) {
            //generate Total panel
            ArrayList<AbstractCopy> copies = total.get("Total");
            String copiesInfo = this.getCopiesInfo(copies);
            BenchmarkPanel resultsPanel = new BenchmarkPanel(this.benchmark, true, copiesInfo, copies);
            Border ResultPanelBorder = resultsPanel.getBorder();
            Border TitledResultPanelBorder = BorderFactory.createTitledBorder(ResultPanelBorder, "Comparison");
            resultsPanel.setBorder(TitledResultPanelBorder);

            this.ralmeNexBenchmarkPanel.add(resultsPanel);
        }
    }

    /**
     * Joins each copy's info text with newlines and none after the last: three copies give
     * "i1\ni2\ni3", and an empty list gives an empty string. A copy that is not a WatermarkCopy is
     * cast to AttackCopy, so the list may hold only those two kinds or the cast throws.
     */
    public String getCopiesInfo(ArrayList<AbstractCopy> copies) {

        String result = "";

        for (int i = 0; i < copies.size(); i++) {
            String copyInfo = "";
            if (copies.get(i) instanceof WatermarkCopy) {
                WatermarkCopy watermarkCopy = (WatermarkCopy) copies.get(i);
                copyInfo = watermarkCopy.getWatermarkCopyInfo();
            } else {
                AttackCopy attackCopy = (AttackCopy) copies.get(i);
                copyInfo = attackCopy.getAttackCopyInfo();
            }
            result = result + copyInfo + (i != copies.size() - 1 ? "\n" : "");
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        ralmeNexBenchmarkPanel = new javax.swing.JPanel();
        dbBenchmarkFrameMenuBar = new javax.swing.JMenuBar();
        ralmeNexBenchmarkMenu = new javax.swing.JMenu();
        Return = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        Exit = new javax.swing.JMenuItem();

        // Closing this window ends the whole program, not just this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("ralmeNex");
        setName("ralmeNexBenchmark"); // NOI18N

        jScrollPane1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jScrollPane1.setHorizontalScrollBar(null);

        // Y_AXIS stacks the result panels top to bottom in the order FillBenchmarkFrame adds them.
        ralmeNexBenchmarkPanel.setLayout(new javax.swing.BoxLayout(ralmeNexBenchmarkPanel, javax.swing.BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(ralmeNexBenchmarkPanel);

        ralmeNexBenchmarkMenu.setText("File");

        // Ctrl+R triggers Return and Ctrl+E triggers Exit.
        Return.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_MASK));
        Return.setText("Return");
        Return.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ReturnActionPerformed(evt);
            }
        });
        ralmeNexBenchmarkMenu.add(Return);
        ralmeNexBenchmarkMenu.add(jSeparator1);

        Exit.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.event.InputEvent.CTRL_MASK));
        Exit.setText("Exit");
        Exit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExitActionPerformed(evt);
            }
        });
        ralmeNexBenchmarkMenu.add(Exit);

        dbBenchmarkFrameMenuBar.add(ralmeNexBenchmarkMenu);

        setJMenuBar(dbBenchmarkFrameMenuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane fills the content pane in both directions, starting at 1025 by 695 and
        // growing without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 1025, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 695, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void ReturnActionPerformed(java.awt.event.ActionEvent evt) {
        // This window is released first; the connection is not closed here, and the new main frame
        // receives it as is.
        this.dispose();
        new dbMainFrame(connection);
    }

    private void ExitActionPerformed(java.awt.event.ActionEvent evt) {
        // Ends the JVM at once with status 0, closing every open window.
        System.exit(0);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JMenuItem Exit;
    public javax.swing.JMenuItem Return;
    public javax.swing.JMenuBar dbBenchmarkFrameMenuBar;
    public javax.swing.JMenu ralmeNexBenchmarkMenu;
    /**
     * Receives one BenchmarkPanel per method, plus the Comparison panel.
     */
    public javax.swing.JPanel ralmeNexBenchmarkPanel;
    public javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    // End of variables declaration//GEN-END:variables
}
