/*
 * Runs a minutes:seconds countdown on a background thread, rewriting the given label once a second
 * and enabling the given button at 0:00. getTimer sets the counts and starts a thread only when
 * none is alive, so a call during a countdown just resets the counts. The shared flag keeps the
 * loop running and is cleared at zero or by setFlag(false), so setFlag(true) must come before
 * getTimer to run another countdown.
 */
package nc.login.ui;

import javax.swing.JButton;
import javax.swing.JLabel;

import nc.ui.ml.NCLangRes;

public class PassWordTimer {
	private JLabel JlbExplain;
	private JButton againSend;
	public PassWordTimer(JLabel JlbExplain,JButton  btnAgain){
		this.JlbExplain = JlbExplain;
		againSend = btnAgain;
	}
	Timer time = null;
	private int sec;
	private int ms;

	/**
	 * ms takes the minutes and sec the seconds.
	 */
	public void getTimer(int minute, int second) {
		this.ms = minute;
		this.sec = second;
		if (time == null || !time.isAlive()) {
			time = new Timer();
			time.start();

		}
	}

	private boolean flag = true;
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	class Timer extends Thread {
		public void run() {

			while (flag) {

				// The count drops before the label is written. Example: getTimer(1, 0) finds sec
				// 0, sets sec to 59 and ms to 0, so the first text shows 0:59.
				if (sec == 0) {
					sec = 59;
					if (ms != 0) {
						ms--;
					}
				} else {
					sec--;
				}

				// The label is updated from this thread, not from the Swing event thread.
				JlbExplain
						.setText("<HTML>"+NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000010")
								+ "&nbsp;&nbsp;<font color='#de710d' size='4'><strong>"
								+ ms + ":" + String.format("%02d", sec)+ NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000020") + "</strong></font>&nbsp;&nbsp;"+NCLangRes.getInstance().getStrByID("loginui", "retrievepwd-000011")+"</HTML>");
				// getTimer(0, 0) does not stop at once: the first pass sets sec to 59, so a full
				// minute runs before this holds.
				if(ms==0&&sec==0){
					againSend.setEnabled(true);
					flag = false;
				}
				try {
					// An interrupt is ignored, and the loop continues while the flag stays true.
					Thread.sleep(1000);
				} catch (InterruptedException ie) {

				}
			}

		}
	}

}
