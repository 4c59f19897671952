/*
 * Draws a mark image for one page, or for a group of pages printed together, of a tiled sheet,
 * along with coloured cut-and-paste guide lines. paintPages asks getPages which page coordinates
 * belong together, shifts each one by a share of the printable area, and calls paint for each.
 * paint gets three rectangles from getPaperPosition, draws the clipped mark with paintStar, then
 * builds guide segments with getFramePoint and strokes them with paintFrame. Geometry comes from
 * SheetStatus in unmultiplied units and is multiplied by sheet.getTimes() only when drawing.
 * getPagePair keeps its groups in a static map shared by every caller.
 */
package jp.fenretor.postar.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.fenretor.postar.sheet.SheetStatus;
import jp.fenretor.postar.star.StarIF;
import jp.fenretor.util.MgMath;

/**
 * 指定頁に対してマーク描画をおこなう
 */
public class DrawStar {
	/**
	 * Slot names for the x1, y1, x2, y2 order of each rectangle row built by getPaperPosition.
	 */
	private static final int X1 = 0;
	private static final int Y1 = 1;
	private static final int X2 = 2;
	private static final int Y2 = 3;
	
	/**
	 * 指定頁と同時に描画される(getPagesで得られる)すべての頁について<br/>
	 * マーク描画をおこなう。<br/>
	 * 二頁目以降は印刷可能領域を頁数で割った分だけずらして描画する。
	 */
	public static void paintPages(Graphics g, SheetStatus sheet, StarIF star, float px, float py, boolean isInterpolation) {
		// Printable size in multiplied units; the imageable width is truncated to int before it is
		// multiplied.
		int maxw = (int)sheet.getPageFormat().getImageableWidth() * sheet.getTimes();
		int maxh = (int)sheet.getPageFormat().getImageableHeight() * sheet.getTimes();
		float[][] pages = getPages(sheet, px, py);
		// paint works on a clone of the sheet rather than the caller's instance.
		SheetStatus mySheet = (SheetStatus)sheet.clone();
		if(isInterpolation){
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, 
					RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		}
		for(int i = 0; i < pages.length; i++){
			int tx = 0, ty = 0;
			// When the x coordinate changes from the previous page, the pages are a horizontal
			// pair and the next one is stacked below; otherwise they are a vertical pair placed
			// side by side. For two pages, i = 1 gives an offset of maxh * 1 / 2, so the second
			// page fills the lower half.
			if(i > 0){
				if(pages[i-1][0] != pages[i][0]){
					ty = maxh * i / pages.length;
				}else{
					tx = maxw * i / pages.length;
				}
			}
			// The translation is undone after each page so every offset is measured from the same
			// origin.
			g.translate(tx, ty);
			paint(g, mySheet, star, pages[i][0], pages[i][1]);
			g.translate(-tx, -ty);
		}
	}
	
	/**
	 * 指定されたページにマークと切り貼り位置を表す線を描く
	 * @param pageX 横方向ページ座標
	 * @param pageY 縦方向ページ座標
	 */
	public static void paint(Graphics g, SheetStatus sheet, StarIF star, float pageX, float pageY) {
		// Row 0 is the mark position and row 1 the clipping range, as paintStar reads them;
		// getFramePoint compares row 2 with rows 0 and 1 to find margins.
		int[][] linePos = getPaperPosition(pageX, pageY, sheet);
		
		paintStar(g, star, pageX, pageY, sheet, linePos);
		
		Rectangle rect = getStarRect(sheet, pageX, pageY);
		Object[] framePoints = getFramePoint(linePos, rect.getLocation());
		paintFrame(g, framePoints, sheet.getTimes());
	}

