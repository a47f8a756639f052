/*
 * Runs quick-start commands, text beginning "QS:", through the quick code field and checks where
 * the node opens and with what data: a tab, a frame or a modal dialog, given a QSContext or
 * PfLinkData that QuickCodeTest.initData reads back. A command ending in '~' runs as soon as the
 * text is set, one without it runs on Enter, and the field is empty afterwards. QSDefaultFormat is
 * checked for building the command text from values on a stack, including an empty function code.
 */
package nc.desktop.quickstart;

import static nc.desktop.quickcode.QuickCodeTest.initData;
import static nc.desktop.quickcode.QuickCodeTest.key;
import static nc.desktop.quickcode.QuickCodeTest.tabNode;
import static nc.desktop.quickcode.QuickCodeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Stack;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import nc.desktop.quickcode.QuickCodeInputPanel;
import nc.desktop.quickcode.QuickCodeTest;
import nc.funcnode.ui.IFuncletWindow;
import nc.sfbase.client.ClientToolKit;
import nc.testsupport.TestClient;
import nc.ui.pub.msg.PfLinkData;

public class QuickStartTest {

	@After
	public void closeAndLogOut() throws Exception {
		// Reuses QuickCodeTest's cleanup, which clears the run mode, closes node windows and
		// dialogs, and logs out.
		new QuickCodeTest().closeAndLogOut();
	}

	@Test
	public void quickStartCommandsOpenTheNodeInATabFrameOrDialogWithTheirData() throws Exception {
		QuickCodeTest.login("demo");
		// typed with the closing '~': runs as typed
		TestClient.onEdt(() -> {
			// The text after '#' becomes the context's defobj.
			field().setText("QS:fn(20100101)#from mail~");
			return null;
		});
		TestClient.waitFor(() -> tabNode() != null);
		QSContext context = (QSContext) initData(TestClient.onEdt(() -> tabNode()));
		assertEquals("20100101", context.getFuncode());
		assertEquals("from mail", context.getDefobj());
		TestClient.waitFor(() -> field().getText().isEmpty());
		// entered without '~': a bill in a frame
		type("QS:fx(20100101,30,1001,1)");
		// The fx arguments are function code, bill type, bill id and open type; open type 1 opens
		// a frame.
		key(KeyEvent.VK_ENTER);
		TestClient.waitFor(() -> node(JFrame.class) != null);
		context = (QSContext) initData(TestClient.onEdt(() -> node(JFrame.class)));
		assertEquals("30", context.getBilltype());
		assertEquals("1001", context.getBillid());
		assertEquals("", TestClient.onEdt(() -> field().getText()));
		// the formula function's command opens the bill in a tab with its link data
		Stack<Object> stack = new Stack<Object>();
		// run consumes the function code, bill type and bill id pushed in this order and leaves
		// the command text on top, which then goes into the field.
		stack.push("20100101");
		stack.push("30");
		stack.push("1002");
		new QSDefaultFormat().run(stack);
		TestClient.onEdt(() -> {
			field().setText((String) stack.pop());
			return null;
		});
		TestClient.waitFor(() -> tabNode() != null && initData(tabNode()) instanceof PfLinkData);
		PfLinkData link = (PfLinkData) initData(TestClient.onEdt(() -> tabNode()));
		assertEquals("30", link.getBillType());
		assertEquals("1002", link.getBillID());
		// open type 2: a modal dialog the user's screen size less 40
		TestClient.onEdt(() -> {
			field().setText("QS:fx(20100101,30,1003,2)~");
			return null;
		});
		TestClient.waitFor(() -> node(JDialog.class) != null);
		// The dialog is sized to the user's screen less 40 pixels in each dimension.
		assertEquals(new Dimension(ClientToolKit.getUserWidth() - 40, ClientToolKit.getUserHeight() - 40),
				TestClient.onEdt(() -> ((Window) node(JDialog.class)).getSize()));
		assertEquals("1003", ((QSContext) initData(TestClient.onEdt(() -> node(JDialog.class)))).getBillid());
	}

	@Test
	public void aCommandWithoutBillOrWithAnUnknownNodeOpensNothing() throws Exception {
		QuickCodeTest.login("demo");
		// An fx with an empty bill type, a function code that opens no node, and an unknown
		// command; each still empties the field.
		for (String command : new String[] { "QS:fx(20100101,,1001)~", "QS:fn(10100101)~", "QS:zz(20100101)~" }) {
			TestClient.onEdt(() -> {
				field().setText(command);
				return null;
			});
			TestClient.waitFor(() -> field().getText().isEmpty());
		}
		// the field was cleared after each; give a late window a moment
		Thread.sleep(500);
		// Neither a tab nor a frame holds a node window.
		assertNull(TestClient.onEdt(() -> tabNode()));
		assertNull(TestClient.onEdt(() -> node(JFrame.class)));
	}

	@Test
	public void theFormulaClosesTheCommandsParenthesisForAnEmptyFunctionCode() throws Exception {
		QuickCodeTest.login("demo");
		Stack<Object> stack = new Stack<Object>();
		// A list in place of the function code gives an empty fd() with the bill type and id as
		// '#' parameters.
		stack.push(new ArrayList<String>());
		stack.push("30");
		stack.push("1002");
		new QSDefaultFormat().run(stack);
		assertEquals("QS:fd()#btype=30#bid=1002~", stack.pop());
	}

	static JTextField field() {
		return TestClient.find(TestClient.find(TestClient.workbench(), QuickCodeInputPanel.class), JTextField.class);
	}

	/** A showing node window of the type; on the event thread. */
	static IFuncletWindow node(Class<? extends Window> type) {
		// The first showing window of the given type that is also a node window, or null.
		for (Window w : Window.getWindows())
			if (w.isShowing() && type.isInstance(w) && w instanceof IFuncletWindow)
				return (IFuncletWindow) w;
		return null;
	}
}
