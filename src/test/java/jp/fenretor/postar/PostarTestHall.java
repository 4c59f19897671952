/*
 * テスト用の手伝い。テストの作業フォルダ (target/test-work) に postar.ini を置いて PostarMain を
 * 起動し、メニュー項目を押し、開いたモーダルダイアログを待って操作し、画面を閉じる。
 */
package jp.fenretor.postar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class PostarTestHall
{
	/**
	 * ini が null なら postar.ini なしで起動する。
	 */
	public static void start(String ini) throws Exception
	{
		// Any postar.ini left by an earlier start is deleted first, so a null ini really starts
		// without one.
		File file = new File("postar.ini");
		file.delete();
		if(ini != null)
			Files.write(file.toPath(), ini.getBytes("US-ASCII"));
		// The main window is built on the event dispatch thread, and start returns only after the
		// constructor has finished.
		edt(() -> new PostarMain(null));
		// 閉じたときにテストの JVM を終わらせない
		HallCatalog.getInstance().getHall().setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
	public static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}
	/**
	 * メニュー項目を押す。モーダルダイアログを開く項目でも待たずに戻る。
	 */
	public static void click(final String id) throws Exception
	{
		// invokeLater lets doClick open a modal dialog without blocking the test thread.
		SwingUtilities.invokeLater(() ->
			ValueCatalog.getInstance().getActionManager().getAction(id).getMenuItem().doClick());
		// The empty task runs after the click task, and while a modal dialog is open it runs in
		// the dialog's own event loop, so this returns in both cases.
		edt(() -> {});
	}
	/**
	 * 表示中でタイトルが title で始まるダイアログを待つ。
	 */
	public static Dialog waitDialog(String title) throws Exception
	{
		// Polls every 50 ms for up to 200 rounds, about ten seconds, before failing.
		for(int i = 0; i < 200; i++)
		{
			for(Window w : Window.getWindows())
			{
				// Matching a title prefix lets callers ignore a suffix, such as the page position
				// in "印刷プレビュー (1,1)".
				if(w instanceof Dialog && w.isShowing() && ((Dialog)w).getTitle().startsWith(title))
					return (Dialog)w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("ダイアログ[" + title + "]が開かない");
	}
	public static void waitClosed(Window w) throws Exception
	{
		for(int i = 0; i < 200 && w.isShowing(); i++)
			Thread.sleep(50);
		// An empty event-thread task lets pending close handling finish before the final check.
		edt(() -> {});
		if(w.isShowing())
			throw new AssertionError("ダイアログが閉じない");
	}
	/**
	 * c の中の type のコンポーネントを画面の並び順で集める。
	 */
	public static <T> List<T> find(Container c, Class<T> type)
	{
		List<T> list = new ArrayList<T>();
		// A matching child is added before its descendants, giving depth-first pre-order; each
		// Swing component is itself a Container, so the search descends into all of them.
		for(Component child : c.getComponents())
		{
			if(type.isInstance(child))
				list.add(type.cast(child));
			if(child instanceof Container)
				list.addAll(find((Container)child, type));
		}
		return list;
	}
	/**
	 * 文字かツールチップが text のボタンを押す。
	 */
	public static void press(Container c, String text) throws Exception
	{
		for(AbstractButton b : find(c, AbstractButton.class))
		{
			// The first button in find's order whose text or tooltip matches wins, so icon-only
			// buttons are found by their tooltip.
			if(text.equals(b.getText()) || text.equals(b.getToolTipText()))
			{
				edt(b::doClick);
				return;
			}
		}
		throw new AssertionError("ボタン[" + text + "]がない");
	}
	/**
	 * c に左ボタンのマウスイベントを送る。
	 */
	public static void mouse(Component c, int id, int x, int y, int clicks) throws Exception
	{
		// x and y are in c's own coordinates; the event carries the current time and the left
		// button.
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
			InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1)));
	}
	/**
	 * 利用者が閉じるのと同じく画面を閉じる。設定が postar.ini に保存される。
	 */
	public static void close() throws Exception
	{
		final JFrame hall = HallCatalog.getInstance().getHall();
		// A WINDOW_CLOSING event takes the same close path as a user's close; start set
		// DISPOSE_ON_CLOSE, so the frame is disposed instead of exiting the JVM.
		edt(() -> hall.dispatchEvent(new WindowEvent(hall, WindowEvent.WINDOW_CLOSING)));
	}
}
