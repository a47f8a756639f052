/*
 * Downloads a JNLP descriptor from the server into a webStart folder under the local code base and
 * hands it to the javaws launcher of the running Java installation. downloadJnlpFile gets the
 * target from getJNLPFile, streams the server's ncws.jnlp into it and returns the file, removed
 * when the transfer failed. actionPerformed and fullScreen then run the same launch steps, and only
 * if the file exists. Errors in both stages are logged, not thrown.
 */
package nc.login.ui.webstart;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.AbstractAction;

import nc.bs.logging.Logger;
import nc.sfbase.client.ClientToolKit;

public class WebStartAction extends AbstractAction {
	private static final long serialVersionUID = -2822565236401336201L;

	public WebStartAction() {
		super();
	}

	/**
	 * Creates the parent directory if missing, so opening the output stream later doesn't fail for
	 * lack of the folder; the file itself is not created here.
	 */
	private File getJNLPFile() {
		File file = new File(ClientToolKit.getNCCodeBase(), "webStart/ncapplet.jnlp");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	/**
	 * Downloads the JNLP descriptor from the server into the local code base.
	 */
	private File downloadJnlpFile() {
		InputStream in = null;
		FileOutputStream fos = null;
		File file = getJNLPFile();
		boolean done = false;
		try {
			String serverURL = ClientToolKit.getServerURL();
			// The trailing slash makes ncws.jnlp join as its own path segment instead of merging
			// into the last segment of the base URL.
			if (!serverURL.endsWith("/")) {
				serverURL += "/";
			}
			String wsURL = serverURL + "ncws.jnlp";
			URL u = new URL(wsURL);
			in = u.openConnection().getInputStream();
			fos = new FileOutputStream(file);
			// Copies in 1024-byte chunks until read returns -1; writing only len bytes keeps a
			// short final chunk from being padded.
			byte[] bytes = new byte[1024];
			int len = -1;
			while ((len = in.read(bytes)) != -1) {
				fos.write(bytes, 0, len);
			}
			fos.flush();
			done = true;
		} catch (Exception e1) {
			// Any exception, such as a malformed URL or connection error, is logged and any partial
			// or older file is removed, so callers decide from file.exists() alone.
			Logger.error(e1.getMessage(), e1);
		} finally {
			// Each stream is closed in its own try, so a failure closing one doesn't skip the
			// other; close errors are ignored.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		if (!done) {
			file.delete();
		}
		return file;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		File file = downloadJnlpFile();
		if (file.exists()) {
			StringBuilder sbCom = new StringBuilder();
			String spe = System.getProperty("file.separator");
			
			String filePath = null ;
			try {
				// The canonical path is preferred; the absolute path is used if resolving it
				// throws.
				filePath = file.getCanonicalPath() ;
			} catch (IOException e2) {
				filePath = file.getAbsolutePath();
			}
			
			// The command is java.home/bin/javaws.exe, joined with the platform separator.
			sbCom.append(System.getProperty("java.home")).append(spe).append("bin").append(spe).append("javaws.exe");
			Runtime run = Runtime.getRuntime();
			String command = sbCom.toString();
			try {
				Logger.debug("command = " + command + "  , filepath = " + filePath);
				// Passing the path as a separate array element means spaces in it need no quoting;
				// exec returns without waiting for the launcher.
				run.exec(new String[] { command, filePath });
			} catch (IOException e1) {
				Logger.error(e1.getMessage(), e1);
			}
		}
	}
	
	/**
	 * Runs the same download and launch as actionPerformed, for callers without an event.
	 */
	public void fullScreen(){
		File file = downloadJnlpFile();
		if (file.exists()) {
			StringBuilder sbCom = new StringBuilder();
			String spe = System.getProperty("file.separator");
			
			String filePath = null ;
			try {
				filePath = file.getCanonicalPath() ;
			} catch (IOException e2) {
				filePath = file.getAbsolutePath();
			}
			
			sbCom.append(System.getProperty("java.home")).append(spe).append("bin").append(spe).append("javaws.exe");
			Runtime run = Runtime.getRuntime();
			String command = sbCom.toString();
			try {
				Logger.debug("command = " + command + "  , filepath = " + filePath);
				run.exec(new String[] { command, filePath });
			} catch (IOException e1) {
				Logger.error(e1.getMessage(), e1);
			}
		}
	}
}
