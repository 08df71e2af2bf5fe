package zalleVex;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.DatabaseMetaData;
import com.mysql.jdbc.PreparedStatement;
import com.mysql.jdbc.ResultSetImpl;
import com.mysql.jdbc.ResultSetMetaData;
import com.mysql.jdbc.Statement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import sun.security.util.BitArray;

/**
 * Embed and Detect must receive the same parameter list and key, so that SHA selects the same
 * tuples and the rearrangement matches in both phases.
 */
public class Tzouramanis implements ralmeNexWatermarksInterface {

    @Override
    public ArrayList<Object> GetdbMarkMethodParameters() {
        ArrayList<Object> Parameters = new ArrayList<Object>();
        Parameters.add("Watermark/Robust");
        Parameters.add("Numeric");
        Parameters.add("Tzouramanis");
        Parameters.add("Watermark,String");
        Parameters.add("Key,String");
        Parameters.add("x,int");
        Parameters.add("g,int");

        return Parameters;
    }

    @Override
    public ArrayList<Object> Embed(Connection connection, String table, ArrayList<Object> parameters) {
        Iterator it = parameters.iterator();
        // Parameters are read by position, so the list must follow the order given by
        // GetdbMarkMethodParameters.
        String watermark = (String) it.next();                                                                          //the watermark we want to embed
        String key = (String) it.next();                                                                                //our secret key 
        int x = (Integer) it.next();                                                                                    //the number of x lest-significant bits we will use to rearrange 
        int g = (Integer) it.next();                                                                                    //controls both the percentage of data that will be watermarked and the embedding rate
        int numberOfEmbeddedMarks = 0;                                                                                  //we initialize the value of numberOfEmbeddedMarks to 0
        int[][] msbsColumns = null;                                                                                     //the most significant bits that we will use to determine the possition of each value to WBAset array
        int[][] lsbsColumns = null;                                                                                     //the least significant bits that will be used for embeding
        int[] markedColumn = null;                                                                                      //the marked lsb
        ArrayList<ArrayList<Integer>>[] WBAset = null;
        // The statement must be scrollable and updatable because the loops below write through
        // ResultSet.updateInt and updateRow. The try closes it, after an error too.
        try (Statement stmt = (Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE)) {                 //we create a statement object that allows us to issue SQL queries
            DatabaseMetaData MetaData = (DatabaseMetaData) connection.getMetaData();                                    //we use JDBC DatabaseMetaData interface to get information about our database
            ResultSetImpl ResultSet = (ResultSetImpl) MetaData.getPrimaryKeys(null, null, table);                       //we use getPrimaryKeys method to get the column of our primary keys
            // Only the first primary key column is used, so a composite key would be handled
            // through its first column alone.
            ResultSet.next();                                                                                           //and as we are dealing with a single primary key, we call next only once to get our primary key column
            String primary = ResultSet.getString("COLUMN_NAME");                                                        //we save the primary key column name

            ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + table );
            ResultSetMetaData rsmd = (ResultSetMetaData) ResultSet.getMetaData();
            ArrayList<String> columnNamesExceptPrimary = getColumnNamesExceptPrimary(rsmd, primary);    
            // The temporary columns B and C take names that no column of the table has (the server
            // compares column names without case), so the table's own columns are kept.
            String columnNames = ("," + primary + "," + String.join(",", columnNamesExceptPrimary) + ",").toUpperCase();
            String B = "B";
            String C = "C";
            while (columnNames.contains("," + B + ",") || columnNames.contains("," + C + ",")) {
                B += "X";
                C += "X";
            }

            msbsColumns = new int[columnNamesExceptPrimary.size()][];                                                                       //create an array of arrays with dimensions corresponding to : the most significant bits, and the columns except our primary key 
            lsbsColumns = new int[columnNamesExceptPrimary.size()][];                                                                       //create an array of arrays with dimensions corresponding to : the least significant bits, and the columns except our primary key                                 
            markedColumn = new int[columnNamesExceptPrimary.size()];                                                                        //create an array that refers to the marked column
            WBAset = new ArrayList[columnNamesExceptPrimary.size()];

            // The watermark must have a power-of-two byte length. For example, "aaaa" gives 4
            // bytes, which is 32 bits.
            int watermarkBits [] = getBits(watermark);
        
            if(watermarkBits==null){
                // getBits returns null when the byte length is not a power of two, and the whole
                // process then stops.
                System.exit(1);
            }
            
           /**Those steps will be repeated for every column except the primary key*/
            for (int c = 0; c < columnNamesExceptPrimary.size(); c++) {
                // B and C are recreated for each column, so values left over from the previous
                // column never carry into this one.
                dropColumnIfExist(connection, table, B);
                dropColumnIfExist(connection, table, C);
                stmt.execute("ALTER TABLE " + table + " ADD( " + B + " INT, " + C + " INT );");
                ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT " + primary + "," + columnNamesExceptPrimary.get(c) + "," + B + " FROM " + table);

                while (ResultSet.next()) {
                    // Only about one tuple in g is selected, because the hash of key plus primary
                    // key must be divisible by g. Detect repeats the same test so it reaches the
                    // same tuples.
                    int MAC = SHA(key + ResultSet.getInt(primary));    //we calculate the message authentication code MAC of each primary key value combined with our secret key.
                    if (MAC % g == 0) {
                        ResultSet.moveToCurrentRow();                   //we load the contents of the current row into a buffer
                        // The original value is stored in B first. The next update then reads B
                        // back and replaces it with its rearranged form.
                        ResultSet.updateInt(B, ResultSet.getInt(columnNamesExceptPrimary.get(c)));
                        ResultSet.updateRow();
                        ResultSet.updateInt(B, getRearranged(key, String.valueOf(ResultSet.getInt(primary)), x, ResultSet.getInt(B)));     //then we use getRearranged function to get the rearranged B value
                        ResultSet.updateRow();
                    }
                }

                /**Step 1) b, get the distribution of the values maintained at B*/
                ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT " + B + " FROM " + table + " WHERE " + B + " IS NOT NULL");
                // If no tuple was selected, getDistribution divides by a zero count. The exception
                // is caught below, ends embedding and goes on to the caller.
                ArrayList<Integer> Distribution = getDistribution(ResultSet);

                // L is always a power of two, because it is eight times a power-of-two byte count.
                // With L=32, log2W is 5, and 5 msb positions address all 32 sets.
                int L = watermarkBits.length;
                int log2W = logOfBase(2, L);
                msbsColumns[c] = getColumnsCloserTo50(true, x, log2W, Distribution);
                lsbsColumns[c] = getColumnsCloserTo50(false, x, log2W, Distribution);

                /**Step 1) a, get the WBAset for the column provided*/
                String selectBQuery = "SELECT " + primary + ", " + B + " FROM " + table + " WHERE " + B + " IS NOT NULL";
                ResultSet = (ResultSetImpl) stmt.executeQuery(selectBQuery);
                WBAset[c] = getWBAset(L, ResultSet, primary, msbsColumns[c]);

                /**Step 2) b, repeat loading and testing for every non uniform column*/
                ArrayList<Integer> lsbsColumnsList = toArrayList(lsbsColumns[c]);
                // The limit g / L uses integer division. With g=5 and L=32 it is 0, no set can be
                // below it, and balancing is skipped.
                ArrayList<Integer> nonUniformColumns = nonUniformColumns(g / L, WBAset[c]);
                /**Step 2) c, if there non uniform columns execute the following*/

                for (int i = 1; i < x && i <= msbsColumns[c].length && !nonUniformColumns.isEmpty(); i++) {
                    /**Step 2) d, add first lsb to msbs*/
                    msbsColumns[c][msbsColumns[c].length - i] = lsbsColumnsList.get(0);
                    // Each pass moves one more lsb position into the msbs. It replaces the msbs
                    // entry at index length - i. At least one lsb position stays out for the mark.
                    lsbsColumnsList.remove(0);

                    /**Step 2) e, recalculate sets W0,W1,...,W2s*/
                    ResultSet = (ResultSetImpl) stmt.executeQuery(selectBQuery);
                    // Each Statement.executeQuery closes the previous result set of the same
                    // statement, so every phase queries again.
                    WBAset[c] = getWBAset(L, ResultSet, primary, msbsColumns[c]);

                    /**Step 2) f, repeat the next step while there are non uniform columns*/
                    nonUniformColumns = nonUniformColumns(g / L, WBAset[c]);
                    if (!nonUniformColumns.isEmpty()) {
                        ArrayList<ArrayList<Integer>> rcWBAset = new ArrayList<ArrayList<Integer>>();/*rcWBAset = replaced_changed WBAset*/
                        // rcWBAset refers to the same list as WBAset[c]. The moves below therefore
                        // also change WBAset[c], which mark() and the returned results use.
                        rcWBAset = WBAset[c];
                        /**Step 2) g, take the first column that has not g/2^s elements*/
                        for (int j = 0; j < nonUniformColumns.size(); j++) {
                            int receiverPosition = nonUniformColumns.get(j);
                            // getBits of an int gives a 32-entry array, so only its last i entries
                            // take part in the pattern comparison below.
                            int[] nonUniformColumnBits = getBits(receiverPosition);
                            ArrayList<Integer> WBAsetColumnReceiver = rcWBAset.get(receiverPosition);
                            /**Step 2) h, take the column with the smaller LSB*/
                            boolean columnSatisfied = false;
                            // The loop tries every i-bit pattern for the last i bits of the
                            // receiver index. For example, i=2 gives 4 patterns.
                            int rows = (int) Math.pow(2, i);
                            for (int k = 0; k < rows; k++) {
                                int[] replacingBits = new int[i];
                                boolean atLeastOneDifferent = false;
                                int s = 0;
                                for (int l = i - 1; l >= 0; l--) {
                                    replacingBits[l] = (k / (int) Math.pow(2, l)) % 2;
                                    // The entry for l = i-1 is compared with index length-i, and
                                    // the entry for l = 0 with the last index. This matches the
                                    // reversed placement in replaceBits.
                                    if (replacingBits[l] != nonUniformColumnBits[nonUniformColumnBits.length - i + s++]) {
                                        atLeastOneDifferent = true;
                                    }
                                }

                                // The pattern equal to the receiver's own bits would name the
                                // receiver itself, so it is skipped.
                                if (!atLeastOneDifferent) {
                                    continue;
                                }
                                int[] providerPositionBits = replaceBits(nonUniformColumnBits, replacingBits);
                                int providerPosition = toInt(providerPositionBits);

                                ArrayList<Integer> WBAsetColumnProvider = rcWBAset.get(providerPosition);
                                // A provider may give up an element only if it still holds at
                                // least the limit afterwards.
                                if (WBAsetColumnProvider.size() - 1 < g / L) {
                                    continue;
                                }

                                /**Step 2) i, move last element of WBAsetColumnProvider to WBAsetColumnReceiver*/
                                int valueToMovePrimaryKey = WBAsetColumnProvider.get(WBAsetColumnProvider.size() - 1);
                                String query = "SELECT " + primary + ", " + B + " FROM " + table + " WHERE " + primary + "=" + valueToMovePrimaryKey;
                                ResultSet = (ResultSetImpl) stmt.executeQuery(query);
                                ResultSet.next();
                                int valueToMove = ResultSet.getInt(B);
                                /**Step 2) j, modify the value specified at step 2) i column*/
                                int modifiedValue = modifyValue(valueToMove, msbsColumns[c], nonUniformColumnBits);

                                // The modified value goes back to B, so the sets computed again
                                // in the next pass and the mark below both start from it.
                                PreparedStatement preparedStatement = (PreparedStatement) connection.prepareStatement("UPDATE " + table + " SET " + B + " = ? WHERE " + primary + " = ?");
                                preparedStatement.setInt(1, modifiedValue);
                                preparedStatement.setInt(2, valueToMovePrimaryKey);
                                preparedStatement.executeUpdate();
                                preparedStatement.close();

                                WBAsetColumnReceiver.add(WBAsetColumnProvider.get(WBAsetColumnProvider.size() - 1));
                                WBAsetColumnProvider.remove(WBAsetColumnProvider.size() - 1);
                                rcWBAset.set(receiverPosition, WBAsetColumnReceiver);
                                rcWBAset.set(providerPosition, WBAsetColumnProvider);

                                // Once the receiver reaches the limit, no further providers are
                                // tried for it.
                                if (WBAsetColumnReceiver.size() >= g / L) {
                                    columnSatisfied = true;
                                    break;
                                }
                            }
                            // If no provider could fill this receiver, the remaining receivers are
                            // not tried in this pass.
                            if (!columnSatisfied) {
                                break;
                            }
                        }
                        nonUniformColumns = nonUniformColumns(g / L, rcWBAset);

                    }
                } /*
                 Balancing completed
                 */

                ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT " + primary + "," + columnNamesExceptPrimary.get(c) + "," + B + "," + C + " FROM " + table);
                Random r = new Random();
                // The marked bit position is chosen at random among the lsb positions that were not
                // moved into the msbs. It is returned so that Detect can read the same bit.
                markedColumn[c] = lsbsColumnsList.get(r.nextInt(lsbsColumnsList.size()));
                while (ResultSet.next()) {
                    int MAC = SHA(key + ResultSet.getInt(primary));
                    if (MAC % g == 0) {
                        ResultSet.moveToCurrentRow();
                        // The mark is written into the rearranged value held in B and stored in C.
                        ResultSet.updateInt(C, mark(ResultSet.getInt(primary), ResultSet.getInt(B), markedColumn[c], watermarkBits, WBAset[c]));
                        ResultSet.updateRow();
                        numberOfEmbeddedMarks++;
                        // oppositeRearrange takes its positions only from the key, the primary
                        // key, x and the bit length. It therefore undoes the permutation that
                        // getRearranged applied.
                        ResultSet.updateInt(C, oppositeRearrange(key, String.valueOf(ResultSet.getInt(primary)), x, ResultSet.getInt(columnNamesExceptPrimary.get(c)), ResultSet.getInt(C)));
                        ResultSet.updateRow();
                        // The attribute is overwritten only after C holds the marked,
                        // un-rearranged value, which replaces its integer part; a fraction stays.
                        ResultSet.updateDouble(columnNamesExceptPrimary.get(c), ResultSet.getInt(C) + ResultSet.getDouble(columnNamesExceptPrimary.get(c)) - ResultSet.getInt(columnNamesExceptPrimary.get(c)));
                        ResultSet.updateRow();
                    }
                }
                dropColumnIfExist(connection, table, B);
                dropColumnIfExist(connection, table, C);

                ResultSet.close();
            }
        } catch (Exception ex) {
            // The error goes on to the caller rather than zero marks and null arrays.
            Logger.getLogger(Tzouramanis.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
        /**
         * returning values necessaries in detection phase
         */
        ArrayList<Object> Results = new ArrayList<Object>();
        // The order of these results is relied on by Detect, which reads indexes 1, 2 and 3.
        Results.add(numberOfEmbeddedMarks);
        Results.add(msbsColumns);
        Results.add(markedColumn);
        Results.add(WBAset);
        return Results;
    }

    @Override
    public Object Detect(Connection connection, String table, ArrayList<Object> parameters, ArrayList<Object> embedResults) {
        Iterator it = parameters.iterator();
        String watermark = (String) it.next();
        String key = (String) it.next();
        int x = (Integer) it.next();
        int g = (Integer) it.next();
        int detectedWatermarks = 0;
        int[][] msbsColumns = (int[][]) embedResults.get(1);                                                            //the most significant bits that we will use to determine the possition of each value to WBAset array
        int[] markedBitPosition = (int[]) embedResults.get(2);
        ArrayList<ArrayList<Integer>>[] WBAset = (ArrayList<ArrayList<Integer>>[]) embedResults.get(3);
        // The try closes the statement, after an error too.
        try (Statement stmt = (Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE)) {
            DatabaseMetaData MetaData = (DatabaseMetaData) connection.getMetaData();
            ResultSetImpl ResultSet = (ResultSetImpl) MetaData.getPrimaryKeys(null, null, table);
            ResultSet.next();
            String primary = ResultSet.getString("COLUMN_NAME");

            int watermarkBits [] = getBits(watermark);
            if(watermarkBits==null){
                System.exit(1);
            }
            ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + table);
            ResultSetMetaData rsmd = (ResultSetMetaData) ResultSet.getMetaData();
            ArrayList<String> columnNamesExceptPrimary = getColumnNamesExceptPrimary(rsmd, primary);            
            
            for (int c = 0; c < columnNamesExceptPrimary.size(); c++) {
                ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT " + primary + "," + columnNamesExceptPrimary.get(c) + " FROM " + table);
                // Each counter starts at zero. Every selected tuple adds one for a marked bit of 1
                // and subtracts one for a marked bit of 0.
                int[] WtoneCount = new int[WBAset[c].size()];
                while (ResultSet.next()) {
                    int MAC = SHA(key + ResultSet.getInt(primary));
                    if (MAC % g == 0) {
                        // The stored value is rearranged again, so the msbs and marked bit
                        // positions refer to the same layout as during embedding.
                        int rearrangedA = getRearranged(key, String.valueOf(ResultSet.getInt(primary)), x, ResultSet.getInt(columnNamesExceptPrimary.get(c)));
                        int valueBits[] = getBits(rearrangedA);
                        int WBAsetPosition = getWBAsetPosition(valueBits, msbsColumns[c]);
                        int markedBit = valueBits[markedBitPosition[c]];
                        if (markedBit == 1) {
                            WtoneCount[WBAsetPosition]++;
                        } else {
                            WtoneCount[WBAsetPosition]--;
                        }
                    }
                }
                int [] WtoneBits = getWtoneBits(WtoneCount);
                detectedWatermarks += verify(watermarkBits,WtoneBits);
            }
            // The result is the percentage of matching bits over all columns. For example, 90
            // matches with L=32 and 3 columns gives 90*100/96 = 93.75.
            return detectedWatermarks * 100.0F / (watermarkBits.length * columnNamesExceptPrimary.size());
        } catch (Exception ex) {
            Logger.getLogger(Tzouramanis.class.getName()).log(Level.SEVERE, null, ex);
        }
        return 0F;
    }

