package com.galdalia.xiaoxiaokan.data;

/** 失败原因 */
public enum FailedType {
	/** 步数用完，目标未完成 */
	noStep
}
