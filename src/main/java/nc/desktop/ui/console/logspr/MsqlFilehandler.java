/*
 * Groups parsed SQL log records by callid and spills them to text files once more than 2000 are
 * cached. Each addContent calls writeFile first, so the flush happens on the call after the count
 * passes 2000. Flushed lists go to ./msql/<callid><n>.txt, where n counts flushes per callid, and
 * their map entries are set to null rather than removed.
 */
package nc.desktop.ui.console.logspr;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsqlFilehandler implements ContentProcess {

	private Map<String,List<HashVO>> idMapHashvo = new HashMap<String,List<HashVO>>();
	
	private Map<String,Integer> idMapFileIndex = new HashMap<String,Integer>();
	
	private int nowcount = 0;
	
	@Override
	public void addContent(HashVO vo) {
		try{
			
			// Because the flush runs before the add, the current record is never written during
			// this call; a failed flush is only printed.
			try{
				writeFile();
			}catch(Exception e){
				e.printStackTrace();
			}
			//获取callid
			String callid = vo.getStringValue("callid");
			List<HashVO> tmplist = null;
			if(idMapHashvo.get(callid) != null){
				tmplist = idMapHashvo.get(callid);
			}else{
				tmplist = new ArrayList<HashVO>();
			}
			String msg = vo.getStringValue("msg");
			// Records with an empty msg are dropped and do not count toward the 2000.
			if(!Toolkit.isEmpty(msg)){
				HashVO msqlvo = new HashVO();
				msqlvo.setAttributeValue("callid", callid);
				//解析Msql
				msqlvo.convertMsqlVo(msqlvo,msg);
				tmplist.add(msqlvo);
				idMapHashvo.put(callid, tmplist);
				nowcount++;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void writeFile(){
		//缓存条数超过2000时写入文件
		if(nowcount > 2000){
			Set<String> callidset = idMapHashvo.keySet();
			for(String callid : callidset){
				List<HashVO> templist = idMapHashvo.get(callid);
				if(Toolkit.isEmpty(templist)){
					continue;
				}
				Integer fileindex = idMapFileIndex.get(callid);
				if(fileindex == null){
					fileindex = 0;
				}
				// The post-increment names the file with the current index and stores the next
				// one; callid abc is written to abc0.txt, then to abc1.txt on its next flush.
				File file = new File("."+File.separator+"msql"+File.separator+callid+fileindex++ +".txt");
				if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
				}
				if(!file.exists()){
					try {
						file.createNewFile();
					} catch (Exception e) {
					}
				}
				
				HashVO2Text.writeToFile(file, templist.toArray(new HashVO[0]),"$$");
				// The key stays, mapped to null; addContent starts a fresh list for it, and the
				// next flush skips it through the empty check.
				idMapHashvo.put(callid, null);
				idMapFileIndex.put(callid, fileindex);
			}
			nowcount = 0;
		}
	}
	/**
	 * Deletes every file in ./msql, the same cleanup LogAnalyze runs after a report.
	 */
	public static void main(String[] args) {
		File sqlfile = new File("."+File.separator+"msql");
		if(sqlfile.exists() && sqlfile.isDirectory()){
			File[] sqlfiles = sqlfile.listFiles();
			if(sqlfiles != null && sqlfiles.length > 0){
				for(File msqlfile : sqlfiles){
					msqlfile.delete();
				}
			}
		}
	}
	@Override
	public Object getContent() {
		return idMapHashvo;
	}

}
