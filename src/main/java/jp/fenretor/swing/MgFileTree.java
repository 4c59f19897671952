/*
 * Folder tree under a root with two fixed branches: a history branch of recently used directory
 * paths and a storage branch that holds the file-system roots. Folders load lazily: each folder
 * node gets a placeholder child so it shows as expandable, and the will-expand listener replaces
 * that child with real subfolders on first expansion, or vetoes the expansion when the folder is
 * missing or empty. toFilePath rebuilds a file path from node labels from depth 2 down, and both
 * getSelectedFilteringFiles and the expander list it with the current filter. Selection events are
 * muted while the history branch is rebuilt.
 */
package jp.fenretor.swing;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * JFileChooserの代わりに作成した、ファイルツリー
 */
public class MgFileTree extends JTree
{
	/**
	 * 配列の先頭要素をルートとして生成します。
	 */
	public MgFileTree(Object[] value) {
		// The first element must be a DefaultMutableTreeNode; it becomes the root and the other
		// elements are ignored.
		super((DefaultMutableTreeNode)value[0]);
		_root = (DefaultMutableTreeNode)value[0];
		_init();
	}
	
	/**
	 * @param root ルートノード
	 */
	public MgFileTree(DefaultMutableTreeNode root) {
		super(root);
		setRootVisible(true);
		_root = root;
		_init();
	}
	
	/**
	 * 初期化します。
	 */
	private void _init() {
	    addTreeWillExpandListener(
	    	new
				TreeWillExpander());
	    
		// History is added before storage, so it is child 0 of the root and storage is child 1.
		_history = new DefaultMutableTreeNode(HISTORY_FOLDER);
		_root.add(_history);
		
		_storage = new DefaultMutableTreeNode(STORAGE_FOLDER);
		_root.add(_storage);
		
		createRoot();
		
		setRootVisible(true);
	}
	
	/**
	 * 最上位のＦＳを作成します。
	 * <p>
	 * （Windowsのマイコンピュータに相当するもの）
	 */
	public void createRoot()
	{      
        // Root labels use getPath, so they keep their trailing separator, such as C:\ or /, which
        // toFilePath depends on.
        setValueAt(File.listRoots(), true, _storage);
	}	
	
	/**
	 * 指定されたＴＰに対して、ファイルの配列を設定します。
	 * @param vals 設定するファイルの配列
	 * @param tp TP
	 */
	public void setValueAt(File[] vals, TreePath tp)
	{
		DefaultMutableTreeNode node
		 = (DefaultMutableTreeNode)tp.getPathComponent(tp.getPathCount()-1);

		setValueAt(vals, false, node);
	}

	/**
	 * 指定されたＴＮに対して、ファイルの配列を設定します。
	 * @param vals 設定するファイルの配列
	 * @param isRoot 最上位のＦＳか
	 * @param node 設定先のノード
	 */
	public void setValueAt(File[] vals, boolean isRoot, DefaultMutableTreeNode node)
	{
		// Existing children, including the placeholder, are dropped before the new ones are added.
		node.removeAllChildren();
		
        for (int i = 0; i < vals.length; i++) {
	            try {
					// Roots always get a placeholder child; below them only directories get one,
					// so plain files show as leaves.
					if (isRoot) {
						
						DefaultMutableTreeNode child = new DefaultMutableTreeNode(vals[i].getPath());
						node.add(child);
						addDummyNode(child);
					} else {
	
	        			DefaultMutableTreeNode child = new DefaultMutableTreeNode(vals[i].getName());
	        			node.add(child);
	        			if (vals[i].isDirectory()) {
		        			//  ダミーノード挿入
		        			addDummyNode(child);
	        			}
	        		}
	    		} catch (Exception ex) {
	        		// A failing entry is skipped and the remaining files are still added.
	        		ex.printStackTrace();
	        	} 
    	}
	}

