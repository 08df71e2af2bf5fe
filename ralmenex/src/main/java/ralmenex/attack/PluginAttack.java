package ralmenex.attack;

import com.mysql.jdbc.Connection;

import zalleVex.ralmeNexAttacksImpl;
import zalleVex.ralmeNexAttacksInterface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Forwards to the attack plugin whose name, entry 2 of its parameter list, equals the AttackName
 * value.
 */
public class PluginAttack implements ralmeNexAttacksInterface {

    @Override
    public ArrayList<Object> GetdbMarkMethodParameters() {
        ArrayList<Object> Parameters = new ArrayList<Object>();
        Parameters.add("Attack");
        Parameters.add("Numeric");
        Parameters.add("Plugin");
        Parameters.add("TuplesPercentage,int");
        Parameters.add("AttackName,String");  //the value of this parameter is the name of an attack plugin

        return Parameters;
    }

    @Override
    public void Attack(Connection connection, String Table, ArrayList<String> AttributeNames, ArrayList<Object> parameters) {
        Iterator it = parameters.iterator();

        // TuplesPercentage comes first and AttackName second, as declared in
        // GetdbMarkMethodParameters.
        it.next();
        String attackName = (String) it.next();

        //find the specified plugin to call
        ralmeNexAttacksImpl ralmeNexAttacksImpl1 = new ralmeNexAttacksImpl();
        Iterator<ralmeNexAttacksInterface> AttacksIterator = ralmeNexAttacksImpl1.getAttacksPlugins();
        while (AttacksIterator.hasNext()) {

            ralmeNexAttacksInterface AttackPlugin = AttacksIterator.next();
            if (AttackPlugin.GetdbMarkMethodParameters().get(2).toString().contentEquals(attackName)) {
                // Removes it from the caller's list, so the target plugin receives only its own
                // values, starting with TuplesPercentage.
                parameters.remove(1);//remove the second element i.e AttackName
                AttackPlugin.Attack(connection, Table, AttributeNames, parameters);



            }

        }


    }
}
