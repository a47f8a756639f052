/*
 * Command-line entry point that builds an HTML report from a folder of log files. Positional
 * arguments give the log folder, the server heap and perm settings, the OS type, a filter method,
 * a cached flag and the report path. A background thread routes each file by its name to the
 * shared server or client handler and updates the progress dialog, then writes the report and
 * opens it. The main thread only shows the dialog. Files left in ./msql during processing are
 * deleted at the end, whether or not the run succeeded.
 */
package nc.desktop.ui.console.logspr;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class LogAnalyze extends JPanel{


	private static final long serialVersionUID = 1L;

public static void main(String[] args) {
	
	//日志根路径
	final String filepath = args[0];
	//server端启动参数
	final String heapmax = args[1];
	final String heapmin = args[2];
	final String permsize = args[3];
	final String ostype = args[4];
	final String cpunum = "2";
	final java.lang.management.OperatingSystemMXBean osbean = ManagementFactory.getOperatingSystemMXBean();
	// Physical memory comes from the extended bean when the JVM provides it; otherwise the value
	// is this JVM's current total heap size.
	final String physicalmem = osbean instanceof com.sun.management.OperatingSystemMXBean
			? String.valueOf(((com.sun.management.OperatingSystemMXBean) osbean).getTotalPhysicalMemorySize())
			: String.valueOf(Runtime.getRuntime().totalMemory());
	
	final String filtermethod = args[5];
	final String iscached = args[6];
	final boolean cached = Boolean.parseBoolean(iscached);
	final String java_version = System.getProperty("java.version");
	
	//生成SPR报告路径
	final String name = args[7];
	final ProgressBarDialog dig = new ProgressBarDialog();
	new Thread(){
		    public void run() {
		    	try{
					//遍历文件夹
			    	File file = new File(filepath);
			    	if(file.exists()){
			    		File[] files = file.listFiles();
			    		int i = 0;
			    		int value = 0;
			    		if(!Toolkit.isEmpty(files)){
			    			for(File logfile : files){
			    				if(logfile.isDirectory()) continue;
			    				// Gives the percentage of entries reached so far; with 10 entries,
			    				// the third log file shows 20.
			    				value = (i++ * 100)/files.length;
			    				dig.updateProgressValue(value, "正在处理文件"+logfile.getName());
			    				// "server" is checked first, so a name holding both words goes to
			    				// the server handler; names containing neither word are skipped.
			    				if(logfile.getName().indexOf("server") != -1){
			    					ServerFileHandler.getInstance().processFile(logfile.getAbsolutePath());
			    				}else if(logfile.getName().indexOf("client") != -1){
			    					ClientFileHandler.getInstance().processFile(logfile.getAbsolutePath());
			    				}
			    			}
			    		}
			    	}
			    
					//生成HTML界面
					Htmlframe html = new Htmlframe(heapmin,heapmax, permsize,filtermethod,ostype, cpunum, physicalmem,cached,java_version,name);
					String reportDir = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					byte[] bytes = html.getHtml().getBytes();
					try{
						Toolkit.writeFile(name, bytes);
						File realfile = new File(name);
						if(realfile.exists()){
							Runtime.getRuntime().exec("cmd /c explorer \""+name+"\"");
						}
					}catch(Exception e){
						int lastindex = name.lastIndexOf(File.separator);
						// If the requested path cannot be written, the report goes into the same
						// folder as SPR_UNKOWN plus the run's timestamp; for example,
						// out/report.html becomes out/SPR_UNKOWN<yyyyMMddHHmmss>.html.
						String filename = name.substring(0, lastindex + 1)+"SPR_UNKOWN"+reportDir+".html";
						Toolkit.writeFile(filename, bytes);
						File realfile = new File(filename);
						if(realfile.exists()){
							Runtime.getRuntime().exec("cmd /c explorer \""+filename+"\"");
						}
					}
					dig.dispose();
		    	}catch(Exception e){
		    		e.printStackTrace();
		    		dig.dispose();
		    		JOptionPane.showMessageDialog(null, e.toString());
		    	}finally{
		    		//清理文件夹
		    		File sqlfile = new File("."+File.separator+"msql");
		    		// Runs on both success and failure, so the per-callid SQL files written during
		    		// processing do not carry over into the next run.
		    		if(sqlfile.exists() && sqlfile.isDirectory()){
		    			File[] sqlfiles = sqlfile.listFiles();
		    			if(sqlfiles != null && sqlfiles.length > 0){
		    				for(File msqlfile : sqlfiles){
		    					msqlfile.delete();
		    				}
		    			}
		    		}
		    	}
		    }
		}.start();
		dig.setVisible(true);
  }
}
