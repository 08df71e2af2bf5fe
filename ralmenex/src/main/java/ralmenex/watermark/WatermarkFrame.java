package ralmenex.watermark;

import com.mysql.jdbc.Connection;

import zalleVex.ralmeNexMetricsImpl;
import zalleVex.ralmeNexMetricsInterface;
import zalleVex.ralmeNexWatermarksImpl;
import zalleVex.ralmeNexWatermarksInterface;

import ralmenex.attack.AdditivePanel;
import ralmenex.attack.AttackFrame;
import ralmenex.benchmark.BenchmarkFrame;
import ralmenex.copy.AbstractCopy;
import ralmenex.copy.Parameter;
import ralmenex.copy.Result;
import ralmenex.db.dbOperations;
import ralmenex.entity.Method;
import ralmenex.entity.MethodParameter;
import ralmenex.main.dbMainFrame;
import ralmenex.util.Dialog;
import ralmenex.util.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

/**
 * Lists watermark tasks for the schemes of one type (Robust, Fragile or Fingerprint) and embeds
 * them into copies of the chosen tables. Without benchmark the copies go to BenchmarkFrame, with
 * benchmark they go to AttackFrame to be attacked.
 */
public class WatermarkFrame extends javax.swing.JFrame {

    Connection dbConnection; // mysql connection
    boolean benchmark;
    String type; // the menu item's text: Robust, Fragile or Fingerprint
    ralmeNexMetricsImpl ralmeNexMetricsImpl = new ralmeNexMetricsImpl();
    ralmeNexWatermarksImpl ralmeNexWatermarksImpl = new ralmeNexWatermarksImpl();
    dbOperations dbOperations = new dbOperations();
    LinkedHashMap<String, Method> watermarkSchemes = new LinkedHashMap(); // every watermark scheme, by name
    DefaultListModel WatermarkListModel = new DefaultListModel(); // Watermark task list model
    ArrayList<WatermarkCopy> watermarkCopies = new ArrayList(); // index-aligned with WatermarkListModel
    ArrayList<Object> ToBothResults = new ArrayList(); // results of Before Method to return to the after method

    public WatermarkFrame(Connection EstablishedConnection, boolean benchmark, String type) {

        dbConnection = EstablishedConnection;
        this.benchmark = benchmark;
        this.type = type;

        /* Setting Nimbus to look like java theme.*/
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(WatermarkFrame.class.getName()).log(Level.SEVERE, null, ex);
        }

