/*
 * Appends text to a ring of numbered log files and rotates to the next file once the characters
 * written to the current one reach a size limit. writeInformation gets its writer from
 * getPrintWriter, which closes the full file, advances the index modulo the file count and opens
 * the path built by getCurrLogFilePath. Opening a file truncates it, so after the last index the
 * next rotation wraps to 00 and overwrites that file. Zero limits fall back to 50 files of 500000
 * characters, and a null directory defaults to a LOG folder under the client code base, created if
 * absent.
 */
package nc.desktop.ui.console.logrecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import nc.bs.logging.Logger;
import nc.sfbase.client.ClientToolKit;

public class LogWriter {
	private int nFileNo = 0;
	 
	private static final int MAX_FILE_NUMBER=50;
	 
	private static final int MAX_FILE_LENGTH=500000;
	 
	private int maxfilenum=0;
	 
	private int maxfilelen=0;
	 
	private String logFileDir = null;
	 
	/**
	 * Characters written to the current file since it was opened; getPrintWriter compares this
	 * with getMaxfilelen to decide when to rotate.
	 */
	private long nCurrentFileSize=0;
	 
	private String m_strFilePre=null;
	 
	private PrintWriter pw=null;
	
	private FileOutputStream fos=null;
	
 
	public LogWriter(String logPre) {
		super();
		setFilePre(logPre);
	}
	
	public LogWriter(String logPre,String logFileDir){
		super();
		setFilePre(logPre);
		this.logFileDir = logFileDir;
	}
	
	public LogWriter(String logPre,String logFileDir,int maxfilelen){
		super();
		setFilePre(logPre);
		this.logFileDir = logFileDir;
		this.maxfilelen = maxfilelen;
	}
	
	public LogWriter(String logPre,String logFileDir,int maxfilelen,int maxfilenum){
		super();
		setFilePre(logPre);
		this.logFileDir = logFileDir;
		this.maxfilelen = maxfilelen;
		this.maxfilenum = maxfilenum;
	}
 
	public String getFilePre() {
		return m_strFilePre;
	}
	
	private PrintWriter getPrintWriter() {
		if (nCurrentFileSize >= getMaxfilelen()) {
			try {
				pw.close();
				fos.close();

			} catch (Exception e) {
				Logger.error("Error",e);
			}
			pw = null;
			fos = null;
			// With the default of 50 files, index 49 wraps to 0.
			nFileNo = (nFileNo + 1) % getMaxfilenum();
			nCurrentFileSize = 0;
		}
		if (pw == null) {
			try {
				String strPath = this.getCurrLogFilePath();
				fos = new FileOutputStream(strPath);
				pw = new PrintWriter(fos);

			} catch (Exception e) {
				Logger.error("Error",e);
			}
		}
		return pw;
	}
	
	protected String getCurrLogFilePath() {
		// Indices below 10 get a leading zero: prefix P and index 7 give dir/P07.log.
		String strfileno = (nFileNo > 9 ? String.valueOf(nFileNo) : "0" + nFileNo);
		return new StringBuffer(getLogFilePath()).append("/").append(getFilePre())
				.append(strfileno).append(".log").toString();
	}

		public String getLogFilePath() {
			if(this.logFileDir==null){
				String home = ClientToolKit.getNCCodeBase();
				home = home.replace('\\', '/');

				if (!home.endsWith("/")) {
					home += "/";
				}

				logFileDir = home + "LOG";
				
				File logDir = new File(logFileDir);
				if(!logDir.exists()){
					logDir.mkdirs();
				}

				
			}

			return logFileDir;	
		}
 
	public void setFilePre(String newFilePre) {
		m_strFilePre = newFilePre;
	}
 
	
	public int getMaxfilenum() {
		if(maxfilenum==0){
			 maxfilenum = MAX_FILE_NUMBER;
		}
		return maxfilenum;
	}
 
	
	public int getMaxfilelen() {
		if(maxfilelen==0){
			maxfilelen = MAX_FILE_LENGTH;
		}
		return maxfilelen;
	}

	
	public void writeInformation(String str) {		
			PrintWriter pwCurrent = getPrintWriter();
			// Null when the file could not be opened; the text is then dropped and the size
			// counter is left unchanged.
			if (pwCurrent == null) {
				return;
			}
			pwCurrent.print(str);
			pwCurrent.flush();
			// The count is in characters of str, not encoded bytes.
			nCurrentFileSize += str.length();	
	}
	
	public void close(){
		try {
			if(pw!=null){
				pw.close();
			}
			if(fos!=null){
				fos.close();
			}
		} catch (Exception e) {
			// Close failures are logged, not thrown to the caller.
			Logger.error(e.getMessage(),e);
		}		
	}
	
 
	
}
