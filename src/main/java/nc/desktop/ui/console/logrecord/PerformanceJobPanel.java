/*
 * Runs a recording session that captures client console logs together with the server logs from
 * the same time span, then packs and uploads them. Starting a session reloads settings from
 * monitor.properties, clears the counters and the local recordlog directory, attaches the console
 * listener, takes the server time as the start, and switches log levels found by component name in
 * the console frame. Stopping it runs on a background thread: it takes the server time as the
 * finish, and transServerLog downloads the server log lines for that span and the logged-in user.
 * Those lines are saved and parsed into counts, jarred and uploaded, and the summary line goes to
 * a history file and the text field. The start and stop paths share the times, counters,
 * indicators and busiAction fields, so a stop is only meaningful after a start.
 */
package nc.desktop.ui.console.logrecord;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.CRC32;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.comn.NetObjectInputStream;
import nc.bs.logging.Logger;
import nc.bs.pub.IClusterFinder;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.desktop.ui.console.NCConsoleFrame;
import nc.sfbase.client.ClientToolKit;
import nc.sfbase.client.NCAppletStub;
import nc.sfbase.toolkit.ComponentToolKit;
import nc.sfbase.toolkit.IComponentMatcher;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UICheckBox;
import nc.ui.pub.beans.UIComboBox;
import nc.ui.pub.beans.UILabel;
import nc.ui.pub.beans.UITextField;
import nc.vo.jcom.io.FileUtil;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;

/**
 * 性能监控日志截取面板，可以同时记录客户端与服务端日志
 */
public class PerformanceJobPanel extends JPanel {

  private static final long serialVersionUID = -617582961852639104L;
  private UIButton recordlog = null;// 日志开关
  /**
   * Volatile because the stop path flips it on a worker thread while the event thread reads it on
   * the next click.
   */
  private volatile boolean isRecording = false;// 是否正在记录日志

  /**
   * Both times come from the server clock through the cluster finder, so the log query in
   * transServerLog compares like with like; finishTime is only set on stop.
   */
  private UFDateTime starttime = null;
  private UFDateTime finishTime = null;

  private String servername = null;

  private RecordClientLogListener listener = null;

  // 指定工作目录
  private UITextField baseTx = null;

  private UILabel baseLb = null;

  /**
   * Indicator keys are matched as prefixes of the semicolon-separated parts of a summary message;
   * BUSI_ACTION is the prefix of the part that names the business action.
   */
  private static final String WRITE_TO_CLIENT_BYTE = "writetoclientbytes";
  private static final String READ_FROM_CLIENT_BYTE = "readfromclientbytes";
  private static final String BUSI_ACTION = "busiaction=#busiaction:";

  private String busiAction = "";
  private int remoteCallNum = 0;
  /**
   * Parallel to indicator_values: the total for indicators[k] is kept in indicator_values[k];
   * setServerProp may replace this array, and resetPerfData then resizes the totals to match.
   */
  private String[] indicators = {
      READ_FROM_CLIENT_BYTE, WRITE_TO_CLIENT_BYTE
  };

  private long[] indicator_values = new long[2];

  /**
   * Monitor service port tried first by transServerLog; base is the local folder that receives the
   * jar and the history file.
   */
  private String port = "9999";
  private String base = "C:/performance_record";

  /**
   * Regex for a literal "$$", escaped because "$" is an end-of-input anchor in a pattern.
   */
  private static final String SPLIT_PRE = "\\$\\$";
  /**
   * Prefix of the path the jar is stored under on the upload server.
   */
  private static String serverBase = "performance_record";
  private String pjPort = "8061";
  private String pjServer = "localhost";

  private JProgressBar progressBar = null;

  /**
   * Remote call method names whose summary lines are left out of every count; null means nothing
   * is filtered.
   */
  private String[] pjRemoteCallMethods = null;

  public PerformanceJobPanel() {
    super();
    initialize();
  }

  /**
   * Components are added in this order to the flow layout: button, toggle label, hidden folder
   * field, caption, summary field, hidden progress bar.
   */
  private void initialize() {
    setLayout(new FlowLayout());
    add(getBtnRecord());
    add(getBaseLb());
    add(getBaseTx());
    add(new UILabel(NCLangRes.getInstance().getStrByID("logrecord", "PerformanceJobPanel-000000")));
    add(getSqlCostTx());
    add(getProgressBar());
  }

