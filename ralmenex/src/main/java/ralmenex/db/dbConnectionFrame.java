/*
 * Shows a login window for a MySQL server and, once a connection succeeds, hands it to the main
 * frame and closes itself. The constructor picks the Nimbus look if installed, builds and lays out
 * the widgets, then shows and centres the window. The Connect handler validates every field
 * through CheckParameterValue, calls dbOperations.Connect, and treats a returned Connection as
 * success and any other returned object as an error whose text is extended with the offending
 * field value and shown in the red label. Cancel and closing the window both end the whole
 * program.
 */
package ralmenex.db;

import com.mysql.jdbc.Connection;

import ralmenex.main.dbMainFrame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class dbConnectionFrame extends JFrame {

    /**
     * Creates new form dbConnectionFrame
     */
    public dbConnectionFrame() {
        // The look and feel has to be set before initComponents creates the widgets, since
        // components built earlier would keep the default look.
        try {
            // use the Nimbus look and feel if it is installed
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            // A failure here is only logged; the window still opens with the default look and
            // feel.
            Logger.getLogger(dbConnectionFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // initComponents ends with pack, so the window already has its final size when it is
        // centred on screen by passing null below.
        initComponents();
        this.setVisible(true);
        this.setLocationRelativeTo(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        ServerNameLabel = new JLabel();
        PortLabel = new JLabel();
        UserNameLabel = new JLabel();
        PasswordLabel = new JLabel();
        DatabaseNameLabel = new JLabel();
        ServerNameTextField = new JTextField();
        PortTextField = new JTextField();
        UserNameTextField = new JTextField();
        DatabaseNameTextField = new JTextField();
        PasswordTextField = new JPasswordField();
        CancelButton = new JButton();
        ConnectButton = new JButton();
        ErrorLabel = new JLabel();
        UseSSL = new JCheckBox();

        // Closing this window stops the JVM, the same outcome as pressing Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("ralmeNex");
        setName("ralmeNex"); // NOI18N
        setResizable(false);

        ServerNameLabel.setText("Host Name/IP Address:");
        ServerNameLabel.setName(""); // NOI18N

        PortLabel.setText("Port:");
        PortLabel.setName(""); // NOI18N

        UserNameLabel.setText("Username:");
        UserNameLabel.setName(""); // NOI18N

        PasswordLabel.setText("Password:");
        PasswordLabel.setName(""); // NOI18N

        DatabaseNameLabel.setText("Database Name:");
        DatabaseNameLabel.setName(""); // NOI18N

        // Host and port start at localhost and 3306, the usual MySQL port; the other fields start
        // empty, so Connect does nothing until they are filled in.
        ServerNameTextField.setText("localhost");
        // Each text field selects its whole content on click, so typing replaces the old value
        // instead of inserting into it.
        ServerNameTextField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                ServerNameTextFieldMouseClicked(evt);
            }
        });

        PortTextField.setText("3306");
        PortTextField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                PortTextFieldMouseClicked(evt);
            }
        });
        // The port is rechecked on every key release, so it turns red as soon as the text stops
        // being a valid port number.
        PortTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                PortTextFieldKeyReleased(evt);
            }
        });

        UserNameTextField.setText("");
        UserNameTextField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                UserNameTextFieldMouseClicked(evt);
            }
        });

        DatabaseNameTextField.setText("");
        DatabaseNameTextField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                DatabaseNameTextFieldMouseClicked(evt);
            }
        });

        PasswordTextField.setText("");
        PasswordTextField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                PasswordTextFieldMouseClicked(evt);
            }
        });

        CancelButton.setText("Cancel");
        CancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CancelButtonActionPerformed(evt);
            }
        });

        ConnectButton.setText("Connect");
        ConnectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ConnectButtonActionPerformed(evt);
            }
        });

        // The label starts as a single space rather than empty so that it still has a text height
        // when the window is packed and a later message has a row to appear in.
        ErrorLabel.setForeground(new Color(255, 0, 0));
        ErrorLabel.setHorizontalAlignment(SwingConstants.CENTER);
        ErrorLabel.setText(" ");

        UseSSL.setText("Use SSL");

        // Labels form one column beside a column of fields of preferred width 112; the error label
        // spans both, and the two buttons sit right-aligned with a 49 pixel gap after Connect.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(ServerNameLabel)
                                    .addComponent(PortLabel)
                                    .addComponent(UserNameLabel)
                                    .addComponent(PasswordLabel)
                                    .addComponent(DatabaseNameLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(DatabaseNameTextField, -1, 112, Short.MAX_VALUE)
                                    .addComponent(PasswordTextField, -1, 112, Short.MAX_VALUE)
                                    .addComponent(PortTextField, -1, 112, Short.MAX_VALUE)
                                    .addComponent(ServerNameTextField, -1, 112, Short.MAX_VALUE)
                                    .addComponent(UserNameTextField, -1, 112, Short.MAX_VALUE)
                                    .addComponent(UseSSL)))
                            .addComponent(ErrorLabel, -1, 228, Short.MAX_VALUE))
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(CancelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ConnectButton)
                        .addGap(49, 49, 49))))
        );
        // Each label is baseline-aligned with its field in its own row, followed by the SSL box,
        // the error label and the button row.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ServerNameLabel)
                    .addComponent(ServerNameTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(PortTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(PortLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(UserNameTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(UserNameLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(PasswordTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(PasswordLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(DatabaseNameTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(DatabaseNameLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 13, Short.MAX_VALUE)
                .addComponent(UseSSL)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(ErrorLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(CancelButton)
                    .addComponent(ConnectButton))
                .addContainerGap())
        );

        // Since the frame is not resizable, the size computed here from the preferred sizes is the
        // size the window keeps.
        pack();
    }

    /**
     * Cancel ends the whole program with status 0 rather than only closing this frame.
     */
    private void CancelButtonActionPerformed(ActionEvent evt){
        
        System.exit(0);
        
    }

    private void ConnectButtonActionPerformed(ActionEvent evt) {
        
        // Clearing first keeps a message from an earlier attempt from staying up after a new one;
        // the && chain below stops at the first failing field, so later fields are not checked or
        // recoloured in that click.
        ErrorLabel.setText(" "); // initialize error label       
        
        // check if there are errors with parameter values
        if(CheckParameterValue("", ServerNameTextField) &&
                CheckParameterValue("Port", PortTextField) &&
                CheckParameterValue("", UserNameTextField) &&
                CheckParameterValue("", PasswordTextField) &&
                CheckParameterValue("", DatabaseNameTextField)){
            
            // Reached only when all five fields are non-empty and the port is a number from 0 to
            // 65535.
            dbOperations Connect = new dbOperations();
            // Connect returns either a Connection or some other object describing why the
            // connection failed; the password characters are turned into a String for this call.
            Object ConnectionObject = Connect.Connect(ServerNameTextField.getText(), PortTextField.getText(), UserNameTextField.getText(), GetTextFromPassword(PasswordTextField), DatabaseNameTextField.getText(), UseSSL.isSelected());
            Connection EstablishedConnection = null;
            // The instanceof test is what separates success from failure, since the same return
            // value carries both.
            if(ConnectionObject instanceof Connection){
                EstablishedConnection = (Connection) ConnectionObject;
            }
            
            if(EstablishedConnection != null){
                
                // close this frame and show the main frame
                dispose();
                // This frame is disposed before the main frame is built, and the main frame takes
                // over the open connection.
                new dbMainFrame(EstablishedConnection);
                
            } else{
                
                // exception occured during connection
                String Error = ConnectionObject.toString();   
                
                // contentEquals compares the whole text, so the suffix is added only when the
                // message is exactly this phrase; for user bob the label then reads "Access denied
                // for user bob".
                if(Error.contentEquals("Access denied for user")){
                    
                    Error += " " + UserNameTextField.getText();
                    
                } else if(Error.contentEquals("Unknown database")){
                    
                    // For a database named shop the label reads "Unknown database shop".
                    Error += " " + DatabaseNameTextField.getText();
                    
                } else if(Error.contentEquals("doesn't support SSL connections")){
                    
                    // adjust error message
                    Error = ServerNameTextField.getText() + " " + Error;
                    
                }
                
                // issue an error warning
                ErrorLabel.setText(Error);
                
            }
            
        }
        
    }
    
    /**
     * The select-all handlers below only make retyping easier and change no state.
     */
    private void ServerNameTextFieldMouseClicked(MouseEvent evt){
        
        ServerNameTextField.selectAll();
        
    }
    
    private void PortTextFieldMouseClicked(MouseEvent evt){
        
        PortTextField.selectAll();
        
    }
    
    private void UserNameTextFieldMouseClicked(MouseEvent evt){
        
        UserNameTextField.selectAll();
        
    }
    
    private void PasswordTextFieldMouseClicked(MouseEvent evt){
        
        PasswordTextField.selectAll();
        
    }
    
    private void DatabaseNameTextFieldMouseClicked(java.awt.event.MouseEvent evt) {
        
        DatabaseNameTextField.selectAll();
        
    } 
    
    /**
     * The boolean result is ignored here; only the red or black colouring matters while typing.
     */
    private void PortTextFieldKeyReleased(KeyEvent evt){
        
        CheckParameterValue("Port", PortTextField);
        
    }
    
    // checks the given parameter value
    public boolean CheckParameterValue(String ValueType, JTextField textField){
        
        // Returns false for an empty field or a bad port and sets the text colour: red only for a
        // bad port, black otherwise, so an empty field blocks Connect without being highlighted.
        boolean ok = true;
        
        // the given text field must not be empty
        if(!textField.getText().isEmpty()){
            
            // Only the "Port" type gets a numeric check; any other type string, including the
            // empty one used for the other fields, just needs non-empty text.
            if(ValueType.contentEquals("Port")){
                
                // the port must be a number
                try{
                    
                    // the given port must be between 0 and 65535
                    if((Integer.parseInt(textField.getText()) > -1) && (Integer.parseInt(textField.getText()) < 65536)){
                        
                        // For example "3306" parses and lies inside 0 to 65535, so it stays black
                        // and passes.
                        textField.setForeground(Color.BLACK);
                        
                    } else{
                        
                        // For example "70000" or "-1" parses but falls outside the range, so it is
                        // rejected and turns red.
                        ok = false;
                        textField.setForeground(Color.RED);
                        
                    }
                    
                } catch(Exception e){
                    
                    // Text that does not parse as an int, such as "abc", throws
                    // NumberFormatException, which is caught here and treated as a bad port.
                    ok = false;
                    textField.setForeground(Color.RED);
                    
                }
                
                
            } else{
                
                textField.setForeground(Color.BLACK);
                
            }
            
        } else{
            
            // An empty field fails but stays black, so no red highlight appears for missing input.
            ok = false;
            textField.setForeground(Color.BLACK);
            
        }
        
        return ok;
        
    }
    
    // returns the formatted text given as a password
    public String GetTextFromPassword(JPasswordField password){
        
        // getPassword gives the typed characters as an array, which is copied into a String
        // because dbOperations.Connect takes the password as text.
        char[] pass = password.getPassword();
        return new String(pass);
        
    }

    /**
     * These widgets are created in initComponents, which the constructor calls, so they are set
     * once construction finishes.
     */
    public JButton CancelButton;
    public JButton ConnectButton;
    public JLabel DatabaseNameLabel;
    public JTextField DatabaseNameTextField;
    public JLabel ErrorLabel;
    public JLabel PasswordLabel;
    public JPasswordField PasswordTextField;
    public JLabel PortLabel;
    public JTextField PortTextField;
    public JLabel ServerNameLabel;
    public JTextField ServerNameTextField;
    public JCheckBox UseSSL;
    public JLabel UserNameLabel;
    public JTextField UserNameTextField;
}
