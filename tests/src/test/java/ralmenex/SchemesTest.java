package ralmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import zalleVex.ralmeNexMetricsImpl;
import zalleVex.ralmeNexMetricsInterface;
import zalleVex.ralmeNexWatermarksImpl;
import zalleVex.ralmeNexWatermarksInterface;

/**
 * Job 9: the shipped plugins, found in plugins/ as the program finds them.
 */
public class SchemesTest {

    @Before
    public void tables() throws Exception {
        JobSupport.freshTables();
    }

    static ralmeNexWatermarksInterface scheme(String name) {
        Iterator<ralmeNexWatermarksInterface> schemes = new ralmeNexWatermarksImpl().getWatermarksPlugins();
        while (schemes.hasNext()) {
            ralmeNexWatermarksInterface scheme = schemes.next();
            if (scheme.GetdbMarkMethodParameters().get(2).toString().contentEquals(name)) {
                return scheme;
            }
        }
        throw new AssertionError(name + " not found");
    }

    static ralmeNexMetricsInterface metric(String name) {
        Iterator<ralmeNexMetricsInterface> metrics = new ralmeNexMetricsImpl().getMetricsPlugins();
        while (metrics.hasNext()) {
            ralmeNexMetricsInterface metric = metrics.next();
            if (metric.GetdbMarkMethodParameters().get(2).toString().contentEquals(name)) {
                return metric;
            }
        }
        throw new AssertionError(name + " not found");
    }

    /**
     * Embeds into a copy of the table, checks the copy changed and returns Detect on the copy and
     * on the unmarked table, then the Embed results.
     */
    static Object[] embedAndDetect(String name, String table, Object... values) throws Exception {
        String copy = table + "_mark";
        JobSupport.sql("CREATE TABLE " + copy + " LIKE " + table);
        JobSupport.sql("INSERT INTO " + copy + " SELECT * FROM " + table);
        ArrayList<Object> parameters = new ArrayList<>(Arrays.asList(values));
        ralmeNexWatermarksInterface scheme = scheme(name);
        ArrayList<Object> embedResults = scheme.Embed(JobSupport.connection, copy, parameters);
        assertNotEquals(JobSupport.column(table, "m") + "" + JobSupport.column(table, "n"), JobSupport.column(copy, "m") + "" + JobSupport.column(copy, "n"));
        return new Object[] {scheme.Detect(JobSupport.connection, copy, parameters, embedResults), scheme.Detect(JobSupport.connection, table, parameters, embedResults), embedResults};
    }

    @Test
    public void agrawalKiernanDetectsItsMark() throws Exception {
        Object[] detected = embedAndDetect("Agrawal Kiernan", "intdata", "k1", 4, 2, 3);
        assertEquals(100, detected[0]);
        assertTrue((int) detected[1] < 75);
    }

    @Test
    public void jajodiaDetectsItsMark() throws Exception {
        Object[] detected = embedAndDetect("Jajodia", "intdata", "k1", 2);
        assertEquals(100.0f, detected[0]);
        assertTrue((float) detected[1] < 75);
    }

    @Test
    public void jajodiaMarksTablesWithKeyGapsNullsAndAddedRows() throws Exception {
        // Keys 3, 6, 9, ... are not row positions, and every tenth n is NULL.
        JobSupport.sql("CREATE TABLE gaps (id INT PRIMARY KEY, m INT, n INT)");
        for (int i = 1; i <= 120; i++) {
            JobSupport.sql("INSERT INTO gaps VALUES (" + 3 * i + ", " + i * 37 % 1000 + ", " + (i % 10 == 0 ? "NULL" : i * 91 % 1000) + ")");
        }
        Object[] detected = embedAndDetect("Jajodia", "gaps", "k1", 2);
        assertEquals(100.0f, detected[0]);
        // Added rows make more pairs than embedded bits.
        JobSupport.sql("INSERT INTO gaps_mark VALUES (1, 5, 6), (2, 7, 8), (4, 9, 10), (5, 11, 12)");
        ArrayList<Object> parameters = new ArrayList<>(Arrays.asList("k1", 2));
        assertTrue((float) scheme("Jajodia").Detect(JobSupport.connection, "gaps_mark", parameters, (ArrayList<Object>) detected[2]) > 0);
    }

    @Test
    public void jajodiaFailureIsNoMark() throws Exception {
        // Jajodia reads int keys only.
        JobSupport.sql("CREATE TABLE words (id VARCHAR(9) PRIMARY KEY, m INT, n INT)");
        JobSupport.sql("INSERT INTO words VALUES ('a', 2, 3), ('b', 4, 6)");
        ArrayList<Object> parameters = new ArrayList<>(Arrays.asList("k1", 2));
        assertThrows(RuntimeException.class, () -> scheme("Jajodia").Embed(JobSupport.connection, "words", parameters));
    }

    @Test
    public void tzouramanisDetectsItsMark() throws Exception {
        // Sets of the mark that no selected tuple reaches read as 0, so not every bit comes back.
        Object[] detected = embedAndDetect("Tzouramanis", "intdata", "aaaa", "5", 4, 5);
        assertTrue(detected[0] + "", (float) detected[0] >= 75);
        assertTrue(detected[1] + "", (float) detected[1] < 75);
    }

