package ralmenex.attack;

import com.mysql.jdbc.Connection;

import zalleVex.ralmeNexAttacksImpl;
import zalleVex.ralmeNexAttacksInterface;
import zalleVex.ralmeNexMetricsImpl;
import zalleVex.ralmeNexMetricsInterface;
import zalleVex.ralmeNexWatermarksImpl;
import zalleVex.ralmeNexWatermarksInterface;

import ralmenex.benchmark.BenchmarkFrame;
import ralmenex.copy.AbstractCopy;
import ralmenex.copy.Parameter;
import ralmenex.copy.Result;
import ralmenex.db.dbOperations;
import ralmenex.entity.Method;
import ralmenex.entity.MethodParameter;
import ralmenex.main.dbMainFrame;
import ralmenex.plugin.PluginPanel;
import ralmenex.util.Dialog;
import ralmenex.util.Functions;
import ralmenex.watermark.WatermarkCopy;
import ralmenex.watermark.WatermarkFrame;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

public class AttackFrame extends javax.swing.JFrame {

    Connection dbConnection; // mysql connection
    ralmeNexAttacksImpl ralmeNexAttacksImpl = new ralmeNexAttacksImpl();
    ralmeNexMetricsImpl ralmeNexMetricsImpl = new ralmeNexMetricsImpl();
    ralmeNexWatermarksImpl ralmeNexWatermarksImpl = new ralmeNexWatermarksImpl();
    dbOperations dbOperations = new dbOperations();
    ValueModificationPanel ValueModificationPanel = new ValueModificationPanel();
    SubsetPanel SubsetPanel = new SubsetPanel();
    SortSufflePanel SortingSufflingPanel = new SortSufflePanel();
    CollusionPanel CollusionPanel;
    AdditivePanel AdditivePanel;
    PluginPanel PluginPanel;
    ConfigurationPanel ConfigPanel = new ConfigurationPanel();
    /**
     * One check box per attribute of the selected table, in column order; GetTableConfiguration
     * rebuilds the list.
     */
    ArrayList<JCheckBox> CheckBoxAttributesList = new ArrayList(); // Attributes List to check
    DefaultListModel AttackListModel = new DefaultListModel(); // Attack List model
    /**
     * Kept index-aligned with AttackListModel. Add appends to both, Delete removes the same
     * position from both and Delete All clears both. updateCopiesIds and Task also address the
     * list model by this index.
     */
    ArrayList<AttackCopy> attackCopies = new ArrayList(); // tables to be attacked by attacks
    LinkedHashMap<String, ArrayList<AbstractCopy>> watermarkResultsHashMap; // copies from embedding phase, or null if no watermarks has been embedded
    LinkedHashMap<String, Method> attacks = new LinkedHashMap(); // Built-in and plugin attack methods
    LinkedHashMap<String, Method> watermarkSchemes = new LinkedHashMap(); // Watermark methods from Plugins Folder
    /**
     * Queue of metric Before results, in the order they were produced. CallAfterOperationPlugins
     * takes them from the front, so every Before call must be matched by an After call for the
     * same table, data and phase before the next Before call.
     */
    ArrayList<Object> ToBothResults = new ArrayList(); // results of Before Method to return to the after method
    /**
     * True only when the frame received watermark methods from the embedding step; it is passed on
     * to BenchmarkFrame.
     */
    boolean benchmark;

    public AttackFrame(Connection EstablishedConnection, LinkedHashMap<String, Method> watermarkMethods,
            LinkedHashMap<String, ArrayList<AbstractCopy>> watermarkResults) {

        dbConnection = EstablishedConnection;

        // A non-null map means the frame was opened from the embedding step, so its schemes are
        // used and benchmark is true. Otherwise the watermark plugins are loaded here, because
        // Additive tasks look up their scheme in watermarkSchemes.
        if (watermarkMethods != null) { // If Benchmark is required
            benchmark = true;
            watermarkSchemes = watermarkMethods; // methods used for embedding, needed for plugins
        } else {
            benchmark = false;
            initializeWatermarkSchemes();
        }

        watermarkResultsHashMap = watermarkResults; // Embedding results by method, or null if no watermarks has been embedded

        /* Setting Nimbus to look like java theme.*/
        try {
            // If Nimbus is not installed the default look and feel stays. A failure is logged and
            // construction continues.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(WatermarkFrame.class.getName()).log(Level.SEVERE, null, ex);
        }

        // initComponents must run before Initialize, which fills the combo boxes and panels it
        // creates.
        initComponents();
        setVisible(true);
        setLocationRelativeTo(null);
        Initialize();
    }

    /**
     * Initialize attacks and frame, also call needed methods.
     */
    public void Initialize() {
        // Add default build in attacks.
        /* Add Value modification bit. */
        ValueModificationBitAttack valueModificationBitAttack = new ValueModificationBitAttack();
        // Built-in attacks describe themselves in the same layout as plugins and are registered
        // before them.
        ArrayList<String> valueModificationBitAttackInfo = ObjectListToStringList(valueModificationBitAttack.GetdbMarkMethodParameters());
        addAttackToHashMap(valueModificationBitAttackInfo);
        /* Add Value modification round. */
        ValueModificationRoundAttack valueModificationRoundAttack = new ValueModificationRoundAttack();
        ArrayList<String> valueModificationRoundAttackInfo = ObjectListToStringList(valueModificationRoundAttack.GetdbMarkMethodParameters());
        addAttackToHashMap(valueModificationRoundAttackInfo);
        /* Add Value modification uniform. */
        ValueModificationUniformAttack valueModificationUniformAttack = new ValueModificationUniformAttack();
        ArrayList<String> valueModificationUniformAttackInfo = ObjectListToStringList(valueModificationUniformAttack.GetdbMarkMethodParameters());
        addAttackToHashMap(valueModificationUniformAttackInfo);
        /* Add Subset. */
        SubsetAttack subsetAttack = new SubsetAttack();
        ArrayList<String> subsetAttackInfo = ObjectListToStringList(subsetAttack.GetdbMarkMethodParameters());
        addAttackToHashMap(subsetAttackInfo);
        /* Add Sort. */
        SortAttack sortAttack = new SortAttack();
        ArrayList<String> sortAttackInfo = ObjectListToStringList(sortAttack.GetdbMarkMethodParameters());
        addAttackToHashMap(sortAttackInfo);
        /* Add Suffle. */
        SuffleAttack suffleAttack = new SuffleAttack();
        ArrayList<String> suffleAttackInfo = ObjectListToStringList(suffleAttack.GetdbMarkMethodParameters());
        addAttackToHashMap(suffleAttackInfo);
        /* Add Additive attack. */
        AdditiveAttack additiveAttack = new AdditiveAttack();
        ArrayList<String> additiveAttackInfo = ObjectListToStringList(additiveAttack.GetdbMarkMethodParameters());
        addAttackToHashMap(additiveAttackInfo);
        /* Add Collusion attack. */
        CollusionAttack collusionAttack = new CollusionAttack();
        ArrayList<String> collusionAttackInfo = ObjectListToStringList(collusionAttack.GetdbMarkMethodParameters());
        addAttackToHashMap(collusionAttackInfo);

        //Add plugins attacks to attack hash tree.
        Iterator<ralmeNexAttacksInterface> iterator = ralmeNexAttacksImpl.getAttacksPlugins();
        // ArrayList to be added into AttackListComboBox, first 4 items are main categories.
        ArrayList<String> attackFamilies = new ArrayList<>();
        // The first four entries are the built-in families, and plugin attack names follow in
        // discovery order. Value modification and Sort/Suffle each stand for several registered
        // attacks, which are chosen later on their panels.
        attackFamilies.add("Value modification");
        attackFamilies.add("Subset");
        attackFamilies.add("Sort/Suffle");
        attackFamilies.add("Additive");
        // Additive Panel gets the database connection and the Table list combobox
        AdditivePanel = new AdditivePanel(dbConnection, TableListComboBox);
        /* Loop through attack plugins. */
        while (iterator.hasNext()) {
            // Descriptor layout: index 0 is the type, 1 the underlying data, 2 the name, and 3
            // onward are "name,type" parameters. Only plugins whose type is exactly "Attack" are
            // listed.
            ralmeNexAttacksInterface plugin = iterator.next();
            ArrayList<String> pluginInfo = ObjectListToStringList(plugin.GetdbMarkMethodParameters());
            String pluginType = pluginInfo.get(0); // plugin type.
            if (pluginType.contentEquals("Attack")) { // Add attack to hash map.
                addAttackToHashMap(pluginInfo);
                // The plugin name doubles as its family, so attacks.get(attackFamily) in
                // FillParametersPanel finds it.
                attackFamilies.add(pluginInfo.get(2));
            }
        }
        // Set main categories and plugins to AttackListComboBox.
        AttackListComboBox.setModel(new javax.swing.JComboBox<>(attackFamilies.toArray(new String[attackFamilies.size()])).getModel());
        // Set Attack list model 
        AttackList.setModel(AttackListModel);
        // Fill parameter panel
        FillParametersPanel();
    }