	/**
	 * 指定された座標を元にその紙片の位置、<br/>
	 * マークの位置、およびクリッピング長方形の座標を取得する。
	 * @param pageX 横方向ページ座標
	 * @param pageY 縦方向ページ座標
	 * @return int[][] 3組の長方形座標 各組は x1, y1, x2, y2 の順
	 */
	public static int[][] getPaperPosition(float pageX, float pageY, SheetStatus ss) {
		// Row i of each result supplies a start in column 0 and an end in column 1, which become
		// x1/x2 and y1/y2 of rectangle i; each result needs at least three rows.
		int[][] lpx = ss.getLinePositionX(pageX, null);
		int[][] lpy = ss.getLinePositionY(pageY, null);
		int[][] linePos = new int[3][4];
		for(int i = 0; i < linePos.length; i++){
			linePos[i][0] = lpx[i][0];
			linePos[i][1] = lpy[i][0];
			linePos[i][2] = lpx[i][1];
			linePos[i][3] = lpy[i][1];
		}
		return(linePos);
	}
	
	/**
	 * 枠線の描画に必要な線分の座標をまとめて取得<br/>
	 * 左、右、上、下の順に、余白がある側についてのみまとめる。
	 * @param pos ページのクリッピング座標 getPaperPositionで取得される<br/>
	 * 値を渡すこと
	 * @param lag 灰色の斜線の位置をずらす基準点
	 * @return Object[] 各要素は線分のList<br/>
	 * 0は赤、1は黒、2は緑、3は灰色を表す。<br/>
	 * 各線分は開始x座標、開始y座標、終了x座標、終了y座標<br/>
	 * の順で配列されている。<br/>
	 */
	public static Object[] getFramePoint(int[][] pos, Point lag)	{
		// Each element is the four-colour segment set returned by _getPointsForFrame.
		List posList = new ArrayList();
		
		// Left margin, when row 2 starts left of row 0: horizontal segments along the top and
		// bottom edges of row 0, from row 2's left edge to one short of row 1's left edge. With
		// pos[2][0]=0 and pos[1][0]=10 they span x 0..9.
		if(pos[2][0] < pos[0][0]){
			posList.add(_getPointsForFrame(pos[2][0], pos[0][1], pos[1][0] - 1, pos[0][1], lag));
			posList.add(_getPointsForFrame(pos[2][0], pos[0][3], pos[1][0] - 1, pos[0][3], lag));
		}
		// Right margin: from row 1's right edge to one short of row 2's right edge.
		if(pos[0][2] < pos[2][2]){
			posList.add(_getPointsForFrame(pos[1][2], pos[0][1], pos[2][2] - 1, pos[0][1], lag));
			posList.add(_getPointsForFrame(pos[1][2], pos[0][3], pos[2][2] - 1, pos[0][3], lag));
		}
		// Top margin: vertical segments on the left and right edges of row 0.
		if(pos[2][1] < pos[0][1]){
			posList.add(_getPointsForFrame(pos[0][0], pos[2][1], pos[0][0], pos[1][1] - 1, lag));
			posList.add(_getPointsForFrame(pos[0][2], pos[2][1], pos[0][2], pos[1][1] - 1, lag));
		}
		// Bottom margin: vertical segments from row 1's bottom edge to one short of row 2's bottom
		// edge.
		if(pos[0][3] < pos[2][3]){
			posList.add(_getPointsForFrame(pos[0][0], pos[1][3], pos[0][0], pos[2][3] - 1, lag));
			posList.add(_getPointsForFrame(pos[0][2], pos[1][3], pos[0][2], pos[2][3] - 1, lag));
		}
		
		// Segments are regrouped by colour, keeping the left, right, top, bottom order.
		List red = new ArrayList(); List black = new ArrayList(); List green = new ArrayList();
		List gray = new ArrayList();
		for(int i = 0; i < posList.size(); i++){
			int[][][] pnt = (int[][][])posList.get(i);
			_addColorPoint(red, pnt[0]);
			_addColorPoint(black, pnt[1]);
			_addColorPoint(green, pnt[2]);
			_addColorPoint(gray, pnt[3]);
	    }
		return(new Object[]{red, black, green, gray});
	}
	private static void _addColorPoint(List list, int[][] pos) {
		// A segment that is a single point has no lines in any colour.
		if(pos == null) return;
		for(int i = 0; i < pos.length; i++){
			list.add(pos[i]);
		}
	}
	/**
	 * Slope of the gray hatching; 1.0 gives a 45 degree diagonal.
	 */
	private static final float GRAY_AMP = 1.0f;
	/**
	 * 枠線の描画に必要な線分の座標を取得<br/>
	 * 縦横のどちらかが同一でなければ無効
	 * @param x1, y1 線分の始点
	 * @param x2, y2 線分の終点
	 * @param lag 灰色の斜線の位置をずらす基準点
	 * @return 4色分の線分座標セットの配列 赤、黒、緑、灰色
	 */
    private static int[][][] _getPointsForFrame(int x1, int y1, int x2, int y2, Point lag)  {
    	// Slots 0 to 3 hold red, black, green and gray; all stay null when the segment is a single
    	// point or is neither horizontal nor vertical.
    	int[][][] pos = new int[4][][];
		// Spacing used both for the red and green offset from the black line and for the gray
		// hatching.
		int len = 5;
		// Java's remainder keeps the sign of the dividend, so each lag lies in -4..4; lag.x = 12
		// gives -2.
		int xlag = -lag.x % len;
		int ylag = -lag.y % len;
    	if(y1 == y2){
    		if(x1 != x2){
    			// Midpoint where each coloured line gets a three-pixel cross tick.
    			int xc = (x1 + x2) / 2;
    			pos[0] = new int[][]{
    					new int[]{x1, y1 - len, x2, y1 - len},
    					new int[]{xc, y1 - len - 1, xc, y1 - len + 1},
    				};
    			pos[1] = new int[][]{
    					new int[]{x1, y1, x2, y1},
    					new int[]{xc, y1 - 1, xc, y1 + 1},
    				};
    			pos[2] = new int[][]{
    					new int[]{x1, y1 + len, x2, y1 + len},
    		    		new int[]{xc, y1 + len - 1, xc, y1 + len + 1},
    				};
				// Seven diagonals, i = -3 to 3, spaced len apart vertically around the line.
				pos[3] = new int[7][4];
				for(int i = -3; i <= 3; i++){
		    		// y1 is snapped down to a multiple of len, then shifted by i steps and the
		    		// lag; y1=23, i=0, ylag=0 gives yy=20. With xx=20 and slope 1, a segment from
		    		// x=22 to x=30 gets y 22 to 30.
		    		int yy = (y1 / len + i) * len + ylag;
		    		int xx = x1 / len * len + xlag;
					pos[3][3 + i] = new int[]{
							x1, _getLinear(GRAY_AMP, xx, x1, yy), 
							x2, _getLinear(GRAY_AMP, xx, x2, yy),
						};
				}
    		}
    	}else if(x1 == x2 && y1 != y2){
			int yc = (y1 + y2) / 2;
			pos[0] = new int[][]{
					new int[]{x1 - len, y1, x1 - len, y2},
					new int[]{x1 - len - 1, yc,x1 - len + 1, yc},
				};
			pos[1] = new int[][]{
					new int[]{x1, y1, x1, y2},
					new int[]{x1 - 1, yc, x1 + 1, yc},
				};
			pos[2] = new int[][]{
					new int[]{x1 + len, y1, x1 + len, y2},
		    		new int[]{x1 + len - 1, yc, x1 + len + 1, yc},
				};
			pos[3] = new int[7][4];
			for(int i = -3; i <= 3; i++){
	    		// Here _getLinear returns xx + (y - yy), so x grows one pixel for each pixel of y.
	    		int yy = y1 / len * len + ylag;
	    		int xx = (x1 / len + i) * len + xlag;
				pos[3][3 + i] = new int[]{
						_getLinear(GRAY_AMP, yy, y1, xx), y1, 
						_getLinear(GRAY_AMP, yy, y2, xx), y2,
					};
			}
	    }
		return(pos);
	}
    /**
     * Value at x2 of the line with slope a through (x1, y1), i.e. y1 + a*(x2 - x1), with the
     * product truncated toward zero.
     */
    private static int _getLinear(float a, int x1, int x2, int y1){
    	return(y1 - (int)(a * (x1 - x2)));
    }

