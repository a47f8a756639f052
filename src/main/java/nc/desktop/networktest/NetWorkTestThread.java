/*
 * Measures network round-trip time against the server's monitor servlet on a background thread. It
 * writes one line per call and a closing summary to a text area and, when a path is set, to a
 * file. test() sends one serialized request map for up to callTimes calls; the map holds a random
 * payload of uploadSize bytes, the requested download size and a command. Each call's network time
 * is the round trip minus the execution time the server reports in its response. Running totals
 * live in fields shared by test(), procSumLog() and the logging methods: procSumLog() rebuilds the
 * summary HashVO after each call, and procTest() ends with a last refresh and logBody2File(). The
 * response is read through a stream that resolves only a fixed set of map, string and boxed
 * classes plus primitive arrays.
 */
package nc.desktop.networktest;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JTextArea;

import nc.desktop.ui.console.logspr.HashVO;
import nc.desktop.ui.console.logspr.Toolkit;
import nc.sfbase.client.ClientToolKit;
import nc.ui.ml.NCLangRes;
import nc.vo.pub.lang.UFDouble;

/**
 * A Thread can be started only once, and no counter, istitle or sumvo is ever reset, so every
 * field below describes a single test run; a new test needs a new instance.
 */
public class NetWorkTestThread extends Thread
{
    /**
     * Receives every line setValue writes. setValue dereferences it with no null check, so it must
     * be set before start(), either by the two-argument constructor or by setContentpanel.
     */
    private NetWorkTestFrame contentpanel = null;

    /**
     * Class names the response stream may resolve. java.lang.Number is listed because
     * deserializing a Long or Integer also resolves the descriptor of its superclass. The boxed
     * types and String cover map values, and the map types cover the response itself.
     */
    private static final Set<String> RESPONSE_CLASSES = new HashSet<String>(Arrays.asList(
            "java.util.HashMap", "java.util.LinkedHashMap", "java.util.Hashtable",
            "java.lang.String", "java.lang.Number", "java.lang.Long", "java.lang.Integer",
            "java.lang.Short", "java.lang.Byte", "java.lang.Double", "java.lang.Float",
            "java.lang.Boolean", "java.lang.Character"));

    /**
     * Read only in test()'s finally block after a call returns. setStop(true) therefore takes
     * effect once the call in progress finishes, and a stop set during the pause between calls is
     * noticed only after the next call.
     */
    private boolean isStop = false;

    /**
     * Written into the download column of a failed call's detail line in place of a byte count.
     */
    private String failinfor = "N/A";

    /**
     * Set once by procTest before the first call.
     */
    private String beginTime = null;

    /**
     * Overwritten after every call, so the summary shows when the last call finished; it stays
     * null if no call ran.
     */
    private String endTime = null;

    /**
     * Sum of costtime over every call. For a success that is network time with server time
     * removed; for a failure it is the full elapsed time.
     */
    private long sumcosttime = 0;

    /**
     * Grows by uploadSize when each call starts, failed calls included.
     */
    private long sumupload = 0;

    /**
     * Grows by downloadSize in test()'s finally block, so failed calls add to it as well.
     */
    private long sumdownload = 0;

    /**
     * Calls started so far, incremented before the remote call. procSumLog derives the success
     * count as sumcalltimes - failCount.
     */
    private int sumcalltimes = 0;

    private int sccuessCount = 0;

    private int failCount = 0;

    private int uploadSize = 0;

    private int downloadSize = 0;

    /**
     * Upper bound of test()'s loop, compared on every iteration.
     */
    private int callTimes = 0;

    /**
     * Seconds to pause after each successful call; failed calls skip the pause. test() multiplies
     * it by 1000 as an int, so values above 2147483 wrap to a negative sleep argument, which
     * Thread.sleep rejects.
     */
    private int waittime = 0;

    /**
     * Counts detail lines shown since the text area was last cleared; setValue clears the area
     * when it reaches 1001.
     */
    private int countnum = 0;

    /**
     * When Toolkit.isEmpty treats it as empty, output goes only to the text area. Otherwise the
     * header, each detail line and the summary are also appended to this file.
     */
    private String filepath = null;

    public String getFilepath()
    {
        return filepath;
    }

    public void setFilepath(String filepath)
    {
        this.filepath = filepath;
    }

    /**
     * 每次等待的时间（秒）
     * @return
     */
    public int getWaittime()
    {
        return waittime;
    }

