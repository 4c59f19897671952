/*
 * Checks DrawStar's static layout helpers without any window: how pages are grouped to print
 * together, and that frame lines of zero length are dropped.
 */
package jp.fenretor.postar.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.util.List;

import jp.fenretor.postar.sheet.SheetStatus;

import org.junit.Test;

/**
 * 一緒に印刷するページのまとめ方と切り貼り線。
 */
public class DrawStarTest
{
	@Test
	public void halfRowIsPairedAndWholeRowsAreNot()
	{
		SheetStatus sheet = new SheetStatus();
		// A 2 by 1.5 layout yields three groups, the last equal to getPages for (1,1); a 2 by 2
		// layout yields four, one per page.
		sheet.setCount(2, 1.5f);
		float[][][] pair = DrawStar.getPagePair(sheet);
		assertEquals(3, pair.length);
		assertArrayEquals(pair[2], DrawStar.getPages(sheet, 1, 1));
		sheet.setCount(2, 2);
		assertEquals(4, DrawStar.getPagePair(sheet).length);
	}

	@Test
	public void oneUnitMarginGivesNoFrameLine()
	{
		// 左の余白が 1 だけで、その線分は点になる
		int[][] pos = {{1, 0, 100, 100}, {1, 0, 100, 100}, {0, 0, 100, 100}};
		// The result is an array of point lists, and for these positions each list must be empty.
		Object[] lines = DrawStar.getFramePoint(pos, new Point());
		for(Object line : lines)
			assertEquals(0, ((List<?>)line).size());
	}
}
