package nc.ui.sm.cmenu;

/**
 * 桌面环境常量接口，由 DesktopEnvironment 实现。工程中没有代码引用其中的常量，故不含成员。
 */
public interface IDesktopEnvConstant {
}
