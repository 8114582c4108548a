package com.galdalia.xiaoxiaokan.data;

/** 界面为Dialog的种类 */
public enum DialogType {
	/** 钻石商店 */
	diamondShop,
	/** 道具商店 */
	propShop,
	/** 体力商店 */
	lifeShop,
	/** 超值礼包 */
	gift,
	/** 登入奖励 */
	login,
	/** 通关界面 */
	pass,
	/** 失败界面 */
	failed,
	/** 加步界面 */
	addStep,
	/** 暂停界面 */
	pause,
	/** 直线道具礼包 */
	lineGift,
	/** 炸弹道具礼包 */
	bombGift,
	/** 同色消除道具礼包 */
	sameColorGift,
	/** 加步道具礼包 */
	addStepGift,
	/** 补充钻石 */
	addDiamond,
	/** 解锁关卡 */
	unLockLevel
}
