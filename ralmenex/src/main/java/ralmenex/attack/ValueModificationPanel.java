/*
 * Builds a three-tab Swing form for choosing how values are modified. The "Bit" tab has a mode
 * list and a From/To range of 1 to 32, the "Round" tab holds no widgets, and the "Uniform" tab has
 * source and target unit lists. The constructor builds everything once through initComponents,
 * which creates the widgets, fills their models, attaches listeners, lays out each tab and then
 * lays out the outer panel. The combo boxes are public fields, so code holding the panel can read
 * the user's choice straight from them. Two action handlers keep the Bit range ordered, so From
 * does not stay above To after the user changes either box.
 */
package ralmenex.attack;

public class ValueModificationPanel extends javax.swing.JPanel {

    /**
     * Creates new form ValueModificationPanel
     */
    public ValueModificationPanel() {
        // Every widget field is assigned only inside initComponents, so all of them are null until
        // this call returns.
        initComponents();
    }
    
   /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // All widgets are created before any layout code runs, because each GroupLayout below
        // refers to several of them at once.
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        ValueModificationPane = new javax.swing.JTabbedPane();
        BitPanel = new javax.swing.JPanel();
        BitTypeLabel = new javax.swing.JLabel();
        BitFromLabel = new javax.swing.JLabel();
        BitToLabel = new javax.swing.JLabel();
        BitAttackTypeComboBox = new javax.swing.JComboBox<String>();
        BitFromComboBox = new javax.swing.JComboBox<String>();
        BitToComboBox = new javax.swing.JComboBox<String>();
        RoundPanel = new javax.swing.JPanel();
        UniformPanel = new javax.swing.JPanel();
        UniformFromLabel = new javax.swing.JLabel();
        UniformToLabel = new javax.swing.JLabel();
        UniformFromComboBox = new javax.swing.JComboBox<String>();
        UniformToComboBox = new javax.swing.JComboBox<String>();

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        BitTypeLabel.setText("Type:");

        BitFromLabel.setText("From:");

        BitToLabel.setText("To:");

        // The entries sit at index 0 "Zero", 1 "One" and 2 "Flip", and with no setSelectedIndex
        // call "Zero" is the first choice shown.
        BitAttackTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Zero", "One", "Flip" }));

