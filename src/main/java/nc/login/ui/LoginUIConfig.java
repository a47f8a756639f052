/*
 * Supplies the colours and images for the login window. Each one is worked out on first request
 * and cached in a field of one lazily created shared instance. Theme values come from
 * ThemeResourceCenter resource paths. Configurable values come from an XML document, fetched once
 * from the server through INCLoginService or supplied as bytes, and are queried with XPath under
 * /loginUIBody; colour text goes through parseColor and image paths through
 * ClientToolKit.loadImageIcon. Lookups log and swallow failures, then fall back to a fixed
 * default, a transparent placeholder or null, depending on the getter, so the document must be in
 * place before the first getter that reads it.
 */
package nc.login.ui;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.login.bs.INCLoginService;
import nc.sfbase.client.ClientToolKit;
import nc.uitheme.ui.ThemeResourceCenter;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoginUIConfig {

  /**
   * Server-side path handed to getServerFileContent to fetch the layout XML.
   */
  public final static String CONFIG_FILE_PATH = "ierp/sf/loginuiconfig.xml";

  private static volatile LoginUIConfig instance = null;

  /**
   * Lazily creates the single shared instance, by double-checked locking on the volatile field.
   */
  public static LoginUIConfig getInstance() {
    if (instance == null) {
      synchronized (LoginUIConfig.class) {
        if (instance == null) {
          instance = new LoginUIConfig();
        }
      }
    }
    return instance;
  }
  
  /**
   * A new BufferedImage starts with all pixels zero, so this 1x1 ABGR image is fully transparent;
   * getImageIcon returns this one shared instance in place of a missing corner image.
   */
  private static ImageIcon transparentIcon = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR));

  /**
   * Stays null after a failed fetch or parse, so the next getConfigXMLDocument call asks the
   * server again.
   */
  private Document doc = null;

  private List<Color> bgColors = null;

  private Color sysButtonFgColor = null;

  private Color mainCtrlFgColor = null;

  private Color copyrightFgColor = null;

  private XPath xpath = null;

  private ImageIcon bgImageIcon = null;

  private String bgImageIconLocation = null;

  private ImageIcon leftTopIcon = null;

  private ImageIcon rightBottomIcon = null;

  private ImageIcon leftBottomIcon = null;

  private ImageIcon rightTopIcon = null;

  private ImageIcon lightIcon = null;

  private ImageIcon bottomIcon = null;

  private Boolean markAreaVisible = null;

  private Color markAreaBGColor = null;

  private Color markBorderColor = null;

  /**
   * Chooses, in the three foreground-colour getters, between the XML document with hard-coded
   * fallbacks and the theme resources; it starts false.
   */
  private boolean isCustomLoginUI = false;

  private ImageIcon backgroundIcon = null;

  private ImageIcon backgroundTurnIcon = null;

  private ImageIcon centerIcon = null;

  private ImageIcon loingBtnLightIcon = null;

  private ImageIcon shadowIcon = null;

  private ImageIcon loginBtnIcon = null;

  private ImageIcon loginBtnOverIcon = null;

  private ImageIcon loginBtnEnglishIcon = null;

  private ImageIcon loginBtnEnglishOverIcon = null;

  private ImageIcon errorIcon = null;

  private ImageIcon logoIcon = null;

  private ImageIcon yonyouIcon = null;

  private ImageIcon downArrowIcon = null;

  private Color inputCtrlBorderColor = null;

  private Color inputCtrlBorderFocusColor = null;

  private LoginUIConfig() {
    initialize();
  }

  private void initialize() {

  }

  /**
   * Theme colours are read once from the loginuiResConf resource; if the lookup yields null the
   * field stays null and the next call repeats it.
   */
  public Color getInputCtrlBorderColor() {
    if (inputCtrlBorderColor == null) {
      inputCtrlBorderColor = ThemeResourceCenter.getInstance().getColor("themeres/login/loginuiResConf",
          "loginui.inputCtrlBorderColor");
    }
    return inputCtrlBorderColor;
  }

  public Color getInputCtrlBorderFocusColor() {
    if (inputCtrlBorderFocusColor == null) {
      inputCtrlBorderFocusColor = ThemeResourceCenter.getInstance().getColor("themeres/login/loginuiResConf",
          "loginui.inputCtrlBorderFocusColor");
    }
    return inputCtrlBorderFocusColor;
  }

  /**
   * The theme image getters all share one rule: load on first call, and retry on later calls while
   * the result is null.
   */
  public ImageIcon getDownArrowIcon() {
    if (downArrowIcon == null) {
      downArrowIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/triangle_down.png");
    }
    return downArrowIcon;
  }

  public ImageIcon getLogoIcon() {
    // A missing logo under themeres/login is looked up again under themeres/login_pre_logo before
    // null is returned.
    if (logoIcon == null) {
      logoIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/logo.png");
      if (logoIcon == null) {
        logoIcon = ThemeResourceCenter.getInstance().getImage("themeres/login_pre_logo/logo.png");
      }
    }
    return logoIcon;
  }

  public ImageIcon getYonyouIcon() {
    if (yonyouIcon == null) {
      yonyouIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/yonyou.png");
    }
    return yonyouIcon;
  }

  public ImageIcon getErrorIcon() {
    if (errorIcon == null) {
      errorIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/error.png");
    }
    return errorIcon;
  }

  public ImageIcon getBackgroundIcon() {
    if (backgroundIcon == null) {
      backgroundIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/background.jpg");
    }
    return backgroundIcon;
  }

  public ImageIcon getBackgroundTurnIcon() {
    if (backgroundTurnIcon == null) {
      backgroundTurnIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/background-turn-black.jpg");
    }
    return backgroundTurnIcon;
  }

  public ImageIcon getShadowIcon() {
    if (shadowIcon == null) {
      shadowIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/panel_shadow.png");
    }
    return shadowIcon;
  }

  public ImageIcon getCenterIcon() {
    if (centerIcon == null) {
      centerIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/panel.png");
    }
    return centerIcon;
  }

  public ImageIcon getLoginBtnIcon() {
    if (loginBtnIcon == null) {
      loginBtnIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/login_btn.png");
    }
    return loginBtnIcon;
  }

  public ImageIcon getLoginBtnOverIcon() {
    if (loginBtnOverIcon == null) {
      loginBtnOverIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/login_btn_mouseover.png");
    }
    return loginBtnOverIcon;
  }

  public ImageIcon getLoginBtnEnglishIcon() {
    if (loginBtnEnglishIcon == null) {
      loginBtnEnglishIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/login_btn_en.png");
    }
    return loginBtnEnglishIcon;
  }

  public ImageIcon getLoginBtnEnglishOverIcon() {
    if (loginBtnEnglishOverIcon == null) {
      loginBtnEnglishOverIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/login_btn_mouseover_en.png");
    }
    return loginBtnEnglishOverIcon;
  }

  public ImageIcon getLoginBtnLightIcon() {
    if (loingBtnLightIcon == null) {
      loingBtnLightIcon = ThemeResourceCenter.getInstance().getImage("themeres/login/login_btn_outglow.png");
    }
    return loingBtnLightIcon;
  }

  /**
   * Returns null for null input and for any configuration or parse failure, which is logged;
   * callers read null as "no configuration".
   */
  private static Document parseDataToDocument(byte[] bytes) {
    Document theDoc = null;
    try {
      if (bytes != null) {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // external entities are never resolved
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        theDoc = db.parse(new ByteArrayInputStream(bytes));
      }
    }
    catch (Exception e) {
      Logger.error(e.getMessage(), e);
    }
    return theDoc;
  }

  Document getConfigXMLDocument() {
    if (doc == null) {
      // The service is looked up on each call that finds no cached document, not kept in a field.
      INCLoginService service = NCLocator.getInstance().lookup(INCLoginService.class);
      try {
        byte[] bytes = service.getServerFileContent(CONFIG_FILE_PATH);
        doc = parseDataToDocument(bytes);
      }
      catch (Exception e) {
        Logger.error(e.getMessage(), e);
      }
    }
    return doc;
  }

  /**
   * Replaces the document only; values the getters have already cached are not recomputed, so call
   * this before them. Passing null clears the document, and the next getConfigXMLDocument call
   * fetches from the server.
   */
  void setConfigXMLDocumentBytes(byte[] xmlData) {
    doc = parseDataToDocument(xmlData);
  }

  /**
   * One XPath object is created on first use and reused for every query in this class.
   */
  private XPath getXPath() {
    if (xpath == null) {
      xpath = XPathFactory.newInstance().newXPath();
    }
    return xpath;
  }

  //解析颜色:0x表示16进制，#表示16进制，纯数字表示10进制，RED这些表示系统颜色
  private Color parseColor(String colStr) {
    // Blank text gives null and the caller's default. Bad hex or decimal digits throw
    // NumberFormatException here, which the calling getter catches and logs.
    if (colStr == null || colStr.trim().length() == 0) {
      return null;
    }
    colStr = colStr.trim();
    Color color = null;
    if (colStr.startsWith("0x")) {//16进制颜色 
      // A value with exactly ten characters, such as 0x80FF0000, is treated as carrying alpha in
      // its top byte. The digits are parsed as a long, so values above 7FFFFFFF keep their alpha.
      boolean hasAlpha = colStr.length() == 10;
      color = new Color((int) Long.parseLong(colStr.substring(2), 16), hasAlpha);
    }
    else if (colStr.startsWith("#")) {//16进制颜色 
      // Example: "#80FF0000" has nine characters, so 80 becomes the alpha; "#FF0000" has seven, so
      // the colour is opaque.
      boolean hasAlpha = colStr.length() == 9;
      color = new Color((int) Long.parseLong(colStr.substring(1), 16), hasAlpha);
    }
    else if (colStr.matches("^[0-9]*$")) { //10进制颜色
      // Example: "16711680" is 0xFF0000 and gives an opaque colour; digit strings beyond the int
      // range throw.
      color = new Color(Integer.parseInt(colStr));
    }
    else { //系统颜色
      try {
        // Finds public static fields of Color such as RED or red. An unknown name throws
        // NoSuchFieldException, which is swallowed, leaving null. The argument to get is ignored
        // because the field is static.
        Field f = Color.class.getField(colStr);
        if (f != null) {
          f.setAccessible(true);
          Object obj = f.get(Color.class);
          if (obj instanceof Color) {
            color = (Color) obj;
          }
        }
      }
      catch (Exception e) {

      }
    }
    return color;
  }

  public Color getSysButtonFgColor() {
    if (sysButtonFgColor == null) {
      if (isCustomLoginUI()) {
        Document doc = getConfigXMLDocument();
        if (doc != null) {
          try {
            // evaluate returns an empty string, not null, when the element is absent; parseColor
            // maps that to null, so the default below applies.
            String colStr = getXPath().evaluate("/loginUIBody/sysButtonFgColor", doc);
            if (colStr != null) {
              sysButtonFgColor = parseColor(colStr);
            }
          }
          catch (Exception e) {
            Logger.error(e.getMessage(), e);
          }
        }
        if (sysButtonFgColor == null) {
          sysButtonFgColor = new Color(0xe2f3f8);
        }
      }
      else {
        sysButtonFgColor =
            ThemeResourceCenter.getInstance().getColor("themeres/login/loginuiResConf", "loginui.sysButtonFgColor");
      }
    }
    return sysButtonFgColor;
  }

  /**
   * Same pattern as getSysButtonFgColor, except that the non-custom branch uses a fixed colour
   * rather than a theme lookup.
   */
  public Color getMainCtrlFgColor() {
    if (mainCtrlFgColor == null) {
      if (isCustomLoginUI()) {
        Document doc = getConfigXMLDocument();
        if (doc != null) {
          try {
            String colStr = getXPath().evaluate("/loginUIBody/mainCtrlFgColor", doc);
            if (colStr != null) {
              mainCtrlFgColor = parseColor(colStr);
            }
          }
          catch (Exception e) {
            Logger.error(e.getMessage(), e);
          }
        }
        if (mainCtrlFgColor == null) {
          mainCtrlFgColor = Color.black;
        }
      }
      else {
        mainCtrlFgColor = new Color(0x485865);
      }
    }
    return mainCtrlFgColor;
  }

  /**
   * Same pattern as getSysButtonFgColor: the document value or a fixed fallback in the custom
   * case, a theme colour otherwise.
   */
  public Color getCopyrightFgColor() {
    if (copyrightFgColor == null) {
      if (isCustomLoginUI()) {
        Document doc = getConfigXMLDocument();
        if (doc != null) {
          try {
            String colStr = getXPath().evaluate("/loginUIBody/copyrightFgColor", doc);
            if (colStr != null) {
              copyrightFgColor = parseColor(colStr);
            }
          }
          catch (Exception e) {
            Logger.error(e.getMessage(), e);
          }
        }
        if (copyrightFgColor == null) {
          copyrightFgColor = new Color(0x0EF0F4F9);
        }
      }
      else {
        copyrightFgColor =
            ThemeResourceCenter.getInstance().getColor("themeres/login/loginuiResConf", "loginui.copyrightFgColor");
      }
    }
    return copyrightFgColor;
  }

  public boolean isCustomLoginUI() {
    return isCustomLoginUI;
  }

  /**
   * Colours keep document order; an exception ends the loop, and those already added remain. The
   * list is created once and is returned as the same mutable object on every call, so changes by a
   * caller are seen by later callers.
   */
  public List<Color> getBGColors() {
    if (bgColors == null) {
      bgColors = new ArrayList<Color>();
      Document doc = getConfigXMLDocument();
      if (doc != null) {
        try {
          NodeList nodes = (NodeList) getXPath().evaluate("/loginUIBody/bgColors/color", doc, XPathConstants.NODESET);
          int count = nodes == null ? 0 : nodes.getLength();
          for (int i = 0; i < count; i++) {
            Node node = nodes.item(i);
            // A <color/> element without text has no first child and is skipped.
            String colStr = node.getFirstChild() == null ? null : node.getFirstChild().getNodeValue();
            if (colStr != null) {
              Color color = parseColor(colStr);
              if (color != null) {
                bgColors.add(color);
              }
            }
          }
        }
        catch (Exception e) {
          Logger.error(e.getMessage(), e);
        }
      }
      // The three defaults apply only when no entry parsed, so one valid color element replaces
      // all of them.
      if (bgColors.isEmpty()) {
        bgColors.add(new Color(0x718FB3));
        bgColors.add(new Color(0xADC0D6));
        bgColors.add(new Color(0xD1DCE9));
      }

    }
    return bgColors;
  }

  public boolean isBackgroundCustom() {
    // Calling this loads and caches the background image as a side effect.
    return getBGImageIcon() != null;
  }
  
  /**
   * Unlike the corner icons, this returns null when nothing is configured, and the null is not
   * cached, so each call evaluates the document again.
   */
  public ImageIcon getBottomIcon() {
    if (bottomIcon == null) {
      Document doc = getConfigXMLDocument();
      if (doc != null) {
        try {
          String imgPath = getXPath().evaluate("/loginUIBody/bottomIcon", doc);
          if (imgPath != null && imgPath.trim().length() > 0) {
            bottomIcon = ClientToolKit.loadImageIcon(imgPath.trim());
          }
        }
        catch (Exception e) {
          Logger.error(e.getMessage(), e);
        }
      }
    }
    return bottomIcon;
  }

  /**
   * Same lookup as getBottomIcon, for the lightIcon element; it also returns null when unset and
   * retries on each call.
   */
  public ImageIcon getLightIcon() {
    if (lightIcon == null) {
      Document doc = getConfigXMLDocument();
      if (doc != null) {
        try {
          String imgPath = getXPath().evaluate("/loginUIBody/lightIcon", doc);
          if (imgPath != null && imgPath.trim().length() > 0) {
            lightIcon = ClientToolKit.loadImageIcon(imgPath.trim());
          }
        }
        catch (Exception e) {
          Logger.error(e.getMessage(), e);
        }
      }
    }
    return lightIcon;
  }

  public ImageIcon getBGImageIcon() {
    if (bgImageIcon == null) {
      Document doc = getConfigXMLDocument();
      if (doc != null) {
        try {
          boolean autoMatch = true;
          // Size matching is off only for the value false, ignoring case and surrounding spaces;
          // an absent attribute gives an empty string and leaves it on.
          String strAutoMatch = getXPath().evaluate("/loginUIBody/bgImg/@autoMatch", doc);
          if (strAutoMatch != null && strAutoMatch.trim().equalsIgnoreCase("false")) {
            autoMatch = false;
          }
          String imgPath = getXPath().evaluate("/loginUIBody/bgImg", doc);
          if (imgPath != null && imgPath.trim().length() > 0) {
            imgPath = imgPath.trim();

            if (autoMatch) {
              // first try an image named for the screen size, e.g. bg_1024_768.png
              String newPath = imgPath;
              // Example: "img/bg.png" on a 1024x768 screen becomes "img/bg_1024_768.png"; "img/bg"
              // without a dot becomes "img/bg_1024_768".
              int index = newPath.lastIndexOf(".");
              int width = ClientToolKit.getUserWidth();
              int height = ClientToolKit.getUserHeight();
              if (index != -1) {
                newPath = newPath.substring(0, index) + "_" + width + "_" + height + newPath.substring(index);
              }
              else {
                newPath = newPath + "_" + width + "_" + height;
              }
              bgImageIcon = ClientToolKit.loadImageIcon(newPath);
            }

            // Uses the plain configured path when size matching is off or the size-specific image
            // did not load.
            if (bgImageIcon == null) {
              bgImageIcon = ClientToolKit.loadImageIcon(imgPath.trim());
            }
          }
        }
        catch (Exception e) {
          Logger.error(e.getMessage(), e);
        }
      }
    }
    return bgImageIcon;
  }

  /**
   * With a document that lacks the location attribute, evaluate gives an empty string, which is
   * kept; "default" is used only when there is no document or the query throws.
   */
  public String getBGImageIconLocation() {
    if (bgImageIconLocation == null) {
      Document doc = getConfigXMLDocument();
      if (doc != null) {
        try {
          bgImageIconLocation = getXPath().evaluate("/loginUIBody/bgImg/@location", doc);
          if (bgImageIconLocation != null) {
            bgImageIconLocation = bgImageIconLocation.trim();
          }
        }
        catch (Exception e) {
          Logger.error(e.getMessage(), e);
        }
      }
      if (bgImageIconLocation == null) {
        bgImageIconLocation = "default";
      }
    }
    return bgImageIconLocation;
  }

  /**
   * Never returns null: an absent, blank or unloadable path gives the transparent placeholder. The
   * corner getters cache whatever comes back, so each corner is resolved at most once.
   */
  private ImageIcon getImageIcon(String express) {
    ImageIcon icon = null;
    Document doc = getConfigXMLDocument();
    if (doc != null) {
      try {
        String imgPath = getXPath().evaluate(express, doc);
        if (imgPath != null && imgPath.trim().length() > 0) {
          icon = ClientToolKit.loadImageIcon(imgPath.trim());
        }
      }
      catch (Exception e) {
        Logger.error(e.getMessage(), e);
      }
    }
    if (icon == null) {
      icon = transparentIcon;
    }
    return icon;
  }

  public ImageIcon getLeftTopIcon() {
    if (leftTopIcon == null) {
      leftTopIcon = getImageIcon("/loginUIBody/leftTopIcon");
    }
    return leftTopIcon;
  }

  public ImageIcon getRightBottomIcon() {
    if (rightBottomIcon == null) {
      rightBottomIcon = getImageIcon("/loginUIBody/rightBottomIcon");
    }
    return rightBottomIcon;
  }

  public ImageIcon getLeftBottomIcon() {
    if (leftBottomIcon == null) {
      leftBottomIcon = getImageIcon("/loginUIBody/leftBottomIcon");
    }
    return leftBottomIcon;
  }

  public ImageIcon getRightTopIcon() {
    if (rightTopIcon == null) {
      rightTopIcon = getImageIcon("/loginUIBody/rightTopIcon");
    }
    return rightTopIcon;
  }

  public Boolean getMarkAreaVisible() {
    if (markAreaVisible == null) {
      Document doc = getConfigXMLDocument();
      if (doc != null) {
        try {
          String strEnable = getXPath().evaluate("/loginUIBody/markArea/@visible", doc);
          if (strEnable != null && strEnable.trim().length() > 0) {
            // Any non-blank value other than true, ignoring case, gives FALSE; a blank or absent
            // attribute leads to the TRUE default below.
            markAreaVisible = strEnable.trim().equalsIgnoreCase("true") ? Boolean.TRUE : Boolean.FALSE;
          }
        }
        catch (Exception e) {
          Logger.error(e.getMessage(), e);
        }
      }
      if (markAreaVisible == null) {
        markAreaVisible = Boolean.TRUE;
      }
    }
    return markAreaVisible;
  }

  /**
   * A blank or unparseable bgColor attribute, or an exception from parseColor, which is logged,
   * leaves the field null and gives white.
   */
  public Color getMarkAreaBGColor() {
    // #ffffff
    if (markAreaBGColor == null) {
      Document doc = getConfigXMLDocument();
      if (doc != null) {
        try {
          String colStr = getXPath().evaluate("/loginUIBody/markArea/@bgColor", doc);
          if (colStr != null && colStr.trim().length() > 0) {
            markAreaBGColor = parseColor(colStr);
          }
        }
        catch (Exception e) {
          Logger.error(e.getMessage(), e);
        }
      }
      if (markAreaBGColor == null) {
        markAreaBGColor = Color.white;
      }
    }
    return markAreaBGColor;
  }

  public Color getMarkBorderColor() {
    if (markBorderColor == null) {
      Document doc = getConfigXMLDocument();
      if (doc != null) {
        try {
          String colStr = getXPath().evaluate("/loginUIBody/markArea/@borderColor", doc);
          if (colStr != null && colStr.trim().length() > 0) {
            markBorderColor = parseColor(colStr);
          }
        }
        catch (Exception e) {
          Logger.error(e.getMessage(), e);
        }
      }
      if (markBorderColor == null) {
        // hasAlpha is true here, so the top byte 0x7F becomes the alpha, 127 of 255, and the
        // border is drawn partly transparent.
        markBorderColor = new Color(0x7FE2F3F8, true);
      }
    }
    return markBorderColor;
  }
}
