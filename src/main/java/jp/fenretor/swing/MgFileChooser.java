/*
 * Modal dialog with a folder tree on the left and a file table on the right, split at 200 pixels.
 * Selecting a tree node makes the listener ask the tree for the plain files of that folder that
 * pass the current filter, and it hands them to the table; getSelectedFiles then reads back the
 * rows chosen there. The active filter lives in the tree, while the choosable-filter list is only
 * stored and returned here. Filters are java.io.FileFilter, not the Swing file-chooser kind.
 */
package jp.fenretor.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * フォルダツリーとファイルテーブルからなるファイル選択ダイアログです。<br />
 * <p>
 * JFileChooserとソースの互換性はありません。<br />
 * 
 */
public class MgFileChooser extends JDialog {

	private static final String TITLE_TEXT = "";
	
	/**
	 * フォルダツリー
	 */
	private MgFileTree			_fileTree;		//	ツリー
	/**
	 * ファイルテーブル
	 */
	private MgFileTable			_fileTable;		//	テーブル
		
	/**
	 * Holds filters in the order they were added; nothing in this class applies them.
	 */
	private List _filters = new ArrayList();

    /**
     * フレームを指定して生成（今のところはこれのみ対応）
     * 
     * @param owner 親フレーム
     */
    public MgFileChooser(Frame owner) {
        // The true flag makes the dialog modal, so setVisible(true) blocks until it is closed.
        super(owner, TITLE_TEXT, true);

        //	スプリットパネルを作成
    	JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    		
		//	左側ツリーの生成・設定をします。
		_fileTree = new MgFileTree(new DefaultMutableTreeNode("フォルダ"));
		//	右側テーブルの生成・設定をします。
		_fileTable = new MgFileTable();
		_fileTable.setFont(new Font("monospaced", Font.PLAIN, 12));
		//	ツリーのスクロールパネルを生成します。
		JScrollPane filePane
			= new JScrollPane(_fileTree,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		//	テーブルのスクロールパネルを生成します。
		JScrollPane tablePane
			= new JScrollPane(_fileTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
 
		//	スプリットパネルの設定
    	splitPane.setBackground(Color.yellow);
    	splitPane.setOneTouchExpandable(true);

    	splitPane.add(filePane, JSplitPane.LEFT);
    	splitPane.add(tablePane, JSplitPane.RIGHT);
    	splitPane.setDividerLocation(200);
    	
    	getContentPane().add(splitPane);
    	
        // Added after both components exist, because the listener reads the tree and writes the
        // table.
        _fileTree.addTreeSelectionListener(new TreeSelector());
		//  ダイアログを設定します。
	    setSize(500, 300);
    }

    /**
     * 選択可能なフィルタを追加します。
     */
    public void addChoosableFileFilter(FileFilter filter) {
    	_filters.add(filter);
    }
    /**
     * 選択可能なフィルタを返します。
     */
    public FileFilter[] getChoosableFileFilters() {
    	// Returns a fresh array; an empty list gives a zero-length array.
    	return (FileFilter[])_filters.toArray(new FileFilter[]{});
    }
    
    /**
     * フィルタを設定します。
     * 
     * @param filter フィルタ
     */
    public void setFileFilter(FileFilter filter){
    	// Takes effect the next time the tree lists files, on expansion or selection; the table is
    	// not refreshed here.
    	_fileTree.setFilter(filter);
    }
    /**
     * フィルタを返します。
     * @return フィルタ
     */
    public FileFilter getFileFilter() {
    	return _fileTree.getFilter();
    }
    
    /**
     * ヒストリーを設定します。
     * 
     * @param dirs ヒストリーのディレクトリ
     */
    public void setHistoryDirectories(String[] dirs) {
    	_fileTree.setHistoryDirectories(dirs);
    }
    
    /**
     * カレントディレクトリを設定します。現在はツリーの選択を解除するのみです。
     * 
     * @param file カレントディレクトリ
     */
    public void setCurrentDirectory(File file) {
		_fileTree.clearSelection();
    }
    /**
     * 選択されたファイルを返します。
     * 
     * @return 選択されたファイル（複数のケースを想定し配列）
     */
    public File[] getSelectedFiles() {
    	// Each selected row is mapped back to the File array last given to the table.
    	return _fileTable.getSelectedFiles();
    }
    /**
     * ツリーを返します。
     * 
     * @return ツリー
     */
    public MgFileTree getTree() {
    	return _fileTree;
    }
    
    /**
     * テーブルを返します。
     * 
     * @return テーブル
     */
    public MgFileTable getTable() {
    	return _fileTable;
    }
    
    /**
     * スタブのため何もしません。
     */
	public void ready() {
	}
	/**
	 * ツリーの選択を検出し、テーブルにファイルを表示するリスナーです。
	 * 
	 */
	private class TreeSelector implements TreeSelectionListener 
	{
		public void valueChanged(TreeSelectionEvent e) {

			// The result is null when nothing is selected or the selection is a top-level node;
			// the table then shows no rows.
			File[] files
				=_fileTree.getSelectedFilteringFiles();
			
			_fileTable.setValue(files);
		}
	}
}
