/*
 * Starts the application. The constructor builds the star, sheet, hall and printout managers. It
 * then loads saved settings from the shared config into the window, file chooser, paper, stage and
 * MRU list, and wires the menu bar and tool bar from the default properties. Finally it fires an
 * INIT action and shows the frame. When the frame is closing, the same settings are copied back
 * into the config under the same keys, and the config is saved.
 */
package jp.fenretor.postar;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Paper;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jp.fenretor.menu.MgActionEvent;
import jp.fenretor.menu.MgMenuManager;
import jp.fenretor.postar.hall.HallManager;
import jp.fenretor.postar.hall.PostarStage;
import jp.fenretor.postar.print.PrintoutManager;
import jp.fenretor.postar.sheet.SheetManager;
import jp.fenretor.postar.star.StarManager;
import jp.fenretor.postar.util.PostarResource;
import jp.fenretor.util.MgStringUtilities;
import jp.fenretor.util.MgTextFile;

public class PostarMain 
{
	/*****************************************
	 * Constructor
	 ******************************************/
	public PostarMain(String[] args)
	{
		super();
		
		_createStarManager();
		_createSheetManager();
		_createHallManager();
		_createPrintoutManager();
		
		// Settings load before the frame is shown, so the saved window position takes effect
		// before the window appears.
		_loadConfigParam();
		_setMenuManager();
		_start();
	}

