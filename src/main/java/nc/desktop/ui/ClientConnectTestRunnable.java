/*
 * Periodically checks from the client whether its login session still holds on the server, and
 * reacts to the answer. The constructor sets the repeat period. Each run reads the session and
 * workbench from WorkbenchEnvironment, cancels itself if either is missing, then calls the login
 * service's connectTest. Results 1 and 2 show a hint dialog, cancel the task and log the workbench
 * out; result 3 tries to resume the server environment until a call returns or the task is
 * cancelled. Any other result does nothing until the next run, and any throwable is logged rather
 * than propagated.
 */
package nc.desktop.ui;

import nc.bs.framework.common.NCLocator;
import nc.bs.logging.Logger;
import nc.login.bs.INCLoginService;
import nc.login.vo.NCSession;
import nc.ui.ml.NCLangRes;
import nc.ui.pub.beans.MessageDialog;

public class ClientConnectTestRunnable extends WorkbenchRunnableTask{

  public ClientConnectTestRunnable(String name, long period){
    super(name);
    // A zero or negative period falls back to 10,000 ms, so a period of 0 becomes 10 seconds.
    if (period <= 0)
      period = 1000 * 10;
    
    super.setPeriod(period);
  }
  
  public void run(){
    try{
      NCSession session = WorkbenchEnvironment.getInstance().getSession();
      Workbench workbench = WorkbenchEnvironment.getInstance().getWorkbench();
      if(session == null || workbench == null){
        // Cancelling here stops further runs once there is no session or workbench left to check.
        this.cancel();
        return;
      }
      
      Logger.debug("Client connect test...");
      
        INCLoginService loginService = NCLocator
            .getInstance().lookup(INCLoginService.class);
        int result = loginService.connectTest(session.getSessionID(),
            session.getDsName());
      
        switch (result) {
          case 1:
          {
            MessageDialog.showHintDlg(workbench, NCLangRes.getInstance()
                  .getStrByID("sfbase", "sfbase-0002"), NCLangRes.getInstance()
                  .getStrByID("sfbase", "sfbase-0018"));
            this.cancel();
            workbench.logout(true);
            break;
          }
          case 2:
          {
            MessageDialog
                .showHintDlg(workbench, NCLangRes.getInstance().getStrByID(
                    "sfbase", "sfbase-0002"), NCLangRes.getInstance()
                    .getStrByID("sfbase", "sfbase-0017"));
            this.cancel();
            workbench.logout(true);
            break;
          }
          case 3:
          {
            // retry resuming the server environment every 5 seconds until it answers or the task is cancelled
            boolean retry = true;
            // Only an exception keeps the loop going, since any return from the call sets retry to
            // false; a result of 5 also forces logout.
            while (retry && !isCancel()) {
              try{ 
                int nresult = loginService.resumeServerEnvironment(session);
                retry = false;
                if (nresult == 5) {
                  MessageDialog.showHintDlg(workbench, NCLangRes.getInstance()
                      .getStrByID("sfbase", "sfbase-0002"), NCLangRes
                      .getInstance().getStrByID("sfbase", "sfbase-0019"));
                  this.cancel();
                  workbench.logout(true);
                }  
              }catch(Exception e){
                Thread.sleep(5000);
              }
             }
          }
        }
    }catch(Throwable e){
      // Catching Throwable keeps a failed check, such as a lookup or remote error, from escaping
      // run.
      Logger.error(e.getMessage(),e);
    }
  }
}
