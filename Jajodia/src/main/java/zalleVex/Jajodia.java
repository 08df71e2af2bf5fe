/*
 * Embeds and checks a fragile watermark in a database table through JDBC, without changing any
 * primary key. operate reads every row, puts each key into one of g groups by a keyed SHA hash of
 * the key, and sorts each group by that hash. On embed, each group's bits come from a keyed hash
 * of its tuple hashes, and SwitchPositions swaps the non-key values of a pair of rows so that the
 * order of their value hashes encodes one bit. On detect, the same pairs are read back and
 * compared with the int[][] that Embed returned, giving the percentage of matching bits.
 */
package zalleVex;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.DatabaseMetaData;
import com.mysql.jdbc.ResultSetImpl;
import com.mysql.jdbc.ResultSetMetaData;
import com.mysql.jdbc.Statement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import sun.security.util.BitArray;

/**
 * Fragile watermarking of a relational table: tuples are split into groups by a keyed hash
 * of their primary key, and each watermark bit is encoded in the order of a pair of
 * hash-sorted tuples within a group.
 */
public class Jajodia implements ralmeNexWatermarksInterface{

    /**
     * Returns a descriptor list: three labels for the method, then one "name,type" entry per
     * parameter, in the order Embed and Detect read them, first Key and then g.
     */
    @Override
    public ArrayList<Object> GetdbMarkMethodParameters() {

        ArrayList<Object> Parameters = new ArrayList<Object>();
        Parameters.add("Watermark/Fragile");
        Parameters.add("All");
        Parameters.add("Jajodia");
        Parameters.add("Key,String");
        Parameters.add("g,int");
        return Parameters;
    }

    /**
     * Result index 0 holds the constant 0 and index 1 holds the int[][] watermark, one bit array
     * per group, which Detect later reads from index 1.
     */
    @Override
    public ArrayList<Object> Embed(Connection connection, String Table, ArrayList<Object> Parameters) {

        Iterator it = Parameters.iterator();
        String Key = (String) it.next();
        int g = (Integer) it.next();

        ArrayList<Object> Results = new ArrayList<Object>();
        Results.add(0);
        Results.add(operate(connection,Table,Key,g,true, null));
        return Results;
    }

    /**
     * Needs the same Key and g as the embed run, or the groups and pair order will differ from
     * those the stored bits were made for.
     */
    @Override
    public Object Detect(Connection connection, String Table, ArrayList<Object> Parameters, ArrayList<Object> EmbedResults) {

        Iterator it = Parameters.iterator();
        String Key = (String) it.next();
        int g = (Integer) it.next();

        return operate(connection,Table,Key,g,false, (int[][]) EmbedResults.get(1));
    }

