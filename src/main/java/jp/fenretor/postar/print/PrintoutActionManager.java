/*
 * Handles the print menu. ACTION_LIST defines the entries, getActions turns them into MgActions,
 * and mgActionPerformed sends each id to a private handler. The handlers open the printer or paper
 * dialog, start printing, show the preview, or change the interpolation flag or print targets held
 * in ValueCatalog. Printer and paper changes fire a SHEET_OPTIMIZE action. mgActionDone syncs the
 * interpolation check mark and repaints the stage after bulk target changes.
 */
package jp.fenretor.postar.print;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

import jp.fenretor.menu.MgAction;
import jp.fenretor.menu.MgActionEvent;
import jp.fenretor.menu.MgActionItemReturnable;
import jp.fenretor.menu.MgActionListener;
import jp.fenretor.postar.AppliInfo;
import jp.fenretor.postar.HallCatalog;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.sheet.SheetActionManager;
import jp.fenretor.postar.sheet.SheetStatus;
import jp.fenretor.postar.util.PostarActionUtilities;
import jp.fenretor.postar.util.PostarResource;

/**
 * <p>タイトル: PrintoutActionManager </p>
 * <p>説明: 印刷管理クラス（印刷アクションまとめ）</p>
 */
public class PrintoutActionManager 
	implements MgActionListener, MgActionItemReturnable {

		/** 定数指定 */
	public static final String PRINT_SET_PRINTER = "PRINT_SET_PRINTER";
	public static final String PRINT_SET_SHEET = "PRINT_SET_SHEET";
	public static final String PRINT_PREVIEW = "PRINT_PREVIEW";
	public static final String PRINT_PRINT = "PRINT_PRINT";
	public static final String PRINT_INTERPOLATION = "PRINT_INTERPOLATION_CB";
	public static final String PRINT_SELECT_TARGET = "PRINT_SELECT_TARGET_CB";
	public static final String PRINT_ALL_TARGET = "PRINT_ALL_TARGET";
	public static final String PRINT_NOT_ALL_TARGET = "PRINT_NOT_ALL_TARGET";
	/**
	 * Each row holds an id, a menu label path, a key stroke and an icon file, in the form
	 * PostarActionUtilities.toActions receives; rows with id "-" stand between item groups.
	 */
	private static final String[][] ACTION_LIST = {
		{PRINT_SET_PRINTER, "印刷#プリンターの設定...", "", ""},
		{PRINT_SET_SHEET, "印刷#用紙の設定...", "", ""},
		{"-", "印刷#-", "", ""},
		{PRINT_PREVIEW, "印刷#印刷プレビュー...", "alt V", "print_preview-e.gif"},
		{PRINT_PRINT, "印刷#印刷実行", "ctrl P", "print_do-e.gif"},
		{"-", "印刷#-", "", ""},
		{PRINT_INTERPOLATION, "印刷#補間印刷する", "", ""},
		{"-", "印刷#-", "", ""},
		{PRINT_ALL_TARGET, "印刷#全て印刷", "", ""},
		{PRINT_NOT_ALL_TARGET, "印刷#全て印刷しない", "", ""},
	};

	private PreviewWindow _previewWin;

	/**
	 * イニシャライズ
	 */
	public PrintoutActionManager() {
		// The preview window is built once from the hall and reused for every preview request.
		_previewWin = new PreviewWindow(
				HallCatalog.getInstance().getHall()
			);
	}

	/* （非 Javadoc）
	 * @see jp.fenretor.menu.MgActionListener#mgActionPerformed(jp.fenretor.menu.MgActionEvent)
	 */
	public void mgActionPerformed(MgActionEvent mae) {

		// Ids with no matching branch are ignored.
		String id = mae.getID();

		if (id.equals(PRINT_SET_PRINTER)) {

			_showPrinterSetDialog();

		} else if (id.equals(PRINT_SET_SHEET)) {

			_showSheetSetDialog();

		} else if (id.equals(PRINT_PRINT)) {

			_doPrint();

		} else if (id.equals(PRINT_PREVIEW)) {

			_showPreviewWindow();

		} else if (id.equals(PRINT_INTERPOLATION)) {

			_changeInterpolation();

		} else if (id.equals(PRINT_ALL_TARGET)) {

			_setPrintTarget(true);

		} else if (id.equals(PRINT_NOT_ALL_TARGET)) {

			_setPrintTarget(false);

		}

	}


	/**
	 * プリンター設定ダイアログ表示（プリントジョブ）
	 */
	private void _showPrinterSetDialog() {
		PrinterJob pj = ValueCatalog.getInstance().getPrinterJob();
		// Settings are stored only when the user confirms the dialog, and the page format is then
		// validated against the chosen printer.
		if (pj.printDialog()) {
			ValueCatalog.getInstance().setPrinterJob(pj);
			ValueCatalog.getInstance().getSheetStatus().getPageFormat().validate(pj);
			_fireSheetOptimize();
		}
	}
	/**
	 * 印刷処理
	 */
	private void _doPrint() {

		{
			// Printing starts only on Yes; choosing No or closing the dialog returns without
			// printing.
			int ret = 
				JOptionPane.showConfirmDialog(
						HallCatalog.getInstance().getHall(), 
						PostarResource.createLabel("印刷を開始しますか？"), 
						"印刷確認です", JOptionPane.YES_NO_OPTION);
			if (ret != JOptionPane.YES_OPTION) {
				return;
			}
		}

		AppliInfo.println("★★★★印刷開始！！！！");
		// The performer starts its own thread in its constructor, so this call returns at once and
		// keeps no reference to it.
		new PrintPerformer();
	}

	/**
	 * プレビュー画面表示
	 */
	private void _showPreviewWindow() {
		_previewWin.ready();
		_previewWin.setVisible(true);
	}
	/**
	 * 用紙設定ダイアログ
	 */
	private void _showSheetSetDialog() {
		PrinterJob pj = ValueCatalog.getInstance().getPrinterJob();
		SheetStatus sheet = ValueCatalog.getInstance().getSheetStatus();

		// The dialog gets a portrait copy and only its chosen paper is copied back, so the sheet
		// keeps its own orientation; the dialog hands back the copy itself when it is cancelled.
		PageFormat org = (PageFormat)sheet.getPageFormat().clone();
		org.setOrientation(PageFormat.PORTRAIT);
		PageFormat pf = pj.pageDialog(org);

		if (pf != org) {
			sheet.getPageFormat().setPaper(pf.getPaper());
			sheet.getPageFormat().validate(pj);
			_fireSheetOptimize();
		}
	}
	/**
	 * 用紙関連に変更があった場合は自動調整を行う
	 */
	private void _fireSheetOptimize() {
		ValueCatalog.getInstance().getActionManager().fireMgPerformed(
				new MgActionEvent(this, SheetActionManager.SHEET_OPTIMIZE, null)
		);
	}
	/**
	 * 設定変更処理（補間処理）
	 */
	private void _changeInterpolation() {
		ValueCatalog vc = ValueCatalog.getInstance();
		// Each call flips the flag, and mgActionDone updates the check mark to match.
		vc.setInterpolation(!vc.getInterpolation());
	}
	/**
	 * 設定変更処理（印刷対象設定）
	 * @param b
	 */
	private void _setPrintTarget(boolean b) {
		// Sets every stored bit and also the default for pages not yet stored.
		ValueCatalog.getInstance().getPrintTarget().setAllTarget(b);
	}

	/**
	 * メニューの状態更新と再描画を行う
	 * @see jp.fenretor.menu.MgActionListener#mgActionDone(jp.fenretor.menu.MgActionEvent)
	 */
	public void mgActionDone(MgActionEvent mae) { 
		// 補間設定
		MgAction item = ValueCatalog.getInstance().getActionManager().getAction(PRINT_INTERPOLATION);
		// The check box is re-synced after every action so that it matches the catalog value.
		item.getMenuItem().setSelected(ValueCatalog.getInstance().getInterpolation());

		String id = mae.getID();
		if (id != null && 
				(id.equals(PRINT_ALL_TARGET) || id.equals(PRINT_NOT_ALL_TARGET))) {
			// The stage is repainted only for the two bulk target actions.
			HallCatalog.getInstance().getStage().repaint();
		}
	}

	/* (non-Javadoc)
	 * @see jp.fenretor.menu.MgActionItemReturnable#getActions()
	 */
	public MgAction[] getActions() {
		return PostarActionUtilities.toActions(ACTION_LIST);
	}
}
