/*
 * Registry of actions that subscribes itself to each added action and relays that action's events
 * to a separate list of performers. When an action fires, every performer first gets
 * mgActionPerformed, then every performer gets mgActionDone with the same event, each call wrapped
 * in its own exception handler. Lookup by ID and the array snapshot read the action list, which
 * exists only once addAction has run.
 */
package jp.fenretor.menu;

import java.util.ArrayList;
import java.util.List;

public class MgActionManager implements MgActionListener
{
	private List _actionListener;

	/**
	 * アクションパフォーマーを追加する
	 */
	public void addMgActionPerformer(MgActionListener actionListener)
	{
		if (_actionListener == null)
		{
			_actionListener = new ArrayList();
		}
		_actionListener.add(actionListener);
	}

	/**
	 * アクションパフォーマーを削除する
	 */
	public void removeMgActionPerformer(MgActionListener actionListener)
	{
		if (_actionListener != null)
		{
			// Removes only the first equal entry.
			_actionListener.remove(actionListener);
		}
	}

	private List _actionList;

	/**
	 * アクションを追加する
	 */
	public synchronized void addAction(MgAction action)
	{
		if (_actionList == null)
		{
			_actionList = new ArrayList();
		}
		// Null actions are skipped, though the list is still created. Adding the same action twice
		// registers this manager twice with it, so its performers are then notified twice per
		// trigger.
		if (action != null)
		{
			_actionList.add(action);
			action.addMgActionListener(this);
		}
	}

	/**
	 * アクション（配列）を追加する
	 */
	public synchronized void addActions(MgAction actions[])
	{
		for (int i = 0; i < actions.length; i++)
		{
			addAction(actions[i]);
		}
	}

	public MgAction getAction(String ID)
	{
		// Linear scan; the first action whose ID equals the argument wins.
		for (int i = 0; i < _actionList.size(); i++)
		{
			MgAction action = (MgAction) _actionList.get(i);
			if (action.getID().equals(ID))
			{
				return action;
			}
		}
		return null;
	}

	public MgAction[] getActions()
	{
		return (MgAction[]) _actionList.toArray(new MgAction[_actionList.size()]);
	}
	
	/* アクションが起動されたのでリスナのリストに通知 (非 Javadoc)
	 * @see jp.fenretor.menu.MgActionListener#mgActionPerformed(jp.fenretor.menu.MgActionEvent)
	 */
	public void mgActionPerformed(MgActionEvent mae)
	{
		if (_actionListener != null)
		{
			fireMgPerformed(mae);
		}
	}

	public void mgActionDone(MgActionEvent e)
	{
	}

	public void fireMgPerformed(MgActionEvent mae)
	{
		// All performers finish the performed pass before any of them receives the done notice.
		_fireMgActionPerformed(mae);
		_fireMgActionDone(mae);
	}
	/**
	 * アクションを実行する
	 */
	private void _fireMgActionPerformed(MgActionEvent mae)
	{
		if (_actionListener != null)
		{
			for (int i = 0; i < _actionListener.size(); i++)
			{
				try
				{
					((MgActionListener) _actionListener.get(i)).mgActionPerformed(
						mae);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * アクションの完了を通知する
	 */
	private void _fireMgActionDone(MgActionEvent mae)
	{
		if (_actionListener != null)
		{
			for (int i = 0; i < _actionListener.size(); i++)
			{
				try
				{
					((MgActionListener) _actionListener.get(i)).mgActionDone(mae);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

}