	/**
	 * ダミーのノードを挿入します。
	 * @param node ダミーノード挿入先のノード
	 */
	public void addDummyNode(DefaultMutableTreeNode node)
	{
		node.add(new DefaultMutableTreeNode("dummy"));
	}

	/**
	 * ツリーを展開するフィルタ条件
	 */
	public void setFilter(FileFilter filter)
	{
		_filter = filter;
	}
	
	/**
	 * フィルタ条件を返します。
	 */
	public FileFilter getFilter()
	{
		return _filter;
	}
	
	/**
	 * ヒストリーフォルダに最新の履歴を挿入します。
	 * @param dirs 履歴のディレクトリ
	 */
	public void setHistoryDirectories(String[] dirs)
	{
		
		// Selection events are blocked while nodes are removed and the selection is restored, so
		// listeners do not react to the rebuild.
		_isFireEnabled = false;
		
		String selText = null;

		TreePath selPath = getSelectionPath(); 
		//  履歴の更新前に一旦すべてクリア
		for (int i = _history.getChildCount()-1; i >= 0; i--) {
			
			DefaultMutableTreeNode node;
			
			// Children are walked from the end so that removing one does not shift the ones still
			// to visit; the selected node stays so the selection can be restored.
			if (selPath != null
				&& (node=(DefaultMutableTreeNode)_history.getChildAt(i)) == selPath.getLastPathComponent()
			) {
				//  選択していたものは削除対象から除外
				selText = (String)node.getUserObject();
			} else {
				_history.remove(i);
			}
		}
		//  クリアした後、新しい履歴を登録
		for (int i = 0; i < dirs.length; i++) {
			try {
				//  選択されたものとヒストリーが重複したときは登録しない
				if (selText == null || !selText.equals(dirs[i])) {
			    	// Insert positions follow dirs: with a kept node at index 0 and dirs {a, b},
			    	// the branch becomes a, b, then the kept node.
			    	_history.insert(new DefaultMutableTreeNode(dirs[i]), i);
				}

	   		} catch (Exception ex) {
			     		ex.printStackTrace();
	       	}
		}

		((DefaultTreeModel)getModel()).nodeStructureChanged(_history);
		
		//  選択状態を復元
		setSelectionPath(selPath);
			
		_isFireEnabled = true;
	}
	
	/**
	 * ツリーパスからファイルパスを作成します。
	 */
	public static String toFilePath(TreePath tp)
	{
		StringBuffer filePath = new StringBuffer();

		// Index 0 is the root and index 1 is the history or storage node, so only labels from
		// depth 2 form the path, and a separator follows every label after the first. For
		// root/storage/C:\/dir/sub this gives C:\dir\sub\, and any path of depth 2 or less gives
		// an empty string.
		for (int i = 2; i < tp.getPathCount(); i++) {
       		DefaultMutableTreeNode tmp = 
       			(DefaultMutableTreeNode)tp.getPathComponent(i);
   			filePath.append((String)tmp.getUserObject());

			if (i > 2) {
				filePath.append(File.separator);
			}
		}
		
		return filePath.toString();
	}
	
	/**
	 * 選択されたフォルダ内の、フィルタに合うファイルを返します。
	 */
	public File[] getSelectedFilteringFiles() {
		//  選択がない場合
		if (getSelectionPath() == null) return null;
		
		String filePath = toFilePath(getSelectionPath());
   	    //  ドライブ一覧のパスの判定
       	if (filePath.length() == 0) {
       		return null;
       	}
       	
       	File file = new File(filePath);

       	// A null filter lists every entry; if the path is not a readable directory, listFiles
       	// returns null and the result is empty. Directories are dropped below, so only files
       	// remain.
       	File[] children = file.listFiles(_filter);
        	
        //  フォルダ以外のみ抽出
       	ArrayList cList = new ArrayList();
        	
       	if (children != null) {
    		for (int i = 0; i < children.length; i++) {
    			if (!children[i].isDirectory()) {
    				cList.add(children[i]);
    			}
    		} 
    	}
           
       	return (File[])cList.toArray(new File[]{});
	}

