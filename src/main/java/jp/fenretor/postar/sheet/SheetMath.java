/*
 * Searches sheet-count layouts, in half-sheet steps, for the one giving the largest fitted star
 * size. The three-argument getBestCount tests every width-by-height split of one total in both
 * orientations. The five-argument one walks totals up or down and applies each result to a cloned
 * work sheet to compare fitted sizes. Results are width count, height count and orientation, or
 * null.
 */
package jp.fenretor.postar.sheet;

import java.awt.Dimension;
import java.awt.print.PageFormat;

import jp.fenretor.postar.AppliInfo;
import jp.fenretor.util.MgMath;

public class SheetMath
{
	private SheetMath()
	{
	}


	/**
	 * とりあえず定数で宣言
	 */
	public static final float MAX_COUNT = 500.0f;

	/**
	 * 最適用紙枚数を計算します
	 */
	public static float[] getBestCount(SheetStatus sheet, Dimension starSize)
	{
		// Descends to 0 with no base size, so it returns the better of the first two totals that
		// yield a layout.
		return getBestCount(sheet.getGridCount(), 0.0f, sheet, starSize, false);
	}

	private static final int[]		PAPER_ORIENTATION	= { PageFormat.PORTRAIT, PageFormat.LANDSCAPE };
	private static final String[]	PAPER_ORIENTATION_TEXT	= { "縦", "横" };

	/**
	 * 最適用紙枚数を計算します
	 */
	public static float[] getBestCount(float from, float to, SheetStatus sheet, Dimension starSize, boolean isNowAvairable)
	{
		AppliInfo.println("getPaperCount1 ");

		Dimension basePrintSize = null;

		if(isNowAvairable == true)
		{
			basePrintSize = MgMath.getFitSize(
							new Dimension(sheet.getTotalSizeW(), sheet.getTotalSizeH())
							, starSize, null);
		}

		// ＜＜注意＞＞
		// 最初のフェーズでシートの設定を保持し切れないとバグの原因を作りこむことになる

		SheetStatus workSheet = (SheetStatus) sheet.clone();
		float[] keepBest = null;
		Dimension keepSize = null;

		// Ascending runs while cnt < to and descending while cnt >= to, both in 0.5 steps; totals
		// under 1.0 give null from the inner search.
		for(float cnt = from
			; (from < to && cnt < to) || (from >= to && cnt >=to)	// toに達したら脱出
			; cnt += (from < to ? 0.5 : -0.5))
		{
			AppliInfo.println("getPaperCount2 [" + cnt + "]");

			float[] best = getBestCount(cnt, workSheet, starSize);

			if(best != null)
			{
				// The work sheet takes each result so that its total size and fitted size can be
				// compared.
				workSheet.setCount(best[0], best[1]);
				workSheet.setOrientation((int) best[2]);

				// とりあえずワークに適用をかけないと判断要素が作れない。
				Dimension newPrintSize = MgMath.getFitSize(
								new Dimension(workSheet.getTotalSizeW(), workSheet.getTotalSizeH())
								, starSize, null);

				if(basePrintSize != null)
				{
					AppliInfo.println("サイズ比較 org[" + basePrintSize.width
							+ "," + basePrintSize.height + "]"
							+ " <--> work[" + newPrintSize.width + "," + newPrintSize.height + "]");
				}

				if(from < to)
				{
					// 増加モードでは自分より広ければＯＫ！の法則
					// （今までと同じでもＯＫ！）

					if(isNowAvairable == false
						|| newPrintSize.width >= basePrintSize.width && newPrintSize.height >= basePrintSize.height)
					{
						return best;
					}
				}
				else
				{
					// 減少モードでは自分より狭ければＯＫ！の法則
					// （今までと同じでもＯＫ！）

					if(isNowAvairable == false
						|| newPrintSize.width <= basePrintSize.width && newPrintSize.height <= basePrintSize.height)
					{
						// 一つめは保留しておき、二つめと比較する
						if(keepBest != null)
						{
							// The second accepted total wins only if its fitted size is at least
							// the held one's in both dimensions.
							if(newPrintSize.width >= keepSize.width && newPrintSize.height >= keepSize.height)
							{
								return best;
							}
							else
							{
								return keepBest;
							}
						}
						else
						{
							AppliInfo.println("１つめは保留 [" + best[0] + "/" + best[1] + "]");
							keepBest = best;
							keepSize = newPrintSize;
						}
					}
				}
			}
		}

		if(keepBest != null)
		{
			return keepBest;
		}

		return null;
	}

