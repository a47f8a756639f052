/*
 * Reads client log files line by line, cutting the text into one code-stack record per callid and
 * working out a total cost time. The single shared instance keeps adding to content and costtime
 * on every processFile call, so results from several files add up. Costs on busiaction lines are
 * summed first. If that running total stays under 100, it is replaced by the span from the first
 * busiaction time (or the first line's time) to the last valid line time, and isBusiaction then
 * reports false.
 */
package nc.desktop.ui.console.logspr;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClientFileHandler {
	/**
	 * Holds one record per callid block: the callid, plus that block's lines joined by <br> under
	 * "code stack".
	 */
	private List<HashVO> content = new ArrayList<HashVO>();
	
	private static ClientFileHandler handler = null;
	
	//总花费时间
	private long costtime = 0;
	
	/**
	 * Turns false once a cost has been taken from start and end times instead of busiaction lines.
	 */
	private boolean isbusiaction = true;
	
	public synchronized static ClientFileHandler getInstance(){
		if(handler == null){
			handler = new ClientFileHandler();
		}
		return handler;
	}
	
	
	public long getCosttime() {
		return costtime;
	}
	

	
 
	/**
	 * 处理client端日志文件
	 * 1、按callid分割代码堆栈
	 * 2、统计总时间
	 * @param filepath
	 * @throws Exception
	 */
	public void processFile(String filepath) throws Exception{
		if(Toolkit.isEmpty(filepath)){
			return;
		}
		
		InputStreamReader input = null;
		LineNumberReader reader = null;
		String begintime = null;
		String endtime = null;
		boolean isfirstline = false;
		boolean isfirstbusiaction = false;
		String logbegintime = null;
		StringBuffer buffer = new StringBuffer();
		String callid = null;
		try{
			input = new InputStreamReader
					(new BufferedInputStream(new FileInputStream(filepath)));
			reader = new LineNumberReader(input);
			String curline = null;
			while((curline = reader.readLine()) != null){
				// The first eight characters of a line are read as its HH:mm:ss time. A shorter
				// line throws here, which skips the remaining timing checks for that line, but the
				// line is still handled below.
				try{
					curline = curline.trim();
					if(!isfirstline){
						logbegintime = curline.substring(0, 8);
						isfirstline = true;
					}
					if(!isfirstbusiaction && curline.indexOf("#busiaction") != -1
							&& curline.indexOf("cost") == -1){
						begintime = curline.substring(0, 8);
						isfirstbusiaction = true;
					}
					String tempendtime = curline.substring(0,8);
					//校验是否为有效的时间
					if(checkValidEndtime(tempendtime)){
						endtime = tempendtime;
					}
					// The number after the last letter e is taken as the cost; for example, a line
					// ending with "costtime 250" adds 250.
					if(curline.indexOf("#busiaction") != -1 && curline.indexOf("cost") != -1){
						int lasteindex = curline.lastIndexOf("e");
						String time = curline.substring(lasteindex+1);
						costtime += Integer.parseInt(time.trim());
					}
				}catch(Exception e){
					
				}
				// A callid line closes the previous block: its buffered lines are stored under the
				// old callid and the buffer is emptied. Lines seen before the first callid line
				// stay in the buffer, so they end up in the first callid's block.
				if(curline.indexOf("callid=") != -1){
					if(!Toolkit.isEmpty(callid)){
						HashVO vo = new HashVO();
						vo.setAttributeValue("callid", callid);
						vo.setAttributeValue("code stack", buffer.toString());
						content.add(vo);
						buffer.delete(0, buffer.length());
					}
					callid = getCallid(curline);
					continue;
				}
				buffer.append(curline);
				buffer.append("<br>");
			}
            // busiaction耗时不足100毫秒时，按日志的起止时间计算
			if(costtime < 100){
				costtime = 0;
			}
			if(costtime == 0){
                // 没有busiaction时以日志首行时间为开始时间
                if (!isfirstbusiaction) {
                    begintime=logbegintime;
                }
				StringBuilder builder = new StringBuilder();
				builder.append("2014-01-02").append(" ").append(begintime);
				StringBuilder endbuilder = new StringBuilder();
				endbuilder.append("2014-01-02").append(" ").append(endtime);
				DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date begindate = format.parse(builder.toString());
				Date enddate = format.parse(endbuilder.toString());
				// Both times get the same fixed date, so this is a difference within one day;
				// 10:00:05 to 10:00:35 gives 30000 milliseconds.
				costtime = enddate.getTime() - begindate.getTime();
				isbusiaction = false;
			}
		}catch(Exception ex){
			throw ex;
		}finally{
			// Runs even when reading fails, so the last open block is still stored under the
			// current callid.
			if(buffer.length() != 0){
				HashVO vo = new HashVO();
				vo.setAttributeValue("callid", callid);
				vo.setAttributeValue("code stack", buffer.toString());
				content.add(vo);
			}
			try {
				if(reader != null){
					reader.close();
				}
			} catch (IOException e) {
			}
			try {
				if(input != null){
					input.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Returns true when the text parses as a time of day behind a fixed date, so lines that do not
	 * start with a time never move endtime.
	 */
	private boolean checkValidEndtime(String endtime){
		try{
			StringBuilder builder = new StringBuilder();
			builder.append("2014-01-02").append(" ").append(endtime);
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			format.parse(builder.toString());
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	public boolean isBusiaction() {
		return isbusiaction;
	}

	/**
	 * Returns everything after the first '=' in the line, or null when there is none; "callid=abc"
	 * gives "abc".
	 */
	public String getCallid(String line){
		int index = line.indexOf("=");
		if(index == -1){
			return null;
		}
		String callid = line.substring(index+1, line.length());
		return callid;
	}

	public Object getContent() {
		return content;
	}

}
