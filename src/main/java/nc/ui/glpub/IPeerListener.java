/*
 * Callback contract for a peer that supplies data by key and performs operations, with hooks
 * called before and after an operation.
 */
package nc.ui.glpub;

public interface IPeerListener {
    public abstract Object getData(Object key) throws Exception;
    public abstract Object invoke(Object operation, Object data) throws Exception;
    public abstract void beforeOperation(Object operation, Object data) throws Exception;
    public abstract void afterOperation(Object operation, Object data) throws Exception;
}
