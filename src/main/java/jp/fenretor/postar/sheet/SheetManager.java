/*
 * Wires the sheet-count actions into the shared action manager and sets the initial sheet layout.
 */
package jp.fenretor.postar.sheet;

import jp.fenretor.menu.MgActionEvent;
import jp.fenretor.postar.ValueCatalog;

public class SheetManager
{
	/**
	 * コンストラクタ
	 */
	public SheetManager()
	{
		// Actions are registered first so that the optimize event fired by _initDefaultValue has a
		// handler.
		_initSheetAction();
		_initDefaultValue();
	}

	private void _initSheetAction()
	{
		// プラスボタンなどアクションの作成
		SheetActionManager sam = new SheetActionManager();
		ValueCatalog.getInstance().getActionManager().addActions(sam.getActions());
		ValueCatalog.getInstance().getActionManager().addMgActionPerformer(sam);
	}

	private void _initDefaultValue()
	{
		// プリンターのレッツVALIDATION
		ValueCatalog.getInstance().getSheetStatus().getPageFormat().validate();

		// 最適ページサイズ計算をワザとイベント空間を経由して計算して貰う
		ValueCatalog.getInstance().getActionManager().fireMgPerformed(new MgActionEvent(this, SheetActionManager.SHEET_OPTIMIZE, null));
	}
}
