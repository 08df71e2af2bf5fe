/*
 * Times an operation in wall-clock seconds: Before returns the current epoch milliseconds, and
 * After subtracts that value from the current time. The connection and table arguments go unused.
 */
package zalleVex;

import com.mysql.jdbc.Connection;

import java.util.ArrayList;

public class Time implements ralmeNexMetricsInterface {

    @Override
    public ArrayList<Object> GetdbMarkMethodParameters() {
        // The same five strings come back in this order on each call.
        ArrayList<Object> Parameters = new ArrayList<>();
        Parameters.add("Metric");
        Parameters.add("All");
        Parameters.add("Time");
        Parameters.add("Both");
        Parameters.add("Both");
        return Parameters;
    }

    @Override
    public Object Before(Connection connection, String Table) {
        long start = System.currentTimeMillis();
        Object Output = start;
        return Output;
    }
    
    @Override
    public Object After(Connection connection, String Table, Object Before) {
        long end = System.currentTimeMillis();
        // Before is parsed from its string form, so it must be the Long that Before returned;
        // other input throws NumberFormatException.
        long ExecutionTime = end - Long.parseLong(Before.toString());
        // Float division gives seconds with a fraction, e.g. 2500 ms becomes 2.5.
        Object Output = ExecutionTime/1000F;
        return Output;
    }
    
}
