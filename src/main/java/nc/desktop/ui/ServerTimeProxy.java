/*
 * Provides an estimate of the server's current time from the local clock plus an offset cached in
 * JVM system properties. The lazily created singleton syncs once at construction and starts a
 * daemon thread that watches the local clock for jumps. getServerTime reuses the cached offset
 * while it is less than an hour old and no jump has been seen. Otherwise it queries the server
 * again, and falls back to local time if that query fails.
 */
package nc.desktop.ui;

import java.util.Date;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.login.bs.IServerEnvironmentService;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;

public class ServerTimeProxy {

	private static ServerTimeProxy instance = null;

	private final static String TIME_DIFF = "CLIENT_SERVER_TIME_DIFF";

	private final static String LAST_SYN_TIME = "LAST_SYNCHRONIZED_TIME";

	/**
	 * One hour in milliseconds; after this the cached offset is refreshed from the server.
	 */
	private long synchronizeInterval = 3600000;

	/**
	 * Volatile because the watcher thread sets it while caller threads read it.
	 */
	private volatile boolean needSynchronizeTime = true;

	private ServerTimeProxy() {
		try {
			synchronizedTimeFromServer();
		} catch (BusinessException e) {
			Logger.error(e.getMessage(), e);
		}

		Thread t = new Thread(new checkRunnable());
		t.setName("ServerTimeChecker");
		t.setDaemon(true);
		t.start();
	}

	public static ServerTimeProxy getInstance() {
		// The whole check runs under the class lock, so only one instance is created, and the
		// first caller waits for the initial server query.
		synchronized (ServerTimeProxy.class) {
			if (instance == null) {
				instance = new ServerTimeProxy();
			}
		}

		return instance;
	}

	public UFDateTime getServerTime() {
		// Example: an offset of +2000 ms synced ten minutes ago returns local now plus 2 seconds,
		// with no server call.
		if (!needSynchronizeTime && System.getProperties().containsKey(TIME_DIFF)) {
			long lastTime = Long.parseLong(System.getProperty(LAST_SYN_TIME));
			if (System.currentTimeMillis() - lastTime < this.synchronizeInterval) {
				long diffTime = Long.parseLong(System.getProperty(TIME_DIFF));
				return new UFDateTime(System.currentTimeMillis() + diffTime);
			}
		}

		try {
			return synchronizedTimeFromServer();
		} catch (BusinessException e) {
			Logger.error(e.getMessage(), e);

		}

		return new UFDateTime(new Date());
	}

	private UFDateTime synchronizedTimeFromServer() throws BusinessException {

		IServerEnvironmentService service = NCLocator.getInstance().lookup(
				IServerEnvironmentService.class);

		UFDateTime dtServer = service.getServerTime();

		long lCurrtime = System.currentTimeMillis();
		// Positive when the server's clock is ahead of the local clock.
		long lDiff = dtServer.getMillis() - lCurrtime;

		System.setProperty(LAST_SYN_TIME, lCurrtime + "");
		System.setProperty(TIME_DIFF, lDiff + "");

		needSynchronizeTime = false;
		return dtServer;

	}

	private class checkRunnable implements Runnable {

		private long lastTime = -1;

		@Override
		public void run() {

			if (lastTime == -1) {
				lastTime = System.currentTimeMillis();
			}

			while (true) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {

				}

				long currTime = System.currentTimeMillis();
				long diff = currTime - lastTime;
				// The thread sleeps about one second per loop, so a gap above 5 seconds or a
				// negative gap means the local clock was changed, and the stored offset no longer
				// holds.
				if (diff < 0 || diff > 5000) {
					// 一定时间内，系统计算的时间差过大，说明，由于系统时间的修改等原因，导致系统时间发生变动，
					// 需要重新和服务器同步时间
					needSynchronizeTime = true;
				}

				lastTime = currTime;
			}

		}
	}

}
