package ralmenex.plugin;

import com.mysql.jdbc.Connection;

import ralmenex.main.dbMainFrame;
import ralmenex.util.Dialog;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.UIManager;

/**
 * Form that describes a new plugin: its type, the data it accepts, its name and its parameters
 * ("name,type"). Next> hands them to dbSyntaxCheckerFrame, which generates the plugin's code.
 */
public class NewPluginFrame extends javax.swing.JFrame {

    Connection connection;
    ArrayList<String> parameters = new ArrayList<>(); // "name,type" entries in the order added
    DefaultListModel ParametersListModel = new DefaultListModel();

    public NewPluginFrame(Connection EstablishedConnection) {

        connection = EstablishedConnection;

        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(NewPluginFrame.class.getName()).log(Level.SEVERE, null, ex);
        }

        initComponents();
        ParametersList.setModel(ParametersListModel);
        setVisible(true);
        setLocationRelativeTo(null);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        TypeLabel = new javax.swing.JLabel();
        TypeComboBox = new javax.swing.JComboBox<>();
        DataLabel = new javax.swing.JLabel();
        DataComboBox = new javax.swing.JComboBox<>();
        NameLabel = new javax.swing.JLabel();
        NameTextField = new javax.swing.JTextField();
        ParameterLabel = new javax.swing.JLabel();
        ParameterNameTextField = new javax.swing.JTextField();
        ParameterTypeComboBox = new javax.swing.JComboBox<>();
        AddParameterButton = new javax.swing.JButton();
        ParametersScrollPane = new javax.swing.JScrollPane();
        ParametersList = new javax.swing.JList<>();
        BackButton = new javax.swing.JButton();
        NextButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("ralmeNex");
        setName("NewPluginFrame"); // NOI18N
        setResizable(false);

        TypeLabel.setText("Type:");

        // dbSyntaxCheckerFrame builds the interface name on these: ralmeNex + type + sInterface.
        TypeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Attack", "Watermark", "Metric" }));

        DataLabel.setText("Underlying Data:");

        // The values getAcceptedTables and the metric filter know.
        DataComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "int", "float", "Numeric", "Non-Numeric", "All" }));

        NameLabel.setText("Name:");

        ParameterLabel.setText("Parameter:");

        ParameterTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "String", "int", "float" }));

        AddParameterButton.setText("Add");
        AddParameterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AddParameterButtonActionPerformed(evt);
            }
        });

        ParametersScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Parameters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.ABOVE_TOP));
        ParametersScrollPane.setViewportView(ParametersList);

        BackButton.setText("<Back");
        BackButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BackButtonActionPerformed(evt);
            }
        });

        NextButton.setText("Next>");
        NextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NextButtonActionPerformed(evt);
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
                            .addComponent(TypeLabel)
                            .addComponent(DataLabel)
                            .addComponent(NameLabel)
                            .addComponent(ParameterLabel))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(TypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(DataComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(NameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(ParameterNameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ParameterTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(AddParameterButton))))
                    .addComponent(ParametersScrollPane)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(BackButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(NextButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(TypeLabel)
                    .addComponent(TypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(DataLabel)
                    .addComponent(DataComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(NameLabel)
                    .addComponent(NameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(ParameterLabel)
                    .addComponent(ParameterNameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ParameterTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(AddParameterButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(ParametersScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(BackButton)
                    .addComponent(NextButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /* Add button clicked: the parameter is kept as "name,type" */
    private void AddParameterButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AddParameterButtonActionPerformed
        if (ParameterNameTextField.getText().isEmpty()) {
            new Dialog("Error", "Enter the parameter's name!");
            return;
        }
        String parameter = ParameterNameTextField.getText() + "," + ParameterTypeComboBox.getSelectedItem().toString();
        parameters.add(parameter);
        ParametersListModel.addElement(parameter);
        ParameterNameTextField.setText("");
    }//GEN-LAST:event_AddParameterButtonActionPerformed

    /* Back button clicked */
    private void BackButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BackButtonActionPerformed
        dispose();
        new dbMainFrame(connection);
    }//GEN-LAST:event_BackButtonActionPerformed

    /* Next button clicked: show the generated code */
    private void NextButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_NextButtonActionPerformed
        if (NameTextField.getText().isEmpty()) {
            new Dialog("Error", "Enter the plugin's name!");
            return;
        }
        dispose();
        new dbSyntaxCheckerFrame(connection, TypeComboBox.getSelectedItem().toString(), DataComboBox.getSelectedItem().toString(), NameTextField.getText(), parameters);
    }//GEN-LAST:event_NextButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JButton AddParameterButton;
    public javax.swing.JButton BackButton;
    public javax.swing.JComboBox DataComboBox;
    public javax.swing.JLabel DataLabel;
    public javax.swing.JLabel NameLabel;
    public javax.swing.JTextField NameTextField;
    public javax.swing.JButton NextButton;
    public javax.swing.JLabel ParameterLabel;
    public javax.swing.JTextField ParameterNameTextField;
    public javax.swing.JComboBox ParameterTypeComboBox;
    public javax.swing.JList ParametersList;
    public javax.swing.JScrollPane ParametersScrollPane;
    public javax.swing.JComboBox TypeComboBox;
    public javax.swing.JLabel TypeLabel;
    // End of variables declaration//GEN-END:variables
}