    /**
     * マーク枠線を描く
     */
	public static void paintFrame(Graphics g, Object[] linePos, int times) {
		// Gray is drawn first so the coloured lines lie over the hatching.
		paintLine(g, Color.lightGray, (List)linePos[3], times);
		paintLine(g, Color.red, (List)linePos[0], times);
		paintLine(g, Color.black, (List)linePos[1], times);
		paintLine(g, Color.green, (List)linePos[2], times);
	}

	private static void paintLine(Graphics g, Color color, List posList, int times) {
		// A null list or null entry is skipped.
		if(posList == null) return;
		g.setColor(color);
        for(int i = 0; i < posList.size(); i++){
        	int[] org = (int[])posList.get(i);
        	if(org == null) continue;
        	// Multiplying into a fresh array leaves the stored coordinates unchanged.
        	int[] pos = new int[org.length];
        	for(int j = 0; j < org.length; j++){
        		pos[j] = org[j] * times;
        	}
        	// A drawing exception is printed and the rest of this colour's segments are skipped.
        	try{
        		g.drawLine(pos[0], pos[1], pos[2], pos[3]);
			}catch(Exception e){
				e.printStackTrace();
				break;
			}
        }
	}
	
	/**
	 * マークを描く
	 * @param linePos getPaperPositionで求められる配列 0がマークの位置、1がクリッピング範囲
	 */
	private static void paintStar(Graphics g, StarIF star, float pageX, float pageY, SheetStatus sheet, int[][] linePos) {
		int times = sheet.getTimes();
		// rect is this page's offset within the whole poster together with the poster's full size;
		// translating by its negative makes the mark, drawn in whole-poster coordinates, land on
		// this page.
		Rectangle rect = getStarRect(sheet, pageX, pageY);
		_timesRect(rect, times);
		g.translate(-rect.x, -rect.y);
		Rectangle saveClip = g.getClipBounds();
		// Clip from row 1; it is shifted by rect.x and rect.y to cancel the translation, then
		// intersected with any existing clip.
		Rectangle drawClip = new Rectangle(
				linePos[1][0], linePos[1][1], linePos[1][2]-linePos[1][0], linePos[1][3]-linePos[1][1]);
		_timesRect(drawClip, times);
		drawClip.x += rect.x;
		drawClip.y += rect.y;
		if(saveClip != null) drawClip = drawClip.intersection(saveClip);
		g.setClip(drawClip);
		// Drawn size comes from MgMath.getFitSize, given the poster size and the mark's own size.
		Dimension starSize = MgMath.getFitSize(
				rect.width, rect.height, star.getWidth(), star.getHeight(), null);
		star.paintStar(g, linePos[0][0] * times, linePos[0][1] * times, 
				starSize.width, starSize.height);
		// Clip and translation are restored in reverse order so the caller's Graphics state comes
		// back unchanged.
		g.setClip(saveClip);
		g.translate(rect.x, rect.y);
	}
	private static Rectangle getStarRect(SheetStatus sheet, float pageX, float pageY){
		Rectangle starRect = new Rectangle();
		// Offset is the size of the pages from 0 up to pageX, as reported by SheetStatus; the
		// first page uses 0.
		starRect.x = (pageX == 0) ? 0 : sheet.getSizeW(0, pageX);
		starRect.y = (pageY == 0) ? 0 : sheet.getSizeH(0, pageY);
		starRect.width = sheet.getTotalSizeW();
		starRect.height = sheet.getTotalSizeH();
		return(starRect);
	}
	private static void _timesRect(Rectangle rect, int times){
		rect.x *= times;
		rect.y *= times;
		rect.width *= times;
		rect.height *= times;
	}
	
	
	/**
	 * Keyed by the exact "columns:rows" counts; entries are never removed.
	 */
	private static Map pagePair_ = new HashMap();
	/**
	 * 同時に描画される頁座標群をすべての頁について抽出する<br/>
	 * 結果は横と縦の頁数ごとにキャッシュされる
	 * @return 抽出された頁座標群配列の配列 すなわち頁座標群が複数セットぶん存在する
	 */
	public static float[][][] getPagePair(SheetStatus sheet){
		// Rounding up counts a partial last column or row as one more page.
		int cw = (int)Math.ceil(sheet.getCountW());
		int ch = (int)Math.ceil(sheet.getCountH());
		// The groups depend on the fractional counts, so those make the key: 2 x 1.5 pairs the
		// last row, 2 x 2 does not.
		String key = sheet.getCountW()+":"+sheet.getCountH();
		float[][][] pair = (float[][][])pagePair_.get(key);
		if(pair == null){
			List pages = new ArrayList();
			for(int py = 0; py < ch; py++){
				for(int px = 0; px < cw; px++){
					// A cell starts a new group only if no earlier group already contains it.
					if(_indexOfPage(pages, px, py) < 0){
						pages.add(getPages(sheet, px, py));
					}
				}
			}
			pair = (float[][][])pages.toArray(new float[0][0][0]);
			pagePair_.put(key, pair);
		}
		return(pair);
	}
	/**
	 * Exact float comparison; returns -1 when no group holds the page.
	 */
	public static int indexOfPage(float[][][] pagePair, float px, float py){
		for(int i = 0; i < pagePair.length; i++){
			if(_containsPage(pagePair[i], px, py))
				return(i);
		}
		return(-1);
	}
	private static int _indexOfPage(List pages, float px, float py){
		for(int i = 0; i < pages.size(); i++){
			if(_containsPage((float[][])pages.get(i), px, py))
				return(i);
		}
		return(-1);
	}
	
