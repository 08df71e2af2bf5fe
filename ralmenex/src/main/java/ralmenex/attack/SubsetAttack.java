package ralmenex.attack;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.ResultSetImpl;
import com.mysql.jdbc.Statement;

import zalleVex.ralmeNexAttacksInterface;

import ralmenex.db.dbOperations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of subset attack, that can be of type: select, insert, update,
 * delete.
 */
public class SubsetAttack implements ralmeNexAttacksInterface {

	/**
	 * The first three entries are the kind, the applicable data and the display name. Each later
	 * "Name,type" entry describes one value that Attack reads, in this same order.
	 */
	@Override
	public ArrayList<Object> GetdbMarkMethodParameters() {
		ArrayList<Object> Parameters = new ArrayList<Object>();
		Parameters.add("Attack");
		Parameters.add("All");
		Parameters.add("Subset");
		Parameters.add("TuplesPercentage,int");
		Parameters.add("Type,String");
		return Parameters;
	}

	@Override
	public void Attack(Connection connection, String table,
			ArrayList<String> attributes, ArrayList<Object> parameters) {
		Iterator it = parameters.iterator();
		// TuplesPercentage must arrive as an Integer and Type as a String. A different element
		// type throws ClassCastException before the table is touched.
		int tuplesPercentage = (Integer) it.next();
		// Type must be exactly Select, Insert, Update or Delete, case-sensitive. Any other value
		// leaves the table unchanged.
		String type = (String) it.next();
		// Variable that shows the type of the attack.
		if (type.contentEquals("Select")) {
			// An select attack is an delete attack of type 100% - X%
			// That means we request to delete (100% - X%) of the tuples.
			DeleteColumns(connection, table, attributes);
			// For example, 30 becomes 70, so about 30% of the rows survive. Columns outside
			// attributes are dropped first, as for Delete.
			tuplesPercentage = 100 - tuplesPercentage;
			DeleteAttack(connection, table, tuplesPercentage);
		} else if (type.contentEquals("Insert")) {
			InsertAttack(connection, table, tuplesPercentage, attributes);
		} else if (type.contentEquals("Update")) {
			UpdateAttack(connection, table, tuplesPercentage, attributes);
		} else if (type.contentEquals("Delete")) {
			DeleteColumns(connection, table, attributes);
			DeleteAttack(connection, table, tuplesPercentage);
		}
	}

	/**
	 * @param connection
	 *            The connection to the database.
	 * @param Table
	 *            The name of the table the attack will take place in.
	 * @param Attributes
	 *            The collection that contains the names of the attributes the
	 *            attack will not be performed.
	 */
	public void DeleteColumns(Connection connection, String Table,
			ArrayList<String> Attributes) {
		// Every column whose name is not exactly (case-sensitive) one of Attributes is dropped. An
		// empty Attributes list drops every column of the table.
		dbOperations dbOperations = new dbOperations();
		// Get Attributes of table
		ArrayList<String> InitialAttributes = dbOperations.GetAttributeNames(connection, Table);
		// Check and if needed drop attributes of table
		for (int i = 0; i < InitialAttributes.size(); i++) {
			boolean exist = false;
			for (int j = 0; j < Attributes.size(); j++) {
				if (InitialAttributes.get(i).contentEquals(Attributes.get(j))) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				dbOperations.DropColumn(connection, Table, InitialAttributes.get(i));
			}
		}
	}

	/**
     * Performs an insert subset attack
     * @param connection The connection to the database.
     * @param Table  The name of the table the attack will take place.
     * @param TuplesPercentage The percentage of tuples that will take part in the
     * attack.
     * @param Attributes The collection that contains the names of the attributes
     * that the attack will be performed.
     */
	public void InsertAttack(Connection connection, String Table,
			int TuplesPercentage, ArrayList<String> Attributes) {
		// The count is truncated by integer division. For example, 7 tuples at 50% insert 3 rows,
		// and when NumberOfTuples * TuplesPercentage is below 100 nothing is inserted.
		dbOperations dbOperations = new dbOperations();
		// Total number of tuples in the table.
		int NumberOfTuples = dbOperations.GetNumberOfTuples(connection, Table);
		// Number of records to be attacked.
		int NumberOfRecordsToBeInserted = (NumberOfTuples * TuplesPercentage) / 100;
		try {
			// A scrollable, updatable result set is needed for moveToInsertRow, insertRow,
			// absolute, updateRow and deleteRow.
			Statement stmt = (Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
			ResultSetImpl ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);

			// Get the types of the selected attributes from the database.
			ArrayList<String> AttributeTypes = dbOperations.GetAttributeTypes(connection, Table, Attributes);

			// Create a random generator to get random integer use.
			Random rand = new Random();
			// AttributeTypes is read by the same index as Attributes, so it must hold one type per
			// attribute in the same order. Columns not in Attributes get no value in the new row.
			for (int i = 0; i < NumberOfRecordsToBeInserted; i++) {
				ResultSet.moveToInsertRow();
				// Create the random new tuple and insert it in the table
				for (int j = 0; j < Attributes.size(); j++) {
					// Only int, float and varchar columns receive a value. Other types are left
					// unset.
					if (AttributeTypes.get(j).contentEquals("int")) {
						ResultSet.updateInt(Attributes.get(j), rand.nextInt());
					} else if (AttributeTypes.get(j).contentEquals("float")) {
						ResultSet.updateFloat(Attributes.get(j), rand.nextFloat());
					} else if (AttributeTypes.get(j).contentEquals("varchar")) {
						// 65..122 covers 'A'..'z'. The six codes between 'Z' and 'a' (91..96) move
						// to 97..102, so 'a'..'f' are drawn twice as often as the other letters.
						int num = rand.nextInt(58) + 65;
						if (num >= 91 && num <= 96) {
							num = num + 6;
						}
						ResultSet.updateString(Attributes.get(j), Character.toString((char) num));
					}
				}
				ResultSet.insertRow();
			}
			ResultSet.close();
		} catch (Exception ex) {
			// Any failure is logged here and the remaining insertions are skipped.
			Logger.getLogger(SubsetAttack.class.getName()).log(Level.SEVERE,null, ex);
		}
	}

