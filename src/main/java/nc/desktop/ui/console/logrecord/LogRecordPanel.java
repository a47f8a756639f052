/*
 * Builds a one-row console toolbar that sets the client log level and toggles a recording session.
 * While a session runs, console output goes to a listener and Shift+PrintScreen screenshots are
 * saved under the code base's recordlog folder. The button and the Ctrl+Alt+L hotkey share one
 * outer state. Starting reads monitor.properties, resets the counters and takes the server time.
 * Stopping runs on a worker thread, and transServerLog then streams server log strings into that
 * folder, parses performance fields and may start a report JVM. handlerPerfdata writes a summary,
 * jars the folder and uploads it; other console components are found by their names.
 */
package nc.desktop.ui.console.logrecord;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.common.RuntimeEnv;
import nc.bs.framework.common.UserExit;
import nc.bs.framework.comn.NetObjectInputStream;
import nc.bs.logging.Logger;
import nc.bs.pub.IClusterFinder;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.desktop.ui.console.NCConsoleFrame;
import nc.desktop.ui.console.logspr.LogAnalyze;
import nc.image.toolkit.KeyboardRegister;
import nc.image.toolkit.keyboardScreenCapture;
import nc.sfbase.client.ClientToolKit;
import nc.sfbase.client.NCAppletStub;
import nc.sfbase.toolkit.ComponentToolKit;
import nc.sfbase.toolkit.IComponentMatcher;
import nc.ui.dbcache.DBCacheEnv;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.UIButton;
import nc.ui.pub.beans.UICheckBox;
import nc.ui.pub.beans.UIComboBox;
import nc.ui.pub.beans.UITextField;
import nc.vo.jcom.io.FileUtil;
import nc.vo.pub.BusinessException;
import nc.vo.pub.lang.UFDateTime;

/**
 * 日志记录功能的UI控制面板<br>
 * 该面板提供的功能有 <br>
 * 1、修该日志记录级别功能 <br>
 * 2、开启/关闭本地日志级别涉及的录屏功能；<br>
 * 3、获取服务器日志以及性能指标约束日志等功能；<br>
 * 4、需要生成性能调优的过程文件<br>
 */
public class LogRecordPanel extends JPanel {

    private final static long serialVersionUID = -5948056370571621074L;

    /**
     * 客户端的日志级别
     */
    private UIComboBox cbbLogLevel = null;

    /**
     * 日志级别
     */
    private String[] strlogLevels = new String[] { "default", "ALL", "TRACE",
            "DEBUG", "INFO", "WARN", "ERROR", "FATAL", "OFF" };

    /**
     * 是否开启录屏功能
     */
    private UICheckBox hotkeybox = null;
    
    /**
     * 是否生成spr文件
     */
    private UICheckBox genSprbox=null;
    
    /**
     * Second instance of the toggle action, bound to Ctrl+Alt+L while the recording checkbox is
     * ticked. The button gets its own instance, but both read and flip the same outer fields, so
     * either one can start or stop the same session.
     */
    private LogRecordAction logaction = new LogRecordAction();
    /**
     * 是否开启日志获取功能
     */
    private UIButton recordlog = null;

    /**
     * 当前是否处于日志获取状态中
     */
    private volatile boolean isRecording = false;

    /**
     * 键盘截屏工具
     */
    private keyboardScreenCapture gen = null;

    /**
     * 开始时间，Recording的开始时间
     */
    private UFDateTime starttime = null;

    /**
     * 结束时间，Recording的结束时间
     */
    private UFDateTime finishTime = null;

    /**
     * 服务器名称
     */
    private String servername = null;

    /**
     * 客户端日志记录监听器
     */
    private RecordClientLogListener listener = null;

    /**
     * 性能指标日志记录的CheckBox
     */
    private UICheckBox perfCbx = null;

    /**
     * 读 /写 远程调用字节数 的指标
     */
    private final static String WRITE_TO_CLIENT_BYTE = "writetoclientbytes";

    /**
     * Default indicator names. parseMsg adds a message field to indicator_values[i] when the field
     * starts with indicators[i], so the two arrays must keep the same length and order.
     * resetPerfData rebuilds the values array from indicators.length for that reason.
     */
    private final static String READ_FROM_CLIENT_BYTE = "readfromclientbytes";

    /**
     * 业务操作
     */
    private final static String BUSI_ACTION = "busiaction";

    /**
     * 确定的业务操作类型
     */
    private String busiAction = "";

    /**
     * 远程调用的次数，不仅仅针对目前方法下
     */
    private int remoteCallNum = 0;

    /**
     * 指定的指标数
     */
    private String[] indicators = new String[] { READ_FROM_CLIENT_BYTE,
            WRITE_TO_CLIENT_BYTE };

    /**
     * 指标对应的累计值
     */
    private long[] indicator_values = new long[2];

    /**
     * Port used for the first remote log query URL. Each start makes setServerProp overwrite it
     * with MONITORSERVERPORT, or reset it to 9999 when the key is missing or blank.
     */
    private String port = "9999";

    /**
     * Optional LOGQUERYFILENAMELIKE value. When the performance box is unticked and this is
     * non-empty, it is appended after the server name and a "/" in the query's select part.
     * setServerProp only assigns it when the key is present, so a value stays across sessions.
     */
    private String type = null;
    
    /**
     * Raw PJREMOTECALLMETHOD text, passed as one argument on the report command line. Until the
     * key is configured it is null, and string concatenation prints it as "null".
     */
    private String pjmethod=null;
    
    /**
     * 生成性能调优日志的缓存目录
     */
    private String base = "C:/performance_record";

    /**
     * 日志字段分隔符$$，使用正则表达式形式
     */
    private final static String SPLIT_PRE = "\\$\\$";
        
    /**
     * Prefix of the path sent with an upload. handlerPerfdata joins it with the local host name
     * and the jar's file name.
     */
    private static String  serverBase = "performance_record";

