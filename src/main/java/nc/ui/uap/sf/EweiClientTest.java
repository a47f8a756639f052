/*
 * Holds one public no-argument method, printXX, whose body does nothing.
 */
package nc.ui.uap.sf;

public class EweiClientTest {
	public void printXX(){
	}
}
