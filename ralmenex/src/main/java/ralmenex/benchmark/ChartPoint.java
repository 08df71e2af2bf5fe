/*
 * Holds one plotted point: an x and y value and the name of the series it belongs to, fixed at
 * construction.
 */
package ralmenex.benchmark;

public class ChartPoint {

    double x, y;
    String serieName;

    public ChartPoint(double x, double y, String serieName) {
        this.x = x;
        this.y = y;
        this.serieName = serieName;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public String getSerieName() {
        return serieName;
    }

}
