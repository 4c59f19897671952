package jp.fenretor.postar.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import jp.fenretor.postar.sheet.SheetStatus;

import org.junit.Test;

/**
 * 一緒に印刷するページのまとめ方。
 */
public class DrawStarTest
{
	@Test
	public void halfRowIsPairedAndWholeRowsAreNot()
	{
		SheetStatus sheet = new SheetStatus();
		sheet.setCount(2, 1.5f);
		float[][][] pair = DrawStar.getPagePair(sheet);
		assertEquals(3, pair.length);
		assertArrayEquals(pair[2], DrawStar.getPages(sheet, 1, 1));
		sheet.setCount(2, 2);
		assertEquals(4, DrawStar.getPagePair(sheet).length);
	}
}
