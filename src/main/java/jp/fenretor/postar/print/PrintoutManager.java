/*
 * Registers the print menu by building a PrintoutActionManager, adding its actions to the shared
 * action manager and subscribing it to perform them.
 */
package jp.fenretor.postar.print;

import jp.fenretor.postar.ValueCatalog;

/**
 * <p>タイトル: PrintoutManager </p>
 * <p>説明: 印刷管理クラス（印刷アクションまとめ）</p>
 */
public class PrintoutManager {

	public PrintoutManager () {
		_initAction();
	}

	private  void _initAction() {
		PrintoutActionManager am = new PrintoutActionManager();
		ValueCatalog.getInstance().getActionManager().addActions(am.getActions());
		ValueCatalog.getInstance().getActionManager().addMgActionPerformer(am);
	}

}
