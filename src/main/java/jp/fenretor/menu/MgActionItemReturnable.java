/*
 * Contract for objects that supply an array of MgAction instances.
 */
package jp.fenretor.menu;

public interface MgActionItemReturnable
{
	/**
	 * @return アクションの配列
	 */
	public MgAction[] getActions();
}
