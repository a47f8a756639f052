/*
 * Opens a function node by the first predefined parameter, passing the raw self-defined text as
 * defobj; the open type stays TAB_PANEL.
 */
package nc.desktop.quickstart;

class FNQSCommandHandler extends AbstractQScommandHandler {

	@Override
	public String getCommandNote() {
		return null;
	}

	@Override
	public QSContext getQSContext(QSParamInfo command) {
		if(command!=null&&command.getPredefparalist()!=null){
			QSContext context=new QSContext();
			context.setFuncode(command.getPredefparalist().get(0));
			context.setDefobj(command.getSelfdefpara());
			return context;
		}
		return null;
	}

	
}
