/*
 * Buffers operation log records on the client and sends them in batches to ISysOperLogService.
 * Records enter a synchronized list through insertSysOperLog(s). A batch is sent on a new thread
 * once the list holds more than 10 records, and a thread started at class load also flushes every
 * 300000 ms. serializeLogsToServer copies and clears the list under its lock, so each record is
 * taken for sending once. Records from a failed send are only logged, not requeued.
 */
package nc.sysoperlog.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.sysoperlog.pub.ISysOperLogService;
import nc.sysoperlog.pub.SysOperLog;

public class ClientSysOperLogCache {

	/**
	 * Lazily created with double-checked locking; volatile makes the fully built instance visible
	 * to other threads.
	 */
	private static volatile ClientSysOperLogCache instance = null;
	private List<SysOperLog> logList = Collections
			.synchronizedList(new ArrayList<SysOperLog>());
	static {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// Loops for as long as the thread lives; a failed flush is logged and the next
				// cycle still runs.
				while (true) {
					try {
						Thread.sleep(300000);
					} catch (Exception e) {
					}
					try {
						ClientSysOperLogCache.getInstance()
								.asynSerializeLogsToServer();
					} catch (Throwable e) {
						Logger.error(e.getMessage(), e);
					}
				}
			}
		};
		new Thread(run).start();
	}

	private ClientSysOperLogCache() {
	}

	public static ClientSysOperLogCache getInstance() {
		if (instance == null) {
			synchronized (ClientSysOperLogCache.class) {
				if (instance == null) {
					instance = new ClientSysOperLogCache();
				}
			}
		}
		return instance;
	}

	public void insertSysOperLog(SysOperLog log) {
		insertSysOperLogs(new SysOperLog[]{log});
	}

	public void insertSysOperLogs(SysOperLog[] logs) {
		synchronized (logList) {
			logList.addAll(Arrays.asList(logs));
		}
		// The size is read outside the lock, so concurrent inserts may each start a flush; a later
		// one finds the list empty and sends nothing.
		if (logList.size() > 10)
			asynSerializeLogsToServer();
	}

	public void asynSerializeLogsToServer() {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				serializeLogsToServer();
			}
		};
		new Thread(run).start();
	}

	public void serializeLogsToServer() {
		SysOperLog[] logs = new SysOperLog[0];
		synchronized (logList) {

			logs = logList.toArray(new SysOperLog[0]);
			logList.clear();
		}
		if (logs.length > 0) {
			ISysOperLogService service = NCLocator
					.getInstance().lookup(ISysOperLogService.class);
			String dsName;
			try {
				dsName = WorkbenchEnvironment.getInstance().getDSName();
				service.insertSysOperLogs(dsName, logs);
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
			}
		}
	}
}
