/* Stand-in for the platform's component bean library: a reference field, a text field with a button beside it; the calendar reference ("日历") picks a date with UICalendar. */
package nc.ui.pub.beans;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.time.LocalDate;

import nc.ui.pub.beans.calendar.UICalendar;
import nc.vo.pub.lang.UFDate;

public class UIRefPane extends UIPanel {

	private static final long serialVersionUID = 1L;

	/** Name of the calendar reference node, whose value is a UFDate. */
	public static final String REF_CALENDAR = "日历";

	private final String refNodeName;

	private final UITextField textField = new UITextField();

	private final UIButton button = new UIButton("...");

	private Object value = null;

	public UIRefPane() {
		this(null);
	}

	public UIRefPane(String refNodeName) {
		super(new BorderLayout());
		this.refNodeName = refNodeName;
		button.setPreferredSize(new Dimension(22, 20));
		button.setMargin(new java.awt.Insets(0, 0, 0, 0));
		add(textField, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
		if (isCalendarRef()) {
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					chooseDate();
				}
			});
		}
	}

	public UITextField getUITextField() {
		return textField;
	}

	public UIButton getUIButton() {
		return button;
	}

	public String getText() {
		return textField.getText();
	}

	public void setText(String text) {
		textField.setText(text);
	}

	/** Sets the reference's key (e.g. a primary key) without changing the text shown. */
	public void setValue(String value) {
		this.value = value;
	}

	/** Sets the value and shows it in the field. */
	public void setValueObj(Object value) {
		this.value = value;
		textField.setText(value == null ? "" : value.toString());
	}

	/**
	 * The value; for the calendar reference, the date in the field as typed or picked, null
	 * when the field holds no valid date.
	 */
	public Object getValueObj() {
		if (!isCalendarRef())
			return value;
		String text = textField.getText().trim();
		try {
			return text.length() == 0 ? null : new UFDate(text);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private boolean isCalendarRef() {
		return REF_CALENDAR.equals(refNodeName);
	}

	private void chooseDate() {
		UICalendar calendar = new UICalendar(this);
		Object current = getValueObj();
		if (current != null)
			calendar.select(LocalDate.parse(current.toString()));
		if (calendar.showModal() == UICalendar.ID_OK)
			setValueObj(new UFDate(calendar.getSelectedDate().toString()));
		calendar.destroy();
		textField.requestFocusInWindow();
	}
}
