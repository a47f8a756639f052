/*
 * Modal dialog showing read-only, wrapped text in a scroll pane, with a centered close button
 * below it. showHelpText builds the dialog, fills it, centers it on screen and blocks until it is
 * hidden, then disposes it.
 */
package nc.desktop.quickcode;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import nc.ui.ml.NCLangRes;

/**
 * 快捷命令对话框，显示命令帮助信息
 *
 */

public class MessageDlg extends JDialog {
    
	private static final long serialVersionUID = -5062993329865742278L;

	private JTextArea textArea = null;
    
    /**
     * Initialized before the constructor body runs, so the constructor can attach its listener and
     * add it to the panel.
     */
    JButton closeButn = new JButton(NCLangRes.getInstance().getStrByID("sfbase","sfbase-0023"));

    public MessageDlg(Container parent, String title) {

        // The owner is the frame ancestor of parent, so the dialog stays tied to that window.
        super(JOptionPane.getFrameForComponent(parent), title);
        
        setModal(true);

        getContentPane().setLayout(new BorderLayout());
        setSize(400, 300);

        closeButn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only hides the dialog; because it is modal, this returns control to
                // showHelpText, which disposes it.
                setVisible(false);
            }
        });

        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // BorderLayout stretches the south component's width, so only the 30-pixel height takes
        // effect.
        btnPanel.setPreferredSize(new Dimension(30, 30));
        btnPanel.add(closeButn);
        getContentPane().add(btnPanel, BorderLayout.SOUTH);

        textArea = new JTextArea();
        textArea.setEditable(false);
        // Non-opaque text area, viewport and scroll pane let the dialog background show through.
        textArea.setOpaque(false);
        textArea.setMargin(new Insets(5, 5, 5, 5));
        textArea.setLineWrap(true);

        JScrollPane sp = new JScrollPane(textArea);
        sp.getViewport().setOpaque(false);
        sp.setOpaque(false);
        sp.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        getContentPane().add(sp, BorderLayout.CENTER);
    }
    
	/**
	 * The native peer exists only after addNotify, so the focus request is made here, letting
	 * keyboard activation hit the close button at once.
	 */
	public void addNotify() {
		super.addNotify();
		closeButn.requestFocusInWindow();
	}

    public void setText(String text) {
        textArea.setText(text);
    }

    public static void showHelpText(Container parent, String title, String text) {
        MessageDlg dlg = new MessageDlg(parent, title);
        dlg.setText(text);
        // A null reference centers the dialog on the screen.
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
        // Reached only after the modal dialog has been hidden.
        dlg.dispose();
    }
    
}
