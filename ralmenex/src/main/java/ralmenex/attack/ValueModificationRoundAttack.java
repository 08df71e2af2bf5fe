package ralmenex.attack;

import zalleVex.ralmeNexAttacksInterface;

import ralmenex.db.dbOperations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Rounds the non-key attributes of a random share of the table's rows to whole numbers and writes
 * the result back.
 */
public class ValueModificationRoundAttack implements ralmeNexAttacksInterface{


    @Override
    public ArrayList<Object> GetdbMarkMethodParameters()
    {
        ArrayList<Object> Parameters= new ArrayList<Object>();
        Parameters.add("Attack");
        Parameters.add("Numeric");
        Parameters.add("Value modification round");
        Parameters.add("TuplesPercentage,int");
        return Parameters;
    } 
     
    
public void Attack(com.mysql.jdbc.Connection connection, String table, ArrayList<String> attributes, java.util.ArrayList<Object> parameters) {
    Iterator it = parameters.iterator();
   
   // The first parameter must be a boxed Integer, in the order listed by
   // GetdbMarkMethodParameters. Any other type throws ClassCastException here.
   int tuplesPercentage=(int)it.next();
   
    RoundAttack(connection, table, attributes, tuplesPercentage);
    
   
}
    
    
    public void RoundAttack(com.mysql.jdbc.Connection connection , String Table,
         java.util.ArrayList<String> AttributeNames,
                       int TuplesPercentage )
    {
          dbOperations operations= new dbOperations();  
          int NumberOfTuples,NumberOfRecordsToBeRounded;
          NumberOfTuples=operations.GetNumberOfTuples(connection, Table);
          // Integer division rounds down. 250 tuples at 10% gives 25 rows, and 7 tuples at 10%
          // gives 0, so nothing changes.
          NumberOfRecordsToBeRounded=(NumberOfTuples*TuplesPercentage)/100;
          // The try closes the statement, and with it the table's result set, after an error too.
          try (com.mysql.jdbc.Statement stmt=(com.mysql.jdbc.Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,java.sql.ResultSet.CONCUR_UPDATABLE)) {
            com.mysql.jdbc.DatabaseMetaData meta=(com.mysql.jdbc.DatabaseMetaData)connection.getMetaData();
            com.mysql.jdbc.ResultSetImpl ResultSet=(com.mysql.jdbc.ResultSetImpl)meta.getPrimaryKeys(null, null, Table);
            // Only the first primary key column is read. If the table has no key, getString
            // throws, the catch below passes it on, and no row changes.
            ResultSet.next();
            String Primary =ResultSet.getString("COLUMN_NAME");
            ResultSet.close();
            ResultSet=(com.mysql.jdbc.ResultSetImpl) stmt.executeQuery("SELECT * FROM "+Table);  //opening table
            ArrayList<String> AttributeTypes;
            AttributeTypes=operations.GetAttributeTypes(connection, Table, AttributeNames );
            //delete the primary key from the attribute names
           for (int i=0;i<AttributeNames.size();i++)
                if (AttributeNames.get(i).contentEquals(Primary)){
                    // This removes the key from the caller's list. The key column is never
                    // rounded, and the caller sees the list without it.
                    AttributeNames.remove(i);
                    AttributeTypes.remove(i);
                    break;
                }
            ArrayList<Integer> numbers = new ArrayList<>();
            for (int i = 1; i <=NumberOfTuples; i++)
               numbers.add(i);
           // Shuffling the row positions 1..N and taking the first K gives K distinct rows, so no
           // row is rounded twice.
           Collections.shuffle(numbers); //create random no. to select tuples 
           for (int i=0;i<NumberOfRecordsToBeRounded;i++) //total no. of tuples to be round
           {
               // absolute() is 1-based, which is why the positions start at 1.
               ResultSet.absolute(numbers.get(i));
               for (int j=0;j<AttributeNames.size();j++) //for each attribute 
               {
                   // Math.round of a float gives an int, which updateFloat widens back. For
                   // example, 3.6 is stored as 4.0 and -2.5 as -2.0.
                   ResultSet.updateFloat(AttributeNames.get(j),  Math.round(ResultSet.getFloat(AttributeNames.get(j))));
               }
               // Write the row before the cursor moves again, because moving the cursor drops
               // pending updates.
               ResultSet.updateRow();
           }  
       } catch (Exception ex) { 
          // Any failure stops the loop and goes on to the caller. Rows already written through
          // updateRow stay changed.
          Logger.getLogger(ValueModificationRoundAttack.class.getName()).log(Level.SEVERE, null, ex);
          throw new RuntimeException(ex);
       }
  }
    
}
