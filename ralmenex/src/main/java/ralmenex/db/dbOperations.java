/*
 * Wraps JDBC calls against a MySQL database: opening a connection, listing tables, columns and
 * their types, counting rows, and running create, insert and drop statements. Connect hands back
 * either a Connection or a short error text, so callers must check the returned type before using
 * it. GetPrimaryKey feeds both GetTables, which keeps only tables that have a primary key, and
 * GetAttributeNames, which leaves the key column out. getAcceptedTables chains GetTables,
 * GetAttributeNames and GetAttributeTypes to keep only tables whose non-key columns all match a
 * requested kind. Every method catches its own exceptions and logs them, returning an empty or
 * zero result instead of throwing.
 */
package ralmenex.db;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.DatabaseMetaData;
import com.mysql.jdbc.PreparedStatement;
import com.mysql.jdbc.ResultSetImpl;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class dbOperations {

    /**
     * Returns a Connection on success, a String message when the failure text matches a known
     * exception name, or null when the failure matches none of them.
     */
    public Object Connect(String ServerName, String Port, String UserName, String Password, String DatabaseName, boolean SSL) {

        Connection connection = null;
        try {
            String driverName = "com.mysql.jdbc.Driver";
            String url;

            url = "jdbc:mysql://" + ServerName + ":" + Port + "/" + DatabaseName;

            if (SSL) {
                // The SSL options start the query part with "?", so the URL must carry no
                // parameters before this point.
                url = url + "?verifyServerCertificate=true"
                        + "&useSSL=true"
                        + "&requireSSL=true";
            }

            // Loading the driver class registers it with DriverManager before getConnection looks
            // for a driver that accepts the jdbc:mysql URL.
            Class.forName(driverName).newInstance();
            connection = (Connection) DriverManager.getConnection(url, UserName, Password);

        } catch (Exception ex) {

            // The checks run in order on the exception's toString text, and the first substring
            // that matches decides the message, so the order of these tests matters.
            if (ex.toString().contains("CommunicationsException")) {
                return "Host Name and/or Port error";
            } else if (ex.toString().contains("SQLException")) {
                return "Access denied for user";
            } else if (ex.toString().contains("MySQLSyntaxErrorException")) {
                return "Unknown database";
            } else if (ex.toString().contains("MySQLNonTransientConnectionException")) {
                return "doesn't support SSL connections";
            }

            // Only exceptions matching none of the names above reach the log, and the method then
            // returns the still-null connection.
            Logger.getLogger(dbOperations.class.getName()).log(Level.SEVERE, null, ex);

        }
        return connection;

    }  // end of Connect method

    /**
     * Returns base tables of the connected database that have a primary key; a metadata failure is
     * logged and yields whatever names were collected so far.
     */
    public ArrayList<String> GetTables(Connection connection) {

        ArrayList<String> Tables = new ArrayList<String>();

        try {

            DatabaseMetaData dbmd = (DatabaseMetaData) connection.getMetaData();

            String[] tmpTables = {"TABLE"};

            // Column 3 of a getTables row is TABLE_NAME; the "%" pattern matches every table and
            // the {"TABLE"} filter leaves out views.
            ResultSetImpl resultSet = (ResultSetImpl) dbmd.getTables(null, null, "%", tmpTables);

            while (resultSet.next()) {
                Tables.add(resultSet.getString(3));
            }

            // Stepping i back after a removal keeps the next name from being skipped: with [a, b,
            // c] and b keyless, b is removed at i=1, i drops to 0, and the loop moves on to c at
            // index 1.
            for (int i = 0; i < Tables.size(); i++) {

                String Primary = this.GetPrimaryKey(connection, Tables.get(i));

                if (Primary.contentEquals("")) {
                    Tables.remove(i);
                    i--;
                }

            }

            resultSet.close();

        } catch (Exception ex) {
            Logger.getLogger(dbOperations.class.getName()).log(Level.SEVERE, null, ex);
        }

        return Tables;

    }  // end of GetTables method

    /**
     * Filters tables by the kind of data in their non-key columns; "int" or "float" need every
     * column of exactly that type, "Numeric" accepts a mix of int and float, and "Non-Numeric"
     * needs all varchar. Any other kind returns the list unfiltered.
     */
    public ArrayList<String> getAcceptedTables(Connection connection, String AcceptedUnderyingData, ArrayList<String> selectedTables) {

        ArrayList<String> AllTables = new ArrayList<String>();

        if (selectedTables != null) {
            // The caller's list is used directly, not copied, so selectedTables itself is filtered
            // in place and the caller sees the removals.
            AllTables = selectedTables;
        } else {
            AllTables = this.GetTables(connection);
        }

        if (AcceptedUnderyingData.contentEquals("int") || AcceptedUnderyingData.contentEquals("float")) {

            for (int i = 0; i < AllTables.size(); i++) {

                ArrayList<String> CurrentTableAttributeNames = this.GetAttributeNames(connection, AllTables.get(i));

                ArrayList<String> CurrentTableAttributeTypes = this.GetAttributeTypes(connection, AllTables.get(i), CurrentTableAttributeNames);

                // One mismatching column removes the table and stops the scan; a table whose
                // column list comes back empty passes every filter, since the inner loop never
                // runs.
                for (int j = 0; j < CurrentTableAttributeTypes.size(); j++) {

                    if (!CurrentTableAttributeTypes.get(j).contentEquals(AcceptedUnderyingData)) {
                        AllTables.remove(i);
                        i--;
                        break;
                    }

                }

            }

        } else if (AcceptedUnderyingData.contentEquals("Numeric")) {

            for (int i = 0; i < AllTables.size(); i++) {

                ArrayList<String> CurrentTableAttributeNames = this.GetAttributeNames(connection, AllTables.get(i));

                ArrayList<String> CurrentTableAttributeTypes = this.GetAttributeTypes(connection, AllTables.get(i), CurrentTableAttributeNames);

                for (int j = 0; j < CurrentTableAttributeTypes.size(); j++) {

                    if (!(CurrentTableAttributeTypes.get(j).contentEquals("int") || CurrentTableAttributeTypes.get(j).contentEquals("float"))) {
                        AllTables.remove(i);
                        i--;
                        break;
                    }

                }

            }

        } else if (AcceptedUnderyingData.contentEquals("Non-Numeric")) {

            for (int i = 0; i < AllTables.size(); i++) {

                ArrayList<String> CurrentTableAttributeNames = this.GetAttributeNames(connection, AllTables.get(i));

                ArrayList<String> CurrentTableAttributeTypes = this.GetAttributeTypes(connection, AllTables.get(i), CurrentTableAttributeNames);

                for (int j = 0; j < CurrentTableAttributeTypes.size(); j++) {

                    if (!CurrentTableAttributeTypes.get(j).contentEquals("varchar")) {

                        AllTables.remove(i);
                        i--;
                        break;

                    }

                }

            }

        }

        return AllTables;

    }  // end of getAcceptedTables method

    /**
     * Returns a table's column names in metadata order, without the column that GetPrimaryKey
     * reports.
     */
    public ArrayList<String> GetAttributeNames(Connection connection, String table) {

        ArrayList<String> AttributeNames = new ArrayList<String>();

        try {

            DatabaseMetaData meta = (DatabaseMetaData) connection.getMetaData();
            ResultSetImpl resultset = (ResultSetImpl) meta.getColumns(null, null, table, null);
            while (resultset.next()) {
                AttributeNames.add(resultset.getString("COLUMN_NAME"));
            }

            // GetPrimaryKey gives only the first key column, so with a composite key the other key
            // columns stay in the list.
            String Primary = this.GetPrimaryKey(connection, table);

            // Removal steps i back so the element that slides into slot i is still compared; for a
            // table with no key Primary is empty and no column name equals it.
            for (int i = 0; i < AttributeNames.size(); i++) {

                if (Primary.contentEquals(AttributeNames.get(i))) {
                    AttributeNames.remove(i);
                    i--;
                }

            }

            resultset.close();

        } catch (Exception ex) {
            Logger.getLogger(dbOperations.class.getName()).log(Level.SEVERE, null, ex);
        }
        return AttributeNames;

    }  //end of GetAttributeNames method

    /**
     * Collects lowercase type names, such as "int" or "varchar", for the listed columns; the order
     * follows the metadata rows, not the order of AttributesNames.
     */
    public ArrayList<String> GetAttributeTypes(Connection connection, String table, ArrayList<String> AttributesNames) {

        ArrayList<String> AttributeTypes = new ArrayList<String>();

        try {

            DatabaseMetaData meta = (DatabaseMetaData) connection.getMetaData();
            ResultSetImpl resultset = (ResultSetImpl) meta.getColumns(null, null, table, null);

            while (resultset.next()) {
                if (AttributesNames.contains(resultset.getString("COLUMN_NAME"))) {
                    // Lowercasing lets getAcceptedTables compare against fixed lowercase names
                    // whatever case the driver reports.
                    AttributeTypes.add(resultset.getString("TYPE_NAME").toLowerCase());
                }

            }

            resultset.close();

        } catch (Exception ex) {
            Logger.getLogger(dbOperations.class.getName()).log(Level.SEVERE, null, ex);
        }
        return AttributeTypes;

    }  //end of GetAttributeTypes method

    /**
     * Returns the row count of the named table, or 0 when the query fails, so a failed count
     * cannot be told apart from an empty table.
     */
    public int GetNumberOfTuples(Connection connection, String Table) {

        int NumberOfTuples = 0;

        try {

            // The table name is joined into the SQL text as given, so it must already be a valid
            // identifier for this database.
            PreparedStatement PreparedStatement1 = (PreparedStatement) connection.prepareStatement(("SELECT COUNT(*) FROM " + Table));

            ResultSetImpl ResultSet = (ResultSetImpl) PreparedStatement1.executeQuery();

            while (ResultSet.next()) {
                NumberOfTuples = ResultSet.getInt(1);
            }

            ResultSet.close();
            PreparedStatement1.close();

        } catch (Exception ex) {
            Logger.getLogger(dbOperations.class.getName()).log(Level.SEVERE, null, ex);
        }

        return NumberOfTuples;

    }  //end of GetNumberOfTuples method

    /**
     * Runs any caller-built update statement; failures are only logged, so the caller gets no sign
     * that the table was not created.
     */
    public void CreateTable(Connection connection, String sql) {

        try {

            PreparedStatement PreparedStatement1;
            PreparedStatement1 = (PreparedStatement) connection.prepareStatement(sql);
            PreparedStatement1.executeUpdate();
            PreparedStatement1.close();

        } catch (Exception ex) {
            Logger.getLogger(dbOperations.class.getName()).log(Level.SEVERE, null, ex);
        }

    }  //end of CreateTable method

    /**
     * IF EXISTS makes dropping a missing table succeed quietly instead of raising an error.
     */
    public void DropTable(Connection connection, String Table) {

        try {

            PreparedStatement PreparedStatement1 = (PreparedStatement) connection.prepareStatement("DROP TABLE IF EXISTS " + Table);
            PreparedStatement1.executeUpdate();
            PreparedStatement1.close();

        } catch (Exception ex) {
            Logger.getLogger(dbOperations.class.getName()).log(Level.SEVERE, null, ex);
        }

    }  //end of DropTable method

    /**
     * Executes a complete caller-built statement with no bound parameters; errors are logged and
     * then ignored.
     */
    public void InsertIntoTable(Connection connection, String sql) {

        try {

            PreparedStatement PreparedStatement1;
            PreparedStatement1 = (PreparedStatement) connection.prepareStatement(sql);
            PreparedStatement1.executeUpdate();
            PreparedStatement1.close();

        } catch (Exception ex) {
            Logger.getLogger(dbOperations.class.getName()).log(Level.SEVERE, null, ex);
        }

    }  //end of InsertIntoTable method

    public void DropColumn(Connection connection, String Table, String Column) {

        // Builds, for example, ALTER TABLE shop DROP price from the raw names, with no quoting
        // added.
        String DropColumn = "ALTER TABLE " + Table + " DROP " + Column;

        try {

            PreparedStatement PreparedStatement1;
            PreparedStatement1 = (PreparedStatement) connection.prepareStatement(DropColumn);
            PreparedStatement1.executeUpdate();
            PreparedStatement1.close();

        } catch (Exception ex) {
            Logger.getLogger(dbOperations.class.getName()).log(Level.SEVERE, null, ex);
        }

    }  //end of DropColumn method

    /**
     * Returns the column name from the first primary-key row, or an empty string when the table
     * has no key or the lookup fails; GetTables and GetAttributeNames both depend on the empty
     * result to mean no key.
     */
    public String GetPrimaryKey(Connection connection, String Table) {

        String Primary = "";
        try {

            DatabaseMetaData meta = (DatabaseMetaData) connection.getMetaData();
            ResultSetImpl ResultSet = (ResultSetImpl) meta.getPrimaryKeys(null, null, Table);

            // a table without a primary key has no row, leaving Primary empty
            if (ResultSet.next()) {
                Primary = ResultSet.getString("COLUMN_NAME");
            }

            ResultSet.close();

        } catch (SQLException ex) {
            Logger.getLogger(dbOperations.class.getName()).log(Level.SEVERE, null, ex);
        }

        return Primary;
    } //end of GetPrimaryKey method

}  //end of class
