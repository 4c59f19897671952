/*
 * Prints the selected pages on a background thread, with one PrinterJob run per page. The
 * constructor copies the current settings from ValueCatalog. run then sets _px and _py for each
 * selected page and calls the job, which calls back print. print paints that page either directly
 * or, with interpolation on, through offscreen images built by getPrintImage.
 */
package jp.fenretor.postar.print;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import jp.fenretor.postar.AppliInfo;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.sheet.SheetStatus;
import jp.fenretor.postar.star.StarIF;

/**
 * <p>タイトル: PrintPerformer </p>
 * <p>説明: 印刷実行クラス</p>
 */
public class PrintPerformer implements Printable, Runnable {

	private BufferedImage _printImage;
	PrinterJob _pj;					// 印刷ジョブ
	StarIF _star;					// スター
	PrintTarget _target;			// ターゲット
	SheetStatus _sheet;				// 用紙
	boolean _isInterpolation;		// 補間印刷するか
	/**
	 * The first element of each entry holds that page's x and y position, and run reads only that
	 * element.
	 */
	float[][][] _pairs;				// 全体のページリスト
	float _px;						// 印刷時上位ページ
	float _py;						// 印刷時上位ページ

	/**
	 * 印刷実行
	 */
	public PrintPerformer() {
		// Settings are read before the thread starts, so run and print use this snapshot; the
		// target and sheet are clone() results, not the catalog's own objects.
		_init();
		Thread thread = new Thread(this);
		thread.start();
	}
	/**
	 * 初期設定
	 */
	private void _init() {

		// 最新のステータスを入手
		ValueCatalog vc = ValueCatalog.getInstance();
		_pj = vc.getPrinterJob();
		_star = vc.getStar();
		{
			_target = (PrintTarget)vc.getPrintTarget().clone();
			_sheet = (SheetStatus)vc.getSheetStatus().clone();
		}
		_isInterpolation = vc.getInterpolation();
		_pairs = DrawStar.getPagePair(_sheet);
	}

	/**
	 * スレッド実行（1ページ毎印刷実行）
	 * @see java.lang.Runnable#run()
	 */
	public void run() {

		// ページ毎に印刷実行
		for (int i = 0 ; i < _pairs.length ; i++) {
			float px = _pairs[i][0][0];
			float py = _pairs[i][0][1];
			if (_target.isTarget(px, py)) {
				_px = px;
				_py = py;
				try {
					_pj.setPrintable(this, _sheet.getPageFormat());
					_pj.setJobName(AppliInfo.getAppName() + 
							"[" + (px + 1) + "," + (py + 1) + "]");
					_pj.print();
				} catch (Exception e) {
					// A failing page is only logged, and the loop goes on to the next page.
					e.printStackTrace();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex) {

		// Only page 0 exists, so each job prints exactly one sheet.
		if (pageIndex > 0) {
			return Printable.NO_SUCH_PAGE;
		}

		{
			// Drawing is done at times-fold size and shrunk to the page: with times 2 the scale is
			// 0.5, and the inverse scale after drawing restores the transform.
			float scale = 1 / (float)_sheet.getTimes();
			((Graphics2D)g).scale(scale, scale);
		}

		if (!_isInterpolation) {

			AppliInfo.println("---------------非補間印刷  開始");
			DrawStar.paintPages(g, _sheet, _star, 
					_px, _py, _isInterpolation);
			AppliInfo.println("---------------非補間印刷  完了");

		} else {

			AppliInfo.println("---------------補間印刷  開始");

			// スター画像を分割し少しづつ印字する
			// The page is drawn at times-fold size, so the strips are measured in that size too.
			int w = (int)_sheet.getPageFormat().getWidth() * _sheet.getTimes();
			int h = (int)_sheet.getPageFormat().getHeight() * _sheet.getTimes();
			// The strip height keeps w*height*3 near 4,000,000, and cnt rounds up: for w=1190 the
			// height is 4000000/3570 = 1120, so h=1684 needs two strips.
			int imageH = 4000000 / (w * 3) ;	// ４Ｍほどの大きさの画像に切り分ける
			int cnt = (h + imageH - 1) / imageH;
			AppliInfo.println("印刷サイズ情報 w=[" + w + "] h=[" + h + "]" + 
					" imageH=[" + imageH + "] cnt=" + cnt);
			BufferedImage image = null;
			for (int i = 0 ; i < cnt ; i++) {
				image = getPrintImage(image, imageH, i);
				if (image != null) {
					g.drawImage(image, 0, i * imageH, null);
				}
			}
			AppliInfo.println("---------------補間印刷  完了");
		}

		((Graphics2D)g).scale(_sheet.getTimes(), _sheet.getTimes());

		return Printable.PAGE_EXISTS;
	}


	/**
	 * 印刷用画像作成
	 * imageが利用できる場合（＝前回のイメージがあり、今回と大きさが一致する場合）は
	 * それを使用する
	 * @param image     前回の画像
	 * @param imageH    画像の縦サイズ
	 * @param index     分割位置（０起点）
	 * @return          画像
	 */
	public BufferedImage getPrintImage(BufferedImage image, int imageH, int index) {

		int paperW = (int)_sheet.getPageFormat().getWidth() * _sheet.getTimes();
		int paperH = (int)_sheet.getPageFormat().getHeight() * _sheet.getTimes();

		int y = imageH * index;
		if (y >= paperH) {
			return null;
		}
		if (y + imageH > paperH) {
			imageH = paperH - y;
		}

		AppliInfo.println("印刷イメージ情報 h=[" + imageH + "] y=" + y);
 
		// 再利用できる画像か判定
		if (image == null || image.getWidth() != paperW || image.getHeight() != imageH) {
			image = new BufferedImage(paperW, imageH, BufferedImage.TYPE_INT_RGB);
		}

		// 画像作成
		Graphics g = image.getGraphics();
		g.setClip(0, 0, paperW, imageH);
		g.setColor(Color.white);
		g.fillRect(0, 0, paperW, imageH);
		// Shifting up by y puts the page area starting at y at the image's top, and the shift is
		// undone before dispose.
		g.translate(0, -y);
		// ページ毎に描画を行う
		DrawStar.paintPages(g, _sheet, _star, 
				_px, _py, _isInterpolation);
		
		g.translate(0, y);
		g.dispose();

		return image;
	}

}