        initComponents();
        setVisible(true);
        setLocationRelativeTo(null);
        Initialize();
    }

    /**
     * Reads every watermark plugin into watermarkSchemes, as AttackFrame.initializeWatermarkSchemes
     * does, and lists the schemes whose descriptor entry 0 is "Watermark/" + type.
     */
    public void Initialize() {
        ArrayList<String> typeSchemes = new ArrayList<>();
        Iterator<ralmeNexWatermarksInterface> iterator = ralmeNexWatermarksImpl.getWatermarksPlugins();
        while (iterator.hasNext()) {
            ArrayList<Object> schemeInfo = iterator.next().GetdbMarkMethodParameters();
            if (schemeInfo.get(0).toString().startsWith("Watermark")) {
                // Entry 1 is the accepted data, entry 2 the name, entries 3 on "name,type".
                ArrayList<MethodParameter> schemeParameters = new ArrayList<>();
                for (int i = 3; i < schemeInfo.size(); i++) {
                    String[] schemeParameterSplit = schemeInfo.get(i).toString().split(",");
                    schemeParameters.add(new MethodParameter(schemeParameterSplit[0], schemeParameterSplit[1]));
                }
                String schemeName = schemeInfo.get(2).toString();
                watermarkSchemes.put(schemeName, new Method(schemeName, schemeInfo.get(0).toString().split("/")[1], schemeInfo.get(1).toString(), schemeParameters));
                if (schemeInfo.get(0).toString().contentEquals("Watermark/" + type)) {
                    typeSchemes.add(schemeName);
                }
            }
        }
        SchemeListComboBox.setModel(new javax.swing.JComboBox<>(typeSchemes.toArray(new String[typeSchemes.size()])).getModel());
        WatermarkList.setModel(WatermarkListModel);
        FillSchemePanel();
    }

    /* Fill the parameter fields and the accepted tables of the selected scheme */
    public void FillSchemePanel() {
        // A type with no scheme leaves both empty.
        if (SchemeListComboBox.getSelectedItem() == null) {
            return;
        }
        Method scheme = watermarkSchemes.get(SchemeListComboBox.getSelectedItem().toString());
        FillParametersPanel(scheme);
        ArrayList<String> acceptedTables = dbOperations.getAcceptedTables(dbConnection, scheme.getUnderlyingData(), null);
        Collections.sort(acceptedTables);
        TableListComboBox.setModel(new javax.swing.JComboBox<>(acceptedTables.toArray(new String[acceptedTables.size()])).getModel());
    }

    /* One empty typed field per scheme parameter, in the rows AdditivePanel builds */
    public void FillParametersPanel(Method scheme) {
        ArrayList<String> schemeParameters = new ArrayList<>();
        for (MethodParameter parameter : scheme.getParameters()) {
            schemeParameters.add(parameter.getName() + "," + parameter.getType());
        }
        AdditivePanel.FillParametersPanel(ToFillParametersPanel, schemeParameters);
        ToFillParametersPanel.repaint();
    }

    /**
     * Reads field i as scheme parameter i. Every field is checked; an empty one or one that does
     * not parse as its type refuses the whole task, and a bad value turns red.
     *
     * @return the parameters of phase "Watermark", or null if one is incorrect.
     */
    public ArrayList<Parameter> getSchemeParameters(Method scheme) {
        boolean validParameters = true;
        ArrayList<Parameter> parameters = new ArrayList<>();
        Functions function = new Functions();
        for (int i = 0; i < ToFillParametersPanel.getComponentCount(); i++) {
            JPanel subPanel = (JPanel) ((JPanel) ToFillParametersPanel.getComponent(i)).getComponent(1);
            JTextField textField = (JTextField) subPanel.getComponent(0);
            String parameterName = scheme.getParameters().get(i).getName();
            String parameterType = scheme.getParameters().get(i).getType();
            if (!function.CheckParameterValue(parameterType, textField)) {
                validParameters = false;
            } else if (parameterType.contentEquals("int")) {
                parameters.add(new Parameter("Watermark", parameterName, Integer.valueOf(textField.getText())));
            } else if (parameterType.contentEquals("float")) {
                parameters.add(new Parameter("Watermark", parameterName, Float.valueOf(textField.getText())));
            } else {
                parameters.add(new Parameter("Watermark", parameterName, textField.getText()));
            }
        }
        return validParameters ? parameters : null;
    }

    /**
     * Call Metrics plugins before method, with the same choice of metrics as AttackFrame.
     */
    public void CallBeforeOperationPlugins(String Table, String UnderlyingData, String phase) {
        Iterator<ralmeNexMetricsInterface> MetricsIterator = ralmeNexMetricsImpl.getMetricsPlugins();
        while (MetricsIterator.hasNext()) {
            ralmeNexMetricsInterface MetricPlugin = MetricsIterator.next();
            if (MetricAccepts(MetricPlugin.GetdbMarkMethodParameters(), UnderlyingData, phase)) {
                ToBothResults.add(MetricPlugin.Before(dbConnection, Table));
            }
        }
    }

    /**
     * Call Metrics plugins after method, each with the oldest unused Before result.
     */
    public ArrayList<Result> CallAfterOperationPlugins(String Table, String UnderlyingData, String phase) {
        ArrayList<Result> TemporarMethodsResults = new ArrayList();
        Iterator<ralmeNexMetricsInterface> MetricsIterator = ralmeNexMetricsImpl.getMetricsPlugins();
        while (MetricsIterator.hasNext()) {
            ralmeNexMetricsInterface MetricPlugin = MetricsIterator.next();
            if (MetricAccepts(MetricPlugin.GetdbMarkMethodParameters(), UnderlyingData, phase)) {
                TemporarMethodsResults.add(new Result(MetricPlugin.GetdbMarkMethodParameters().get(2).toString(), MetricPlugin.After(dbConnection, Table, ToBothResults.get(0))));
                ToBothResults.remove(0);
            }
        }
        return TemporarMethodsResults;
    }

    /* A metric runs when it accepts the underlying data and its phase (entry 3) is this phase or Both */
    public boolean MetricAccepts(ArrayList<Object> metricInfo, String UnderlyingData, String phase) {
        String metricData = metricInfo.get(1).toString();
        String metricPhase = metricInfo.get(3).toString();
        return (metricData.contentEquals("All") || (metricData.contentEquals("Numeric") && (UnderlyingData.contentEquals("int") || UnderlyingData.contentEquals("float"))) || metricData.contentEquals(UnderlyingData))
                && (metricPhase.contentEquals(phase) || metricPhase.contentEquals("Both"));
    }

    /**
     * Embeds every listed task in list order off the event thread, then hands the copies, grouped
     * by scheme name, to the next frame.
     */
    class Task extends SwingWorker<LinkedHashMap<String, ArrayList<AbstractCopy>>, Void> {

        @Override
        public LinkedHashMap<String, ArrayList<AbstractCopy>> doInBackground() {
            LinkedHashMap<String, ArrayList<AbstractCopy>> watermarkResultsHashMap = new LinkedHashMap<>();
            for (WatermarkCopy watermarkCopy : watermarkCopies) {
                String copyTableName = watermarkCopy.getCopyTableName();
                String underlyingData = watermarkCopy.getUnderlyingData();
                // The copy is made as AttackFrame.Task makes it.
                dbOperations.DropTable(dbConnection, copyTableName);
                dbOperations.CreateTable(dbConnection, "CREATE TABLE " + copyTableName + " LIKE " + watermarkCopy.getOriginalTableName() + ";");
                dbOperations.InsertIntoTable(dbConnection, "INSERT INTO " + copyTableName + " SELECT * FROM `" + watermarkCopy.getOriginalTableName() + "`;");
                Iterator<ralmeNexWatermarksInterface> WatermarksIterator = ralmeNexWatermarksImpl.getWatermarksPlugins();
                while (WatermarksIterator.hasNext()) {
                    ralmeNexWatermarksInterface WatermarkPlugin = WatermarksIterator.next();
                    if (WatermarkPlugin.GetdbMarkMethodParameters().get(2).toString().contentEquals(watermarkCopy.getName())) {
                        CallBeforeOperationPlugins(copyTableName, underlyingData, "Embed");
                        watermarkCopy.setEmbedResults(WatermarkPlugin.Embed(dbConnection, copyTableName, watermarkCopy.getParametersValues()));
                        watermarkCopy.addResultsByPhase("Embed", CallAfterOperationPlugins(copyTableName, underlyingData, "Embed"));
                        break;
                    }
                }
                ArrayList<AbstractCopy> schemeCopies = watermarkResultsHashMap.get(watermarkCopy.getName());
                if (schemeCopies == null) {
                    schemeCopies = new ArrayList<>();
                }
                schemeCopies.add(watermarkCopy);
                watermarkResultsHashMap.put(watermarkCopy.getName(), schemeCopies);
                SwingUtilities.invokeLater(() -> WatermarkListModel.removeElementAt(0));
            }
            return watermarkResultsHashMap;
        }

        /* On the event thread: the next frame opens, or a failed task is shown as AttackFrame shows it */
        @Override
        protected void done() {
            try {
                LinkedHashMap<String, ArrayList<AbstractCopy>> watermarkResultsHashMap = get();
                dispose();
                if (benchmark) {
                    new AttackFrame(dbConnection, watermarkSchemes, watermarkResultsHashMap);
                } else {
                    new BenchmarkFrame(dbConnection, false, watermarkResultsHashMap);
                }
            } catch (InterruptedException | ExecutionException ex) {
                new Dialog("Error", "Watermarking failed: " + ex.getCause());
                dispose();
                new dbMainFrame(dbConnection);
            }
        }

    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        SchemeLabel = new javax.swing.JLabel();
        SchemeListComboBox = new javax.swing.JComboBox<>();
        TableLabel = new javax.swing.JLabel();
        TableListComboBox = new javax.swing.JComboBox<>();
        ParametersScrollPane = new javax.swing.JScrollPane();
        ToFillParametersPanel = new javax.swing.JPanel();
        WatermarkScrollPane = new javax.swing.JScrollPane();
        WatermarkList = new javax.swing.JList<>();
        AddButton = new javax.swing.JButton();
        WatermarkButton = new javax.swing.JButton();
        BackButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("ralmeNex");
        setName("WatermarkFrame"); // NOI18N
        setResizable(false);

        SchemeLabel.setText("Scheme:");

        SchemeListComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                SchemeListComboBoxActionPerformed(evt);
            }
        });

        TableLabel.setText("Table:");

        ParametersScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Parameters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.ABOVE_TOP));
        ToFillParametersPanel.setLayout(new javax.swing.BoxLayout(ToFillParametersPanel, javax.swing.BoxLayout.Y_AXIS));
        ParametersScrollPane.setViewportView(ToFillParametersPanel);

        WatermarkScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        WatermarkScrollPane.setViewportView(WatermarkList);

        AddButton.setText("Add>");
        AddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AddButtonActionPerformed(evt);
            }
        });

        WatermarkButton.setText("Watermark>");
        WatermarkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WatermarkButtonActionPerformed(evt);
            }
        });

        BackButton.setText("<Back");
        BackButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BackButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(SchemeLabel)
                                    .addComponent(TableLabel))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(SchemeListComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(TableListComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addComponent(ParametersScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 260, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(AddButton, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addGap(18, 18, 18)
                        .addComponent(WatermarkScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(BackButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(WatermarkButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(SchemeLabel)
                            .addComponent(SchemeListComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(TableLabel)
                            .addComponent(TableListComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(ParametersScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(AddButton))
                    .addComponent(WatermarkScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(BackButton)
                    .addComponent(WatermarkButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /* Scheme in SchemeListComboBox changed */
    private void SchemeListComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_SchemeListComboBoxActionPerformed
        FillSchemePanel();
    }//GEN-LAST:event_SchemeListComboBoxActionPerformed

    /* Add button clicked */
    private void AddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AddButtonActionPerformed
        if (SchemeListComboBox.getSelectedItem() == null || TableListComboBox.getSelectedItem() == null) {
            return;
        }
        Method scheme = watermarkSchemes.get(SchemeListComboBox.getSelectedItem().toString());
        String selectedTableName = TableListComboBox.getSelectedItem().toString();
        ArrayList<Parameter> parameters = getSchemeParameters(scheme);
        // A rejected parameter adds no task, and the fields keep their text.
        if (parameters == null) {
            return;
        }
        // Copy ids count 1, 2, ... per table and scheme.
        int copyId = 1;
        for (WatermarkCopy watermarkCopy : watermarkCopies) {
            if (watermarkCopy.getOriginalTableName().contentEquals(selectedTableName) && watermarkCopy.getName().contentEquals(scheme.getName())) {
                copyId++;
            }
        }
        WatermarkCopy watermarkCopy = new WatermarkCopy(copyId, selectedTableName, scheme.getUnderlyingData(), scheme.getName(), parameters);
        watermarkCopies.add(watermarkCopy);
        WatermarkListModel.addElement(watermarkCopy.toString());
        FillParametersPanel(scheme);
    }//GEN-LAST:event_AddButtonActionPerformed

    /* Watermark button clicked: embed all listed tasks in the background */
    private void WatermarkButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_WatermarkButtonActionPerformed
        if (!WatermarkListModel.isEmpty()) {
            setEnabled(false);
            new Task().execute();
        }
    }//GEN-LAST:event_WatermarkButtonActionPerformed

    /* Back button clicked */
    private void BackButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BackButtonActionPerformed
        dispose();
        new dbMainFrame(dbConnection);
    }//GEN-LAST:event_BackButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JButton AddButton;
    public javax.swing.JButton BackButton;
    public javax.swing.JScrollPane ParametersScrollPane;
    public javax.swing.JLabel SchemeLabel;
    public javax.swing.JComboBox SchemeListComboBox;
    public javax.swing.JLabel TableLabel;
    public javax.swing.JComboBox TableListComboBox;
    public javax.swing.JPanel ToFillParametersPanel;
    public javax.swing.JButton WatermarkButton;
    public javax.swing.JList WatermarkList;
    public javax.swing.JScrollPane WatermarkScrollPane;
    // End of variables declaration//GEN-END:variables
}
