/*
 * A Swing panel for choosing the watermarking scheme an attack uses. It shows entry fields for
 * that scheme's parameters and narrows a shared table combo box to tables whose column types suit
 * the scheme. The constructor reads each watermark plugin's descriptor into two parallel lists,
 * data types and parameter specs. These lists share their index with the scheme combo box, so a
 * selection change looks up both by the selected index. OfferedTables is taken once, so narrowing
 * the tables for one scheme never shrinks the pool for the next. The static FillParametersPanel
 * and CheckParameterValue are also used from outside this panel.
 */
package ralmenex.attack;

import com.mysql.jdbc.Connection;

import zalleVex.ralmeNexWatermarksImpl;
import zalleVex.ralmeNexWatermarksInterface;

import ralmenex.db.dbOperations;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AdditivePanel extends JPanel {

    Connection dbConnection;
    ralmeNexWatermarksImpl ralmeNexWatermarksImpl = new ralmeNexWatermarksImpl();
    dbOperations dbOperations = new dbOperations();
    /**
     * Holds each scheme's parameter specs with the three leading descriptor entries stripped. Its
     * index matches WatermarkListComboBox.
     */
    ArrayList<ArrayList<String>> AllPluginMethodsParameters = new ArrayList<ArrayList<String>>();
    /**
     * Holds each scheme's accepted data type, such as "int", "Numeric" or "All", at the same index
     * as the combo box.
     */
    ArrayList<String> WatermarkUnderlyingDataMethodsList = new ArrayList<String>();
    ArrayList<ArrayList<Object>> AllWatermarkParameters = new ArrayList<ArrayList<Object>>();
    /**
     * Names the scheme last shown, so combo events that don't change the selection are ignored.
     */
    String PreviousWatermarkSelection = "";
    /**
     * This combo box belongs to the enclosing frame; this panel replaces its model whenever it
     * filters tables.
     */
    JComboBox TableListComboBox;
    /**
     * The tables the frame listed when this panel was made; each scheme's accepted tables are
     * taken from these, not from a list that another scheme has narrowed.
     */
    ArrayList<String> OfferedTables;

    public AdditivePanel(Connection EstablishedConnection, JComboBox TableComboBox) {
        dbConnection = EstablishedConnection;
        TableListComboBox = TableComboBox;
        // The offered tables must be read before any FillAcceptedTables call replaces the combo
        // box's model.
        OfferedTables = getComboboxTables();
        // initComponents must run first, because it creates WatermarkListComboBox and
        // ToFillParametersPanel, which the rest of the constructor uses.
        initComponents();

        ArrayList<String> WatermarkMethodsList = new ArrayList<String>();
        Iterator<ralmeNexWatermarksInterface> iterator = ralmeNexWatermarksImpl.getWatermarksPlugins();
        while (iterator.hasNext()) {
            ralmeNexWatermarksInterface plugin = iterator.next();
            // Only plugins whose descriptor starts with "Watermark" are listed. Each one adds
            // exactly one entry to each parallel list, which keeps the indexes aligned.
            if (plugin.GetdbMarkMethodParameters().get(0).toString().startsWith("Watermark")) {
                WatermarkUnderlyingDataMethodsList.add(plugin.GetdbMarkMethodParameters().get(1).toString());    //add the underlying data type accepted by the method
                WatermarkMethodsList.add(plugin.GetdbMarkMethodParameters().get(2).toString());                         //Add method name to drop down list
                ArrayList<String> GetdbMarkMethodParameters = ObjectListToStringList(plugin.GetdbMarkMethodParameters());
                GetdbMarkMethodParameters.remove(0); //remove first element,which is "Watermark"
                GetdbMarkMethodParameters.remove(0); //remove 2nd element which is underlying Column types
                GetdbMarkMethodParameters.remove(0); //remove 3rd element which is watermark name
                AllPluginMethodsParameters.add(GetdbMarkMethodParameters);//Add list of all Watermark parameters
            }
        }

        WatermarkListComboBox.setModel(new JComboBox(WatermarkMethodsList.toArray(new String[WatermarkMethodsList.size()])).getModel()); //add method names to drop down list

        // The default first scheme is recorded as already shown, so the listener won't rebuild it.
        PreviousWatermarkSelection = WatermarkListComboBox.getSelectedItem().toString();
        // Index 0 is used because the combo box shows the first listed scheme by default.
        FillParametersPanel(AllPluginMethodsParameters.get(0)); //show all the parameters needed for the default method
        FillAcceptedTables(WatermarkUnderlyingDataMethodsList.get(0)); //fill the drop down list with the tables accepted by the default method
    }

    /**
     * Each element is converted with toString, so a null element throws NullPointerException.
     */
    public ArrayList<String> ObjectListToStringList(ArrayList<Object> ObjectList) {
        ArrayList<String> StringList = new ArrayList<String>();
        for (int i = 0; i < ObjectList.size(); i++) {
            StringList.add(ObjectList.get(i).toString());
        }
        return StringList;
    }

    /**
     * Reads the names currently in the shared table combo box.
     */
    public ArrayList<String> getComboboxTables() {
        ArrayList<String> tables = new ArrayList<String>();
        for (int i = 0; i < TableListComboBox.getItemCount(); i++) {
            tables.add(TableListComboBox.getItemAt(i).toString());
        }
        return tables;
    }

    /**
     * Filters the offered tables for a scheme's accepted data type. "int" or "float" require every
     * column to have exactly that type. "Numeric" allows columns that are int or float.
     * "Non-Numeric" requires varchar columns. "All" keeps every table that getAcceptedTables
     * returns. Any other value leaves the combo box untouched.
     */
    public void FillAcceptedTables(String AcceptedUnderyingData) {

        //Get the tables accepted for the underlying data type from the tables in the drop down list
        ArrayList<String> selectedTables = dbOperations.getAcceptedTables(dbConnection, AcceptedUnderyingData, new ArrayList<String>(OfferedTables));

        if (AcceptedUnderyingData.contentEquals("int") || AcceptedUnderyingData.contentEquals("float") ) {
            // remove tables whose columns don't match the selected watermark's data type.
            for (int i = 0; i < selectedTables.size(); i++) {
                ArrayList<String> CurrentTableAttributeNames = dbOperations.GetAttributeNames(dbConnection, selectedTables.get(i));
                ArrayList<String> CurrentTableAttributeTypes = dbOperations.GetAttributeTypes(dbConnection, selectedTables.get(i), CurrentTableAttributeNames);
                for (int j = 0; j < CurrentTableAttributeTypes.size(); j++) {
                    if (!CurrentTableAttributeTypes.get(j).contentEquals(AcceptedUnderyingData)) {
                        // After remove(i), the next table has shifted into slot i, so i-- makes
                        // the loop check it next. For example, with [a,b,c], if b fails at i=1 the
                        // list becomes [a,c], i returns to 0, and the loop then checks c at index
                        // 1. The break stops at the first mismatching column.
                        selectedTables.remove(i);
                        i--;
                        break;
                    }
                }
            }
            // The remaining names become a fresh model; if none are left, the combo box ends up
            // empty.
            TableListComboBox.setModel(new javax.swing.JComboBox(selectedTables.toArray(new String[selectedTables.size()])).getModel());
        } else {
            if (AcceptedUnderyingData.contentEquals("Numeric")) {
                // remove Tables that doesn't match
                for (int i = 0; i < selectedTables.size(); i++) {
                    ArrayList<String> CurrentTableAttributeNames = dbOperations.GetAttributeNames(dbConnection, selectedTables.get(i));
                    ArrayList<String> CurrentTableAttributeTypes = dbOperations.GetAttributeTypes(dbConnection, selectedTables.get(i), CurrentTableAttributeNames);
                    for (int j = 0; j < CurrentTableAttributeTypes.size(); j++) {
                        if (!CurrentTableAttributeTypes.get(j).contentEquals("int") && !CurrentTableAttributeTypes.get(j).contentEquals("float")) {
                            selectedTables.remove(i);
                            i--;
                            break;
                        }
                    }
                }
                TableListComboBox.setModel(new javax.swing.JComboBox(selectedTables.toArray(new String[selectedTables.size()])).getModel());
            } else {
                if (AcceptedUnderyingData.contentEquals("Non-Numeric")) {
                    // remove Tables that doesn't match
                    for (int i = 0; i < selectedTables.size(); i++) {
                        ArrayList<String> CurrentTableAttributeNames = dbOperations.GetAttributeNames(dbConnection, selectedTables.get(i));
                        ArrayList<String> CurrentTableAttributeTypes = dbOperations.GetAttributeTypes(dbConnection, selectedTables.get(i), CurrentTableAttributeNames);
                        for (int j = 0; j < CurrentTableAttributeTypes.size(); j++) {
                            if (!CurrentTableAttributeTypes.get(j).contentEquals("varchar")) {
                                selectedTables.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                    TableListComboBox.setModel(new javax.swing.JComboBox(selectedTables.toArray(new String[selectedTables.size()])).getModel());
                } else {
                    if (AcceptedUnderyingData.contentEquals("All")) {
                        TableListComboBox.setModel(new javax.swing.JComboBox(selectedTables.toArray(new String[selectedTables.size()])).getModel()); //add all accepted table names
                    }
                }
            }
        }

    }

    /**
     * Fills this panel's own parameter area.
     */
    public void FillParametersPanel(ArrayList<String> Parameters) {
        FillParametersPanel(ToFillParametersPanel, Parameters);
    }

    /**
     * Fills the given panel the same way; PluginPanel builds its fields with it too.
     */
    public static void FillParametersPanel(JPanel ToFillParametersPanel, ArrayList<String> Parameters) {
        ToFillParametersPanel.removeAll(); //clear parameters panel
        ToFillParametersPanel.setLayout(new BoxLayout(ToFillParametersPanel, BoxLayout.Y_AXIS));
        ToFillParametersPanel.revalidate();

        for (int i = 0; i < Parameters.size(); i++) {
            // add each parameter to the panel
            final String[] WatermarkParameters = Parameters.get(i).split(",");
            JPanel ParameterPanel = new JPanel();
            ParameterPanel.setLayout(new BorderLayout());

            //print the Parameter Name (WatermarkParameters[0]) and Data type (WatermarkParameters[1])
            JLabel ParameterLabel = new JLabel(WatermarkParameters[0] + " (" + WatermarkParameters[1] + ")");
            ParameterLabel.setFont(ParameterLabel.getFont().deriveFont(Font.BOLD, 11f));
            ParameterLabel.setHorizontalAlignment(SwingConstants.LEFT);
            ParameterPanel.add(ParameterLabel, BorderLayout.NORTH);

            if (WatermarkParameters[1].contentEquals("int")
                    || WatermarkParameters[1].contentEquals("float")
                    || WatermarkParameters[1].contentEquals("String")) {
                final JTextField JTextField1 = new JTextField(15);
                JTextField1.addKeyListener(new KeyListener() {
                    @Override
                    public void keyReleased(KeyEvent e) {
                        // The value is checked again on each key release, so its colour follows
                        // the text as it is typed.
                        CheckParameterValue(WatermarkParameters[1], JTextField1);
                    }

                    @Override
                    public void keyTyped(KeyEvent e) {
                    }

                    @Override
                    public void keyPressed(KeyEvent e) {
                    }
                });
                JPanel tmpPanel = new JPanel();
                tmpPanel.add(JTextField1);
                ParameterPanel.add(tmpPanel, BorderLayout.WEST);

            }
            ToFillParametersPanel.add(ParameterPanel); //add parameters to parameters panel

        }
    }

    /**
     * Returns false for empty text, which stays black, and for text that doesn't parse as the
     * requested int or float, which turns red. For example, "12a" as int fails parseInt and turns
     * red, while "3.5" as float turns black and returns true. A "String" or any other type accepts
     * any non-empty text.
     */
    public static boolean CheckParameterValue(String Type, JTextField JTextField1) {
        boolean ok = true;
        if (!JTextField1.getText().isEmpty()) {
            if (Type.contentEquals("int")) {
                try {
                    Integer.parseInt(JTextField1.getText());
                    JTextField1.setForeground(Color.BLACK);
                } catch (Exception e) {
                    ok = false;
                    JTextField1.setForeground(Color.RED);
                }
            } else {
                if (Type.contentEquals("float")) {
                    try {
                        Float.parseFloat(JTextField1.getText());
                        JTextField1.setForeground(Color.BLACK);
                    } catch (Exception e) {
                        ok = false;
                        JTextField1.setForeground(Color.RED);
                    }
                }
            }
        } else {
            ok = false;
            JTextField1.setForeground(Color.BLACK);
        }
        return ok;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        WatermarkLabel = new javax.swing.JLabel();
        WatermarkListComboBox = new javax.swing.JComboBox();
        ToFillParametersPanelWithScroller = new javax.swing.JPanel();
        ToFillParametersScrollPane = new javax.swing.JScrollPane();
        ToFillParametersPanel = new javax.swing.JPanel();

        WatermarkLabel.setText("Watermark:");

        // Every selection event goes to WatermarkListComboBoxActionPerformed, which filters out
        // repeats.
        WatermarkListComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WatermarkListComboBoxActionPerformed(evt);
            }
        });

        ToFillParametersPanelWithScroller.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Watermark Parameters", javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.ABOVE_TOP));
        ToFillParametersPanelWithScroller.setPreferredSize(new java.awt.Dimension(246, 231));

        ToFillParametersScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        ToFillParametersScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // FillParametersPanel replaces this LINE_AXIS layout with a vertical one.
        ToFillParametersPanel.setLayout(new javax.swing.BoxLayout(ToFillParametersPanel, javax.swing.BoxLayout.LINE_AXIS));
        ToFillParametersScrollPane.setViewportView(ToFillParametersPanel);

        javax.swing.GroupLayout ToFillParametersPanelWithScrollerLayout = new javax.swing.GroupLayout(ToFillParametersPanelWithScroller);
        ToFillParametersPanelWithScroller.setLayout(ToFillParametersPanelWithScrollerLayout);
        ToFillParametersPanelWithScrollerLayout.setHorizontalGroup(
            ToFillParametersPanelWithScrollerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(ToFillParametersScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
        );
        ToFillParametersPanelWithScrollerLayout.setVerticalGroup(
            ToFillParametersPanelWithScrollerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(ToFillParametersScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(ToFillParametersPanelWithScroller, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(WatermarkLabel)
                        .addGap(10, 10, 10)
                        .addComponent(WatermarkListComboBox, 0, 154, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(WatermarkListComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(WatermarkLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(ToFillParametersPanelWithScroller, javax.swing.GroupLayout.PREFERRED_SIZE, 275, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Only a different scheme name triggers the update, so picking the current scheme again
     * neither refilters the tables nor clears typed values. The selected index reads both parallel
     * lists.
     */
    private void WatermarkListComboBoxActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        if (!WatermarkListComboBox.getSelectedItem().toString().contentEquals(PreviousWatermarkSelection)) {
            FillAcceptedTables(WatermarkUnderlyingDataMethodsList.get(WatermarkListComboBox.getSelectedIndex()));
            FillParametersPanel(AllPluginMethodsParameters.get(WatermarkListComboBox.getSelectedIndex()));
            PreviousWatermarkSelection = WatermarkListComboBox.getSelectedItem().toString();
        }

    }                                                 


    /**
     * Created in initComponents; null until the constructor has called it.
     */
    public JPanel ToFillParametersPanel;
    public JPanel ToFillParametersPanelWithScroller;
    public JScrollPane ToFillParametersScrollPane;
    public JLabel WatermarkLabel;
    public JComboBox WatermarkListComboBox;
}
