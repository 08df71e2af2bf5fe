package ralmenex.util;

import java.awt.Color;

import javax.swing.JTextField;

/**
 * Class Functions includes helper functions for ralmenex.
 */
public class Functions {

	/**
	 * Checks for correct parameter values.
	 * 
	 * @param valueType the type of the value (int or float).
	 * @param textField the TextField containing the value.
	 * @return true, if the parameter has a valid type.
	 */
	public boolean CheckParameterValue(String valueType, JTextField textField) {
		boolean result = true;

		// Empty text returns false but stays black, so it counts as invalid without being marked
		// in red.
		if (!textField.getText().isEmpty()) {
			// Any valueType other than "int" or "float" accepts every non-empty text unchecked.
			if (valueType.contentEquals("int")) {
				try {
					// Surrounding spaces or values beyond the int range fail here and turn the
					// field red.
					Integer.parseInt(textField.getText());
					textField.setForeground(Color.BLACK);
				} catch (Exception e) {
					result = false;
					textField.setForeground(Color.RED);
				}
			} else if (valueType.contentEquals("float")) {
				try {
					Float.parseFloat(textField.getText());
					textField.setForeground(Color.BLACK);
				} catch (Exception e) {
					result = false;
					textField.setForeground(Color.RED);
				}

			}
		} else {
			result = false;
			textField.setForeground(Color.BLACK);
		}
		return result;
	}

}
