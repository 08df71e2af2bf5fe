package ralmenex.attack;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.ResultSetImpl;
import com.mysql.jdbc.Statement;

import zalleVex.ralmeNexAttacksInterface;

import ralmenex.db.dbOperations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of suffle attack.
 */
public class SuffleAttack implements ralmeNexAttacksInterface {

	/**
	 * Only TuplesPercentage follows the three header entries, and Attack reads just that one
	 * value.
	 */
	@Override
	public ArrayList<Object> GetdbMarkMethodParameters() {
		ArrayList<Object> Parameters = new ArrayList<Object>();
		Parameters.add("Attack");
		Parameters.add("All");
		Parameters.add("Suffle");
		Parameters.add("TuplesPercentage,int");
		return Parameters;
	}

	@Override
	public void Attack(Connection connection, String table,
			ArrayList<String> attributes, ArrayList<Object> parameters) {
		Iterator it = parameters.iterator();
		int tuplesPercentage = (Integer) it.next();
		SuffleAttack(connection, table, attributes, tuplesPercentage);
	}

	/**
	 * Performs an suffle attack
	 * 
	 * @param connection
	 *            The connection to the database.
	 * @param Table
	 *            The name of the table the attack will take place.
	 * @param TuplesPercentage
	 *            The percentage of tuples that will take part in the attack.
	 * @param AttributeNames
	 *            The collection that contains the names of the attributes that
	 *            the attack will be performed.
	 */
	public void SuffleAttack(Connection connection, String Table,
			ArrayList<String> AttributeNames, int TuplesPercentage) {
		dbOperations dbOperations = new dbOperations();

		// Total number of tuples in the table.
		int NumberOfTuples = dbOperations.GetNumberOfTuples(connection, Table);
		// Number of records to pick a random one and be attacked.
		int NumberOfRecordsToBeSuffled = (NumberOfTuples * TuplesPercentage) / 100;

		try {
			Statement stmt = (Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
			ResultSetImpl ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
			// Get the types of the selected attributes from the database.
			ArrayList<String> AttributeTypes = dbOperations.GetAttributeTypes(connection, Table, AttributeNames);

			// Create two ArrayLists that will be shufled to get the exchanges
			// of the tuples.
			ArrayList<Integer> numbers1 = new ArrayList<Integer>();
			ArrayList<Integer> numbers2 = new ArrayList<Integer>();
			// Positions run 1..NumberOfTuples because absolute is 1-based. With an empty table
			// both lists stay empty and no swap happens.
			for (int i = 1; i <= NumberOfTuples; i++) {
				numbers1.add(i);
				numbers2.add(i);
			}
			// Shuffle the collections
			Collections.shuffle(numbers1);
			// Two independent permutations are paired by index, so a row can take part in several
			// swaps, once from each list.
			Collections.shuffle(numbers2);

			int FirstTuple;
			int SecondTuple;
			for (int i = 0; i < NumberOfRecordsToBeSuffled; i++) {
				// Pick the interchanging tuples
				FirstTuple = numbers1.get(i);
				SecondTuple = numbers2.get(i);
				// Verify that the selected tuples to be interchanged are
				// differents.
				while (SecondTuple == FirstTuple) {
					// On a collision the partner becomes the next position. For example, 4 paired
					// with 4 becomes 4 paired with 5.
					SecondTuple = numbers2.get(i) + 1;
				}
				// Types are matched to AttributeNames by index. Columns of other types are not
				// swapped.
				for (int j = 0; j < AttributeNames.size(); j++) {
					// Perform interchange of values of the tuples according to
					// their type.
					if (AttributeTypes.get(j).contentEquals("int")) {
						// Both values are read before either row is written, so neither is lost.
						// The first value goes into the second row, then the second value into the
						// first row.
						ResultSet.absolute(FirstTuple);
						int FirstValue = ResultSet.getInt(AttributeNames.get(j));
						ResultSet.absolute(SecondTuple);
						int SecondValue = ResultSet.getInt(AttributeNames.get(j));
						ResultSet.updateInt(AttributeNames.get(j), FirstValue);
						ResultSet.updateRow();
						ResultSet.absolute(FirstTuple);
						ResultSet.updateInt(AttributeNames.get(j), SecondValue);
						ResultSet.updateRow();
					} else if (AttributeTypes.get(j).contentEquals("float")) {
						ResultSet.absolute(FirstTuple);
						float FirstValue = ResultSet.getFloat(AttributeNames.get(j));
						ResultSet.absolute(SecondTuple);
						float SecondValue = ResultSet.getFloat(AttributeNames.get(j));
						ResultSet.updateFloat(AttributeNames.get(j), FirstValue);
						ResultSet.updateRow();
						ResultSet.absolute(FirstTuple);
						ResultSet.updateFloat(AttributeNames.get(j), SecondValue);
						ResultSet.updateRow();
					} else if (AttributeTypes.get(j).contentEquals("varchar")) {
						ResultSet.absolute(FirstTuple);
						String FirstValue = ResultSet.getString(AttributeNames.get(j));
						ResultSet.absolute(SecondTuple);
						String SecondValue = ResultSet.getString(AttributeNames.get(j));
						ResultSet.updateString(AttributeNames.get(j), FirstValue);
						ResultSet.updateRow();
						ResultSet.absolute(FirstTuple);
						ResultSet.updateString(AttributeNames.get(j), SecondValue);
						ResultSet.updateRow();
					}
				}
			}
		} catch (Exception ex) {
			Logger.getLogger(SuffleAttack.class.getName()).log(Level.SEVERE,null, ex);
		}
	}
}