	private static boolean _containsPage(float[][] page, float px, float py){
		for(int i = 0; i < page.length; i++){
			if(page[i][0] == px && page[i][1] == py) return(true);
		}
		return(false);		
	}
	
	/**
	 * 指定頁と同時に描画される頁座標を配列に集約して返す<br/>
	 * 端数の列または行にかかる頁は隣の頁と二つ一組にまとめられる
	 * @param px, py ページ座標(小数点つき)
	 * @return 同時に描画される頁座標をおさめた二次元配列
	 * @see jp.fenretor.postar.sheet.SheetStatus
	 */
	public static float[][] getPages(SheetStatus sheet, float px, float py)	{
		float[] normal = {px, py};
		// A whole page in both directions is drawn alone. With countW = 3.5, px = 3 fails this
		// test because 4 > 3.5.
		if(px + 1.0 <= sheet.getCountW() && py + 1.0 <= sheet.getCountH()){
			return(new float[][]{normal});
		}else if(px + 1.0 > sheet.getCountW()){
			// In the partial column, rows are paired from the even row below: py = 3 gives rows 2
			// and 3, provided row 3 lies inside the sheet.
			int ymod = (int)py / 2 * 2;
			if(ymod + 1 < sheet.getCountH()){
				return(new float[][]{{px, ymod}, {px, ymod + 1}});
			}
		}
		if(py + 1.0 > sheet.getCountH()){
			// In the partial row, columns pair from the even column. With countW=3.5, countH=2.5,
			// px=2, py=2: 3 < 3.5, and 4.0 <= 3.5 fails, but row 2 is even, so columns 2 and 3 are
			// paired.
			int xmod = (int)px / 2 * 2;
			if(xmod + 1 < sheet.getCountW()
					&& (xmod + 2.0 <= sheet.getCountW() || (int)py % 2 == 0)){
				return(new float[][]{{xmod, py}, {xmod + 1, py}});
			}
		}
		// No pairing applies, so the page stands alone.
		return(new float[][]{normal});
	}
}
