/*
 * Filters file chooser entries down to directories plus files whose lower-cased extension is gif,
 * jpg, jpeg or png; getExtension reduces a name to the extension that accept matches.
 */
package nc.ui.sm.cmenu;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 图片文件过滤器：接受目录（便于在文件选择框中浏览）和 gif、jpg、jpeg、png 文件。
 */
public class ImageFilter extends FileFilter {

	private static final String[] EXTENSIONS = { "gif", "jpg", "jpeg", "png" };

	public boolean accept(File f) {
		if (f == null)
			return false;
		if (f.isDirectory())
			return true;
		String ext = getExtension(f);
		for (int i = 0; i < EXTENSIONS.length; i++) {
			if (EXTENSIONS[i].equals(ext))
				return true;
		}
		return false;
	}

	public String getDescription() {
		return "Images (*.gif, *.jpg, *.jpeg, *.png)";
	}

	/**
	 * 小写的扩展名，没有时为 null。
	 */
	private String getExtension(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// A name whose only dot is first or last has no extension, so both ".png" (i is 0) and
		// "a." (i is the last index) give null and are rejected.
		if (i > 0 && i < name.length() - 1)
			return name.substring(i + 1).toLowerCase();
		return null;
	}
}
