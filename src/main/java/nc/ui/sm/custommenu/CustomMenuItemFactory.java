/*
 * Keeps the menu item configs in a lazily built singleton that reads the XML once. It looks
 * configs up by type code and creates, by reflection, the create or done handler named in the
 * matching config.
 */
package nc.ui.sm.custommenu;

import nc.vo.sm.custommenu.CustomMenuItemConfig;

public class CustomMenuItemFactory {

  private static CustomMenuItemFactory instance = null;

  private CustomMenuItemConfig[] configs = null;

  private CustomMenuItemFactory() {
    super();
    init();
  }

  private void init() {
    configs = CustomMenuItemConfigXML.getAllCMIConfig();
  }

  
  public static CustomMenuItemFactory getInstance() {
    synchronized (CustomMenuItemFactory.class) {
      if (null == instance) {
        instance = new CustomMenuItemFactory();
      }
    }
    return instance;
  }

  public CustomMenuItemConfig[] getAllMenuItemConfs() {
    return configs;
  }

 
  public CustomMenuItemConfig getMenuItemConfByCode(String code) {
    if (code == null) {
      return null;
    }
    CustomMenuItemConfig conf = null;
    // A null configs array counts as empty; the scan doesn't stop at a match, so with duplicate
    // codes the last one in array order wins.
    int count = (configs == null ? 0 : configs.length);
    for (int i = 0; i < count; i++) {
        CustomMenuItemConfig temp = configs[i];
        if (code.equals(temp.getTypeCode())) {
          conf = temp;
        }
    }
    return conf;
  }

  public ICreateCustomMenuItem getCreateCustomMenuItem(String typeCode) {
    ICreateCustomMenuItem item = null;
    CustomMenuItemConfig conf = getMenuItemConfByCode(typeCode);
    if (conf != null) {
      String clsName = conf.getCreateItemClsName();
      try {
        @SuppressWarnings("rawtypes")
        Class c = Class.forName(clsName);
        item = (ICreateCustomMenuItem) c.newInstance();
      }
      catch (Exception e) {
        throw new IllegalStateException("Cannot create menu item handler " + clsName, e);
      }
    }
    return item;
  }

  
  public IDoneCustomMenuItem getDoneCustomMenuItem(String typeCode) {
    IDoneCustomMenuItem item = null;
    CustomMenuItemConfig conf = getMenuItemConfByCode(typeCode);
    if (conf != null) {
      String clsName = conf.getDoneItemclsName();
      try {
        @SuppressWarnings("rawtypes")
        Class c = Class.forName(clsName);
        item = (IDoneCustomMenuItem) c.newInstance();
      }
      catch (Exception e) {
        throw new IllegalStateException("Cannot create menu item handler " + clsName, e);
      }
    }
    return item;
  }

}