    public void setWaittime(int waittime)
    {
        this.waittime = waittime;
    }

    /**
     * Created by the first procSumLog and then overwritten key by key on every later refresh, so
     * it holds the totals as of the most recent call; logBody2File reads its values from here.
     */
    private HashVO sumvo = null;

    private long successCostTime = 0;// 所有的成功调用时间统计

    private long failCostTime = 0;// 所有的失败调用时间统计

    /**
     * Starts at the extreme values so the first finished call replaces both.
     */
    private long maxCostTime = Long.MIN_VALUE;

    private long minCostTime = Long.MAX_VALUE;

    /**
     * Set after the column header is written, so the header appears once per instance.
     */
    private boolean istitle = false;

    /**
     * The four bucket counters are raised only on successful calls; a failure leaves all of them
     * unchanged.
     */
    private int time1 = 0;// costtime小于等于10ms的统计

    private int time2 = 0;// 介于10ms到1s之间的统计

    private int time3 = 0;// 介于1s到10s之间的统计

    private int time4 = 0;// costtime大于10s时的统计

    /**
     * Leaves sizes, call count and contentpanel at their defaults, so the setters must supply them
     * before start().
     */
    public NetWorkTestThread()
    {
    }

    /**
     * Reads the call count and both byte sizes from paramvo under the keys callnums, clientbytes
     * and serverbytes. waittime and filepath still come only from their setters.
     */
    public NetWorkTestThread(HashVO paramvo, NetWorkTestFrame contentpanel)
    {
        this.callTimes = paramvo.getIntegerValue("callnums");
        this.uploadSize = paramvo.getIntegerValue("clientbytes");
        this.downloadSize = paramvo.getIntegerValue("serverbytes");
        this.contentpanel = contentpanel;
    }

    public NetWorkTestFrame getContentpanel()
    {
        return contentpanel;
    }

    public void setContentpanel(NetWorkTestFrame contentpanel)
    {
        this.contentpanel = contentpanel;
    }

    public int getUploadSize()
    {
        return uploadSize;
    }

    public void setUploadSize(int uploadSize)
    {
        this.uploadSize = uploadSize;
    }

    public int getDownloadSize()
    {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize)
    {
        this.downloadSize = downloadSize;
    }

    public int getCallTimes()
    {
        return callTimes;
    }

    public void setCallTimes(int callTimes)
    {
        this.callTimes = callTimes;
    }

