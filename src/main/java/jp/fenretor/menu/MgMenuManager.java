/*
 * Builds a Swing menu bar and toolbar from a snapshot of MgAction objects. Each action's menu text
 * is split on '#': the leading segments name nested menus, reused within one build through a map
 * keyed by the joined path, and the last segment becomes the item text or, when it is "-", a
 * separator. Top-level menus and toolbar buttons can then be rearranged by name or ID with
 * setMenuOrder and setToolbarOrder. Refreshing the toolbar only clears it; buttons appear only
 * after setToolbarOrder.
 */
package jp.fenretor.menu;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

import jp.fenretor.postar.AppliInfo;
import jp.fenretor.util.MgStringUtilities;

/**
 * 序列指定可能なメニューを作成するクラス。
 * 使い方。
 * 
 *  // 依存性解決
 *  MgMenuManager menuManager = new MgMenuManager();
 *  menuManager.setMenuBar(menuBar);
 *  menuManager.setToolBar(toolBar);
 *  // アクション登録
 *  menuManager.updateItems(actionManager); 
 *  // メニュー・ツールバー作成
 *  menuManager.updateToolBar();
 *  menuManager.updateMenuBar();
 * 
 * 
 */
public class MgMenuManager
{
	/**
	 * Applied to every menu and item built in updateMenuBar.
	 */
	public final static Font MENU_FONT = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * 登録されている全アクション
	 */
	private MgAction[] _actions;

	/**
	 * 作成用のメニューバー
	 */
	private JMenuBar _menuBar;

	/**
	 * 作成用のツールバー
	 */
	private JToolBar _toolBar;

	/**
	 * 作成に使用するメニューバー。アクション登録前に設定すること。
	 * @param menuBar メニューバー
	 */
	public void setMenuBar(JMenuBar menuBar)
	{
		_menuBar = menuBar;
		AppliInfo.println("メニュー設定！");
		// Rebuilds at once only when actions were already supplied, since updateMenuBar reads the
		// action array.
		if (_actions != null)
		{
			updateMenuBar();
		}
	}

	/**
	 * 作成に使用するツールバー。アクション登録前に設定すること。
	 * @param toolBar ツールバー
	 */
	public void setToolBar(JToolBar toolBar)
	{
		_toolBar = toolBar;
		updateToolBar();
	}

	/**
	 * 設定されたアクションからメニューを作成する。
	 */
	public void updateItems(MgActionManager actionManager)
	{
		// The array is a snapshot; actions added to the manager afterwards appear only after
		// another call.
		MgAction[] actions = actionManager.getActions();
		this._actions = actions;
		updateItems();
	}

	/**
	 * 設定されたアクションからメニューを作成する。
	 * 通常こちらを単独でコールすることはない。
	 */
	public void updateItems()
	{
		AppliInfo.println("アイテム更新！"+_menuBar+"/"+_toolBar);
		if (_menuBar != null)
		{
			updateMenuBar();
		}
		if (_toolBar != null)
		{
			updateToolBar();
		}
	}


	/**
	 * 設定されたアクションをメニューとして表示する。 
	 */
	public void updateMenuBar()
	{
		_initMenuBar();

		// Clearing the map forces fresh JMenu objects on every rebuild, matching the bar that was
		// just emptied.
		_menuMap.clear();
		AppliInfo.println("_actions.length--->"+_actions.length);
		for (int i = 0; i < _actions.length; i++)
		{
			String menuText = _actions[i].getMenuText();
			AppliInfo.println("MenuText--->"+menuText);
			if (menuText != null)
			{
				String[] menuTextArray = MgStringUtilities.toStringArray(menuText, "#");
				JMenu menu = getJMenu(menuTextArray);
				// A text of one segment names no menu, so the action gets no item.
				if (menu == null)
				{
					continue;
				}
				menu.setFont(MENU_FONT);
				// E.g. "Edit#-" adds a separator to the Edit menu, while "Edit#Copy" adds the
				// action's item with its text set to "Copy".
				if (menuTextArray[menuTextArray.length - 1].equals(MgAction.SEPARATOR_ID))
				{
					menu.addSeparator();
				}
				else
				{
					// Returns the action's cached item, so a rebuild moves the same component into
					// the new menu.
					JMenuItem menuItem = _actions[i].getMenuItem();
					menuItem.setText(menuTextArray[menuTextArray.length - 1]);
					menuItem.setFont(MENU_FONT);
					_addMenuComponent(menu, menuItem);
				}
			}
		}
	}

