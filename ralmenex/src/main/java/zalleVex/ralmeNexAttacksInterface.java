package zalleVex;

import com.mysql.jdbc.Connection;

import java.util.ArrayList;

    /**
     * Contract for attack plugins, found through ServiceLoader by ralmeNexAttacksImpl.
     */
    public interface ralmeNexAttacksInterface {
		
		ArrayList<Object> GetdbMarkMethodParameters();
		void Attack(Connection dbConnection, String Table, ArrayList<String> Column, ArrayList<Object> AttackParamList);
		
}
