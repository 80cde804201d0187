/*
 * Callback that GeminiSimManager runs after each SIM info refresh.
 */
package normerio.miui.msim.telephony;

public interface IMiuiSimChangeListener {

	/**
	 * SIM 卡信息改变时调用该方法
	 */
	public abstract void onChange();

}
