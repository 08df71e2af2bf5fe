/*
 * Computes the population variance of every cell in a database table, each read as an integer, and
 * reports how far that variance moved between two measurements. Before returns the variance as a
 * Float. After recomputes it for the given table and returns the absolute difference from the
 * value passed in as Before, so it expects Before's result. Each measurement queries the table
 * twice: once for the mean, once for the squared deviations.
 */
package zalleVex;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.ResultSetImpl;
import com.mysql.jdbc.ResultSetMetaData;
import com.mysql.jdbc.Statement;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VarianceChange implements ralmeNexMetricsInterface{
   
    @Override
    public ArrayList<Object> GetdbMarkMethodParameters()
    {
        // Five fixed descriptors in a fixed order; callers reading them by position depend on that
        // order.
        ArrayList<Object> Parameters = new ArrayList();
        Parameters.add("Metric");
        Parameters.add("Numeric");
        Parameters.add("Variance Change");
        Parameters.add("Both");
        Parameters.add("Embed");
        return Parameters;
    }
    
    @Override    
     public Object Before(final Connection connection, String Table) {

         long Sum = 0;
         int TotalNumberOfValues = 0;
         float Mean = 0;
         double SubtractedSquaredSum = 0;       
         float Variance = 0;
         
        try (final Statement stmt = (Statement) connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, 
                    ResultSet.CONCUR_UPDATABLE)) {
            // All columns of all rows are pooled into one population, so a 3-row, 2-column table
            // gives 6 values.
            ResultSetImpl ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
            ResultSetMetaData rsmd = (ResultSetMetaData) ResultSet.getMetaData();
            int NumberOfColumns = rsmd.getColumnCount();
            while (ResultSet.next()) 
            {
                for (int i = 1; i <= NumberOfColumns; i++) 
                {
                    TotalNumberOfValues++;
                    Sum = Sum + ResultSet.getInt(i);
                }
            }
            // The float division keeps the fraction. On an empty table this is 0/0, so the mean
            // and the variance both come out NaN.
            Mean = (float) Sum / TotalNumberOfValues;
            // The query runs again to start the second pass from the first row, replacing the
            // exhausted result set.
            ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
            while (ResultSet.next()) 
            {
                for (int i = 1; i <= NumberOfColumns; i++) 
                {
                    // Each squared deviation is added as a double, which limits rounding as the
                    // sum grows.
                    SubtractedSquaredSum = SubtractedSquaredSum + Math.pow((ResultSet.getInt(i) - Mean), 2);
                }
               
            }
            
            // The sum is divided by the count, not the count minus one. Example: values 1, 2 and 3
            // give mean 2, squared deviations 1+0+1=2, and variance 2/3≈0.667.
            Variance = (float) SubtractedSquaredSum / TotalNumberOfValues;
            ResultSet.close();
        } catch (Exception ex) {
            // An error goes on to the caller rather than a variance of 0 or one computed so far.
            // The try has closed the statement.
            Logger.getLogger(VarianceChange.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
        
        Object Output = Variance;
        return Output;
    }

    @Override
    public Object After(Connection connection, String Table, Object Before) {

       long Sum = 0;
        int TotalNumberOfValues = 0;
        float Mean = 0;
        double SubtractedSquaredSum = 0;       
        float Variance = 0;
        float VarianceChange = 0;
        
        try (final Statement stmt = (Statement) connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, 
                    ResultSet.CONCUR_UPDATABLE)) {
            ResultSetImpl ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
            ResultSetMetaData rsmd = (ResultSetMetaData) ResultSet.getMetaData();
            int NumberOfColumns = rsmd.getColumnCount();
            while (ResultSet.next()) 
            {
                for (int i = 1; i <= NumberOfColumns; i++) 
                {
                    TotalNumberOfValues++;
                    Sum = Sum + ResultSet.getInt(i);
                }
            }
            Mean = (float) Sum / TotalNumberOfValues;
            ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
            while (ResultSet.next()) 
            {
                for (int i = 1; i <= NumberOfColumns; i++) 
                {
                    SubtractedSquaredSum = SubtractedSquaredSum + Math.pow((ResultSet.getInt(i) - Mean), 2);
                }
               
            }
            
            Variance = (float) SubtractedSquaredSum / TotalNumberOfValues;
            ResultSet.close();
        } catch (Exception ex) {
            Logger.getLogger(VarianceChange.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
        
        // absolute difference between the variance now and the one measured before
        VarianceChange = Math.abs(Variance - Float.parseFloat(Before.toString()));
        
        Object Output = VarianceChange;
        return Output;
    }
    
}
