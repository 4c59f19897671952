/*
 * Turns text tables and icon resources into Swing actions and toolbar buttons. Both methods get
 * icons through PostarResource.getImage, which returns an empty icon rather than null when a
 * resource is missing, so toolbar code checks icon size to tell a missing image from a real one.
 * createAction also records each new button in the caller's map under its command.
 */
package jp.fenretor.postar.util;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import jp.fenretor.menu.MgAction;
import jp.fenretor.swing.MgToolbarButton;

/**
 * 基本的なAction周辺のユーティリティです。
 * 
 */
public class PostarActionUtilities 
{
	/**
	 * ユーティリティクラスのため、privateにして隠蔽します。
	 */
	private PostarActionUtilities() {
		super();
	}
	
	/**
	 * テキストベースのAction定義をActionにします。
	 * <p>
	 * text : テキスト定義<br>
	 * <table border="1">
	 * <tr><td>[][]</td><td>内容</td></tr>
	 * <tr><td>[0][0]</td><td>唯一のID</td></tr>
	 * <tr><td>[0][1]</td><td>表示テキスト</td></tr>
	 * <tr><td>[0][2]</td><td>識別ID</td></tr>
	 * <tr><td>[0][3]</td><td>アイコンリソース</td></tr>
	 * </table>
	 * [0][0] == "-" の場合、セパレータ扱いになる。
	 * <p>
	 * この情報を基に、MgActionを作成して配列にして返す。
	 * 
	 * @param text テキスト定義
	 * 
	 */
	public static MgAction[] toActions(String[][] text) {
		
		// The result has one slot per input row; a row that is neither a separator nor at least
		// four entries long leaves its slot null, so callers must allow null elements.
		MgAction[] actions = new MgAction[text.length];

		for (int i = 0; i < text.length; i++) {
			// The separator test runs first, so a row like {"-"} needs only one entry.
			if (text[i].length >= 1 && SEPARATOR.equals(text[i][0])) {
				actions[i] = MgAction.SEPARATOR_ACTION;
			} else if (text[i].length >= 4) {
				
				Icon icon = null;
				if (text[i].length >= 4	) {
					// getImage never returns null, so the action gets either the loaded icon or an
					// empty one.
					ImageIcon imageIcon = PostarResource.getImage(text[i][3]);
					if (imageIcon != null) {
						icon = imageIcon;
					}
				}
				
				actions[i] = new MgAction(text[i][0], text[i][1], text[i][2], icon);
			}
		}
		
		return actions;
	}
	
	/**
	 * ツールバーに配置できるボタンを生成します。<br>
	 * アイコンは、headに以下の接尾辞と".gif"を付けた名前で読み込まれます。<br>
	 * 
	 * -e : 通常のイメージを表す。<br>
	 * -s : 選択された時のイメージを表す。<br>
	 * -d : ボタンが disabled の時のイメージを表す。<br>
	 * -p : 押された時のイメージを表す。<br>
	 * -o : マウスポインタがその上にある時のイメージを表す。<br>
	 * 
	 * @param command コマンド
	 * @param tips ツールチップのテキスト
	 * @param head アイコン名の接頭辞
	 * @param listener ActionListener
	 * @param map コマンドとボタンのマップ
	 * @return ボタン
	 */
	public static AbstractButton createAction(String command, String tips, String head, ActionListener listener, Map map)
	{
		//  -e:Normal / -s:Selected /
		//  -d:Disabled / -p:Pressed / -o:Rollover
		String[] tails = {"-e", "-s", "-d", "-p", "-o"};
		ImageIcon[] icons = new ImageIcon[tails.length];
		
		for (int i = 0; i < icons.length; i++) {
			// For head "save" this reads save-e.gif, save-s.gif, save-d.gif, save-p.gif and
			// save-o.gif from the image resources.
			icons[i] = PostarResource.getImage(head + tails[i]+".gif");
			// The empty fallback icon has a non-positive size; nulling it leaves that button state
			// with Swing's default look.
			if	(icons[i].getIconHeight() <= 0 || icons[i].getIconWidth() <= 0) {
				icons[i] = null;
			}
		}

	    JButton button = new MgToolbarButton();
	    
		if (icons[0] != null) {
			button.setIcon(icons[0]);
		}
		
		if (icons[1] != null) {
			button.setSelectedIcon(icons[1]);
		}
		
		if (icons[2] != null) {
			button.setDisabledIcon(icons[2]);
		}
		
		if (icons[3] != null) {
			button.setPressedIcon(icons[3]);
		}
			
		if (icons[4] != null) {
			button.setRolloverIcon(icons[4]);
		}
			
		button.setToolTipText(tips);
	    // Clicking the button does not pull keyboard focus away from the current component.
	    button.setRequestFocusEnabled(false);
	    button.addActionListener(listener);
	    button.setActionCommand(command);
	    
		// A second button with the same command replaces the earlier map entry.
		map.put(command, button);

		return button;
	}
	
	/**
	 * セパレーターの識別ID
	 */
	private static final String SEPARATOR = "-";
}
