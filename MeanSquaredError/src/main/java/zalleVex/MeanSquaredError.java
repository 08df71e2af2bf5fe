package zalleVex;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.ResultSetImpl;
import com.mysql.jdbc.ResultSetMetaData;
import com.mysql.jdbc.Statement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MeanSquaredError implements ralmeNexMetricsInterface{
    
    public MeanSquaredError(){
        
    }
    @Override
    public ArrayList<Object> GetdbMarkMethodParameters() {
    ArrayList<Object> Parameters = new ArrayList<>();
    
    Parameters.add("Metric");
    Parameters.add("Numeric");
    Parameters.add("Mean Squared Error");
    Parameters.add("Both");
    Parameters.add("Embed");
    
    return Parameters;
    }

    @Override
    public Object Before(Connection connection, String Table) {
        Object Output = null;
        ResultSetImpl rst = null;

        try {
            Statement stmt = (Statement) connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
            rst = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
        } catch (SQLException ex) {
            Logger.getLogger(MeanSquaredError.class.getName()).log(Level.SEVERE, null, ex);
        }

        // If the query failed this is null, and After then fails into its catch, which passes the
        // error on. After closes this result set's statement.
        Output = rst;
        return Output;
    }

    @Override
    public Object After(Connection connection, String Table, Object Before) {
        int BeforeNumberOfColumns = 0;
        int AfterNumberOfColumns = 0;
        float Sum = 0;
        int TotalNumberOfValues = 0;
        float Mean = 0;

        // The try closes this query's statement and the Before result set's one, after an error
        // too.
        try (Statement stmt = (Statement) connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
                java.sql.Statement BeforeStmt = ((ResultSetImpl) Before).getStatement()) {
            ResultSetImpl rst1 = (ResultSetImpl) Before;
            ResultSetImpl rst2 = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
            ResultSetMetaData rsmd1 = (ResultSetMetaData) rst1.getMetaData();
            ResultSetMetaData rsmd2 = (ResultSetMetaData) rst2.getMetaData();
            BeforeNumberOfColumns = rsmd1.getColumnCount();
            AfterNumberOfColumns = rsmd2.getColumnCount();

            if (BeforeNumberOfColumns == AfterNumberOfColumns) {
                // Rows are paired by position and the loop stops at the shorter table. rst1 is
                // advanced first, so it can move one row past rst2.
                while (rst1.next() && rst2.next()) {
                    for (int i = 1; i <= BeforeNumberOfColumns; i++) {
                        TotalNumberOfValues++;
                        Sum += Math.pow((rst1.getFloat(i) - rst2.getFloat(i)), 2);
                    }
                }
                // This closes the Before result set, so a Before object can be used only once.
                rst1.close();
                rst2.close();
            }
        } catch (Exception ex) {
            Logger.getLogger(MeanSquaredError.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }

        // Float division gives NaN, not an exception, when nothing was counted: a column-count
        // mismatch or an empty table. For example, 2 rows of 3 columns give 6
        // values, and a Sum of 12 gives a Mean of 2.0.
        Mean = Sum / TotalNumberOfValues;

        Object Output = Mean;
        return Output;
    }
}
