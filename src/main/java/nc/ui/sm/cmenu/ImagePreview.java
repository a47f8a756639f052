/*
 * Shows a thumbnail of the file selected in the JFileChooser it listens to. propertyChange tracks
 * the selection and drops the old thumbnail, and loadImage rebuilds it at once if the preview is
 * showing, or on the next paint otherwise.
 */
package nc.ui.sm.cmenu;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * 文件选择框的附件：预览当前选中的图片，大图按比例缩小到预览区内。
 */
public class ImagePreview extends JComponent implements PropertyChangeListener {

	private static final long serialVersionUID = -4416370389924874813L;

	private static final int SIZE = 100;

	private ImageIcon thumbnail = null;

	private File file = null;

	public ImagePreview(JFileChooser fc) {
		setPreferredSize(new Dimension(SIZE + 10, SIZE + 10));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		fc.addPropertyChangeListener(this);
	}

	private void loadImage() {
		thumbnail = null;
		// Directories, missing files and non-image extensions leave thumbnail null, so
		// paintComponent draws nothing.
		if (file == null || !file.isFile() || !new ImageFilter().accept(file))
			return;
		ImageIcon icon = new ImageIcon(file.getPath());
		// Scales along the longer side so that side becomes SIZE, and -1 keeps the aspect ratio; a
		// 400x200 image becomes 100x50.
		if (icon.getIconWidth() > SIZE || icon.getIconHeight() > SIZE) {
			if (icon.getIconWidth() >= icon.getIconHeight())
				icon = new ImageIcon(icon.getImage().getScaledInstance(SIZE, -1, Image.SCALE_DEFAULT));
			else
				icon = new ImageIcon(icon.getImage().getScaledInstance(-1, SIZE, Image.SCALE_DEFAULT));
		}
		thumbnail = icon;
	}

	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();
		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			file = null;
		} else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			file = (File) e.getNewValue();
		} else {
			return;
		}
		thumbnail = null;
		if (isShowing()) {
			loadImage();
			repaint();
		}
	}

	protected void paintComponent(Graphics g) {
		if (thumbnail == null)
			loadImage();
		if (thumbnail != null) {
			// 居中显示
			int x = (getWidth() - thumbnail.getIconWidth()) / 2;
			int y = (getHeight() - thumbnail.getIconHeight()) / 2;
			// Centred, but never closer than 5 pixels to the top or left edge, matching the empty
			// border.
			thumbnail.paintIcon(this, g, Math.max(x, 5), Math.max(y, 5));
		}
	}
}
