/*
 * Holds application-wide state behind a lazily created singleton: the postar.ini config file, the
 * MRU path list, the interpolation flag, the printer job, the action and menu managers, and the
 * sheet status, star and print target. Getters create their object on first use and return the
 * same one afterward. Sheet status, star, page format and print target sit in static fields, so
 * they are shared across the whole class. The print target is built from the sheet status, which
 * getSheetStatus creates first if needed.
 */
package jp.fenretor.postar;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import jp.fenretor.menu.MgActionManager;
import jp.fenretor.menu.MgMenuManager;
import jp.fenretor.postar.print.PrintTarget;
import jp.fenretor.postar.sheet.SheetStatus;
import jp.fenretor.postar.star.StarIF;
import jp.fenretor.util.MgTextFile;

public class ValueCatalog 
{
	public static final String POSTAR_DEFAULT = "postar.conf.default";
	public static final String POSTAR_CONF = "postar.conf";
	
	private static ValueCatalog _this;
	private static SheetStatus _sheetStatus;
	private static StarIF _star;
	private static PageFormat _pageFormat;
	private static PrintTarget _printTarget;
	
	private MgTextFile _config;

	private PrinterJob _printerJob;
	private boolean _isInterpolation;
	private List _mruList;
	private MgActionManager _actionManager;
	private MgMenuManager _menuManager;
	
	private ValueCatalog()
	{
		super();
		// Interpolation starts on; at startup PostarMain replaces it with the value read from the
		// config.
		_isInterpolation = true;
	}
	public static synchronized ValueCatalog getInstance()
	{
		if(_this == null)
			_this = new ValueCatalog();
			
		return _this;	
	}
	/**
	 * MgActionManagerを生成し、返す
	 */
	public MgActionManager getActionManager()
	{
		if(_actionManager == null)
		{
			_actionManager = new MgActionManager();
		}
		return _actionManager;
	}
	/**
	 * MgMenuManagerを生成し、返す
	 */
	public MgMenuManager getMenuManager()
	{
		if(_menuManager == null)
		{
			_menuManager = new MgMenuManager();
		}
		return _menuManager;
	}
	
	/**
	 * 現在のシート状態を生成し、返す
	 * @return SheetStatus
	 */
	public SheetStatus getSheetStatus()
	{
		if(_sheetStatus == null)
			_sheetStatus = new SheetStatus();
		return _sheetStatus;
	}
	/********************************
	 * Name : setStar
	 ********************************/
	public void setStar(StarIF star)
	{
		_star = star;
	}
	/********************************
	 * Name : getStar
	 * Description : 最後に開いた「星座」を返す
	 ********************************/
	public StarIF getStar()
	{
		return _star;
	}
	/********************************
	 * Name : getPrinterJob() 
	 * Description :
	 *    PrinterJobがnullの場合、新規作成
	 ********************************/
	public PrinterJob getPrinterJob()
	{
		if(_printerJob == null)
		{
			// PrinterJob.getPrinterJob returns a job for the default print service, and it is kept
			// until setPrinterJob replaces it.
			_printerJob = PrinterJob.getPrinterJob();
		}
		return _printerJob;
	}
	/********************************
	 * Name : setPrinterJob
	 ********************************/
	public void setPrinterJob(PrinterJob job)
	{
		// Passing null makes the next getPrinterJob call create a fresh job.
		_printerJob = job;
	}
	/********************************
	 * Name : getInterpolation
	 * Description : 補完モードの取得;
	 ********************************/
	public boolean getInterpolation()
	{
		return _isInterpolation;
	}	
	/********************************
	 * Name : setInterpolation boolean
	 * Description : 補完モードの設定をする
	 ********************************/
	public void setInterpolation(boolean b)
	{
		_isInterpolation = b;
	}
	
	/***********************************
	 *  Name : getPrintTarget
	 *  Description : PrintTargetを返す。
	 ***********************************/
	public PrintTarget getPrintTarget()
	{
		if(_printTarget == null)
			_printTarget = new PrintTarget(getSheetStatus());
		
		return _printTarget;
	}
	
	/***********************************
	 * Name : getConfig
	 * Description : configファイル(postar.ini)を返す
	 ********************************/
	public MgTextFile getConfig()
	{
		if(_config == null)
			_config = new MgTextFile("postar.ini", null);
			
		return _config;
	}
	/***********************************
	 * Name : getMruPath
	 * Description : MRU用のリスト（List）を返す
	 ******************************/
	public List getMruPath()
	{
		// The list is shared and mutable: PostarMain adds loaded paths to it at startup and writes
		// its contents back on close.
		if(_mruList == null)
			_mruList  = new ArrayList();
			
		return _mruList;
	}
}
