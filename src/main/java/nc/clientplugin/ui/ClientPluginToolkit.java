/*
 * Static helpers around client plugin data: collecting the child nodes of plugins that match a
 * type and scope, turning a PluginInfo's NodeEle tree into indented XML text, and reading and
 * writing the ClientPluginInfoPack cache file. XML output goes NodeEle tree to W3C DOM
 * (convertToW3CElement), then through an identity XSL transform (domTreeToStream) into bytes
 * decoded by serializeNode. The cache file is plain Java object serialization at one fixed file
 * name. Both cache methods log failures instead of throwing, and the loader returns null when the
 * file is missing or unreadable.
 */
package nc.clientplugin.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import nc.bs.logging.Logger;
import nc.clientplugin.vo.ClientPluginInfoPack;
import nc.clientplugin.vo.NodeEle;
import nc.clientplugin.vo.PluginInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class ClientPluginToolkit {
	/**
	 * Flattens the direct children of each plugin's root, keeping plugin order and then child
	 * order; deeper descendants are not included. A null scope returns an empty list without
	 * touching the info center. Plugins are kept when their scope set is empty or contains the
	 * lowercased scope.
	 */
	public static List<NodeEle> getPluginNodes(String pluginType, String scope) {
		List<NodeEle> list = new ArrayList<NodeEle>();
		
		if (scope != null) {
			List<PluginInfo> plugins = ClientPluginInfoCenter.getInstance().getPluginInfos(pluginType, scope);
			if (plugins.size() > 0) {
				for (int i = 0; i < plugins.size(); i++) {
					PluginInfo plugin = plugins.get(i);
					NodeEle root = plugin.getRoot();
					if (root != null) {
						int count = root.getChildCount();
						for (int j = 0; j < count; j++) {
							list.add(root.getChildAt(j));
						}
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * If building the document or converting the tree fails, the error is logged and serializeNode
	 * is still called with a null node.
	 */
	public static String serializePluginInfo(PluginInfo info) {
		Node node = null;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			node = convertToW3CElement(doc, info.getRoot());
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		}
		return serializeNode(node);
	}
	
	/**
	 * Recursive depth-first copy: attributes first, then any text content, then child elements, so
	 * text always comes before the children inside an element. A null key array means no
	 * attributes are set.
	 */
	private static Element convertToW3CElement(Document doc, NodeEle nodeEle) {
		Element ele = doc.createElement(nodeEle.getName());
		
		String[] keys = nodeEle.getKeys();
		int count = (keys == null ? 0 : keys.length);
		for(int i = 0; i < count; i++) {
			ele.setAttribute(keys[i], nodeEle.getAttribute(keys[i]));
		}
		
		String content = nodeEle.getContent();
		if(content!= null) {
			Text text = doc.createTextNode(content);
			ele.appendChild(text);
		}
		
		count = nodeEle.getChildCount();
		for(int i = 0; i < count; i++) {
			NodeEle child = nodeEle.getChildAt(i);
			Element childElement = convertToW3CElement(doc, child);
			ele.appendChild(childElement);
		}
		return ele;
	}
	
	/**
	 * 将节点序列化为格式化（缩进4个空格）的xml
	 * @param node
	 * @return
	 */
	public static String serializeNode(Node node) {
		// The whole result is buffered in memory; if the transform fails, whatever bytes were
		// written, possibly none, become the returned string.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        domTreeToStream(node, baos);//使用这个xsl序列化
        // The bytes are decoded as UTF-8, the transformer's default output encoding.
        return new String(baos.toByteArray(), Charset.forName("UTF-8"));            
	}
	    
    /**
     * Identity stylesheet: the node() | @* template copies every node and attribute unchanged.
     * strip-space drops whitespace-only text nodes so that indent='yes' with the Xalan
     * indent-amount of 4 rebuilds the indentation from scratch. Exceptions are printed, not
     * rethrown, so the caller gets partial or empty output.
     */
    public static void domTreeToStream(Node node, OutputStream out) {
    	String xsl = "<xsl:stylesheet xmlns:xsl='http://www.w3.org/1999/XSL/Transform' version='1.0' "
    		+ " xmlns:xalan='http://xml.apache.org/xslt'"
    		+ "  exclude-result-prefixes='xalan'>"
    		+ "  <xsl:output method='xml' indent='yes' xalan:indent-amount='4'/>"
    		+ "  <xsl:strip-space elements='*'/>"
    		+ "  <xsl:template match='/'>"
    		+ "    <xsl:apply-templates/>"
    		+ "  </xsl:template>"
    		+ "  <xsl:template match='node() | @*'>"
    		+ "        <xsl:copy>"
    		+ "          <xsl:apply-templates select='node() | @*'/>"
    		+ "        </xsl:copy>"
    		+ "  </xsl:template>"
    		+ "</xsl:stylesheet>";
        try {
            Source s;
            // getBytes uses the platform default charset; the stylesheet text is pure ASCII, so
            // the encoding choice does not change the parsed result.
            s = new StreamSource(new ByteArrayInputStream(xsl.getBytes()));
            Transformer t = TransformerFactory.newInstance().newTransformer(s);
            t.transform(new DOMSource(node), new StreamResult(out));
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }    

	
	/**
	 * Returns null when the file does not exist or when reading or casting fails; the cause of a
	 * failure is only logged.
	 */
	public static ClientPluginInfoPack loadClientPluginPackFromClientCache() {
		ClientPluginInfoPack pack = null;
		File cacheFile = getClientPluginPackCacheFile();
		if(cacheFile.exists()) {
			ObjectInputStream ois = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(cacheFile);
				ois = new ObjectInputStream(fis);
				pack = (ClientPluginInfoPack)ois.readObject();
			} catch(Exception e) {
				Logger.error(e.getMessage(), e);
			} finally {
				// Closing the ObjectInputStream also closes the FileInputStream beneath it, so fis
				// is closed directly only when the ObjectInputStream constructor failed.
				if(ois != null) {
					try {
						ois.close();
					} catch (IOException e) {} 
				} else if(fis != null) {
					try {
						fis.close();
					} catch (IOException e) {} 
				}
			}
		}
		return pack;
	}

	/**
	 * Overwrites any earlier cache file. Write or flush errors are logged and not reported to the
	 * caller.
	 */
	public static void serializeClientPluginInfoPack(ClientPluginInfoPack infoPack) {
		File cacheFile = getClientPluginPackCacheFile();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
			oos.writeObject(infoPack);
			oos.flush();
		} catch(Exception e) {
			Logger.error(e.getMessage(), e);
		} finally {
			if(oos != null) {
				try {
					oos.close();
				} catch (IOException e) {} 
			}
		}
	}

	/**
	 * The directory comes from the client.code.dir system property; if it is unset the parent is
	 * null and the file resolves against the working directory.
	 */
	private static File getClientPluginPackCacheFile() {
		String cacheDir = System.getProperty("client.code.dir");
		File file = new File(cacheDir, "clientPluginPack.data");
		return file;
	}
}
