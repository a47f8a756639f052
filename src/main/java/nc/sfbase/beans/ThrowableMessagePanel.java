/*
 * Panel that shows an exception as a one-line message, with a Detail button that toggles a scroll
 * area holding the full stack trace. The constructors capture the trace text and the message
 * first; the components are then created lazily through their getters and pinned with
 * SpringLayout. The label and button stack down the left edge with 20-pixel gaps, and the trace
 * area fills the rest inside 20-pixel margins. The trace area starts hidden.
 */
package nc.sfbase.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

/**
 * 用来提示异常信息的组件
 */
public class ThrowableMessagePanel extends JPanel {
	private static final long serialVersionUID = -4801999320131397532L;
	private String simpleMessage = null;
	private String detailMessage = null;
	private JButton butnDetail = null;
	private JLabel lblSimpleMsg = null;
	private JTextArea taDetailMsg = null;
	private JScrollPane spDetailMsg = null;
	private SpringLayout layout = null;
	
	/**
	 * 构造函数
	 * @param thr
	 */
	public ThrowableMessagePanel(Throwable thr) {
        // The label text defaults to the throwable's own message, which can be null.
        this(thr, thr.getMessage());
    }
	
	/**
	 * 构造函数
	 * @param thr
	 * @param simpleMessage
	 */
	public ThrowableMessagePanel(Throwable thr, String simpleMessage) {
        // The detail text must exist before initialized runs, because getTaDetailMsg reads it when
        // the text area is first created.
        this.detailMessage = createDetailMessage(thr);
        this.simpleMessage = simpleMessage;
        initialized();
    }
	
	/**
	 * 初始化界面
	 */
	private void initialized() {
        layout = new SpringLayout();
        setLayout(layout);
        add(getLblSimpleMsg());
        add(getButnDetail());
        add(getSpDetailMsg());
        
        layout.putConstraint(SpringLayout.WEST, getLblSimpleMsg(), 20, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.NORTH, getLblSimpleMsg(), 20, SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.WEST, getButnDetail(), 20, SpringLayout.WEST, this);
        // The button sits 20 pixels below the label, and the trace area sits 20 pixels below the
        // button.
        layout.putConstraint(SpringLayout.NORTH, getButnDetail(), 20, SpringLayout.SOUTH, getLblSimpleMsg());
        layout.putConstraint(SpringLayout.WEST, getSpDetailMsg(), 20, SpringLayout.WEST, this);
        // Negative offsets keep the scroll pane 20 pixels inside the right and bottom edges, so it
        // stretches and shrinks with the panel.
        layout.putConstraint(SpringLayout.EAST, getSpDetailMsg(), -20, SpringLayout.EAST, this);
        layout.putConstraint(SpringLayout.NORTH, getSpDetailMsg(), 20, SpringLayout.SOUTH, getButnDetail());
        layout.putConstraint(SpringLayout.SOUTH, getSpDetailMsg(), -20, SpringLayout.SOUTH, this);

    }
	
	/**
	 * 获取简单描述的lbl
	 * @return
	 */
	private JLabel getLblSimpleMsg() {
        if (lblSimpleMsg == null) {
            lblSimpleMsg = new JLabel(simpleMessage);
        }
        
        return lblSimpleMsg;
    }
	
	/**
	 * 获取详细的信息
	 * @return
	 */
	private JTextArea getTaDetailMsg() {
        if (taDetailMsg == null) {
        	taDetailMsg = new JTextArea();
        	taDetailMsg.setEditable(false);
        	taDetailMsg.setText(detailMessage);
        }
        
        return taDetailMsg;
	}
	
	/**
	 * 获取详细信息的滚动条
	 * @return
	 */
	private JScrollPane getSpDetailMsg() {
		if (spDetailMsg == null) {
			spDetailMsg = new JScrollPane(getTaDetailMsg());
            // Hidden until the Detail button is first pressed.
            spDetailMsg.setVisible(false);
		}
		
		return spDetailMsg;
	}
	
	/**
	 * 切换详细信息的显示
	 */
	private void doButnDetail() {
        boolean isVisible = getSpDetailMsg().isVisible();
        // Each press flips the state: the first shows the trace and the next hides it.
        getSpDetailMsg().setVisible(!isVisible);
    }
	
	/**
	 * 获取查看详细信息的按钮
	 * @return
	 */
	private JButton getButnDetail() {
		if (butnDetail == null) {
			butnDetail = new JButton("Detail");
			butnDetail.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doButnDetail();
				}
			});
		}
		return butnDetail;
	}
	
	/**
	 * 获取详细的错误
	 * @param th
	 * @return
	 */
	private String createDetailMessage(Throwable th) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The PrintWriter writes into an in-memory byte buffer, which collects the trace text.
		PrintWriter pw = new PrintWriter(baos);
		// Prints the trace of the throwable, which already includes each cause. A null argument
		// throws.
		th.printStackTrace(pw);
		
		// The flush pushes the writer's buffered text into the byte stream before it is read;
		// without it the result could be empty or cut short.
		pw.flush();
		byte[] bytes = baos.toByteArray();
		// The bytes are decoded with the platform default charset, the same one the PrintWriter
		// used to encode them.
		String detailMsg = new String(bytes);
		
		return detailMsg;
	}
}
