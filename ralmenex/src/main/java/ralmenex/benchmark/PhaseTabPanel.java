/*
 * Draws one result phase as a set of charts, one tab per metric. Two combo boxes pick the
 * parameter for the x axis and the parameter that splits points into lines. The constructor first
 * collects the sorted distinct values of each parameter across all copies, then builds the charts
 * and fills them through updateCharts. The combo listeners call updateCharts again on each new
 * selection. When both boxes name the same parameter, every chart gets 2D points grouped by copy;
 * otherwise each point's series also carries the line parameter's value.
 */
package ralmenex.benchmark;

import ralmenex.attack.AttackCopy;
import ralmenex.copy.AbstractCopy;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PhaseTabPanel extends JPanel {

    boolean benchmark;
    boolean compare;
    /**
     * Maps each parameter name to its distinct values across copies, in ascending order; filled
     * once in the constructor and only read afterwards.
     */
    private LinkedHashMap<String, ArrayList<Double>> parametersDistinctValues;
    /**
     * Phase key used to look up each copy's metric results.
     */
    private String phase;
    private ArrayList<AbstractCopy> copies;

    public PhaseTabPanel(final boolean benchmark, final boolean compare, String phase, ArrayList<String> metrics, ArrayList<String> parameters, ArrayList<AbstractCopy> copies) {
        this.benchmark = benchmark;
        this.compare = compare;
        this.phase = phase;
        this.copies = copies;
        // Must follow the copies assignment, since the scan reads this.copies, and must precede
        // updateCharts, which looks values up here.
        this.prepareParametersDistinctValues(parameters);
        // Final so the listeners below can reach it; it stays empty until the chart loop, so a
        // listener that fires before then updates nothing.
        final ArrayList<Chart> charts = new ArrayList<>();

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel sortByLabelComboBoxPanel = new JPanel();
        sortByLabelComboBoxPanel.setLayout(new FlowLayout());
        sortByLabelComboBoxPanel.add(new JLabel("X AXIS:"));

        final JComboBox X_AXIS = new JComboBox();
        final JComboBox line = new JComboBox();
        X_AXIS.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                // Only SELECTED is handled, because a selection change also fires DESELECTED for
                // the old item, which would otherwise redraw twice.
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    updateCharts(charts, X_AXIS.getSelectedItem().toString(), line.getSelectedItem().toString());
                }
            }
        });
        sortByLabelComboBoxPanel.add(X_AXIS);
        sortByLabelComboBoxPanel.add(new JLabel("Line:"));

        line.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    updateCharts(charts, X_AXIS.getSelectedItem().toString(), line.getSelectedItem().toString());
                }
            }
        });
        sortByLabelComboBoxPanel.add(line);
        sortByLabelComboBoxPanel.setAlignmentX(1);
        // Each box gets its own model from a temporary JComboBox, so the two selections move
        // independently. That model starts on the first name, so parameters must hold at least one
        // name or getSelectedItem returns null and toString throws.
        X_AXIS.setModel(new JComboBox(parameters.toArray(new String[parameters.size()])).getModel());
        line.setModel(new JComboBox(parameters.toArray(new String[parameters.size()])).getModel());

        String selectedXParameterName = X_AXIS.getSelectedItem().toString();

        // Line defaults to the second parameter when there is one: with [a, b, c], X is a and line
        // is b, giving lines; with [a], both are a and the 2D path is used. Selecting index 1
        // fires the line listener, but charts is still empty then.
        if (line.getModel().getSize() < 2) {
            line.setSelectedIndex(0);
        } else {
            line.setSelectedIndex(1);
        }

        String selectedLineParameterName = line.getSelectedItem().toString();

        this.add(sortByLabelComboBoxPanel);

        JTabbedPane benchmarkChartsTabbedPane = new JTabbedPane(JTabbedPane.RIGHT);
        // Chart i matches metrics i, and the tabs appear in metrics order along the right edge.
        for (int i = 0; i < metrics.size(); i++) {
            //for each metric create a new chart
            String metricName = metrics.get(i);
            charts.add(new Chart(metricName, selectedXParameterName));
            benchmarkChartsTabbedPane.add(charts.get(i).getRangeName(), charts.get(i).getJChart());
        }
        // This explicit first fill is needed because listener events before this point found no
        // charts.
        updateCharts(charts, selectedXParameterName, selectedLineParameterName);
        this.add(benchmarkChartsTabbedPane);
    }

    /**
     * Example: values 3, null, 1, 3 from four copies give [1.0, 3.0], since copies with no value
     * are skipped. A name repeated in the list reuses its existing list.
     */
    public void prepareParametersDistinctValues(ArrayList<String> parametersNames) {

        this.parametersDistinctValues = new LinkedHashMap<>();

        for (int i = 0; i < parametersNames.size(); i++) {
            String parameterName = parametersNames.get(i);
            ArrayList<Double> values = this.parametersDistinctValues.get(parameterName);
            if (values == null) {
                values = new ArrayList<>();
            }
            for (AbstractCopy copy : copies) {
                Object parameterValue = copy.getParameterValueByName(parameterName);
                if (parameterValue != null) {
                    double val = objToDouble(parameterValue);
                    // contains compares boxed Doubles by equals, so a value seen more than once is
                    // stored once.
                    if (!values.contains(val)) {
                        values.add(val);
                    }
                }
            }
            Collections.sort(values);
            this.parametersDistinctValues.put(parameterName, values);
        }
    }

    /**
     * Integer values are widened; every other value is cast to float, so it must be a Float or the
     * cast throws. Float 0.1f becomes 0.10000000149011612, but stored values and copy values both
     * pass through here, so the exact equality tests below still match.
     */
    public double objToDouble(Object parameterValue) {
        if (parameterValue instanceof Integer) {
            return (int) parameterValue;
        } else {
            return (float) parameterValue;
        }
    }

    public void updateCharts(ArrayList<Chart> charts, String selectedX_AxisParameterName, String selectedLineParameterName) {
        // Equal names mean one parameter on both axes, so splitting by line would add nothing and
        // the 2D path is taken.
        if (selectedLineParameterName.contentEquals(selectedX_AxisParameterName)) {
            for (int i = 0; i < charts.size(); i++) {
                this.update2DChartsDatasets(charts.get(i), selectedX_AxisParameterName);
            }
        } else {
            for (int i = 0; i < charts.size(); i++) {
                this.update3DChartsDatasets(charts.get(i), selectedX_AxisParameterName, selectedLineParameterName);
            }

        }
    }

    /**
     * Points come out ordered by ascending X value and, within one value, by copy order. Copies
     * that lack the X parameter, or a result for this phase and metric, add no point.
     */
    public void update2DChartsDatasets(Chart chart, String selectedX_AxisParameterName) {
        String metricName = chart.getRangeName();
        ArrayList<Double> distinctXValues = this.parametersDistinctValues.get(selectedX_AxisParameterName);

        ArrayList<ChartPoint> chartPoints = new ArrayList<>();
        for (int i = 0; i < distinctXValues.size(); i++) {
            double parameterValueToSearch = distinctXValues.get(i);
            for (int j = 0; j < copies.size(); j++) {
                AbstractCopy copy = copies.get(j);
                Object copyParameterValue = copy.getParameterValueByName(selectedX_AxisParameterName);

                if (copyParameterValue != null) {
                    double parameterValue = objToDouble(copyParameterValue);
                    if (parameterValue == parameterValueToSearch) {
                        Object copyResultValue = copy.getResultByPhaseAndName(this.phase, metricName);
                        if (copyResultValue != null) {
                            double resultValue = objToDouble(copyResultValue);
                            String serieName = "";
                            // Neither flag gives "-"; benchmark only gives the name of the
                            // attacked watermark copy; compare only gives the copy's name; both
                            // give copy name, "-" and watermark name, e.g. "A1-W2". Whenever
                            // benchmark is set, the copy must be an AttackCopy or the cast throws.
                            if (this.compare || this.benchmark) {
                                if (!compare && benchmark) {
                                    AttackCopy attackCopy = (AttackCopy) copy;
                                    serieName += attackCopy.getWatermarkCopy().getName();
                                } else if (compare && !benchmark) {
                                    serieName = copy.getName();
                                } else {
                                    AttackCopy attackCopy = (AttackCopy) copy;
                                    serieName = copy.getName() + "-" + attackCopy.getWatermarkCopy().getName();
                                }
                            } else {
                                serieName = "-";
                            }
                            chartPoints.add(new ChartPoint(parameterValueToSearch, resultValue, serieName));
                        }
                    }
                }
            }
        }
        chart.updateDataset(chartPoints, selectedX_AxisParameterName);
    }

    /**
     * Visits every pair of distinct X and line values and scans all copies for each, so cost grows
     * as X count times line count times copies. A copy adds a point only where both parameters are
     * present and match the pair.
     */
    public void update3DChartsDatasets(Chart chart, String selectedX_AxisParameterName, String selectedLineParameterName) {
        String metricName = chart.getRangeName();

        ArrayList<Double> distinctXValues = this.parametersDistinctValues.get(selectedX_AxisParameterName);
        ArrayList<Double> distinctLineValues = this.parametersDistinctValues.get(selectedLineParameterName);

        ArrayList<ChartPoint> chartPoints = new ArrayList<>();

        for (int i = 0; i < distinctXValues.size(); i++) {
            double XparameterValueToSearch = distinctXValues.get(i);
            for (int j = 0; j < distinctLineValues.size(); j++) {
                double lineParameterValueToSearch = distinctLineValues.get(j);
                for (int k = 0; k < copies.size(); k++) {
                    AbstractCopy copy = copies.get(k);
                    Object copyXParameterValue = copy.getParameterValueByName(selectedX_AxisParameterName);
                    Object copyLineParameterValue = copy.getParameterValueByName(selectedLineParameterName);
                    if ((copyXParameterValue != null) && (copyLineParameterValue != null)) {
                        double XparameterValue = objToDouble(copyXParameterValue);
                        double lineParameterValue = objToDouble(copyLineParameterValue);
                        if (XparameterValue == XparameterValueToSearch && lineParameterValue == lineParameterValueToSearch) {
                            Object copyResultValue = copy.getResultByPhaseAndName(this.phase, metricName);
                            if (copyResultValue != null) {
                                double resultValue = objToDouble(copyResultValue);
                                String serieName = "";
                                if (compare || benchmark) {
                                    if (!compare && benchmark) {
                                        AttackCopy attackCopy = (AttackCopy) copy;
                                        serieName += attackCopy.getWatermarkCopy().getName();
                                    } else if (compare && !benchmark) {
                                        serieName = copy.getName();
                                    } else {
                                        AttackCopy attackCopy = (AttackCopy) copy;
                                        serieName = copy.getName() + "-" + attackCopy.getWatermarkCopy().getName();
                                    }
                                } else {
                                    serieName = "-";
                                }
                                // The line value goes into the series name, so each distinct value
                                // becomes its own line: base name "-", parameter k and value 2.0
                                // give "--k = 2.0".
                                chartPoints.add(new ChartPoint(XparameterValueToSearch, resultValue, serieName + "-" + selectedLineParameterName + " = " + lineParameterValueToSearch));
                            }
                        }
                    }
                }
            }
        }

        chart.updateDataset(chartPoints, selectedX_AxisParameterName);
    }
}