    /* Get All Attacks Parameters, this converts GetdbMarkMethodParameters ArrayList<Object> to ArrayList<String>
     * @param ArrayList<Object> ObjectList
     * @return groups of attack """parameters""" that describes an attack.
     */
    public ArrayList<String> ObjectListToStringList(ArrayList<Object> ObjectList) {
        ArrayList<String> StringList = new ArrayList<>();
        for (int i = 0; i < ObjectList.size(); i++) {
            StringList.add(ObjectList.get(i).toString());
        }
        return StringList;
    }

    /**
     * Add attack to attacks HashMap
     *
     * @param attackInfo groups if attack """parameters""" that describes an
     * attack.
     */
    public void addAttackToHashMap(ArrayList<String> attackInfo) {
        // The name at index 2 is the key, and a later entry with the same name replaces an earlier
        // one. A plugin named like a built-in attack therefore replaces it. Each entry from index
        // 3 on must contain a comma: "percent,int" gives name "percent" and type "int". Text after
        // a second comma is ignored, and an entry without a comma throws
        // ArrayIndexOutOfBoundsException.
        String attackName = attackInfo.get(2);
        String attackUnderlyingData = attackInfo.get(1);
        ArrayList<MethodParameter> attackParameters = new ArrayList<>();
        // Parameter order is kept, because getSelectedAttackParameters reads the parameters by
        // position.
        for (int i = 3; i < attackInfo.size(); i++) { // Add parameters
            String[] attackParameterSplit = attackInfo.get(i).split(",");
            String parameterName = attackParameterSplit[0];
            String parameterValueType = attackParameterSplit[1];
            attackParameters.add(new MethodParameter(parameterName, parameterValueType));
        }
        attacks.put(attackName, new Method(attackName, "Attack", attackUnderlyingData, attackParameters));
    }

