/*
 * Turns the sheet-count actions into changes of the shared SheetStatus. mgActionPerformed routes
 * each action ID to a step up, a step down, a recalculation or a count dialog. Each path asks
 * SheetMath for a width count, height count and orientation, writes them to the sheet and repaints
 * the stage and footbar. mgActionDone runs after events to keep the minus action enabled only
 * above one sheet, and to hide the recalculate item.
 */
package jp.fenretor.postar.sheet;

import java.awt.Dimension;

import javax.swing.JOptionPane;

import jp.fenretor.menu.MgAction;
import jp.fenretor.menu.MgActionEvent;
import jp.fenretor.menu.MgActionItemReturnable;
import jp.fenretor.menu.MgActionListener;
import jp.fenretor.postar.HallCatalog;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.star.StarIF;
import jp.fenretor.postar.util.PostarActionUtilities;
import jp.fenretor.postar.util.PostarResource;

public class SheetActionManager implements MgActionListener, MgActionItemReturnable
{
	public static final String	SHEET_PLUS			= "SHEET_PLUS";
	public static final String	SHEET_MINUS			= "SHEET_MINUS";
	public static final String	SHEET_OPTIMIZE		= "SHEET_OPTIMIZE";
	public static final String	SHEET_COUNT			= "COUNT";

	private static final String[][]	ACTION_LIST		= new String[][]
	{
		new String[] { SHEET_PLUS,		"枚数#増やす", 						"control PAGE_UP",	"paper_inc-e.gif"	},
		new String[] { SHEET_MINUS,		"枚数#減らす", 					"control PAGE_DOWN",	"paper_dec-e.gif"	},
		new String[] { "-",				"枚数#-", 								"", 					""				},
		new String[] { SHEET_OPTIMIZE,	"枚数#再計算", 								"", 					""				},
		new String[] { SHEET_COUNT,		"枚数#枚数指定...", 					"control N",	""				},
		new String[] { },
	};

	private static final int		COUNT_UP			= 1;
	private static final int		COUNT_DOWN			= 2;
	private static final int		COUNT_SAME			= 3;

	private MgAction[]		_actions;

	public SheetActionManager()
	{
		_actions = PostarActionUtilities.toActions(ACTION_LIST);
	}


	/**
	 * ActionEventを受け取る
	 */
	public void mgActionPerformed(MgActionEvent mae)
	{
		String id = mae.getID();
		// IDs not listed here are ignored.
		if(id.equals(SHEET_PLUS) == true)
		{
			_changeSheetCount(COUNT_UP);
		}
		else if(id.equals(SHEET_MINUS) == true)
		{
			_changeSheetCount(COUNT_DOWN);
		}
		else if(id.equals(SHEET_OPTIMIZE) == true)
		{
			_changeSheetCount(COUNT_SAME);
		}
		else if(id.equals(SHEET_COUNT) == true)
		{
			_showInputSheetCount();
		}
	}


	private float					_oldCount	= 0.0f;
	/**
	 * ActionEventを受けられなかった場合でも呼ばれる
	 */
	public void mgActionDone(MgActionEvent mae)
	{
		float cnt = ValueCatalog.getInstance().getSheetStatus().getGridCount();
		if(cnt != _oldCount)
		{
			// 枚数カウントが１枚以下なら減らすボタンは無効にする
			MgAction item = ValueCatalog.getInstance().getActionManager().getAction(SHEET_MINUS);
			// The comparison is strict: a count of 1.0 disables the minus action, and 1.5 enables
			// it.
			boolean isDownable = cnt > 1.0f;
			item.setEnabled(isDownable);
		}

		// いまのバージョンではこの機能はのこしておくが使用しない
		ValueCatalog.getInstance().getActionManager().getAction(SHEET_OPTIMIZE).getMenuItem().setVisible(false);
	}

	private void _changeSheetCount(int mode)
	{
		Dimension starSize = _getStarSize();

		SheetStatus sheet = ValueCatalog.getInstance().getSheetStatus();
		float[] cnt = null;
		switch(mode)
		{
		case COUNT_UP:
			cnt = SheetMath.plusCount(sheet, starSize);
			break;
		case COUNT_DOWN:
			cnt = SheetMath.minusCount(sheet, starSize);
			break;
		case COUNT_SAME:
			cnt = SheetMath.getBestCount(sheet, starSize);
			break;
		}
		// A null result means SheetMath found no layout, and the sheet is left unchanged; an
		// unknown mode also gives null.
		if(cnt != null)		_updateSheetStatus(cnt);
	}

	private Dimension _getStarSize()
	{
		StarIF star = ValueCatalog.getInstance().getStar();
		// This fallback size is used when no star is loaded.
		Dimension starSize = new Dimension(200, 300);
		if(star != null)
		{
			starSize.width = star.getWidth();
			starSize.height = star.getHeight();
		}
		return starSize;
	}

	/**
	 * シートの値を更新して表示し直す
	 */
	private void _updateSheetStatus(float[] cnt)
	{
		SheetStatus sheet = ValueCatalog.getInstance().getSheetStatus();
		// cnt is laid out as width count, height count, then orientation stored as a float,
		// matching what SheetMath returns.
		sheet.setCount(cnt[0], cnt[1]);
		sheet.setOrientation((int) cnt[2]);
		HallCatalog.getInstance().getStage().repaint();
		HallCatalog.getInstance().getFootbar().repaint();
	}


	/**
	 * このアクションを実行したときの処理
	 */
	private void _showInputSheetCount()
	{
		Object[] msg = new Object[]
		{
			PostarResource.createLabel("枚数(1～1000)を入力してください。"),
			PostarResource.createLabel("入力された数値を超えない枚数が設定されます。"),
		};

		String ans = JOptionPane.showInputDialog(HallCatalog.getInstance().getHall(), msg, "枚数指定", JOptionPane.PLAIN_MESSAGE );

		if(ans != null)
		{
			try
			{
				float v = Float.parseFloat(ans);

				SheetStatus sheet = ValueCatalog.getInstance().getSheetStatus();
				// グリッドに合わせる
				v = (int)(v / sheet.getGrid()) * sheet.getGrid();
				if(v > 1000)		v = 1000.0f;
				if(v < 1)			v = 1.0f;

				// The entered total is stored first because getBestCount(sheet, size) starts its
				// search from the sheet's grid count.
				sheet.setCount(v, 1.0f);
				float[] cnt = SheetMath.getBestCount(sheet, _getStarSize());

				if(cnt != null)		_updateSheetStatus(cnt);
			}
			catch(Exception e)
			{
				// 数値でない入力などは無視する
			}
		}
	}

	public MgAction[] getActions()
	{
		return _actions;
	}
}