    /**
     * Returns the int[][] watermark when embed is true, or a Float percentage of matching bits
     * when it is false.
     */
    public Object operate(Connection connection, String Table, String Key, int g,
            boolean embed, int[][] W){
        int numberOfMarks = 0;

        ArrayList<ArrayList<Integer>> Groups = new ArrayList<ArrayList<Integer>>();
        for (int i = 0; i < g; i++){
            ArrayList<Integer> group = new ArrayList<Integer>();
            Groups.add(group);
        }

        // The statement must be scrollable and updatable because SwitchPositions calls absolute()
        // and updateRow() on it. Each new query on it closes the previous result set, and the try
        // closes it, after an error too.
        try (Statement stmt = (Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE)){

            DatabaseMetaData meta = (DatabaseMetaData) connection.getMetaData();
            // Only the first primary-key column reported is used, so the table is treated as
            // having a single integer key.
            ResultSetImpl ResultSet = (ResultSetImpl) meta.getPrimaryKeys(null, null, Table);
            ResultSet.next();
            String Primary = ResultSet.getString("COLUMN_NAME");
            ResultSet.close();

            ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);

            ResultSetMetaData rsmd = (ResultSetMetaData) ResultSet.getMetaData();
            int NumberOfAttributes = rsmd.getColumnCount() - 1;

            while (ResultSet.next()){
                String ValuesConcatenation = "";
                for (int i = 1; i <= NumberOfAttributes; i++)
                    ValuesConcatenation += ResultSet.getString(i);

                SHA(Key + ValuesConcatenation);
                int hpi = SHA(Key + ResultSet.getInt(Primary));
                // The group index is the key hash modulo g, for example a hash of 17 with g = 5
                // gives group 2.
                int k = hpi % g;
                Groups.get(k).add(ResultSet.getInt(Primary));
            }

            if (embed)
                W = new int[g][0];

            for (int k = 0; k < g; k++){
                ArrayList<Gk> GkList = new ArrayList<Gk>();
                for (int j = 0; j < Groups.get(k).size(); j++){
                    // Each row is fetched again by its key value, so the group lists need to hold
                    // only the keys.
                    ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table + " WHERE " + Primary + " = " + Groups.get(k).get(j));
                    ResultSet.next();
                    int PrimaryValue = ResultSet.getInt(Primary);
                    String ValuesConcatenation = "";
                    for (int i = 1; i <= NumberOfAttributes + 1; i++){
                        String value = ResultSet.getString(i);
                        // Any column whose text equals the key's text is left out, not only the
                        // key column itself, so the hash covers the row's other values.
                        if (!Integer.toString(PrimaryValue).equals(value))
                            ValuesConcatenation += value;
                    }
                    GkList.add(new Gk(SHA(Key + ValuesConcatenation), SHA(Key + PrimaryValue), PrimaryValue));
                }
                
                // The sort uses only the key hash, which a value swap does not change, so embed
                // and detect pair up the same tuples.
                Collections.sort(GkList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        Gk n1 = (Gk) o1;
                        Gk n2 = (Gk) o2;

                        int s1 = n1.PrimaryHash;
                        int s2 = n2.PrimaryHash;
                        return s1 - s2;
                    }
                });

                if (embed){
                    String HashesConcatenation = "";
                    for (int i = 0; i < GkList.size(); i++)
                        HashesConcatenation += GkList.get(i).Hash;

                    // H depends on every tuple hash in the group in sorted order, so the group's
                    // bits are tied to its contents.
                    int H = SHA(Key + HashesConcatenation);
                    // A group of 7 tuples takes the first 3 bits of H; a group of 70 takes 35,
                    // which is all 32 bits of H followed by its first 3 again.
                    W[k] = extractBits(new int[0], getHbits(H), GkList.size()/2);
                    numberOfMarks += W[k].length;
                }

                int[] Wtone = null;
                if (!embed)
                    Wtone = new int[W[k].length];
                // Pairs are (0,1), (2,3) and so on, and pair i holds bit i/2. In an odd-sized
                // group the last tuple stays unpaired, and on detect pairs past the embedded bits
                // are not read.
                for (int i = 0; i < GkList.size()-1 && i/2 < W[k].length; i = i + 2){
                    if (embed)
                        watermarkEmbeding(GkList, i, W[k], stmt, Primary, Table);
                    else
                        watermarkDetection(GkList, i, Wtone);
                }

                GkList.clear();

                if (!embed)
                    numberOfMarks += Verify(W[k], Wtone);
            }

            if (embed)
                return W;
            else{
                int originalWatermarkLength = 0;

                for (int i = 0; i < W.length; i++)
                    originalWatermarkLength += W[i].length;

                // If no group received any bits, both operands are zero and the float division
                // returns NaN.
                return numberOfMarks * 100.0F / originalWatermarkLength;
            }


        }
        catch (Exception ex){
            Logger.getLogger(Jajodia.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Bit 1 needs the first Hash to be greater and bit 0 needs it to be smaller. When the order is
     * wrong the rows' values are swapped, and since the Hash comes from those values, the pair's
     * order flips. Equal hashes are never swapped and will read back as 0.
     */
    public void watermarkEmbeding(ArrayList<Gk> GkList, int i, int[] W, Statement stmt, String Primary, String Table){
        if (W[i/2] == 1 && GkList.get(i).Hash < GkList.get(i+1).Hash ||
                W[i/2] == 0 && GkList.get(i).Hash > GkList.get(i+1).Hash)
                SwitchPositions(stmt, Primary, Table, GkList.get(i).Primary, GkList.get(i+1).Primary);
    }

    /**
     * Mirrors the embed rule: the pair at i gives bit i/2, which is 1 only when the first Hash is
     * strictly greater.
     */
    public void watermarkDetection(ArrayList<Gk> GkList, int i, int[] Wtone){
        if (GkList.get(i).Hash <= GkList.get(i+1).Hash)
            Wtone[i / 2] = 0;
        else
            Wtone[i / 2] = 1;
    }

    /**
     * Takes the low 32 bits of the unsigned SHA digest and applies Math.abs, so the value depends
     * on the string's default-charset bytes.
     */
    public int SHA(String message){
        BigInteger digest = null;
        try{
            MessageDigest algorithm = MessageDigest.getInstance("SHA");
            algorithm.update(message.getBytes());
            digest = new BigInteger(1,algorithm.digest());
        }
        catch (Exception ex){
            Logger.getLogger(Jajodia.class.getName()).log(Level.SEVERE, null, ex);
        }

        return Math.abs(digest.intValue());

    }

    /**
     * Builds an array of length W.length + l by appending Hbits over and over. With l = 35 and 32
     * bits, it copies all 32, then calls itself with l = 3, which appends the first 3 bits, giving
     * 35.
     */
    public int[] extractBits(int[] W, int[] Hbits, int l){


       int Wnew[];
       int previousLength = W.length;

        if (Hbits.length >= l){
            Wnew = copyArray(previousLength, Hbits, W, previousLength + l);
        }
        else{
            Wnew = copyArray(previousLength, Hbits, W, previousLength + Hbits.length);
        }

        int m = l - Hbits.length;
        if (Hbits.length >= l)
            return Wnew;
        else
            return extractBits(Wnew, Hbits, m);
    }

    /**
     * The first previousLength entries come from W and the rest from Hbits starting at index 0;
     * callers keep l - previousLength no larger than Hbits.length.
     */
    private static int[] copyArray(int previousLength, int[] Hbits, int[] W, int l) {
        int[] Wnew = new int [l];
        for (int i = 0, j = 0; i < Wnew.length; i++){
          if (i < previousLength)
            Wnew[i] = W[i];
          else
            Wnew [i] = Hbits[j++];
        }
        return Wnew;
    }

    /**
     * writeInt emits four bytes, so the result always has 32 entries of 0 or 1, in the order
     * BitArray reports them.
     */
    public int[] getHbits(int H){

        //First write the integer out as bytes
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try{
            dos.writeInt(H);
            dos.flush();
        }
        catch (Exception ex){
            Logger.getLogger(Jajodia.class.getName()).log(Level.SEVERE, null, ex);
        }
        byte[] IntToBeCheckedByteArray = baos.toByteArray();
        BitArray WatermarkBitArray = new BitArray(IntToBeCheckedByteArray.length * 8, IntToBeCheckedByteArray);
        ArrayList<Integer> bits = new ArrayList<Integer>();

        for (int i = 0; i < WatermarkBitArray.length(); i++){
            if (WatermarkBitArray.get(i))
                bits.add(1);
            else
                bits.add(0);
        }

        //Create int array from bits ArrayList...
        int[] HBits = new int[bits.size()];
        for (int i = 0; i < HBits.length; i++)
          HBits[i] = bits.get(i);

        return HBits;
    }

    /**
     * Swaps the values of every non-key column between the two rows with the given key values,
     * which leaves each row's key, and so its group and sort position, unchanged.
     */
    public void SwitchPositions(Statement stmt, String Primary, String Table, int FirstTuple, int SecondTuple){
        try{
        // Running a new query on the shared statement closes operate's per-key result set, which
        // operate has already read by then.
        ResultSetImpl ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
        ResultSetMetaData md = (ResultSetMetaData) ResultSet.getMetaData();
        int col = md.getColumnCount();

        ArrayList<String> AttributeNames = new ArrayList<String>();
        for (int i = 1; i <= col; i++){
            String Name = md.getColumnName(i);
            if (!Name.contentEquals(Primary))
                AttributeNames.add(Name);
        }

        // absolute() moves by row position, so the positions of the rows holding the two key
        // values are looked up first.
        int FirstRow = 0, SecondRow = 0;
        while (ResultSet.next()){
            if (ResultSet.getInt(Primary) == FirstTuple)
                FirstRow = ResultSet.getRow();
            if (ResultSet.getInt(Primary) == SecondTuple)
                SecondRow = ResultSet.getRow();
        }

        // For each column both values are read first, then the second row is given the first's
        // value and the first row the second's; the absolute calls must come before each read and
        // update.
        for (int i = 0; i < AttributeNames.size(); i++) {
            ResultSet.absolute(FirstRow);
            String FirstValue = ResultSet.getString(AttributeNames.get(i));
            ResultSet.absolute(SecondRow);
            String SecondValue = ResultSet.getString(AttributeNames.get(i));

            ResultSet.updateString(AttributeNames.get(i), FirstValue);
            ResultSet.updateRow();
            ResultSet.absolute(FirstRow);
            ResultSet.updateString(AttributeNames.get(i), SecondValue);
            ResultSet.updateRow();
        }
        }
        catch (Exception ex){
            Logger.getLogger(Jajodia.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Counts the positions where the expected and detected bits agree; Wtone must be at least as
     * long as W.
     */
    public int Verify(int[] W, int[] Wtone){
        int counter = 0;
        for (int i = 0; i < W.length; i++){
            if (W[i] == Wtone[i])
                counter ++;
        }

        return counter;
    }

    /**
     * One tuple of a group: Hash is the keyed hash of its non-key values, PrimaryHash is the keyed
     * hash of its key and sets the sort order, and Primary is the key value used to find the row.
     */
    class Gk{

		int Hash;
                int PrimaryHash;
                int Primary;

		Gk (int h, int ph, int p){
			Hash = h;
                        PrimaryHash = ph;
                        Primary = p;
		}
    }

    /**
     * Loads the MySQL driver and opens a connection, returning null if any step throws, since the
     * exception is caught and dropped.
     */
    public Connection Connect(){
        Connection connection = null;
        try{
            String driverName = "com.mysql.jdbc.Driver";
            String url = "jdbc:mysql://localhost:3306/ralmeNex";
            Class.forName(driverName).newInstance();
            connection = (Connection) DriverManager.getConnection(url, "root", "<DB_PASSWORD>");
        }
        catch(Exception ex){

        }
        return connection;
    }

}
