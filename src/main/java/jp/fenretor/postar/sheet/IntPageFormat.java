/*
 * A PageFormat that rounds its imageable area inward to whole units and can take the paper a
 * printer job accepts.
 */
package jp.fenretor.postar.sheet;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

public class IntPageFormat extends PageFormat
{
	public void setPaper(Paper paper)
	{
		// 印刷可能領域から画面表示領域をとっているので、表示領域を
		// 画面表示可能な整数値にする（始点は切り上げ、終点は切り捨て）
		double x1 = Math.ceil(paper.getImageableX());
		double y1 = Math.ceil(paper.getImageableY());
		double x2 = Math.floor(paper.getImageableX() + paper.getImageableWidth());
		double y2 = Math.floor(paper.getImageableY() + paper.getImageableHeight());

		// Edits the passed Paper in place: x 36.3 with width 500.5 gives x1 37, x2 536 and width
		// 499.
		paper.setImageableArea(x1, y1, (x2 - x1), (y2 - y1));

		super.setPaper(paper);
	}


	public void validate()
	{
		try
		{
			PrinterJob pj = PrinterJob.getPrinterJob();
			validate(pj);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	public void validate(PrinterJob pj)
	{
		PageFormat pf = pj.validatePage(this);
		// Goes through the overridden setPaper, so the validated area is rounded too.
		setPaper(pf.getPaper());	// こちらにコピー
	}
}
