/*
 * Exercises the print menu against a running application started without postar.ini. It covers the
 * preview dialog's paging, zoom and drag scrolling, the page-setup and printer dialogs, real
 * printing of selected pages, the interpolation toggle, and PrintPerformer's strip image. The
 * platform print dialogs are found by English titles and button labels. Printing is checked
 * through new PDF files in a PDF folder under the user's home. Sheet counts are set directly on
 * the shared SheetStatus before each action.
 */
package jp.fenretor.postar.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import jp.fenretor.postar.PostarTestHall;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.sheet.SheetStatus;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 印刷プレビュー (ジョブ8)、印刷実行 (ジョブ9)、プリンターと用紙の設定 (ジョブ10)、補間印刷 (ジョブ11)。
 */
public class PrintoutActionManagerTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		PostarTestHall.start(null);
	}

	@Test
	public void previewTurnsPagesZoomsAndScrollsByDragging() throws Exception
	{
		// With 2 by 2 pages the title shows (column,row) counted from 1, and moving right past the
		// last column wraps to the first.
		ValueCatalog.getInstance().getSheetStatus().setCount(2, 2);
		PostarTestHall.click(PrintoutActionManager.PRINT_PREVIEW);
		Dialog dialog = PostarTestHall.waitDialog("印刷プレビュー");
		assertEquals("印刷プレビュー (1,1)", dialog.getTitle());
		PostarTestHall.press(dialog, "右の画面を表示");
		assertEquals("印刷プレビュー (2,1)", dialog.getTitle());
		PostarTestHall.press(dialog, "右の画面を表示");
		assertEquals("印刷プレビュー (1,1)", dialog.getTitle());
		// Left from the first column wraps to (2,1), and down then moves to (2,2).
		PostarTestHall.press(dialog, "左の画面を表示");
		PostarTestHall.press(dialog, "下の画面を表示");
		assertEquals("印刷プレビュー (2,2)", dialog.getTitle());
		PostarTestHall.press(dialog, "上の画面を表示");
		assertEquals("印刷プレビュー (2,1)", dialog.getTitle());

		JLabel scale = null;
		for(JLabel label : PostarTestHall.find(dialog, JLabel.class))
			if("現在の拡大率".equals(label.getToolTipText()))
				scale = label;
		// Zoom starts at 0.2 and each press changes it by 0.1: four presses up reach 0.6, and one
		// press down gives 0.5.
		assertEquals(" 0.2 ", scale.getText());
		for(int i = 0; i < 4; i++)
			PostarTestHall.press(dialog, "表示を大きくします");
		assertEquals(" 0.6 ", scale.getText());
		PostarTestHall.press(dialog, "表示を小さくします");
		assertEquals(" 0.5 ", scale.getText());

		// 紙を左上へ引くと右下が見える。ゆっくり二度に分けて引いても、押した所からの距離だけ動く
		JScrollPane scroll = PostarTestHall.find(dialog, JScrollPane.class).get(0);
		Point p = scroll.getViewport().getLocationOnScreen();
		p.translate(scroll.getViewport().getWidth() / 2, scroll.getViewport().getHeight() / 2);
		// Robot moves the real pointer, so this part needs a visible screen; the 100 ms auto delay
		// and the 400 ms pause make the drag slow and split into two moves.
		Robot robot = new Robot();
		robot.setAutoDelay(100);
		robot.mouseMove(p.x, p.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseMove(p.x - 40, p.y - 40);
		robot.delay(400);
		robot.mouseMove(p.x - 80, p.y - 80);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		PostarTestHall.edt(() -> {});
		// The two moves are 40 and then 80 from the press point. Adding each move's distance from
		// the press would give 120, but each bar must stand at exactly 80.
		assertEquals(80, scroll.getHorizontalScrollBar().getValue());
		assertEquals(80, scroll.getVerticalScrollBar().getValue());

		PostarTestHall.press(dialog, "プレビューを終了します");
		PostarTestHall.waitClosed(dialog);
	}

	@Test
	public void printerAndPaperDialogsFindTheLayoutAgain() throws Exception
	{
		SheetStatus sheet = ValueCatalog.getInstance().getSheetStatus();
		// The width before the dialog is kept to check that Cancel leaves the page format alone.
		double width = sheet.getPageFormat().getWidth();
		sheet.setCount(3, 1);
		PostarTestHall.click(PrintoutActionManager.PRINT_SET_SHEET);
		Dialog dialog = PostarTestHall.waitDialog("Page Setup");
		PostarTestHall.press(dialog, "Cancel");
		PostarTestHall.waitClosed(dialog);
		assertEquals(width, sheet.getPageFormat().getWidth(), 0.5);
		// Cancel must also keep the 3 by 1 count.
		assertEquals(3, sheet.getCountW(), 0);

		PostarTestHall.click(PrintoutActionManager.PRINT_SET_SHEET);
		dialog = PostarTestHall.waitDialog("Page Setup");
		JComboBox<?> size = PostarTestHall.find(dialog, JComboBox.class).get(0);
		// Choosing A3 and OK gives an 842 by 1191 page, and the layout is worked out again, so the
		// 3 by 1 count does not survive.
		PostarTestHall.edt(() -> size.setSelectedItem("A3 (ISO/DIN & JIS)"));
		PostarTestHall.press(dialog, "OK");
		PostarTestHall.waitClosed(dialog);
		assertEquals(842, sheet.getPageFormat().getWidth(), 0.5);
		assertEquals(1191, sheet.getPageFormat().getHeight(), 0.5);
		assertTrue(sheet.getCountW() != 3);

		// Accepting the printer dialog with Print also recomputes the count from 3 by 1.
		sheet.setCount(3, 1);
		PostarTestHall.click(PrintoutActionManager.PRINT_SET_PRINTER);
		dialog = PostarTestHall.waitDialog("Print");
		PostarTestHall.press(dialog, "Print");
		PostarTestHall.waitClosed(dialog);
		assertTrue(sheet.getCountW() != 3);
	}

	@Test
	public void printsTheSelectedPagesOnly() throws Exception
	{
		// New files are found by comparing the folder listing after printing with this one.
		File folder = new File(System.getProperty("user.home"), "PDF");
		List<String> before = list(folder);
		// プリンターの設定で OK したジョブはダイアログのジョブ名で印刷するので、新しいジョブで印刷する
		ValueCatalog.getInstance().setPrinterJob(PrinterJob.getPrinterJob());
		ValueCatalog.getInstance().getSheetStatus().setCount(2, 2);
		// Page (1,0) is excluded, so three of the four pages should print.
		ValueCatalog.getInstance().getPrintTarget().setTarget(1, 0, false);

		PostarTestHall.click(PrintoutActionManager.PRINT_PRINT);
		Dialog dialog = PostarTestHall.waitDialog("印刷確認です");
		// The dialog's second button must print nothing, since only three files are expected after
		// the first button is used on the reopened dialog.
		PostarTestHall.edt(PostarTestHall.find(dialog, JButton.class).get(1)::doClick);
		PostarTestHall.waitClosed(dialog);
		PostarTestHall.click(PrintoutActionManager.PRINT_PRINT);
		dialog = PostarTestHall.waitDialog("印刷確認です");
		PostarTestHall.edt(PostarTestHall.find(dialog, JButton.class).get(0)::doClick);

		// cups-pdf は 1 ページを 1 つの PDF に書き、名前に印刷ジョブ名のページ番号が入る
		for(int i = 0; i < 600 && added(folder, before).size() < 3; i++)
			Thread.sleep(100);
		// 余計なページが来ないかも待つ
		Thread.sleep(3000);
		List<String> pages = new ArrayList<String>();
		for(String name : added(folder, before))
		{
			// A name containing "_2.0_1.0_" becomes "2,1"; a name without that pattern stays whole
			// and fails the comparison.
			pages.add(name.replaceAll(".*_(\\d)\\.0_(\\d)\\.0_.*", "$1,$2"));
			new File(folder, name).delete();
		}
		Collections.sort(pages);
		// Pages are 1-based here, so the excluded 0-based (1,0) is the missing "2,1".
		assertEquals(Arrays.asList("1,1", "1,2", "2,2"), pages);
	}
	static List<String> added(File folder, List<String> before)
	{
		List<String> names = new ArrayList<String>(list(folder));
		// removeAll drops every name seen before printing, so only files created since then
		// remain.
		names.removeAll(before);
		return names;
	}
	static List<String> list(File folder)
	{
		String[] names = folder.list();
		// File.list returns null for a missing folder or a listing error; this returns an empty
		// list instead.
		return names == null ? new ArrayList<String>() : Arrays.asList(names);
	}

	@Test
	public void interpolatedPrintingDrawsOneStripAtATime() throws Exception
	{
		// 印刷するページがなければ PrintPerformer は何も印刷しない
		PrintTarget target = ValueCatalog.getInstance().getPrintTarget();
		// The performer is built while no page is a target, and all pages are switched back on
		// afterwards. getPrintImage with a null first argument must still return an image of the
		// requested height 100.
		target.setAllTarget(false);
		PrintPerformer performer = new PrintPerformer();
		target.setAllTarget(true);
		assertEquals(100, performer.getPrintImage(null, 100, 0).getHeight());
	}

	@Test
	public void interpolationIsToggled() throws Exception
	{
		ValueCatalog vc = ValueCatalog.getInstance();
		boolean before = vc.getInterpolation();
		PostarTestHall.click(PrintoutActionManager.PRINT_INTERPOLATION);
		// Each click flips the flag and its menu item's check state together; the second click
		// restores the starting value, so the test does not depend on earlier tests.
		assertEquals(!before, vc.getInterpolation());
		assertEquals(!before, vc.getActionManager().getAction(PrintoutActionManager.PRINT_INTERPOLATION).getMenuItem().isSelected());
		PostarTestHall.click(PrintoutActionManager.PRINT_INTERPOLATION);
		assertEquals(before, vc.getInterpolation());
	}
}
