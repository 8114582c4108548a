package com.galdalia.xiaoxiaokan.entity;

/** 关卡目标：消除 num 个 kind */
public class TargetData {
	public int kind;
	public int num;

	public TargetData(int kind, int num) {
		this.kind = kind;
		this.num = num;
	}
}
