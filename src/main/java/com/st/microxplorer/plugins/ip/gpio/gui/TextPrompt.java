package com.st.microxplorer.plugins.ip.gpio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A prompt shown inside a text component while it is empty, in the
 * component's font and text colour.
 */
public class TextPrompt extends JLabel implements FocusListener, DocumentListener {

	private static final long serialVersionUID = 1L;

	/** When the prompt shows: with FOCUS_LOST, only while the component does not have the focus */
	public enum Show {
		FOCUS_LOST
	}

	private JTextComponent component;

	private Show show;

	public TextPrompt(String text, JTextComponent component) {
		super(text);
		this.component = component;
		setFont(component.getFont());
		setForeground(component.getForeground());
		setBorder(new EmptyBorder(component.getInsets()));
		component.addFocusListener(this);
		component.getDocument().addDocumentListener(this);
		component.setLayout(new BorderLayout());
		component.add(this);
		checkForPrompt();
	}

	/**
	 * @param alpha
	 *            opacity of the prompt's text colour, from 0 to 1
	 */
	public void changeAlpha(float alpha) {
		Color foreground = getForeground();
		setForeground(new Color(foreground.getRed(), foreground.getGreen(), foreground.getBlue(),
				Math.round(alpha * 255)));
	}

	/**
	 * @param style
	 *            font style of the prompt, as Font.ITALIC
	 */
	public void changeStyle(int style) {
		setFont(getFont().deriveFont(style));
	}

	public void setShow(Show show) {
		this.show = show;
		checkForPrompt();
	}

	private void checkForPrompt() {
		setVisible(component.getText().isEmpty() && !(show == Show.FOCUS_LOST && component.hasFocus()));
	}

	@Override
	public void focusGained(FocusEvent e) {
		checkForPrompt();
	}

	@Override
	public void focusLost(FocusEvent e) {
		checkForPrompt();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		checkForPrompt();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		checkForPrompt();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		checkForPrompt();
	}
}
