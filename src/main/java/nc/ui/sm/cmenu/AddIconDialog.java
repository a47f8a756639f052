/*
 * A small fixed-layout dialog that uploads local image files as custom menu icons. The "..."
 * button opens a multi-select image chooser and writes the chosen absolute paths into the text
 * field, joined by ";". OK re-parses the field and checks that every file exists, passes
 * ImageFilter and is at most 2048 bytes. It then reads the files into icon value objects named
 * after their file names and sends them to the custom menu service in one call before closing.
 * Cancel only closes. Components are created lazily by their getters, and all button clicks go
 * through one shared listener.
 */
package nc.ui.sm.cmenu;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.desktop.ui.IStartWorkPanelComponent;
import nc.itf.uap.sf.ICustomMenuService;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.beans.UIFileChooser;
import nc.vo.pub.BusinessException;
import nc.vo.sm.cmenu.CustomMenuIconVO;

/**
 * <b> 添加图标</b>
 * <p>
 *  添加图标
 * </p>
 */
public class AddIconDialog extends UIDialog implements IStartWorkPanelComponent {
	private static final long serialVersionUID = 1815963694721378006L;

	// 取消按钮
	private nc.ui.pub.beans.UIButton ivjCancelButton = null;
	// 事件处理
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	/**
	 * Holds the separated file paths; its maximum length also limits what the chooser may write
	 * into it.
	 */
	private nc.ui.pub.beans.UITextField ivjFilePathField = null;
	// ok按钮
	private nc.ui.pub.beans.UIButton ivjOKButton = null;
	// 选择文件按钮
	private nc.ui.pub.beans.UIButton ivjSelectFileButton = null;

	/**
	 * Uses a null layout, so every child is placed by its own bounds or location.
	 */
	private javax.swing.JPanel ivjUIDialogContentPane = null;
	// 标签
	private nc.ui.pub.beans.UILabel ivjUILabel1 = null;

