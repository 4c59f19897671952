/*
 * Wraps a Swing action whose state lives in the AbstractAction key/value table: the ID under NAME,
 * a '#'-separated menu path, an optional accelerator and an icon. getMenuItem builds one menu item
 * per action on first use and stores it in the same table, so repeated menu rebuilds reuse that
 * component. When Swing fires the action, actionPerformed turns it into an MgActionEvent carrying
 * the ID and hands it to each listener added through addMgActionListener, in the order they were
 * added.
 */
package jp.fenretor.menu;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public class MgAction extends AbstractAction
{
	public final static String SEPARATOR_ID = "-";

	public static final String MENU_TEXT_KEY = "MENU_TEXT";
	public static final String MENU_ITEM_KEY = "MENU_ITEM";
	public static final String KEY_STROKE_KEY = "KEY_STROKE";

	/**
	 * Has no menu text, so isMenuItem returns false for it; menus place separators from a "-" last
	 * segment of a menu path instead.
	 */
	public static final MgAction SEPARATOR_ACTION = new MgAction(SEPARATOR_ID);

	public MgAction(String id)
	{
		this(id, null, null, null);
	}

	public MgAction(String id, String menuText)
	{
		this(id, menuText, null, null);
	}

	public MgAction(String id, String menuText, String keyString)
	{
		this(id, menuText, keyString, null);
	}

	public MgAction(String id, String menuText, String keyString, Icon icon)
	{
		super();
		_setID(id);
		_setMenuText(menuText);
		_setKeyStroke(keyString);
		_setIcon(icon);
	}

	/**
	 * アクションのIDを設定
	 * @param id ID
	 */
	private void _setID(String id)
	{
		this.putValue(NAME, id);
	}

	/**
	 * @return アクションのID
	 */
	public String getID()
	{
		return (String) this.getValue(NAME);
	}

	/**
	 * メニューの文字列を設定
	 * @param menuText メニューの文字列
	 */
	private void _setMenuText(String menuText)
	{
		this.putValue(MENU_TEXT_KEY, menuText);
	}

	/**
	 * @return メニューの文字列
	 */
	public String getMenuText()
	{
		return (String) this.getValue(MENU_TEXT_KEY);
	}

	/**
	 * ツールチップ用の文字列を取得する
	 * 
	 * @return メニューの文字列の最後の「#」以降
	 */
	public String getToolTipText()
	{
		String menuText = getMenuText();
		if (menuText != null)
		{
			// Example: "File#Open" gives "Open"; text without '#' is returned whole and null stays
			// null.
			int lastIndex = menuText.lastIndexOf('#');
			if (lastIndex >= 0)
			{
				menuText = menuText.substring(lastIndex+1);
			}
		}
		return menuText;
	}

	public boolean isMenuItem()
	{
		return (getMenuText() != null);
	}

	/**
	 * キーストロークを設定
	 * @param keyString キー
	 */
	private void _setKeyStroke(String keyString)
	{
		try
		{
			// A null or empty string leaves no accelerator stored; parse exceptions are printed
			// and swallowed so construction still completes.
			if (keyString != null && !keyString.equals(""))
			{
				this.putValue(KEY_STROKE_KEY, KeyStroke.getKeyStroke(keyString));
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * @return キーストローク
	 */
	public KeyStroke getKeyStroke()
	{
		return (KeyStroke) this.getValue(KEY_STROKE_KEY);
	}

	/**
	 * アイコンを設定
	 * @param icon アイコン
	 */
	private void _setIcon(Icon icon)
	{
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @return アイコン
	 */
	public Icon getIcon()
	{
		return (Icon) this.getValue(SMALL_ICON);
	}

	/**
	 * このアクションが存在するメニューアイテムを作成して返す
	 * @return メニューアイテム
	 */
	public JMenuItem createMenuItem()
	{
		JMenuItem menuItem = null;
		String id = getID();
		// The suffix decides the component type, e.g. "VIEW_GRID_CB" yields a check box item; any
		// other ID gets a plain item. The ID is also set as the action command.
		if (id.endsWith("_CB"))
		{//IDがCBで終わっていたらチェックボックスメニュー
			menuItem = new JCheckBoxMenuItem(this);
		}
		else if (id.endsWith("_RB"))
		{//IDがRBで終わっていたらラジオボタンメニュー
			menuItem = new JRadioButtonMenuItem(this);
		}
		else
		{
			menuItem = new JMenuItem(this);
		}
		menuItem.setActionCommand(id);
		if (getKeyStroke() != null)
		{
			menuItem.setAccelerator(getKeyStroke());
		}
		return menuItem;
	}

	/**
	 * このアクションに対応するメニューアイテムを返す
	 * @return メニューアイテム
	 */
	public JMenuItem getMenuItem()
	{
		if (!isMenuItem())
		{
			return null;
		}
		// Cached under MENU_ITEM_KEY so every call returns the same component; actions without
		// menu text get null and no item is created.
		JMenuItem menuItem = (JMenuItem) getValue(MENU_ITEM_KEY);
		if (menuItem == null)
		{
			menuItem = createMenuItem();
			putValue(MENU_ITEM_KEY, menuItem);
		}
		return menuItem;
	}

	/**
	 * Created on the first addMgActionListener call; until then it stays null and actionPerformed
	 * does nothing.
	 */
	private List _actionList;

	/**
	 * アクションにリスナを追加する
	 * @param listener アクションリスナ
	 */
	public void addMgActionListener(MgActionListener listener)
	{
		if (_actionList == null)
		{
			_actionList = new ArrayList();
		}
		_actionList.add(listener);
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if (_actionList != null)
		{
			// The incoming ActionEvent is not used; the event source is this action and its
			// parameter is always null.
			MgActionEvent mae = new MgActionEvent(this, getID(), null);
			for (int i = 0; i < _actionList.size(); i++)
			{
				// Each listener's exception is printed and caught so later listeners still run.
				try
				{
					((MgActionListener) _actionList.get(i)).mgActionPerformed(mae);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	public String toString()
	{
		return "ID=[" + getID() + "] "
			+ "ファイル文字列=[" + getMenuText() + "] "
			+ "キー=[" + getKeyStroke() + "]";
	}

}
