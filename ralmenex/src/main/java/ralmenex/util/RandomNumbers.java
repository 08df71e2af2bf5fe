package ralmenex.util;

import java.util.ArrayList;
import java.util.Random;

/**
 * Class randomNumbers generates random numbers . *
 * <p>
 * Dependencies: Random
 */
public class RandomNumbers {

    /**
     * RandomNumsForInser generates a string with random numbers, which can be inserted into a table.
     *
     * @param attributes the attributes of a group, which are later used in the insert statement.
     */
    public String RandomNumsForInser(ArrayList<String> attributes) {
        String randomNumbersForInsert = "";
        Random randomGenerator = new Random();
        for (int i = 0; i < attributes.size(); i++) {
            // Each entry must hold the type after the first space, as in "age int"; an entry
            // without a space throws.
            String[] attributeInGroup = attributes.get(i).split(" ");
            if (attributeInGroup[1].contentEquals("int")) {
                // Ints fall in 0 to 999; every non-"int" type gets a float from 0 up to, but not
                // including, 1000.
                randomNumbersForInsert += randomGenerator.nextInt(1000) + ",";
            } else {
                randomNumbersForInsert += randomGenerator.nextFloat() * 1000 + ",";
            }
        }

        // Drops the trailing comma, so "12,345.6," becomes "12,345.6"; an empty list throws here.
        randomNumbersForInsert = randomNumbersForInsert.substring(0, randomNumbersForInsert.length() - 1);

        return randomNumbersForInsert;
    }

}
