/*
 * A modal settings dialog, 400 by 300, owned by the given frame and placed at a shared constant
 * location; any action event it receives hides it.
 */
package jp.fenretor.postar.hall;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import jp.fenretor.postar.PostarConst;

public class ConfigWindow extends JDialog implements ActionListener {
	
	public ConfigWindow(Frame owner) {
		super(owner, TXT_CAPTION, true);
		setSize(400, 300);
		setLocation(PostarConst.ERROR_LOCATION);
	}
	
	private static final String TXT_CAPTION = "環境設定";
	
	private void _init() {
		
	}
	
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
	}
	
}
