package ralmenex.attack;

public class SubsetPanel extends javax.swing.JPanel {

    /**
     * Creates new form SubsetPanel
     */
    public SubsetPanel() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // The combo box is a public field, so its selection can be read directly from outside the
        // panel.
        SubsetComboBox = new javax.swing.JComboBox<>();

        // These labels are the exact, case-sensitive Type strings that SubsetAttack.Attack
        // compares against. Any other text would match none of its branches.
        SubsetComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Select", "Insert", "Update", "Delete" }));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(SubsetComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(SubsetComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>                        


    // Variables declaration
    public javax.swing.JComboBox SubsetComboBox;
    // End of variables declaration                   
}