	/**
	 * 最適用紙枚数を計算します
	 */
	public static float[] getBestCount(float cnt, SheetStatus sheet, Dimension starSize)
	{
		AppliInfo.println("★★★★★★★★★★★★★★ cnt=[" + cnt + "]");

		double maxRatio = 0;

		int bestCountW = -1;
		int bestCountH = -1;
		int bestOrient = 0;
		int bestSizeW = -1;
		int bestSizeH = -1;

		int restAtBest = -1;
		int cancelSizeW = -1;
		int cancelSizeH = -1;
		int grid = 5;		// 最適とする増分値

		AppliInfo.println("TopStarSize=" + starSize);

		Dimension outSize = new Dimension(0, 0);

		// Counts are in tenths of a sheet: cnt 4.0 gives n 400, widths step by 5 from 10, and each
		// height is n / w rounded down to a multiple of 5.
		int n = (int)(cnt * 100);
		for(int w = 10; w <= n; w += grid)
		{
			int h = n / w;
			h = (h / grid) * grid;

			AppliInfo.print("[w, h]=[" + w + "," + h + "]-->");


			// あきらかにノーマルな用紙ではないものは捨てる
			if(h < 10)
			{
				// Heights only fall as w grows, so no later width can pass; with n 400, w 45 gives
				// h 5.
				AppliInfo.println("break");
				break;
			}

			// 指定枚数に対して面積が足りない組み合わせは飛ばす
			if(w * h <= n - grid * 10)
			{
				// A split is skipped when its area is 50 or more tenths short: for n 400, w 30
				// with h 10 is dropped (300 <= 350), but w 15 with h 25 passes (375).
				AppliInfo.println("continue");
				continue;
			}

			AppliInfo.println(" is Passed.");

			for(int i = 0; i < PAPER_ORIENTATION.length; i ++)
			{
				// The passed sheet serves as scratch and ends up holding the last trial, not the
				// returned layout.
				sheet.setCount((float)w / 10, (float)h / 10);
				sheet.setOrientation(PAPER_ORIENTATION[i]);

				int sw = sheet.getTotalSizeW();
				int sh = sheet.getTotalSizeH();

				outSize = MgMath.getFitSize(sw, sh, starSize.width, starSize.height, outSize);
				AppliInfo.println("[sw, sh]=[" + sw + "," + sh + "] outSize=[" + outSize.width + "," + outSize.height + "]");

				// When the fit fills the width, the layout one grid step shorter is checked. If
				// that layout still holds the fitted height, this candidate is dropped, and its
				// fit becomes the cancel size when it is larger in both dimensions.
				if(outSize.width == sw)
				{
					// ヨコを最後まで使い切ったから、タテを短かくした方の結果と比較
					AppliInfo.println("----ヨコ一致----");
					if(h > 10)
					{
						sheet.setCount((float)w / 10, (float)(h - grid) / 10);
						int th = sheet.getTotalSizeH();
						if(outSize.height <= th)
						{
							AppliInfo.println("却下 nh=[" + outSize.height + "] th=[" + th + "]");
							int tw = sheet.getTotalSizeW();
							outSize = MgMath.getFitSize(tw, th, starSize.width, starSize.height, outSize);

							if(cancelSizeW < outSize.width && cancelSizeH < outSize.height)
							{
								cancelSizeW = outSize.width;
								cancelSizeH = outSize.height;
							}
							continue;
						}
					}
				}
				else
				{
					// タテを最後まで使い切ったから、ヨコを短かくした方の結果と比較
					AppliInfo.println("----タテ一致----");
					if(w > 10)
					{
						sheet.setCount((float)(w - grid) / 10, (float)h / 10);
						int tw = sheet.getTotalSizeW();
						if(outSize.width <= tw)
						{
							AppliInfo.println("却下 nw=[" + outSize.width + "] tw=[" + tw + "]");
							int th = sheet.getTotalSizeH();
							outSize = MgMath.getFitSize(tw, th, starSize.width, starSize.height, outSize);

							if(cancelSizeW < outSize.width && cancelSizeH < outSize.height)
							{
								cancelSizeW = outSize.width;
								cancelSizeH = outSize.height;
							}
							continue;
						}
					}
				}

				AppliInfo.println("仮採用 starSize=[" + starSize.width + "," + starSize.height + "]");

				long areaSize = outSize.width * outSize.height;

				AppliInfo.println("w=[" + w + "] h=[" + h + "] i=[" + i + "] = 面積＝<" + areaSize + "> 向き=[" + PAPER_ORIENTATION_TEXT[i] + "]");

				if(outSize.width >= bestSizeW && outSize.height >= bestSizeH)
				{
					// Leftover is taken on the side the fit fills: w when the full width is used,
					// otherwise h.
					int restNow = outSize.width == sw ? w : h;

					// On an equal fitted size, a smaller leftover wins. Otherwise a landscape best
					// is replaced; failing both, the candidate is skipped.
					if(outSize.width == bestSizeW && outSize.height == bestSizeH)
					{
						if(restAtBest == -1 || restNow < restAtBest)
						{
							AppliInfo.println("余り枚数[" + restNow + "]が最適値[" + restAtBest + "]より少ないので採用");
						}
						else if(bestOrient == PageFormat.LANDSCAPE)
						{
							AppliInfo.println("用紙が横向きなので採用");
						}
						else
						{
							AppliInfo.println("不採用");
							continue;
						}
					}
					AppliInfo.println("↑★本採用 [" + w + "][" + h + "][" + PAPER_ORIENTATION_TEXT[i] + "] rest[" + restNow + "]");

					bestCountW = w;
					bestCountH = h;
					bestOrient = PAPER_ORIENTATION[i];
					bestSizeW = outSize.width;
					bestSizeH = outSize.height;
					restAtBest = restNow;
				}
				else if(outSize.width < bestSizeW && outSize.height >= bestSizeH)
				{
				}
			}
		}

		AppliInfo.println("キャンセルチェック  bestSize=[" + bestSizeW + "," + bestSizeH + "]   cancelSize[" + cancelSizeW + "," + cancelSizeH + "]");
		// If a rejected shorter layout fits at least as large as the best in both dimensions,
		// nothing is returned.
		if(bestSizeW >=0 && bestSizeH >= 0
			&& bestSizeW <= cancelSizeW && bestSizeH <= cancelSizeH)
		{
			bestCountW = -1;
			bestCountH = -1;
		}

		if(bestCountW > 0 && bestCountH > 0)
		{
			AppliInfo.println("最終採用 --> [" + bestCountW + "," + bestCountH + "] ori=[" + bestOrient + "]");
			// For example, w 20, h 20 and portrait return {2.0, 2.0, PageFormat.PORTRAIT}.
			return new float[] { (float)bestCountW / 10, (float)bestCountH / 10, bestOrient };
		}
		else
		{
			AppliInfo.println("最終採用 --> [なし]");
			return null;
		}
	}

	/**
	 * 現在の枚数に１枚増やした場合の使用枚数を計算します
	 */
	public static float[] plusCount(SheetStatus sheet, Dimension starSize)
	{
		// Returns the first higher total whose fit is at least the current fit in both dimensions.
		return getBestCount(sheet.getGridCount() + 0.5f, MAX_COUNT, sheet, starSize, true);
	}

	/**
	 * 現在の枚数から１枚減らした場合の使用枚数を計算します
	 */
	public static float[] minusCount(SheetStatus sheet, Dimension starSize)
	{
		// Searches downward to 0 for totals whose fit is no larger than the current fit.
		return getBestCount(sheet.getGridCount() - 0.5f, 0, sheet, starSize, true);
	}
}
