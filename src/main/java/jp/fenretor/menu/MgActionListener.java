/*
 * Callbacks for an action being performed and then reported as done.
 */
package jp.fenretor.menu;

public interface MgActionListener
{
	public void mgActionPerformed(MgActionEvent mae);
	public void mgActionDone(MgActionEvent mae);
}
