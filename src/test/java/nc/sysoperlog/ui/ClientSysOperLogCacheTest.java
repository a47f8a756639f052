/*
 * Checks that ClientSysOperLogCache sends operation logs to the server in batches. Ten single
 * inserts are held back. An array insert then sends all 11 logs as one batch, in insertion order.
 * Logout sends the remaining op11 as a second batch, makes exactly one more
 * IOperatelogService.insertList call, and leaves two operate logs with a button code on the
 * server.
 */
package nc.sysoperlog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import nc.funcnode.ui.action.ButtonLogCacheManage;
import nc.sysoperlog.pub.SysOperLog;
import nc.testsupport.TestClient;
import nc.vo.pub.operatelog.OperateLogVO;
import standin.server.SessionServices;
import standin.server.StandInServer;
import standin.server.ToolServices;

public class ClientSysOperLogCacheTest {

	@Test
	public void operationAndButtonLogsReachTheServerInBatches() throws Exception {
		StandInServer server = TestClient.start();
		TestClient.login("demo", "demo");
		ToolServices tools = server.service(ToolServices.class);
		ClientSysOperLogCache cache = ClientSysOperLogCache.getInstance();
		for (int i = 0; i < 10; i++)
			cache.insertSysOperLog(log("op" + i));
		// Nothing has been sent after ten single inserts.
		assertEquals(0, tools.operLogBatches().size());
		cache.insertSysOperLogs(new SysOperLog[] { log("op10") });
		// The batch arrives asynchronously, so the test polls for it.
		TestClient.waitFor(() -> tools.operLogBatches().size() == 1);
		assertEquals(11, tools.operLogBatches().get(0).length);
		assertEquals("op10", tools.operLogBatches().get(0)[10].getOperation());

		cache.insertSysOperLog(log("op11"));
		for (String code : new String[] { "add", "save" }) {
			OperateLogVO vo = new OperateLogVO();
			vo.setButtoncode(code);
			ButtonLogCacheManage.getInstance().addLog(vo);
		}
		// Calls are counted before logout, so the later check measures only what logout sends.
		long inserts = server.getData().callLog().stream().filter(c -> c.endsWith("IOperatelogService.insertList")).count();
		TestClient.logout();
		List<SysOperLog[]> batches = tools.operLogBatches();
		assertEquals(2, batches.size());
		assertEquals("op11", batches.get(1)[0].getOperation());
		assertEquals(inserts + 1, server.getData().callLog().stream().filter(c -> c.endsWith("IOperatelogService.insertList")).count());
		int buttons = 0;
		for (OperateLogVO vo : server.service(SessionServices.class).operateLogs())
			if (vo.getButtoncode() != null)
				buttons++;
		assertEquals(2, buttons);
	}

	/**
	 * Builds a log for user U1, stamped with the current time.
	 */
	private static SysOperLog log(String operation) {
		SysOperLog log = new SysOperLog();
		log.setCuserid("U1");
		log.setOperation(operation);
		log.setOperTime(System.currentTimeMillis());
		return log;
	}
}