	private void _createHallManager()
	{
		new HallManager();
		// On closing, _exit only stores and saves settings, and the window then follows the
		// frame's default close operation.
		HallCatalog.getInstance().getHall().addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					_exit();
				}
			}
		);
	}
	private void _createSheetManager()
	{	
		new SheetManager();
	}
	private void _createStarManager()
	{
		new StarManager();
	}
	private void _createPrintoutManager()
	{
		new PrintoutManager();
	}
	private void _setMenuManager()
	{
		// The menu bar is handed to the shared menu manager, its items are updated from the shared
		// action manager, and the configured order is applied; the tool bar is then set and
		// ordered the same way.
		MgMenuManager mmm = ValueCatalog.getInstance().getMenuManager();
		mmm.setMenuBar(HallCatalog.getInstance().getMenuBar());
		mmm.updateItems(ValueCatalog.getInstance().getActionManager());
		_initMenuOrder(mmm);
		
		mmm.setToolBar(HallCatalog.getInstance().getToolBar());
		_initToolbarOrder(mmm);
		
		// INIT goes through the shared action manager only after menus and tool bar exist, with
		// this object as the source and null as the third argument.
		ValueCatalog.getInstance().getActionManager().fireMgPerformed(
			new MgActionEvent(this, "INIT", null)
		);		
	}
	private void _initMenuOrder(MgMenuManager mmm)
	{
		/*
		 * メニュー項目は、XMLのように階層を含んだ
		 * 記述とすることが望ましい。
		 */
		 Properties menuProp = 
		 	PostarResource.getProperties(ValueCatalog.POSTAR_DEFAULT);
	 	// If the properties or the menu_order key are missing, no order is set; the value is split
	 	// on commas, so "file,edit" gives two entries.
	 	if(null != menuProp)
	 	{
			String orders = menuProp.getProperty("menu_order", null);
			if(null != orders)
			{
				mmm.setMenuOrder(MgStringUtilities.toStringArray(orders, ","));
			}
	 	}
	}	
	private void _initToolbarOrder(MgMenuManager mmm)
	{
		// The menu and tool bar orders come from the same properties.
		Properties prop = 
			PostarResource.getProperties(ValueCatalog.POSTAR_DEFAULT);
		if(null != prop)
		{
			String id;
			List actionID = new ArrayList();
			// Keys toolbar_1 to toolbar_99 are read in order, and the first missing key ends the
			// scan. Empty values are skipped: toolbar_1=open, toolbar_2= (empty), toolbar_3=print
			// gives [open, print].
			for(int i=1; i < 100; i++)
			{
				id = prop.getProperty("toolbar_" + i);
				if(id == null)
					break;
				if(id.length() > 0)
					actionID.add(id);
			}
			mmm.setToolbarOrder(
				(String[])actionID.toArray(new String[0])
			);		
		}		
	}
	private void _start()
	{
		HallCatalog.getInstance().getHall().setVisible(true);
	}

	/**
	 * 終了処理
	 *
	 */
	final void _exit()
	{
		// Settings are copied into the config before saving, so the file holds the values as they
		// stand at close time.
		_putConfigParam();
		ValueCatalog.getInstance().getConfig().save();
	}

	/*-----------------------------------------------------
	 * Function : 設定情報の入出力  
	 *-----------------------------------------------------*/
	// CONFIG
	private static final String CONFIG_WINDOW_POSITION = "window_position";
	private static final String CONFIG_FILE_DIALOG_SIZE = "file_dialogsize";
	private static final String CONFIG_FILE_MRU_PATH = "file_mrupath";
	private static final String CONFIG_VIEW_MODE = "view_mode";
	private static final String CONFIG_VIEW_IMAGENAME = "view_image_filename";
	private static final String CONFIG_VIEW_IMAGEINFO = "view_image_info";
	private static final String CONFIG_INTERPOLCATION = "print_interpolation";
	private static final String CONFIG_PAPER_SIZE = "print_papersize";
	private static final String CONFIG_PRINT_AREA = "print_printarea";
	/*
	 * load
	 */
	private void _loadConfigParam()
	{
		_loadWindowPosition(HallCatalog.getInstance().getHall());
		_loadDialogSize();
		_loadInterpolationValue();
		_loadPaperInfo();
		_loadViewMode();
		_loadMruFilePath();
	}
	private void _loadWindowPosition(Window win)
	{
		String val = 
			ValueCatalog.getInstance().getConfig().getString(
				CONFIG_WINDOW_POSITION);
		// Stored as "x,y"; with fewer than two numbers, the window keeps its current location.
		int[] pos = MgStringUtilities.toIntArray(val, ",");
		if(pos != null && pos.length >= 2)
		{
			win.setLocation(pos[0], pos[1]);
		}
	}
	private void _loadDialogSize()
	{
		String val = 
			ValueCatalog.getInstance().getConfig().getString(
				CONFIG_FILE_DIALOG_SIZE);
		int[] d = MgStringUtilities.toIntArray(val, ",");
		// Stored as "width,height"; with fewer than two numbers, the chooser keeps its own size.
		if(d != null && d.length >= 2)
		{
			HallCatalog.getInstance().getOpenChooser().setSize(
				d[0], d[1]
			);	
		}
	}
	private void _loadInterpolationValue()
	{
		// true is passed to getBoolean along with the key, as the fallback when no interpolation
		// value is stored.
		ValueCatalog.getInstance().setInterpolation(
			ValueCatalog.getInstance().getConfig().getBoolean(
				CONFIG_INTERPOLCATION, true));
	}
	private void _loadPaperInfo()
	{
		ValueCatalog vc = ValueCatalog.getInstance();
		MgTextFile config = vc.getConfig();
		
		String sizeText = config.getString(CONFIG_PAPER_SIZE);
		int[] size = MgStringUtilities.toIntArray(sizeText, ",");
		// A new Paper starts with Java's default size and imageable area. Each is replaced only
		// when the config gives enough numbers: two for the size, four for x, y, width and height.
		Paper paper = new Paper();
		if(size.length >= 2)
		{
			paper.setSize(size[0], size[1]);
		}
		String rectText = config.getString(CONFIG_PRINT_AREA);
		int[] rect = MgStringUtilities.toIntArray(rectText, ",");
		if(rect.length >= 4)
		{
			paper.setImageableArea(
				rect[0], rect[1], rect[2], rect[3]
			);
		}
		// The built paper replaces the one in the shared sheet status's page format.
		vc.getSheetStatus().getPageFormat().setPaper(paper);
	}

	private void _loadViewMode()
	{	
		PostarStage stage = HallCatalog.getInstance().getStage();
		
		stage.setImageOn(ValueCatalog.getInstance().getConfig().getBoolean(
				CONFIG_VIEW_MODE, false
			));
		
		String imagefile = ValueCatalog.getInstance().getConfig().getString(
			CONFIG_VIEW_IMAGENAME);
		// Without a stored image name, the stage keeps its current back image and base point.
		if(imagefile == null || imagefile.equals(""))
			return;	
			
		String imageInfo = ValueCatalog.getInstance().getConfig().getString(
			CONFIG_VIEW_IMAGEINFO);
		// The first two numbers go to setBackImage with the name, and the third and fourth are
		// truncated to int for the base point, so "1.5,2.0,10.9,20" gives base point (10,20).
		double[] val = MgStringUtilities.toDoubleArray(imageInfo, ",");
		if(val.length >= 2)
		{
			stage.setBackImage(imagefile, val[0], val[1]);
		}
		if(val.length >= 4)
		{
			stage.setBasePoint((int)val[2], (int)val[3]);
		}
	}
	
	// MRU 
	private void _loadMruFilePath()
	{
		String path;
		boolean isDirSet = false;
		MgTextFile confFile = ValueCatalog.getInstance().getConfig();
		
		// Every value under the MRU keys is added to the shared list. The chooser's directory
		// comes from the first path whose parent folder exists. An exception on one entry is
		// printed and the loop moves on.
		String[] keys = confFile.keys(CONFIG_FILE_MRU_PATH);
		for(int i=0; i< keys.length; i++)
		{
			try
			{
				path = confFile.getString(keys[i]);
				ValueCatalog.getInstance().getMruPath().add(path);
				if(!isDirSet)
				{
					isDirSet = _setCurrentDirectory(path);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		
	}
	/**
	 * Returns true only after the parent folder exists and has been set as the open chooser's
	 * current directory.
	 */
	private boolean _setCurrentDirectory(String path)
	{
		File file = new File(path);
		AppliInfo.println("初期ファイルパス＝" + file.getParentFile());
		File parent = file.getParentFile();
		if(parent.exists())
		{
			HallCatalog.getInstance().getOpenChooser().setCurrentDirectory(
				parent
			);
			return true;
		}
		
		return false;
		
	}


	/*
	 * put
	 */
	private void _putConfigParam()
	{
		// Saves the same settings, in the same order, that _loadConfigParam reads.
		_saveWindowPosition(HallCatalog.getInstance().getHall());
		_saveDialogSize();
		_saveInterpolationValue();
		_savePaperInfo();
		_saveViewMode();
		_saveMruFilePath();
	}
	private void _saveWindowPosition(Window win)
	{
		// Written as "x,y", the form _loadWindowPosition reads back.
		String val =
			new StringBuffer(String.valueOf(win.getX()))
				.append(",")
				.append(win.getY())
				.toString();
		ValueCatalog.getInstance().getConfig().put(
			CONFIG_WINDOW_POSITION, 
			val);	
	}
	private void _saveDialogSize()
	{
		Dimension d = HallCatalog.getInstance().getOpenChooser().getSize();
		String val = 
			new StringBuffer(String.valueOf(d.width))
				.append(",")
				.append(d.height)
				.toString();
		ValueCatalog.getInstance().getConfig().put(
			CONFIG_FILE_DIALOG_SIZE, val);
	}

	private void _saveInterpolationValue()
	{
		ValueCatalog.getInstance().getConfig().put(
			CONFIG_INTERPOLCATION, 
			new Boolean(ValueCatalog.getInstance().getInterpolation()).toString()
		);
	}
	private void _savePaperInfo()
	{
		ValueCatalog vc = ValueCatalog.getInstance();
		Paper paper = vc.getSheetStatus().getPageFormat().getPaper();
		
		// Paper values are doubles but are stored truncated to int, so a width of 595.3 is saved
		// as 595.
		vc.getConfig().put(
			CONFIG_PAPER_SIZE,
			new StringBuffer(String.valueOf((int)paper.getWidth()))
				.append(",")
				.append((int)paper.getHeight())
				.toString()
		);
		vc.getConfig().put(
			CONFIG_PRINT_AREA,
			new StringBuffer(String.valueOf((int)paper.getImageableX()))
				.append(",")
				.append((int)paper.getImageableY())
				.append(",")
				.append((int)paper.getImageableWidth())
				.append(",")
				.append((int)paper.getImageableHeight())
				.toString()
		);
	}
	
	private void _saveViewMode()
	{
		PostarStage stage = HallCatalog.getInstance().getStage();
		MgTextFile config = ValueCatalog.getInstance().getConfig();
		
		// The flag is stored as the text "true" or "false", and the image name comes from the
		// stage as is.
		config.put(CONFIG_VIEW_MODE, new Boolean(stage.isImageOn()).toString());
		
		config.put(CONFIG_VIEW_IMAGENAME, stage.getBackImageName());
		
		// Values are joined with " , ", so [1.0, 2.0, 10.0, 20.0] is stored as "1.0 , 2.0 , 10.0 ,
		// 20.0".
		double[] val = stage.getBackImageInfo();	
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<val.length; i++)
		{
			if(i > 0)
				sb.append(" , ");
			sb.append(val[i]);	
		}
		
		config.put(CONFIG_VIEW_IMAGEINFO, sb.toString());
	}
	
	// MRU 
	private void _saveMruFilePath()
	{
		// removeSame is called with the MRU prefix before the list is written. Each path is then
		// stored under the prefix plus its index, such as file_mrupath0 and file_mrupath1.
		ValueCatalog.getInstance().getConfig().removeSame(CONFIG_FILE_MRU_PATH);
		
		List list = ValueCatalog.getInstance().getMruPath();
		for(int i=0; i< list.size(); i++)
		{
			try
			{
				ValueCatalog.getInstance().getConfig().put(
					CONFIG_FILE_MRU_PATH + String.valueOf(i),
					(String)list.get(i)
				);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		
	}

    /****************************************
     * main
     *
     ****************************************/
    public static void main(String[] args)
    {
    	// All startup work runs inside the constructor, and the created object is not kept.
    	new PostarMain(args);
    }
}
