package nc.desktop.quickcode;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;

/**
 * 快捷命令执行器，执行快捷命令
 * 
 */
public class QuickCodeCommandExecutor {

	public QuickCodeCommandExecutor() {
		initialized();
	}

	private void initialized() {
	}

	/**
	 * Adds the trimmed buffer as a token only when it is non-empty, then always clears it.
	 */
	private static void addNewWord(List<String> list, StringBuilder sb) {
		String str = sb.toString().trim();
		if (str.length() > 0) {
			list.add(str);
		}
		sb.setLength(0);
	}

	/**
	 * 解析快捷命令<br>
	 * {token} token用双引号引用时，表示token作为一个整体<br>
	 * 如：<br>
	 * 	<p>
	 * "abc cdf" def  等于 abc cdf def <br>
	 * 	</p>
	 *	<p> 
	 *  "abc"" ee" 等于 abc" ee<br>
	 *  </p>
	 * @param commandStr 快捷命令字符串
	 * @return 解析得到的token字符串数组
	 */
	private static String[] parseCommand(String commandStr) {
		List<String> list = new ArrayList<String>();
		char[] chars = commandStr.toCharArray();
		// d-TrueFalse, indicate this token whether double quoted or not
		int d = 0;
		StringBuilder sb = new StringBuilder();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			char ch = chars[i];
			// Spaces split tokens only outside quotes; runs of spaces give no empty tokens.
			if (ch == ' ' && d == 0) {
				addNewWord(list, sb);
			} else if (ch == '"') {
				// A doubled quote is an escaped literal quote both inside and outside quotes, and
				// both characters are consumed.
				if (i < len - 1 && chars[i + 1] == '"') {// if contains '""'
					sb.append('"');
					i++;
				} else {
					// A quote always ends the current token, so a"b" gives the tokens a and b.
					addNewWord(list, sb);
					// double quoted token
					d = (d + 1) % 2;
					if (d == 0) {
						addNewWord(list, sb);
					}
				}
			} else {
				sb.append(ch);
			}
		}
		// An unclosed quote fails the whole parse with a RuntimeException.
		if (d != 0) {// if double quoted token is not closed
			throw new RuntimeException(NCLangRes.getInstance().getStrByID("sfbase", "CommandExecutor-0000"));
		}
		addNewWord(list, sb);

		return list.toArray(new String[0]);
	}

	/**
	 * 执行命令
	 * 
	 * @param parent
	 *            命令执行结果的父容器
	 * @param commandStr
	 *            快捷命令字符串
	 * @return true - 命令存在，false - 命令不存在
	 */
	public boolean executeCommand(final Container parent, String commandStr) {
		// An empty or all-space string yields no tokens and is reported as an unknown command.
		String[] cmdStrArray = parseCommand(commandStr);
		String cmd = cmdStrArray.length > 0 ? cmdStrArray[0] : "";
		final IQuickCodeCommandHandler handler = cmdStrArray.length > 0
				? QuickCodeCommandFactory.getInstance().findQCCHandler(cmd) : null;
		if (handler != null) {
			Runnable run = new Runnable() {
				public void run() {
					handler.doCommand(parent, cmdStrArray);
				}
			};
			// Runs later on the event thread; true only means a handler was found, not that the
			// command succeeded.
			SwingUtilities.invokeLater(run);
			return true;
		} else {
			// A null parent means the error dialog has no owner frame.
			MessageDialog.showErrorDlg(null, 
					NCLangRes.getInstance().getStrByID("sfbase", "HCH-0000"),
					NCLangRes.getInstance().getStrByID("sfbase", "CommandExecutor-0001", null, new String[]{cmd})
					);
			return false;
		}
	}
}
