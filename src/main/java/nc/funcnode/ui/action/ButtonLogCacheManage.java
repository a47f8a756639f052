/*
 * Buffers operation log records in memory and writes them to the operation log service in batches.
 * Callers take the single lazily created instance and call addLog. Creating that instance starts a
 * background thread that wakes every 15 seconds and counts its wake-ups. It calls clearCache once
 * more than 100 records are waiting or more than 120 wake-ups (about 30 minutes) have passed.
 * clearCache copies and empties the buffer and resets the counter under the buffer's lock, then
 * inserts the copy outside the lock.
 */
package nc.funcnode.ui.action;

import java.util.ArrayList;
import java.util.List;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.bs.pub.operatelog.itf.IOperatelogService;
import nc.vo.pub.operatelog.OperateLogVO;

/**
 * 缓存按钮日志管理
 */
public class ButtonLogCacheManage {
	/**
	 * Marked volatile so the double-checked locking in getInstance never hands out a reference to
	 * a half-built object.
	 */
	private static volatile ButtonLogCacheManage instance = null;
	/**
	 * 缓存log的list
	 */
	private List<OperateLogVO> logsCache = null;

	/**
	 * 日志批量入库检查线程
	 */
	private class ButtonLogCacheManageRunnable implements Runnable {

		@Override
		public void run() {
			// Runs for the life of the process; an error in one pass is logged and the loop
			// continues on the next wake-up.
			while (true) {
				try {
					Thread.sleep(loopTime);
					synchronized (logsCache) {
						loopCount++;
					}

					if (logsCache.size() > ButtonLogCacheManage.maxLogCount
							|| loopCount > maxLoopCount) {
						clearCache();
					}
				} catch (Throwable e) {
					Logger.error(e.getMessage(), e);
				}
			}
		}

	}

	/**
	 * 每次循环间隔时间
	 */
	private final static int loopTime = 15000;
	/**
	 * 已循环次数
	 */
	private static int loopCount = 0;
	/**
	 * 最大缓存loop次数
	 */
	private final static int maxLoopCount = 120;
	/**
	 * 最大缓存log条数
	 */
	private final static int maxLogCount = 100;

	/**
	 * 清理缓冲区，入库
	 */
	public void clearCache() {
		List<OperateLogVO> logs = null;
		synchronized (logsCache) {
			// The copy lets the slow insertList call run without holding the lock, so addLog
			// callers are not blocked during the write.
			logs = new ArrayList<OperateLogVO>(logsCache);
			logsCache.clear();
			ButtonLogCacheManage.loopCount = 0;
		}
		// An empty buffer skips the service lookup and remote call entirely.
		if (logs != null && logs.size() > 0) {
			IOperatelogService service = NCLocator.getInstance().lookup(
					IOperatelogService.class);
			try {
				service.insertList(logs);
			} catch (Throwable e) {
				// 入库失败
				Logger.error(e.getMessage());
			}
		}
	}

	public static ButtonLogCacheManage getInstance() {
		if (instance == null) {
			synchronized (ButtonLogCacheManage.class) {
				if (instance == null) {
					instance = new ButtonLogCacheManage();
				}
			}
		}
		return instance;
	}

	private ButtonLogCacheManage() {
		this.logsCache = new ArrayList<OperateLogVO>();
		// The flush thread is started here, so it exists exactly when the single instance does.
		initialized();
	}

	/**
	 * 初始化
	 */
	private void initialized() {
		Thread loginLogInsert = new Thread(new ButtonLogCacheManageRunnable(),
				"buttonLogInsertThread");
		loginLogInsert.start();
	}

	/**
	 * 添加一条并缓存
	 * 
	 * @param logVO
	 */
	public void addLog(OperateLogVO logVO) {
		synchronized (this.logsCache) {
			this.logsCache.add(logVO);
		}
	}
}
