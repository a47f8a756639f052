/*
 * Shared handler that splits a server log file into records on the "$$" separator and passes each
 * record to one of three collectors, chosen by the record's file attribute. The collectors live as
 * long as this single instance, so their results build up across every processed file and are read
 * back through the getters.
 */
package nc.desktop.ui.console.logspr;

public class ServerFileHandler {

	//mwsummary 文件处理器
	private MwFileHandler mwfilehandler = new MwFileHandler();
	
	//msql文件处理器
	private MsqlFilehandler msqlfilehandler = new MsqlFilehandler();
	
	//nc-log文件处理器
	private NClogFileHandler nclogfilehandler = new NClogFileHandler();
	
	private static ServerFileHandler handler = null;
	
	public synchronized static ServerFileHandler getInstance(){
		if(handler == null){
			handler = new ServerFileHandler();
		}
		return handler;
	}
	
	
	public MwFileHandler getMwFilehandler() {
		return mwfilehandler;
	}


	public MsqlFilehandler getMsqlFilehandler() {
		return msqlfilehandler;
	}


	public NClogFileHandler getNclogFilehandler() {
		return nclogfilehandler;
	}


	/**
	 * 处理server端日志文件
	 * 1、分割日志（按$$分割）
	 * 2、按来源日志文件分发给对应的处理器
	 * @param filepath
	 */
	public void processFile(String filepath){
		if(Toolkit.isEmpty(filepath)){
			return;
		}
		Text2HashVO converter = new Text2HashVO();
		HashVO[] vos = converter.convertToVO(filepath, "$$");
		// Names are checked in the order mwsummary-log, msql-log, nc-log. A record matching none
		// is ignored, and any exception, such as a null file value, skips only that record.
		for(HashVO vo : vos){
			try{
				String filename = vo.getStringValue("file");
				if(filename.indexOf("mwsummary-log") != -1){
					mwfilehandler.addContent(vo);
				}else if(filename.indexOf("msql-log") != -1){
					msqlfilehandler.addContent(vo);
				}else if(filename.indexOf("nc-log") != -1){
					nclogfilehandler.addContent(vo);
				}
			}catch(Exception e){}
		}
	}
	
	
}
