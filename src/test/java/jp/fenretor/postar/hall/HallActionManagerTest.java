/*
 * Runs the application without postar.ini and drives the view menu, the version dialog, and the
 * page-target clicks on the stage, using the real menus and mouse events. Stage checks paint the
 * stage into an off-screen image and count pixels of a single colour. The fusuma colour shows the
 * wallpaper view, yellow locates the top-left page corner, and extra black appears once a page is
 * excluded from printing.
 */
package jp.fenretor.postar.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import jp.fenretor.menu.MgActionManager;
import jp.fenretor.postar.AppliInfo;
import jp.fenretor.postar.HallCatalog;
import jp.fenretor.postar.PostarTestHall;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.print.PrintTarget;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 表示の切り替え (ジョブ5)、バージョン情報 (ジョブ6)、印刷するページの選択 (ジョブ7)。
 */
public class HallActionManagerTest
{
	/**
	 * RGB of the light yellow background in the wallpaper view; getRGB includes full alpha, which
	 * matches what a TYPE_INT_RGB image returns.
	 */
	static final int FUSUMA = new Color(255, 255, 212).getRGB();

	@BeforeClass
	public static void start() throws Exception
	{
		PostarTestHall.start(null);
	}
	static BufferedImage paintStage() throws Exception
	{
		PostarStage stage = HallCatalog.getInstance().getStage();
		// The image takes the stage's current size and is painted on the event thread, so the
		// count reflects the stage as shown.
		BufferedImage image = new BufferedImage(stage.getWidth(), stage.getHeight(), BufferedImage.TYPE_INT_RGB);
		PostarTestHall.edt(() -> stage.paint(image.getGraphics()));
		return image;
	}
	static int count(BufferedImage image, int rgb)
	{
		int n = 0;
		for(int y = 0; y < image.getHeight(); y++)
			for(int x = 0; x < image.getWidth(); x++)
				if(image.getRGB(x, y) == rgb)
					n++;
		return n;
	}

	@Test
	public void stageIsShownFullOrAgainstTheFusuma() throws Exception
	{
		PostarStage stage = HallCatalog.getInstance().getStage();
		MgActionManager am = ValueCatalog.getInstance().getActionManager();
		PostarTestHall.click(HallActionManager.STAGE_WALLPAPER);
		assertTrue(stage.isImageOn());
		assertTrue(am.getAction(HallActionManager.STAGE_WALLPAPER).getMenuItem().isSelected());
		// More than 1000 fusuma pixels means the wallpaper is drawn; in full view not one may
		// remain.
		assertTrue(count(paintStage(), FUSUMA) > 1000);

		PostarTestHall.click(HallActionManager.STAGE_FULL);
		assertFalse(stage.isImageOn());
		assertTrue(am.getAction(HallActionManager.STAGE_FULL).getMenuItem().isSelected());
		assertFalse(am.getAction(HallActionManager.STAGE_WALLPAPER).getMenuItem().isSelected());
		assertEquals(0, count(paintStage(), FUSUMA));
	}

	@Test
	public void versionDialogShowsTheIcon() throws Exception
	{
		PostarTestHall.click(HallActionManager.POSTAR_VERSION_INFO);
		Dialog dialog = PostarTestHall.waitDialog("ぽ★誕生のバージョン情報");
		JLabel title = PostarTestHall.find(dialog, JLabel.class).get(0);
		assertEquals(AppliInfo.getAppName(), title.getText());
		assertTrue(title.getIcon().getIconWidth() > 0);
		PostarTestHall.press(dialog, "OK");
		PostarTestHall.waitClosed(dialog);
	}

	@Test
	public void clickOnAPageTogglesItsPrinting() throws Exception
	{
		PostarTestHall.click(HallActionManager.STAGE_FULL);
		// 2 by 2 sheets give four pages, indexed (0,0) to (1,1).
		ValueCatalog.getInstance().getSheetStatus().setCount(2, 2);
		BufferedImage image = paintStage();
		// 最初の黄色の点が左上のページの枠の角
		int yellow = Color.yellow.getRGB(), x = -1, y = 0;
		// Rows are scanned top to bottom and each row left to right. After the row where x is
		// found, y is still incremented once, so the click at (x+4, y+4) lands 4 right of and 5
		// below the corner, inside the page.
		for(; x < 0; y++)
			for(int i = 0; i < image.getWidth() && x < 0; i++)
				if(image.getRGB(i, y) == yellow)
					x = i;
		int black = count(image, Color.black.getRGB());
		PrintTarget target = ValueCatalog.getInstance().getPrintTarget();
		PostarStage stage = HallCatalog.getInstance().getStage();
		// The click flips only the top-left page: it stops being a target while (1,0) stays one,
		// and more than 50 extra black pixels show the change.
		click(stage, x + 4, y + 4);
		assertFalse(target.isTarget(0, 0));
		assertTrue(target.isTarget(1, 0));
		assertTrue(count(paintStage(), Color.black.getRGB()) > black + 50);
		// A second click on the same spot flips the page back.
		click(stage, x + 4, y + 4);
		assertTrue(target.isTarget(0, 0));

		// These menu actions clear or set the target flag of every page at once.
		PostarTestHall.click("PRINT_NOT_ALL_TARGET");
		assertFalse(target.isTarget(0, 0) || target.isTarget(1, 1));
		PostarTestHall.click("PRINT_ALL_TARGET");
		assertTrue(target.isTarget(0, 0) && target.isTarget(1, 1));
	}
	/**
	 * Press, release, then click at one point, the sequence that a real left click produces.
	 */
	static void click(PostarStage stage, int x, int y) throws Exception
	{
		for(int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
			PostarTestHall.mouse(stage, id, x, y, 1);
	}
}
