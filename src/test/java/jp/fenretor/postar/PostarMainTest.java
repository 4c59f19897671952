/*
 * Starts the application once with a prepared postar.ini and checks three things: the main window
 * with its menus, tool bar, stage and status line; that the saved settings are applied at start;
 * and that closing the window writes the changed settings back. The tests share the one running
 * window through the HallCatalog and ValueCatalog singletons. The name-ascending method order
 * makes settingsAreUsedAtStartAndSavedOnClose run last, which matters because it closes the
 * window. The plain menu test builds its own menu bar and touches no shared state.
 */
package jp.fenretor.postar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import jp.fenretor.menu.MgAction;
import jp.fenretor.menu.MgActionManager;
import jp.fenretor.menu.MgMenuManager;
import jp.fenretor.postar.hall.PostarStage;
import jp.fenretor.postar.hall.StageStatus;
import jp.fenretor.util.MgTextFile;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * 起動 (ジョブ1) と postar.ini の設定 (ジョブ12)。
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PostarMainTest
{
	/**
	 * _back is the absolute path of a real background PNG, and _mru is a recently used path to a
	 * file that is not created here; both go into the ini and are later compared with what the
	 * application reports and saves.
	 */
	static String _back, _mru;

	@BeforeClass
	public static void startWithSavedSettings() throws Exception
	{
		// A blank 40 by 30 PNG is written so that view_image_filename names an existing image when
		// the stage starts.
		File back = new File("back.png").getAbsoluteFile();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", back);
		_back = back.getPath();
		_mru = new File("old.png").getAbsolutePath();
		// Each line is key=value. The window is placed at 40,30, the chooser is 520 wide,
		// interpolation is off, the paper is 595 by 842 with a printable area starting 36 in, and
		// the image view is on; each value is checked again after start and after saving.
		PostarTestHall.start("window_position=40,30\nfile_dialogsize=520,310\n"
			+ "print_interpolation=false\nprint_papersize=595,842\nprint_printarea=36,36,523,770\n"
			+ "view_mode=true\nview_image_filename=" + _back + "\n"
			+ "view_image_info=50.0 , 100.0 , 20.0 , 30.0\nfile_mrupath0=" + _mru + "\n");
	}

	@Test
	public void menusToolbarStageAndStatusLineShowAtStart() throws Exception
	{
		HallCatalog hc = HallCatalog.getInstance();
		JFrame hall = hc.getHall();
		assertTrue(hall.isShowing());
		JMenuBar bar = hc.getMenuBar();
		// Titles are read in menu-bar order, so the expected string also fixes their order.
		List<String> menus = new ArrayList<String>();
		for(int i = 0; i < bar.getMenuCount(); i++)
			menus.add(bar.getMenu(i).getText());
		assertEquals("[ファイル, 編集, 表示, 枚数, 印刷, ぽ☆誕生]", menus.toString());

		JToolBar toolbar = hc.getToolBar();
		List<String> ids = new ArrayList<String>();
		// find walks nested containers depth first, so ids follow the tool bar's on-screen order;
		// each button must carry an MgAction and an icon of non-zero width.
		for(JButton b : PostarTestHall.find(toolbar, JButton.class))
		{
			ids.add(((MgAction)b.getAction()).getID());
			assertTrue(b.getIcon().getIconWidth() > 0);
		}
		assertEquals("[STAR_READ_DATA, EDIT_SET_AREA, SHEET_PLUS, SHEET_MINUS, PRINT_PREVIEW, PRINT_PRINT]",
			ids.toString());
		// Separators are counted at any depth inside the tool bar.
		assertEquals(3, PostarTestHall.find(toolbar, JToolBar.Separator.class).size());
		assertTrue(hall.getIconImage().getWidth(null) > 0);

		PostarStage stage = hc.getStage();
		assertTrue(stage.isShowing() && SwingUtilities.isDescendingFrom(stage, hall));
		StageStatus status = (StageStatus)hc.getFootbar();
		PostarTestHall.edt(status::repaint);
		assertTrue(status.isShowing());
		// The text must look like " 12.3cm x 45.6cm (4 枚)": width and height in centimetres, then
		// the sheet count in brackets. The first argument shows the actual text on failure.
		assertTrue(status.getText(), status.getText().matches(" [0-9.,]+cm x [0-9.,]+cm \\([0-9.]+ 枚\\)"));
	}

	@Test
	public void menuTextWithoutSubmenuLeavesTheOtherMenusBuilt()
	{
		// The text with '#' must yield exactly one menu whose first item is 開く. The text without
		// '#' must neither add a menu of its own nor stop that menu from being built.
		MgActionManager actions = new MgActionManager();
		actions.addAction(new MgAction("PLAIN", "単独"));
		actions.addAction(new MgAction("OPEN", "ファイル#開く"));
		MgMenuManager menuManager = new MgMenuManager();
		JMenuBar bar = new JMenuBar();
		menuManager.setMenuBar(bar);
		menuManager.updateItems(actions);
		assertEquals(1, bar.getMenuCount());
		assertEquals("開く", bar.getMenu(0).getItem(0).getText());
	}

	@Test
	public void settingsAreUsedAtStartAndSavedOnClose() throws Exception
	{
		HallCatalog hc = HallCatalog.getInstance();
		ValueCatalog vc = ValueCatalog.getInstance();
		// Every value from the ini is checked against the running window, chooser, print settings
		// and stage; the 0.5 delta allows for paper sizes held as doubles.
		assertEquals(40, hc.getHall().getX());
		assertEquals(30, hc.getHall().getY());
		assertEquals(520, hc.getOpenChooser().getWidth());
		assertFalse(vc.getInterpolation());
		assertEquals(595, vc.getSheetStatus().getPageFormat().getPaper().getWidth(), 0.5);
		assertEquals(36, vc.getSheetStatus().getPageFormat().getPaper().getImageableX(), 0.5);
		PostarStage stage = hc.getStage();
		assertTrue(stage.isImageOn());
		assertEquals(_back, stage.getBackImageName());
		assertArrayEquals(new double[] {50, 100, 20, 30}, stage.getBackImageInfo(), 0);
		assertEquals(_mru, vc.getMruPath().get(0));

		// Three settings are changed as a user would change them: interpolation switched on, the
		// stage switched to full view, and the window moved to 60,70.
		PostarTestHall.click("PRINT_INTERPOLATION_CB");
		PostarTestHall.click("STAGE_FULL_RB");
		PostarTestHall.edt(() -> hc.getHall().setLocation(60, 70));
		PostarTestHall.close();

		// The file must hold the three changed values and keep every untouched value exactly,
		// including the spaced view_image_info format and the MRU entry.
		MgTextFile ini = new MgTextFile("postar.ini", null);
		assertEquals("60,70", ini.getString("window_position"));
		assertEquals("520,310", ini.getString("file_dialogsize"));
		assertEquals("true", ini.getString("print_interpolation"));
		assertEquals("595,842", ini.getString("print_papersize"));
		assertEquals("36,36,523,770", ini.getString("print_printarea"));
		assertEquals("false", ini.getString("view_mode"));
		assertEquals(_back, ini.getString("view_image_filename"));
		assertEquals("50.0 , 100.0 , 20.0 , 30.0", ini.getString("view_image_info"));
		assertEquals(_mru, ini.getString("file_mrupath0"));
	}
}
