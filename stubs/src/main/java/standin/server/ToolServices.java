/* Stand-in for the application server's small tool services: bill-code rules, the system-operation log and the Web Start descriptor. */
package standin.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import nc.pub.billcode.itf.IBillcodeRuleQryService;
import nc.pub.billcode.vo.BillCodeBaseVO;
import nc.pub.billcode.vo.BillCodeElemVO;
import nc.sysoperlog.pub.ISysOperLogService;
import nc.sysoperlog.pub.SysOperLog;

public class ToolServices implements IBillcodeRuleQryService, ISysOperLogService, HttpHandler {

	private final StandInData data;

	private final List<SysOperLog[]> operLogBatches = new ArrayList<SysOperLog[]>();

	public ToolServices(StandInServer server) {
		this.data = server.getData();
	}

	/** The rules of the bill type made for the group, or for every group (empty group field). */
	public BillCodeBaseVO[] getAllGroupCanUseBaseVO(String nbcrcode, String pkGroup, String pkOrg) {
		List<BillCodeBaseVO> list = new ArrayList<BillCodeBaseVO>();
		for (String[] row : data.rows("billrule"))
			if (row[4].equals(nbcrcode) && (row[5].length() == 0 || row[5].equals(pkGroup))) {
				BillCodeBaseVO vo = new BillCodeBaseVO();
				vo.setPk_BillCodeBase(row[0]);
				vo.setRulecode(row[1]);
				vo.setRulename(row[2]);
				vo.setFormat(row[3]);
				vo.setNbcrcode(row[4]);
				vo.setPk_group(row[5]);
				list.add(vo);
			}
		return list.toArray(new BillCodeBaseVO[0]);
	}

	public BillCodeElemVO[] qryElemsByPkbase(String pkBillCodeBase) {
		List<BillCodeElemVO> list = new ArrayList<BillCodeElemVO>();
		for (String[] row : data.rows("billelem"))
			if (row[1].equals(pkBillCodeBase)) {
				BillCodeElemVO vo = new BillCodeElemVO();
				vo.setPk_BillCodeElem(row[0]);
				vo.setPk_BillCodeBase(row[1]);
				vo.setElemtype(Integer.parseInt(row[2]));
				vo.setElemvalue(row[3]);
				vo.setElemlenth(row[4].length() == 0 ? 0 : Integer.parseInt(row[4]));
				list.add(vo);
			}
		return list.toArray(new BillCodeElemVO[0]);
	}

	public void insertSysOperLogs(String dsName, SysOperLog[] logs) {
		synchronized (operLogBatches) {
			operLogBatches.add(logs);
		}
	}

	/** The batches of system-operation logs received, in order. */
	public List<SysOperLog[]> operLogBatches() {
		synchronized (operLogBatches) {
			return new ArrayList<SysOperLog[]>(operLogBatches);
		}
	}

	/** The Web Start descriptor: the client's main class and jars from the "webstart" row, at this server. */
	public void handle(HttpExchange ex) throws IOException {
		String[] row = data.rows("webstart").get(0);
		String codebase = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<jnlp spec=\"1.0+\" codebase=\"").append(codebase).append("\" href=\"ncws.jnlp\">\n");
		sb.append("  <information><title>").append(row[0]).append("</title><vendor>").append(row[1])
				.append("</vendor></information>\n  <resources>\n    <j2se version=\"1.6+\"/>\n");
		for (String jar : row[3].split(","))
			sb.append("    <jar href=\"").append(jar).append("\"/>\n");
		sb.append("  </resources>\n  <application-desc main-class=\"").append(row[2]).append("\">\n");
		sb.append("    <argument>SERVER_IP=").append(ex.getLocalAddress().getAddress().getHostAddress())
				.append("</argument>\n    <argument>SERVER_PORT=").append(ex.getLocalAddress().getPort())
				.append("</argument>\n  </application-desc>\n</jnlp>\n");
		ex.getResponseHeaders().set("Content-Type", "application/x-java-jnlp-file");
		StandInServer.reply(ex, 200, sb.toString().getBytes(StandardCharsets.UTF_8));
	}
}
