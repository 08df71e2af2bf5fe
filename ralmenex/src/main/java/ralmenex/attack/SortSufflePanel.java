/*
 * Offers a choice between "Sort" and "Suffle" above a combo box of sort attributes. The attribute
 * box shows only while "Sort", at index 0, is selected. The attribute box starts empty, and
 * through the public fields outside code fills it and reads both choices.
 */
package ralmenex.attack;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class SortSufflePanel extends JPanel {

    /** Creates new form SortSufflePanel */
    public SortSufflePanel() {
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {


        SortingSufflingComboBox = new JComboBox();
        SortByAttributeComboBox = new JComboBox();

        // The handler treats index 0 as the sort option, so "Sort" must stay first.
        SortingSufflingComboBox.setModel(new DefaultComboBoxModel(new String[]{"Sort", "Suffle"}));
        SortingSufflingComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                SortingSufflingComboBoxActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Both combo boxes share the width at a preferred 115 pixels and can stretch. Vertically
        // they stack at a fixed height of 25 pixels each.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(SortingSufflingComboBox, 0, 115, Short.MAX_VALUE)
                .addComponent(SortByAttributeComboBox, 0, 115, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(SortingSufflingComboBox, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(SortByAttributeComboBox, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()));
    }

    /**
     * Any selection other than index 0 hides the attribute box, and hiding leaves its current
     * selection as it is.
     */
    private void SortingSufflingComboBoxActionPerformed(ActionEvent evt) {

        if (SortingSufflingComboBox.getSelectedIndex() == 0) {
            SortByAttributeComboBox.setVisible(true);
        } else {
            SortByAttributeComboBox.setVisible(false);
        }
    }

    public JComboBox SortByAttributeComboBox;
    public JComboBox SortingSufflingComboBox;
}
