/*
 * Declares an empty interface with no methods.
 */
package nc.desktop.ui;

public interface IStartWorkPanelComponent {


}
