package ralmenex.attack;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.DatabaseMetaData;
import com.mysql.jdbc.ResultSetImpl;
import com.mysql.jdbc.Statement;

import zalleVex.ralmeNexAttacksInterface;

import ralmenex.db.dbOperations;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An implementation of value modification bit attack. The exact nature of the
 * attack it's defined by the parameters passed by the user
 */
public class ValueModificationBitAttack implements ralmeNexAttacksInterface {

	/**
	 * The four values Attack reads follow in this order. Type is Zero, One or Flip, and the bit
	 * numbers are 1-based.
	 */
	@Override
	public ArrayList<Object> GetdbMarkMethodParameters() {
		ArrayList<Object> Parameters = new ArrayList<Object>();
		Parameters.add("Attack");
		Parameters.add("Numeric");
		Parameters.add("Value modification bit");
		Parameters.add("TuplesPercentage,int");
		Parameters.add("Type,String");
		Parameters.add("BitFrom,int");
		Parameters.add("BitTo,int");
		return Parameters;
	}

	@Override
	public void Attack(Connection connection, String table,
			ArrayList<String> attributes, ArrayList<Object> parameters) {
		Iterator it = parameters.iterator();
		int tuplesPercentage = (Integer) it.next();
		String Type = (String) it.next();
		int BitFrom = (Integer) it.next();
		int BitTo = (Integer) it.next();
		BitAttack(connection, table, attributes, tuplesPercentage, Type,
				BitFrom, BitTo);
	}

