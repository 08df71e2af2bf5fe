/*
 * Defines hooks that take a MySQL connection and query text and return untyped objects.
 */
package zalleVex;

import com.mysql.jdbc.Connection;

import java.util.ArrayList;

public interface ralmeNexMetricsInterface {
	ArrayList<Object> GetdbMarkMethodParameters();
	Object Before(Connection dbCon, String query);
	Object After(Connection dbCon, String query, Object o); 
}