    /**
     * Exceptions thrown by callRemote are handled inside test() and never reach here. Two that do
     * reach here are a negative uploadSize, which fails the byte array allocation, and an
     * interrupt during the pause between calls. Either one is printed and ends the thread without
     * a summary.
     */
    public void run()
    {
        try
        {
            procTest();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 处理流量测试
     * 
     * @throws Exception
     */
    private void procTest()
                          throws Exception
    {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        // 记录开始时间
        long start = System.currentTimeMillis();
        // java.sql.Date is used here only as a java.util.Date to format, so the output is the time
        // of day with milliseconds and no date.
        beginTime = sdf.format(new Date(start));
        //测试逻辑
        test();
        // The totals are taken once more after the loop, so the summary also counts a call that
        // ended the loop by Stop or failed last.
        procSumLog();
        //输出所有的统计数据
        logBody2File(sumvo);
    }

    /**
     * 测试主逻辑:循环发往远程服务，并记录测试信息
     * 
     * @throws Exception
     */
    private void test()
                       throws Exception
    {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        // 构造上传数据信息
        byte[] bytes = new byte[uploadSize];
        // Fills the payload once with random 0 and 1 values. The same array sits in the map sent
        // on every call, so each request carries exactly uploadSize payload bytes plus
        // serialization overhead.
        for (int j = 0; j < bytes.length; j++)
        {
            if (Math.random() > 0.5)
            {
                bytes[j] = 1;
            }
            else
            {
                bytes[j] = 0;
            }
        }
        // 构造发往服务端的数据
        Map<String, Object> map = new HashMap<String, Object>();
        // The map is built once before the loop and reused unchanged for every call; downbytes
        // asks for downloadSize bytes in the reply.
        map.put("downbytes", downloadSize);
        map.put("upload", bytes);
        map.put("command", "nettest");
        // Each iteration makes one call. On success it records a bucket and totals, refreshes the
        // summary, writes a detail line and pauses. On failure the catch writes the detail line
        // and refreshes the summary, and continue skips the pause.
        for (int i = 0; i < callTimes; i++)
        {
            // 本次循环的测试结果信息
            StringBuilder sb_sysout = new StringBuilder();
            HashVO vo = new HashVO();
            // Ids start at 1 and become the first column of the detail line.
            vo.setAttributeValue("id", i + 1);
            long end = 0L;
            long costtime = 0L;
            // The call and its upload are counted before the call is made, so a failed call is
            // still part of both totals.
            sumcalltimes++;
            sumupload += uploadSize;
            long begin = System.currentTimeMillis();
            try
            {
                Object obj = callRemote(map);
                end = System.currentTimeMillis();
                Map<String, Object> returnmap = new HashMap<String, Object>();
                // A response that is not a Map leaves returnmap empty. get("costtime") then yields
                // null, and unboxing it throws NullPointerException, which the catch records as a
                // failed call. A costtime value that is not a Long fails the same way through
                // ClassCastException.
                if (obj instanceof Map<?, ?>)
                {
                    returnmap = (Map<String, Object>) obj;
                }
                // 服务端的执行时间
                long excutetime = ((Long) returnmap.get("costtime")).longValue();
                // Network time is the measured round trip minus the server's reported execution
                // time. For example, 120 ms measured with a reported costtime of 30 gives 90 ms,
                // which counts toward time2.
                costtime = end - begin - excutetime;
                // A negative difference is clamped to 0, so it lands in time1 and never lowers any
                // total.
                if (costtime < 0)
                {
                    costtime = 0;
                }
                // 根据costtime的不同时间，设置4组统计计数器
                if (costtime <= 10)
                {
                    // The branches split successes at inclusive upper bounds: 10 ms counts toward
                    // time1, 11 to 1000 ms toward time2, 1001 to 10000 ms toward time3, and
                    // anything longer toward time4.
                    time1++;
                }
                else if ((10 < costtime) && (costtime <= 1000))
                {
                    time2++;
                }
                else if ((costtime > 1000) && (costtime <= 10000))
                {
                    time3++;
                }
                else
                {
                    time4++;
                }
                // successCostTime and sccuessCount change only on this path; procSumLog uses them
                // for the success average and the rate.
                successCostTime += costtime;
                sccuessCount++;
                // Taken after the response is handled, so it can be later than the receive time in
                // the detail line, which formats end.
                endTime = sdf.format(new Date(System.currentTimeMillis()));
            }
            catch (Exception ex)
            {
                // 记录失败信息
                end = System.currentTimeMillis();
                // On failure, endTime is the moment the exception was caught.
                endTime = sdf.format(new Date(end));
                // costtime is the whole elapsed time since begin, with nothing subtracted.
                costtime = end - begin;
                failCostTime += costtime;
                failCount++;
                // 设置结果数据
                vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000000"), NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000026"));
                // 设置发送时间
                String sendtime = sdf.format(new Date(begin));
                vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000001"), sendtime);
                sb_sysout.append("  ").append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000001")).append("=").append(sendtime);
                // 设置接收时间
                vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000002"), endTime);
                sb_sysout.append("  ").append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000002")).append("=").append(endTime);
                // 设置上传大小
                vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000003"), uploadSize);
                sb_sysout.append("  ").append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000003")).append("=").append(uploadSize);
                // 设置下载大小
                vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000004"), failinfor);
                // The download column shows failinfor rather than downloadSize, even though the
                // finally block still adds downloadSize to sumdownload.
                sb_sysout.append("  ").append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000004")).append("=").append(failinfor);
                vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000027"), costtime + "ms");
                sb_sysout.append("  ").append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000027")).append("=").append(costtime + "ms");
                //将一次调用的失败记录输出
                logDetail2File(vo);
                // 将结果信息组装
                procSumLog();
                // finally still runs before continue takes effect: it adds costtime to the totals
                // and updates max and min. If isStop is set, the break in finally overrides this
                // continue and ends the loop. Because the pause comes later in the loop body, a
                // failed call is retried at once.
                continue;
            }
            finally
            {
                //记录时间总和
                sumcosttime += costtime;
                // Runs for both outcomes and before the success logging below. costtime here is
                // network time on success and full elapsed time on failure.
                sumdownload += downloadSize;
                if (costtime > maxCostTime)
                {
                    maxCostTime = costtime;
                }
                if (costtime < minCostTime)
                {
                    minCostTime = costtime;
                }
                // On a successful call this break comes before the detail line is written, so the
                // call that ends the loop by Stop shows up only in the totals.
                if (isStop)
                {
                    break;
                }
            }
            // Success path only: the result text differs from the one set in the catch.
            vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000000"), NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000025"));
            // 设置发送时间
            String sendtime = sdf.format(new Date(begin));
            vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000001"), sendtime);
            sb_sysout.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000001")).append("=").append(sendtime);
            // 设置接收时间
            String receivetime = sdf.format(new Date(end));
            // Formats end, which is taken right after the response arrives, before its costtime is
            // read.
            vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000002"), receivetime);
            sb_sysout.append("  ").append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000002")).append("=").append(receivetime);
            // 设置上传大小
            vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000003"), uploadSize);
            sb_sysout.append("  ").append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000003")).append("=").append(uploadSize);
            // 设置下载大小
            vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000004"), downloadSize);
            sb_sysout.append("  ").append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000004")).append("=").append(downloadSize);
            vo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000027"), costtime + "ms");
            sb_sysout.append("  ").append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000027")).append("=").append(costtime + "ms");
            // Totals are refreshed before the detail line is written.
            procSumLog();
            //将此次正确的记录输出
            logDetail2File(vo);
            //每隔多少秒执行一次test
            Thread.sleep(waittime * 1000);
        }
    }

    /**
     * 将每次调用的记录输出到文件和结果面板中
     * 
     * @param vo
     * @throws IOException
     */
    private void logDetail2File(HashVO vo)
                                          throws IOException
    {
        // Written before the first detail line, to the file and the panel alike. Its columns are
        // separated by ten spaces each and are not padded to the detail column widths.
        if (!istitle)
        {
            // With a null string getSomeSpace returns exactly ten spaces.
            String sp = getSomeSpace(null, 10);
            String title = NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000005")
                           + sp + NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000001")
                           + sp + NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000002")
                           + sp + NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000003")
                           + sp + NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000004")
                           + sp + NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000027")
                           + sp + NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000028")
                           + sp + "\n";
            if (!Toolkit.isEmpty(filepath))
            {
                Toolkit.appendWriteFile(filepath, title);
            }
            setValue(title);
            istitle = true;
        }
        // Each value is left-aligned in a fixed width through getSomeSpace: 13, 17, 20, 18, 17 and
        // 17 characters. A longer value is kept whole and pushes later columns right, and the
        // result text comes last with no padding.
        StringBuilder sbDetail = new StringBuilder();
        // Values are read back under the same localized keys test() used to store them, so both
        // places must use the same NCLangRes ids.
        String id = vo.getStringValue("id");
        sbDetail.append(getSomeSpace(id, 13));
        String sendTime = vo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000001"));
        sbDetail.append(getSomeSpace(sendTime, 17));
        String receiveTime = vo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000002"));
        sbDetail.append(getSomeSpace(receiveTime, 20));
        String upload = vo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000003"));
        sbDetail.append(getSomeSpace(upload, 18));
        String download = vo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000004"));
        sbDetail.append(getSomeSpace(download, 17));
        String costtime = vo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000027"));
        sbDetail.append(getSomeSpace(costtime, 17));
        String result = vo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000000"));
        sbDetail.append(result);
        if (!Toolkit.isEmpty(filepath))
        {
            // The file gets a CRLF line ending, while the panel gets "\n" appended below.
            Toolkit.appendWriteFile(filepath, sbDetail.toString() + "\r\n");
        }
        sbDetail.append("\n");
        setValue(sbDetail.toString());
        // Incremented after setValue, so setValue always sees the count of detail lines shown
        // before the current one.
        countnum++;
    }

    /**
     * 输出统计信息
     * 
     * @throws Exception
     */
    private void logBody2File(HashVO vo)
                                        throws Exception
    {
        // Reads the values procSumLog last stored in sumvo, looking each up with the same
        // localized key used to store it, and lays them out as tab-indented name=value lines
        // between dashed rules.
        StringBuilder sbSumInfo = new StringBuilder("\n-----------------\n");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000028")).append("：");
        sbSumInfo.append("\n\t");
        String starttime = sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000007"));
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000007")).append("=").append(starttime);
        sbSumInfo.append("\n\t");
        String overtime = sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000008"));
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000008")).append("=").append(overtime);
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000009")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000009")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000010")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000010")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000011")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000011")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000012")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000012")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000013")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000013")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000014")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000014")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000015")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000015")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000016")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000016")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000017")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000017")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000018")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000018")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000019")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000019")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000020")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000020")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000021")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000021")));
        sbSumInfo.append("\n\t");
        sbSumInfo.append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000022")).append("=").append(sumvo.getStringValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000022")));
        sbSumInfo.append("\n-----------------\n");
        // 输出统计信息（直方图）
        sbSumInfo.append("costtime histogram：");

        sbSumInfo.append("\n\t");
        // Each histogram line shows the raw counter field, then in brackets the percentage
        // procSumLog stored under time1 to time4 with four decimals.
        String time11 = sumvo.getStringValue("time1");
        sbSumInfo.append("costtime<=10ms：").append("       ").append(time1).append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000039")).append("(").append(time11).append("%").append(")");
        sbSumInfo.append("\n\t");
        String time22 = sumvo.getStringValue("time2");
        sbSumInfo.append("10ms<costtime<=1s：").append("       ").append(time2).append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000039")).append("(").append(time22).append("%").append(")");
        sbSumInfo.append("\n\t");
        String time33 = sumvo.getStringValue("time3");
        sbSumInfo.append("1s<costtime<=10s：").append("        ").append(time3).append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000039")).append("(").append(time33)
                .append("%").append(")");
        sbSumInfo.append("\n\t");
        String time44 = sumvo.getStringValue("time4");
        sbSumInfo.append("10s<costtime：").append("       ").append(time4).append(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000039")).append("(").append(time44).append("%")
                .append(")");
        sbSumInfo.append("\n\t");
        // 在检测结果面板显示
        setValue(sbSumInfo.toString());
        // 将统计信息保存到文件中
        if (!Toolkit.isEmpty(filepath))
        {
            // The summary is shown in the panel first and then appended to the file.
            Toolkit.appendWriteFile(filepath, sbSumInfo.toString());
        }

    }

    // 在测试结果面板显示
    private void setValue(String msg)
    {
        // Appends msg and moves the caret to the end so the newest text stays in view.
        final JTextArea textarea = contentpanel.getTextArea();
        if (textarea != null)
        {
            // countnum reaches 1001 after 1001 detail lines, so the next output clears the area
            // first. With exactly 1001 calls logged, that output is the summary. After a clear the
            // header is not written again, and the file is never cleared.
            if (countnum == 1001)
            {
                textarea.setText("");
                countnum = 0;
            }
            textarea.append(msg);
            if ((textarea.getText() != null))
            {
                textarea.setCaretPosition(textarea.getText().length());
            }
            textarea.repaint();

        }
    }

    /**
     * 显示出来的数值更加规整
     * 
     * @param str
     * @param length
     * @return
     */
    private String getSomeSpace(String str, int length)
    {
        // Pads str with trailing spaces to length characters. For example, "7" with length 13
        // becomes "7" plus 12 spaces, null or empty input becomes length spaces, and a longer str
        // is returned unchanged because the loop count is then negative.
        StringBuilder sb = new StringBuilder();
        int count = 0;
        if (Toolkit.isEmpty(str))
        {
            count = length;
            str = "";
        }
        else
        {
            count = length - str.length();
        }
        for (int i = 0; i < count; i++)
        {
            sb.append(" ");
        }
        return str + sb.toString();
    }

    /**
     * 设置停止标志
     * 
     * @param isStop
     */
    public void setStop(boolean isStop)
    {
        // Only sets the flag; the running call is not interrupted.
        this.isStop = isStop;
    }

    /**
     * 处理结果统计信息
     */
    private void procSumLog()
    {
        // Called after every call and once more after the loop. Each run rewrites every key from
        // the running fields.
        if (Toolkit.isEmpty(this.sumvo))
        {
            sumvo = new HashVO();
        }
        // Both times are copied as formatted strings; endTime may still be null before any call
        // finishes.
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000007"), beginTime);
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000008"), endTime);
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000009"), sumcosttime + "ms");
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000029"), failCostTime + "ms");
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000010"), uploadSize + "bytes");
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000011"), downloadSize + "bytes");
        // 计算得出KB
        UFDouble dSumUpload = new UFDouble(sumupload / (1024));
        // 保留2位小数
        dSumUpload = dSumUpload.setScale(2, BigDecimal.ROUND_HALF_UP);
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000012"), dSumUpload.toString() + "KB");
        // 计算得出KB
        UFDouble dSumDownload = new UFDouble(sumdownload / (1024));
        // 保留2位小数
        dSumDownload = dSumDownload.setScale(2, BigDecimal.ROUND_HALF_UP);
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000013"), dSumDownload.toString() + "KB");
        // Stays 0 when no call has succeeded.
        UFDouble dSum = new UFDouble(0);
        // 计算总流量速率,单位KB/S
        if (successCostTime != 0)
        {
            // Total bytes times 1000, divided by 1024 times total milliseconds, gives KB per
            // second in long arithmetic. For example, 10240 bytes up and 10240 down over 100 ms
            // give 20480000 / 102400 = 200. The divisor sumcosttime is at least successCostTime,
            // so it is non-zero in this branch.
            dSum = new UFDouble((sumupload + sumdownload) * 1000 / (1024 * sumcosttime));
            // 保留2位小数
            dSum = dSum.setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        else
        {
            // 如果都是成功执行，但是执行时间还是很短，很可能为0，设置流量大小
            if (successCostTime == 0 && (sumcalltimes - failCount) != 0)
            {
                // With successes but no measured success time, the transfer is treated as taking 1
                // ms. For example, 2048 bytes give 2048000 / 1024 = 2000.
                dSum = new UFDouble((sumupload + sumdownload) * 1000 / 1024);
                // 保留2位小数
                dSum = dSum.setScale(2, BigDecimal.ROUND_HALF_UP);
            }

        }
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000022"), dSum.toString() + "KB/S");
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000014"), sumcalltimes);
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000015"), sccuessCount);
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000017"), failCount);
        // For example, 1 failure in 8 calls gives 12.50 here and a success rate of 87.50.
        UFDouble percent = new UFDouble(failCount);
        // Within the loop sumcalltimes is already at least 1 here. After a run of no calls
        // (callTimes 0) it is 0: the division throws, and procTest ends without a summary. The
        // success percentage is derived as 100 minus the failure percentage, so the two
        // always sum to 100.00.
        percent = percent.div(sumcalltimes);
        percent = percent.multiply(100.0);
        percent = percent.setScale(2, BigDecimal.ROUND_HALF_UP);
        UFDouble successpercent = new UFDouble(100.0 - percent.getDouble());
        successpercent = successpercent.setScale(2, BigDecimal.ROUND_HALF_UP);
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000018"), percent.toString() + "%");
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000016"), successpercent.toString() + "%");
        // If every call failed, these still hold failure times. maxCostTime and minCostTime keep
        // their sentinel values until the first call's finally block runs: the procSumLog of a
        // failed first call, which comes before it, still writes them; the one after the loop
        // writes the real values.
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000019"), maxCostTime + "ms");
        sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000020"), minCostTime + "ms");
        // 平均消耗时间
        if (sumcalltimes != 0)
        {
            // For example, a total of 450 ms over 4 calls gives 112.50ms.
            UFDouble result = new UFDouble(sumcosttime).div(sumcalltimes);
            UFDouble avg = new UFDouble(result.getDouble());
            avg = avg.setScale(2, BigDecimal.ROUND_HALF_UP);
            sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000021"), avg.toString() + "ms");
        }
        else
        {
            sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000021"), sumcosttime + "ms");
        }
        // 平均成功消耗时间
        if (successCostTime != 0)
        {
            // At every point procSumLog is called, sumcalltimes - failCount equals sccuessCount,
            // so this is the mean success time. When successes exist but all took 0 ms, the else
            // branch writes "0ms", which is the same value.
            UFDouble result = new UFDouble(successCostTime).div((sumcalltimes - failCount));
            UFDouble avg = new UFDouble(result.getDouble());
            avg = avg.setScale(2, BigDecimal.ROUND_HALF_UP);
            sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000023"), avg.toString() + "ms");
        }
        else
        {
            sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000023"), "0ms");
        }
        // 平均失败消耗时间
        if (failCount != 0)
        {
            // Mean elapsed time of failed calls; failCount is non-zero here, so the division is
            // defined.
            UFDouble result = new UFDouble(failCostTime).div(failCount);
            UFDouble avg = new UFDouble(result.getDouble());
            avg = avg.setScale(2, BigDecimal.ROUND_HALF_UP);
            sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000024"), avg.toString() + "ms");
        }
        else
        {
            sumvo.setAttributeValue(NCLangRes.getInstance().getStrByID("networktest", "NetWorkTest-000024"), "0ms");
        }
        // 分析各区间costtime所占的百分比
        if (sumcalltimes != 0)
        {
            // Each share is counter / sumcalltimes * 100 rounded to four places. The divisor
            // counts failed calls too.
            UFDouble pertime1 = new UFDouble(time1);
            pertime1 = pertime1.div(sumcalltimes);
            pertime1 = pertime1.multiply(100.0);
            pertime1 = pertime1.setScale(4, BigDecimal.ROUND_HALF_UP);
            sumvo.setAttributeValue("time1", pertime1.toString());
            // time2
            UFDouble pertime2 = new UFDouble(time2);
            pertime2 = pertime2.div(sumcalltimes);
            pertime2 = pertime2.multiply(100.0);
            pertime2 = pertime2.setScale(4, BigDecimal.ROUND_HALF_UP);
            sumvo.setAttributeValue("time2", pertime2.toString());

            UFDouble pertime3 = new UFDouble(time3);
            pertime3 = pertime3.div(sumcalltimes);
            pertime3 = pertime3.multiply(100.0);
            pertime3 = pertime3.setScale(4, BigDecimal.ROUND_HALF_UP);
            sumvo.setAttributeValue("time3", pertime3.toString());
            // pertime4由总数减去其他区间得出
            UFDouble pertime4 = new UFDouble(100.0 - pertime1.getDouble() - pertime2.getDouble() - pertime3.getDouble());
            pertime4 = pertime4.setScale(4, BigDecimal.ROUND_HALF_UP);
            // Keeps the remainder share from being stored below zero after the three rounded
            // shares are subtracted from 100.
            if (pertime4.doubleValue() < 0)
            {
                pertime4 = new UFDouble(0).setScale(4, BigDecimal.ROUND_HALF_UP);
            }
            sumvo.setAttributeValue("time4", pertime4.toString());
        }

    }

    /**
     * 调用服务器端的方法:将数据通过servlet传输到服务器端
     * 
     * @param map
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private Object callRemote(Map<String, Object> map)
                                                      throws Exception
    {
        // Opens a new connection for each call. Exceptions from any step propagate to test(),
        // which records the call as failed.
        ObjectOutputStream outPut = null;
        ObjectInputStream input = null;
        try
        {
            String serverUrl = ClientToolKit.getServerURL();
            // The servlet path is appended directly to the server URL with no separator added.
            URL url = new URL(serverUrl + "service/monitorservlet");
            URLConnection con = url.openConnection();
            // Output must be enabled before getOutputStream can be used. The request map is fully
            // written before getInputStream, which is where URLConnection sends it and waits for
            // the reply.
            con.setDoOutput(true);
            con.setDoInput(true);
            outPut = new ObjectOutputStream(con.getOutputStream());
            outPut.writeObject(map);
            input = createResponseStream(con.getInputStream());
            Object obj = input.readObject();
            return obj;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            // Both streams are closed in the finally block after success or failure alike, output
            // first, then input.
            if (outPut != null)
            {
                outPut.close();
            }
            if (input != null)
            {
                input.close();
            }

        }
    }

    /**
     * 构造只接受测试响应数据类型的对象输入流
     * 
     * @param in
     * @return
     * @throws IOException
     */
    private static ObjectInputStream createResponseStream(InputStream in)
                                                                         throws IOException
    {
        // Anonymous subclass that checks every class descriptor in the response before it is
        // loaded.
        return new ObjectInputStream(in)
        {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                                                                   throws IOException, ClassNotFoundException
            {
                String name = desc.getName();
                // A two-character name that starts with '[' and whose second character is neither
                // 'L' nor '[' is a one-dimensional primitive array such as "[B". Object and nested
                // arrays do not match, and the set lists none of them.
                boolean primitiveArray = name.length() == 2 && name.charAt(0) == '[' && name.charAt(1) != 'L' && name.charAt(1) != '[';
                if (!primitiveArray && !RESPONSE_CLASSES.contains(name))
                {
                    // Any other name, including a subclass of a listed type, is refused here. The
                    // InvalidClassException escapes readObject and ends up as a failed call in
                    // test().
                    throw new InvalidClassException(name, "Unexpected class in response");
                }
                return super.resolveClass(desc);
            }
        };
    }
}
