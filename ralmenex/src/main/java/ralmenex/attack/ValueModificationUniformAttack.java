/*
 * Converts temperature values in a random share of a table's rows from one unit to another and
 * writes the results back through an updatable result set. Attack unpacks the parameter list in
 * the order GetdbMarkMethodParameters declares it and then calls UniformAttack. UniformAttack
 * picks distinct rows and applies ValueModificationUniformAttack to each listed attribute that is
 * not the primary key.
 */
package ralmenex.attack;

import zalleVex.ralmeNexAttacksInterface;

import ralmenex.db.dbOperations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Uniform unit-change attack: the chosen attributes of a random share of the rows are converted
 * from one unit to another with the helper below.
 */
public class ValueModificationUniformAttack implements ralmeNexAttacksInterface{


      @Override
    public  ArrayList<Object> GetdbMarkMethodParameters()
    {
          // Three header entries (role, data kind and name) come first, then one "name,type" entry
          // for each parameter in the order Attack reads them.
          ArrayList<Object> Parameters= new ArrayList<Object>();
        Parameters.add("Attack");
        Parameters.add("Numeric");
        Parameters.add("Value modification uniform");
        Parameters.add("TuplesPercentage,int");
        Parameters.add("UniformFrom,String");
        Parameters.add("UniformTo,String");
        return Parameters;
    }
    @Override
 public  void Attack(com.mysql.jdbc.Connection connection, java.lang.String table, java.util.ArrayList<String> attributes, java.util.ArrayList<Object> parameters)
    {
        Iterator it = parameters.iterator();
    // The cast unboxes an Integer; a list that is too short or holds the wrong type throws here,
    // outside UniformAttack's catch, so the exception reaches the caller.
    int tuplesPercentage = (int)it.next();
    String UniformFrom = (String)it.next();
    String UniformTo = (String)it.next();
    UniformAttack(connection, table, attributes, tuplesPercentage, UniformFrom, UniformTo);
    }

    public void UniformAttack(com.mysql.jdbc.Connection connection , String Table,
         java.util.ArrayList<String> AttributeNames,
                       int TuplesPercentage ,String UniformFrom,String UniformTo)
    {
        dbOperations operations = new dbOperations();
        int NumberOfTuples = operations.GetNumberOfTuples(connection, Table);
        // Integer division rounds down, as in the round attack.
        int NumberOfRecordsToBeChanged = (NumberOfTuples * TuplesPercentage) / 100;
        try {
            String Primary = operations.GetPrimaryKey(connection, Table);
            // The result set must be both scrollable and updatable, because absolute() jumps to
            // any row and updateRow writes the changed values back. For example, 10 rows at 35
            // percent give 350/100 = 3 rows to change.
            com.mysql.jdbc.Statement stmt = (com.mysql.jdbc.Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
            com.mysql.jdbc.ResultSetImpl ResultSet = (com.mysql.jdbc.ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
            ArrayList<Integer> numbers = new ArrayList<>();
            for (int i = 1; i <= NumberOfTuples; i++)
                numbers.add(i);
            // The first K shuffled row positions give K distinct rows.
            Collections.shuffle(numbers);
            for (int i = 0; i < NumberOfRecordsToBeChanged; i++) {
                // absolute takes 1-based row positions, which is why the shuffled list holds the
                // values 1 to NumberOfTuples.
                ResultSet.absolute(numbers.get(i));
                for (String attribute : AttributeNames) {
                    // The primary key is never converted.
                    if (!attribute.contentEquals(Primary)) {
                        ResultSet.updateFloat(attribute, ValueModificationUniformAttack(UniformFrom, UniformTo, ResultSet.getFloat(attribute)));
                    }
                }
                ResultSet.updateRow();
            }
        } catch (Exception ex) {
            // The error is logged and not rethrown, so the caller returns normally, and rows
            // already written by updateRow stay changed.
            Logger.getLogger(ValueModificationUniformAttack.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

/**
 * Only the six pairs of distinct units among "Celsious", "Fahreneit" and "Kelvin" are converted;
 * equal units or any other name fall through to return 0. For example, 100 Celsious to Fahreneit
 * gives 100*1.80+32 = 212, and 300 Kelvin to Celsious gives 26.85.
 */
public float ValueModificationUniformAttack(String From,String To,float Value)
    { 
          if (From.contentEquals("Celsious")) {
               if (To.contentEquals("Fahreneit"))
                    return (float) (Value*1.80+32); 
               if (To.contentEquals("Kelvin"))
                    return (float) (Value+273.15); 
          } else if (From.contentEquals("Fahreneit")) {
               // Value-32 is a float, so the multiplication by 5 and the division by 9 are done in
               // float; 212 gives 180*5/9 = 100.
               if (To.contentEquals("Celsious")) return (float) ((Value-32)*5/9); 
               if (To.contentEquals("Kelvin")) return (float) ((Value-32)*5/9+273.15);
          } else if (From.contentEquals("Kelvin")) {
               if (To.contentEquals("Celsious")) return (float) (Value-273.15); 
               if (To.contentEquals("Fahreneit")) return (float) ((Value-273.15)*1.80+32);
          }
          return 0;
    }
}
