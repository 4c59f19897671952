/*
 * Loads images and text resources from the classpath folder /jp/fenretor/postar/resources/, with
 * images under img/ and text under text/. Failures are absorbed: getImage falls back to an empty
 * icon, and getProperties prints the error and returns what it has, so callers test the result
 * instead of catching.
 */
package jp.fenretor.postar.util;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * INPUTSTREAMやImageIcon などの取得を行います。
 *
 */
public class PostarResource 
{
	
	/** リソースのルートディレクトリ */
	private static final String RESOURCE_ROOT = "/jp/fenretor/postar/resources/";

	/**
	 * リソースから画像リソースを取得します。
	 * 
	 * <p>取得できなかった場合は空のImageIconを返します。</p>
	 * 
	 * @param filename 画像ファイル名
	 */
	public static ImageIcon getImage(String filename) {
		
		ImageIcon imageIcon = null;
		
		try {
			// The leading slash in RESOURCE_ROOT makes Class.getResource resolve from the
			// classpath root, not from this class's package.
			URL ul = PostarResource.class.getResource(RESOURCE_ROOT + "img/" + filename);
			// A missing resource gives a null URL, which makes the ImageIcon constructor throw;
			// the exception is swallowed and the size check below supplies the fallback.
			imageIcon = new ImageIcon(ul);
			
		} catch (Exception e) {	
		}
		if (imageIcon == null
			|| imageIcon.getIconHeight() <= 0
			|| imageIcon.getIconWidth() <= 0
		) {
			// The empty icon has a non-positive width and height, which is how callers detect a
			// missing image.
			imageIcon = new ImageIcon(new byte[0]);
		}

		return imageIcon;
	}
	
	/**
	 * リソースの textディレクト以下から指定されたファイル名のプロパティを読み込みます。
	 * 
	 * @param filename ファイル名
	 */
	public static Properties getProperties(String filename) {
		
		Properties prop = null;
		
		try (InputStream is = getInputStream(filename)) {
			
			prop = new Properties();
			// If the resource is missing, getInputStream returns null and load throws; the method
			// then returns the empty Properties created above.
			prop.load(is);
		} catch (Exception e) {
			System.out.println("リソースファイル名【"+RESOURCE_ROOT+"text/" + filename + "】読み込み異常");
			e.printStackTrace();
		}

		return prop;
	}
	/**
	 * リソースの textディレクト以下から指定されたファイル名のストリームを取得します。
	 * 
	 * @param filename ファイル名
	 */
	public static InputStream getInputStream(String filename) {
		
		return PostarResource.class.getResourceAsStream(RESOURCE_ROOT+"text/" + filename);
	}
	
	/**
	 * 指定されたテキストを表示するJLabelを返します。
	 * 
	 * @param text 表示テキスト
	 * @return ラベル
	 */
	public static JLabel createLabel(String text) {

		JLabel label = new JLabel(text);
		
		label.setFont(new Font("Dialog", Font.PLAIN, 14));
		label.setForeground(Color.black);

		return label;
	}
}
