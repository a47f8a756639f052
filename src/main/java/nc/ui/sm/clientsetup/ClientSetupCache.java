/*
 * Keeps client shortcut-icon setup objects in memory: one per login and one global. Each is
 * persisted as a Java-serialized file under the client code base. The cache key and the file path
 * are both built from the busi center code, the group primary key ("0001" when there is no group)
 * and the user primary key. Reads go from the in-memory map to the file, and finally to a new
 * empty object that remembers its target file. The store methods serialize the cached object back
 * to that file. getCurrentClientSetup requires the workbench to be initialized first.
 */
package nc.ui.sm.clientsetup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import nc.bs.logging.Logger;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.sfbase.client.ClientToolKit;

/**
 * <b> 自定义菜单的客户本地快捷图标</b>
 * <p>
 *  客户端缓存
 * </p>
 */
public class ClientSetupCache {
	/**
	 * 缓存的用户自定义菜单客户端快捷图标信息
	 */
    private static HashMap<String, ClientSetup> hmClientSetupCache = new HashMap<String, ClientSetup>();
    /**
     * 全局的快捷图标信息
     */
    private static volatile ClientSetup globalClientSetup = null;

    /**
     * Only static members; the class is never instantiated.
     */
    private ClientSetupCache() {
        
    }
    /**
     * 用于读取当前客户端快捷图标信息集合中的键值
     * @return  当前客户端全部快捷图标信息,键值为业务中心编码,集团,用户ID
     */
    private static String getClientSetupKey() {
        WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
        String bcCode = env.getLoginBusiCenter().getCode();
        String groupID = env.getGroupVO()==null?"0001":env.getGroupVO().getPk_group();
        String userId = env.getLoginUser().getPrimaryKey();
        // The three parts are joined without a separator. For example, busi center "BC", group
        // "0001" and user "U1" give the key "BC0001U1".
        return (new StringBuffer(bcCode).append(groupID).append(userId)).toString();
    }
    /**
     * 获得本地文件路径中的本地快捷图标文件的对象
     * @return 跟踪本地文件路径中的本地快捷图标文件的对象
     */
    private static File getClientSetupFile() {
        //文件存放路径
        String root = ClientToolKit.getNCCodeBase();
        StringBuffer sb = new StringBuffer("clientsetup/");
        //区分当前自定义菜单的客户端快捷图标文件路径的业务中心,集团,用户
        WorkbenchEnvironment env = WorkbenchEnvironment.getInstance();
        String bcCode = env.getLoginBusiCenter().getCode();
        String groupID = env.getGroupVO()==null?"0001":env.getGroupVO().getPk_group();
        String userId = env.getLoginUser().getPrimaryKey();
        // With the same values the result is <codebase>/clientsetup/BC/cs0001U1.csf, so each busi
        // center gets its own subdirectory.
        sb.append(bcCode).append("/cs").append(groupID).append(userId).append(".csf");
        return new File(root, sb.toString());
    }
    /**
     * 获得全局快捷图标文件的跟踪对象
     * @return
     */
    private static File getGlobalSetupFile() {
        //文件存放路径
        String root = ClientToolKit.getNCCodeBase();
        String file = "clientsetup/global.csf";
        return new File(root, file);
    }
    /**
     * hmClientSetupCache中缓存的对应当前的用户自定义菜单的客户端快捷对象
     * @return
     */
    public static ClientSetup getCurrentClientSetup() {
    	//若当前的客户端工作台环境没有初始化
        if (!WorkbenchEnvironment.getInstance().isInited())
            throw new RuntimeException("you can't invoke this method if client haven't login into NC Workbench ");
        //集合缓存的客户端快捷图标对象的键值
        String key = getClientSetupKey();
        //获得快捷图标对象
        ClientSetup cs = hmClientSetupCache.get(key);
        //若缓存中没有快捷图标对象,则读取本地文件系统中的快捷图标对象
        if (cs == null) {
            // A miss loads from disk or creates an empty object, and either result is cached.
            // Later calls return that same instance, and storeCurrentClientSetup writes it, edits
            // included.
            cs = getClientSetup();
            hmClientSetupCache.put(key, cs);
        }
        return cs;
    }
    /**
     * 使用双重检验锁,获得全局快捷图标文件的快捷图标对象
     * @return  全局快捷图标对象
     */
    public static ClientSetup getGlobalClientSetup() {
    	//已初始化时不再加锁
        if (globalClientSetup == null) {
        	//线程同步
            synchronized (ClientSetupCache.class) {
            	//初始化全局快捷图标文件
                if (globalClientSetup == null) {
                    // The inner null check ensures the global file is read at most once, even if
                    // several threads pass the outer check together.
                    File gf = getGlobalSetupFile();
                    globalClientSetup = initClientSetup(gf);
                }
            }
        }
        return globalClientSetup;
    }
    /**
     * 私有方法.从本地文件系统中读取用户的当前自定义菜单的快捷图标文件的对象
     * @return
     */
    private static ClientSetup getClientSetup() {
        ClientSetup cs = null;
        File f = getClientSetupFile();
        cs = initClientSetup(f);
        return cs;
    }
    /**
     * 初始化读取客户端快捷图标对象
     * @param file 从本地文件系统中读取
     * @return
     */
    private static ClientSetup initClientSetup(File file) {
        ClientSetup cs = null;
        cs = loadFromFile(file);
        // A missing or unreadable file gives an empty object bound to that file, so a later store
        // creates it in the right place.
        if (cs == null) {
            cs = new ClientSetup();
            cs.setFilePath(file);
        }
        return cs;
    }
    /**
     * 从制定的本地文件系统路径对应的文件中读取客户端快捷图标对象
     * @param file 本地文件跟踪抽象路径
     * @return
     */
    private static ClientSetup loadFromFile(File file) {
        // A missing file is the normal first-run case and returns null without logging.
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        ClientSetup cs = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            cs = (ClientSetup) ois.readObject();
            // Re-attaches the file it was actually read from, so a later write goes back to the
            // same location.
            cs.setFilePath(file);
        } catch (Exception e) {
        	// Any failure, including a bad cast of the read object, is logged; cs stays null and
        	// the caller falls back to an empty object.
        	Logger.error(e.getMessage(), e);
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e1) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                }
            }
        }
        return cs;
    }
    /**
     * 客户端快捷图标信息写本地文件
     */
    public static void storeCurrentClientSetup() {
        ClientSetup cs = getCurrentClientSetup();
        writeClientSetuptoFile(cs);
    }
    /**
     * 将全局的客户端快捷图标信息写本地文件
     */
    public static void storeGlobalClientSetup() {
        // Writes the instance held by getGlobalClientSetup, so that method should have been called
        // first.
        writeClientSetuptoFile(globalClientSetup);
    }
    /**
     * 将快捷图标信息序列化写入其对应的本地文件
     * @param cs
     */
    static void writeClientSetuptoFile(ClientSetup cs) {
        ObjectOutputStream oos = null;
        try {
            File file = cs.getFile();
            File parentFile = file.getParentFile();
            // Creates clientsetup/<busi center code> on the first save for that busi center.
            if(!parentFile.exists()){
            	parentFile.mkdirs();
            }
            // Overwrites the whole file with the current serialized state.
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(cs);
            oos.flush();
        } catch (Exception e) {
        	Logger.error(e.getMessage(), e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e1) {
                }
            }
        }
    }
}
