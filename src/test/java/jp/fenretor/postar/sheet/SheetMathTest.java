/*
 * Checks SheetMath's search for a sheet layout from a requested total and the image size. The
 * result is a float array whose first value counts columns and second counts rows, or null when no
 * layout fits. The searches tested start from a requested total, from the current layout, or one
 * step above or below it.
 */
package jp.fenretor.postar.sheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import org.junit.Test;

/**
 * SheetMath の枚数探索。
 */
public class SheetMathTest
{
	/**
	 * Three image shapes: square, 3:1 wide, and 2:3 tall.
	 */
	static final Dimension SQUARE = new Dimension(100, 100);
	static final Dimension WIDE = new Dimension(3000, 1000);
	static final Dimension TALL = new Dimension(200, 300);

	@Test
	public void bestCountForOneFractionalAndLargeTotals()
	{
		SheetStatus sheet = new SheetStatus();
		assertArrayEquals(new float[] {1, 1, 1}, SheetMath.getBestCount(1, sheet, SQUARE), 0);
		// A request under one sheet gives null.
		assertNull(SheetMath.getBestCount(0.5f, sheet, TALL));
		// 画像の向きに並べ、指定枚数を超えず、0.5 枚より多くは余らせない
		assertArrayEquals(new float[] {2.5f, 1, 0}, SheetMath.getBestCount(2.5f, sheet, WIDE), 0);
		float[] cnt = SheetMath.getBestCount(7.3f, sheet, TALL);
		// For 7.3 and a tall image, rows exceed columns and the product lies in (6.8, 7.3]; the
		// same 0.5 tolerance holds at 1000 sheets.
		assertTrue(cnt[1] > cnt[0] && cnt[0] * cnt[1] <= 7.3f && cnt[0] * cnt[1] > 6.8f);
		cnt = SheetMath.getBestCount(1000, sheet, TALL);
		assertTrue(cnt[1] > cnt[0] && cnt[0] * cnt[1] <= 1000 && cnt[0] * cnt[1] > 999.5f);
	}

	@Test
	public void plusAndMinusStepFromTheCurrentLayout()
	{
		SheetStatus sheet = new SheetStatus();
		sheet.setCount(2, 2);
		float[] cnt = SheetMath.plusCount(sheet, SQUARE);
		// Plus from 2 by 2 raises the total without shrinking either side; minus gives fewer than
		// four; at 1 by 1 nothing is lower, so the result is null.
		assertTrue(cnt[0] * cnt[1] > 4 && cnt[0] >= 2 && cnt[1] >= 2);
		cnt = SheetMath.minusCount(sheet, SQUARE);
		assertTrue(cnt[0] * cnt[1] < 4);
		sheet.setCount(1, 1);
		assertNull(SheetMath.minusCount(sheet, SQUARE));
		// 今の枚数から下へ探して、収まる最良の並びを返す
		sheet.setCount(7, 1);
		cnt = SheetMath.getBestCount(sheet, SQUARE);
		// For a square image, the best layout up to 7 keeps columns and rows within one of each
		// other.
		assertTrue(cnt[0] * cnt[1] <= 7 && Math.abs(cnt[0] - cnt[1]) <= 1);
	}
}