    /* Fill parameters and configuration panels according to the attack chosen */
    public void FillParametersPanel() {
        // Rebuilds the parameter panel for the selected family, each time with a fresh panel, so
        // earlier inputs are lost. The table list is refilled before the configuration, because
        // GetTableConfiguration reads the table just selected.
        ParametersPanel.removeAll();
        ParametersPanel.setLayout(new FlowLayout());
        String attackFamily = AttackListComboBox.getSelectedItem().toString();
        Method attack = null;
        if (attackFamily.contentEquals("Value modification")) { // One of Value modification (bit, round and uniform)
            ValueModificationPanel = new ValueModificationPanel();
            ParametersPanel.add(ValueModificationPanel);
            // The key is the family plus the lower-cased tab title, for example "Value
            // modification" + " " + "bit" gives "Value modification bit". It must equal the name
            // the built-in attack registered.
            attack = attacks.get(attackFamily + " " + ValueModificationPanel.ValueModificationPane.getTitleAt(ValueModificationPanel.ValueModificationPane.getSelectedIndex()).toLowerCase());
        } else if (attackFamily.contentEquals("Subset")) { // subset panel
            // The listener is attached to the new panel each time; Subset options 1 and 3 always
            // use every attribute.
            SubsetPanel = new SubsetPanel();
            // For subset options 1 and 3 all attributes get checked
            SubsetPanel.SubsetComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Options are tested by index, so reordering the Subset choices changes which
                    // ones force all attributes.
                    if (SubsetPanel.SubsetComboBox.getSelectedIndex() == 1 || SubsetPanel.SubsetComboBox.getSelectedIndex() == 3) {
                        for (int i = 0; i < CheckBoxAttributesList.size(); i++) {
                            CheckBoxAttributesList.get(i).setSelected(true);
                        }
                        CheckAllCheckBox.setSelected(true);
                    }
                }
            });
            ParametersPanel.add(SubsetPanel);
            attack = attacks.get(attackFamily);
        } else if (attackFamily.contentEquals("Sort/Suffle")) { // sort and suffle panel
            SortingSufflingPanel = new SortSufflePanel();
            ParametersPanel.add(SortingSufflingPanel);
            // The combo text must equal a registered attack name, "Sort" or "Suffle".
            attack = attacks.get(SortingSufflingPanel.SortingSufflingComboBox.getSelectedItem().toString());
        } else if (attackFamily.contentEquals("Additive")) { // Additive attack and its watermark method
            AdditivePanel = new AdditivePanel(dbConnection, TableListComboBox);
            for (int i = 0; i < CheckBoxAttributesList.size(); i++) { // Get all attributes to be chosen to check (default method).
                CheckBoxAttributesList.get(i).setSelected(true);
            }
            CheckAllCheckBox.setSelected(true);
            ParametersPanel.add(AdditivePanel);
            // For Additive this lookup result is not read again, because FillAcceptedTables is
            // skipped for Additive below.
            attack = attacks.get(AdditivePanel.WatermarkListComboBox.getSelectedItem().toString());
        } else if (attackFamily.contentEquals("Collusion")) { // Colution attack with multiple tables
            CollusionPanel = new CollusionPanel(TableListComboBox);
            ParametersPanel.add(CollusionPanel);
            attack = attacks.get(attackFamily);
        } else { // Get a plugin from plugins directory
            PluginPanel = new PluginPanel(attackFamily); // Create a panel for it and its parameters
            for (int i = 0; i < CheckBoxAttributesList.size(); i++) { // Get all attributes to be chosen to check (default method).
                CheckBoxAttributesList.get(i).setSelected(true);
            }
            CheckAllCheckBox.setSelected(true);
            ParametersPanel.add(PluginPanel);
            attack = attacks.get(attackFamily);
        }
        ParametersPanel.repaint();
        // These functions is to get attributes to be checked and fill table combobox list.
        if (!attackFamily.contentEquals("Additive")) // Additive attack do not need leftover tables
        {
            // attack must be non-null here, so every family in the combo box needs a matching key
            // in attacks.
            FillAcceptedTables(attack.getUnderlyingData());
        }
        GetTableConfiguration(); // and also get configuration of those listed tables in previous line.
    }

    /* Reads the selected item of AttackListComboBox.
     * @return always an empty String.
     */
    public String getSelectedAttack() {
        String selectedAttack = AttackListComboBox.getSelectedItem().toString();
        return "";
    }

    /**
     * This method to fill accepted tables for selected attack.
     *
     * @param attackUnderlyingData
     */
    public void FillAcceptedTables(String attackUnderlyingData) {

        // Fills the table combo box with the tables getAcceptedTables allows for the attack's
        // underlying data. After embedding, the distinct copy table names of all schemes are
        // passed along; without embedding, null is passed.
        ArrayList<String> acceptedTables = new ArrayList<>(); // Accepted tables list to be filled

        if (watermarkResultsHashMap != null) { // If watermarks has been embedded.
            ArrayList<String> watermarkTables = new ArrayList<>(); // Tables that has been watermarked and copied.
            for (Map.Entry<String, ArrayList<AbstractCopy>> entry : watermarkResultsHashMap.entrySet()) { // Map each watermark to method that used for embedding
                ArrayList<AbstractCopy> watermarkCopies = entry.getValue(); // get all copies of this watermark scheme.
                for (int j = 0; j < watermarkCopies.size(); j++) { // Loop through copies and add leftover tables to  watermarkTables.
                    String table = watermarkCopies.get(j).getCopyTableName();
                    // A table copied by several schemes is passed only once.
                    if (!watermarkTables.contains(table)) {
                        watermarkTables.add(table);
                    }
                }
            }
            // Based on the attack underlying data and watermark leftover tables, get accepted tables.
            acceptedTables.addAll(dbOperations.getAcceptedTables(dbConnection, attackUnderlyingData, watermarkTables));
        } else { // If no watermarks has been embedded
            // Based on the attack underlying data, get accepted tables. Since there is no leftover tables, last param is null;
            acceptedTables.addAll(dbOperations.getAcceptedTables(dbConnection, attackUnderlyingData, null));
        }
        // Sorted alphabetically. A combo box model built from an array selects its first entry,
        // and that entry becomes the table shown in the configuration.
        Collections.sort(acceptedTables); // Sort table name.
        // Set Accepted tables provided by dbOperation.getAcceptedTables() method to the Table Combo Box
        TableListComboBox.setModel(new javax.swing.JComboBox<>(acceptedTables.toArray(new String[acceptedTables.size()])).getModel());
    }

    /* This method to fill table configuration by getting its attributes and tuples percent */
    public void GetTableConfiguration() {

        // Rebuilds the configuration panel and the attribute check boxes for the selected table.
        // This runs on every family or table change, so the tuples percent and attribute choices
        // made before are discarded.
        ConfigPanel = new ConfigurationPanel();
        CheckAllCheckBox.setSelected(true);
        CheckBoxAttributesList.clear();
        // Selected attack and table name
        String attack = AttackListComboBox.getSelectedItem().toString();
        // The listeners below compare against the family name read just above, not the specific
        // attack. They stay correct because the boxes are rebuilt whenever the family or table
        // changes. The table combo box must hold at least one table, or getSelectedItem returns
        // null and toString throws.
        String table = TableListComboBox.getSelectedItem().toString(); // Current selected table.
        // Get Current Table Attributes Info.
        ArrayList<String> CurrentTableAttributeNames = dbOperations.GetAttributeNames(dbConnection, table);
        ArrayList<String> CurrentTableAttributeTypes = dbOperations.GetAttributeTypes(dbConnection, table, CurrentTableAttributeNames);
        ArrayList<String> AttributesToSortComboBoxList = new ArrayList<>(); // Attributes needed for Attribute checkBoxes and Sort attributes combo box , attribute name + type
        for (int i = 0; i < CurrentTableAttributeNames.size(); i++) {
            // Labels have the form name + " (" + type + ")", for example "price (float)". The Add
            // button and the Sort parameter strip only " (int)", " (float)" and " (varchar)", so
            // an attribute of any other type keeps its suffix in the name passed to the attack.
            AttributesToSortComboBoxList.add(CurrentTableAttributeNames.get(i) + " (" + CurrentTableAttributeTypes.get(i) + ")");
        }
        // fill attributes with check box
        for (int i = 0; i < AttributesToSortComboBoxList.size(); i++) {
            JCheckBox CurrentCheckBox = new JCheckBox(AttributesToSortComboBoxList.get(i));
            // Each attribute box gets its own listener. For Value modification and Sort/Suffle,
            // and for Subset outside options 1 and 3, single boxes may be toggled and Check All
            // mirrors whether all are selected. For every other family, and for Subset options 1
            // and 3, any click selects all boxes again, so all attributes are always used.
            CurrentCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // According to attack, check attributes automatically.
                    if (!attack.contentEquals("Subset") || (SubsetPanel.SubsetComboBox.getSelectedIndex() != 1 && SubsetPanel.SubsetComboBox.getSelectedIndex() != 3)) {
                        if (attack.contentEquals("Value modification") || attack.contentEquals("Subset") || attack.contentEquals("Sort/Suffle")) {
                            boolean Check = true;
                            for (int i = 0; i < CheckBoxAttributesList.size(); i++) {
                                if (!CheckBoxAttributesList.get(i).isSelected()) {
                                    Check = false;
                                    break;
                                }
                            }
                            CheckAllCheckBox.setSelected(Check);
                            return;
                        }
                    }
                    for (int i = 0; i < CheckBoxAttributesList.size(); i++) {
                        CheckBoxAttributesList.get(i).setSelected(true);
                    }
                    CheckAllCheckBox.setSelected(true);
                }
            });
            CheckBoxAttributesList.add(CurrentCheckBox);
            // get(i) is CurrentCheckBox, since the list was cleared and boxes are appended in
            // attribute order. Every box starts selected, matching Check All set above.
            CheckBoxAttributesList.get(i).setSelected(true);
            ConfigPanel.AttributesPanel.add(CheckBoxAttributesList.get(i)); // Add to attribute panel.
        }

        // Set configuration panel to ConfigPanel
        ConfigurationPanel.removeAll();
        ConfigurationPanel.setLayout(new FlowLayout());
        ConfigurationPanel.add(ConfigPanel);
        // Set SortByAttribute Combo Box for sort/suffle sort method
        if (attack.contentEquals("Sort/Suffle") && SortingSufflingPanel.SortByAttributeComboBox.isVisible()) {
            SortingSufflingPanel.SortByAttributeComboBox.setModel(new javax.swing.JComboBox<>(AttributesToSortComboBoxList.toArray(new String[AttributesToSortComboBoxList.size()])).getModel());
        }
    }

    //start bulid-in Generated Code
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        AttackLabel = new javax.swing.JLabel();
        AttackListComboBox = new javax.swing.JComboBox<>();
        TableLabel = new javax.swing.JLabel();
        TableListComboBox = new javax.swing.JComboBox<>();
        AttackOriginalCheckBox = new javax.swing.JCheckBox();
        BackButton = new javax.swing.JButton();
        ParametersPanel = new javax.swing.JPanel();
        ConfigurationPanel = new javax.swing.JPanel();
        AttackScrollPane = new javax.swing.JScrollPane();
        AttackList = new javax.swing.JList<>();
        AddButton = new javax.swing.JButton();
        AttackButton = new javax.swing.JButton();
        DeleteButton = new javax.swing.JButton();
        DeleteAllButton = new javax.swing.JButton();
        CheckAllCheckBox = new javax.swing.JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("ralmeNex");
        setName("AttackFrame"); // NOI18N
        setResizable(false);

        AttackLabel.setText("Attack:");

        AttackListComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AttackListComboBoxActionPerformed(evt);
            }
        });

        TableLabel.setText("Table:");

        TableListComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                TableListComboBoxActionPerformed(evt);
            }
        });

        AttackOriginalCheckBox.setText("Attack Original Table");

        BackButton.setText("<Back");
        BackButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BackButtonActionPerformed(evt);
            }
        });

        ParametersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Parameters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.ABOVE_TOP));
        ParametersPanel.setPreferredSize(new java.awt.Dimension(350, 216));

        javax.swing.GroupLayout ParametersPanelLayout = new javax.swing.GroupLayout(ParametersPanel);
        ParametersPanel.setLayout(ParametersPanelLayout);
        ParametersPanelLayout.setHorizontalGroup(
            ParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 240, Short.MAX_VALUE)
        );
        ParametersPanelLayout.setVerticalGroup(
            ParametersPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 345, Short.MAX_VALUE)
        );

        ConfigurationPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Configuration", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.ABOVE_TOP));
        ConfigurationPanel.setPreferredSize(new java.awt.Dimension(350, 216));

        javax.swing.GroupLayout ConfigurationPanelLayout = new javax.swing.GroupLayout(ConfigurationPanel);
        ConfigurationPanel.setLayout(ConfigurationPanelLayout);
        ConfigurationPanelLayout.setHorizontalGroup(
            ConfigurationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 280, Short.MAX_VALUE)
        );
        ConfigurationPanelLayout.setVerticalGroup(
            ConfigurationPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 345, Short.MAX_VALUE)
        );

        AttackScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        AttackScrollPane.setViewportView(AttackList);

        AddButton.setText("Add>");
        AddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AddButtonActionPerformed(evt);
            }
        });

        AttackButton.setText("Attack>");
        AttackButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AttackButtonActionPerformed(evt);
            }
        });

        DeleteButton.setText("Delete");
        DeleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DeleteButtonActionPerformed(evt);
            }
        });

        DeleteAllButton.setText("Delete All");
        DeleteAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DeleteAllButtonActionPerformed(evt);
            }
        });

        CheckAllCheckBox.setSelected(true);
        CheckAllCheckBox.setText("Check All");
        CheckAllCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CheckAllCheckBoxActionPerformed(evt);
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
                                    .addComponent(TableLabel)
                                    .addComponent(AttackLabel))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(TableListComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(AttackListComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(AttackOriginalCheckBox))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(ParametersPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 252, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(CheckAllCheckBox)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(AddButton))
                                    .addComponent(ConfigurationPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 292, javax.swing.GroupLayout.PREFERRED_SIZE))))
                        .addGap(18, 18, 18)
                        .addComponent(AttackScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(DeleteButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(DeleteAllButton, javax.swing.GroupLayout.Alignment.LEADING))
                        .addGap(14, 14, 14))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(BackButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 754, Short.MAX_VALUE)
                        .addComponent(AttackButton)
                        .addGap(316, 316, 316))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(DeleteButton)
                        .addGap(11, 11, 11)
                        .addComponent(DeleteAllButton)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(AttackListComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(AttackLabel))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(AttackOriginalCheckBox)
                                    .addComponent(TableListComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(TableLabel))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(ParametersPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE)
                                    .addComponent(ConfigurationPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(AddButton)
                                    .addComponent(CheckAllCheckBox)))
                            .addComponent(AttackScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(BackButton)
                            .addComponent(AttackButton))
                        .addGap(24, 24, 24))))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /* Attack (method) in AttackListComboBox changed */
    private void AttackListComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AttackListComboBoxActionPerformed
        FillParametersPanel();
    }//GEN-LAST:event_AttackListComboBoxActionPerformed

    /* Table in TableListComboBox changed */
    private void TableListComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_TableListComboBoxActionPerformed
        GetTableConfiguration();
    }//GEN-LAST:event_TableListComboBoxActionPerformed

    /* Check all checkbox changed */
    private void CheckAllCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CheckAllCheckBoxActionPerformed
        // Same rule as the attribute listeners. Where all attributes are required, Check All
        // cannot be cleared and reselects every box; otherwise it sets every box to its own state.
        String attack = AttackListComboBox.getSelectedItem().toString();
        /* if either default method, check is always true*/
        if ((attack.contentEquals("Subset") && (SubsetPanel.SubsetComboBox.getSelectedIndex() == 1 || SubsetPanel.SubsetComboBox.getSelectedIndex() == 3)) || (!attack.contentEquals("Value modification") && !attack.contentEquals("Subset") && !attack.contentEquals("Sort/Suffle"))) {
            for (int i = 0; i < CheckBoxAttributesList.size(); i++) {
                CheckBoxAttributesList.get(i).setSelected(true);
            }
            CheckAllCheckBox.setSelected(true);
        } else {
            for (int i = 0; i < CheckBoxAttributesList.size(); i++) {
                CheckBoxAttributesList.get(i).setSelected(CheckAllCheckBox.isSelected());
            }
        }
    }//GEN-LAST:event_CheckAllCheckBoxActionPerformed

    /* Add button clicked */
    private void AddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AddButtonActionPerformed

        // Get Checked attributes
        ArrayList<String> CheckedAttributesList = new ArrayList<>();
        for (int i = 0; i < CheckBoxAttributesList.size(); i++) {
            if (CheckBoxAttributesList.get(i).isSelected()) { // remove number, float, and character from the checked list
                // Strips the type suffix from the label, so "price (float)" becomes "price"; any
                // other suffix stays.
                CheckedAttributesList.add(CheckBoxAttributesList.get(i).getText().replace(" (int)", "").replace(" (float)", "").replace(" (varchar)", ""));
            }
        }
        // if no attributes checked, do not add task.
        if (CheckedAttributesList.isEmpty()) {
            // With nothing checked, no task is added and the list is unchanged.
            return;
        }
        // Get Selected Table
        String selectedTableName = TableListComboBox.getSelectedItem().toString();
        // Get Selected Attack
        String selectedAttackName = getSelectedAttackName();
        // Get Attack Copy Id
        int copyId = getMaxAttackCopyId(AttackOriginalCheckBox.isSelected(), selectedTableName, selectedAttackName);
        // Id 0 attacks the selected table in place, and -1 means the request is refused (see
        // getMaxAttackCopyId).
        if (copyId == -1) { // the original table is already in the attack list
            return;
        }
        // Get underlying data for this attack
        String underlyingData = selectedAttackName.startsWith("Additive")
                ? watermarkSchemes.get(AdditivePanel.WatermarkListComboBox.getSelectedItem().toString()).getUnderlyingData() // for additive it depends on the watermark scheme selected instead.
                : attacks.get(selectedAttackName).getUnderlyingData();

        // Create AttackCopy parameters from GUI
        ArrayList<Parameter> attackCopyParameters = getSelectedAttackParameters(selectedAttackName, CheckedAttributesList);
        // If one of them is incorrect, the parameters are null.
        if (attackCopyParameters == null) {
            // A rejected parameter adds no task, and the fields keep their text.
            return;
        }
        // Finally create nthe AttackCopy
        AttackCopy attackCopy = new AttackCopy(copyId, selectedTableName, underlyingData, selectedAttackName, // Table name, copy id, underlying data, and attack name
                CheckedAttributesList, // Attributes list
                attackCopyParameters, // Attack Copy parameters
                watermarkResultsHashMap == null ? null : getAttackedWatermarkCopy(selectedTableName)); // The watermark copy to be attacked, if wt has been embedded in this table else, null
        // The watermark copy passed above is the first whose copy table name equals the selected
        // table, or null when none matches or nothing was embedded. The task goes into
        // attackCopies and the list model together to keep them aligned.
        attackCopies.add(attackCopy);

        // Show selected attack and its parameters in GUI
        AttackListModel.addElement(attackCopy.toString());

        // Select no attacks in attack list
        AttackList.clearSelection();
        // fix AttackOriginalTableCheckBox to be deselected
        AttackOriginalCheckBox.setSelected(false);
    }//GEN-LAST:event_AddButtonActionPerformed

    /* Delete button clicked */
    private void DeleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DeleteButtonActionPerformed

        if (!AttackList.isSelectionEmpty()) {
            int position = AttackList.getSelectedIndex();
            // get its first two attributes to check in case of Id > 1
            AttackCopy attackCopy = attackCopies.get(position);
            int attackCopyId = attackCopy.getCopyId();
            String originalTableName = attackCopy.getOriginalTableName();
            String tableCopyAttackName = attackCopy.getName();
            // Delete selected task from the list
            AttackListModel.remove(position);
            attackCopies.remove(position);
            // If only one copy of this attack was done, then skip the next step, else it will change the ids and table names of next copies
            if (attackCopyId != 0 && position != attackCopies.size() + 1) {
                // Tasks with id 0 attack the original table and carry no number, so deleting one
                // leaves the other ids as they are.
                updateCopiesIds(position, originalTableName, tableCopyAttackName);
            }

            if (position != 0) { // if it is not the first copy, decrease the position by 1
                AttackList.setSelectedIndex(position - 1);
            }
            AttackList.setSelectedIndex(position);
        }

    }//GEN-LAST:event_DeleteButtonActionPerformed

    /* Delete All button clicked */
    private void DeleteAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DeleteAllButtonActionPerformed
        // Both lists are cleared together so they stay aligned.
        AttackListModel.removeAllElements();
        attackCopies.clear();
    }//GEN-LAST:event_DeleteAllButtonActionPerformed

    /* Attack button clicked: run all listed attacks in the background */
    private void AttackButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_AttackButtonActionPerformed
        if (!AttackListModel.isEmpty()) { // if no tasks on the list, do nothing.
            // The frame is disabled so the task list cannot change while Task walks attackCopies.
            setEnabled(false);
            Task task = new Task(); // a separated thread for the attack operation.
            task.execute(); // runs Task.doInBackground()
        }
    }//GEN-LAST:event_AttackButtonActionPerformed

    /* Back button clicked */
    private void BackButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_BackButtonActionPerformed
        dispose();
        // The connection is handed on, not closed.
        new dbMainFrame(dbConnection);
    }//GEN-LAST:event_BackButtonActionPerformed

    /**
     * Update copies Ids after the deletion of a middle task.
     *
     * @param position
     * @param originalTableName
     * @param attackName
     */
    public void updateCopiesIds(int position, String originalTableName, String attackName) {
        // Shifts ids down by one for later tasks with the same original table and attack name, so
        // the ids stay consecutive. Example: Subset on t with ids 1, 2 and 3; deleting id 2 turns
        // 3 into 2. The loop starts at position because the deleted row is already gone and
        // position now holds the task after it.
        for (int i = position; i < attackCopies.size(); i++) {
            AttackCopy attackCopy = attackCopies.get(i);
            int attackCopyId = attackCopy.getCopyId();
            String attackOriginalTableName = attackCopy.getOriginalTableName();
            String attackCopyAttackName = attackCopy.getName();
            // Decrease the value of the ids of the tasks after the deleted one and has same table name and operation name (plus new id num)
            if (attackCopyId != 0 && attackOriginalTableName.contentEquals(originalTableName) && attackCopyAttackName.contentEquals(attackName)) {
                attackCopy.setCopyId(attackCopy.getCopyId() - 1); // decrease by 1 Id
                AttackListModel.set(i, attackCopy.toString()); // update in GUI
            }
        }
    }

    /**
     * Used to get selected attack name
     *
     */
    public String getSelectedAttackName() {
        String attackFamily = AttackListComboBox.getSelectedItem().toString();
        if (attackFamily.contentEquals("Value modification")) { // return attack name + its type (bit, round, or uniform)
            // Returned names must match the keys in attacks and the names attack() dispatches on.
            // Additive returns "Additive" followed by the scheme name, which is why callers test
            // startsWith("Additive").
            return attackFamily + " " + ValueModificationPanel.ValueModificationPane.getTitleAt(ValueModificationPanel.ValueModificationPane.getSelectedIndex()).toLowerCase();
        } else if (attackFamily.contentEquals("Sort/Suffle")) { // return the selected type (sort or suffle)
            return SortingSufflingPanel.SortingSufflingComboBox.getSelectedItem().toString();
        } else if (attackFamily.contentEquals("Additive")) { // return attack name + attacked watermark scheme
            return "Additive" + AdditivePanel.WatermarkListComboBox.getSelectedItem().toString();
        }
        return attackFamily;
    }

    /**
     * Get attacked WatermarkCopy to be attacked by selected attack from the
     * watermark embeded results map the will be created based on Watermark
     * embedding phase in the main frame. If No watermark has been embedded this
     * method will not be called.
     *
     * @param originalAttackedTable
     */
    public WatermarkCopy getAttackedWatermarkCopy(String originalAttackedTable) {
        // Schemes are searched in insertion order, and the first copy whose copy table name
        // matches wins; the result is null when none matches. Every copy in the map must be a
        // WatermarkCopy, or the cast throws.
        for (Map.Entry<String, ArrayList<AbstractCopy>> entry : watermarkResultsHashMap.entrySet()) { // Get each watermark scheme and its copies results
            ArrayList<AbstractCopy> watermarkCopies = entry.getValue(); // Get its copies
            for (int i = 0; i < watermarkCopies.size(); i++) { // loop through copies
                WatermarkCopy watermarkCopy = (WatermarkCopy) watermarkCopies.get(i); // get current watermark copy
                if (watermarkCopy.getCopyTableName().contentEquals(originalAttackedTable)) { // if its copy table name is the same as the input originalAttackedTable 
                    return watermarkCopy; // return it.
                }
            }
        }
        return null;
    }

    /**
     * This method will get one Attack parameters and return them as arraylist
     * of one attack parameters
     *
     * @param selectedAttackName
     * @param CheckedAttributesList
     * @return attack parameters or null if there is an incorrect parameter.
     */
    public ArrayList<Parameter> getSelectedAttackParameters(String selectedAttackName, ArrayList<String> CheckedAttributesList) {

        // For Additive the definitions come from the built-in "Additive" entry, because the name
        // carries the scheme name. Each branch reads definitions by position, so each attack's
        // declared order must match the fields read here. Index 0 always takes the tuples percent
        // from the configuration panel.
        ArrayList<Parameter> attackCopyParameters = new ArrayList<>();
        // Get the method parameters specified and implemented by the root
        ArrayList<MethodParameter> selectedAttackParameters = selectedAttackName.startsWith("Additive") ? attacks.get("Additive").getParameters() // additive accept any parameters, its parameters will be treated separately
                : attacks.get(selectedAttackName).getParameters();
        /*
         * 0) Value Modification bit 
         */
        if (selectedAttackName.contentEquals("Value modification bit")) { // Get Value modification bit parameters
            // For the bit attack, indexes 1 to 3 take the bit attack type, then the from bit and
            // the to bit.
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(0).getName(), Integer.parseInt(ConfigPanel.TuplesPercentSpinner.getValue().toString())));
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(1).getName(), ValueModificationPanel.BitAttackTypeComboBox.getSelectedItem().toString()));
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(2).getName(), Integer.parseInt(ValueModificationPanel.BitFromComboBox.getSelectedItem().toString())));
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(3).getName(), Integer.parseInt(ValueModificationPanel.BitToComboBox.getSelectedItem().toString())));
        } 
        /*
         * 1) Value modification round
         */
        else if (selectedAttackName.contentEquals("Value modification round")) { // Get Value modification round parameters
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(0).getName(), Integer.parseInt(ConfigPanel.TuplesPercentSpinner.getValue().toString())));
        } 
        /*
         * 2) Value modification uniform
         */
        else if (selectedAttackName.contentEquals("Value modification uniform")) { // Get Value modification uniform parameters
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(0).getName(), Integer.parseInt(ConfigPanel.TuplesPercentSpinner.getValue().toString())));
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(1).getName(), ValueModificationPanel.UniformFromComboBox.getSelectedItem().toString()));
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(2).getName(), ValueModificationPanel.UniformToComboBox.getSelectedItem().toString()));
        } 
        /*
         * 3) Subset
         */
        else if (selectedAttackName.contentEquals("Subset")) { // Get Subset parameters
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(0).getName(), Integer.parseInt(ConfigPanel.TuplesPercentSpinner.getValue().toString())));
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(1).getName(), SubsetPanel.SubsetComboBox.getSelectedItem().toString()));
        } 
        /*
         * 4) Sort
         */
        else if (selectedAttackName.contentEquals("Sort")) { // Get Sort parameters
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(0).getName(), Integer.parseInt(ConfigPanel.TuplesPercentSpinner.getValue().toString())));
            // The sort attribute is stripped of its type suffix, the same way as the checked
            // attributes.
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(1).getName(), SortingSufflingPanel.SortByAttributeComboBox.getSelectedItem().toString().replace(" (int)", "").replace(" (float)", "").replace(" (varchar)", "")));
        } 
        /*
         * 5) Suffle
         */
        else if (selectedAttackName.contentEquals("Suffle")) { // Get Suffle parameters
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(0).getName(), Integer.parseInt(ConfigPanel.TuplesPercentSpinner.getValue().toString())));
        } 
        /*
         * 6) Additive
         */
        else if (selectedAttackName.startsWith("Additive")) { // Get Additive parameters
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(0).getName(), Integer.parseInt(ConfigPanel.TuplesPercentSpinner.getValue().toString())));
            // Get Additive attacked wm scheme parameters
            ArrayList<Parameter> additiveAttackParameters = getPluginParameters(AdditivePanel.ToFillParametersPanel);
            // if one parameter is not correct, additiveAttackParameters is null
            if (additiveAttackParameters == null) {
                return null;
            }
            attackCopyParameters.addAll(additiveAttackParameters);
            
        } 
        /*
         * 7) Collusion
         */
        else if (selectedAttackName.contentEquals("Collusion")) { // Get Collusion parameters
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(0).getName(), Integer.parseInt(ConfigPanel.TuplesPercentSpinner.getValue().toString())));
            // Get Collusion parameters
            ArrayList<Parameter> collusionAttackParameters = getCollusionAttackParameters();
            // Collusion adds no further values, and the call also replaces CollusionPanel.
            attackCopyParameters.addAll(collusionAttackParameters);
        } 
        /*
         * 8) Plugin Attacks
         */
        else { // Get Plugin Attack parameters
            // For plugins, definition 0 names the tuples percent entry. The values from
            // getPluginParameters follow, led by an "Attack" entry holding the plugin's name.
            attackCopyParameters.add(new Parameter("Attack", selectedAttackParameters.get(0).getName(), Integer.parseInt(ConfigPanel.TuplesPercentSpinner.getValue().toString())));
            // Get plugin attack parameters
            ArrayList<Parameter> pluginAttackParameters = getPluginParameters(PluginPanel.ToFillParametersPanel);
            // if one parameter is not correct, pluginAttackParameters is null
            if (pluginAttackParameters == null) {
                return null;
            }
            attackCopyParameters.addAll(pluginAttackParameters);
        }

        return attackCopyParameters;
    }

    /**
     * Used to get the max copy id of selected method on selected table
     *
     * @param attackOriginalTable
     * @param selectedTableName
     * @param selectedAttackName
     */
    public int getMaxAttackCopyId(boolean attackOriginalTable, String selectedTableName, String selectedAttackName) {
        // Chooses the copy id for a new task. It returns 0 when the selected table itself is to be
        // attacked. It returns -1 when that is refused because a listed task already has the
        // selected table as its copy table. Otherwise it returns one more than the id of the last
        // listed non-zero copy with the same original table and attack name. Example: Subset tasks
        // on t with ids 1 and 2 give 3, and no such task gives 1. The last match is the largest
        // only because ids are handed out in list order and updateCopiesIds keeps them
        // consecutive.
        int max = 1;
        for (int i = 0; i < attackCopies.size(); i++) {
            String existingCopyOriginalTableName = attackCopies.get(i).getOriginalTableName();
            String existingCopyAttackName = attackCopies.get(i).getName();
            String existingCopyTableName = attackCopies.get(i).getCopyTableName();
            if (attackOriginalTable && existingCopyTableName.contentEquals(selectedTableName)) {
                return -1;
            }
            int existingCopyId = attackCopies.get(i).getCopyId();
            if (existingCopyId != 0 && existingCopyOriginalTableName.contentEquals(selectedTableName) && existingCopyAttackName.contentEquals(selectedAttackName)) { // The same original table name and same attack name
                //but this copy is not the original table copy (ID > 0)
                max = existingCopyId + 1;
            }
        }
        return (attackOriginalTable ? 0 : max);
    }

    /**
     * Used to get a plugin parameters (GUI) and its corresponding attack
     * parameters/
     *
     * @param workingPanel that will contain additive watermark or selected
     * attack parameters fields.
     */
    public ArrayList<Parameter> getPluginParameters(JPanel workingPanel) {
        
        boolean validParameters = true;
        ArrayList<Parameter> attackCopyParameters = new ArrayList<>();

        ArrayList<MethodParameter> pluginParameters; // a list of parameters
        // The identity comparison picks where the parameter definitions come from. The Additive
        // panel's field panel means the selected watermark scheme; any other panel means the
        // selected plugin attack. AdditivePanel must already exist here, which Initialize ensures
        // before any family is shown.
        if (workingPanel == AdditivePanel.ToFillParametersPanel) {
            // Get Additive Selected WM parameters
            pluginParameters = watermarkSchemes.get(AdditivePanel.WatermarkListComboBox.getSelectedItem().toString()).getParameters();
            attackCopyParameters.add(new Parameter("Attack", "WatermarkScheme", watermarkSchemes.get(AdditivePanel.WatermarkListComboBox.getSelectedItem().toString()).getName()));
        } else {
            // The plugin's first parameter is the tuples percentage, which the Configuration
            // panel supplies, so the fields stand for the parameters after it.
            ArrayList<MethodParameter> attackParameters = attacks.get(AttackListComboBox.getSelectedItem().toString()).getParameters();
            pluginParameters = new ArrayList<>(attackParameters.subList(1, attackParameters.size()));
            attackCopyParameters.add(new Parameter("Attack", "Attack", attacks.get(AttackListComboBox.getSelectedItem().toString()).getName()));
        }

        // Each row of workingPanel must be a JPanel whose second child is a JPanel holding the
        // JTextField as its first child. Row i is matched by position to pluginParameters entry i,
        // so the panel may not hold more rows than the scheme or attack declares.
        for (int i = 0; i < workingPanel.getComponentCount(); i++) { // Get i parameter components
            JPanel panel = (JPanel) workingPanel.getComponent(i);
            JPanel subPanel = (JPanel) panel.getComponent(1);
            // Current Parameter info
            String parameterName = pluginParameters.get(i).getName();
            String parameterType = pluginParameters.get(i).getType();
            // Get Textfield and its value to test if it is valid or not (contains number or character according to type)
            JTextField textField = (JTextField) subPanel.getComponent(0);
            // Check if text field to be added or not
            Functions function = new Functions();
            // A value that passes the check but whose type is not String, int or float is not
            // added to the list.
            if (function.CheckParameterValue(parameterType, textField)) { // If parameter is ok, add it to the parameters list
                if (parameterType.contentEquals("String")) {
                    attackCopyParameters.add(new Parameter("Attack", parameterName, textField.getText()));
                } else if (parameterType.contentEquals("int")) {
                    attackCopyParameters.add(new Parameter("Attack", parameterName, Integer.parseInt(textField.getText())));
                } else if (parameterType.contentEquals("float")) {
                    attackCopyParameters.add(new Parameter("Attack", parameterName, Float.parseFloat(textField.getText())));
                }
            } else { // If one parameter is corrupted, validParameters is false. 
                // The loop goes on after a bad field, so every field is checked in one pass; the
                // result is still null.
                validParameters = false;
            }
        }
        // Inputs are reset only when every value was accepted. After a rejected value the fields
        // keep their text so they can be corrected.
        if (validParameters) { // If All parameters is correct, return attackCopyParameters (arraylist), NULL otherwise
            // Clear parameters panel
            if (workingPanel == AdditivePanel.ToFillParametersPanel) {
                // Get Selected Watermark Method
                AdditivePanel.FillParametersPanel(AdditivePanel.AllPluginMethodsParameters.get(AdditivePanel.WatermarkListComboBox.getSelectedIndex()));
            } else {
                PluginPanel.FillParametersPanel();
            }
            return attackCopyParameters;
        }
        return null;
    }

    /**
     * Returns the collusion attack parameters as ArrayList<Parameter> (an
     * empty list) and resets the collusion panel.
     *
     */
    public ArrayList<Parameter> getCollusionAttackParameters() {
        ArrayList<Parameter> collusionAttackParameters = new ArrayList();
        // The panel is replaced with a new one built on the table combo box; the returned list is
        // always empty.
        CollusionPanel = new CollusionPanel(TableListComboBox);
        return collusionAttackParameters;
    }
    
    /**
     * Runs only without benchmark, and fills watermarkSchemes from the watermark plugins.
     */
    public void initializeWatermarkSchemes() {  // called only when opening this frame without benchmark, this gets the existing 
        // watermark plugins to check whether it accepts the underlying data of the attack or not.
        Iterator<ralmeNexWatermarksInterface> iterator = ralmeNexWatermarksImpl.getWatermarksPlugins();
        /* Loop through watermark plugins. */
        while (iterator.hasNext()) {
            ralmeNexWatermarksInterface plugin = iterator.next();
            ArrayList<String> pluginInfo = watermarkObjectListToStringList(plugin.GetdbMarkMethodParameters());
            String pluginType = pluginInfo.get(0); // plugin type.
            if (pluginType.startsWith("Watermark")) { // Add Watermark scheme to hash map.
                addSchemeToHashMap(pluginInfo);
            }
        }
    }
    
    public ArrayList<String> watermarkObjectListToStringList(ArrayList<Object> ObjectList) {
        ArrayList<String> StringList = new ArrayList<>();
        for (int i = 0; i < ObjectList.size(); i++) {
            StringList.add(ObjectList.get(i).toString());
        }
        return StringList;
    }
    
    public void addSchemeToHashMap(ArrayList<String> schemeInfo) {
        // The type must contain "/"; the text after the first slash is kept as the scheme type, so
        // "Watermark/X" gives "X". Without a slash this throws ArrayIndexOutOfBoundsException.
        String schemePluginType = schemeInfo.get(0).split("/")[1];
        String schemePluginName = schemeInfo.get(2);
        String schemePluginUnderlyingData = schemeInfo.get(1);
        ArrayList<MethodParameter> schemePluginParameters = new ArrayList<>();
        for (int i = 3; i < schemeInfo.size(); i++) {
            String[] schemeParameterSplit = schemeInfo.get(i).split(",");
            String parameterName = schemeParameterSplit[0];
            String parameterValueType = schemeParameterSplit[1];
            schemePluginParameters.add(new MethodParameter(parameterName, parameterValueType));
        }
        // A later scheme with the same name replaces an earlier one.
        watermarkSchemes.put(schemePluginName, new Method(schemePluginName, schemePluginType, schemePluginUnderlyingData, schemePluginParameters));
    }
    
    /**
     * Call Metrics plugins before method.
     *
     * @param Table
     * @param UnderlyingData
     * @param phase
     */
    public void CallBeforeOperationPlugins(String Table, String UnderlyingData, String phase) {
        // Filter: index 1 (underlying data) accepts "All", "Numeric" for int or float, or an exact
        // match. Index 3 (phase) must equal the phase or be "Both". Results are queued in plugin
        // order.
        Iterator<ralmeNexMetricsInterface> MetricsIterator = ralmeNexMetricsImpl.getMetricsPlugins(); // get all plugins
        while (MetricsIterator.hasNext()) {
            ralmeNexMetricsInterface MetricPlugin = MetricsIterator.next(); // get current plugin
            // The metric runs when it accepts this underlying data and its phase is this phase or Both.
            if ((MetricPlugin.GetdbMarkMethodParameters().get(1).toString().contentEquals("All") || ((MetricPlugin.GetdbMarkMethodParameters().get(1).toString().contentEquals("Numeric")) && (UnderlyingData.contentEquals("int") || UnderlyingData.contentEquals("float"))) || MetricPlugin.GetdbMarkMethodParameters().get(1).toString().contentEquals(UnderlyingData))
                    && (MetricPlugin.GetdbMarkMethodParameters().get(3).toString().contentEquals(phase) || MetricPlugin.GetdbMarkMethodParameters().get(3).toString().contentEquals("Both"))) { // if current metric is required with this underlying data and this phase
                ToBothResults.add(MetricPlugin.Before(dbConnection, Table)); // Run Metric Before method.
            }
        }
    }
    
    /**
     * Call Metrics plugins after method. Since Metrics arrayList is changed to
     * be ArrayList<Result>, each time metric after method finished, a result
     * should be added to a temporary arraylist of results, after finishing
     * plugins, this arraylist of results will be merged into general results of
     * the operation and returned.
     *
     * @param Table
     * @param UnderlyingData
     * @param phase
     */
    public ArrayList<Result> CallAfterOperationPlugins(String Table, String UnderlyingData, String phase) {
        ArrayList<Result> TemporarMethodsResults = new ArrayList();
        Iterator<ralmeNexMetricsInterface> MetricsIterator = ralmeNexMetricsImpl.getMetricsPlugins(); // get all plugins
        while (MetricsIterator.hasNext()) {
            ralmeNexMetricsInterface MetricPlugin = MetricsIterator.next(); // current plugin
            if ((MetricPlugin.GetdbMarkMethodParameters().get(1).toString().contentEquals("All") || ((MetricPlugin.GetdbMarkMethodParameters().get(1).toString().contentEquals("Numeric")) && (UnderlyingData.contentEquals("int") || UnderlyingData.contentEquals("float"))) || MetricPlugin.GetdbMarkMethodParameters().get(1).toString().contentEquals(UnderlyingData))
                    && (MetricPlugin.GetdbMarkMethodParameters().get(3).toString().contentEquals(phase) || MetricPlugin.GetdbMarkMethodParameters().get(3).toString().contentEquals("Both"))) { // if current metric is required with this underlying data and this phase
                // Pairs this After call with the oldest unused Before result. This holds only
                // while Before and After see the same plugins in the same order, with the same
                // filter outcome for a given table, underlying data and phase. Otherwise a metric
                // receives another metric's Before result, or get(0) throws on an empty list.
                TemporarMethodsResults.add(new Result(MetricPlugin.GetdbMarkMethodParameters().get(2).toString(), MetricPlugin.After(dbConnection, Table, ToBothResults.get(0)))); // get current metric after result
                ToBothResults.remove(0); // remove the used Before result.
            }
        }
        return (TemporarMethodsResults);
    }
    
    /**
     * Attack copy table with selected attack.
     *
     * @param attackCopy {table name, underlying data, copy id, attack name,
     * selected attributes, attack parameters and values, watermark Copy if
     * there is watermark info in attackDetails (attacked WM table name,
     * underlying data, watermark name, and WM parameters and values).}
     *
     */
    public void attack(AttackCopy attackCopy) {
        // Dispatches on the task name, and any name that matches no built-in attack falls through
        // to PluginAttack. A new attack object is made for each task.
        String attackName = attackCopy.getName();
        /*
         * 0) Value Modification bit 
         */
        if (attackName.contentEquals("Value modification bit")) { // bit attack
            ValueModificationBitAttack valueModificationBitAttack = new ValueModificationBitAttack();
            valueModificationBitAttack.Attack(dbConnection, attackCopy.getCopyTableName(), attackCopy.getAttributes(), attackCopy.getParametersValues());
        } 
        /*
         * 1) Value modification round
         */
        else if (attackName.contentEquals("Value modification round")) { // round attack
            ValueModificationRoundAttack valueModificationRoundAttack = new ValueModificationRoundAttack();
            valueModificationRoundAttack.Attack(dbConnection, attackCopy.getCopyTableName(), attackCopy.getAttributes(), attackCopy.getParametersValues());
        } 
        /*
         * 2) Value modification uniform
         */
        else if (attackName.contentEquals("Value modification uniform")) { // uniform attack
            ValueModificationUniformAttack valueModificationUniformAttack = new ValueModificationUniformAttack();
            valueModificationUniformAttack.Attack(dbConnection, attackCopy.getCopyTableName(), attackCopy.getAttributes(), attackCopy.getParametersValues());
        } 
        /*
         * 3) Subset
         */
        else if (attackName.contentEquals("Subset")) { // subset attack
            SubsetAttack subsetAttack = new SubsetAttack();
            subsetAttack.Attack(dbConnection, attackCopy.getCopyTableName(), attackCopy.getAttributes(), attackCopy.getParametersValues());
        } 
        /*
         * 4) Sort
         */
        else if (attackName.contentEquals("Sort")) { // sort attack
            SortAttack sortAttack = new SortAttack();
            sortAttack.Attack(dbConnection, attackCopy.getCopyTableName(), attackCopy.getAttributes(), attackCopy.getParametersValues());
        } 
        /*
         * 5) Suffle
         */
        else if (attackName.contentEquals("Suffle")) { // suffle attack
            SuffleAttack suffleAttack = new SuffleAttack();
            suffleAttack.Attack(dbConnection, attackCopy.getCopyTableName(), attackCopy.getAttributes(), attackCopy.getParametersValues());
        } 
        /*
         * 6) Additive
         */
        else if (attackName.startsWith("Additive")) { // additive attack
            AdditiveAttack additiveAttack = new AdditiveAttack();
            additiveAttack.Attack(dbConnection, attackCopy.getCopyTableName(), attackCopy.getAttributes(), attackCopy.getParametersValues());
        } 
        /*
         * 7) Collusion
         */
        else if (attackName.contentEquals("Collusion")) { // collusion attack
            CollusionAttack collusionAttack = new CollusionAttack();
            collusionAttack.Attack(dbConnection, attackCopy.getCopyTableName(), attackCopy.getAttributes(), attackCopy.getParametersValues());
        } 
        /*
         * 8) Plugin Attacks
         */
        else { 
            PluginAttack pluginAttack = new PluginAttack();
            pluginAttack.Attack(dbConnection, attackCopy.getCopyTableName(), attackCopy.getAttributes(), attackCopy.getParametersValues());
        }
    }
    
    /**
     * Runs every listed task in list order off the event thread, then hands the grouped results to
     * BenchmarkFrame.
     */
    class Task extends SwingWorker<LinkedHashMap<String, ArrayList<AbstractCopy>>, Void> {
        
        @Override
        public LinkedHashMap<String, ArrayList<AbstractCopy>> doInBackground() {
            LinkedHashMap<String, ArrayList<AbstractCopy>> attackResultsHashMap = new LinkedHashMap<>(); // A Map that connect each attack with its copies results (table name, underlying data,
            // attack name, attacked column, attacked WM table name, and all results)
            for (int i = 0; i < attackCopies.size(); i++) { // Loop through attack tasks
                AttackCopy attackCopy = attackCopies.get(i);
                String originalTableName = attackCopy.getOriginalTableName();
                String underlyingData = attackCopy.getUnderlyingData();
                String attack = attackCopy.getName();
                String copyTableName = attackCopy.getCopyTableName();
                // Equal names mark an id-0 task, which attacks the original table in place; every
                // other task gets a fresh copy.
                if (!copyTableName.contentEquals(originalTableName)) { // If this is not the original table
                    // Creates its copy
                    dbOperations tableOperations = new dbOperations();
                    // The copy is dropped first so a table left from an earlier run is replaced
                    // rather than appended to. CREATE ... LIKE copies the structure, then INSERT
                    // ... SELECT copies every row.
                    tableOperations.DropTable(dbConnection, copyTableName);
                    tableOperations.CreateTable(dbConnection, "CREATE TABLE " + copyTableName + " LIKE " + originalTableName + ";");
                    tableOperations.InsertIntoTable(dbConnection, "INSERT INTO " + copyTableName + " SELECT * FROM `" + originalTableName + "`;");
                }
                // Before runs once the copy exists and before the attack, so the metrics compare
                // the copy's state before and after the attack.
                CallBeforeOperationPlugins(copyTableName, underlyingData, "Attack"); // Call metrics before method
                attack(attackCopy);
                attackCopy.addResultsByPhase("Attack", CallAfterOperationPlugins(copyTableName, underlyingData, "Attack")); // call after method. and get all plugins results (if any)
                WatermarkCopy attackedWatermarkCopy = attackCopy.getWatermarkCopy(); //Get watermark copy if any exists.
                // Search for watermark WatermarkPlugin and run its detect method.
                if (attackedWatermarkCopy != null) {
                    Iterator<ralmeNexWatermarksInterface> WatermarksIterator = ralmeNexWatermarksImpl.getWatermarksPlugins();
                    while (WatermarksIterator.hasNext()) {
                        ralmeNexWatermarksInterface WatermarkPlugin = WatermarksIterator.next();
                        // The scheme is matched by the name at descriptor index 2, and only the
                        // first match runs Detect.
                        if (WatermarkPlugin.GetdbMarkMethodParameters().get(2).toString().contentEquals(attackedWatermarkCopy.getName())) {
                            // The Detect metrics bracket the detection. Their results, like the
                            // detection percentage, are stored under the "Attack" phase.
                            CallBeforeOperationPlugins(copyTableName, underlyingData, "Detect"); // Call metrics before method
                            attackCopy.addResultByPhase("Attack", new Result("Detection percentage", WatermarkPlugin.Detect(dbConnection, copyTableName, attackedWatermarkCopy.getParametersValues(), attackedWatermarkCopy.getEmbedResults()))); // call Detection method and set detection result in result object
                            attackCopy.addResultsByPhase("Attack", CallAfterOperationPlugins(copyTableName, underlyingData, "Detect")); // call after method. and get all plugins results (if any)
                            break;
                        }
                    }
                }
                // Add to the attackResultsHashMap 
                ArrayList<AbstractCopy> attackCopiesResults = attackResultsHashMap.get(attack); // get each of those attacks and its copies
                if (attackCopiesResults == null) { // if this is the first copy of this attack.
                    attackCopiesResults = new ArrayList<>();
                }
                attackCopiesResults.add(attackCopy); // add the copy to its attack copies results.
                attackResultsHashMap.put(attack, attackCopiesResults); // push those copies and new attack/copy to the attacks copies map.
                // Row 0 is removed on the event thread for each finished task, so the visible list
                // shrinks as the work proceeds; attackCopies itself is not changed.
                SwingUtilities.invokeLater(() -> AttackListModel.removeElementAt(0));
            }
            
            return attackResultsHashMap;
        }

        /**
         * On the event thread after the last task: this frame closes, and the benchmark frame
         * opens with the benchmark flag and the grouped results. A task that failed is shown, and
         * the main frame opens again as <Back opens it.
         */
        @Override
        protected void done() {
            try {
                LinkedHashMap<String, ArrayList<AbstractCopy>> attackResultsHashMap = get();
                dispose();
                new BenchmarkFrame(dbConnection, benchmark, attackResultsHashMap); // open next frame (benchmark frame)
            } catch (InterruptedException | ExecutionException ex) {
                new Dialog("Error", "Attack failed: " + ex.getCause());
                dispose();
                new dbMainFrame(dbConnection);
            }
        }
        
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JButton AddButton;
    public javax.swing.JButton AttackButton;
    public javax.swing.JLabel AttackLabel;
    public javax.swing.JList AttackList;
    public javax.swing.JComboBox AttackListComboBox;
    public javax.swing.JCheckBox AttackOriginalCheckBox;
    public javax.swing.JScrollPane AttackScrollPane;
    public javax.swing.JButton BackButton;
    public javax.swing.JCheckBox CheckAllCheckBox;
    public javax.swing.JPanel ConfigurationPanel;
    public javax.swing.JButton DeleteAllButton;
    public javax.swing.JButton DeleteButton;
    public javax.swing.JPanel ParametersPanel;
    public javax.swing.JLabel TableLabel;
    public javax.swing.JComboBox TableListComboBox;
    // End of variables declaration//GEN-END:variables
}
