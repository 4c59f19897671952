/*
 * Wraps an Image as a star: setModel turns a File (loaded through ImageIcon) or an Image into the
 * model, then sets the star's full size and cut rectangle to the whole image, which paintStar
 * later scales into a target area. Any other argument leaves the model null and the sizes
 * untouched.
 */
package jp.fenretor.postar.star.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.ImageIcon;

import jp.fenretor.postar.star.BaseStar;

/**
 * 画像で表される星です。
 * 
 */
public class ImageStar extends BaseStar 
{
	/**
	 * デフォルトのコンストラクタ。何もしません。
	 */
	public ImageStar() {
		super();
	}

	/**
	 * ファイルを指定してインスタンスを生成します。
	 *  
	 * @param file ファイル
	 */	
	public ImageStar(File file) {
		setModel(file);
	}

	private String _filename;
	
	/**
	 * 画像を直接、またはファイルから指定します。
	 * 
	 * @param data 画像、またはファイル
	 */
	public void setModel(Object data) {
		// Anything other than a File or an Image, including null, reaches super.setModel as null.
		Image image = null;
		if (data instanceof File) {
			image = _toImage((File)data);
		} else if (data instanceof Image) {
			image = (Image)data;
		}
		
		super.setModel(image);
		_updateSize(image);
	}
	
	/**
	 * ファイルから画像を読み込みます。
	 */
	public Image _toImage(File file) {
		
		_filename = file.getPath();
		
		ImageIcon icon = new ImageIcon(_filename);
		
		return icon.getImage();
	}
	/**
	 * 画像の大きさに合わせて全体サイズと切り出し範囲を設定します。
	 */
	private void _updateSize(Image image) {
		// getWidth and getHeight return -1 while the size is not yet known, so only an image with
		// positive sizes resets the full size and the cut rectangle.
		if (image != null
				&& image.getWidth(null) > 0 && image.getHeight(null) > 0
		) {
			setFullSize(new Dimension(image.getWidth(null), image.getHeight(null)));
			setCutRect(new Rectangle(getFullSize()));
		}
	}
	/**
	 * 星をコピーします。
	 * 
	 * @return コピーされた星
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
		BaseStar bs = new ImageStar();
		
		// The cut rectangle is copied after setModel, because setModel here resets it to the whole
		// image.
		bs.setModel(getModel());
		bs.setCutRect(new Rectangle(getCutRect()));
		
		return bs;
	}
	
	/**
	 * 画像の切り出し範囲を指定された領域に描画します。
	 */
	public void paintStar(Graphics g, int x, int y, int w, int h) {
		Rectangle cutRect = getCutRect();
		
		// Maps the cut rectangle's corners onto the target rectangle and scales as needed: a 20x20
		// cut drawn with w=40 and h=40 is doubled.
		g.drawImage((Image)getModel(), 
				x, y, x+w, y+h, 
				cutRect.x, cutRect.y, 
				cutRect.x+cutRect.width, cutRect.y+cutRect.height, null);
	}
	
	public static final String	TARGET_DESCRIPTION = "画像ファイル";
	/**
	 * Lower case, matching MgFileFilter, which lower-cases file names before its ends-with check.
	 */
	public static final String	TARGET_EXT[] = {".jpg", ".gif", ".png"};
}
