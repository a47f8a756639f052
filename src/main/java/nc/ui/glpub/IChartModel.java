/*
 * Adds to IModel the operations of an ordered set of value objects: add, modify, remove, read by
 * index, size, and a current index. Every method may throw any exception.
 */
package nc.ui.glpub;

public interface IChartModel extends IModel{
	public abstract void addVO(Object vo) throws Exception;
	public abstract int getCurrentIndex() throws Exception;
	public abstract int getSize() throws Exception;
	public abstract Object getVO(int index) throws Exception;
	public abstract void modifyVO(Object vo) throws Exception;
	public abstract void removeVO(Object vo) throws Exception;
	public abstract void setCurrentIndex(int index) throws Exception;
}
