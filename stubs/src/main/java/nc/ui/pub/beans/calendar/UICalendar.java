/* Stand-in for the platform's component bean library: a small modal month calendar to pick a date. */
package nc.ui.pub.beans.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.WeekFields;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A month grid (six weeks) with buttons for the previous and next month and today. A click selects
 * a day, a double click or OK picks it and closes; Cancel or closing the window picks nothing.
 */
public class UICalendar extends JDialog {

	private static final long serialVersionUID = 1L;

	public static final int ID_OK = 1;

	public static final int ID_CANCEL = 2;

	private final Component owner;

	private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);

	private final JPanel dayGrid = new JPanel(new GridLayout(7, 7, 2, 2));

	private final JButton[] dayButtons = new JButton[42];

	private final LocalDate[] days = new LocalDate[42];

	private final DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();

	private YearMonth month = YearMonth.now();

	private LocalDate selectedDate = LocalDate.now();

	private int result = ID_CANCEL;

	public UICalendar(Component owner) {
		super(owner == null || owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner),
				"Calendar", ModalityType.APPLICATION_MODAL);
		this.owner = owner;
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		JPanel header = new JPanel(new BorderLayout());
		header.add(navButton("<", -1), BorderLayout.WEST);
		header.add(monthLabel, BorderLayout.CENTER);
		header.add(navButton(">", 1), BorderLayout.EAST);
		monthLabel.setFont(monthLabel.getFont().deriveFont(Font.BOLD));

		JButton today = new JButton("Today");
		today.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				select(LocalDate.now());
			}
		});
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(ID_OK);
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(ID_CANCEL);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(today);
		buttons.add(ok);
		buttons.add(cancel);
		getRootPane().setDefaultButton(ok);

		JPanel content = new JPanel(new BorderLayout(0, 6));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(header, BorderLayout.NORTH);
		content.add(dayGrid, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		createGrid();
		fillMonth();
		pack();
		setResizable(false);
	}

	private JButton navButton(String text, final int delta) {
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				month = month.plusMonths(delta);
				fillMonth();
			}
		});
		return button;
	}

	/** The picked date; the current day until another is selected. */
	public LocalDate getSelectedDate() {
		return selectedDate;
	}

	/** Selects the day and shows its month. */
	public void select(LocalDate date) {
		selectedDate = date;
		month = YearMonth.from(date);
		fillMonth();
	}

	/** Builds the weekday names and the 42 day buttons once; fillMonth sets their days. */
	private void createGrid() {
		for (int i = 0; i < 7; i++) {
			dayGrid.add(new JLabel(firstDayOfWeek.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()),
					SwingConstants.CENTER));
		}
		for (int i = 0; i < dayButtons.length; i++) {
			final int index = i;
			JButton button = new JButton();
			button.setMargin(new Insets(2, 2, 2, 2));
			button.setFocusable(false);
			button.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() >= 2) {
						selectedDate = days[index];
						close(ID_OK);
					} else {
						select(days[index]);
					}
				}
			});
			dayButtons[i] = button;
			dayGrid.add(button);
		}
	}

	private void fillMonth() {
		monthLabel.setText(month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())));
		LocalDate first = month.atDay(1);
		int lead = (first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;
		LocalDate day = first.minusDays(lead);
		LocalDate today = LocalDate.now();
		for (int i = 0; i < dayButtons.length; i++, day = day.plusDays(1)) {
			days[i] = day;
			JButton button = dayButtons[i];
			button.setText(String.valueOf(day.getDayOfMonth()));
			boolean selected = day.equals(selectedDate);
			button.setFont(button.getFont().deriveFont(day.equals(today) ? Font.BOLD : Font.PLAIN));
			button.setForeground(selected ? Color.WHITE : YearMonth.from(day).equals(month) ? Color.BLACK
					: Color.GRAY);
			button.setBackground(selected ? new Color(66, 133, 204) : null);
		}
		dayGrid.repaint();
	}

	private void close(int id) {
		result = id;
		setVisible(false);
	}

	/** Shows the calendar and waits; ID_OK when a date was picked, else ID_CANCEL. */
	public int showModal() {
		result = ID_CANCEL;
		setLocationRelativeTo(owner);
		setVisible(true);
		return result;
	}

	public void destroy() {
		dispose();
	}
}
