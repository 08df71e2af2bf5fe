/*
 * Simulates an additive attack on a table. A chosen share of its rows is copied into a temporary
 * table and watermarked there by a named scheme. The marked rows are then written back over the
 * originals by key. GetdbMarkMethodParameters describes the attack and its inputs. Attack finds
 * the scheme among the watermark plugins and does the table work through dbOperations.
 */
package ralmenex.attack;

import com.mysql.jdbc.Connection;

import zalleVex.ralmeNexAttacksInterface;
import zalleVex.ralmeNexWatermarksImpl;
import zalleVex.ralmeNexWatermarksInterface;

import ralmenex.db.dbOperations;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class AdditiveAttack implements ralmeNexAttacksInterface{
	
	/**
	 * Entries 0 to 2 are the category, the accepted data type and the name. Each later entry is a
	 * "name,type" parameter spec, in the form FillParametersPanel splits on the comma.
	 */
	public ArrayList<Object> GetdbMarkMethodParameters()
	{
		ArrayList<Object> Parameters = new ArrayList<Object>();
		Parameters.add("Attack");
		Parameters.add("Numeric");
		Parameters.add("Additive");
		Parameters.add("TuplesPercentage,int");
                Parameters.add("Scheme,String");
		return Parameters;
	}
	
	/**
	 * AttackParamList starts with the percentage and the scheme name; the rest goes to the
	 * matching scheme's Embed. The scheme marks a table holding that share of the rows, picked at
	 * random, and the marked rows then replace theirs, by key, in the attacked table.
	 */
	public void Attack(Connection dbConnection, String TableName,ArrayList<String> Column,ArrayList<Object> AttackParamList)
	{
            Iterator it = AttackParamList.iterator();
			
            // The first two entries are cast to an Integer and a String in that order; any other
            // types throw ClassCastException.
            int TuplesPerc = (Integer)it.next();
            String Scheme = (String)it.next();
            
            ralmeNexWatermarksImpl ralmeNexWatermarksImpl = new ralmeNexWatermarksImpl();
            Iterator<ralmeNexWatermarksInterface> WatermarksIterator = ralmeNexWatermarksImpl.getWatermarksPlugins();
            while(WatermarksIterator.hasNext()){
                ralmeNexWatermarksInterface WatermarkPlugin = WatermarksIterator.next();
                // Entry 2 of a scheme's descriptor is its name, so a scheme is chosen by exact
                // name match.
                if(WatermarkPlugin.GetdbMarkMethodParameters().get(2).toString().contentEquals(Scheme)){
                    // The two removals take the percentage and the scheme name out of the caller's
                    // own list, leaving only the scheme's Embed parameters.
                    AttackParamList.remove(0);
                    AttackParamList.remove(0);
                    String Share = TableName + "_share";
                    dbOperations operations = new dbOperations();
                    operations.DropTable(dbConnection, Share);
                    operations.CreateTable(dbConnection, "CREATE TABLE " + Share + " LIKE " + TableName);
                    // Multiplying before the integer division keeps small percentages from
                    // rounding to zero early. For example, 7 rows at 30% gives 210 / 100 = 2 rows.
                    int Rows = operations.GetNumberOfTuples(dbConnection, TableName) * TuplesPerc / 100;
                    try {
                        // MySQL picks the rows at random through ORDER BY RAND() LIMIT ?.
                        PreparedStatement select = dbConnection.prepareStatement("INSERT INTO " + Share + " SELECT * FROM " + TableName + " ORDER BY RAND() LIMIT ?");
                        select.setInt(1, Rows);
                        select.executeUpdate();
                        select.close();
                    } catch (SQLException ex) {
                        // An SQL failure is rethrown unchecked, because the interface method
                        // declares no checked exceptions.
                        throw new RuntimeException(ex);
                    }
                    // A share with no rows leaves the table unmarked.
                    if (Rows > 0) {
                        WatermarkPlugin.Embed(dbConnection, Share, AttackParamList);
                        // REPLACE INTO deletes each row whose primary or unique key matches a
                        // marked row, then inserts the marked copy.
                        operations.InsertIntoTable(dbConnection, "REPLACE INTO " + TableName + " SELECT * FROM " + Share);
                    }
                    // The share table is dropped whether or not anything was marked.
                    operations.DropTable(dbConnection, Share);
                }
            }
	}
	
}
