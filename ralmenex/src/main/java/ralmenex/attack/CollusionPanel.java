/*
 * Lets the user build a list of tables to collude. Each Add press appends a check box labelled
 * with the item currently selected in a combo box supplied by the caller. Delete removes every
 * checked box, and Check All sets or clears all boxes at once. The caller's combo box is held by
 * reference, so Add reads whatever selection the surrounding UI holds at click time. The list
 * panel and buttons are public fields, and the chosen tables can be read from the check boxes in
 * ToFillParametersPanel.
 */
package ralmenex.attack;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

public class CollusionPanel extends JPanel {

    /**
     * Assigned after initComponents, but the listeners only read it on a click, so the handlers
     * see the caller's combo box.
     */
    JComboBox TableComboBox;
    /** Creates new form CollusionPanel */
    public CollusionPanel(JComboBox Tables) {
        initComponents();
        TableComboBox = Tables;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        AddButton = new JButton();
        DeleteButton = new JButton();
        ToFillParametersPanelWithScroller = new JPanel();
        ToFillParametersScrollPane = new JScrollPane();
        ToFillParametersPanel = new JPanel();
        CheckAllCheckBox = new JCheckBox();

        AddButton.setText("Add");
        AddButton.setMaximumSize(new Dimension(63, 23));
        AddButton.setMinimumSize(new Dimension(63, 23));
        AddButton.setPreferredSize(new Dimension(63, 23));
        AddButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                AddButtonActionPerformed(evt);
            }
        });

        DeleteButton.setText("Delete");
        DeleteButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                DeleteButtonActionPerformed(evt);
            }
        });

        ToFillParametersPanelWithScroller.setBorder(BorderFactory.createTitledBorder(null, "Tables to Collude", TitledBorder.LEFT, TitledBorder.ABOVE_TOP));

        // Starts as a horizontal box. The Add and Delete handlers switch it to a vertical box
        // before each change, so the check boxes stack one per row.
        ToFillParametersPanel.setLayout(new BoxLayout(ToFillParametersPanel, BoxLayout.LINE_AXIS));
        // The list panel sits inside a scroll pane, so a long list of tables scrolls instead of
        // stretching the panel.
        ToFillParametersScrollPane.setViewportView(ToFillParametersPanel);

        GroupLayout ToFillParametersPanelWithScrollerLayout = new GroupLayout(ToFillParametersPanelWithScroller);
        ToFillParametersPanelWithScroller.setLayout(ToFillParametersPanelWithScrollerLayout);
        // The scroll pane fills the titled panel, with a preferred size of 190 by 189 pixels, and
        // it may grow without limit in both directions.
        ToFillParametersPanelWithScrollerLayout.setHorizontalGroup(
                ToFillParametersPanelWithScrollerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ToFillParametersScrollPane, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE));
        ToFillParametersPanelWithScrollerLayout.setVerticalGroup(
                ToFillParametersPanelWithScrollerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(ToFillParametersScrollPane, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE));

        CheckAllCheckBox.setText("Check All");
        CheckAllCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                CheckAllCheckBoxActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the two buttons form one row, indented 41 pixels with 18 pixels between
        // them. Below it, the Check All box and the bordered list share a left edge inside the
        // container gaps.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(41, 41, 41)
                .addComponent(AddButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(DeleteButton))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(CheckAllCheckBox)
                .addComponent(ToFillParametersPanelWithScroller, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap()));
        // Vertically, the buttons share a baseline, then come an unrelated gap, the list panel at
        // its preferred size and Check All. The bottom gap is at least 11 pixels and can stretch.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(DeleteButton)
                .addComponent(AddButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(ToFillParametersPanelWithScroller, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(CheckAllCheckBox)
                .addContainerGap(11, Short.MAX_VALUE)));
    }

    /**
     * Appends one check box whose text is the combo box's current selection, so a selection must
     * exist because its toString is called. Adding the same table twice gives two boxes, since
     * nothing checks for duplicates.
     */
    private void AddButtonActionPerformed(ActionEvent evt) {
        ToFillParametersPanel.setLayout(new BoxLayout(ToFillParametersPanel, BoxLayout.Y_AXIS));
        ToFillParametersPanel.revalidate();
        ToFillParametersPanel.add(new JCheckBox(TableComboBox.getSelectedItem().toString()));

    }

    /**
     * Removes every checked box. Each component is cast to JCheckBox, so the list panel must hold
     * only check boxes, which holds as long as Add is the only code that fills it.
     */
    private void DeleteButtonActionPerformed(ActionEvent evt) {

        ToFillParametersPanel.setLayout(new BoxLayout(ToFillParametersPanel, BoxLayout.Y_AXIS));
        ToFillParametersPanel.revalidate();
        // walk backwards so removing a component does not skip the next one
        for (int i = ToFillParametersPanel.getComponentCount() - 1; i >= 0; i--) {
            JCheckBox tmpCheckBox = (JCheckBox) ToFillParametersPanel.getComponent(i);

            if (tmpCheckBox.isSelected()) {
                // With boxes A, B and C where B and C are checked, i runs 2, then 1, then 0. That
                // removes C, then B, and leaves A. A forward loop would shift C to index 1 after
                // removing B and pass over it.
                ToFillParametersPanel.remove(i);

            }

        }
        // Repaint redraws the list so that the removed boxes vanish from the screen.
        ToFillParametersPanel.repaint();

    }

    /**
     * Copies the Check All box's new state onto every box now in the list. Boxes added later start
     * unchecked whatever Check All shows.
     */
    private void CheckAllCheckBoxActionPerformed(ActionEvent evt) {

        boolean check;
        if (CheckAllCheckBox.isSelected()) {
            check = true;
        } else {
            check = false;
        }
        for (int i = 0; i < ToFillParametersPanel.getComponentCount(); i++) {
            JCheckBox tmpCheckBox = (JCheckBox) ToFillParametersPanel.getComponent(i);
            tmpCheckBox.setSelected(check);
        }

    }

    /**
     * These are public, so code outside this class can reach the buttons and read the check boxes
     * in ToFillParametersPanel.
     */
    public JButton AddButton;
    public JCheckBox CheckAllCheckBox;
    public JButton DeleteButton;
    public JPanel ToFillParametersPanel;
    public JPanel ToFillParametersPanelWithScroller;
    public JScrollPane ToFillParametersScrollPane;

}
