/*
 * Builds the main window from the shared parts held by HallCatalog. It first styles the stage and
 * footbar and sets up the frame. Then it puts the stage, with the toolbar above it, into a panel
 * inside the content pane. Next it attaches the menu bar and places the footbar at the south edge.
 * Last, it registers the hall actions with the shared action manager.
 */
package jp.fenretor.postar.hall;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import jp.fenretor.postar.AppliInfo;
import jp.fenretor.postar.HallCatalog;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.util.PostarResource;

public class HallManager {
	
	public HallManager() {
		HallCatalog catalog  = HallCatalog.getInstance();
		
		_setupStage();
        _setupFootbar();
		_setupHall();
		
        JPanel stagePanel = new JPanel();
        stagePanel.setLayout(new BorderLayout());
        catalog.getHall().getContentPane().add(stagePanel);
        stagePanel.add   (catalog.getStage());
        stagePanel.add   (catalog.getToolBar(), BorderLayout.NORTH);
        
		catalog.getHall().setJMenuBar(catalog.getMenuBar());
		catalog.getHall().getContentPane().add(catalog.getToolBar(), BorderLayout.NORTH);
        catalog.getHall().getContentPane().add(catalog.getFootbar(), BorderLayout.SOUTH);
        
        // The HallActionManager constructor reads the hall to own its version dialog, which is why
        // registration comes after the hall is configured.
        _initHallAction();
	}
	
	private void _setupStage() {
        JComponent stage = HallCatalog.getInstance().getStage();
        stage.setOpaque(true);
	}
	
    private void _setupFootbar() {
        JComponent footbar = HallCatalog.getInstance().getFootbar();
        footbar.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    }
    
    private void _setupHall() {
        JFrame hall = HallCatalog.getInstance().getHall();
        // Closing the main window ends the whole application.
        hall.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        hall.setTitle(new StringBuffer(AppliInfo.getAppName()).
                                  append(" Ver").append(AppliInfo.VERSION).toString());
        ImageIcon icon = PostarResource.getImage("postar_icon.gif");
        hall.setIconImage(icon.getImage());
        // Gives a 300x300 starting frame at (100,50), and HallActionManager centres its dialog
        // against these bounds.
        hall.setLocation(100, 50);
        hall.setSize(300, 300);
    }
    
    private void _initHallAction() {
        HallActionManager ham = new HallActionManager();
        // One HallActionManager both supplies the actions and receives their events.
        ValueCatalog.getInstance().getActionManager().addActions(ham.getActions());
        ValueCatalog.getInstance().getActionManager().addMgActionPerformer(ham);
    }
	
}