    /**
     * this metod will return the bits of a specified value
     *
     * @param value the value we want to convert to bits
     * @return returns the bits of our value as an int array, or null for a
     * string whose byte length is not a power of two
     */
    public int[] getBits(Object value) {
        byte[] valueByteArray = valueToByteArray(value);
        // The power-of-two test relies on n & (n-1) being zero exactly for powers of two.
        // Non-string values always pass it.
        if(!(value instanceof String) || (valueByteArray.length & (valueByteArray.length - 1)) == 0){           //non-string value, or string with length==power of two
            BitArray valueBitArray = new BitArray(valueByteArray.length * 8, valueByteArray);
            int [] valueBits = new int[valueBitArray.length()];
            for (int i = 0; i < valueBitArray.length(); i++) {
                if (valueBitArray.get(i)) {
                    valueBits[i] = 1;
                } else {
                    valueBits[i] = 0;
                }
            }
            return valueBits;
        }
        return null;
    }

    /**
     * @param bits = the array of bits will be changed.
     * @param replacingLsbs = the array with bits to be inserted to bits.
     * @return a copy of bits with its last bits replaced
     */
    public int[] replaceBits(int[] bits, int[] replacingLsbs) {
        int j = 0;
        int[] tmpBits = new int[bits.length];
        for (int i = 0; i < tmpBits.length; i++) {
            tmpBits[i] = bits[i];
        }
        // The first replacing bit lands at the last index. For example, bits [a,b,c,d] with
        // replacing bits [1,0] give [a,b,0,1].
        for (int i = (tmpBits.length - 1); i >= (tmpBits.length - replacingLsbs.length); i--) {
            tmpBits[i] = replacingLsbs[j++];
        }
        return tmpBits;
    }

