/*
 * Drives image reading, the recent-file list and the area dialog in a running application started
 * with mrumax=2. Setup builds three folders under pics, each holding one 600 by 200 PNG and a text
 * file, plus an empty folder pics/gone. The tests share the window, the current star and the MRU
 * list, so the name-ascending order matters. The area test runs on the default star before any
 * image is read, pictureIsRead reads the first folder, and recentFolders runs last and closes the
 * window to check the saved list.
 */
package jp.fenretor.postar.star;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jp.fenretor.postar.HallCatalog;
import jp.fenretor.postar.PostarTestHall;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.sheet.SheetStatus;
import jp.fenretor.postar.star.image.ImageStar;
import jp.fenretor.swing.MgFileTree;
import jp.fenretor.util.MgTextFile;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * 画像の読み込み (ジョブ2)、最近使ったフォルダ、範囲の変更 (ジョブ3)。
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StarActionManagerTest
{
	/**
	 * _dirs[i] is the canonical pics/dir<i> folder and _pictures[i] the PNG inside it.
	 */
	static File[] _dirs = new File[3];
	static File[] _pictures = new File[3];

	@BeforeClass
	public static void startWithPictures() throws Exception
	{
		for(int i = 0; i < 3; i++)
		{
			_dirs[i] = new File("pics", "dir" + i).getCanonicalFile();
			_dirs[i].mkdirs();
			_pictures[i] = new File(_dirs[i], "p" + i + ".png");
			// Each picture is three times as wide as it is tall, so reading one rearranges the
			// sheets into a wide layout.
			ImageIO.write(new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB), "png", _pictures[i]);
			new File(_dirs[i], "note.txt").createNewFile();
		}
		// A fixed modification time with an afternoon hour lets the table's time format be
		// checked.
		_pictures[0].setLastModified(new GregorianCalendar(2020, 0, 2, 15, 4, 5).getTimeInMillis());
		// gone may be a plain file left by folderThatCannotBeListedIsNotExpanded; delete removes
		// it before it is made a folder again.
		new File("pics", "gone").delete();
		new File("pics", "gone").mkdirs();
		// mrumax=2 keeps at most two recent entries.
		PostarTestHall.start("mrumax=2\n");
	}

	static StarIF star()
	{
		return ValueCatalog.getInstance().getStar();
	}
	static List mru()
	{
		return ValueCatalog.getInstance().getMruPath();
	}
	static StarFileChooser openChooser() throws Exception
	{
		PostarTestHall.click(StarActionManager.STAR_READ_DATA);
		PostarTestHall.waitDialog("ファイルを開く");
		return HallCatalog.getInstance().getOpenChooser();
	}
	/**
	 * 記憶領域の枝をフォルダごとに開いて dir を選ぶ。
	 */
	static void selectStorageFolder(MgFileTree tree, File dir)
	{
		// The path starts at the storage node and its "/" child; each level is expanded before
		// child searches its current children. This assumes a '/'-separated absolute path.
		TreePath path = new TreePath(tree.getStorage().getPath());
		path = path.pathByAddingChild(child(path, "/"));
		// substring(1) drops the leading '/', so "/a/b" splits into "a" and "b".
		for(String name : dir.getPath().substring(1).split("/"))
		{
			tree.expandPath(path);
			path = path.pathByAddingChild(child(path, name));
		}
		tree.setSelectionPath(path);
	}
	static DefaultMutableTreeNode child(TreePath path, String label)
	{
		// Children are matched by their user object, the name shown in the tree; a missing name
		// fails the test.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		for(int i = 0; i < node.getChildCount(); i++)
		{
			DefaultMutableTreeNode c = (DefaultMutableTreeNode)node.getChildAt(i);
			if(label.equals(c.getUserObject()))
				return c;
		}
		throw new AssertionError(label + " がツリーにない");
	}
	static String[] history(StarFileChooser chooser)
	{
		// Returns the labels of the history branch's children in tree order.
		DefaultMutableTreeNode history = chooser.getTree().getHistoryTree();
		String[] labels = new String[history.getChildCount()];
		for(int i = 0; i < labels.length; i++)
			labels[i] = (String)((DefaultMutableTreeNode)history.getChildAt(i)).getUserObject();
		return labels;
	}
	static void readFrom(File dir) throws Exception
	{
		final StarFileChooser chooser = openChooser();
		// Selecting the folder fills the table, and its first row is the folder's one image.
		PostarTestHall.edt(() -> {
			selectStorageFolder(chooser.getTree(), dir);
			chooser.getTable().setRowSelectionInterval(0, 0);
		});
		PostarTestHall.press(chooser, "決定");
		PostarTestHall.waitClosed(chooser);
	}

	@Test
	public void areaIsDraggedSetToMaxOrJustAndCancelled() throws Exception
	{
		Dialog dialog = openArea();
		LinePanel panel = PostarTestHall.find(dialog, LinePanel.class).get(0);
		// 右辺をつかんで左へ半分ほど寄せる
		int w = panel.getWidth(), h = panel.getHeight();
		// Pressing 3 pixels inside the right edge grabs that side; dragging to the middle and
		// releasing there roughly halves the width.
		PostarTestHall.mouse(panel, MouseEvent.MOUSE_PRESSED, w - 3, h / 2, 1);
		PostarTestHall.mouse(panel, MouseEvent.MOUSE_DRAGGED, w / 2, h / 2, 1);
		PostarTestHall.mouse(panel, MouseEvent.MOUSE_RELEASED, w / 2, h / 2, 1);
		PostarTestHall.press(dialog, "決定");
		PostarTestHall.waitClosed(dialog);
		Rectangle cut = star().getCutRect();
		// On the 100 by 100 default star the cut keeps x 0 and the full height, while the width
		// lands between 40 and 60.
		assertTrue(cut.toString(), cut.width > 40 && cut.width < 60 && cut.height == 100 && cut.x == 0);

		// 決定のあと、次は閉じるボタンで閉じると何も変わらない
		final Dialog closed = openArea();
		// Max size is pressed, but the dialog is then closed through WINDOW_CLOSING, so it reports
		// no cut and the star keeps the dragged rectangle.
		PostarTestHall.press(closed, "最大サイズ");
		PostarTestHall.edt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
		PostarTestHall.waitClosed(closed);
		assertNull(((AreaWindow)closed).getCutRect());
		assertEquals(cut, star().getCutRect());

		dialog = openArea();
		PostarTestHall.press(dialog, "最大サイズ");
		PostarTestHall.press(dialog, "決定");
		PostarTestHall.waitClosed(dialog);
		// Max size confirmed with 決定 restores the whole 100 by 100 image.
		assertEquals(new Rectangle(0, 0, 100, 100), star().getCutRect());

		dialog = openArea();
		// Fitting to the paper followed by 取り消し changes nothing.
		PostarTestHall.press(dialog, "現在の用紙サイズで最適化");
		PostarTestHall.press(dialog, "取り消し");
		PostarTestHall.waitClosed(dialog);
		assertEquals(new Rectangle(0, 0, 100, 100), star().getCutRect());

		// With a 3 by 1 layout, fitting keeps the full width of 100 and sets the height from the
		// sheets' total height over total width, within 0.02.
		ValueCatalog.getInstance().getSheetStatus().setCount(3, 1);
		dialog = openArea();
		PostarTestHall.press(dialog, "現在の用紙サイズで最適化");
		PostarTestHall.press(dialog, "決定");
		PostarTestHall.waitClosed(dialog);
		SheetStatus sheet = ValueCatalog.getInstance().getSheetStatus();
		cut = star().getCutRect();
		assertEquals(100, cut.width);
		assertEquals((double)sheet.getTotalSizeH() / sheet.getTotalSizeW(), cut.height / 100.0, 0.02);
	}
	static Dialog openArea() throws Exception
	{
		PostarTestHall.click(StarActionManager.EDIT_SET_AREA);
		Dialog dialog = PostarTestHall.waitDialog("範囲の変更");
		LinePanel panel = PostarTestHall.find(dialog, LinePanel.class).get(0);
		// 枠の当たり判定は描画で決まる
		PostarTestHall.edt(() -> panel.paint(
			new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics()));
		return dialog;
	}

	@Test
	public void baseStarTakesAChildAndBecomesItsParent()
	{
		// setParent links both ways, setting the child's parent and the parent's child array; a
		// star is not its own child.
		BaseStar parent = new BaseStar(), child = new BaseStar();
		child.setParent(parent);
		assertSame(parent, child.getParent());
		assertArrayEquals(new StarGroupIF[] {child}, parent.getChildren());
		assertFalse(child.isChild(child));
	}

	@Test
	public void folderThatCannotBeListedIsNotExpanded() throws Exception
	{
		final StarFileChooser chooser = openChooser();
		final MgFileTree tree = chooser.getTree();
		final File gone = new File("pics", "gone").getCanonicalFile();
		// A one-element array lets the event-thread lambda hand the path back to the test thread.
		final TreePath[] path = new TreePath[1];
		PostarTestHall.edt(() -> {
			selectStorageFolder(tree, gone.getParentFile());
			// pics is expanded while gone is still a folder, so gone appears as a child and its
			// path can be built.
			tree.expandPath(tree.getSelectionPath());
			path[0] = tree.getSelectionPath().pathByAddingChild(child(tree.getSelectionPath(), "gone"));
		});
		// 開く前にフォルダがファイルに置き換わり、一覧が取れない
		gone.delete();
		gone.createNewFile();
		PostarTestHall.edt(() -> tree.expandPath(path[0]));
		// Expanding a node whose folder can no longer be listed must leave it collapsed.
		assertFalse(tree.isExpanded(path[0]));
		PostarTestHall.press(chooser, "取り消し");
		PostarTestHall.waitClosed(chooser);
	}

	@Test
	public void pictureIsReadThroughTheChooser() throws Exception
	{
		StarIF first = star();
		final StarFileChooser chooser = openChooser();
		PostarTestHall.edt(() -> selectStorageFolder(chooser.getTree(), _dirs[0]));
		// Only the PNG is listed, not note.txt.
		assertEquals(1, chooser.getTable().getRowCount());
		// 更新日時は 24 時間制
		assertEquals("2020/01/02 15:04:05", chooser.getTable().getValueAt(0, 1));
		// With no row selected the OK button stays disabled.
		assertFalse(chooser.getOkButton().isEnabled());
		PostarTestHall.press(chooser, "取り消し");
		PostarTestHall.waitClosed(chooser);
		// Cancelling keeps the same star object and adds nothing to the MRU list.
		assertSame(first, star());
		assertTrue(mru().isEmpty());

		SheetStatus sheet = ValueCatalog.getInstance().getSheetStatus();
		readFrom(_dirs[0]);
		StarIF star = star();
		// Reading replaces the star with an ImageStar as wide as the picture.
		assertTrue(star instanceof ImageStar);
		assertEquals(600, star.getWidth());
		// 横長の画像に合わせて用紙が並べ直される
		assertTrue(sheet.getTotalSizeW() > 2 * sheet.getTotalSizeH());
		// The MRU list holds the file's path, while the chooser history below holds its folder.
		assertEquals(Arrays.asList(_pictures[0].getPath()), mru());

		// The reopened chooser is used through the earlier reference, so the catalog is expected
		// to hand out the same instance.
		openChooser();
		assertEquals(Arrays.asList(_dirs[0].getPath()), Arrays.asList(history(chooser)));
		PostarTestHall.edt(() -> {
			DefaultMutableTreeNode history = chooser.getTree().getHistoryTree();
			chooser.getTree().setSelectionPath(new TreePath(history.getPath()).pathByAddingChild(history.getChildAt(0)));
		});
		// A press with click count 2 on the first row opens that file and closes the chooser,
		// giving a new star object.
		PostarTestHall.mouse(chooser.getTable(), MouseEvent.MOUSE_PRESSED, 5, 5, 2);
		PostarTestHall.waitClosed(chooser);
		assertNotSame(star, star());
		assertEquals(600, star().getWidth());

		// 範囲の変更は新しい画像の縦横比で開く
		Dialog area = openArea();
		LinePanel panel = PostarTestHall.find(area, LinePanel.class).get(0);
		// The area panel follows the 3:1 image, so it must be more than twice as wide as it is
		// tall.
		assertTrue(panel.getWidth() + "x" + panel.getHeight(), panel.getWidth() > 2 * panel.getHeight());
		PostarTestHall.press(area, "取り消し");
		PostarTestHall.waitClosed(area);
	}

	@Test
	public void recentFoldersKeepTheNewestUpToMruMax() throws Exception
	{
		// The list starts as [p0]. Reading p1 gives [p1, p0], and p2 gives [p2, p1] with p0
		// dropped by mrumax 2. Reading p1 again moves it to the front instead of adding a
		// duplicate.
		readFrom(_dirs[1]);
		readFrom(_dirs[2]);
		assertEquals(Arrays.asList(_pictures[2].getPath(), _pictures[1].getPath()), mru());
		readFrom(_dirs[1]);
		assertEquals(Arrays.asList(_pictures[1].getPath(), _pictures[2].getPath()), mru());

		StarFileChooser chooser = openChooser();
		assertEquals(Arrays.asList(_dirs[1].getPath(), _dirs[2].getPath()), Arrays.asList(history(chooser)));
		PostarTestHall.press(chooser, "取り消し");
		PostarTestHall.waitClosed(chooser);
		// Closing saves the list as file_mrupath0 and file_mrupath1 in list order, with no third
		// key.
		PostarTestHall.close();
		MgTextFile ini = new MgTextFile("postar.ini", null);
		assertEquals(_pictures[1].getPath(), ini.getString("file_mrupath0"));
		assertEquals(_pictures[2].getPath(), ini.getString("file_mrupath1"));
		assertNull(ini.getString("file_mrupath2"));
	}
}
