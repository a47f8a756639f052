/*
 * Declares an empty class with no fields or methods.
 */
package nc.desktop.ui;

public class FuncNodeLauncher {

}
