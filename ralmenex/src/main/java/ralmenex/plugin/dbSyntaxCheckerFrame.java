package ralmenex.plugin;

import ralmenex.util.Dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jsyntaxpane.DefaultSyntaxKit;

//This file creates the frame that shows the generated code and has a Export button
//Export button copies the generated code to another folder
//The folder containes the code that was creates, an interface class that is different for each type of plugin and ...
//a file in the services folder naming the generated plugin class

public class dbSyntaxCheckerFrame extends JFrame
{

    private com.mysql.jdbc.Connection connection;
    private String pluginType;
    private String underlyingData;
    private String pluginName;
    private String className;
    private ArrayList<String> parameters;
    private static String currentDir = System.getProperty("user.dir");
    /**
     * These folder paths are static, so every new frame overwrites them and createProject always
     * uses the paths of the most recently constructed frame.
     */
    private static String mainFolder;
    private static String srcFolder;
    private static String servicesFolder;
    /**
     * Windows is detected by the os.name prefix "Window". Every other system gets "/".
     */
    private String pathSeperator = System.getProperty("os.name").startsWith("Window")?"\\":"/";

    /**
     * Creates new form dbSyntaxChecker
     */
    public dbSyntaxCheckerFrame(com.mysql.jdbc.Connection EstablishedConnection,
                                String pluginType, String underlyingData, String pluginName, ArrayList<String> parameters)
    {
        this.connection = EstablishedConnection;
        this.pluginType = pluginType;
        this.underlyingData = underlyingData;
        this.pluginName = pluginName;
        // Only spaces are stripped. For example, "My Attack" becomes "MyAttack", which is used as
        // both the class name and the .java file name.
        this.className = pluginName.replace(" ", "");
        this.parameters = parameters;
        // For example, this gives <user.dir>/export/Attack/MyAttack.
        mainFolder = currentDir + pathSeperator + "export" + pathSeperator + pluginType + pathSeperator + className;
        srcFolder = mainFolder + pathSeperator + "src" + pathSeperator + "zalleVex";
        servicesFolder = mainFolder + pathSeperator + "src" + pathSeperator + "META-INF" + pathSeperator + "services";

        /* Set the Nimbus look and feel */
        /* If Nimbus is not available, stay with the default look and feel. */
        try
        {
            // The look and feel is set before any component is created, so the components pick it
            // up.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            // On failure the default look and feel stays in place and the frame still opens.
            java.util.logging.Logger.getLogger(dbSyntaxCheckerFrame.class.getName())
                    .log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the form */

        initComponents();

        // JFrame forwards setLayout to the content pane, so this BorderLayout replaces the
        // GroupLayout that initComponents installed. It has to run after initComponents.
        setLayout(new BorderLayout());

        // This registers the jsyntaxpane kits. It must run before setContentType("text/java") so
        // that the content type resolves to the highlighting kit.
        DefaultSyntaxKit.initKit();
        // The Java kit's insert-date action runs a Rhino script (importPackage), which no JDK since
        // 15 can evaluate; installing the kit with it fails, so it is left out.
        DefaultSyntaxKit.getConfig(jsyntaxpane.syntaxkits.JavaSyntaxKit.class).remove("Action.insert-date");

        JEditorPane codeEditor = new JEditorPane();
        JScrollPane scrPane = new JScrollPane(codeEditor);
        codeEditor.setContentType("text/java");
        // The code is built once and captured by the Export listener. Because the editor is
        // disabled, the exported text is exactly what is shown.
        final String code = getCode();
        final String interfaceCode = this.getInterfaceCode();
        codeEditor.setText(code);

        codeEditor.setEnabled(false);

        add(scrPane);

        JPanel Buttons = new JPanel();

        Buttons.setLayout(new BorderLayout());

        JButton back = new JButton("<Back");

        back.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                dispose();
                new NewPluginFrame(connection);
            }
        });

        JButton export = new JButton("Export!");

        export.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                createProject(code, interfaceCode);
            }
        });

        JPanel TempPanel1 = new JPanel();
        TempPanel1.add(back);
        Buttons.add(TempPanel1, BorderLayout.WEST);

        JPanel TempPanel2 = new JPanel();
        TempPanel2.add(export);

        Buttons.add(TempPanel2, BorderLayout.EAST);

        add(Buttons, BorderLayout.SOUTH);

        final Toolkit tk = Toolkit.getDefaultToolkit();
        final Dimension screenSize = tk.getScreenSize();
        final int screenWidth = screenSize.width;
        final int screenHeight = screenSize.height;
        // The window fills the screen width and the screen height minus 100 pixels. The null
        // argument to setLocationRelativeTo centres it.
        setSize(screenWidth, screenHeight - 100);
        setVisible(true);
        setLocationRelativeTo(null);
    }

    public String getCode()
    {
        String code = "";
        // Any pluginType other than Attack, Watermark or Metric produces a class with no plugin
        // methods.
        code += getLibrariesString() + getClassDefinitionString() + getRalmeNexMethodParametersString();
        if (this.pluginType.contentEquals("Attack"))
        {
            code += getMethodString("Attack");
        }
        else if (this.pluginType.contentEquals("Watermark"))
        {
            code += getMethodString("Embed") + getMethodString("Detect");
        }
        else if (this.pluginType.contentEquals("Metric"))
        {
            code += getMethodString("Before") + getMethodString("After");
        }
        code += getCloseString();
        return code;
    }

    public String getLibrariesString()
    {
        String librariesString = "";
        librariesString = "package zalleVex;\n\n"
                + "import com.mysql.jdbc.*;\n"
                + "import java.util.ArrayList;\n";
        if (this.pluginType.contentEquals("Attack") || this.pluginType.contentEquals("Watermark"))
        {
            // Iterator is imported only for the types whose method bodies use it (see
            // getMethodString).
            librariesString += "import java.util.Iterator;\n";
        }
        librariesString += "//Place here any additional library for your code\n"
                + "\n";
        return librariesString;
    }

    public String getClassDefinitionString()
    {
        // The interface name is "ralmeNex" + type + "sInterface", for example
        // ralmeNexAttacksInterface. It must match the names in getInterfaceCode and the file names
        // written in createProject.
        return "public class " + this.className + " implements ralmeNex" + this.pluginType + "sInterface {\n";
    }

    public String getRalmeNexMethodParametersString()
    {
        String parametersString = "";

        // These values are pasted between double quotes as they are, so they must not contain '"'
        // or '\' or the generated source will not compile.
        // A Watermark plugin's type entry also names its kind after "/", as the windows read it.
        parametersString += "\t\tparameters.add(\"" + pluginType + (this.pluginType.contentEquals("Watermark") ? "/Robust\"); //Fragile or Fingerprint may be written in place of Robust\n" : "\"" + ");\n")
                + "\t" + "\t" + "parameters.add(" + "\"" + this.underlyingData + "\"" + ");\n"
                + "\t" + "\t" + "parameters.add(" + "\"" + this.pluginName + "\"" + ");\n";
        // Attack plugins get an extra "Tuples Percentage,int" entry, Metric plugins their phase
        // "Both". The resulting order is type, data, name, then that entry, then the user
        // parameters.
        if (this.pluginType.contentEquals("Attack"))
        {
            parametersString += "\t\tparameters.add(\"Tuples Percentage,int\");\n";
        }
        else if (this.pluginType.contentEquals("Metric"))
        {
            parametersString += "\t\tparameters.add(\"Both\");\n";
        }
        for (int i = 0; i < this.parameters.size(); i++)
        {
            parametersString += "\t\tparameters.add(\"" + this.parameters.get(i) + "\"" + ");\n";
        }

        return "\tpublic ArrayList<Object> GetdbMarkMethodParameters() {\n"
                + "\t\tArrayList<Object> parameters = new ArrayList<Object>();\n"
                + parametersString
                + "\n"
                + "\t" + "\t" + "return parameters;\n"
                + "\t" + "}\n";
    }

    public String getMethodString(String method)
    {
        String methodString = "";
        methodString += getMethodDefinitionString(method);
        // Metric methods get only an empty body, because Before and After take no parameters list.
        if(this.pluginType.contentEquals("Attack") || this.pluginType.contentEquals("Watermark"))
        {
            // An Attack plugin receives its values in declared order, so the tuples percentage
            // comes before the user's parameters.
            methodString += "\t\tIterator it = parameters.iterator();\n"
                    + (this.pluginType.contentEquals("Attack") ? "\t\tint TuplesPercentage = (Integer)it.next();\n" : "")
                    + getParametersValuesString()
                    + "\t" + "\t" + "//Place here the " + method.toLowerCase() + " algorithm\n";
        }
        methodString += "\t}\n";
        return methodString;
    }

    public String getMethodDefinitionString(String method)
    {
        if (method.contentEquals("Attack"))
        {
            return "\tpublic void Attack(Connection connection, String table, ArrayList<String> attributes, ArrayList<Object> parameters) {\n";

        }
        else if (method.contentEquals("Embed"))
        {
            return "\tpublic ArrayList<Object> Embed(Connection connection, String table, ArrayList<Object> parameters) {\n";
        }
        else if (method.contentEquals("Detect"))
        {
            return "\tpublic Object Detect(Connection connection, String table, ArrayList<Object> parameters, ArrayList<Object> embedResults) {\n";

        }
        else if (method.contentEquals("Before"))
        {
            return "\tpublic Object Before(Connection connection, String table) {\n";

        }
        else if (method.contentEquals("After"))
        {
            return "\tpublic Object After(Connection connection, String table, Object before) {\n";
        }

        // Only the five names used by getCode reach this method. Any other name returns null,
        // which string concatenation would insert as the text "null".
        return null;
    }

    public String getParametersValuesString()
    {
        String parametersValues = "";
        for (int i = 0; i < this.parameters.size(); i++)
        {
            // Each entry must have the form "name,type". An entry without a comma makes spliter[1]
            // throw ArrayIndexOutOfBoundsException. A type other than String, int or float emits
            // no variable line.
            String spliter[] = this.parameters.get(i).split(",");
            if (spliter[1].contentEquals("String"))
            {
                parametersValues += "\t\tString " + spliter[0] + " = (String)it.next();\n";
            }
            else if (spliter[1].contentEquals("int"))
            {
                parametersValues += "\t\tint " + spliter[0] + " = (Integer)it.next();\n";
            }
            else if (spliter[1].contentEquals("float"))
            {
                // For example, "threshold,float" becomes "float threshold = (Float)it.next();".
                // Values are read in list order and unboxed.
                parametersValues += "\t\tfloat " + spliter[0] + " = (Float)it.next();\n";
            }
        }
        return parametersValues;
    }

    public String getCloseString()
    {
        return "\t//Place any additional method\n"
                + "}";

    }

    public String getInterfaceCode()
    {
        String interfaceCode;
        if(this.pluginType.contentEquals("Attack"))
        {
            interfaceCode = "package zalleVex;\n\n"
                        + "import com.mysql.jdbc.Connection;\n"
                        + "import java.util.ArrayList;\n\n"
                        + "interface ralmeNexAttacksInterface {\n"
                        + "\t" + "ArrayList<Object> GetdbMarkMethodParameters();\n"
                        + "\t" + "void Attack(Connection connection, String table, ArrayList<String> attributes, ArrayList<Object> parameters);\n"
                        + "}";
        }
        else if(this.pluginType.contentEquals("Metric"))
        {
            interfaceCode = "package zalleVex;\n\n"
                        + "import com.mysql.jdbc.Connection;\n"
                        + "import java.util.ArrayList;\n\n"
                        + "interface ralmeNexMetricsInterface {\n"
                        + "\t" + "ArrayList<Object> GetdbMarkMethodParameters();\n"
                        + "\t" + "Object Before(Connection connection, String table);\n"
                        + "\t" + "Object After(Connection connection, String table, Object before);\n"
                        + "}";
        }
        else
        {
            interfaceCode = "package zalleVex;\n\n"
                        + "import com.mysql.jdbc.Connection;\n"
                        + "import java.util.ArrayList;\n\n"
                        + "interface ralmeNexWatermarksInterface {\n"             
                        + "\t" + "ArrayList<Object> GetdbMarkMethodParameters();\n"
                        + "\t" + "ArrayList<Object> Embed(Connection connection, String table, ArrayList<Object> parameters);\n"
                        + "\t" + "Object Detect(Connection connection, String table, ArrayList<Object> parameters, ArrayList<Object> embedResults);\n"
                        + "}";
        }
        return interfaceCode;
    }

    //This method creates the folder hierarchy, export a file containing the main code as well as the interface and the service file
    //Then it shows a dialog to confirm the export then returns to the new plugin form
    public void createProject(String code, String interfaceCode)
    {
        File files = new File(mainFolder);

        // An existing export folder is deleted completely, but only after the user agrees.
        if (files.exists())
        {
            if (!this.confirm())
            {
                return;
            }
            rmdir(files);
        }

        // The error dialogs here do not stop the method, so the file writes below still run.
        files = new File(srcFolder);
        if (!files.exists())
        {
            if (!files.mkdirs())
            {
                new Dialog("Error", "Export to " + srcFolder + " failed!");
            }
        }
        else
        {
            new Dialog("Error", "Export to " + srcFolder + " failed!");
        }
        files = new File(servicesFolder);
        if (!files.exists())
        {
            if (!files.mkdirs())
            {
                new Dialog("Error", "Export to " + servicesFolder + " failed!");
            }
        }
        else
        {
            new Dialog("Error", "Export to " + servicesFolder + " failed!");
        }

        // The services file holds a single line, the fully qualified plugin class name. A file
        // that cannot be written has shown its error, and the export is not reported as done.
        if (!(export(srcFolder + pathSeperator + this.className + ".java", code)
                && export(srcFolder + pathSeperator + "ralmeNex" + this.pluginType + "sInterface.java", interfaceCode)
                && export(servicesFolder + pathSeperator + "zalleVex.ralmeNex" + this.pluginType + "sInterface", "zalleVex." + this.className)))
        {
            return;
        }

        // The frame is disposed before the confirmation, and a fresh plugin form takes over the
        // same connection.
        this.dispose();
        new Dialog("Info", "Export to " + mainFolder + " finished successfully!");
        new NewPluginFrame(connection);
    }

    //Export the files using BufferedWriter, telling whether the file was written
    public boolean export(String fileName, String code)
    {

        try
        {
            // FileWriter truncates any existing file and uses the platform default charset.
            // close() flushes the buffer, so the file is complete only once it returns.
            BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
            out.write(code);
            out.close();
        }
        catch (Exception ex)
        {
            new Dialog("Error", "Failed to create file " + fileName + "!");
            return false;
        }
        return true;
    }

    //Ask the user if a folder with the entered name already exist
    public boolean confirm()
    {
        // This setting is static and affects every JDialog created afterwards.
        JDialog.setDefaultLookAndFeelDecorated(true);
        // Closing the dialog returns CLOSED_OPTION, which is treated as No.
        int response = JOptionPane.showConfirmDialog(null, "Method already exist. Overwrite?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (response == JOptionPane.YES_OPTION)
        {
            return true;
        }
        return false;

    }

    //Removes the older folder with the given name
    public static void rmdir(File folder)
    {
        // A path that is not a directory is left untouched.
        if (folder.isDirectory())
        {
            File[] list = folder.listFiles();
            // listFiles returns null on an I/O error. The folder delete below is still attempted
            // in that case.
            if (list != null)
            {
                for (int i = 0; i < list.length; i++)
                {
                    File tmpF = list[i];
                    if (tmpF.isDirectory())
                    {
                        rmdir(tmpF);
                    }
                    // For a subdirectory, rmdir has already removed it, so this delete just
                    // returns false. Failed file deletes are ignored.
                    tmpF.delete();
                }
            }
            if (!folder.delete())
            {
                new Dialog("Error", "can't delete folder : " + folder);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {

        // Closing this window ends the whole application, not just this form.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("ralmeNex");
        setResizable(false);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // These default sizes are overridden by the BorderLayout and the setSize call in the
        // constructor.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 657, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 427, Short.MAX_VALUE)
        );

        pack();
    }
}
