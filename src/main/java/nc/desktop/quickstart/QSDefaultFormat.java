/*
 * Formula function that takes three arguments and pushes a quick-start command string built from
 * them. Arguments are popped in reverse, so the first formula argument becomes the function code,
 * the second the bill type and the third the bill id. Each argument is reduced to one string by
 * format before the text is assembled.
 */
package nc.desktop.quickstart;

import java.util.List;
import java.util.Stack;

import nc.ui.ml.NCLangRes;
import nc.vo.pub.formulaset.core.ParseException;
import nc.vo.pub.formulaset.function.PostfixMathCommand;

/**
 * 快捷方式默认的处理方式
 */
public class QSDefaultFormat extends PostfixMathCommand{

	public QSDefaultFormat() {
		numberOfParameters = 3;
		functionType = 9;
		functionDesc = NCLangRes.getInstance().getStrByID("riart_sfbase_qscommand","QSDefaultFormat-000000");
	}
	@Override
	public void run(Stack inStack) throws ParseException {
		// Must run before the three pops, which assume three values are present.
		checkStack(inStack);
		// The top of the stack is the last argument, hence the crossed names below.
		Object param1 = inStack.pop();
		Object param2 = inStack.pop();
		Object param3 = inStack.pop();
		String p3=format(param1);
		String p2=format(param2);
		String p1=format(param3);
		inStack.push(getfomatvaule(p1,p2,p3));
	}

	/**
	 * A list gives its first element (its elements must be Strings, else the cast throws), an
	 * empty list gives null, null gives "", and anything else gives its toString.
	 */
	private String format(Object param1) {
		String[] values = null;
		if (param1 instanceof List) {
			values = (String[]) ((List) param1).toArray(new String[0]);
		} else {
			values = new String[1];
			values[0] = param1==null?"":param1.toString();
		}
		if (values == null || values.length == 0)
			return null;
		return values[0];
	}
	/**
	 * 获取快捷方式的格式化结果
	 * @param param1
	 * @param param2
	 * @param param3
	 * @return
	 */
	private Object getfomatvaule(Object param1, Object param2, Object param3) {		
		StringBuffer command=new StringBuffer();
		// e.g. ("F1","30","1001") gives "QS:fd(F1)#btype=30#bid=1001~".
		command.append("QS:fd(");
		// Because format maps null to "", these null checks only skip a part when an argument was
		// an empty list.
		if(param1!=null){//自定义的参数
			command.append(param1.toString());
		}
		command.append(")");
		command.append("#");
		
		if(param2!=null){//自定义的参数
			command.append("btype=").append(param2.toString());
			command.append("#");
		}
		
		if(param3!=null){//自定义的参数			
			command.append("bid=").append(param3.toString());
		}
		command.append("~");
		return command.toString();
	}

	

}
