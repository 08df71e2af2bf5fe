/*
 * Describes a collusion attack on numeric data to the plugin system, declaring one integer
 * TuplesPercentage parameter after its kind, data type and name.
 */
package ralmenex.attack;

import com.mysql.jdbc.Connection;

import zalleVex.ralmeNexAttacksInterface;

import java.util.ArrayList;

public class CollusionAttack implements ralmeNexAttacksInterface {

    @Override
    public ArrayList<Object> GetdbMarkMethodParameters() {
        ArrayList<Object> Parameters = new ArrayList<Object>();
        // PluginAttack picks a plugin by comparing the entry at index 2, here "Collusion", with
        // the requested attack name.
        Parameters.add("Attack");
        Parameters.add("Numeric");
        Parameters.add("Collusion");
        Parameters.add("TuplesPercentage,int"); //example of supported/requested method parameters    
        return Parameters;
    }

    @Override
    public void Attack(Connection connection, String Table, ArrayList<String> AttributeNames, ArrayList<Object> parameters) {


    }
}