	/**
     * Performs an update subset attack
     * 
     * @param connection The connection to the database.
     * @param Table The name of the table the attack will take place.
     * @param TuplesPercentage The percentage of tuples that will take part in the
     * attack.
     * @param Attributes The collection that contains the names of the attributes
     * that the attack will be performed.
     */
	public void UpdateAttack(Connection connection, String Table,
			int TuplesPercentage, ArrayList<String> Attributes) {
		dbOperations dbOperations = new dbOperations();

		// Total number of tuples in the table.
		int NumberOfTuples = dbOperations.GetNumberOfTuples(connection, Table);
		// Number of records to pick a random one and be attacked.
		int NumberOfRecordsToBeUpdated = (NumberOfTuples * TuplesPercentage) / 100;
		try {
			Statement stmt = (Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
			ResultSetImpl ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
			// Get the types of the selected attributes from the database.
			ArrayList<String> AttributeTypes = dbOperations.GetAttributeTypes(connection, Table, Attributes);

			// Create a random generator to get random integer use.
			Random rand = new Random();
			// Positions are drawn with replacement and shifted by one because absolute is 1-based.
			// The same row can be hit more than once, so fewer distinct rows than the count may
			// change.
			for (int i = 0; i < NumberOfRecordsToBeUpdated; i++) {
				// Get the tuple we will update
				ResultSet.absolute(rand.nextInt(NumberOfTuples) + 1);
				// Fill the tuple with random new values
				for (int j = 0; j < Attributes.size(); j++) {
					if (AttributeTypes.get(j).contentEquals("int")) {
						ResultSet.updateInt(Attributes.get(j), rand.nextInt());
					} else if (AttributeTypes.get(j).contentEquals("float")) {
						ResultSet.updateFloat(Attributes.get(j), rand.nextFloat());
					} else if (AttributeTypes.get(j).contentEquals("varchar")) {
						int num = rand.nextInt(58) + 65;
						if (num >= 91 && num <= 96) {
							num = num + 6;
						}
						ResultSet.updateString(Attributes.get(j), Character.toString((char) num));
					}
				}
				ResultSet.updateRow();
			}
		} catch (Exception ex) {
			Logger.getLogger(SubsetAttack.class.getName()).log(Level.SEVERE,null, ex);
		}
	}

	/**
	 * Performs an delete subset attack
	 * 
	 * @param connection The connection to the database.
	 * @param Table  The name of the table the attack will take place.
     * @param TuplesPercentage  The percentage of tuples that will take part in the
     * attack.
	 */
	public void DeleteAttack(Connection connection, String Table,
			int TuplesPercentage) {
		dbOperations dbOperations = new dbOperations();

		// Total number of tuples in the table.
		int NumberOfTuples = dbOperations.GetNumberOfTuples(connection, Table);
		// Number of records to pick a random one and be attacked.
		int NumberOfRecordsToBeDeleted = (NumberOfTuples * TuplesPercentage) / 100;
		try {
			Statement stmt = (Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
			ResultSetImpl ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);

			// Create a random generator to get random integer use.
			Random rand = new Random();
			for (int i = 0; i < NumberOfRecordsToBeDeleted; i++) {
				// We get a tuple and delete it from database
				ResultSet.absolute(rand.nextInt(NumberOfTuples) + 1);
				ResultSet.deleteRow();
				// The bound shrinks after each delete, so the next random position stays within
				// 1..remaining rows.
				NumberOfTuples--;
			}
		} catch (Exception ex) {
			Logger.getLogger(SubsetAttack.class.getName()).log(Level.SEVERE,null, ex);
		}
	}
}
