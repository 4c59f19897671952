/*
 * Keeps one shared set of main-window parts: the frame, stage, footer, menu bar, tool bar and file
 * chooser. Each getter builds its part on its first call and returns that same object afterward,
 * so all callers share one instance. The file chooser is built with the frame from getHall, which
 * creates the frame first if needed.
 */
package jp.fenretor.postar;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import jp.fenretor.postar.hall.PostarStage;
import jp.fenretor.postar.hall.StageStatus;
import jp.fenretor.postar.star.StarFileChooser;

public class HallCatalog 
{
	/**
	 * Created on the first call to the synchronized getInstance.
	 */
	private static HallCatalog _this;
	
	private JFrame _hall;
	private PostarStage _stage;
	private JComponent _footbar; 
	private JMenuBar _menuBar;
	private JToolBar _toolBar;
	private StarFileChooser _fileChooser;
	
	private HallCatalog()
	{
		super();
	}
	public static synchronized HallCatalog getInstance()
	{
		if(_this == null)
			_this = new HallCatalog();
		
		return _this;
	}
	public JFrame getHall()
	{
		if(_hall == null)
		{
			_hall = new JFrame();
		}
		return _hall;
	}
	public PostarStage getStage()
	{
		if(_stage == null)
		{
			_stage = new PostarStage();
		}
		return _stage;
	}	
	/**
	 * A non-null footer set here is returned by getFootbar instead of the default StageStatus it
	 * would otherwise build.
	 */
	public void setFootbar(JComponent footbar)
	{
		_footbar = footbar;
	}
	public JComponent getFootbar()
	{
		if(_footbar == null)
		{
			_footbar = new StageStatus();
		}
		return _footbar;
	}
	public JMenuBar getMenuBar()
	{
		if(_menuBar == null)
		{
			_menuBar = new JMenuBar();
		}
		return _menuBar;
		
	}
	public JToolBar getToolBar()
	{
		if(_toolBar == null)
		{
			_toolBar = new JToolBar();
		}
		return _toolBar;
		
	}
	public StarFileChooser getOpenChooser()
	{
		if(_fileChooser == null)
		{
			_fileChooser = new StarFileChooser(getHall());
		}
		return _fileChooser; 
	}
}
