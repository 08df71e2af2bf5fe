/*
 * Lets the user pick a tuples percentage from 0 to 100 with a spinner and a slider that mirror
 * each other. Below them is a white, vertically stacked AttributesPanel inside a scroll pane,
 * where attribute controls are added from outside. The spinner holds its values as the strings "0"
 * to "100", so each listener converts between the spinner's string and the slider's int. Both
 * controls start at 100.
 */
package ralmenex.attack;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConfigurationPanel extends javax.swing.JPanel {

	public ConfigurationPanel() {
		initComponents();
		// A list model of 101 strings, where index i holds the text of i, makes the spinner step
		// through exactly 0 to 100 and reject any other value.
		String[] IntegerValues = new String[101];
		for (int i = 0; i < 101; i++) {
			IntegerValues[i] = String.valueOf(i);
		}
		SpinnerListModel SpinnerModel = new SpinnerListModel(IntegerValues);
		TuplesPercentSpinner.setModel(SpinnerModel);
		// This must be the string "100" rather than the int 100, because a list model only accepts
		// elements of its own list. The change also fires the spinner's listener, which sets the
		// slider to 100.
		TuplesPercentSpinner.setValue("100");
	}

	private void initComponents() {
		TuplesPercentLabel = new JLabel();
		TuplesPercentSpinner = new JSpinner();
		AttributesScrollPane = new JScrollPane();
		AttributesPanel = new JPanel();
		Percent = new JLabel();
		PercentSlider = new JSlider();
		TuplesPercentLabel.setText("Tuples Percent:");
		TuplesPercentSpinner.setToolTipText("");
		TuplesPercentSpinner.setName("");
		TuplesPercentSpinner.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent evt) {
				TuplesPercentSpinnerStateChanged(evt);
			}
		});
		// The vertical scroll bar shows even when the attribute list fits.
		AttributesScrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		AttributesPanel.setBackground(new Color(255, 255, 255));
		AttributesPanel
				.setLayout(new BoxLayout(AttributesPanel, BoxLayout.Y_AXIS));
		AttributesScrollPane.setViewportView(AttributesPanel);
		Percent.setText("%");
		PercentSlider.setValue(100);
		PercentSlider.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent evt) {
				PercentSliderStateChanged(evt);
			}
		});
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The attribute pane spans the width with a preferred 241 pixels. The slider is indented
		// 14 pixels, and the label, the 54-pixel-wide spinner and the percent sign sit in one row
		// indented 4 pixels.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(AttributesScrollPane,
						GroupLayout.Alignment.TRAILING,
						GroupLayout.DEFAULT_SIZE, 241, Short.MAX_VALUE)
				.addGroup(layout
						.createSequentialGroup()
						.addGap(4, 4, 4)
						.addGroup(layout
								.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout
										.createSequentialGroup()
										.addGap(10, 10, 10)
										.addComponent(PercentSlider,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addGroup(layout
										.createSequentialGroup()
										.addComponent(TuplesPercentLabel)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(TuplesPercentSpinner,
												GroupLayout.PREFERRED_SIZE,
												54,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(Percent)))
						.addContainerGap(27, Short.MAX_VALUE)));
		// Vertically, the label, spinner and percent sign share a baseline 3 pixels above the
		// slider, then the attribute pane follows at a fixed 256 pixels tall.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout
						.createSequentialGroup()
						.addGroup(layout
								.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(TuplesPercentLabel)
								.addComponent(TuplesPercentSpinner,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(Percent))
						.addGap(3, 3, 3)
						.addComponent(PercentSlider, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(AttributesScrollPane,
								GroupLayout.PREFERRED_SIZE, 256,
								GroupLayout.PREFERRED_SIZE).addContainerGap()));
	}

	/**
	 * Moving the slider to 37 sets the spinner to "37", and the spinner's listener then sets the
	 * slider to 37 again. Each model fires only when its value really changes, so the round trip
	 * stops after that one echo.
	 */
	private void PercentSliderStateChanged(ChangeEvent evt) {

		TuplesPercentSpinner.setValue(String.valueOf(PercentSlider.getValue()));

	}

	/**
	 * Parses the selected string, which the list model limits to the decimals 0 to 100. That value
	 * always parses and fits the slider's default 0 to 100 range.
	 */
	private void TuplesPercentSpinnerStateChanged(ChangeEvent evt) {

		PercentSlider.setValue(Integer.parseInt(TuplesPercentSpinner.getValue()
				.toString()));

	}

	/**
	 * These are public, so the owner can add attribute controls to AttributesPanel and read the
	 * chosen percentage from the spinner or slider.
	 */
	public javax.swing.JPanel AttributesPanel;
	public javax.swing.JScrollPane AttributesScrollPane;
	public javax.swing.JLabel Percent;
	public javax.swing.JSlider PercentSlider;
	public javax.swing.JLabel TuplesPercentLabel;
	public javax.swing.JSpinner TuplesPercentSpinner;

}