        // The items are the strings "1" to "32", and the first one is selected by default, so the
        // range opens as 1 to 1; the handlers parse these fixed items with Integer.parseInt, which
        // cannot fail on them.
        BitFromComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32" }));
        // Each change of the From selection runs BitFromComboBoxActionPerformed, which may pull
        // From down to To's value.
        BitFromComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BitFromComboBoxActionPerformed(evt);
            }
        });

        // To gets the same 1 to 32 list as From; keeping the two lists identical lets each handler
        // copy the other box's string into its own selection and find a matching item.
        BitToComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32" }));
        BitToComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                BitToComboBoxActionPerformed(evt);
            }
        });

        // Horizontally the Bit tab is a column of labels, then a column of combos at preferred
        // width, then a trailing gap of at least 79 that stretches; vertically it is three
        // baseline-aligned label and combo rows, with the first two rows 18 apart.
        javax.swing.GroupLayout BitPanelLayout = new javax.swing.GroupLayout(BitPanel);
        BitPanel.setLayout(BitPanelLayout);
        BitPanelLayout.setHorizontalGroup(
            BitPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(BitPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(BitPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(BitToLabel)
                    .addComponent(BitFromLabel)
                    .addComponent(BitTypeLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(BitPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(BitFromComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(BitToComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(BitAttackTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(79, Short.MAX_VALUE))
        );
        BitPanelLayout.setVerticalGroup(
            BitPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(BitPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(BitPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(BitTypeLabel)
                    .addComponent(BitAttackTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(BitPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(BitFromComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(BitFromLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(BitPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(BitToLabel)
                    .addComponent(BitToComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(33, Short.MAX_VALUE))
        );

        // Tabs are added as Bit, Round, Uniform, so their indices in the tabbed pane are 0, 1 and
        // 2.
        ValueModificationPane.addTab("Bit", BitPanel);

        // The Round tab has no widgets; its two gaps alone give it a preferred size of 168 by 133.
        javax.swing.GroupLayout RoundPanelLayout = new javax.swing.GroupLayout(RoundPanel);
        RoundPanel.setLayout(RoundPanelLayout);
        RoundPanelLayout.setHorizontalGroup(
            RoundPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 168, Short.MAX_VALUE)
        );
        RoundPanelLayout.setVerticalGroup(
            RoundPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 133, Short.MAX_VALUE)
        );

        ValueModificationPane.addTab("Round", RoundPanel);

        UniformFromLabel.setText("From:");

        UniformToLabel.setText("To:");

        // The unit names are matched with these exact spellings by contentEquals in
        // ValueModificationUniformAttack, so renaming an item here without changing it there makes
        // that conversion return 0.
        UniformFromComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Celsious", "Fahreneit", "Kelvin" }));

        UniformToComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Celsious", "Fahreneit", "Kelvin" }));
        // Index 1 selects the second entry, so the form opens with From "Celsious" and To
        // "Fahreneit" rather than with a same-unit pair.
        UniformToComboBox.setSelectedIndex(1);

        // In the Uniform tab the From combo may stretch (minimum 0, maximum Short.MAX_VALUE) to
        // fill its column while To stays at preferred size, and a fixed 34-pixel gap above pushes
        // both rows down.
        javax.swing.GroupLayout UniformPanelLayout = new javax.swing.GroupLayout(UniformPanel);
        UniformPanel.setLayout(UniformPanelLayout);
        UniformPanelLayout.setHorizontalGroup(
            UniformPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(UniformPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(UniformPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(UniformToLabel)
                    .addComponent(UniformFromLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(UniformPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(UniformFromComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(UniformToComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(55, Short.MAX_VALUE))
        );
        UniformPanelLayout.setVerticalGroup(
            UniformPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(UniformPanelLayout.createSequentialGroup()
                .addGap(34, 34, 34)
                .addGroup(UniformPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(UniformFromLabel)
                    .addComponent(UniformFromComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(UniformPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(UniformToLabel)
                    .addComponent(UniformToComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(48, Short.MAX_VALUE))
        );

        ValueModificationPane.addTab("Uniform", UniformPanel);

        // The outer layout stretches the tabbed pane horizontally from a preferred width of 173,
        // but holds it vertically at preferred height and lets a trailing gap absorb any extra
        // space below.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(ValueModificationPane, javax.swing.GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(ValueModificationPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Keeps From at or below To: if From is now larger, it is set to To's value. The numbers are
     * compared after parsing because string order would put "9" after "10". For example, with To
     * at "10" the user picks From "20"; 20 > 10, so From becomes "10". setSelectedItem finds the
     * item by equals, which works because the model holds Strings.
     */
    private void BitFromComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if (Integer.parseInt(BitFromComboBox.getSelectedItem().toString())> Integer.parseInt(BitToComboBox.getSelectedItem().toString()))
            BitFromComboBox.setSelectedItem(BitToComboBox.getSelectedItem().toString());
    }

    /**
     * Applies the mirror rule to To: if To is now below From, it is raised to From's value. For
     * example, with From at "12" the user picks To "5"; 5 < 12, so To becomes "12". Between them
     * the two handlers correct whichever box the user just moved and leave the other box's choice
     * as it was.
     */
    private void BitToComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if (Integer.parseInt(BitToComboBox.getSelectedItem().toString())< Integer.parseInt(BitFromComboBox.getSelectedItem().toString()))
            BitToComboBox.setSelectedItem(BitFromComboBox.getSelectedItem().toString());
    }


    /**
     * These combos are raw-typed, so getSelectedItem returns the chosen String as an Object; for
     * this box getSelectedIndex gives 0 for Zero, 1 for One and 2 for Flip.
     */
    public javax.swing.JComboBox BitAttackTypeComboBox;
    public javax.swing.JComboBox BitFromComboBox;
    public javax.swing.JLabel BitFromLabel;
    public javax.swing.JPanel BitPanel;
    public javax.swing.JComboBox BitToComboBox;
    public javax.swing.JLabel BitToLabel;
    public javax.swing.JLabel BitTypeLabel;
    public javax.swing.JPanel RoundPanel;
    public javax.swing.JComboBox UniformFromComboBox;
    public javax.swing.JLabel UniformFromLabel;
    public javax.swing.JPanel UniformPanel;
    public javax.swing.JComboBox UniformToComboBox;
    public javax.swing.JLabel UniformToLabel;
    public javax.swing.JTabbedPane ValueModificationPane;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
}
