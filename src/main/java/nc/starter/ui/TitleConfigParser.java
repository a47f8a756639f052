/*
 * Reads the "currtitle" entry from the titleconfig.xml properties resource on the classpath. An
 * IOException is logged through ClientLogger and gives an empty title, and a missing key gives
 * null.
 */
package nc.starter.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TitleConfigParser {

  public String getTitle(){
    String title = "";
    InputStream in = null;
    try {
      Properties p = new Properties();
      in = TitleConfigParser.class.getClassLoader().getResourceAsStream("nc/starter/ui/titleconfig.xml");
      p.loadFromXML(in);
      title = p.getProperty("currtitle");
    } 
    catch (IOException e) {
      ClientLogger.error(e);
    }
    finally{
      if(in != null){
        try {
          in.close();
        } catch (IOException e) {
          ClientLogger.error(e);
        }
      }
    }
    return title;
  }
}
