package ralmenex.plugin;

import zalleVex.ralmeNexAttacksImpl;
import zalleVex.ralmeNexAttacksInterface;

import ralmenex.attack.AdditivePanel;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Parameters panel of an attack plugin: one typed field per parameter the plugin declares after
 * its tuples percentage (entry 3), which the Configuration panel's spinner supplies.
 */
public class PluginPanel extends JPanel {

    ralmeNexAttacksImpl ralmeNexAttacksImpl = new ralmeNexAttacksImpl();
    /**
     * The plugin's "name,type" entries from entry 4 on, in declared order.
     */
    ArrayList<String> PluginParameters = new ArrayList<String>();

    public PluginPanel(String attackName) {
        initComponents();

        Iterator<ralmeNexAttacksInterface> iterator = ralmeNexAttacksImpl.getAttacksPlugins();
        while (iterator.hasNext()) {
            ArrayList<Object> pluginInfo = iterator.next().GetdbMarkMethodParameters();
            if (pluginInfo.get(2).toString().contentEquals(attackName)) {
                for (int i = 4; i < pluginInfo.size(); i++) {
                    PluginParameters.add(pluginInfo.get(i).toString());
                }
                break;
            }
        }
        FillParametersPanel();
    }

    /**
     * Shows one empty field per parameter, each row built as AdditivePanel builds its rows. It is
     * also called to clear the fields after a task is added.
     */
    public void FillParametersPanel() {
        AdditivePanel.FillParametersPanel(ToFillParametersPanel, PluginParameters);
        ToFillParametersPanel.repaint();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        ToFillParametersScrollPane = new javax.swing.JScrollPane();
        ToFillParametersPanel = new javax.swing.JPanel();

        setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Plugin Parameters", javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.ABOVE_TOP));

        ToFillParametersScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        ToFillParametersScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        ToFillParametersScrollPane.setViewportView(ToFillParametersPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(ToFillParametersScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(ToFillParametersScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
        );
    }

    public JPanel ToFillParametersPanel;
    public JScrollPane ToFillParametersScrollPane;
}
