/*
 * Records which sheet pages are selected for printing, as a BitSet indexed by each page's position
 * in DrawStar's page list. Indices not yet stored get a default answer. setTarget applies one
 * choice to every page that DrawStar.getPages returns for a position, and PrintPerformer calls
 * isTarget for each page.
 */
package jp.fenretor.postar.print;

import java.util.BitSet;

import jp.fenretor.postar.sheet.SheetStatus;

/**
 * <p>タイトル: PrintTarget  </p>
 * <p>説明: 印刷対象ページを保持するクラス</p>
 */
public class PrintTarget implements Cloneable {

	private SheetStatus _sheet;		// 用紙
	/**
	 * This is the answer for indices beyond the stored bits and the value given to newly grown
	 * bits; setAllTarget changes it.
	 */
	private boolean _defaultTarget = true;			// デフォルトターゲット状態
	private BitSet _targets;	// ビットセット

	public PrintTarget (SheetStatus sheet) {
		_sheet = sheet;
		_targets = new BitSet(0);
	}

	/**
	 * クローン実装
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		PrintTarget target = new PrintTarget(_sheet);
		// The BitSet is copied, so changes to the clone leave this target alone, but the sheet is
		// shared.
		target._targets = (BitSet)_targets.clone();
		target._defaultTarget = _defaultTarget;
		return target;
	}

	/**
	 * セットシートステータス
	 * @param sheet  用紙
	 */
	public void setSheetStatus(SheetStatus sheet) {
		_sheet = sheet;
	}

	/**
	 * 印刷対象ページ設定を行う。タンとじ対応可
	 * ターゲット設定されたページ配列を返す
	 * @param px           ページ位置
	 * @param py           ページ位置
	 * @param b            設定（True or False）
	 * @return             設定されたページリスト
	 */
	public float[][] setTarget(float px, float py, boolean b) {
		// タンとじ対応
		float[][] pages = DrawStar.getPages(_sheet, px, py);
		for (int i = 0 ; i < pages.length ; i++) {
			_setTarget(pages[i][0], pages[i][1], b);
		}
		return pages;
	}
	/**
	 * 印刷対象ページを設定を行う。
	 * @param px           ページ位置
	 * @param py           ページ位置
	 * @param b            設定（True or False）
	 */
	public void _setTarget(float px, float py, boolean b) {

		int n = _getIndex(px, py);

		// ターゲット設定を行う。
		// 範囲外の場合は拡張された部分をデフォルト状態にする
		if (n >= _targets.size()) {

			int size = _targets.size();
			_setTarget(n, true);

			if (size != _targets.size()) {
				for (int i = size ; i < _targets.size() ; i++) {
					_setTarget(i, _defaultTarget);
				}
			}

		}
		_setTarget(n, b);
	}
	/**
	 * ページ位置に対応するターゲット配列のインデックスを取得
	 * @param px           ページ位置
	 * @param py           ページ位置
	 */
	private int _getIndex(float px, float py) {
		float[][][] pair = DrawStar.getPagePair(_sheet);
		return DrawStar.indexOfPage(pair, px, py);
	}
	/**
	 * ビットセットへ設定を行う
	 * @param n  インデックス
	 * @param b  設定（True or False）
	 */
	private void _setTarget(int n, boolean b) {
		if (b) {
			_targets.set(n);
		} else {
			_targets.clear(n);
		}
	}
	/**
	 * 全体に対し印刷設定を行う
	 * @param b  設定（True or False）
	 */
	public void setAllTarget(boolean b) {
		for (int i = 0 ; i < _targets.size() ; i++) {
			if (b) {
				_targets.set(i);
			} else {
				_targets.clear(i);
			}
		}
		_defaultTarget = b;
	}
	/**
	 * 印刷対象かチェックする
	 * @param px            チェック座標
	 * @param py            〃
	 * @return              印刷対象か
	 */
	public boolean isTarget(float px, float py) {
		int n = _getIndex(px, py);
		// Indices past the stored bits fall back to the default, so a fresh target selects every
		// page.
		if (n < _targets.size()) {
			return _targets.get(n);
		}
		return _defaultTarget;
	}

}