    @Test
    public void tzouramanisBalancedSetsDetectWholly() throws Exception {
        // An 8-bit mark with g=12 wants one tuple in each of 8 sets; tuples moved by balancing
        // must land in the sets they are marked for.
        Object[] detected = embedAndDetect("Tzouramanis", "intdata", "a", "k2", 3, 12);
        assertEquals(100.0f, detected[0]);
    }

    @Test
    public void tzouramanisKeepsTheTablesOwnColumnsBAndC() throws Exception {
        JobSupport.sql("CREATE TABLE bc (id INT PRIMARY KEY, m INT, n INT, B INT, c INT)");
        JobSupport.sql("INSERT INTO bc SELECT id, m, n, m, n FROM intdata");
        embedAndDetect("Tzouramanis", "bc", "aaaa", "5", 4, 5);
        // Only the 4 lsbs of a marked value change, and the columns B and c stay the table's.
        for (String column : new String[] {"B", "c"}) {
            List<Double> original = JobSupport.column("bc", column);
            List<Double> marked = JobSupport.column("bc_mark", column);
            for (int i = 0; i < original.size(); i++) {
                assertEquals(original.get(i).longValue() >> 4, marked.get(i).longValue() >> 4);
            }
        }
    }

    @Test
    public void tzouramanisKeepsTheFractionOfMarkedFloats() throws Exception {
        JobSupport.sql("CREATE TABLE fractions (id INT PRIMARY KEY, v FLOAT, w FLOAT)");
        for (int i = 1; i <= 250; i++) {
            JobSupport.sql("INSERT INTO fractions VALUES (" + i + ", " + (i * 3.64f + 100.38f) + ", " + ((i * 7919) % 1000 + 0.5f) + ")");
        }
        JobSupport.sql("CREATE TABLE fractions_mark LIKE fractions");
        JobSupport.sql("INSERT INTO fractions_mark SELECT * FROM fractions");
        ArrayList<Object> parameters = new ArrayList<>(Arrays.asList("abcd", "tz", 4, 2));
        ralmeNexWatermarksInterface scheme = scheme("Tzouramanis");
        ArrayList<Object> embedResults = scheme.Embed(JobSupport.connection, "fractions_mark", parameters);
        int changed = 0;
        for (String column : new String[] {"v", "w"}) {
            List<Double> original = JobSupport.column("fractions", column);
            List<Double> marked = JobSupport.column("fractions_mark", column);
            for (int i = 0; i < original.size(); i++) {
                double before = original.get(i);
                double after = marked.get(i);
                changed += before == after ? 0 : 1;
                assertEquals(before - Math.floor(before), after - Math.floor(after), 0.0001);
                assertEquals((long) before >> 4, (long) after >> 4);
            }
        }
        assertTrue(changed > 0);
        float detected = (float) scheme.Detect(JobSupport.connection, "fractions_mark", parameters, embedResults);
        assertTrue(detected + "", detected >= 75);
    }

    @Test
    public void varianceChangeIsThePopulationVarianceOfAllValues() throws Exception {
        ralmeNexMetricsInterface varianceChange = metric("Variance Change");
        // One row (2, 3): mean 2.5 and variance 0.25.
        JobSupport.sql("CREATE TABLE small (id INT PRIMARY KEY, a INT)");
        JobSupport.sql("INSERT INTO small VALUES (2, 3)");
        assertEquals(0.25f, (float) varianceChange.Before(JobSupport.connection, "small"), 0);

        JobSupport.sql("CREATE TABLE big (id INT PRIMARY KEY, a INT, b INT)");
        List<Integer> values = new ArrayList<>();
        List<Integer> doubled = new ArrayList<>();
        for (int i = 1; i <= 300; i++) {
            int a = 20000 + (i * 7919) % 70001;
            int b = 90000 - (i * 104729) % 70001;
            JobSupport.sql("INSERT INTO big VALUES (" + i + ", " + a + ", " + b + ")");
            values.addAll(Arrays.asList(i, a, b));
            doubled.addAll(Arrays.asList(i, 2 * a, b));
        }
        float before = (float) varianceChange.Before(JobSupport.connection, "big");
        assertEquals(variance(values), before, variance(values) * 1e-5);
        JobSupport.sql("UPDATE big SET a = a * 2");
        double change = variance(doubled) - variance(values);
        assertEquals(change, (float) varianceChange.After(JobSupport.connection, "big", before), change * 1e-5);
    }

    static double variance(List<Integer> values) {
        double mean = values.stream().mapToDouble(v -> v).average().getAsDouble();
        return values.stream().mapToDouble(v -> (v - mean) * (v - mean)).average().getAsDouble();
    }

    @Test
    public void metricsMeasureAChange() throws Exception {
        ralmeNexMetricsInterface meanSquaredError = metric("Mean Squared Error");
        ralmeNexMetricsInterface varianceChange = metric("Variance Change");
        Object errorBefore = meanSquaredError.Before(JobSupport.connection, "intdata");
        Object varianceBefore = varianceChange.Before(JobSupport.connection, "intdata");
        JobSupport.sql("UPDATE intdata SET m = m + 2");
        // 200 of the 600 values moved by 2: (200 * 4) / 600.
        assertEquals(800f / 600, (float) meanSquaredError.After(JobSupport.connection, "intdata", errorBefore), 0.0001);
        assertEquals(0f, (float) varianceChange.After(JobSupport.connection, "intdata", varianceChange.Before(JobSupport.connection, "intdata")), 0);
        assertNotEquals(0f, varianceChange.After(JobSupport.connection, "intdata", varianceBefore));
    }
}
