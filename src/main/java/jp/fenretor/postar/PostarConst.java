/*
 * Shared constants: a 12-point plain monospaced font, a (-1,-1) point named as an error location,
 * and a light lavender colour.
 */
package jp.fenretor.postar;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

public interface PostarConst
{
	final public static Font COMMON_FONT = 
		new Font("monospaced", Font.PLAIN, 12);
	
	public static final Point ERROR_LOCATION = new Point(-1,-1);
	public static final Color OUTSHEET_COLOR = new Color(212, 212, 255);
	
}
