package nc.desktop.ui.console.logrecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.Writer;

import nc.bs.logging.Logger;
import nc.desktop.ui.console.IConsoleListener;
import nc.sfbase.client.ClientToolKit;

/**
 * Appends every console flush to recordlog/clientlog.log under the client code base, opening the
 * file on first use.
 */
public class RecordClientLogListener implements IConsoleListener {

    private PrintWriter clientlogpw = null;

    @Override
    public void streamFlush(String newContent) {
        transClientLog(newContent);
    }

    private void transClientLog(String str) {
        getClientWriter().write(str);
        getClientWriter().flush();
    }

    /**
     * The file is opened lazily and truncated on each open; if opening fails the error is logged
     * and the text is dropped until streamClose.
     */
    private PrintWriter getClientWriter(){
        if(clientlogpw == null){
            String dir = ClientToolKit.getNCCodeBase();
            File file = new File(dir + "/recordlog/clientlog.log");
            File pFile = file.getParentFile();
            if(!pFile.exists()){
                pFile.mkdirs();
            }
            try{
                clientlogpw = new PrintWriter(file);
            }catch(FileNotFoundException e){
                // Set before logging: the logged error comes back here through the console.
                clientlogpw = new PrintWriter(Writer.nullWriter());
                Logger.error(e.getMessage(), e);
            }
        }
        return clientlogpw;
    }

    /**
     * Closing also clears the writer, so the next flush reopens and truncates the file.
     */
    public void streamClose() {
        if(clientlogpw != null){
            clientlogpw.close();
            clientlogpw = null;
        }
    }

}
