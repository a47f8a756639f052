/*
 * A pair of generic accessors that read and write a value chosen by an integer type code.
 */
package nc.ui.glpub;

public interface IModel {
	public Object getValue(int type)throws Exception;
	public void setValue(int type, Object obj)throws Exception;
}
