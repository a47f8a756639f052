/*
 * Builds a small console control bar with three controls in a row: a "To File" check box, a
 * "Remote" check box and a "Dump" button. Checking "To File" attaches one lazily made
 * LogToFileListener to the NCConsoleFrame singleton, and unchecking detaches that same instance.
 * "Remote" copies its state into the static Profiler.needRemoteCallStack flag. "Dump" looks up a
 * dumpBlack(OutputStream) method on this class's loader by reflection and calls it with
 * System.out.
 */
package nc.desktop.ui.console.others;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.OutputStream;
import java.lang.reflect.Method;

import javax.swing.JPanel;

import nc.bs.framework.common.Profiler;
import nc.bs.logging.Logger;
import nc.desktop.ui.console.NCConsoleFrame;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UICheckBox;
import nc.ui.sm.clientsetup.ClientSetupCache;

public class NCLogControlUI extends JPanel {

	private static final long serialVersionUID = -4571953868584044207L;
	private UICheckBox cbtofile = null;
	private UICheckBox cbremote = null;
	private UIButton btndump = null;

	private LogToFileListener toFileListener = null;

	public NCLogControlUI() {
		super();
		init();
	}

	private void init() {
		this.setLayout(new FlowLayout());
		add(getCbtofile());
		add(getCbremote());
		add(getBtndump());
	}

	private UICheckBox getCbtofile() {
		if (this.cbtofile == null) {
			this.cbtofile = new UICheckBox("To File");
			this.cbtofile.setToolTipText(NCLangRes.getInstance().getStrByID("sfbase", "NCLogControlUI-0000", null,
					new String[] { getDefaultLogPath() }));
			this.cbtofile.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					boolean isWriteToFile = getCbtofile().isSelected();
					if (isWriteToFile) {
						// getL2FListener hands back the same cached listener every time, so the
						// remove in the else branch detaches exactly the object added here.
						NCConsoleFrame.getInstance().addConsoleListener(getL2FListener());
						ClientSetupCache.getCurrentClientSetup().putBoolean("$isWriteToFile$", isWriteToFile);
					} else {
						NCConsoleFrame.getInstance().removeConsoleListener(getL2FListener());
					}
				}
			});
		}
		return this.cbtofile;
	}

	private LogToFileListener getL2FListener() {
		if (this.toFileListener == null) {
			this.toFileListener = new LogToFileListener();
		}
		return this.toFileListener;
	}

	/**
	 * Turns backslashes in the client code base into forward slashes and appends LOG, e.g.
	 * C:\nc\home becomes C:/nc/home/LOG; the result only feeds the tooltip text.
	 */
	private String getDefaultLogPath() {
		String path = ClientToolKit.getNCCodeBase();
		path = path.replace('\\', '/');
		if (!path.endsWith("/")) {
			path += "/";
		}
		path += "LOG";
		return path;
	}

	private UICheckBox getCbremote() {
		if (this.cbremote == null) {
			this.cbremote = new UICheckBox("Remote");
			this.cbremote.setName("remotecb");
			this.cbremote.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					Profiler.needRemoteCallStack = getCbremote().isSelected();
				}
			});
		}
		return this.cbremote;
	}

	private UIButton getBtndump() {
		if (this.btndump == null) {
			this.btndump = new UIButton("Dump");
			this.btndump.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ClassLoader cl = NCLogControlUI.class.getClassLoader();
					try {
						// The method is found by name on the loader's runtime class; a loader
						// without a public dumpBlack(OutputStream) throws here and lands in the
						// catch, which logs the loader class name and then the exception.
						Method m = cl.getClass().getMethod("dumpBlack",
								new Class[] { OutputStream.class });
						m.invoke(cl, new Object[] { System.out });
					} catch (Exception e1) {
						Logger.error(NCLangRes.getInstance().getStrByID("sfbase", "NCLogControlUI-0001", null,
								new String[] { cl.getClass().getName() }));
						Logger.error(e1.getMessage(), e1);
					}
				}
			});
		}
		return this.btndump;
	}

}