  /**
   * Indeterminate and hidden; it is shown only while the stop path fetches and uploads logs.
   */
  private JProgressBar getProgressBar() {
    if (progressBar == null) {
      progressBar = new JProgressBar();
      progressBar.setVisible(false);
      progressBar.setPreferredSize(new Dimension(110, 23));
      progressBar.setStringPainted(true);
      progressBar.setIndeterminate(true);
      progressBar.setString(NCLangRes.getInstance().getStrByID("logrecord",
          "PerformanceJobPanel-000001"));
    }
    return progressBar;
  }

  private UILabel getBaseLb() {
    if (baseLb == null) {
      baseLb = new UILabel(">");
      // The label text doubles as state: ">" means the folder field is hidden, so each click shows
      // or hides it and swaps the label text.
      baseLb.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          if (">".equals(baseLb.getText())) {
            getBaseTx().setVisible(true);
            baseLb.setText(NCLangRes.getInstance().getStrByID("logrecord",
                "PerformanceJobPanel-000002"));
            updateUI();
          }
          else {
            getBaseTx().setVisible(false);
            baseLb.setText(">");
            updateUI();
          }
        }
      });
    }
    return baseLb;
  }

  private UITextField getBaseTx() {
    if (baseTx == null) {
      baseTx = new UITextField();
      baseTx.setPreferredSize(new Dimension(80, 23));
      baseTx.setVisible(false);
    }
    return baseTx;
  }

  private UITextField pjTx = null;

  /**
   * Receives the summary line after a session; resetPerfData and transServerLog use the field
   * directly, so initialize must have built it first.
   */
  private UITextField getSqlCostTx() {
    if (pjTx == null) {
      pjTx = new UITextField();
      pjTx.setPreferredSize(new Dimension(500, 23));
    }
    return pjTx;
  }

  /**
   * 日志开关
   */
  private UIButton getBtnRecord() {
    // Built once; any failure while setting it up is only logged.
    if (recordlog == null) {
      try {
        recordlog = new UIButton();
        recordlog.setName("perfjob");
        recordlog.setToolTipText(NCLangRes.getInstance().getStrByID("logrecord",
            "LogRecordPanel-000001"));
        recordlog.setPreferredSize(new Dimension(80, 25));
        recordlog.setIcon(ClientToolKit.loadImageIcon("/images/toolbar/icon/pj.png"));
        isRecording = false;
        recordlog.setMargin(new Insets(2, 8, 2, 8));
        recordlog.addActionListener(new LogRecordAction());
      }
      catch (Throwable ivjExc) {
        Logger.error(ivjExc.getMessage(), ivjExc);
      }
    }
    return recordlog;
  }

  /**
   * 日志开关监听类
   */
  class LogRecordAction extends AbstractAction {
    private static final long serialVersionUID = -3345949907626980751L;

    @Override
    public void actionPerformed(ActionEvent e) {
      String dir = ClientToolKit.getNCCodeBase();
      // Stop path: the network and file work runs on a new thread so the event thread is not
      // blocked, and the button stays disabled with the progress bar showing until the invokeLater
      // block restores them.
      if (isRecording) {
        new Thread(new Runnable() {
          @Override
          public void run() {
            synchronized (this) {

              // The flag is flipped first, so a click arriving during the long fetch is already
              // treated as a start.
              isRecording = !isRecording;// 设置按钮状态
              try {
                NCConsoleFrame.getInstance().removeConsoleListener(getListener());
                getListener().streamClose();// 截取日志结束
                finishTime =
                    new UFDateTime(NCLocator.getInstance().lookup(IClusterFinder.class)
                        .getServerTime());// 从注册中心查询服务器的时间
                // Needs starttime from the start path and finishTime just set, since both bound
                // the query.
                transServerLog();// 从服务器获取日志
              }
              catch (BusinessException e1) {
                Logger.error(e1.getMessage(), e1);
              }
            }
            // Swing components are restored on the event thread once the fetch and upload have
            // finished or failed.
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                getBtnRecord().setIcon(ClientToolKit.loadImageIcon("/images/toolbar/icon/pj.png"));// 按钮图标
                setStateWhenRecord(false);
                // The component named "Bnrecord" in the console frame is disabled while a session
                // runs and re-enabled here.
                getCompByName("Bnrecord").setEnabled(true);
                getProgressBar().setVisible(false);
                getBtnRecord().setEnabled(true);
                updateUI();
              }
            });
          }
        }).start();

        getProgressBar().setVisible(true);
        getBtnRecord().setEnabled(false);
      }
      else {
        // Must run before resetPerfData, which sizes indicator_values from the indicators that
        // setServerProp may have just reloaded.
        setServerProp();
        resetPerfData();
        NCConsoleFrame.getInstance().addConsoleListener(getListener());// 增加服务器端的监听
        isRecording = !isRecording;
        // 每次开始记录日志的时候先清空日志
        File file0 = new File(dir + "/recordlog");
        FileUtil.cleanDirectory(file0);
        try {
          // A failed lookup is only logged; the session still starts.
          starttime =
              new UFDateTime(NCLocator.getInstance().lookup(IClusterFinder.class).getServerTime());
        }
        catch (Exception e1) {
          Logger.error(e1.getMessage(), e1);
        }
        getBtnRecord().setIcon(ClientToolKit.loadImageIcon("/images/toolbar/icon/valide.gif"));
        setStateWhenRecord(true);
        getCompByName("Bnrecord").setEnabled(false);
      }
    }

  }

  /**
   * true sets both log level boxes to DEBUG and ticks the remote check box; false puts back
   * "default" for the server box and "ERROR" for the client box, then clears the check box.
   */
  private void setStateWhenRecord(boolean start){
    if(start){
      getCbbLogLevel().setSelectedItem("DEBUG");
      getClientCbbLogLevel().setSelectedItem("DEBUG");
    }else{
      getCbbLogLevel().setSelectedItem("default");
      getClientCbbLogLevel().setSelectedItem("ERROR");
    }
    setCbremote(start);
  }

  /**
   * Returns null when no component has that name or it is not a combo box.
   */
  private UIComboBox getClientCbbLogLevel(){
    Component cpnt = getCompByName("clientlvlcbb");
    if(cpnt != null  && cpnt instanceof UIComboBox){
      UIComboBox cbb = (UIComboBox) cpnt;
      return cbb;
    }
    return null;
  }

  private UIComboBox getCbbLogLevel(){
    Component cpnt = getCompByName("loglevelcbx");
    if(cpnt != null  && cpnt instanceof UIComboBox){
      UIComboBox cbb = (UIComboBox) cpnt;
      return cbb;
    }
    return null;
  }
  
  /**
   * Does nothing when the check box cannot be found.
   */
  private void setCbremote(boolean start){
    Component cpnt = getCompByName("remotecb");
    if(cpnt != null  && cpnt instanceof UICheckBox){
      UICheckBox remotecb = (UICheckBox) cpnt;
      remotecb.setSelected(start);
    }
  }

  /**
   * The whole console frame is scanned on every call; the result is whatever the matcher last
   * recorded, or null when nothing matched.
   */
  private Component getCompByName(String name){
    ConsoleMatcher matcher = new ConsoleMatcher(name);
    ComponentToolKit.scanComponent(NCConsoleFrame.getInstance(), matcher);
    return matcher.getMatchComp();
  }

  /**
   * Records the component on each successful match so the caller can read it after the scan.
   */
  private class ConsoleMatcher implements IComponentMatcher {
    private Component currcomp = null;
    private String name = null;

    ConsoleMatcher(String name) {
      this.name = name;
    }

    @Override
    public boolean isMatch(Component comp) {
      if (comp.getName() != null && comp.getName().equals(name)) {
        currcomp =comp;
        return true;
      }
      else {
        return false;
      }
    }
    public Component getMatchComp(){
      return currcomp;
    }
  }

  /**
   * 获取服务端日志监听
   */
  private RecordClientLogListener getListener() {
    if (listener == null) {
      listener = new RecordClientLogListener();
    }
    return listener;
  }

  /**
   * 从服务器获取服务端日志
   */
  private void transServerLog() {
    ObjectOutputStream outPut = null;
    NetObjectInputStream inputStream = null;
    LogWriter lw = null;
    File file = null;
    try {
      Hashtable<String, Object> hm = new Hashtable<String, Object>();
      hm.put("servicename", "directlogquery");
      hm.put("methodname", "query");

      hm.put("parametertypes", new Class[] {
          java.lang.String.class
      });
      // 查询具体开始和结束时间的日志
      String query = null;
      // Selects the master server's log between starttime and finishTime for the logged-in user's
      // primary key.
      query =
          "select " + getServerName() + "/m" + " from nclogs where ts>=\""
              + starttime.toString() + "\" " + " and ts<=\"" + finishTime.toString()
              + "\" and userid=\"" + WorkbenchEnvironment.getInstance().getLoginUser().getPrimaryKey()
              + "\" ";
      Logger.error("=============" + query);
      hm.put("parameter", new Object[] {
        query
      });
      String dir = ClientToolKit.getNCCodeBase();
      String serverUrl = ClientToolKit.getServerURL();
      NCAppletStub stub = NCAppletStub.getInstance();
      String serverip = stub.getParameter("SERVER_IP");
      String protocol = stub.getParameter("SCHEME");
      URL url = null;
      // The monitor port on the server IP is tried first; if isConnect cannot open it, the request
      // goes to the regular server URL instead.
      url = new URL(protocol + "://" + serverip + ":" + port + "/remotecall");
      if (!isConnect(url)) {
        url = new URL(serverUrl + "remotecall");
      }
      Logger.debug("request url=" + url);
      URLConnection con = url.openConnection();
      con.setDoOutput(true);
      con.setDoInput(true);
      outPut = new ObjectOutputStream(con.getOutputStream());
      outPut.writeObject(hm);
      inputStream = new NetObjectInputStream(con.getInputStream());
      // The leading count is used only for the progress percentage below.
      long lognum = inputStream.readLong();
      Logger.debug(NCLangRes.getInstance().getStrByID("logrecord", "LogRecordPanel-000006",
          null, new String[] {
            lognum + ""
          }));// 服务端的日志记录数为：
      int i = 0;
      file = new File(dir + "/recordlog");
      if (!file.exists()) {
        file.mkdirs();
      }
      lw = new LogWriter("serverlog", dir + "/recordlog", 5000000);// 5M保存一个日志文件
      String s;
      // Reads one String per pass until the "0x99" marker string; every other string is parsed
      // into the counters and appended to the rolling server log files.
      do {
        i++;
        s = null;
        if (inputStream != null) {
          s = (String) inputStream.readObject();
          if(!s.equals("0x99")){
            parseStr(s);
            lw.writeInformation(s+"\n");
          }
        }
        if (s.equals("0x99")) {
          Logger.debug(NCLangRes.getInstance().getStrByID("logrecord", "LogRecordPanel-000008",
              null, new String[] {
                dir
              }));// 服务端日志已成功导出到
          break;
        }
        // Progress is i out of lognum; for example, 3 records read of 12 logs 25%.
        Logger.debug(NCLangRes.getInstance().getStrByID("logrecord", "LogRecordPanel-000007")
            + (i * 100 / lognum) + "%");
      } while (true);
    }
    catch (Exception e) {
      Logger.error(e.getMessage(), e);
      // Any failure while fetching returns here, so nothing is jarred, uploaded or written to the
      // history.
      return;
    }
    finally {
      try {
        if (lw != null) {
          lw.close();
          lw = null;
        }
      }
      catch (Exception e) {
        Logger.error(e.getMessage(), e);
      }
      try {
        if (outPut != null) {
          outPut.close();
          outPut = null;
        }
      }
      catch (Exception e1) {
        Logger.error(e1.getMessage(), e1);
      }
      try {
        if (inputStream != null) {
          inputStream.close();
          inputStream = null;
        }
      }
      catch (Exception e1) {
        Logger.error(e1.getMessage(), e1);
      }
    }
    // 在获取服务端日志后，打包，同时上传到服务器
    try {
      File baseFile = new File(base);
      if (!baseFile.exists()) {
        baseFile.mkdirs();
      }
      StringBuffer sb = new StringBuffer();
      sb.append("remoteallcount=").append(remoteCallNum).append(";  ");
      for (int k = 0; k < indicators.length; k++) {
        sb.append(indicators[k]).append("=").append(indicator_values[k]).append(";  ");
      }
      // The jar is built and uploaded only when the directory holds at least one entry; the
      // summary line is written either way.
      if (file.listFiles() != null && file.listFiles().length > 0) {
        // The name contains busiAction, which comes from server log text, so the check below
        // rejects names whose canonical parent is not the base folder.
        File jf = new File(baseFile, System.currentTimeMillis() + "pjlog_" + busiAction + ".jar");
        if (!isDirectChild(baseFile, jf)) {
          throw new IOException("Invalid file name: " + jf.getPath());
        }
        jar(file, jf, true);
        String serverPath = serverBase + File.separator + InetAddress.getLocalHost().getHostName() + jf.getName();
        sb.append("file=").append(serverPath);
        upload(jf, serverPath);
      }
      // Opened in append mode, so each session adds one line to pjjobhistory.log.
      PrintWriter writer =
          new PrintWriter(new OutputStreamWriter(new FileOutputStream(new File(baseFile,"pjjobhistory.log"), true)));
      writer.println(sb.toString());
      writer.flush();
      writer.close();
      pjTx.setText(sb.toString());
    }
    catch (Exception e) {
      Logger.error(e.getMessage(), e);
    }
  }

  /**
   * Compares canonical paths, so a name that resolves through ".." or a separator into another
   * folder returns false.
   */
  private static boolean isDirectChild(File dir, File child) throws IOException {
    File parent = child.getCanonicalFile().getParentFile();
    return parent != null && parent.equals(dir.getCanonicalFile());
  }

  /**
   * @param src :要传送的文件
   * @param path：上传的目标地址
   */
  private void upload(File src, String path) {
    StringBuffer urlStr = new StringBuffer();
    urlStr.append("http://" + pjServer + ":" + pjPort);
    urlStr.append("/service/~pjmanager/nc.bs.nbd.servlet.UploadResourceServlet");
    URL url = null;
    OutputStream output = null;
    HttpURLConnection conn = null;
    try {
      url = new URL(urlStr.toString());
      conn = (HttpURLConnection) url.openConnection();
      conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
      conn.setRequestMethod("POST");
      conn.setDoInput(true);
      conn.setDoOutput(true);
      output = conn.getOutputStream();
      // Flushed but not closed on its own, so the raw file bytes that follow go out on the same
      // underlying stream right after the path object.
      ObjectOutputStream oos = new ObjectOutputStream(output);
      oos.writeObject(path);
      oos.flush();
      InputStream fis = null;
      BufferedInputStream bis = null;
      try {
        fis = new FileInputStream(src);
        bis = new BufferedInputStream(fis);
        byte[] buffer2 = new byte[1024 * 4];
        int len = -1;
        while ((len = bis.read(buffer2)) > 0) {
          output.write(buffer2, 0, len);
        }
        output.flush();
      }
      finally {
        if (bis != null) {
          bis.close();
        }
        if (fis != null) {
          fis.close();
        }
      }
      // Reading the response stream makes the connection finish the POST; the body is discarded.
      conn.getInputStream().close();
    }
    catch (Exception e) {
      Logger.error(e.getMessage(), e);
    }
    finally {
      try {
        if (output != null) {
          output.close();
        }
      }
      catch (IOException e) {
        Logger.error(e.getMessage(), e);
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  /**
   * 将传入的目录压缩到指定的文件
   * @param sourceDir 传入的目录
   * @param target 指定的文件
   */
  public static void jar(File sourceDir, File target, boolean compress)
      throws FileNotFoundException, IOException {
    if (!target.getParentFile().exists()) {
      target.getParentFile().mkdirs();
    }
    JarOutputStream out = new JarOutputStream(new FileOutputStream(target));
    try {
      if (compress) {
        out.setLevel(8);
      }
      else {
        out.setLevel(0);
      }
      CRC32 crc = new CRC32();
      // One 1 MiB buffer and one CRC object are shared across all files in the recursion.
      byte[] buffer = new byte[1 << 20];
      File[] fileNames = sourceDir.listFiles();
      // 获取根目录路径的长度 加1是要算上个斜点
      int sourceDirLength = sourceDir.getAbsolutePath().length() + 1;
      for (int i = 0; i < fileNames.length; i++) {
        File file = fileNames[i];
        addFile(file, out, crc, sourceDirLength, buffer);
      }
    }
    finally {
      out.close();
    }
  }

  /**
   * 将源目录，源文件，以Entry的形式添加到to中 这个方法用来做子目录的递归
   * @param file 源目录或源文件
   * @param out 目标文件 压缩包
   * @param crc Entry的验证
   * @param sourceDirLength 源目录的路径的长度
   * @param buffer 缓存数组
   * @throws FileNotFoundException
   * @throws IOException
   */
  private static void addFile(File file, JarOutputStream out, CRC32 crc, int sourceDirLength,
      byte[] buffer) throws FileNotFoundException, IOException {
    // Directories add no entries of their own; only the files inside them, at any depth, are
    // written.
    if (file.isDirectory()) {
      File[] fileNames = file.listFiles();
      for (int i = 0; i < fileNames.length; i++) {
        addFile(fileNames[i], out, crc, sourceDirLength, buffer);
      }
    }
    else {
      // 去除根目录之后的路径作为entry的名字
      String entryName = file.getAbsolutePath().substring(sourceDirLength);
      JarEntry entry = new JarEntry(entryName);
      out.putNextEntry(entry);
      FileInputStream in = new FileInputStream(file);
      long size = 0;
      try {
        int read;
        while ((read = in.read(buffer)) != -1) {
          crc.update(buffer, 0, read);
          out.write(buffer, 0, read);
          size += read;
        }
        // Size and checksum are known only after all bytes have passed through the loop, so they
        // are set once the copy is done.
        entry.setCrc(crc.getValue());
        entry.setSize(size);
        entry.setTime(file.lastModified());
        in.close();
      }
      catch (IOException e) {
        Logger.error(e.getMessage(), e);
        throw e;
      }
      finally {
        if (in != null) {
          in.close();
          in = null;
        }
      }
      out.closeEntry();
      // Reset because the CRC object is shared, so the next file's checksum starts fresh.
      crc.reset();
    }
  }

  /**
   * One received string can hold several log lines, and each is examined on its own.
   */
  private void parseStr(String str) {
    String[] ss = str.split("\n");
    for (String s : ss) {
      parseLine(s);
    }
  }

  /**
   * A line counts as a summary when a "$$"-separated part starts with "file=" and contains
   * "mwsummary-log"; its "msg=" part, if any, is handed to parseMsg.
   */
  private void parseLine(String line) {
	
    String[] ss = line.split(SPLIT_PRE);// $$
    String msgStr = null;
    boolean isSummary = false;
    for (String s : ss) {
      s = s.trim();
      if (s.startsWith("file=") && s.indexOf("mwsummary-log") > -1) {
        isSummary = true;
      }
      else if (s.startsWith("msg=")) {
        msgStr = s.substring("msg=".length());
      }
      if (isSummary && msgStr != null) {
        break;
      }
    }
    if (isSummary) {
      // Counted before filtering; parseMsg subtracts it again when the method is excluded.
      remoteCallNum++;// 统计远程调用的次数
      if (null != msgStr) {
        parseMsg(msgStr);
      }
    }
  }

  /**
   * Appending ";" makes the filter match whole names: "remoteCallMethod=query;" matches the name
   * query but not queryAll.
   */
  private void parseMsg(String msgStr) {
    if (pjRemoteCallMethods != null) {
      for (String pjFilterMethod : pjRemoteCallMethods) {
        if ((msgStr + ";").indexOf("remoteCallMethod=" + pjFilterMethod.trim() + ";") > -1) {
          remoteCallNum--;
          return;
        }
      }
    }

    String[] ss = msgStr.split(";");
    for (String s : ss) {
      s = s.trim();
      if (s.startsWith(BUSI_ACTION)) {
        // IFirstBusiAction只记录第一个操作，不记录之后的操作。
        if (busiAction.length() == 0) {
          // Only the first action of a session is kept, and one character after the prefix is
          // skipped, so "busiaction=#busiaction:xSave" yields "Save".
          busiAction = s.substring(BUSI_ACTION.length() + 1);
        }
      }
      else {
        for (int i = 0; i < indicators.length; i++) {
          String indicator = indicators[i];
          if (s.startsWith(indicator)) {
            // One separator character after the key is skipped, so "readfromclientbytes=2048" adds
            // 2048; a non-numeric value throws, which ends transServerLog's read loop through its
            // catch.
            int value = Integer.parseInt(s.substring(indicator.length() + 1));
            indicator_values[i] += value;
            break;
          }
        }
      }
    }
  }

  /**
   * Called on each start so totals from an earlier session are not added to the new one.
   */
  private void resetPerfData() {
    // IFirstBusiAction只记录第一个操作，不记录之后的操作。
    busiAction = "";
    remoteCallNum = 0;
    indicator_values = new long[indicators.length];
    pjTx.setText("");
  }

  /**
  * 解析配置文件
  * 获得服务名称的端口号
  * 
  */
   private void setServerProp(){
   InputStream input = null;
     try{
     input = this.getClass().getClassLoader().getResourceAsStream("monitor.properties");
     Properties sprop = new Properties();
        if(input!=null)
        sprop.load(input);
       if((sprop.get("MONITORSERVERPORT")!=null) && (sprop.get("MONITORSERVERPORT").toString().trim().length()>0)){
        port = sprop.get("MONITORSERVERPORT").toString().trim();
       }else{
        port = "9999";
       }
       // 性能指标
       if ((sprop.getProperty("PERFORMANCE_INDICATOR") != null)
           && (sprop.getProperty("PERFORMANCE_INDICATOR").trim().length() > 0)) {
         // For example, "readfromclientbytes; cost" gives the two keys "readfromclientbytes" and
         // "cost".
         indicators = sprop.getProperty("PERFORMANCE_INDICATOR").split(";");
         for (int i = 0; i < indicators.length; i++) {
           indicators[i] = indicators[i].trim();
         }
       }
       else {
         indicators = new String[] {
             READ_FROM_CLIENT_BYTE, WRITE_TO_CLIENT_BYTE
         };
       }
      // 性能监控数据上传目录
      if ((getBaseTx().getText() != null) && (getBaseTx().getText().trim().length() > 0)) {
        base = getBaseTx().getText().trim();
      }else if ((sprop.getProperty("PERFORMANCE_BASE") != null)
          && (sprop.getProperty("PERFORMANCE_BASE").trim().length() > 0)) {
        base = sprop.getProperty("PERFORMANCE_BASE").trim();
      }
       if((sprop.get("PJPORT")!=null) && (sprop.get("PJPORT").toString().trim().length()>0)){
         pjPort = sprop.get("PJPORT").toString().trim();
       }else{
         pjPort = "8061";
       }
       if((sprop.get("PJSERVER")!=null) && (sprop.get("PJSERVER").toString().trim().length()>0)){
         pjServer = sprop.get("PJSERVER").toString().trim();
       }else{
         pjServer = "localhost";
       }
       // With no value, the previous filter array is kept.
       if((sprop.get("PJREMOTECALLMETHOD")!=null) && (sprop.get("PJREMOTECALLMETHOD").toString().trim().length()>0)){
        pjRemoteCallMethods = sprop.get("PJREMOTECALLMETHOD").toString().trim().split(";");
       }
     }catch(Exception e){
     }finally{
      try{
          if (input != null) {
            input.close();
          }
      }catch(IOException e2){
        Logger.error(e2.getMessage(), e2);
      }
      }
  }
   /**
    * 获取服务名称
    * @throws BusinessException
    */
   private String getServerName() throws BusinessException{
    if(servername == null){
      servername =
          NCLocator.getInstance().lookup(IClusterFinder.class).getMasterName();
    }
    return servername;
  }

  /**
  * @param url 要连接的URL
  * @return 返回连接是否成功
  */
  private boolean isConnect(URL url){
    URLConnection con = null;
    OutputStream output= null;
    try{
    con = url.openConnection();
    con.setDoOutput(true);
    con.setDoInput(true);
    output = con.getOutputStream();
    }catch(Exception e){
      return false;
    }finally{
      try{
        if(output != null){
          output.close();
        }
       }catch(Exception e){
      
       }
      if(con instanceof HttpURLConnection){
        ((HttpURLConnection) con).disconnect();
      }
    }
    return true;
  
  }
  
}
