package ralmenex.attack;

import zalleVex.ralmeNexAttacksInterface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Uniform unit-change attack. Tuple selection is empty for now, and only the conversion helper
 * below computes values.
 */
public class ValueModificationUniformAttack implements ralmeNexAttacksInterface{


      @Override
    public  ArrayList<Object> GetdbMarkMethodParameters()
    {
          ArrayList<Object> Parameters= new ArrayList<Object>();
        Parameters.add("Attack");
        Parameters.add("Numeric");
        Parameters.add("Value modification uniform");
        Parameters.add("TuplesPercentage,int");
        Parameters.add("UniformFrom,String");
        Parameters.add("UniformTo,String");
        return Parameters;
    }
    @Override
 public  void Attack(com.mysql.jdbc.Connection connection, java.lang.String table, java.util.ArrayList<String> attributes, java.util.ArrayList<Object> parameters)
    {
        Iterator it = parameters.iterator();
    // Parameters must come in the listed order: Integer percentage, then the From unit, then the
    // To unit.
    int tuplesPercentage = (int)it.next();
    String UniformFrom = (String)it.next();
    String UniformTo = (String)it.next();
    UniformAttack(connection, table, attributes, tuplesPercentage, UniformFrom, UniformTo);
    }

    public void UniformAttack(com.mysql.jdbc.Connection connection , String Table,
         java.util.ArrayList<String> AttributeNames,
                       int TuplesPercentage ,String UniformFrom,String UniformTo)
    {
       
    }

/**
 * Converts between the three unit names used by the panel. Example: 100 Celsious to Fahreneit
 * gives 100*1.80+32 = 212.
 */
public float ValueModificationUniformAttack(String From,String To,float Value)
    { 
          if (From.contentEquals("Celsious")) {
               if (To.contentEquals("Fahreneit"))
                    return (float) (Value*1.80+32); 
               if (To.contentEquals("Kelvin"))
                    return (float) (Value+273.15); 
          } else if (From.contentEquals("Fahreneit")) {
               if (To.contentEquals("Celsious")) return (float) ((Value-32)*0.55); 
               if (To.contentEquals("Kelvin")) return (float) ((Value-32)*0.55+273);
          } else if (From.contentEquals("Kelvin")) {
               if (To.contentEquals("Celsious")) return (float) (Value-273.15); 
               if (To.contentEquals("Fahreneit")) return (float) ((Value-273)*1.80+32);
          }
          // Any pair not matched above, including From equal to To or an unknown name, returns 0.
          return 0;
    }
}