	/**
	 * 事件处理类
	 *         
	 */
	class IvjEventHandler implements java.awt.event.ActionListener {
		/**
		 * 具体的事件处理
		 * 
		 * @param e
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// Matches the event source by identity. This works because each getter always returns
			// the same lazily created button.
			if (e.getSource() == AddIconDialog.this.getOKButton())
				connEtoC1(e);
			if (e.getSource() == AddIconDialog.this.getCancelButton())
				connEtoC2(e);
			if (e.getSource() == AddIconDialog.this.getSelectFileButton())
				connEtoC3(e);
		}
	}

	// 构造方法
	public AddIconDialog(Container parent) {
		super(parent);
		initialize();
	}


	/**
	 * Anything the handler throws goes to handleException, which logs and reports it.
	 */
	private void connEtoC1(ActionEvent arg1) {
		try {
			this.onOKButtonClicked();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC2(ActionEvent arg1) {
		try {
			this.onCancelButtonClicked();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoC3(ActionEvent arg1) {
		try {
			this.onSelectFileButtonClicked();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	/**
	 * 取消按钮
	 * 
	 */
	private nc.ui.pub.beans.UIButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new nc.ui.pub.beans.UIButton();
				ivjCancelButton.setName("CancelButton");
				ivjCancelButton.setText(NCLangRes.getInstance().getStrByID("smcomm","UC001-0000008")/* 取消*/);
				ivjCancelButton.setLocation(156, 90);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	private nc.ui.pub.beans.UITextField getFilePathField() {
		if (ivjFilePathField == null) {
			try {
				ivjFilePathField = new nc.ui.pub.beans.UITextField();
				ivjFilePathField.setName("FilePathField");
				ivjFilePathField.setToolTipText(NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000111")/* 选择图标文件资源*/);
				ivjFilePathField.setBounds(15, 44, 229, 20);
				// onSelectFileButtonClicked compares the joined path string against this
				// 65536-character limit.
				ivjFilePathField.setMaxLength(65536);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjFilePathField;
	}

	private nc.ui.pub.beans.UIButton getOKButton() {
		if (ivjOKButton == null) {
			try {
				ivjOKButton = new nc.ui.pub.beans.UIButton();
				ivjOKButton.setName("OKButton");
				ivjOKButton.setToolTipText(NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000112")/* 将本地图标文件以资源形式保存到数据库中*/);
				ivjOKButton.setText(NCLangRes.getInstance().getStrByID("smcomm","UC001-0000044")/* 确定*/);
				ivjOKButton.setLocation(70, 90);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOKButton;
	}

	private nc.ui.pub.beans.UIButton getSelectFileButton() {
		if (ivjSelectFileButton == null) {
			try {
				ivjSelectFileButton = new nc.ui.pub.beans.UIButton();
				ivjSelectFileButton.setName("SelectFileButton");
				ivjSelectFileButton.setToolTipText(NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000113")/* 选择图标文件*/);
				ivjSelectFileButton.setText("...");
				ivjSelectFileButton.setBounds(255, 42, 24, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSelectFileButton;
	}


	private javax.swing.JPanel getUIDialogContentPane() {
		if (ivjUIDialogContentPane == null) {
			try {
				ivjUIDialogContentPane = new javax.swing.JPanel();
				ivjUIDialogContentPane.setName("UIDialogContentPane");
				ivjUIDialogContentPane.setLayout(null);
				// Calling the getter again here returns the pane already assigned above, so it
				// does not recurse.
				getUIDialogContentPane().add(getUILabel1(), getUILabel1().getName());
				getUIDialogContentPane().add(getOKButton(), getOKButton().getName());
				getUIDialogContentPane().add(getCancelButton(), getCancelButton().getName());
				getUIDialogContentPane().add(getFilePathField(), getFilePathField().getName());
				getUIDialogContentPane().add(getSelectFileButton(), getSelectFileButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUIDialogContentPane;
	}

	private nc.ui.pub.beans.UILabel getUILabel1() {
		if (ivjUILabel1 == null) {
			try {
				ivjUILabel1 = new nc.ui.pub.beans.UILabel();
				ivjUILabel1.setName("UILabel1");
				ivjUILabel1.setText(NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000114")/* 本地文件*/);
				ivjUILabel1.setBounds(14, 19, 63, 22);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUILabel1;
	}

	/**
	 * Exceptions from component building and button handlers are logged and shown to the user.
	 */
	private void handleException(Throwable exception) {
		Logger.error(exception.getMessage(), exception);
		MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000019")/* 错误*/, String.valueOf(exception.getMessage()));
	}

	/**
	 *  连接按钮
	 */
	private void initConnections() throws Exception {
		getOKButton().addActionListener(ivjEventHandler);
		getCancelButton().addActionListener(ivjEventHandler);
		getSelectFileButton().addActionListener(ivjEventHandler);
	}

	private void initialize() {
		try {
			setName("AddIconDialog");
			// Closing with the window control disposes the dialog, the same as Cancel.
			setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
			setResizable(false);
			setSize(291, 143);
			setTitle(NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000115")/* 添加图标资源*/);
			setContentPane(getUIDialogContentPane());
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}


	/**
	 * 关闭对话框
	 */
	public void onCancelButtonClicked() {
		this.close();
	}

	/**
	 * 校验选择的图标文件并保存到数据库
	 */
	public void onOKButtonClicked() {
		// 获取文件路径
		String text = getFilePathField().getText();
		// 检查是否选择文件
		if (text.trim().length() == 0) {
			// An empty or whitespace-only field stops here before any file is examined.
			MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000019")/* 错误*/, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000116")/* 未选中图标文件资源*/);
			return;
		}
		//文件路径字符串的解析
		StringTokenizer st = new StringTokenizer(getFilePathField().getText(), ";,");
		// Both ';' and ',' act as separators, and empty tokens are skipped. For example,
		// "C:/a.gif;;C:/b.png" yields two names.
		String[] fileNames = new String[st.countTokens()];
		for (int i = 0; i < fileNames.length; i++) {
			fileNames[i] = st.nextToken();
		}
		//图片过滤器
		ImageFilter filter = new ImageFilter();
		File[] files = new File[fileNames.length];
		// Every file is checked before any is read. The first file that is missing, not an image,
		// or too large aborts the whole upload, so nothing is sent.
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(fileNames[i]);
			if (!files[i].exists()) {
				MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000019")/* 错误*/, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000117", null, new String[]{fileNames[i]}));
				return;
			}
			if (!filter.accept(files[i])) {
				MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000019")/* 错误*/, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000118", null, new String[]{fileNames[i]}));
				return;
			}
			//判断文件的大小
			if (files[i].length() > 2048L) {
				MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000019")/* 错误*/, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000119", null, new String[]{fileNames[i]}));
				return;
			}
		}
		
		// Collects only files that were read without error. A file that fails is reported, but the
		// others are still uploaded.
		List<CustomMenuIconVO> icons = new ArrayList<CustomMenuIconVO>();
		FileInputStream in = null;
		ICustomMenuService service = NCLocator.getInstance().lookup(ICustomMenuService.class);

		for (int i = 0; i < files.length; i++) {
			try {
				// 读取文件内容到图标对象中
				in = new FileInputStream(files[i]);
				// The buffer is sized to the file length checked above, and the file is read in
				// one call.
				byte[] bytes = new byte[(int) files[i].length()];
				in.read(bytes);
				in.close();
				CustomMenuIconVO icon = new CustomMenuIconVO();
				icon.setIcon(bytes);
				// The icon ID is the bare file name, without its directory.
				icon.setCIconID(files[i].getName());
				icons.add(icon);
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
				MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000070")/* 读取文件错误*/, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000121", null, new String[]{fileNames[i]}));
			} finally {
				if (in != null) {
					try {
						in.close();
						in = null;
					} catch (IOException e) {
						Logger.error(e.getMessage(), e);
					}
				}
			}
		}
		try {
			// All icons go in one service call. A BusinessException is logged and shown, and the
			// dialog stays open.
			service.insertIcons(icons);
		} catch (BusinessException e) {
			Logger.error(e.getMessage(), e);
			MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000019")/* 错误*/, String.valueOf(e.getMessage()));
			return;
		}
		this.close();
	}

	/**
	 * 选择图标
	 */
	public void onSelectFileButtonClicked() {
		UIFileChooser fc = new UIFileChooser();
		//过滤文件
		fc.setFileFilter(new ImageFilter());
		//设置文件选择模式
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Several files can be picked at once, which matches the tokenizing done by
		// onOKButtonClicked.
		fc.setMultiSelectionEnabled(true);
		fc.setDialogTitle(NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000113")/* 选择图标文件*/);
		fc.setAccessory(new ImagePreview(fc));
		int result = fc.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			File[] files = fc.getSelectedFiles();
			// An approved but empty selection leaves the field unchanged.
			if(files == null || files.length == 0){
				return;
			}
			StringBuffer fileNames = new StringBuffer();
			// Paths are joined with ';'. For example, two files give "/x/a.gif;/x/b.png", which
			// onOKButtonClicked later splits again.
			fileNames.append(files[0].getAbsolutePath());
			for(int i = 1; i < files.length; i++){
				fileNames.append(";");
				fileNames.append(files[i].getAbsolutePath());
			}
			// A selection that is too long is reported, and the field keeps its previous text.
			if(fileNames.toString().length() > getFilePathField().getMaxLength()){
				MessageDialog.showErrorDlg(this, NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000070"), NCLangRes.getInstance().getStrByID("smcomm","UPP1005-000123", null, new String[]{getFilePathField().getMaxLength() + ""}));
				return;
			}
			
			getFilePathField().setText(fileNames.toString());
		}
	}
}
