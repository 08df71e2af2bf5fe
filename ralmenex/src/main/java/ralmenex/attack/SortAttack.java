/*
 * Reorders a run of consecutive rows of a table by one attribute, in place. Attack reads the
 * percentage and the sort attribute from the parameter list and calls SortAttack. SortAttack picks
 * a random starting row and reads that many rows through a scrollable, updatable result set. It
 * sorts them with Sort on the chosen attribute's column and writes them back over the same row
 * positions. Values are read and written for int, float and varchar attributes, and any exception
 * is logged instead of thrown.
 */
package ralmenex.attack;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.ResultSetImpl;
import com.mysql.jdbc.Statement;

import zalleVex.ralmeNexAttacksInterface;

import ralmenex.db.dbOperations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SortAttack implements ralmeNexAttacksInterface {

    @Override
    public ArrayList<Object> GetdbMarkMethodParameters() {
        // Index 2, "Sort", is the name PluginAttack matches on. The entries from index 3 on name
        // the parameters that Attack reads, in order.
        ArrayList<Object> Parameters = new ArrayList<Object>();
        Parameters.add("Attack");
        Parameters.add("All");
        Parameters.add("Sort");
        Parameters.add("TuplesPercentage,int");  //example of supported/requested method parameters
        Parameters.add("By,String");
        return Parameters;

    }

    @Override
    public void Attack(Connection connection, String Table, ArrayList<String> AttributeNames, ArrayList<Object> parameters) {

        // Parameters must arrive as an Integer followed by a String, in the declared order,
        // because any other type fails the cast.
        Iterator it = parameters.iterator();
        int tuplesPercentage = (Integer) it.next();
        String by = (String) it.next();
        SortAttack(connection, Table, AttributeNames, tuplesPercentage, by);

    }

    /**
     * The method performs a sort attack on a copy of a table. It requires the
     * table to attack, the attribute names, the tuples percentage and the
     * sorting attribute.
     *
     */
    public void SortAttack(Connection connection, String Table, ArrayList<String> AttributeNames, int TuplesPercentage, String SortByAttribute) {
        dbOperations dbOperations1 = new dbOperations();
        int NumberOfTuples = dbOperations1.GetNumberOfTuples(connection, Table);
        // Integer division truncates: 7 tuples at 50 percent give 7*50/100 = 3 rows.
        int NumberOfRecordsToBeSorted = NumberOfTuples * TuplesPercentage / 100;
        // A scrollable, updatable result set lets rows be read by absolute position and rewritten
        // in place. The try closes the statement, and with it the result set, after an error too.
        try (Statement stmt = (Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE)) {
            ResultSetImpl ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
            ArrayList<String> AttributeTypes = dbOperations1.GetAttributeTypes(connection, Table, AttributeNames);
            ////get the position to start sorting
            Random rand = new Random();
            // nextInt(n) returns 0 to n-1, so the start is a 1-based row position from 1 to
            // NumberOfTuples, matching absolute(). For an empty table nextInt throws, and the
            // catch below logs it.
            int StartingTuple = rand.nextInt(NumberOfTuples) + 1;
            int EndingTuple = StartingTuple + ((NumberOfRecordsToBeSorted - 1));
            // Slides the window back so that it ends on the last row. With 10 tuples, 3 rows to
            // sort and a start of 9, the end would be 11. The start therefore moves back by 1 to
            // 8, and the window covers rows 8 to 10.
            if (EndingTuple > NumberOfTuples) {
                StartingTuple -= (EndingTuple - NumberOfTuples);
            }

            ArrayList<ArrayList<Object>> ValuesToBeSorted = new ArrayList<ArrayList<Object>>();
            int counter = StartingTuple;
            // Each row becomes a list of values in AttributeNames order, so entry j of every row
            // lines up with AttributeTypes.get(j).
            for (int i = 0; i < NumberOfRecordsToBeSorted; i++) {

                ResultSet.absolute(counter);
                ArrayList<Object> CurrentReccordValues = new ArrayList<Object>();
                for (int j = 0; j < AttributeNames.size(); j++) {
                    if (AttributeTypes.get(j).contentEquals("int")) {
                        CurrentReccordValues.add(ResultSet.getInt(AttributeNames.get(j)));
                    } else if (AttributeTypes.get(j).contentEquals("float")) {
                        CurrentReccordValues.add(ResultSet.getFloat(AttributeNames.get(j)));
                    } else if (AttributeTypes.get(j).contentEquals("varchar")) {
                        CurrentReccordValues.add(ResultSet.getString(AttributeNames.get(j)));
                    }
                }
                ValuesToBeSorted.add(CurrentReccordValues);
                counter++;


            }
            // The sort attribute must be one of AttributeNames, because its index picks both the
            // column and the type that the comparator uses.
            int AttributesPosition = AttributeNames.indexOf(SortByAttribute);
            String AttributesType = AttributeTypes.get(AttributesPosition);


            ValuesToBeSorted = Sort(ValuesToBeSorted, AttributesType, AttributesPosition);
            // Writing starts again at the same position, so the window keeps the same set of rows
            // in sorted order and rows outside it stay untouched.
            counter = StartingTuple;
            for (int i = 0; i < NumberOfRecordsToBeSorted; i++) {
                ResultSet.absolute(counter);
                for (int j = 0; j < AttributeNames.size(); j++) {
                    if (AttributeTypes.get(j).contentEquals("int")) {
                        ResultSet.updateInt(AttributeNames.get(j), (Integer) ValuesToBeSorted.get(i).get(j));
                    } else if (AttributeTypes.get(j).contentEquals("float")) {
                        ResultSet.updateFloat(AttributeNames.get(j), (Float) ValuesToBeSorted.get(i).get(j));
                    } else if (AttributeTypes.get(j).contentEquals("varchar")) {
                        ResultSet.updateString(AttributeNames.get(j), (String) ValuesToBeSorted.get(i).get(j));
                    }
                }
                // updateRow stores this row's new values in the table before the cursor moves to
                // the next position.
                ResultSet.updateRow();
                counter++;


            }
            ResultSet.close();


        } catch (Exception ex) {
            Logger.getLogger(SortAttack.class.getName()).log(Level.SEVERE, null, ex);
        }


    }

    /**
     * Sorts the given list in place and returns it. The comparator compares the values at
     * AttributesPosition as Integer for "int", as Float for "float", and as String for any other
     * type name. For example, rows [3,"b"] and [1,"a"] sorted on position 0 as int give [1,"a"],
     * [3,"b"]. Collections.sort is stable, so rows with equal keys keep the order in which they
     * were read.
     */
    public ArrayList<ArrayList<Object>> Sort(ArrayList<ArrayList<Object>> ValuesToBeSorted, final String AttributesType, final int AttributesPosition) {

        Collections.sort(ValuesToBeSorted, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {

                ArrayList<Object> v1 = (ArrayList<Object>) o1;
                ArrayList<Object> v2 = (ArrayList<Object>) o2;

                if (AttributesType.contentEquals("int")) {
                    Integer value1 = (Integer) v1.get(AttributesPosition);
                    Integer value2 = (Integer) v2.get(AttributesPosition);


                    return value1.compareTo(value2);

                } else if (AttributesType.contentEquals("float")) {
                    Float value1 = (Float) v1.get(AttributesPosition);
                    Float value2 = (Float) v2.get(AttributesPosition);

                    return value1.compareTo(value2);
                } else {
                    String value1 = (String) v1.get(AttributesPosition);
                    String value2 = (String) v2.get(AttributesPosition);

                    return value1.compareTo(value2);
                }


            }
        });

        return ValuesToBeSorted;
    }
}
