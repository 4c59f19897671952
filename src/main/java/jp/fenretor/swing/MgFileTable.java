/*
 * Read-only, single-selection table that lists files with name, modification time and size.
 * setValue rebuilds the table model from a File array and keeps that array, so getSelectedFiles
 * can map selected rows back to File objects; it then reapplies the column widths and the cell
 * renderer. Selection changes are also forwarded to listeners registered through
 * addListSelectionListener.
 */
package jp.fenretor.swing;

import java.awt.Component;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 画像ファイル用のファイルテーブルクラスです。
 * 
 */
public class MgFileTable extends JTable
{
	/** コンストラクタ */
	public MgFileTable() {
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
	}
	/**
	 * 選択変更のリスナーを追加します。
	 */
	public synchronized void addListSelectionListener(ListSelectionListener listener)
	{
		// Null listeners are ignored; the list is created on the first registration and duplicates
		// are kept.
		if (listener == null) {
			return;
		}
		if (listeners_ == null) {
			listeners_ = new ArrayList();
		}
		listeners_.add(listener);
	}
	/**
	 * 選択変更を登録されたリスナーに通知します。
	 */
	public void valueChanged(ListSelectionEvent e) {
		// super.valueChanged keeps JTable's own handling of the selection; the forwarded listeners
		// see the same event afterwards.
		super.valueChanged(e);
		if (listeners_ != null) {
			for (int i=0; i<listeners_.size(); i++) {
				((ListSelectionListener)listeners_.get(i)).valueChanged(e);
			}
		}
	}

	/**
	 * 全ての編集を許可しない
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}
	
	/**
	 * テーブルを生成します。
	 */
	public void setValue(File[] files)
	{
		// Stored before the model is built; getSelectedFiles relies on row i showing _files[i], so
		// rows must stay in this array's order.
		_files = files;
		Object[][] val = _createModelData(files);
		
		TableModel tableModel = new DefaultTableModel(COLUMN_NAMES, val.length);
		
	    for (int i = 0; i < val.length; i++) {
	    	// Stops at the column count, so only the first three values of each row are copied.
	    	for (int j = 0; j < val[i].length && j < COLUMN_NAMES.length; j++) {
	      		tableModel.setValueAt(val[i][j], i, j);
	      	}		
		}
	    
	    // setModel rebuilds the columns from the new model and drops earlier widths and renderers,
	    // so both are set again below.
	    setModel(tableModel);

	    for (int i = 0; i < COLUMN_WIDTHS.length; i++) {
		    getColumnModel().getColumn(i).setPreferredWidth(COLUMN_WIDTHS[i]);
	    }
	    
	    setFileRenderer();
	}

	/** 　
	 *  テーブルのモデルデータを生成します。
	 */
	private Object[][] _createModelData(File[] pFiles)
	{
		pFiles = _sortFiles(pFiles, null);
		
		// A null array gives an empty model with zero rows.
		int len = pFiles == null ? 0 : pFiles.length;
		String[][] value = new String[len][COLUMN_LENGTH + 1];
		
		for (int i = 0; i < value.length; i++) {
			value[i] = _toDispValue(pFiles[i], value[i]);
		}
		
		return value;
	}
	/**
	 * ファイルソートを行います。
	 * 
	 * @param pFiles　ファイル
	 * @param pSortCondition ソート条件
	 * @return ソートされたファイル
	 */
	private File[] _sortFiles(File[] pFiles, Object pSortCondition)
	{
		// TODO ソートの実装を追加しましょう！
		return pFiles;
	}
	
	/** 日付の表示形式 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * ファイルを表示用の値（ファイル名、日付、サイズ）に変換します。
	 */
	private String[] _toDispValue(File pFile, String[] pValue)
	{
		if (pValue == null) {
			pValue = new String[COLUMN_LENGTH];
		}
		
		pValue[0] = pFile.getName();
		pValue[1] = DATE_FORMAT.format(new Date(pFile.lastModified()));
		// Integer division by 1000: 2,500 bytes shows as "2 KB", and anything under 1,000 bytes
		// shows as "0 KB".
		pValue[2] = pFile.length()/1000 + " KB";
		
		return pValue;
	}	
	
	/**
	 * テーブルのレンダラーを設定します。
	 */
	public void setFileRenderer() {
		TableCellRenderer labelRenderer =
			new FileCellRenderer();

	    TableColumnModel columnModel =
	    	getColumnModel();
	    
    	// All three columns share one renderer instance, which is reconfigured for each cell it
    	// paints.
    	columnModel.getColumn(0).setCellRenderer(labelRenderer);
    	columnModel.getColumn(1).setCellRenderer(labelRenderer);
    	columnModel.getColumn(2).setCellRenderer(labelRenderer);
	}
	
	/**
	 * ファイルのセル用レンダラー
	 */
	class FileCellRenderer extends JLabel implements TableCellRenderer
	{
		FileCellRenderer() {
			super();
			// A JLabel is transparent by default; making it opaque lets the selection background
			// show.
			setOpaque(true);
		}
		
		/**
		 * 選択状態に応じた色で値を表示します。サイズの列は右寄せにします。
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			setFont(table.getFont());
			setText((String) value);

			// A focused cell is painted the same way as a selected one.
			if (isSelected || hasFocus) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			
			if (column == COLUMN_SIZE) {
				setHorizontalAlignment(RIGHT);
			} else {
				setHorizontalAlignment(LEFT);
			}
			
			return this;
		}
	};
	
	/**
	 * 選択された行のファイルを返します。
	 */
	public File[] getSelectedFiles() {
		
		int[] selRows = getSelectedRows();
		File[] selFiles = new File[selRows.length];
		
		for (int i = 0; i < selRows.length; i++)
		{
			// With no selection the result is a zero-length array.
			selFiles[i] = _files[selRows[i]];
		}
		
		return selFiles;
	}
	
	/** 表示中のファイル */
	private File[] _files;
	private List listeners_;
	private final static int	COLUMN_SIZE = 2;
	/** テーブルの項目数 */
	private final static int	COLUMN_LENGTH = 3;
	/** テーブルの項目名 */
	private final static String[] COLUMN_NAMES =
		{"ファイル名", "日付", "サイズ"};
	/** 項目ごとの幅 */
	private final static int[] COLUMN_WIDTHS = {100, 100, 50};
}
