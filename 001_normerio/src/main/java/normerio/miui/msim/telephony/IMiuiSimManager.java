package normerio.miui.msim.telephony;

/**
 * One of two implementations is chosen per device by MiuiSimManager.getInstance.
 */
public interface IMiuiSimManager {

	/**
	 * 判断是不是双SIM
	 */
	boolean isMSim();

	/**
	 * 获取已经插入的 SIM 卡数量
	 * @return 返回 SIM 卡的数量
	 */
	int getInsertedSimCount();

	/**
	 * 返回一个已插入 SIM 卡的卡槽id，仅用于判定当前插入的卡槽id
	 * @return
	 * @see MsimMiuiUtils.SLOT_ID_1 or MsimMiuiUtils.SLOT_ID_2
	 */
	int getInsertedSlotId();

	/**
	 * 根据 simId 获取 slotId
	 * @param simId
	 * @return 卡槽id，如果没有对应的卡槽返回无效值
	 */
	int getSlotIdBySimId(int simId);

	/**
	 * 根据 slotId 获取 simId
	 * @param slotId 给定卡槽 id
	 * @return 卡槽实际对应的卡 id，如果该卡槽无卡返回 -1
	 */
	int getSimIdBySlotId(int slotId);

	/**
	 * 注册 SIM 变化监听，注意使用完毕需要取消注册
	 * @see #unregisterChangeListener(IMiuiSimChangeListener)
	 */
	void registerChangeListener(IMiuiSimChangeListener listener);

	/**
	 * 取消 SIM 变化监听
	 * @see #registerChangeListener(IMiuiSimChangeListener)
	 */
	void unregisterChangeListener(IMiuiSimChangeListener listener);
}
