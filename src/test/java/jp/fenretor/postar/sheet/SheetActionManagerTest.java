/*
 * Starts the application without postar.ini and drives the sheet menu: the plus and minus items,
 * the count dialog with valid, non-numeric, zero and one entries, and the status line that reports
 * the count. count reads the grid count from the shared SheetStatus. enterCount types into the
 * dialog's first text field, confirms, and waits until the modal dialog closes.
 */
package jp.fenretor.postar.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import jp.fenretor.menu.MgAction;
import jp.fenretor.postar.HallCatalog;
import jp.fenretor.postar.PostarTestHall;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.hall.StageStatus;

import org.junit.Test;

/**
 * 枚数の増減と枚数指定 (ジョブ4)。
 */
public class SheetActionManagerTest
{
	static float count()
	{
		return ValueCatalog.getInstance().getSheetStatus().getGridCount();
	}
	static void enterCount(String text) throws Exception
	{
		PostarTestHall.click(SheetActionManager.SHEET_COUNT);
		Dialog dialog = PostarTestHall.waitDialog("枚数指定");
		PostarTestHall.edt(() -> PostarTestHall.find(dialog, JTextField.class).get(0).setText(text));
		// 先頭のボタンが OK
		PostarTestHall.edt(PostarTestHall.find(dialog, JButton.class).get(0)::doClick);
		PostarTestHall.waitClosed(dialog);
	}

	@Test
	public void sheetsAreAddedRemovedAndCountedWithTheStatusLine() throws Exception
	{
		PostarTestHall.start(null);
		MgAction minus = ValueCatalog.getInstance().getActionManager().getAction(SheetActionManager.SHEET_MINUS);
		// Sheet minus is bound to Ctrl+Page Down.
		assertEquals(KeyStroke.getKeyStroke("control PAGE_DOWN"), minus.getMenuItem().getAccelerator());
		StageStatus status = (StageStatus)HallCatalog.getInstance().getFootbar();
		float start = count();

		PostarTestHall.click(SheetActionManager.SHEET_PLUS);
		assertTrue(count() > start);
		// The status text must end with the count as formatted by getCountText, in brackets.
		assertTrue(status.getText(), status.getText().endsWith("(" + status.getCountText(count()) + ")"));
		// 1/72 インチ単位の 72 と 144 は 2.54cm と 5.08cm
		assertEquals("2.5cm x 5.1cm", status.getSizeText(new Dimension(72, 144)));
		PostarTestHall.click(SheetActionManager.SHEET_MINUS);
		// Minus right after plus returns exactly to the starting count.
		assertEquals(start, count(), 0);

		enterCount("9");
		float nine = count();
		// Asking for 9 gives the best layout above 8 and not above 9, which may be fractional.
		assertTrue(nine <= 9 && nine > 8);
		assertTrue(status.getText().endsWith("(" + status.getCountText(nine) + ")"));
		// Non-numeric text leaves the count unchanged.
		enterCount("abc");
		assertEquals(nine, count(), 0);

		enterCount("0");
		// 0 is raised to one sheet; at one sheet minus is disabled, both as an action and as a
		// menu item, until plus is used.
		assertEquals(1, count(), 0);
		enterCount("1");
		assertEquals(1, count(), 0);
		assertFalse(minus.isEnabled() || minus.getMenuItem().isEnabled());
		PostarTestHall.click(SheetActionManager.SHEET_PLUS);
		assertTrue(minus.isEnabled());
	}
}
