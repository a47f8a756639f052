/*
 * Keeps the topnum records with the largest integer value of sortatt. The array is filled in
 * arrival order until its last slot is used; from then on, minindex and minvalue track the
 * smallest kept value, and a new record replaces it only when strictly larger.
 */
package nc.desktop.ui.console.logspr;

import java.util.ArrayList;
import java.util.List;

public class TopSortList {
    private HashVO[] vos = null;
    private int topnum = 0;
    private int size = 0;
    private int minindex;
    private int minvalue;
    private String sortatt;
    
    public TopSortList(int topnum,String sortatt){
    	this.topnum = topnum;
    	this.sortatt = sortatt;
    	vos = new HashVO[topnum];
    }

	public HashVO[] getVos() {
		List<HashVO> list = new ArrayList<HashVO>();
		for(HashVO vo : vos){
			if(vo != null){
				list.add(vo);
			}
		}
		// Returns null rather than an empty array when nothing was kept; results are in slot
		// order, not sorted.
		return list.size() > 0 ? list.toArray(new HashVO[0]) : null;
	}

	public void setVos(HashVO[] vos) {
		this.vos = vos;
	}

	public int getTopnum() {
		return topnum;
	}

	public void setTopnum(int topnum) {
		this.topnum = topnum;
	}
	
	/**
	 * A new minimum is recorded only when strictly lower, so on ties the first slot found is kept.
	 */
	public void getMin(HashVO[] vos){
		minvalue = Integer.MAX_VALUE;
		for(int i=0; i<vos.length; i++){
			if(vos[i] == null){
				continue;
			}
			if(vos[i].getIntegerValue(sortatt) < minvalue){
				minvalue = vos[i].getIntegerValue(sortatt);
				minindex = i;
			}
		}
	}
	
    /**
     * With topnum 3 and values 5, 9, 2, the minimum is 2; adding 7 replaces it, giving 5, 9, 7
     * with minimum 5, and adding another 5 is ignored.
     */
    public void addHashVo(HashVO vo){
		HashVO minvo = vos[topnum-1];
		if(minvo == null){
			vos[size] = new HashVO();
			vos[size] = vo;
			size++;
			// 数组填满后计算最小值
			if(size == topnum){
				getMin(vos);
			}
		}else{
			int thatvalue = vo.getIntegerValue(sortatt);
			if(thatvalue <= minvalue){
				return;
			}
			vos[minindex] = vo;
			getMin(vos);
		}
   }
}
