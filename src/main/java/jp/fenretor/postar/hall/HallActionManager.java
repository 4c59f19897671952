/*
 * Supplies the hall's menu actions and handles them when they fire. The rows of ACTION_LIST become
 * actions through PostarActionUtilities. Two actions switch the stage between the plain sheet view
 * and the background-image view. The third centres the version dialog over the hall and shows it.
 * After any action, mgActionDone resyncs the two view items with the stage's flag. The constructor
 * reads the hall from HallCatalog, so the hall must exist first.
 */
package jp.fenretor.postar.hall;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.fenretor.menu.MgAction;
import jp.fenretor.menu.MgActionEvent;
import jp.fenretor.menu.MgActionItemReturnable;
import jp.fenretor.menu.MgActionListener;
import jp.fenretor.menu.MgActionManager;
import jp.fenretor.postar.AppliInfo;
import jp.fenretor.postar.HallCatalog;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.util.PostarActionUtilities;

public class HallActionManager implements
	MgActionListener, MgActionItemReturnable {
	public static final String
			STAGE_FULL      = "STAGE_FULL_RB",
			STAGE_WALLPAPER = "STAGE_WALLPAPER_RB",
			POSTAR_VERSION_INFO = "POSTAR_VERSION_INFO";
		/**
		 * Each row starts with the id that mgActionPerformed and mgActionDone compare against. It
		 * is followed by a label string and two empty columns.
		 */
		private static final String[][] ACTION_LIST = {
			
			{ STAGE_FULL     , "表示#全面"  , "", ""},
			{ STAGE_WALLPAPER, "表示#ふすま相対表示", "", ""},
			{ POSTAR_VERSION_INFO, AppliInfo.getAppName() +"#バージョン情報...",
									"", ""}
		};
	
	
	public HallActionManager() {
		// The one dialog is built here and reused, because it is only hidden and not disposed each
		// time it closes.
		_versionWindow  = new VersionWindow(HallCatalog.getInstance().getHall());
	}
	
    public void mgActionPerformed(MgActionEvent mae) {
        String id = mae.getID();
        if( id.equals(STAGE_FULL) ) {
            HallCatalog.getInstance().getStage().setImageOn(false);
        } else if( id.equals(STAGE_WALLPAPER) ) {
            HallCatalog.getInstance().getStage().setImageOn(true);
        } else if( id.equals(POSTAR_VERSION_INFO) ) {
        		_showVersionWindow();
        }
    }
    
    private VersionWindow _versionWindow;
    
    private void _showVersionWindow() {
    	Rectangle hallRect = HallCatalog.getInstance().getHall().getBounds();
    	Dimension verSize  = _versionWindow.getSize();
    	// Centres the dialog on the hall, e.g. hall at (100,50) sized 300x300 and dialog 300x180
    	// give (100 + 0/2, 50 + 120/2) = (100,110).
    	_versionWindow.setLocation(hallRect.x + (hallRect.width  - verSize.width) /2,
    									   hallRect.y + (hallRect.height - verSize.height)/2);
    	_versionWindow.setVisible(true);
    }
    
    public void mgActionDone(MgActionEvent e) {
        boolean b = HallCatalog.getInstance().getStage().isImageOn();
        MgActionManager am = ValueCatalog.getInstance().getActionManager();
        // The two view items act as a pair: the full item is selected exactly when the image is
        // off, and the wallpaper item when it is on.
        am.getAction(STAGE_FULL)     .getMenuItem().setSelected(!b);
        am.getAction(STAGE_WALLPAPER).getMenuItem().setSelected(b);
    }

    public MgAction[] getActions() {
        return PostarActionUtilities.toActions(ACTION_LIST);
    }

}