    /**
     * Port and, below, host of the upload endpoint used by upload. Each start resets both from
     * PJPORT and PJSERVER, or to these defaults.
     */
    private String pjPort = "8061";

    private String pjServer = "localhost";
    
    /**
     * SimpleDateFormat
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");

    /**
     * 远程调用的方法名
     */
    private String[] pjRemoteCallMethods = null;
    
    /**
     * LogPanel 构造函数
     */
    public LogRecordPanel() {
        super();
        // All child components are created here through the lazy getters, so later getter calls
        // return these same instances.
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        // Left-aligned flow layout with 2-pixel gaps keeps the label, combo box, button and three
        // checkboxes in one row, in the order they are added.
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        this.add(new JLabel(NCLangRes.getInstance().getStrByID("logrecord",
        "LogRecordPanel-000000")));
        this.add(getCbbLogLevel());
        this.add(getBtnRecord());
        this.add(getPerfCbx());
        this.add(getHotBox());
        this.add(getSprbox());
    }

    /**
     * 得到日志级别的凭证框下拉列表
     * 
     * @return
     */
    private UIComboBox getCbbLogLevel() {

        // Created once. The item listener below then stays attached for the panel's life.
        if (cbbLogLevel == null) {
            cbbLogLevel = new UIComboBox();
            cbbLogLevel.setName("loglevelcbx");
            cbbLogLevel.setEditable(false);

            for (int i = 0; i < strlogLevels.length; i++) {
                cbbLogLevel.addItem(strlogLevels[i]);
            }

            // Fires on every selection change, including those that setStateWhenRecord makes in
            // code. "default" removes the nc.log.userLevel property instead of storing the word;
            // any other item is stored as the property value.
            cbbLogLevel.addItemListener((new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    String level = (String) getCbbLogLevel().getSelectedItem();
                    if (level.equals("default")) {
                        System.clearProperty("nc.log.userLevel");
                    } else {
                        System.setProperty("nc.log.userLevel", level);
                    }
                    // Logs the property as it now stands. After "default" is chosen it logs the
                    // cleared value.
                    Logger.debug(System.getProperty("nc.log.userLevel"));
                }
            }));
        }
        return cbbLogLevel;
    }

    /**
     * 获取关于性能指标的记录日志<br>
     * 
     * @return UICheckBox
     */
    private UICheckBox getPerfCbx() {
        if (perfCbx == null) {
            perfCbx = new UICheckBox();
            perfCbx.setText(NCLangRes.getInstance().getStrByID("logrecord",
            "LogRecordPanel-000001"));
            perfCbx.setToolTipText(NCLangRes.getInstance().getStrByID(
                    "logrecord", "LogRecordPanel-000002"));
            // Ticked by default. A stop then shows the progress bar, uses the "/m" query form,
            // parses performance fields and writes the summary, unless the user clears the box.
            perfCbx.setSelected(true);
        }
        return perfCbx;
    }
    
    private UICheckBox getSprbox(){
        if(genSprbox==null){
            genSprbox = new UICheckBox();
            genSprbox.setText("SPR");
            // Ticked by default, so a report process is started after each stopped session unless
            // the box is cleared.
            genSprbox.setSelected(true);
        }
        return genSprbox;
    }

    /**
     * 得到录像功能的开关
     * 
     * @return
     */
    private UICheckBox getHotBox() {
        if (hotkeybox == null) {
            try {
                hotkeybox = new UICheckBox();
                hotkeybox.setMargin(new Insets(2, 8, 2, 8));
                hotkeybox.setText(NCLangRes.getInstance().getStrByID(
                        "logrecord", "LogRecordPanel-000003"));
                hotkeybox.setToolTipText(NCLangRes.getInstance().getStrByID(
                        "logrecord", "LogRecordPanel-000004"));
                hotkeybox.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // Registering and unregistering use equal Ctrl+Alt+L strokes, so unticking
                        // removes exactly the binding that ticking added. While bound, the hotkey
                        // runs logaction, which toggles recording like the button.
                        if (hotkeybox.isSelected()) {
                            KeyboardRegister.getInstance().registerKeyAction(
                                    KeyStroke.getKeyStroke(KeyEvent.VK_L,
                                            InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false), logaction);
                        } else {
                            KeyboardRegister.getInstance().unregisterKeyAction(
                                    KeyStroke.getKeyStroke(KeyEvent.VK_L,
                                            InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
                        }
                    }

                });

            } catch (Throwable ivjExc) {
                // A failure while building the box is only logged. The getter still returns
                // whatever the field holds.
                Logger.error(ivjExc.getMessage());
            }
        }
        return hotkeybox;

    }

    /**
     * 得到标记的开关功能按钮
     * 
     * @return
     */
    private UIButton getBtnRecord() {
        if (recordlog == null) {
            try {
                recordlog = new UIButton();
                recordlog.setName("Bnrecord");
                recordlog.setToolTipText(NCLangRes.getInstance().getStrByID(
                        "logrecord", "LogRecordPanel-000005"));
                recordlog.setIcon(ClientToolKit
                        .loadImageIcon("/images/toolbar/icon/nextpage.gif"));
                // Creating the button resets the state to idle, to match the start icon just set.
                isRecording = false;
                recordlog.setMargin(new Insets(2, 8, 2, 8));
                // The button uses its own LogRecordAction rather than logaction. State is held in
                // the outer panel, so both instances stay in step.
                recordlog.addActionListener(new LogRecordAction());
            } catch (Throwable ivjExc) {
                Logger.error(ivjExc.getMessage(), ivjExc);
            }
        }
        return recordlog;
    }

    /**
     * 按钮的事件监听类
     */
    class LogRecordAction extends AbstractAction {

        private final static long serialVersionUID = 7977559750308116451L;

        public void actionPerformed(ActionEvent e) {
            String dir = ClientToolKit.getNCCodeBase();
            // The button is disabled while a stop is being processed. This check therefore also
            // blocks a hotkey press from starting or stopping again until the worker re-enables
            // it.
            if (!getBtnRecord().isEnabled()) {
                return;
            }

            // Recording in progress, so this press stops the session; otherwise the else branch
            // starts one.
            if (isRecording) {
                // 如果按钮被点击，在停止录制
                // tell iigen to stop
                getBtnRecord().setEnabled(false);
                // The progress bar is shown before the worker starts, so the worker hides it last.
                if (getPerfCbx().isSelected()) {
                    Component progressbar = getCompByName("progressbar");
                    if (progressbar != null) {
                        progressbar.setVisible(true);
                    }
                }
                // Stopping waits on server calls and the whole log download, so it runs off the
                // event thread. The UI is restored afterwards through invokeLater.
                new Thread(new Runnable() {
                    public void run() {
                        // Keyboard capture ends first, so no further screenshots are written into
                        // the image folder while the logs are gathered.
                        gen.finishListenKeyboard();
                        synchronized (this) { // 保证到获取日志结束
                            // The flag goes back to idle before the download. The button stays
                            // disabled until the invokeLater below re-enables it, so no new
                            // session can begin meanwhile.
                            isRecording = !isRecording;
                            try {
                                // when client finished, then notify server to deliver the
                                // log information.
                                NCConsoleFrame.getInstance()
                                        .removeConsoleListener(getListener());
                                getListener().streamClose();
                                // Start and finish times both come from the server clock through
                                // IClusterFinder, so the ts range in the query is in server time,
                                // not client time.
                                finishTime = new UFDateTime(
                                        NCLocator
                                                .getInstance().lookup(
                                                        IClusterFinder.class)
                                                .getServerTime());
                                //处理服务端性能数据日志
                                transServerLog();

                            } catch (Throwable e) {
                                // Any failure here, such as a failed server-time lookup, skips
                                // transServerLog. The UI is still restored below.
                                Logger.error(e.getMessage(), e);
                            }
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                getBtnRecord()
                                        .setIcon(
                                                ClientToolKit
                                                        .loadImageIcon("/images/toolbar/icon/nextpage.gif"));
                                // Restores the log levels: this combo goes to default, the client
                                // level combo to ERROR and the remote checkbox is cleared.
                                setStateWhenRecord(false);
                                try {
                                    // getCompByName returns null when no component named
                                    // progressbar exists. The resulting exception is swallowed so
                                    // the button is still re-enabled on the next line.
                                    getCompByName("progressbar").setVisible(false);
                                } catch (Exception e) {

                                }
                                getBtnRecord().setEnabled(true);
                            }
                        });
                    }
                }).start();
            } else { // 标记开始
                // Configuration is reloaded first because resetPerfData sizes indicator_values
                // from the indicators array, which setServerProp may replace.
                setServerProp();
                // 对客户端性能参数重置控制
                resetPerfData();
                if (RuntimeEnv.getInstance().isDevelopMode()) {
                    System.setProperty("redirect", "true");
                    NCConsoleFrame.getInstance()
                            .redirectOutputStreamAsNeed();
                }
                // The same lazily created listener is added here and removed on stop, so console
                // output is captured only between the two presses.
                NCConsoleFrame.getInstance().addConsoleListener(
                        getListener());
                // Marks the session as recording before the folders are prepared. From now on, the
                // next press takes the stop branch.
                isRecording = !isRecording;
                File recordDir = new File(dir + "/recordlog");
                FileUtil.cleanDirectory(recordDir);

                File file = new File(dir + "/recordlog/image");
                if (!file.exists()) {
                    file.mkdirs();
                }

                // The capture tool writes into recordlog/image and is given Shift+PrintScreen as
                // its key.
                gen = new keyboardScreenCapture(file, KeyStroke
                        .getKeyStroke(KeyEvent.VK_PRINTSCREEN,
                                InputEvent.SHIFT_MASK, false));
                // If starting the capture or reading the server time fails, the error is only
                // logged and the UI below still switches to recording.
                try {
                    gen.startListenKeyboard();
                    starttime = new UFDateTime(NCLocator
                            .getInstance().lookup(IClusterFinder.class)
                            .getServerTime());
                } catch (Exception e1) {
                    Logger.error(e1.getMessage(), e1);
                }
                getBtnRecord().setIcon(
                        ClientToolKit
                                .loadImageIcon("/images/toolbar/icon/valide.GIF"));
                // Raises this combo and the client level combo to DEBUG and ticks the remote
                // checkbox for the session.
                setStateWhenRecord(true);
            }
        }

    }

    /**
     * 当开始记录日志的状态控制
     * 
     * @param start ,true 当开始记录日志的状态<br>
     * false 与开始记录日志做反的动作控制<br>
     */
    private void setStateWhenRecord(boolean start) {
        // Selecting an item fires the combo's item listener, so this also updates the
        // nc.log.userLevel system property: DEBUG on start, cleared on stop.
        if (start) {
            getCbbLogLevel().setSelectedItem("DEBUG");
        } else {
            getCbbLogLevel().setSelectedItem("default");
        }
        setCbbClient(start);
        setCbremote(start);
    }

    /**
     * 对Client LogPanel 日志级别控制
     * 
     * @param start
     */
    private void setCbbClient(boolean start) {
        // Returns without change when no component named clientlvlcbb exists in the console frame
        // or when that component is not a UIComboBox.
        Component cpnt = getCompByName("clientlvlcbb");
        if (null == cpnt) {
            return;
        }
        UIComboBox clientcbb = null;
        if (null != cpnt && cpnt instanceof UIComboBox) {
            clientcbb = (UIComboBox) cpnt;
            if (start) {
                clientcbb.setSelectedItem("DEBUG");
            } else {
                // On stop the client level is set to ERROR, not to the level that was selected
                // before recording began.
                clientcbb.setSelectedItem("ERROR");
            }
        }

    }

    /**
     * 对远程调用开关进行控制<br>
     * 
     * @param start true ：开启<br>
     *            false: 关闭<br>
     */
    private void setCbremote(boolean start) {
        // Same lookup-and-type check as setCbbClient, for the checkbox named remotecb. Its
        // selection simply follows the start flag.
        Component cpnt = getCompByName("remotecb");
        if (null == cpnt) {
            return;
        }
        UICheckBox remotecb = null;
        if (null != cpnt && cpnt instanceof UICheckBox) {
            remotecb = (UICheckBox) cpnt;
            remotecb.setSelected(start);
        }
    }

    /**
     * 在控制台窗口中按名称查找组件<br>
     * 
     * @param name 组件名称
     * @return Component
     */
    private Component getCompByName(String name) {
        // Walks the whole console frame on every call. The matcher keeps the most recent component
        // it was asked about whose name equals the given name, or null if none matched.
        ConsoleMatcher matcher = new ConsoleMatcher(name);
        ComponentToolKit.scanComponent(NCConsoleFrame.getInstance(),
                matcher);
        return matcher.getMatchComp();
    }

    /*
     * 
     * <br> Component name 满足继承 IcomponentMatcher 接口
     */
    private class ConsoleMatcher implements IComponentMatcher {
        /**
         * Holds the last matching component. It is set only on a match.
         */
        private Component currcomp = null;

        private String name = null;

        ConsoleMatcher(String name) {
            this.name = name;
        }

        /**
         * currcomp is set only for a component whose name matches, so the result is null when
         * no component matches.
         */
        public boolean isMatch(Component comp) {
            //NAME 存在满足的条件的可能性
            if (comp.getName() != null) {
                if (comp.getName().equals(name)) {
                    currcomp = comp;
                    return true;
                }
            }
            return false;
        }

        public Component getMatchComp() {
            return currcomp;
        }
    }

    /**
     * 获取客户端日志记录监听器
     * 
     * @return
     */
    private RecordClientLogListener getListener() {
        // Created on first use and reused for all later sessions, so the object added to the
        // console on start is the one removed on stop.
        if (listener == null) {
            listener = new RecordClientLogListener();
        }
        return listener;
    }

    /**
     * 处理服务的日志，即客户端开启日志标志之后，对服务器上的日志进行检索获取<br>
     * 为保证使用习惯不发生改变，对于标记日志开启位置，即记录日志开启之后，服务器日志<br>
     * 才会被记入，其他逻辑保持不变.<br>
     * 其中包括：对于上传性能日志的控制<br>
     * 客户端起一子线程用于生成SPR，在标记结束之后在服务端对日志做记录的过程中 立即开启生成性能调优文档 <br>
     */
    private void transServerLog() {
        ObjectOutputStream outPut = null;
        NetObjectInputStream inputStream = null;
        LogWriter lw = null;
        File file = null;
        try {
            // The request is a serialized Hashtable that names the service and method, gives one
            // String parameter type, and later receives the query text as its single parameter.
            Hashtable<String, Object> hm = new Hashtable<String, Object>();
            hm.put("servicename", "directlogquery");
            hm.put("methodname", "query");
            hm.put("parametertypes", new Class[] { String.class });
            //请求SQL字段
            String query = null;
            // The three query forms differ only in the select part. With performance on, it is the
            // server name plus "/m". Otherwise, with type set, it is the server name, "/" and
            // type. Otherwise it is the master name alone. All three filter on ts between
            // starttime and finishTime and on the login user's primary key; in develop mode the
            // first form starts with "/m".
            if (getPerfCbx().isSelected()) {
                query = "select " + getServerName() + "/m" + " from nclogs"
                        + " where ts>=\"" + starttime.toString()
                        + "\" " + " and ts<=\"" + finishTime.toString()
                        + "\" and userid=\""
                        + WorkbenchEnvironment.getInstance().getLoginUser().getPrimaryKey()
                        + "\" ";
            } else if (type != null && type.length() > 0) {
                query = "select " + getServerName() + "/" + type + " from "
                        + "nclogs" + " where ts>=\"" + starttime.toString()
                        + "\" " + " and ts<=\"" + finishTime.toString()
                        + "\" and userid=\""
                        + WorkbenchEnvironment.getInstance().getLoginUser()
                        .getPrimaryKey() + "\" ";
            } else {
                query = "select " + 
                NCLocator.getInstance().lookup(IClusterFinder.class).getMasterName() 
                + " from " + 
                "nclogs" + " where ts>=\"" + starttime.toString()
                        + "\" " + " and ts<=\"" + finishTime.toString()
                        + "\" and userid=\""
                        + WorkbenchEnvironment.getInstance().getLoginUser()
                        .getPrimaryKey() + "\" ";
            }
            Logger.error("=============" + query);
            hm.put("parameter", new Object[] { query });
            String dir = ClientToolKit.getNCCodeBase();
            Logger.debug(dir);
            String serverUrl = ClientToolKit.getServerURL();
            NCAppletStub stub = NCAppletStub.getInstance();
            String serverip = stub.getParameter("SERVER_IP");
            String protocol = stub.getParameter("SCHEME");
            URL url = null;
            // Tries the configured monitor port on the applet's SERVER_IP with its SCHEME first.
            // isConnect accepts any HTTP response code. Only when that fails does the request go
            // to service/monitorservlet under the main server URL.
            url = new URL(protocol + "://" + serverip + ":" + port + "/remotecall");
            // 测试指定URL是不是可连接通
            if (!isConnect(url)) {
                url = new URL(serverUrl + "service/monitorservlet");
            }
            Logger.debug("request url=" + url);
            // The request object is written fully before the input stream is opened. For HTTP, the
            // request is sent when the response is first read.
            URLConnection con = url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            outPut = new ObjectOutputStream(con.getOutputStream());
            outPut.writeObject(hm);
            // 读取服务端返回的日志条数
            inputStream = new NetObjectInputStream(con.getInputStream());
            // The first value read is the number of log strings to expect. It is used only for the
            // progress percentage below.
            long lognum = inputStream.readLong();
            Logger.debug(NCLangRes.getInstance().getStrByID("logrecord",
                    "LogRecordPanel-000006", null,
                    new String[] { lognum + "" }));

            int i = 0;
            
            file = new File(dir + "/recordlog");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Server log text is written as serverlog under the same recordlog folder as the
            // client log and screenshots. That folder is later jarred and passed to the report
            // process.
            lw = new LogWriter("serverlog", dir + "/recordlog", 5000000);
            while (true) {
                i++;
                String s = null;
                if (inputStream != null) {
                    // Each read blocks until the next string arrives. A stream that ends before
                    // the sentinel throws here, and the catch below then returns, so
                    // handlerPerfdata is skipped.
                    s = (String) inputStream.readObject();

                    if (!s.equals("0x99")) {
                        if (getPerfCbx().isSelected()) {
                            // Performance fields are parsed only with the performance box ticked,
                            // but every string is still written to the server log.
                            parseStr(s);
                        }
                        lw.writeInformation(s + "\n");
                    }
                }
                //0x99用于标记日志结束
                if (s.equals("0x99")) {
                    // 退出标志<br>
                    if(getSprbox().isSelected()){
                        // 对于SPR生成，启动另外一个子线程生成
                        new Thread() {

                            // The report runs in its own thread, so transServerLog can go on to
                            // close its streams and write the summary without waiting for the
                            // child JVM.
                            @Override
                            public void run() {
                                // Business action text placed in the report's file name. When it
                                // is null, the name has only the stamp after "SPR_".
                                String busiaction = UserExit.getInstance().getBusiaction();
                                String java_home = System.getProperty("java.home");
                                String java = java_home + File.separator + "bin"
                                + File.separator + "java";
                                // Normal classpath is a single jar under the code base's
                                // CODE/modules folder. In develop mode it is replaced below by the
                                // same path under user.dir.
                                String classpath = dir + File.separator
                                + "CODE" + File.separator + "modules"
                                + File.separator + "riart"
                                + File.separator + "client"
                                + File.separator + "lib"
                                + File.separator
                                + "uiriart_riasfbaseLevel-1.jar";
                                String osname = System.getProperty("os.name");
                                // Values of "0m" are passed when the plugin options have no such
                                // setting. If the javaplugin.vm.options property is missing, split
                                // throws and heapmax becomes this JVM's maximum memory in
                                // megabytes; for example, 536870912 bytes gives "512m".
                                String heapmax = "0m";
                                String heapmin = "0m";
                                String permsize = "0m";
                                 
                                try{
                                    String memory = System.getProperty("javaplugin.vm.options");
                                    // Options are split at every '-'. For "-Xmx512m -Xms256m" this
                                    // gives pieces "", "Xmx512m " and "Xms256m", and the prefix
                                    // checks below pick out the last two.
                                    String[] mems = memory.split("-");
                                    for (String mem : mems) {
                                        if (mem.startsWith("Xmx")) {
                                            // This trims the tail and then cuts after
                                            // the first "m" or "g"; for "Xmx512m " it gives
                                            // "512m". With neither unit, mindex is -1 and the
                                            // result is "".
                                            heapmax = mem.substring(3).trim();
                                            int mindex = heapmax.indexOf("m");
                                            if(mindex==-1){
                                                mindex = heapmax.indexOf("g");
                                            }
                                            heapmax = heapmax.substring(0, mindex + 1);
                                        }else if(mem.startsWith("XX:PermSize=")){
                                           // "XX:PermSize=128m" loses its 12-character prefix and
                                           // keeps the text up to the first "m", giving "128m".
                                           // With no "m", mindex is -1 and the result is empty.
                                           permsize = mem.substring(12).trim();
                                           int mindex = permsize.indexOf("m");
                                           permsize = permsize.substring(0, mindex +1);
                                        }else if(mem.startsWith("Xms")){
                                            // "Xms256m" gives "256m". Only an "m" unit is looked
                                            // for here; with none, mindex is -1 and the result is
                                            // empty.
                                            heapmin = mem.substring(3, mem.length());
                                            int mindex = heapmin.indexOf("m");
                                            heapmin = heapmin.substring(0, mindex + 1);
                                        }
                                    }
                                }catch (Exception e) {
                                    heapmax = Runtime.getRuntime().maxMemory() / 1024 / 1024 + "m";
                                }
                                // Cache state is passed as the text "true" or "false".
                                boolean isenablecached = DBCacheEnv.isCacheEnabled();
                                String enablecached = String.valueOf(isenablecached);
                                // Spaces are removed so the OS name stays one command-line token;
                                // "Windows 7" becomes "Windows7".
                                osname = osname.replace(" ", "");
                                // The report file is SPR_, then the business action, then a
                                // yyyyMMddHHmmss stamp, with .html, placed in the code base
                                // folder.
                                String reportDir = new SimpleDateFormat(
                                "yyyyMMddHHmmss").format(new Date());
                                String name = dir + File.separator + "SPR_"
                                + (busiaction != null ? busiaction : "") + reportDir + ".html";
                                if(RuntimeEnv.getInstance().isDevelopMode()){
                                    String nchome = System.getProperty("user.dir");
                                    classpath = nchome +File.separator+ "modules"
                                    + File.separator + "riart"
                                    + File.separator + "client"
                                    + File.separator + "lib"
                                    + File.separator
                                    + "uiriart_riasfbaseLevel-1.jar";
                                }
                                // Arguments after the class name are, in order: the recordlog
                                // folder, heapmax, heapmin, permsize, OS name, pjmethod, the cache
                                // flag and the output path. LogAnalyze receives them in exactly
                                // this order. The child itself is capped at -Xmx1024m whatever
                                // this client uses.
                                String command = "\"" + java + "\"" + " -Xmx1024m"
                                + " -cp " + "\"" + classpath + "\"" + " "
                                + LogAnalyze.class.getName() + " " + "\""
                                + dir + "/recordlog" + "\"" + " "
                                + heapmax + " "+ heapmin+" "+permsize+" " + osname
                                + " " + pjmethod + " "
                                + enablecached+" "  + "\"" + name + "\"";
                                
                                Logger.debug(command);
                                Process p = null;

                                Logger.debug("generate SPR");

                                Logger.debug("SPR文件保存在" + name);
                                try {
                                    // waitFor blocks this report thread until the child exits.
                                    // Only exit code 1 is logged as failure; any other code is
                                    // logged as success.
                                    p = Runtime.getRuntime().exec(command);
                                    int exitval = p.waitFor();
                                    if (exitval == 1) {
                                        Logger.debug("create SPR failed");
                                    } else {
                                        Logger.debug("create SPR success");
                                    }
                                } catch (Exception e) {
                                    Logger.error(e.getMessage());
                                }
                            }

                        }.start();
                    }
                    Logger
                    .debug(NCLangRes.getInstance().getStrByID(
                            "logrecord", "LogRecordPanel-000008",
                            null, new String[] { dir }));
                    // The sentinel ends the loop once the optional report thread is started.
                    // Streams are closed in the finally block.
                    break;
                } else {
                    // Progress is i*100/lognum, using the count read first. With lognum 200 and i
                    // 50 it logs 25%.
                    Logger
                    .debug(NCLangRes.getInstance().getStrByID("logrecord",
                            "LogRecordPanel-000007")
                            + i * 100 / lognum + "%");

                }
            }
        } catch (Exception e) {
            // After any failure the method returns here, so handlerPerfdata is skipped; the
            // finally block still closes the writer and streams.
            Logger.error(e.getMessage(), e);
            return;
        } finally {
            try {
                // The server log writer is closed here, before handlerPerfdata reads and jars the
                // recordlog folder.
                if (lw != null)
                    lw.close();
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            }
            try {
                if (outPut != null) {
                    outPut.close();
                }
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            }
        }
        
        // file is the recordlog folder. It is set on every path that reaches this line, because a
        // failure earlier returns from the catch.
        if (getPerfCbx().isSelected()) {
            handlerPerfdata(file);
        }
    }

    /**
     * 客户端对于性能开销的指标处理<br>
     * 
     * 1. 基本远程调用指标 2. 指标日志的记录
     */
    private void handlerPerfdata(File file) {
        PrintWriter writer;

        try {
            File baseFile = new File(base);
            if (!baseFile.exists())
                baseFile.mkdirs();

            // Summary line example: with remoteCallNum 3 and default indicators it begins
            // "remoteallcount=3;  readfromclientbytes=…;  writetoclientbytes=…;  ".
            StringBuffer sb = new StringBuffer();
            //远程调用次数指标
            sb.append("remoteallcount=").append(remoteCallNum)
                    .append(";  ");

            for (int k = 0; k < indicators.length; k++) {
                sb.append(indicators[k]).append("=")
                        .append(indicator_values[k]).append(";  ");
            }

            // Jarring and upload happen only when the recordlog folder has entries. The summary
            // line is appended to pjjobhistory.log either way.
            if (file.listFiles() != null && file.listFiles().length > 0) {

                // 客户端用户操作时间
                for (File f : file.listFiles()) {
                    // Cost time is taken from the first file named clientlog.log found in the
                    // folder's top level.
                    if (f.getName().equals("clientlog.log")) {
                        sb.append("costtime=").append(
                                getCostTime(f))
                                .append("; ");
                        break;
                    }
                }
                // Jar name is a yyyy-MM-dd-HH-mm-ss stamp, then "pjlog_", then busiAction.
                // parseMsg has already turned any '/' in busiAction into '-', so the name stays a
                // single file name.
                String dateStr = dateFormat
                        .format(new Date(System.currentTimeMillis()));
                File jf = new File(baseFile, dateStr + "pjlog_"
                        + busiAction + ".jar");
                // 将日志文件压缩到目标文件夹下
                jar(file, jf, true);
                //服务端文件的存储路径
                String serverPath = serverBase + File.separator
                        + InetAddress.getLocalHost().getHostName() + jf.getName();

                sb.append("file=").append(serverPath);
                // 需要将该文件向服务器提交
                upload(jf, serverPath);
            }

            // Opened in append mode, so pjjobhistory.log gains one line per session across runs.
            writer = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream(new File(baseFile,
                            "pjjobhistory.log"), true)));
            writer.println(sb.toString());
            writer.flush();
            writer.close();
            try {
                // Shows the summary in the perfTx field when the console has one. A missing field
                // gives an exception that is swallowed.
                UITextField textField = (UITextField) getCompByName("perfTx");
                textField.setText(sb.toString());
            } catch (Exception e) {
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * 获取客户端操作的开销时间
     * 
     * @param clientLog
     * @return
     */
    private String getCostTime(File clientLog) {
        // Returns the text after "cost time" and one more character, taken from the first line
        // that also contains "#busiaction:". For "…#busiaction:save cost time: 120ms" it returns
        // "120ms". It returns null when the file is missing, no line matches or reading fails.
        if (!clientLog.exists())
            return null;
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(clientLog);
            reader = new BufferedReader(new InputStreamReader(fis));
            String str = null;

            while ((str = reader.readLine()) != null) {
                if (str.indexOf("#busiaction:") > -1
                        && str.indexOf("cost time") > -1) {

                    str = str
                            .substring(str.indexOf("cost time")
                                    + "cost time".length() + 1);
                    return str.trim();
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }finally{
            // Both the raw stream and the reader are closed, each with its own ignored
            // IOException, so a failure in one does not skip the other.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * 上传性能调优文件到服务端
     * 
     * @param src
     */
    @SuppressWarnings("resource")
    private void upload(File src, String path) {
        // Upload endpoint is always plain http on pjServer and pjPort, which setServerProp loads
        // at start.
        StringBuffer urlStr = new StringBuffer();// url
        // 性能调优平台服务器地址
        urlStr.append("http://" + pjServer + ":" + this.pjPort);
        urlStr
                .append("/service/~pjmanager/nc.bs.nbd.servlet.UploadResourceServlet");
        URL url = null;
        OutputStream output = null;
        try {
            url = new URL(urlStr.toString());
            // When no HTTP response comes back, the upload is skipped without logging; the jar
            // stays in the local base folder.
            boolean connect = isConnect(url);
            if (!connect) {
                return;
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setRequestProperty("Content-type",
                    "application/x-java-serialized-object");
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            output = conn.getOutputStream();
            // The body is the serialized path String followed directly by the raw jar bytes on the
            // same output stream.
            ObjectOutputStream oos = new ObjectOutputStream(output);
            oos.writeObject(path);
            oos.flush();
            InputStream fis = null;
            BufferedInputStream bis = null;
            try {
                fis = new FileInputStream(src);
                bis = new BufferedInputStream(fis);
                byte[] buffer2 = new byte[4096];
                int len = -1;

                // Copies the jar in 4096-byte chunks until read returns -1 at end of file.
                while ((len = bis.read(buffer2)) > 0) {
                    output.write(buffer2, 0, len);
                }
                output.flush();
            } finally {
                if (bis != null) {
                    bis.close();
                }
                if (fis != null) {
                    fis.close();
                }
            }
            // Opening the input stream makes the POST complete; its content is discarded.
            conn.getInputStream().close();
            conn.disconnect();
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
        }
    }

    /**
     * 把文件夹压缩成jar包
     * 
     * @param sourceDir
     * @param target
     * @param compress
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static void jar(File sourceDir, File target, boolean compress)
            throws FileNotFoundException, IOException {
        // Creates the target's parent folders, then adds every entry of sourceDir recursively,
        // with names relative to sourceDir.
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        JarOutputStream out = new JarOutputStream(new FileOutputStream(target));
        if (compress) {
            // setLevel takes a compression level, so these constants act as levels: DEFLATED is 8
            // and STORED is 0. The entries themselves stay in the stream's default deflated
            // method.
            out.setLevel(ZipOutputStream.DEFLATED);
        } else {
            out.setLevel(ZipOutputStream.STORED);
        }
        CRC32 crc = new CRC32();
        // One 1 MB buffer and one CRC32 are shared by all files; addFile resets the checksum after
        // each entry.
        byte[] buffer = new byte[1048576];
        File[] fileNames = sourceDir.listFiles();
        // Adding 1 also drops the separator after the folder path. A file
        // <dir>/recordlog/image/a.png thus gets the entry name image/a.png, with the platform
        // separator.
        int sourceDirLength = sourceDir.getAbsolutePath().length() + 1;
        try {
            for (int i = 0; i < fileNames.length; i++) {
                File file = fileNames[i];
                addFile(file, out, crc, sourceDirLength, buffer);
            }
        } finally {
            out.close();
        }
    }

    /**
     * @param file
     * @param out
     * @param crc
     * @param sourceDirLength
     * @param buffer
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static void addFile(File file, JarOutputStream out, CRC32 crc,
            int sourceDirLength, byte[] buffer) throws FileNotFoundException,
            IOException {
        // Folders get no entry of their own. Their files are added recursively with names that
        // keep the sub-folder path.
        if (file.isDirectory()) {
            File[] fileNames = file.listFiles();
            for (int i = 0; i < fileNames.length; i++) {
                addFile(fileNames[i], out, crc, sourceDirLength, buffer);
            }
        } else {
            String entryName = file.getAbsolutePath().substring(
                    sourceDirLength);
            JarEntry entry = new JarEntry(entryName);
            out.putNextEntry(entry);
            FileInputStream in = new FileInputStream(file);
            long size = 0;
            try {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // The checksum and size are collected while copying, so the values set on the
                    // entry match the bytes written.
                    crc.update(buffer, 0, read);
                    out.write(buffer, 0, read);
                    size += read;
                }
                // The CRC, size and time are set after the data. For deflated entries,
                // ZipOutputStream compares them with what it wrote when closeEntry runs.
                entry.setCrc(crc.getValue());
                entry.setSize(size);
                entry.setTime(file.lastModified());
                in.close();
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
                throw e;
            } finally {
                if (in != null) {
                    in.close();
                    in = null;
                }
            }
            out.closeEntry();
            // Reset after each entry so the next file's checksum starts fresh.
            crc.reset();
        }
    }

    /**
     * 服务端日志分析
     * 
     * @param str
     */
    private void parseStr(String str) {
        // A received string may hold several log lines, and each one is parsed separately.
        String[] ss = str.split("\n");
        for (String s : ss) {
            parseLine(s);
        }
    }

    /**
     * 解析每行记录
     * 
     * @param line
     */
    private void parseLine(String line) {
        //分隔符$$需以正则形式使用，不能直接用$$
        String[] ss = line.split(SPLIT_PRE);
        String msgStr = null;
        boolean isSummary = false;
        // Fields look like file=… and msg=…, separated by $$. For
        // "file=mwsummary-log.log$$msg=busiaction=save;readfromclientbytes=10", the line counts as
        // one call and "busiaction=save;readfromclientbytes=10" goes to parseMsg. The loop stops
        // once both fields are known.
        for (String s : ss) {
            s = s.trim();
            if (s.startsWith("file=")) {
                if (s.indexOf("mwsummary-log") > -1) {
                    isSummary = true;
                }
            } else if (s.startsWith("msg=")) {
                msgStr = s.substring("msg=".length());
            }
            if (isSummary && msgStr != null) {
                break;
            }
        }
        if (isSummary) {
            // The call is counted before parseMsg, which takes it back out when the message names
            // a filtered method.
            remoteCallNum += 1;
            if (null != msgStr) {
                parseMsg(msgStr);
            }
        }
    }

    private void parseMsg(String msgStr) {
        // A message that contains remoteCallMethod=<name>; for a configured name is dropped from
        // the count, and its fields are not summed. The ";" appended to the message lets a final
        // field match as well.
        if (pjRemoteCallMethods != null) {
            for (String pjFilterMethod : pjRemoteCallMethods) {
                // 如果包含何为相同方法，不予统计否则，记录入内
                if ((msgStr + ";").indexOf("remoteCallMethod=" + pjFilterMethod.trim() + ";") > -1) {
                    remoteCallNum -= 1;
                    return;
                }
            }
        }

        String[] ss = msgStr.split(";");
        for (String s : ss) {
            s = s.trim();
            // Only the first busiaction found is kept, or a later one while the value is still
            // "unkown". The "=" is skipped, and "busiaction=a/b" becomes "a-b".
            if (s.startsWith(BUSI_ACTION)) {
                if (busiAction.equals("") || busiAction.equals("unkown")) {
                    busiAction = s.substring(BUSI_ACTION.length() + 1);
                    if (busiAction.contains("/")) {
                        busiAction = busiAction.replaceAll("\\/", "-");
                    }
                }
            } else {
                // Fields are matched by prefix. With the defaults, "readfromclientbytes=1024" adds
                // 1024 to slot 0. A value that is not an integer makes parseInt throw, which ends
                // transServerLog's loop through its catch.
                for (int i = 0; i < indicators.length; i++) {
                    String indicator = indicators[i];
                    if (s.startsWith(indicator)) {
                        int value = Integer.parseInt(s.substring(indicator
                                .length() + 1));
                        indicator_values[i] += value;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 初始化性能参数 <br>
     * busiAction ="" remoteCallNum= 0 indicator_values[]=new long[indicators.length] <br>
     */
    private void resetPerfData() {
        // Clears the counters from the last session, so each summary covers only one recording.
        busiAction = "";
        remoteCallNum = 0;
        try {
            // The array is rebuilt at the current indicators length before perfTx is cleared. The
            // clear fails quietly when the console has no perfTx field.
            indicator_values = new long[indicators.length];
            ((UITextField) getCompByName("perfTx")).setText("");
        } catch (Exception e1) {
        }
    }

    /**
     * 从类路径下的monitor.properties中读取相关的参数配置 主要是perf参数
     */
    private void setServerProp() {
        // When monitor.properties is not on the classpath, sprop stays empty and port, indicators,
        // pjPort and pjServer fall back to their defaults. type, pjmethod and pjRemoteCallMethods
        // keep earlier values when their keys are absent.
        InputStream input = null;
        try {
            input = getClass().getClassLoader().getResourceAsStream(
                    "monitor.properties");
            Properties sprop = new Properties();
            if (input != null)
                sprop.load(input);
            if (sprop.get("MONITORSERVERPORT") != null && sprop.get("MONITORSERVERPORT").toString().trim().length() > 0) {
                port = sprop.get("MONITORSERVERPORT").toString().trim();
            } else {
                port = "9999";
            }

            if (sprop.get("PJREMOTECALLMETHOD") != null && sprop.get("PJREMOTECALLMETHOD").toString().trim().length() > 0) {
                pjmethod = sprop.getProperty("PJREMOTECALLMETHOD").toString().trim();
            }

            // Semicolon-separated names are trimmed, so "a; b" gives indicators "a" and "b".
            if (sprop.getProperty("PERFORMANCE_INDICATOR") != null && sprop.getProperty("PERFORMANCE_INDICATOR").trim().length() > 0) {
                indicators = sprop.getProperty("PERFORMANCE_INDICATOR").split(
                        ";");
                for (int i = 0; i < indicators.length; i++) {
                    indicators[i] = indicators[i].trim();
                }
            } else {
                indicators = new String[] { READ_FROM_CLIENT_BYTE,
                        WRITE_TO_CLIENT_BYTE };
            }
            if (sprop.get("PJPORT") != null && sprop.get("PJPORT").toString().trim().length() > 0) {
                pjPort = sprop.get("PJPORT").toString().trim();
            } else {
                pjPort = "8061";
            }

            if (sprop.get("PJSERVER") != null && sprop.get("PJSERVER").toString().trim().length() > 0) {
                pjServer = sprop.get("PJSERVER").toString().trim();
            } else {
                pjServer = "localhost";
            }

            if (sprop.get("LOGQUERYFILENAMELIKE") != null && sprop.get("LOGQUERYFILENAMELIKE").toString().trim().length() > 0) {
                type=sprop.get("LOGQUERYFILENAMELIKE").toString().trim();
            }
            if (sprop.get("PJREMOTECALLMETHOD") != null && sprop.get("PJREMOTECALLMETHOD").toString().trim().length() > 0) {
                // Filter names are split at ';' here and trimmed one by one in parseMsg when they
                // are compared.
                pjRemoteCallMethods = sprop.get("PJREMOTECALLMETHOD").toString().trim().split(";");
            }
        } catch (Exception e) {
            //nothing to do
        } finally {
            try {
                if (input != null)
                    input.close();
            } catch (IOException e) {
                Logger.error(e.getMessage(), e);
            }
        }
    }

    private String getServerName() throws BusinessException {
        // In develop mode the name is empty, so the query's select part starts with "/".
        if(RuntimeEnv.getInstance().isDevelopMode()){
            return "";
        }
        // Master name is looked up once and then cached in servername for the panel's life.
        if (servername == null) {
            servername = NCLocator.getInstance().lookup(IClusterFinder.class).getMasterName();
        }
        return servername;
    }

    /**
     * 判断指定URL是否可连接
     * 
     * @param url
     * @return true : 可连接 false : 不能成功连接
     */
    private boolean isConnect(URL url) {
        // Any received HTTP response code counts as reachable, including error codes. Only an
        // exception, such as a refused connection, gives false.
        try {
            HttpURLConnection con = null;
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);

            con.getResponseCode();
            con.disconnect();
        } catch (Exception e1) {
            return false;
        }
        return true;
    }

}
