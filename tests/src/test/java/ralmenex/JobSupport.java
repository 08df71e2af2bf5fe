package ralmenex;

import com.mysql.jdbc.Connection;

import ralmenex.db.dbOperations;
import zalleVex.Main;
import zalleVex.ralmeNexClasspath;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

/**
 * Starts the program's plugin loading once, before any window, the way zalleVex.Main does, and
 * gives the tests a database with an int table and a float table. The database comes from the
 * settings db.host, db.port, db.user, db.password and db.name.
 */
public class JobSupport {

    public static final String HOST = System.getProperty("db.host", "127.0.0.1");
    public static final String PORT = System.getProperty("db.port", "3306");
    public static final String USER = System.getProperty("db.user", "root");
    public static final String PASSWORD = System.getProperty("db.password", "");
    public static final String NAME = System.getProperty("db.name", "ralmenex_test");
    public static Connection connection;

    /** A user's attack plugin: adds offset to the chosen attributes of the first rows. */
    static final String OFFSET_ATTACK = "package zalleVex;\n"
            + "import com.mysql.jdbc.*;\nimport java.util.ArrayList;\nimport java.util.Iterator;\n"
            + "public class OffsetAttack implements ralmeNexAttacksInterface {\n"
            + "  public ArrayList<Object> GetdbMarkMethodParameters() {\n"
            + "    ArrayList<Object> parameters = new ArrayList<Object>();\n"
            + "    parameters.add(\"Attack\"); parameters.add(\"Numeric\"); parameters.add(\"Offset Attack\");\n"
            + "    parameters.add(\"Tuples Percentage,int\"); parameters.add(\"offset,int\");\n"
            + "    return parameters;\n  }\n"
            + "  public void Attack(Connection connection, String table, ArrayList<String> attributes, ArrayList<Object> parameters) {\n"
            + "    Iterator it = parameters.iterator();\n"
            + "    int TuplesPercentage = (Integer)it.next();\n    int offset = (Integer)it.next();\n"
            + "    int rows = new ralmenex.db.dbOperations().GetNumberOfTuples(connection, table) * TuplesPercentage / 100;\n"
            + "    try {\n      java.sql.Statement statement = connection.createStatement();\n"
            + "      for (String attribute : attributes)\n"
            + "        statement.executeUpdate(\"UPDATE \" + table + \" SET \" + attribute + \" = \" + attribute + \" + \" + offset + \" ORDER BY id LIMIT \" + rows);\n"
            + "    } catch (java.sql.SQLException ex) { throw new RuntimeException(ex); }\n  }\n}\n";

    static {
        try {
            File pluginDir = new File("tests/target/test-plugins");
            buildAttackPlugin(pluginDir);
            Main.loadPlugins();
            ralmeNexClasspath.addDirToClasspath(pluginDir);
            Connection server = (Connection) new dbOperations().Connect(HOST, PORT, USER, PASSWORD, "", false);
            server.createStatement().executeUpdate("CREATE DATABASE IF NOT EXISTS " + NAME);
            connection = (Connection) new dbOperations().Connect(HOST, PORT, USER, PASSWORD, NAME, false);
        } catch (Exception ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    static void buildAttackPlugin(File pluginDir) throws Exception {
        File source = new File(Files.createTempDirectory("offset").toFile(), "OffsetAttack.java");
        Files.writeString(source.toPath(), OFFSET_ATTACK);
        File classes = compile(source);
        pluginDir.mkdirs();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(pluginDir, "OffsetAttack.jar")))) {
            jar.putNextEntry(new ZipEntry("zalleVex/OffsetAttack.class"));
            jar.write(Files.readAllBytes(new File(classes, "zalleVex/OffsetAttack.class").toPath()));
            jar.putNextEntry(new ZipEntry("META-INF/services/zalleVex.ralmeNexAttacksInterface"));
            jar.write("zalleVex.OffsetAttack\n".getBytes());
        }
    }

    /** Compiles the sources against the program, as the README says, into a new folder. */
    static File compile(File... sources) throws Exception {
        File classes = Files.createTempDirectory("plugin").toFile();
        List<String> arguments = new ArrayList<>(List.of("-cp", System.getProperty("java.class.path"), "-d", classes.getPath()));
        for (File source : sources) {
            arguments.add(source.getPath());
        }
        org.junit.Assert.assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, arguments.toArray(new String[0])));
        return classes;
    }

    /** Drops every table and makes intdata (id, m, n: 200 rows) and floatdata (id, v, w: 100 rows). */
    public static void freshTables() throws Exception {
        for (String table : new dbOperations().GetTables(connection)) {
            sql("DROP TABLE " + table);
        }
        sql("CREATE TABLE intdata (id INT PRIMARY KEY, m INT, n INT)");
        sql("CREATE TABLE floatdata (id INT PRIMARY KEY, v FLOAT, w FLOAT)");
        PreparedStatement ints = connection.prepareStatement("INSERT INTO intdata VALUES (?, ?, ?)");
        PreparedStatement floats = connection.prepareStatement("INSERT INTO floatdata VALUES (?, ?, ?)");
        for (int i = 1; i <= 200; i++) {
            ints.setInt(1, i);
            ints.setInt(2, (i * 37) % 1000);
            ints.setInt(3, (i * 91) % 1000 + 5);
            ints.executeUpdate();
            if (i <= 100) {
                floats.setInt(1, i);
                floats.setFloat(2, i * 1.5f + 0.25f);
                floats.setFloat(3, i * 0.75f);
                floats.executeUpdate();
            }
        }
    }

    public static void sql(String statement) throws Exception {
        connection.createStatement().executeUpdate(statement);
    }

    /** The column's values ordered by id. */
    public static List<Double> column(String table, String column) throws Exception {
        ResultSet resultSet = connection.createStatement().executeQuery("SELECT " + column + " FROM " + table + " ORDER BY id");
        List<Double> values = new ArrayList<>();
        while (resultSet.next()) {
            values.add(resultSet.getDouble(1));
        }
        return values;
    }

    public static void edt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /** Waits for a shown window of the given class. */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        for (int i = 0; i < 1200; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    SwingUtilities.invokeAndWait(() -> { });
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits until the condition holds, for a window that fills itself after it is shown. */
    public static void until(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        edt(() -> { });
    }

    /** Waits for the dialog with the given title, closes it and returns its message. */
    public static String closeDialog(String title) throws Exception {
        JDialog dialog = window(JDialog.class);
        if (!dialog.getTitle().contentEquals(title)) {
            throw new AssertionError("dialog " + dialog.getTitle() + " instead of " + title);
        }
        JOptionPane pane = find(dialog, JOptionPane.class).get(0);
        edt(dialog::dispose);
        return pane.getMessage().toString();
    }

    /** Every component of the given class inside the container, in depth-first order. */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    /** Opens the main window on the test connection, as a successful connect does. */
    public static ralmenex.main.dbMainFrame mainFrame() throws Exception {
        edt(() -> new ralmenex.main.dbMainFrame(connection));
        return window(ralmenex.main.dbMainFrame.class);
    }

    public static List<String> titles(javax.swing.JTabbedPane tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        return titles;
    }

    public static void disposeAll() throws Exception {
        edt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }
}