	/**
	 * Performs an bit attack
	 * 
	 * @param connection
	 *            The connection to the database.
	 * @param Table
	 *            The name of the table the attack will take place.
	 * @param AttributeNames
	 *            The collection that contains the names of the attributes that
	 *            the attack will be performed.
	 * @param TuplesPercentage
	 *            The percentage of tuples that will take part in the attack.
	 * @param BitAttackType
	 *            The type of bit attack (Zero, One, Flip)
	 * @param StartingBit
	 *            The bit from which the bit attack will be performed
	 * @param EndingBit
	 *            The bit till which the bit attack will be performed. This range
	 *            will work for all numeric values the attack chooses.
	 */
	public void BitAttack(Connection connection, String Table,
			ArrayList<String> AttributeNames, int TuplesPercentage,
			String BitAttackType, int StartingBit, int EndingBit) {
		dbOperations dbOperations = new dbOperations();
		// Total number of tuples in the table.
		int NumberOfTuples = dbOperations.GetNumberOfTuples(connection, Table);
		// Number of records to pick a random one and be attacked.
		int NumberOfRecordsToBeBitAttacked = (NumberOfTuples * TuplesPercentage) / 100;

		try {
			// Save the primary key of the table. This is necessary because we
			// can not perform bit attack to primary keys.
			DatabaseMetaData meta = (DatabaseMetaData) connection.getMetaData();
			// Only the first primary-key column returned is kept out of the attack.
			ResultSetImpl ResultSet = (ResultSetImpl) meta.getPrimaryKeys(null, null, Table);
			ResultSet.next();
			String Primary = ResultSet.getString("COLUMN_NAME");

			Statement stmt = (Statement) connection.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_UPDATABLE);
			// From here the ResultSet variable holds the table rows, not the key metadata.
			ResultSet = (ResultSetImpl) stmt.executeQuery("SELECT * FROM " + Table);
			// Get the types of the selected attributes from the database.
			ArrayList<String> AttributeTypes = dbOperations.GetAttributeTypes(connection, Table, AttributeNames);

			// Remove primary key of the tuple from the collections.
			for (int i = 0; i < AttributeNames.size(); i++) {
				// This removal changes the caller's AttributeNames list. AttributeTypes is trimmed
				// at the same index to keep both lists aligned.
				if (AttributeNames.get(i).contentEquals(Primary)) {
					AttributeNames.remove(i);
					AttributeTypes.remove(i);
					break;
				}
			}

			// ArrayList of numbers for the attack.
			ArrayList<Integer> numbers = new ArrayList<Integer>();
			// The positions are 1-based for absolute. Taking the first entries of a shuffled list
			// picks each row at most once.
			for (int i = 1; i <= NumberOfTuples; i++) {
				numbers.add(i);
			}
			// Shufle the collection
			Collections.shuffle(numbers);

			for (int i = 0; i < NumberOfRecordsToBeBitAttacked; i++) {
				// Get the tuple of the database to be attacked
				ResultSet.absolute(numbers.get(i));
				for (int j = 0; j < AttributeNames.size(); j++) {
					// Bit attack the numeric attributes of the tuple.
					if (AttributeTypes.get(j).contentEquals("int")) {
						// Only int and float columns change. Varchar and other types keep their
						// values.
						ResultSet.updateInt(
										AttributeNames.get(j),
										IntBitAttack(
												ResultSet.getInt(AttributeNames.get(j)),
												BitAttackType, StartingBit,	EndingBit));
					} else if (AttributeTypes.get(j).contentEquals("float")) {
						ResultSet.updateFloat(
										AttributeNames.get(j),
										FloatBitAttack(
												ResultSet.getFloat(AttributeNames.get(j)),
												BitAttackType, StartingBit, EndingBit));
					}
				}
				// One updateRow per row writes all changed columns together.
				ResultSet.updateRow();
			}
			ResultSet.close();
		} catch (Exception ex) {
			Logger.getLogger(ValueModificationBitAttack.class.getName()).log(Level.SEVERE,null, ex);
		}
	}

	/**
	 * Picks an integer value and performs an bit attack to it.
	 * 
	 * @param IntToBeChanged
	 *            The integer value that the attack will be performed.
	 * @param BitAttackType
	 *            The type of bit attack (Zero, One, Flip)
	 * @param StartingBit
	 *            The bit from which the bit attack will be performed
	 * @param EndingBit
	 *            The bit till which the bit attack will be performed. This range
	 *            will work for all numeric values the attack chooses.
	 * @return The attacked integer value
	 */
	public int IntBitAttack(int IntToBeChanged, String BitAttackType,
			int StartingBit, int EndingBit) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(IntToBeChanged);
			dos.flush();
		} catch (Exception ex) {
			Logger.getLogger(ValueModificationBitAttack.class.getName()).log(Level.SEVERE,null, ex);
		}
		// writeInt stores four big-endian bytes, which is the layout FromByteArray expects.
		return ToInt(BitAttack(baos, BitAttackType, StartingBit, EndingBit));
	}

	/**
	 * Picks a float value and performs an bit attack to it.
	 * 
	 * @param FloatToBeChanged
	 *            The float value that the attack will be performed.
	 * @param BitAttackType
	 *            The type of bit attack (Zero, One, Flip)
	 * @param StartingBit
	 *            The bit from which the bit attack will be performed
	 * @param EndingBit
	 *            The bit till which the bit attack will be performed. This range
	 *            will work for all numeric values the attack chooses.
	 * @return The attacked float value
	 */
	public float FloatBitAttack(float FloatToBeChanged, String BitAttackType,
			int StartingBit, int EndingBit) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// writeFloat stores the IEEE 754 bit pattern, so the bit range addresses mantissa
			// (bits 1..23), exponent (24..31) and sign (32), not the numeric value.
			dos.writeFloat(FloatToBeChanged);
			dos.flush();
		} catch (Exception ex) {
			Logger.getLogger(ValueModificationBitAttack.class.getName()).log(Level.SEVERE,	null, ex);
		}

		return ToFloat(BitAttack(baos, BitAttackType, StartingBit, EndingBit));
	}

	/**
	 * Performs the bit attack to the value with a ByteArrayOutputStream.
	 * 
	 * @param baos
	 *            The ByteArrayOutputStream with the value to be attacked
	 * @param BitAttackType
	 *            The type of bit attack (Zero, One, Flip)
	 * @param StartingBit
	 *            The bit from which the bit attack will be performed
	 * @param EndingBit
	 *            The bit till which the bit attack will be performed. This range
	 *            will work for all numeric values the attack chooses.
	 * @return The byte[] the attacked value. The value will be an int or float
	 *         according to the ByteArrayOutputStream the attack will be
	 *         performed.
	 */
	public byte[] BitAttack(ByteArrayOutputStream baos, String BitAttackType,
			int StartingBit, int EndingBit) {
		// Convert ByteArrayOutputStream to BitSet
		byte[] IntToBeChangedByteArray = baos.toByteArray();
		BitSet IntToBeChangedBitSet = FromByteArray(IntToBeChangedByteArray);

		// StartingBit and EndingBit are 1-based and inclusive, with bit 1 the least significant.
		// For example, 2..3 touches indexes 1 and 2, so Zero turns 7 into 1. StartingBit above
		// EndingBit changes nothing, StartingBit below 1 makes BitSet throw
		// IndexOutOfBoundsException, and bits past 32 are dropped later. An unknown BitAttackType
		// leaves the value unchanged.
		for (int i = StartingBit - 1; i < EndingBit; i++) {
			if (BitAttackType.contentEquals("Zero")) {
				IntToBeChangedBitSet.set(i, false);
			} else if (BitAttackType.contentEquals("One")) {
				IntToBeChangedBitSet.set(i, true);
			} else if (BitAttackType.contentEquals("Flip")) {
				if (!IntToBeChangedBitSet.get(i)) {
					IntToBeChangedBitSet.set(i, true);
				} else {
					IntToBeChangedBitSet.set(i, false);
				}
			}
		}

		// convert BitSet to byte[]
		return ToByteArray(IntToBeChangedBitSet);
	}

	// Convert big-endian bytes into bits, bit 0 being the least significant.
	// e.g. {21} (00010101) => [ 0, 2, 4 ]
	// bytes - A byte array.
	// Returns - BitSet with corresponding bits set.
	public static BitSet FromByteArray(byte[] bytes) {
		BitSet bits = new BitSet();
		for (int i = 0; i < bytes.length * 8; i++) {
			// The byte index counts from the end, so bit 0 lands in the last byte. The > 0 test
			// still holds for bit 7 of a negative byte, because the masked result is 128 after
			// promotion to int.
			if ((bytes[bytes.length - (i / 8) - 1] & (1 << (i % 8))) > 0) {
				bits.set(i);
			}
		}
		return bits;
	}

	// Convert bits (bit 0 being the least significant) into 4 big-endian bytes.
	// e.g. [ 0, 2, 4 ] => {0, 0, 0, 21}
	// bits - BitSet with corresponding bits set.
	// Returns - A byte array.
	public static byte[] ToByteArray(BitSet bits) {
		// The result is always four bytes, so bits at index 32 or above are dropped, matching the
		// int and float width.
		byte[] bytes = new byte[4];
		for (int i = 0; i < bytes.length * 8; i++) {
			if (bits.get(i)) {
				bytes[bytes.length - (i / 8) - 1] |= 1 << (i % 8);
			}
		}
		return bytes;
	}

	// --- Convertion of byte array to Int or Float
	public static int ToInt(byte[] data) {
		// An array that is null or not exactly four bytes long gives 0, and ToFloat then returns
		// 0.0.
		if (data == null || data.length != 4)
			return 0x0;
		// Each 0xff mask undoes the sign extension of its byte before shifting. For example, {0,
		// 0, 1, 0xff} gives 511.
		return ((0xff & data[0]) << 24 | (0xff & data[1]) << 16
				| (0xff & data[2]) << 8 | (0xff & data[3]) << 0);
	}

	public static float ToFloat(byte[] data) {
		if (data == null || data.length != 4)
			return 0x0;
		// The int bits are reinterpreted as a float, not converted by value.
		return Float.intBitsToFloat(ToInt(data));
	}

}
