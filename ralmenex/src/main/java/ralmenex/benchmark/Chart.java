package ralmenex.benchmark;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * XY line chart of one metric: the y axis is the metric, the x axis the chosen parameter, and each
 * series name of the points gets its own line.
 */
public class Chart {

    String rangeName;
    JFreeChart chart;
    ChartPanel chartPanel;

    public Chart(String rangeName, String domainName) {
        this.rangeName = rangeName;
        chart = ChartFactory.createXYLineChart(rangeName, domainName, rangeName, new XYSeriesCollection(), PlotOrientation.VERTICAL, true, true, false);
        // Points are drawn too, so a line with a single point still shows.
        ((XYLineAndShapeRenderer) chart.getXYPlot().getRenderer()).setDefaultShapesVisible(true);
        chartPanel = new ChartPanel(chart);
        // Small enough that the copies' text, the chart and its metric tabs fit side by side in a
        // maximised window on a 1366x768 screen.
        chartPanel.setPreferredSize(new Dimension(680, 420));
    }

    public String getRangeName() {
        return rangeName;
    }

    public ChartPanel getJChart() {
        return chartPanel;
    }

    /**
     * Replaces the shown lines with the given points, grouped by series name in first-seen order,
     * and names the x axis after the given parameter.
     */
    public void updateDataset(ArrayList<ChartPoint> chartPoints, String domainName) {
        LinkedHashMap<String, XYSeries> series = new LinkedHashMap<>();
        for (ChartPoint chartPoint : chartPoints) {
            XYSeries serie = series.get(chartPoint.getSerieName());
            if (serie == null) {
                serie = new XYSeries(chartPoint.getSerieName());
                series.put(chartPoint.getSerieName(), serie);
            }
            serie.add(chartPoint.getX(), chartPoint.getY());
        }
        XYSeriesCollection dataset = new XYSeriesCollection();
        for (XYSeries serie : series.values()) {
            dataset.addSeries(serie);
        }
        XYPlot plot = chart.getXYPlot();
        plot.setDataset(dataset);
        plot.getDomainAxis().setLabel(domainName);
    }

}
