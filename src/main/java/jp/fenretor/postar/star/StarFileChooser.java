/*
 * A file-open dialog with its own OK and Cancel toolbar buttons that records whether the user
 * confirmed. ready must be called before each showing: it places the dialog, clears the
 * confirmation and adds one file filter per registered star class from StarFactory. The OK button
 * is enabled only while the file table has a selection, and a double click on the table presses
 * it. getSelectedFiles returns files only if OK was used since the last ready, so callers get null
 * after Cancel.
 */
package jp.fenretor.postar.star;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.fenretor.postar.AppliInfo;
import jp.fenretor.postar.PostarConst;
import jp.fenretor.postar.util.PostarResource;
import jp.fenretor.swing.MgFileChooser;
import jp.fenretor.swing.MgFileFilter;
import jp.fenretor.swing.MgToolbarButton;

public class StarFileChooser extends MgFileChooser implements ActionListener, ListSelectionListener {

  /**
   * Buttons keyed by action command; getOkButton looks up "ok" here.
   */
  private Map _actionMap;
  private boolean _isOK = false;
  private JButton _okButton;

  public StarFileChooser(Frame owner) {
      super(owner);
      // A sentinel position that lets ready tell the dialog has not been placed yet.
      setLocation(PostarConst.ERROR_LOCATION);
      _actionMap = new HashMap();
      getContentPane().add(_createToolbar(), BorderLayout.NORTH);
      getTable().addListSelectionListener(this);
      MouseListener ml = new PFCMouseListener(this);
      getTable().addMouseListener(ml);
      getTree().addMouseListener(ml);
  }

  private JToolBar _createToolbar() {
      JToolBar toolbar = new JToolBar();
      toolbar.setFloatable(false);
      toolbar.add(_createAction("ok" ,"決定", "ok", _actionMap));
      toolbar.add(_createAction("cancel", "取り消し", "cancel", _actionMap));
      toolbar.addSeparator();
      // Starts disabled because nothing is selected yet; valueChanged turns it on.
      getOkButton().setEnabled(false);
      return toolbar;
  }

  private AbstractButton _createAction(String command, String tips, String head, Map actionMap) {
      // The suffixes map in order to the normal, selected, disabled, pressed and rollover icons;
      // for head "ok" the files are "ok-e.gif" through "ok-o.gif".
      String[] tails = new String[] {"-e", "-s", "-d", "-p", "-o", };
      ImageIcon[] icons = new ImageIcon[tails.length];
      for ( int i = 0; i < icons.length; i++ ) {
          icons[i] = PostarResource.getImage(""+head+""+tails[i]+".gif");
          // An image without a positive size counts as absent, so that button state keeps its
          // default look.
          if ( icons[i].getIconHeight() <= 0 || icons[i].getIconWidth() <= 0 ) {
              icons[i] = null;
          }
      }
      JButton button = new MgToolbarButton();
      if ( icons[0] != null) button.setIcon(icons[0]);
      if ( icons[1] != null) button.setSelectedIcon(icons[1]);
      if ( icons[2] != null) button.setDisabledIcon(icons[2]);
      if ( icons[3] != null) button.setPressedIcon(icons[3]);
      if ( icons[4] != null) button.setRolloverIcon(icons[4]);
      button.setToolTipText(tips);
      button.setRequestFocusEnabled(false);
      // Every button reports to actionPerformed, which dispatches on the command set below.
      button.addActionListener(this);
      button.setActionCommand(command);
      actionMap.put(command, button);
      return button;
  }

  public void ready() {
      // While the dialog still sits at the sentinel position it is moved onto the owner; after
      // that its last position is kept.
      if ( getLocation().equals(PostarConst.ERROR_LOCATION) ) {
          setLocation(getOwner().getLocation());
      }
      // Clears an earlier OK so a stale confirmation cannot return files.
      _isOK = false;
      _updateExt();
  }

  private void _updateExt() {
      Object[] tmp = StarFactory.getInstance().getFilterParam();
      for ( int i = 0; i < tmp.length; i++ ) {
          Object[] p = (Object[])tmp[i];
          MgFileFilter filter = new MgFileFilter((String)p[0], (String[])p[1]);
          AppliInfo.println("****************//// /// // "+p[0]);
          for ( int k = 0; k < ((String[])p[1]).length; k++ ) {
              AppliInfo.println("****************//// /// // "+((String[])p[1])[k]);
          }
          addChoosableFileFilter(filter);
      }
      // When no filter is current, the first choosable filter is selected.
      if ( getFileFilter() == null ) {
          FileFilter[] choosables = getChoosableFileFilters();
          if ( choosables != null ) {
              AppliInfo.println("****************//// /// // "+choosables[0]);
              setFileFilter(choosables[0]);
          }
      }
  }

  public void actionPerformed(ActionEvent e) {
      if ( e.getActionCommand().equals("ok") ) {
          _doOk();
      }
      else if ( e.getActionCommand().equals("cancel") ) {
          _doCancel();
      }
  }

  private void _doOk() {
      _isOK = true;
      setVisible(false);
  }

  private void _doCancel() {
      setVisible(false);
  }

  public File[] getSelectedFiles() {
      if ( _isOK ) {
          return super.getSelectedFiles();
      }
      else {
          return null;
      }
  }

  public StarIF[] getSelectedStars() {
      File[] files = getSelectedFiles();
      if ( files == null ) return null;
      StarIF[] stars = new StarIF[files.length];
      for ( int i = 0; i < files.length; i++ ) {
      }
      return stars;
  }

  public JButton getOkButton() {
      return (JButton)_actionMap.get("ok");
  }

  public void valueChanged(ListSelectionEvent e) {
      // OK is enabled only when the table reports at least one selected file.
      getOkButton().setEnabled(getTable().getSelectedFiles().length > 0);
  }

  static class PFCMouseListener extends MouseAdapter {
      private final StarFileChooser chooser;
      PFCMouseListener(StarFileChooser chooser) { this.chooser = chooser; }
      @Override
      public void mousePressed(MouseEvent e) {
          // Only double clicks on the table count, although the tree shares this listener; doClick
          // sends OK down the same path as a toolbar click.
          if ( e.getClickCount() == 2 && e.getSource() == chooser.getTable() ) {
              chooser.getOkButton().doClick();
          }
      }
  }
}
