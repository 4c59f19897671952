/*
 * Toolbar button with a three-state selection (none, all, partial) kept in _selected in place of
 * Swing's boolean. The boolean setSelected maps onto the int states, and isSelected and
 * getBackground read them. paintComponent draws a lowered bevel with the content shifted by one
 * pixel while the button is fully selected or pressed by the mouse, and a raised bevel otherwise.
 * The mouse adapter only tracks the pressed flag.
 */
package jp.fenretor.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;

/**
 * ツールバー用のボタンです。
 * 
 */
public class MgToolbarButton extends JButton
{

	public MgToolbarButton()
	{
	    super("");
	    setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	    addMouseListener(new ToolButtonMouseAdapter(this));
	}
	
	public MgToolbarButton(String text)
	{
	    super(text);
	    setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	    addMouseListener(new ToolButtonMouseAdapter(this));
	}

	/**
	 * ボタンのselected表現
	 */
	public void setSelected(boolean selected) {
		super.setSelected(selected);

		if (selected) {
			// true maps to ALL_SELECTED and false to NOT_SELECTED; PART_SELECTED can only be
			// reached through setSelected(int).
			setSelected(ALL_SELECTED);
		} else {
			setSelected(NOT_SELECTED);
		}
	}

	/**
	 * ボタンのselected表現
	 */
	public void setSelected(int selected) {
		
		switch (selected) {
			case NOT_SELECTED:
			case ALL_SELECTED:
			case PART_SELECTED:
				_selected = selected;
				repaint();
				break;
			// Values other than the three constants are ignored and trigger no repaint.
			default :
				break;
		}
	}
	
	/**
	 * 選択状態を返します。
	 */
	public int getSelected() {
		return _selected;
	}

	/**
	 * ボタンの選択表現は、上記の機能で表しているため無効にしておきます。
	 */
	public boolean isSelected() {
		return _selected == ALL_SELECTED;
	}

	/**
	 * 選択状態のときは選択用の背景色を返します。
	 */
	public Color getBackground() {
		// PART_SELECTED gets the light background but still paints raised, because isSelected is
		// true only for ALL_SELECTED.
		if (getSelected() != NOT_SELECTED) {
			return SELECTED_BACKGROUND;
		} else {
			return super.getBackground();
		}
	}

	public void paintComponent(Graphics g)
	{
		if(!isSelected() && !_pressed) {
			// The border is replaced on every paint: raised, or lowered while selected or pressed.
			setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			super.paintComponent(g);
		} else {
			setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			// Shifting by one pixel makes the content look pushed in; translating back restores
			// the Graphics for later painting.
			g.translate(1, 1);
			super.paintComponent(g);
			g.translate(-1, -1);
		}
	}

	/**
	 * 押下状態を設定します。
	 */
	protected void setPressed(boolean pressed) {
	    _pressed = pressed;
	}

	/**
	 * マウスイベント
	 * 
	 */
	static class ToolButtonMouseAdapter
		extends
	  		MouseAdapter
	{
		ToolButtonMouseAdapter(MgToolbarButton button) {
	       this.button = button;
		}
		
		public void mousePressed(MouseEvent e) {
	    	button.setPressed(true);
		}
		public void mouseReleased(MouseEvent e) {
	    	button.setPressed(false);
		}
		   
		private final MgToolbarButton button;
	}
	
	private static final Color	SELECTED_BACKGROUND = new Color(240, 240, 240);
	
	boolean		_pressed;
	
	/**
	 * 選択状態
	 */
	private int _selected = NOT_SELECTED;

		/** 選択しない */
	public static final int NOT_SELECTED = 0;
		/** 選択する */
	public static final int ALL_SELECTED = 1;
		/** 途中 */
	public static final int PART_SELECTED = 2;
	
	/** イベントを無効にします。 */
	public void disableEvents() {
		// A mask of -1 covers every bit of the component's event mask.
		super.disableEvents(ALL_ENABLE);
		enableEvents(NONE_ENABLE);
	}
	/** イベントを有効にします。 */
	public void enableEvents() {
		super.enableEvents(ALL_ENABLE);
		disableEvents(NONE_ENABLE);
	}
	
	/**
	 * 全イベントを有効にする為のパラメータです。
	 */
	private static final long ALL_ENABLE = -1L;
	/**
	 * 全てのイベントを無効にするためのパラメーターです。
	 */
	private static final long NONE_ENABLE = 0L;
}