	/**
	 * 指定されたフォルダからファイルを取得します。
	 * 
	 * @param dir フォルダ
	 */
	public File[] getListFiles(File dir)
	{
		//	条件にあったもののみ取得
		File[] children = dir.listFiles(_filter);
		// A folder that cannot be listed is treated as empty.
		if (children == null) children = new File[0];
		
		// _isDirectoryOnly starts true, so by default only subfolders become tree nodes.
		if	(_isDirectoryOnly) {
	    	ArrayList list = new ArrayList();
		    	
			for (int i = 0; i < children.length; i++) {
				if (children[i].isDirectory()) {
					list.add(children[i]);
				}
			}
			children = (File[])list.toArray(new File[0]);
			
		}

		return children;
	}
	
	/**
	 * 発火が有効な場合のみ選択イベントを通知します。
	 */
	public void fireValueChanged(TreeSelectionEvent e) {
		
		// Only selection notifications are gated; expansion events still fire.
		if (_isFireEnabled) {
			super.fireValueChanged(e);
		}
	}
	
	/** ヒストリーフォルダを返します。 */
	public DefaultMutableTreeNode getHistoryTree() {
		return _history;
	}
	/** 全フォルダを返します。 */
	public DefaultMutableTreeNode getStorage() {
		return _storage;
	}

	class TreeWillExpander implements TreeWillExpandListener
	{
		public void treeWillCollapse(TreeExpansionEvent event)
			 throws ExpandVetoException
		{
		}
		/**
		 * 展開されるフォルダの子を読み込みます。
		 */
		public void treeWillExpand(TreeExpansionEvent event)
			 throws ExpandVetoException
		{
			TreePath treePath = event.getPath();

			//  既に展開済みなら何もしない
			if (hasBeenExpanded(treePath)) {
				// A node is loaded only on its first expansion; later expansions reuse the nodes
				// built then.
				return;
			}
			
	        // Depth 2 or less is the root or a branch node, which is already filled; history
	        // entries are skipped because their labels are whole paths and they have no
	        // placeholder to replace.
	        DefaultMutableTreeNode lastNode =
	          (DefaultMutableTreeNode)treePath.getLastPathComponent();
	        //  ドライブより下のパスの場合
			if (treePath.getPathCount() > 2
				//  履歴フォルダは例外扱い
				&& !_history.isNodeDescendant(lastNode)
			) {
		        //ファイルパス作成
		        String filePath = toFilePath(treePath);
			   		
		        File file = new File(filePath);
		        //  存在しないものは展開しない
		        if (!file.exists()) {
		        	// Vetoing keeps the node collapsed.
		        	throw new ExpandVetoException(event);
		        }
		 
		        File[] children = getListFiles(file);
		        
		        if (children.length == 0) {
		        	//  ダミーフォルダを削除
		        	lastNode.removeAllChildren();
		        	// Removing the placeholder first turns an empty folder into a leaf before the
		        	// expansion is vetoed.
		        	throw new ExpandVetoException(event);
		        }
	       		setValueAt(children, treePath);
			}
		}
	};
	
    /** ヒストリーフォルダ命名 */
    public final static String HISTORY_FOLDER = "最近使ったフォルダ";
    /** ストレージフォルダ命名 */
    public final static String STORAGE_FOLDER = "全フォルダ";

	/** ルートノード */
	private DefaultMutableTreeNode		_root;
	/** 全ノード */
	private DefaultMutableTreeNode		_storage;
	/** ヒストリーフォルダ */
	private DefaultMutableTreeNode		_history;
	/**
	 * フィルタ
	 */
	private FileFilter		_filter;
	/** フォルダのみを対象にしている */
	private boolean			_isDirectoryOnly = true;
	/** イベント発火するか。ヒストリー変更時に発火をブロックします。 */
	private boolean			_isFireEnabled = true;

}
