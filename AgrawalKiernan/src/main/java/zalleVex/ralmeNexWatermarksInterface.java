/*
 * Contract for a watermarking method: describe its parameters, embed into a table and return
 * results, then detect using those results.
 */
package zalleVex;

import com.mysql.jdbc.Connection;

import java.util.ArrayList;

interface ralmeNexWatermarksInterface
{
    public ArrayList<Object> GetdbMarkMethodParameters();
    public ArrayList<Object> Embed (Connection connection, String Table, ArrayList<Object> Parameters);
    public Object Detect (Connection connection, String Table, ArrayList<Object> Parameters, ArrayList<Object> EmbedResults);
}
