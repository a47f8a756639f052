/*
 * Instantiates funclets by class name and wraps them in widgets. createFuncletWidget runs a fixed
 * order: build a context with the optional model, create a widget listening to context property
 * changes, create the instance, run the pre-open check, init, initData and the post-init check,
 * then attach the funclet to the widget.
 */
package nc.funcnode.ui;

import javax.swing.JComponent;

import nc.bs.logging.Logger;
import nc.funcnode.bs.FuncletModel;
import nc.vo.sm.funcreg.FuncRegisterVO;

class FuncletWidgetFactory {
	static FuncletWidget createFuncletWidget(FuncRegisterVO frVO,
			FuncletInitData initData) throws Exception {
		return createFuncletWidget(frVO, null, initData);
	}

	/**
	 * Creates and initializes a funclet with no widget, model, checks or initial data.
	 */
	static IFunclet createFunclet(FuncRegisterVO frVO) throws Exception {
		FuncletContext context = new FuncletContext(frVO);
		IFunclet funclet = newFuncletInstance(frVO.getClass_name());
		funclet.init(context);
		return funclet;
	}

	static FuncletWidget createFuncletWidget(FuncRegisterVO frVO, FuncletModel fctModel,
			FuncletInitData initData) throws Exception {
		FuncletContext context = new FuncletContext(frVO);
		if (fctModel != null) {
			context.setFuncletModel(fctModel);
		}
		FuncletWidget widget = new FuncletWidget();
		// Registered before the funclet is created, so the widget is already listening while the
		// funclet initializes.
		context.addPropertyChangListener(widget.fwPropertyChangeHandler);


		IFunclet funclet = FuncletWidgetFactory.newFuncletInstance(frVO.getClass_name());

		// A non-null message aborts opening with PreOpenCheckException before init; the second
		// check runs only after init and initData.
		String msg = funclet.preOpenCheck(frVO);

		if (msg != null) {
			throw new PreOpenCheckException(msg);
		}
		funclet.init(context);
		funclet.initData(initData);

		msg = funclet.afterIntiedOpenCheck(frVO);

		if (msg != null) {
			throw new PreOpenCheckException(msg);
		}
		
		widget.addFuncletToWidget(funclet);
		
		return widget;
	}

	/**
	 * Accepts IFunclet classes directly and wraps plain JComponent subclasses in FuncletWrapper;
	 * both need a no-argument constructor. Every failure, including a type mismatch, is logged and
	 * rethrown.
	 */
	private static IFunclet newFuncletInstance(String clsName)
			throws Exception {
		IFunclet funclet = null;
		Class<?> cls = null;
		try {
			cls = Class.forName(clsName);
			if (IFunclet.class.isAssignableFrom(cls)) {
				funclet = (IFunclet) cls.newInstance();
			} else if (JComponent.class.isAssignableFrom(cls)) {
				JComponent comp = (JComponent) cls.newInstance();
				funclet = new FuncletWrapper(comp);
			} else {
				throw new Exception("Must implements "
						+ IFunclet.class.getName() + " :" + clsName);
			}
			return funclet;

		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
			throw e;
		}
	}
}
