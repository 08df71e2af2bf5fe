/*
 * Embeds and checks a keyed watermark in the integer columns of a database table. For each row, F
 * hashes the secret key with the primary key value. Rows whose hash divides by g are chosen; the
 * hash modulo n picks the column and modulo x picks the bit, and the parity of a second keyed hash
 * gives the bit value. Embed writes that bit through an updatable cursor with mark, and Detect
 * repeats the same choices and counts agreeing bits with match, so both passes need the same
 * parameters and unchanged key values.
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
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgrawalKiernan implements ralmeNexWatermarksInterface
{
    /**
     * Three descriptive strings come first, then one name,type pair per parameter, in the order
     * Embed and Detect read them: key, x, g, n.
     */
    @Override
    public ArrayList<Object> GetdbMarkMethodParameters()
    {
        ArrayList<Object> Parameters = new ArrayList<Object>();
        Parameters.add("Watermark/Robust");
        Parameters.add("int");
        Parameters.add("Agrawal Kiernan");
        Parameters.add("Key,String");
        Parameters.add("x,int");
        Parameters.add("g,int");
        Parameters.add("n,int");
        return Parameters;
    }

    @Override
    public ArrayList<Object> Embed(Connection connection, String Table, ArrayList<Object> Parameters)
    {
        // Parameters are read by position, so the list must hold a String and then three Integers
        // in this order.
        Iterator it = Parameters.iterator();
        String K = (String) it.next();
        int x = (Integer) it.next();
        int g = (Integer) it.next();
        int n = (Integer) it.next();

        int NumberOfEmbeddedMarks = 0;

        // The cursor must be updatable for updateRow below to write the marked value back. The
        // try closes the statement, and with it its open result set, after an error too.
        try (Statement stmt = (Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE))
        {
            DatabaseMetaData meta = (DatabaseMetaData) connection.getMetaData();
            ResultSetImpl ResultSet = (ResultSetImpl) meta.getPrimaryKeys(null, null, Table);
            // Only the first row of the key metadata is read, so only one key column is used.
            ResultSet.next();
            String Primary = ResultSet.getString("COLUMN_NAME"); // get primary key name
            ResultSet.close();

            ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);

            int marks = 0;
            while (ResultSet.next())
            {
                // Example: with g = 2, n = 4 and x = 3, a MAC of 1234 selects the row (1234 % 2 =
                // 0), column i + 1 = 3 (1234 % 4 = 2) and bit j = 1 (1234 % 3 = 1). JDBC columns
                // count from 1, hence i + 1.
                int MAC = F(K, ResultSet.getInt(Primary));
                if (MAC % g == 0)
                {
                    int i = MAC % n;
                    int j = MAC % x;
                    // The key column is never marked, because changing it would change F for that
                    // row and Detect would then choose differently.
                    if (CheckIfNotPrimary(connection, Table, Primary, ResultSet, i + 1))
                    {
                        ResultSet.moveToCurrentRow();
                        ResultSet.updateInt(i + 1, mark(K, ResultSet.getInt(Primary), ResultSet.getInt(i + 1), j));
                        ResultSet.updateRow();
                        marks++;
                    }
                }
            }
            // Set only after the whole loop. An exception goes to the caller instead of a count,
            // since earlier rows may already be updated.
            NumberOfEmbeddedMarks = marks;
            ResultSet.close();
        }

        catch (Exception ex)
        {
            Logger.getLogger(AgrawalKiernan.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }

        ArrayList<Object> Results = new ArrayList<Object>();
        Results.add(NumberOfEmbeddedMarks);
        return Results;
    }

    @Override
    public Object Detect(Connection connection, String Table, ArrayList<Object> Parameters, ArrayList<Object> EmbedResults)
    {
        Iterator it = Parameters.iterator();
        String K = (String) it.next();
        int x = (Integer) it.next();
        int g = (Integer) it.next();
        int n = (Integer) it.next();

        int NumberOfDetectedMarks = 0;
        int totalcount = 0;

        // The try closes the statement, and with it its open result set, after an error too.
        try (Statement stmt = (Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE))
        {
            DatabaseMetaData meta = (DatabaseMetaData) connection.getMetaData();
            ResultSetImpl ResultSet = (ResultSetImpl) meta.getPrimaryKeys(null, null, Table);
            ResultSet.next();
            String Primary = ResultSet.getString("COLUMN_NAME"); // get primary key name
            ResultSet.close();

            ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);

            int matchcount = 0;
            while (ResultSet.next())
            {
                int MAC = F(K, ResultSet.getInt(Primary));
                if (MAC % g == 0)
                {
                    int i = MAC % n;
                    int j = MAC % x;
                    if (CheckIfNotPrimary(connection, Table, Primary, ResultSet, i + 1))
                    {
                        // Counts only the cells Embed would have marked, so the result is a share
                        // of candidate bits.
                        totalcount++;
                        matchcount += match(K, ResultSet.getInt(Primary), ResultSet.getInt(i + 1), j);
                    }
                }
            }
            NumberOfDetectedMarks = matchcount;
            ResultSet.close();
        }

        catch (Exception ex)
        {
            Logger.getLogger(AgrawalKiernan.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }

        // Percentage of examined bits that match, truncated. For example, 45 of 50 gives 90, and
        // none examined gives 0.
        return totalcount == 0 ? 0 : 100 * NumberOfDetectedMarks / totalcount;
    }

    /**
     * Nested keyed hash: SHA of the key followed by P in decimal, then SHA of the key followed by
     * that first result in decimal.
     */
    public int F(String K, int P)
    {
        int KoPDigest = SHA(K + P);
        int KoHKoPDigest = SHA(K + KoPDigest);
        return KoHKoPDigest;
    }

    /**
     * "SHA" names SHA-1; the digest is read as an unsigned number, its lowest 32 bits are kept as
     * an int, and the absolute value is returned.
     */
    public int SHA(String message)
    {
        BigInteger digest = null;
        try
        {
            MessageDigest algorithm = MessageDigest.getInstance("SHA");
            algorithm.update(message.getBytes());
            digest = new BigInteger(1, algorithm.digest());
        }

        catch (Exception ex)
        {
            Logger.getLogger(AgrawalKiernan.class.getName()).log(Level.SEVERE, null, ex);
        }
        return Math.abs(digest.intValue());
    }

    /**
     * The bit depends only on the key and the primary key, with an even SHA(K + pk) giving 0 and
     * an odd one giving 1, so Detect can recompute it without the original value.
     */
    public int mark(String K, int pk, int v, int j)
    {
        int KopkDigest = SHA(K + pk);
        if (KopkDigest % 2 == 0)
        {
            return ChangeBit(v, j, 0);
        } else
        {
            return ChangeBit(v, j, 1);
        }
    }

    /**
     * Mirrors mark, but returns 1 when bit j of v already holds the expected bit and 0 otherwise.
     */
    public int match(String K, int pk, int v, int j)
    {
        int KopkDigest = SHA(K + pk);
        if (KopkDigest % 2 == 0)
        {
            return CheckBit(v, j, 0);
        } else
        {
            return CheckBit(v, j, 1);
        }
    }

    /**
     * Writes v as four big-endian bytes, loads them into a BitSet where index 0 is the lowest bit
     * of v, sets bit j, and rebuilds the int. Example: v = 6 (binary 110), j = 0, b = 1 gives 7.
     */
    public int ChangeBit(int v, int j, int b)
    {
        /*
         * Change the jth lsb (least significant bit) of v to b (v[j] = b);
         */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try
        {
            dos.writeInt(v);
            dos.flush();
        }
        catch (Exception ex)
        {
            Logger.getLogger(AgrawalKiernan.class.getName()).log(Level.SEVERE, null, ex);
        }
        byte[] IntToBeChangedByteArray = baos.toByteArray(); //int to bytearray
        BitSet IntToBeChangedBitSet = FromByteArray(IntToBeChangedByteArray); //bytearray to bitset
        if (b == 0)
        {
            IntToBeChangedBitSet.set(j, false); //change jth bit
        } else
        {
            IntToBeChangedBitSet.set(j, true);
        }     
        return ToInt(ToByteArray(IntToBeChangedBitSet)); // bitset to bytearray to int
    }

    public int CheckBit(int v, int j, int b)
    {
        /*
         * Check the jth lsb
         */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try
        {
            dos.writeInt(v);
            dos.flush();
        }
        catch (Exception ex)
        {
            Logger.getLogger(AgrawalKiernan.class.getName()).log(Level.SEVERE, null, ex);
        }
        byte[] IntToBeCheckedByteArray = baos.toByteArray(); //int to bytearray
        BitSet IntToBeCheckedBitSet = FromByteArray(IntToBeCheckedByteArray); //bytearray to bitset
        if (b == 0)
        {
            // With b = 0 a clear bit counts as agreement, and with b = 1 a set bit does.
            return IntToBeCheckedBitSet.get(j) ? 0 : 1;
        } else
        {
            return IntToBeCheckedBitSet.get(j) ? 1 : 0;
        }
    }

    /**
     * Byte positions are counted from the end, so the last byte holds bits 0 to 7, and for
     * writeInt output each index equals the bit's position in the int.
     */
    public static BitSet FromByteArray(byte[] bytes)
    {
        BitSet bits = new BitSet();
        for (int i = 0; i < bytes.length * 8; i++)
        {
            if ((bytes[bytes.length - i / 8 - 1] & (1 << (i % 8))) > 0)
            {
                bits.set(i);
            }
        }
        return bits;
    }

    /**
     * Inverse of FromByteArray for exactly 32 bits; indices 32 and above are not copied.
     */
    public static byte[] ToByteArray(BitSet bits)
    {
        byte[] bytes = new byte[4];
        for (int i = 0; i < bytes.length * 8; i++)
        {
            if (bits.get(i))
            {
                bytes[bytes.length - i / 8 - 1] |= 1 << (i % 8);
            }
        }
        return bytes;
    }

    /**
     * Masking with 0xFF stops negative bytes from sign-extending into the higher bytes.
     */
    public static int ToInt(byte[] data)
    {
        if (data == null || data.length != 4)
        {
            return 0x0;
        }
        return (0xFF & data[0]) << 24 | (0xFF & data[1]) << 16 | (0xFF & data[2]) << 8 | (0xFF & data[3]) << 0;
    }

    /**
     * True only when the column at this 1-based index has a different name from the key column; a
     * matching name or a metadata error gives false, and the row is skipped.
     */
    public boolean CheckIfNotPrimary(Connection connection, String Table, String Primary, ResultSetImpl ResultSet, int column)
    {
        try
        {
            ResultSetMetaData rsMetaData = (ResultSetMetaData) ResultSet.getMetaData();
            if (!rsMetaData.getColumnName(column).contentEquals(Primary))
            {
                return true;
            }
        }
        catch (Exception ex)
        {
            Logger.getLogger(AgrawalKiernan.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }
}
