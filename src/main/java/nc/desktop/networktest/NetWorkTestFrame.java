/*
 * A single shared window for running a network test: it collects upload and download sizes in
 * bytes, a wait time in seconds, a call count and an output file path, then hands them to a
 * NetWorkTestThread. The Start button builds and starts a new thread with those values and a
 * reference to this frame. Stop sets that thread's stop flag, Clear empties the log area, and the
 * file button picks or creates the output file. getInstance and destory manage the one instance
 * behind a class-level lock.
 */
package nc.desktop.networktest;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import nc.desktop.ui.console.logspr.Toolkit;
import nc.ui.ml.NCLangRes;

public class NetWorkTestFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	private JTextField clientToServer = null;
	private JTextField serverToClient = null;
	private JTextField callnums = null;
	private JTextField waittime = null;
	private JTextField filepath = null;//文件
	private JTextArea logPanel = null;
	private JButton okBtn = null;
    private JButton stopBtn = null;
	private JButton clearBtn = null;
	private JButton fileselectBtn = null;
	/**
	 * Replaced on every Start press, so Stop reaches only the most recently started thread.
	 */
	private NetWorkTestThread networktest = null;//网络测试线程
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly constructed
	 * frame.
	 */
	private static volatile NetWorkTestFrame instance = null;

	public static NetWorkTestFrame getInstance(){
		if(instance == null){
			synchronized(NetWorkTestFrame.class){
				if(instance == null){ 
					instance = new NetWorkTestFrame();
				}
			}
		}
		return instance;
	}
	
	/**
	 * After this, the next getInstance builds a fresh frame with default field values; until then,
	 * closing the window only hides it.
	 */
	public static void destory(){
		synchronized(NetWorkTestFrame.class){
			if(instance != null){ 
				instance.setVisible(false);
				instance.dispose();
				instance = null;
			}
		}
	}
     
	public NetWorkTestFrame() {
		initialize();
	}

    private void initialize() {
		this.setName("NetWorkTest");
		this.setTitle(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000030"));
		// Hiding instead of disposing keeps the singleton and the entered values alive between
		// openings.
		this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		// Keeps this frame usable while application-modal dialogs elsewhere are open.
		this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		this.setSize(600, 400);
		this.setLocationRelativeTo(null);
		this.setLayout(new BorderLayout());
		this.add(getNorthPanel(), BorderLayout.NORTH);
		this.add(getCenterPanel(), BorderLayout.CENTER);
	}

	private JPanel getNorthPanel(){
		JPanel panel = new JPanel();
		// Rows: client-to-server size with wait time, server-to-client size with call count, file
		// path, buttons.
		panel.setLayout(new GridLayout(4,1));//4行1列
		
		JPanel onePanel = new JPanel();
		onePanel.setLayout(new GridLayout(1, 2));//1行2列
		//第一行左
		JPanel clienttoserverPanel = new JPanel();
		clienttoserverPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel client = new JLabel(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000003"));
		clienttoserverPanel.add(client);
		clientToServer = new JTextField();
		clientToServer.setColumns(10);
		// Defaults: 20000 bytes each way, wait 0 s, 1000 calls, empty file path.
		clientToServer.setText("20000");
		clienttoserverPanel.add(clientToServer);
		JLabel bytes = new JLabel("bytes");
		clienttoserverPanel.add(bytes);
		
		JPanel servertoclientpanel = new JPanel();
		servertoclientpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel server = new JLabel(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000004"));
		servertoclientpanel.add(server);
		serverToClient = new JTextField();
		serverToClient.setColumns(10);
		serverToClient.setText("20000");
		servertoclientpanel.add(serverToClient);
		JLabel bytes1 = new JLabel("bytes");
		servertoclientpanel.add(bytes1);
		
		JPanel twoPanel = new JPanel();
		// Two panels are added later; with a fixed row count GridLayout derives the columns from
		// the component count, so this lays out as 1 row by 2 columns, like onePanel.
		twoPanel.setLayout(new GridLayout(1, 1));//1行1列
		//第一行右
		JPanel timePanel = new JPanel();
		timePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel time = new JLabel(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000040")+"     ");
		timePanel.add(time);
		waittime = new JTextField();
		waittime.setColumns(10);
		waittime.setText("0");
		timePanel.add(waittime);
		JLabel timedanwei = new JLabel("s");
		timePanel.add(timedanwei);
		//第二行右
		JPanel numPanel = new JPanel();
		numPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel num = new JLabel(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000031"));
		numPanel.add(num);
		callnums = new JTextField();
		callnums.setColumns(10);
		callnums.setText("1000");
		numPanel.add(callnums);
		
		onePanel.add(clienttoserverPanel);
		onePanel.add(timePanel);
		panel.add(onePanel);
		twoPanel.add(servertoclientpanel);
		twoPanel.add(numPanel);
		panel.add(twoPanel);
		//第3行全部
		JPanel filepathPanel = new JPanel();
		filepathPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel filepathlable = new JLabel(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000042"));
		filepathPanel.add(filepathlable);
		filepath = new JTextField();
		filepath.setColumns(25);
		filepathPanel.add(filepath);
		fileselectBtn = new JButton(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000043"));
		fileselectBtn.addActionListener(this);
		filepathPanel.add(fileselectBtn);
		panel.add(filepathPanel);
		
		panel.add(this.getBtnPanel());
		
		return panel;
	}
	
	/**
     * 按钮面板
     * 
     * @return btnPnl
     */
    private JPanel getBtnPanel() {
        JPanel btnPnl = new JPanel();
        okBtn = new JButton(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000032"));
        okBtn.addActionListener(this);
        stopBtn = new JButton(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000033"));
        // Stop stays disabled until a Start press enables it; nothing in this class disables it
        // again.
        stopBtn.setEnabled(false);
        stopBtn.addActionListener(this);
        clearBtn = new JButton(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000034"));
        clearBtn.addActionListener(this);
        clearBtn.setPreferredSize(new Dimension(80, 20));
        okBtn.setPreferredSize(new Dimension(80, 20));
        stopBtn.setPreferredSize(new Dimension(80, 20));
        btnPnl.setLayout(new FlowLayout(FlowLayout.CENTER));
        btnPnl.add(okBtn);
        btnPnl.add(stopBtn);
        btnPnl.add(clearBtn);
        return btnPnl;
    }

	private JScrollPane getCenterPanel(){
		JScrollPane panel  = new JScrollPane();
		panel.setViewportView(this.getTextArea());
		// The log area is fixed at 20 columns, so long log lines need the horizontal scrollbar.
		panel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		panel.setBorder(BorderFactory.createTitledBorder(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000035")));
		return panel;
	}
	
	/**
	 * Lazily created once; getCenterPanel and the Clear action both use this same instance.
	 */
	public JTextArea getTextArea(){
		if(logPanel == null){
			logPanel = new JTextArea();
			logPanel.setColumns(20);
		}
		return logPanel;
	}
	
	/**
	 * 选择并设置文件
	 */
	private void setFilePath() {
		File file = null;
		try {
			// Starts in the working directory and suggests networktest.txt. A missing file is
			// created so the path field always names an existing file; any I/O error is shown in a
			// dialog.
			JFileChooser chooser = new JFileChooser(".");
			chooser.setDialogTitle(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000044"));
			chooser.setCurrentDirectory(new File("./"));
			chooser.setSelectedFile(new File("networktest.txt"));
			int ret = chooser.showDialog(this, NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000045"));
			if (ret != JFileChooser.APPROVE_OPTION) {
				return;
			}
			file = chooser.getSelectedFile();
			if (file == null){
				return;
			}
			if (file != null && !file.exists()) {
				file.createNewFile();
			}
			
			filepath.setText(file.getAbsolutePath());

		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.toString());
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each non-empty field is parsed separately; an empty field keeps 0. A non-numeric value
		// shows a warning but does not stop the run: for example, calls = "abc" warns and then
		// starts the thread with 0 calls.
		if(e.getSource().equals(okBtn)){
			String upload = this.clientToServer.getText();
			String down = this.serverToClient.getText();
			String num = this.callnums.getText();
			String timenumstr = this.waittime.getText();
			String path = this.filepath.getText();
			int uploadbytes = 0;
			int downbytes = 0;
			int numcalls = 0;//次数
			int timenum = 0;
			if(!Toolkit.isEmpty(upload)){
				try{
					uploadbytes = Integer.parseInt(upload);
				}catch(NumberFormatException ex){
					JOptionPane.showMessageDialog(this, NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000036"));
				}
			}
			if(!Toolkit.isEmpty(down)){
				try{
					downbytes = Integer.parseInt(down);
				}catch(NumberFormatException ex){
					JOptionPane.showMessageDialog(this, NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000037"));
				}
			}
			if(!Toolkit.isEmpty(num)){
				try{
					numcalls = Integer.parseInt(num);
				}catch(NumberFormatException ex){
					JOptionPane.showMessageDialog(this, NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000038"));
				}
			}
			if(!Toolkit.isEmpty(timenumstr)){
				try{
					timenum = Integer.parseInt(timenumstr);
				}catch(NumberFormatException ex){
					JOptionPane.showMessageDialog(this, NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000041"));
				}
			}
			
			// All setters must run before start, since the thread reads its settings after
			// starting.
			networktest = new NetWorkTestThread();
			networktest.setCallTimes(numcalls);
			networktest.setUploadSize(uploadbytes);
			networktest.setDownloadSize(downbytes);
			networktest.setWaittime(timenum);
			networktest.setFilepath(path);
			networktest.setContentpanel(this);
			networktest.start();
			stopBtn.setEnabled(true);
	    }
		else if(e.getSource().equals(stopBtn)){
			// A stop request through a flag the thread polls, not an interrupt, so the thread ends
			// only when it next checks.
			networktest.setStop(true);
		}
		else if(e.getSource().equals(clearBtn)){
			// A null text clears the log area.
			this.getTextArea().setText(null);
		}
		else if(e.getSource().equals(fileselectBtn)){
			setFilePath();
		}
	}
	
}