	private void _initMenuBar()
	{
		if (_menuBar != null)
		{
			_menuBar.removeAll();
		}
	}

	private Map _menuMap;
	public MgMenuManager()
	{
		_menuMap = new HashMap();
	}

	public JMenu getJMenu(String[] menuTextArray)
	{
		JMenu menu = null;
		// Keys accumulate as a path: for {"File","Recent","a.txt"} they are "#File" then
		// "#File#Recent"; File goes on the bar, Recent into File, and Recent is returned. An array
		// of fewer than two entries returns null.
		String key = "";
		JMenu parent = null;
		for (int i = 0; i < menuTextArray.length - 1; i++)
		{
			key += "#" + menuTextArray[i];
			menu = (JMenu) _menuMap.get(key);
			if (menu == null)
			{
				menu = new JMenu(menuTextArray[i]);
				_menuMap.put(key, menu);
			}

			// An existing menu is added again on each call; AWT containers detach a component from
			// its old parent before adding it, so it is relocated rather than duplicated.
			if (parent == null)
			{
				_menuBar.add(menu);
			}
			else
			{
				parent.add(menu);
			}
			parent = menu;
		}

		return menu;
	}

	private void _addMenuComponent(JMenu parent, Component item)
	{
		// Skips an item already present in this menu so it is not added twice.
		if (!parent.isMenuComponent(item))
		{
			parent.add(item);
		}
	}


	/**
	 * メニューバーのメニュー順序を設定する
	 * @param orders 順序を配列で指定
	 */
	public void setMenuOrder(String orders[])
	{
		// Snapshot of the current top-level elements, taken before the bar is emptied.
		MenuElement elems[] = _menuBar.getSubElements();
		_menuBar.removeAll();
		for (int i = 0; i < orders.length; i++)
		{
			AppliInfo.println("order[" + i + "]=" + orders[i]);
			for (int j = 0; j < elems.length; j++)
			{
				AppliInfo.println(
					"order["
						+ i
						+ "]="
						+ orders[i]
						+ " /elenms["
						+ j
						+ "]-->isButton="
						+ (elems[j] instanceof AbstractButton));
				if (elems[j] instanceof AbstractButton)
				{
					AppliInfo.println(
						"((AbstractButton) elems[j]).getText()--->["
							+ ((AbstractButton) elems[j]).getText()
							+ "]");
					// Matches the button text against the trimmed name; the first match is taken
					// and its slot nulled so it cannot be placed twice. Example: orders
					// {"Edit","File"} on a bar File, Edit, Help gives Edit, File, Help. Names with
					// no match are ignored.
					if (((AbstractButton) elems[j]).getText().equals(orders[i].trim()))
					{
						_menuBar.add((JMenu) elems[j]);
						elems[j] = null;
						break;
					}
				}
			}
		}
		//指定されなかったメニューは後ろに追加
		for (int j = 0; j < elems.length; j++)
		{
			// Unmatched menus keep their original relative order after the listed ones.
			if (elems[j] != null)
			{
				AppliInfo.println("残り[" + j + "]");
				_menuBar.add((JMenu) elems[j]);
			}
		}
	}

	/**
	 * ツールバーを初期化する。
	 */
	public void updateToolBar()
	{
		_initToolBar();
	}

	private void _initToolBar()
	{
		if (_toolBar != null)
		{
			_toolBar.removeAll();
		}
		if (_toolbarList == null)
		{
			_toolbarList = new ArrayList();
		}
	}

	/**
	 * ツールバーのボタン順序を設定する
	 * @param orders 順序を配列で指定
	 */
	public void setToolbarOrder(String[] orders)
	{
		_toolBar.removeAll();
		for (int i = 0; i < orders.length; i++)
		{
			// "-" inserts a separator; any other entry adds a button for every action with that
			// ID, so duplicate IDs yield several buttons and unknown IDs add none.
			if (orders[i].equals("-"))
			{
				_toolBar.addSeparator();
			}
			else
			{
				for (int j = 0; j < _actions.length; j++)
				{
					if (_actions[j].getID().equals(orders[i]))
					{
						JButton jb = _toolBar.add(_actions[j]);
						// The tooltip is the last segment of the menu path, taken from
						// getToolTipText.
						jb.setToolTipText(_actions[j].getToolTipText());
					}
				}
			}
		}
	}

	private List _toolbarList;


}
