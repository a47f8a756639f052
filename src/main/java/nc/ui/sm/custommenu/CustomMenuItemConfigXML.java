/*
 * Loads the custom-menu item types from customMenu.xml under the server location's ierp/bin
 * folder. Each direct child of the root named menuitem, matched case-insensitively, becomes a
 * CustomMenuItemConfig. Its fields are read by XPath from the child elements typecode, resid,
 * display, createItemClsName and doneItemClsName. Parse and read errors are printed or logged,
 * never thrown, so callers always get an array.
 */
package nc.ui.sm.custommenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.logging.Logger;
import nc.vo.pub.BusinessException;
import nc.vo.sm.custommenu.CustomMenuItemConfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CustomMenuItemConfigXML {

  private static final String ncHome = RuntimeEnv.getInstance().getProperty("nc.server.location");

  private static CustomMenuItemConfig parseToCMIConfig(Node node, XPath xpath) {
    String tagName = node.getNodeName();
    CustomMenuItemConfig conf = null;
    // Text nodes and other tags between items return null here and are skipped by the caller; if
    // an XPath read fails, the partly filled config is still returned.
    if ("menuitem".equalsIgnoreCase(tagName)) {
      conf = new CustomMenuItemConfig();

      try {
        String typecode = xpath.evaluate("typecode", node);
        String resid = xpath.evaluate("resid", node);

        String display = xpath.evaluate("display", node);
        String createItemClsName = xpath.evaluate("createItemClsName", node);
        String doneItemClsName = xpath.evaluate("doneItemClsName", node);

        conf.setTypeCode(typecode);
        conf.setResId(resid);
        conf.setDefDisplayName(display);
        conf.setCreateItemClsName(createItemClsName);
        conf.setDoneItemclsName(doneItemClsName);

      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return conf;
  }

  
  public static CustomMenuItemConfig[] getAllCMIConfig() {
    HashSet<CustomMenuItemConfig> set = new HashSet<CustomMenuItemConfig>();
    try {
      // If the file doesn't exist, getFileBytes returns null, and wrapping null in a
      // ByteArrayInputStream throws; the catch below then leaves the set empty and the method
      // returns an empty array.
      String filePath = ncHome + "/ierp/bin/customMenu.xml";
      byte[] xmlBytes = getFileBytes(filePath);
      DocumentBuilder builder = null;
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // keep external entities and DTDs from being resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.setExpandEntityReferences(false);
      builder = factory.newDocumentBuilder();
      Document doc = builder.parse(new ByteArrayInputStream(xmlBytes));
      Element root = doc.getDocumentElement();
      // Only direct children of the root are scanned, so menuitem elements nested deeper are
      // ignored.
      NodeList items = root.getChildNodes();
      XPath xpath = XPathFactory.newInstance().newXPath();
      for (int i = 0; i < items.getLength(); i++) {
        Node node = items.item(i);
        CustomMenuItemConfig conf = parseToCMIConfig(node, xpath);
        if (conf != null) {
          set.add(conf);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      Logger.error(e.getMessage(), e);
    }
    // The set drops entries equal by CustomMenuItemConfig.equals and keeps no file order.
    CustomMenuItemConfig[] confs = set.toArray(new CustomMenuItemConfig[0]);
    return confs;
  }

  /**
   * Copies the whole file through a 1 KB buffer; read errors become a BusinessException, and both
   * streams are closed in finally with close errors ignored.
   */
  private static byte[] getFileBytes(String filePath) throws BusinessException {
    File f = new File(filePath);
    if (f.exists()) {

      FileInputStream fis = null;
      ByteArrayOutputStream baos = null;
      try {
        baos = new ByteArrayOutputStream();
        fis = new FileInputStream(f);
        byte[] buf = new byte[1024];
        int len = -1;
        while ((len = fis.read(buf)) != -1) {
          baos.write(buf, 0, len);
        }
        return baos.toByteArray();
      }
      catch (Exception e) {
        e.printStackTrace();
        throw new BusinessException(e.getMessage(), e);
      }
      finally {
        try {
          if (fis != null) {
            fis.close();
          }
          if (baos != null) {
            baos.close();
          }
        }
        catch (IOException e) {
        }
      }
    }
    return null;
  }

  public static void main(String... strings) {
    CustomMenuItemConfigXML.getAllCMIConfig();
  }
}
