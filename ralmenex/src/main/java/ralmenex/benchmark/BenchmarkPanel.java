package ralmenex.benchmark;

import ralmenex.copy.AbstractCopy;
import ralmenex.copy.Result;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * One result block: a read-only text area with the copies' info, plus a tab for each result phase
 * found in the copies.
 */
public class BenchmarkPanel extends javax.swing.JPanel {

    ArrayList<AbstractCopy> copies;

    /**
     * Creates new form BenchmarkPanel
     */
    public BenchmarkPanel(boolean benchmark, boolean compare, String text, ArrayList<AbstractCopy> copies) {
        initComponents();
        this.BenchmarkTextArea.setText(text);

        this.copies = copies;

        LinkedHashMap<String, ArrayList<String>> metrics = getMetrics(compare);

        JTabbedPane benchmarkPhasesTabbedPane = new JTabbedPane();
        String metricPhase;
        for (Map.Entry<String, ArrayList<String>> entry : metrics.entrySet()) {
            metricPhase = entry.getKey();
            // Only a phase named exactly "Attack" gets attack parameters. Every other phase key is
            // charted against watermark parameters.
            benchmarkPhasesTabbedPane.add(metricPhase, new PhaseTabPanel(benchmark, compare, metricPhase, entry.getValue(), this.getParameters(compare, (metricPhase.contentEquals("Attack")) ? "Attack" : "Watermark"), this.copies));
        }
        this.add(benchmarkPhasesTabbedPane);
    }

    /**
     * Maps each result phase to its metric names, keeping first-seen order and no duplicates. In
     * compare mode only the first copy is read, so its metrics define the charts; an empty copy
     * list then throws on get(0). A phase whose result list is empty never gets an entry, and
     * therefore no tab.
     */
    public LinkedHashMap<String, ArrayList<String>> getMetrics(boolean compare) {

        LinkedHashMap<String, ArrayList<String>> metricsNames = new LinkedHashMap<>();

        for (int i = 0; i < (compare ? 1 : copies.size()); i++) {
            String resultPhase;
            for (Map.Entry<String, ArrayList<Result>> entry : copies.get(i).getResults().entrySet()) {
                resultPhase = entry.getKey();

                for (Result result : entry.getValue()) {

                    String resultName = result.getName();
                    ArrayList<String> phaseMetricsNames;
                    phaseMetricsNames = metricsNames.get(resultPhase);
                    if (phaseMetricsNames == null) {
                        phaseMetricsNames = new ArrayList<>();
                    }
                    if (!phaseMetricsNames.contains(resultName)) {
                        phaseMetricsNames.add(resultName);
                        metricsNames.put(resultPhase, phaseMetricsNames);
                    }
                }
            }
        }

        return metricsNames;
    }

    /**
     * Only copies whose id is 0 (the original table attacked in place) or 1 contribute names, and
     * each name is counted once per such copy. In compare mode a name listed by two such copies
     * (count 2) is kept, while one listed by a single copy is dropped. Outside compare mode every
     * counted name is kept, in first-seen order.
     */
    public ArrayList<String> getParameters(boolean compare, String phase) {
        LinkedHashMap<String, Integer> parametersNamesCount = new LinkedHashMap<>();

        for (AbstractCopy copy : copies) {
            if (copy.getCopyId() <= 1) {
                for (String parameterName : copy.getParametersNamesByPhase(phase)) {
                    Integer parameterNameCount = parametersNamesCount.get(parameterName);
                    if (parameterNameCount == null) {
                        parameterNameCount = 0;
                    }
                    parameterNameCount++;
                    parametersNamesCount.put(parameterName, parameterNameCount);
                }
            }
        }

        // when comparing, keep only parameters shared by more than one copy
        ArrayList<String> parametersNames = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : parametersNamesCount.entrySet()) {
            String parameterName = entry.getKey();
            Integer parameterCount = entry.getValue();
            if (compare) {
                if (parameterCount > 1) {
                    parametersNames.add(parameterName);
                }
            } else {
                parametersNames.add(parameterName);
            }
        }
        return parametersNames;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        BenchmarkScrollPane = new javax.swing.JScrollPane();
        BenchmarkTextArea = new javax.swing.JTextArea();

        // This empty titled border is the base that BenchmarkFrame wraps with the method or
        // "Comparison" title.
        setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        BenchmarkScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        BenchmarkTextArea.setColumns(30);
        BenchmarkTextArea.setEditable(false);
        BenchmarkTextArea.setRows(28);
        BenchmarkTextArea.setTabSize(6);
        BenchmarkScrollPane.setViewportView(BenchmarkTextArea);

        add(BenchmarkScrollPane);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JScrollPane BenchmarkScrollPane;
    public javax.swing.JTextArea BenchmarkTextArea;
    // End of variables declaration//GEN-END:variables
}
