/*
 * A modal, fixed-size information dialog. It places an icon heading, text lines and an OK button
 * at absolute positions over a white background. OK hides the dialog instead of disposing it, so
 * HallActionManager can keep one instance and show it again later.
 */
package jp.fenretor.postar.hall;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

import jp.fenretor.postar.AppliInfo;
import jp.fenretor.postar.util.PostarResource;

public class VersionWindow extends JDialog implements ActionListener {
    public VersionWindow(Frame owner) {
        super(owner, "ぽ★誕生のバージョン情報", true);
        setSize(300, 180);
        _init();
    }
    
    JLabel jLabel1 = new JLabel();
    private void _init() {
    	Font fontA = new Font("Dialog", Font.PLAIN, 24);
    	Font fontB = new Font("Dialog", Font.PLAIN, 12);
        // With no layout manager, the bounds set in _addComponent alone decide where each
        // component sits.
        getContentPane().setLayout(null);
        getContentPane().setBackground(Color.white);
        // The 24-point font makes this the heading, with the application icon on its left.
        JLabel jLabel0 = new JLabel  (AppliInfo.getAppName(), PostarResource.getImage("postar_icon.gif"), JLabel.LEFT);
        JLabel jLabel1 = new JLabel  ("Version " + AppliInfo.VERSION,               JLabel.CENTER);
        JLabel jLabel2 = new JLabel  ("Copyright (C)1995-2002 Example Works",     JLabel.CENTER);
        JLabel jLabel3 = new JLabel  ("Produced by Taro Example",                 JLabel.CENTER);
        JButton button = new JButton("OK");
        button.addActionListener(this);
        button.setPreferredSize(new Dimension(40, 20));
        _addComponent(jLabel0, fontA,  10,   5, 250, 50);
        _addComponent(jLabel1, fontB,   0,  50, 300, 20);
        _addComponent(jLabel2, fontB,   0,  70, 300, 20);
        _addComponent(jLabel3, fontB,   0,  90, 300, 20);
        // Placed at the lower right of the 300x180 dialog.
        _addComponent(button,  fontB, 230, 125,  60, 20);
    }
    /**
     * Applies bounds, font and black text, then adds the component to the content pane.
     */
    private void _addComponent(JComponent c, Font font, int x, int y, int w, int h) {
        c.setBounds(x,y,w,h);
        c.setFont(font);
        c.setForeground(Color.black);
        getContentPane().add(c);
    }
    
    //ダイアログボックスのサイズ変更をさせないためのoverride
    public boolean isResizable() { return false; }
    
    public void actionPerformed(ActionEvent e) {
        // Only hides the dialog, so its components persist for the next showing.
        setVisible(false);
    }
    
}