    /**
     * this method will return a byte array of bytes of our specified value
     *
     * @param value : the value we want to convert to byte array of bytes.
     */
    public byte[] valueToByteArray(Object value) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            if (value instanceof String) {
                // writeBytes keeps only the low byte of each char, so the byte length equals the
                // string length.
                dos.writeBytes((String) value);
            } else {
                // Any value that is not a String is cast to Integer and written as 4 big-endian
                // bytes, which is 32 bits.
                dos.writeInt((Integer) value);
            }
            dos.flush();
        } catch (Exception ex) {
            Logger.getLogger(Tzouramanis.class.getName()).log(Level.SEVERE, null, ex);
        }
        return baos.toByteArray();
    }

    public void dropColumnIfExist(Connection connection, String table, String column) {
        try {
            DatabaseMetaData MetaData = (DatabaseMetaData) connection.getMetaData();
            // getColumns takes the column name as a pattern, and a single match is enough to issue
            // the DROP.
            ResultSetImpl ResultSet = (ResultSetImpl) MetaData.getColumns(null, null, table, column);
            Statement stmt = (Statement) connection.createStatement();
            if (ResultSet.next()) {
                // SQL errors are printed here and not rethrown, so the caller continues.
                stmt.executeUpdate("ALTER TABLE " + table + " DROP " + column);
            }
            stmt.close();
            ResultSet.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * this method will return the SHA digest of the message as a non negative
     * int
     *
     * @param message our concatenated parameters (key and primary key)
     * @return the absolute value of the int formed by the digest
     */
    public int SHA(String message) {
        BigInteger digest = null;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA");
            // The bytes come from the platform default charset, but the count passed is the
            // string's char length.
            algorithm.update(message.getBytes(), 0, message.length());
            digest = new BigInteger(1, algorithm.digest());
        } catch (Exception ex) {
            Logger.getLogger(Tzouramanis.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Only the low 32 bits of the digest are kept.
        return Math.abs(digest.intValue());
    }

    /**
     * this method will return the rearranged positions of the x least
     * significant bits of our value as a list of integers
     *
     * @param K : the secret key
     * @param P : the primary key
     * @param x : the number of least significant bits to rearrange
     * @param valueBits : the bits of our value
     */
    public ArrayList<Integer> rearrange(String K, String P, int x, int[] valueBits) {
        /*
         * This part will rearrange the X Lsb according to the SHA output.
         * First we initialize a list containing Lsb Object, then we sort that list according to the SHA function, and then we get the positions of the LsbList.
         */
        ArrayList<Lsb> LsbList = new ArrayList<Lsb>();
        for (int i = valueBits.length - x; i < valueBits.length; i++) {
            // Each of the last x bit positions gets a sort key from the hash of key, primary key
            // and position. The resulting order therefore depends on the tuple, not on the value.
            LsbList.add(new Lsb(i, SHA(K + P + String.valueOf(i))));
        }
        Collections.sort(LsbList, new Comparator<Object>() {

            @Override
            public int compare(Object o1, Object o2) {
                Lsb n1 = (Lsb) o1;
                Lsb n2 = (Lsb) o2;
                int s1 = n1.getSHA();
                int s2 = n2.getSHA();
                // The subtraction is used as the comparison. For non-negative hashes the
                // difference cannot overflow.
                return s1 - s2;
            }
        });
        ArrayList<Integer> FinalPositions = new ArrayList<Integer>();
        for (int i = 0; i < LsbList.size(); i++) {
            FinalPositions.add(LsbList.get(i).getPosition());
        }

        return FinalPositions;
    }

    /**
     * this method will return the rearranged value of our specified value
     *
     * @param K : the secret key
     * @param P : the primary key
     * @param x : the number of x lest-significant bits we will use to rearrange
     * @param value : the value we want to change
     */
    public int getRearranged(String K, String P, int x, int value) {
        int[] valueBits = getBits(value);
        ArrayList<Integer> FinalPositions = rearrange(K, P, x, valueBits);
        return changeBits(valueBits, FinalPositions, false);
    }

    /**
     * this function is referred to the opposite of the rearrange method
     *
     * @param K : the secret key
     * @param P : the primary key
     * @param x : the number of x lest-significant bits we will use to rearrange
     * @param originalValue the original value we want to find the mark in it
     * @param value : the value we want to change
     */
    public int oppositeRearrange(String K, String P, int x, int originalValue, int value) {
        int[] originalValueBits = getBits(originalValue);
        ArrayList<Integer> FinalPositions = rearrange(K, P, x, originalValueBits);
        int[] valueBits = getBits(value);
        return changeBits(valueBits, FinalPositions, true);
    }

    /**
     * this method will return the value of the parameter bits at the positions
     * of the list filled by the rearrange method.
     *
     * @param valueBits : the value we want to calculate his bits
     * @param positions : the integer values of the ArrayList
     * @param opposite : false if you want to use rearange method, true if you
     * want to use the oppositeRearrange
     */
    public int changeBits(int[] valueBits, ArrayList<Integer> positions, boolean opposite) {
        int[] finalValueBits = new int[valueBits.length];
        for (int i = 0; i < valueBits.length - positions.size(); i++) {
            finalValueBits[i] = valueBits[i];
        }
        int j = 0;
        for (int i = valueBits.length - positions.size(); i < valueBits.length; i++) {
            if (!opposite) {
                // In the forward direction, output position i takes the bit from positions[j]. The
                // opposite direction writes bit i back to positions[j], which inverts the
                // permutation.
                finalValueBits[i] = valueBits[positions.get(j++)];
            } else {
                finalValueBits[positions.get(j++)] = valueBits[i];
            }
        }
        valueBits = finalValueBits;
        return toInt(valueBits); 
    }

    public int toInt(int[] intBits) {
        int digital = 1;
        int intValue = 0;
        // Index 0 is taken as the most significant bit. For example, [1,0,1] gives 5.
        for (int i = intBits.length - 1; i >= 0; i--) {
            if (intBits[i] == 1) {
                intValue += digital;
            }
            // For a 32-entry array, digital wraps from 2^30 to Integer.MIN_VALUE. A set first bit
            // then yields a negative int.
            digital *= 2;
        }
        return intValue;
    }

    /**
     * Step 1) b, get the distribution of the values maintained at B
     *
     * @param ResultSet
     * @throws Exception
     */
    public ArrayList<Integer> getDistribution(ResultSetImpl ResultSet) throws Exception {
        ArrayList<Integer> distribution = new ArrayList();
        int counter = 0;
        while (ResultSet.next()) {
            int value = ResultSet.getInt(1);
            int[] valueBits = getBits(value);
            for (int i = 0; i < valueBits.length; i++) {
                // The list grows on the first value and is then summed per bit position. Every
                // value has the same bit count.
                if (i > distribution.size() - 1) {
                    distribution.add(valueBits[i]);
                } else {
                    distribution.set(i, distribution.get(i) + valueBits[i]);
                }
            }
            counter++;
        }
        for (int i = 0; i < distribution.size(); i++) {
            // Each entry becomes the distance from 50 percent ones. For example, 7 ones in 10
            // values gives 70 percent, which is stored as 20.
            distribution.set(i, Math.abs(50 - distribution.get(i) * 100 / counter));
        }
        return distribution;
    }

    /**
     * returns the integer part of the logarithm of num in the given base
     *
     * @param base
     * @param num
     */
    public int logOfBase(int base, int num) {
        // The result is truncated toward zero, not rounded.
        return (int) (Math.log(num) / Math.log(base));
    }

    /**
     * returns the bit positions whose distribution is closest to 50%, chosen
     * among the msbs (log2W positions) or among the x lsbs (x positions)
     *
     * @param msbs
     * @param x
     * @param log2W
     * @param Distribution
     */
    public int[] getColumnsCloserTo50(boolean msbs, int x, int log2W, ArrayList<Integer> Distribution) {
        int[] columnsCloserTo50 = new int[msbs ? log2W : x];
        ArrayList<Integer> finalDistribution = removeColumns(msbs, x, Distribution);
        for (int i = 0; i < (msbs ? log2W : x); i++) {
            // indexOf returns the first minimum, so ties go to the lower position.
            int minIndex = finalDistribution.indexOf(Collections.min(finalDistribution));
            // lsb indexes are shifted back into the full value. For example, with 32 bits and x=4,
            // indexes 0..3 become 28..31.
            columnsCloserTo50[i] = msbs ? minIndex : minIndex + (Distribution.size() - x);
            // 51 is above the largest possible distance of 50, so a chosen position is never
            // picked again.
            finalDistribution.set(minIndex, 51);
        }
        return columnsCloserTo50;
    }

    /**
     * returns a copy of the distribution without the last x positions (msbs)
     * or keeping only the last x positions (lsbs)
     *
     * @param msbs
     * @param x
     * @param Distribution
     */
    public ArrayList<Integer> removeColumns(boolean msbs, int x, ArrayList<Integer> Distribution) {
        ArrayList<Integer> finalDistribution = new ArrayList<Integer>(Distribution);
        // For msbs the last x positions are dropped. For lsbs only the last x positions are kept.
        int numberOfItemsToRemove = msbs ? x : finalDistribution.size() - x;
        for (int i = 0; i < numberOfItemsToRemove; i++) {
            finalDistribution.remove(msbs ? finalDistribution.size() - 1 : 0);
        }
        return finalDistribution;
    }

    /**
     * Step 1) a, get the WBAset for the column provided
     *
     * @param L
     * @param ResultSet
     * @param primary
     * @param msbsColumns
     * @throws Exception
     */
    public ArrayList<ArrayList<Integer>> getWBAset(int L, ResultSetImpl ResultSet, String primary, int[] msbsColumns) throws Exception {
        ArrayList<ArrayList<Integer>> WBAset = new ArrayList<ArrayList<Integer>>();
        // One set is created per watermark bit. Indexes from getWBAsetPosition stay below L as
        // long as 2^msbs.length is at most L.
        for (int i = 0; i < L; i++) {
            WBAset.add(new ArrayList());
        }
        while (ResultSet.next()) {
            int[] valueBits = getBits(ResultSet.getInt(2));
            WBAset.get(getWBAsetPosition(valueBits, msbsColumns)).add(ResultSet.getInt(primary));
        }
        return WBAset;
    }

    /**
     * this method will return the WBAset position formed by the bits of the
     * value at the msbs positions.
     *
     * @param valueBits : the bits of the value
     * @param msbsColumns : the list of int values that indicates the most
     * significant bits
     */
    public int getWBAsetPosition(int[] valueBits, int[] msbsColumns) {
        // The first listed msbs position carries the highest weight. For example, positions [3,7]
        // with bits 1 and 0 give index 2.
        int digital = (int) Math.pow(2, msbsColumns.length - 1);
        int watermarkPosition = 0;
        for (int i = 0; i < msbsColumns.length; i++) {
            if (valueBits[msbsColumns[i]] == 1) {
                watermarkPosition += digital;
            }
            digital /= 2;
        }
        return watermarkPosition;
    }

    public ArrayList<Integer> toArrayList(int[] lsbs) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < lsbs.length; i++) {
            list.add(lsbs[i]);
        }
        return list;
    }

    /**
     * this method will return the value with its msbs positions set to the
     * given position bits.
     *
     * @param valueToMove : the value we want to change
     * @param msbs : the list of int values that indicates the most
     * significant bits
     * @param positionBits : the bits we want to change the valueToMove with
     */
    public int modifyValue(int valueToMove, int[] msbs, int[] positionBits) {
        int[] valueToMoveBits = getBits(valueToMove);
        for (int i = 0; i < msbs.length; i++) {
            // The set index fills the last msbs.length entries of positionBits, so msbs[i]
            // takes the bit of the weight getWBAsetPosition gives it.
            valueToMoveBits[msbs[i]] = positionBits[positionBits.length - msbs.length + i];
        }
        return toInt(valueToMoveBits);
    }

    /**
     * Step 2) a, we create an arrayList with "not uniform" columns
     *
     * @param limit
     * @param WBAset
     */
    public ArrayList<Integer> nonUniformColumns(int limit, ArrayList<ArrayList<Integer>> WBAset) {
        ArrayList<Integer> notUniformColumns = new ArrayList<Integer>();
        for (int i = 0; i < WBAset.size(); i++) {
            if (WBAset.get(i).size() < limit) {
                notUniformColumns.add(i);
            }
        }
        return notUniformColumns;
    }

    /**
     * this method will return the integer value of our original value with the
     * embeded mark
     *
     * @param primary : the primary Key of our tuple
     * @param value : the value we want to change
     * @param markedColumn : the bit-position in which we will embed our mark
     * @param WatermarkBits : the int array which contains our watermark.
     * @param WBAset : the matrix that will help us to find the position of the
     * correspondent watermark position
     */
    public int mark(int primary, int value, int markedColumn, int[] WatermarkBits, ArrayList<ArrayList<Integer>> WBAset) {
        int position = 0;
        for (int i = 0; i < WBAset.size(); i++) {
            // A primary key found in no set leaves position at 0, so it receives watermark bit 0.
            if (WBAset.get(i).contains(primary)) {
                position = i;
                break;
            }
        }
        int[] valueBits = getBits(value);
        valueBits[markedColumn] = WatermarkBits[position];
        return toInt(valueBits);
    }

    /**
     * this method will return the bitArray watermark Wtone as bit indicated by
     * the majority or 0 if equal.
     *
     * @param WtoneCount : the count that indicated which of the watermarks is
     * major
     */
    public int[] getWtoneBits(int[] WtoneCount) {
        int[] WtoneBits = new int[WtoneCount.length];
        for (int i = 0; i < WtoneCount.length; i++) {
            // Ties, including sets that no tuple reached, yield 0.
            WtoneBits[i] = WtoneCount[i] > 0?1:0;
        }
        return WtoneBits;
    }

    /**
     * this method will return the number of bits that satisfy the relation W =
     * W tone
     *
     * @param W : the original watermark provided by the user
     * @param Wtone : Watermark calculated from the dataset we want to detect
     */
    public int verify(int[] W, int[] Wtone) {
        int counter = 0;
        for (int i = 0; i < W.length; i++) {
            if (W[i] == Wtone[i]) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * this method will return an ArrayList with all the colums excepts the
     * primary key
     *
     * @param rsmd : the resulSetMetaData we use to get the column
     * count of this table
     * @param primary : the primary column name
     */
    private ArrayList<String> getColumnNamesExceptPrimary(ResultSetMetaData rsmd, String primary) throws SQLException {
        ArrayList<String> columnNamesExceptPrimary = new ArrayList<String>();
        for (int i = 1; i <= rsmd.getColumnCount(); i++) {
            String columnName = rsmd.getColumnName(i);
            // The primary key column is excluded because it drives tuple selection and must not
            // change.
            if (!columnName.contentEquals(primary)) {
                columnNamesExceptPrimary.add(columnName);
            }
        }
        return columnNamesExceptPrimary;
    }

    /**
     * One of the x least significant bit positions, with the hash that orders it in rearrange.
     */
    class Lsb {

        int position;
        int sha;

        Lsb(int position, int sha) {
            this.position = position;
            this.sha = sha;
        }

        int getPosition() {
            return position;
        }

        int getSHA() {
            return sha;
        }
    }

    public static void main(String[] args) {
        ArrayList<Object> parameters = new ArrayList<Object>();
        // Parameter order is watermark, key, x, g. The watermark "aaaa" gives 32 bits.
        parameters.add("aaaa");
        parameters.add("5");
        parameters.add(4);
        parameters.add(5);

        Tzouramanis t = new Tzouramanis();

        ArrayList<Object> embedResults = t.Embed(t.connect(), "census_10", parameters);

        int embededMarks = (int) embedResults.get(0);

        float percentageOfDetectedWatermark = (float) t.Detect(t.connect(), "census_10", parameters, embedResults);

        System.out.println("Number of embeded marks:" + embededMarks);
        System.out.println("Percentage of detected watermark:" + percentageOfDetectedWatermark);
    }

    public Connection connect() {
        Connection connection = null;
        try {
            String driverName = "com.mysql.jdbc.Driver";

            String url = "jdbc:mysql://localhost:3306/ralmeNex";

            Class.forName(driverName).newInstance();
            connection = (Connection) DriverManager.getConnection(url, "root", "<DB_PASSWORD>");

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return connection;
    }
}
