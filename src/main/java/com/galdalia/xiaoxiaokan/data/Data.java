package com.galdalia.xiaoxiaokan.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.galdalia.xiaoxiaokan.entity.LevelButton;

/**
 * Global game state shared as static fields across screens and dialogs. Nothing here guards the
 * values. CommonDialog reads lastType to decide which dialog to reopen after closing, then resets
 * it to null.
 */
public class Data {
	/** 道具1数量 */
	public static int prop1;
	/** 道具2数量 */
	public static int prop2;
	/** 道具3数量 */
	public static int prop3;
	/** 道具4数量 */
	public static int prop4;
	/** 生命值 */
	public static int life;
	/** 累计登入天数 */
	public static int dayNumSum;
	/** 上次登入日期 */
	public static int lastLoginDate;
	/** 生命上限 */
	public static int lifeUpper;
	/** 本日日期 */
	public static int today;
	/** 昨日日期 */
	public static int yesterday;
	/** 金币/紫钻数量 */
	public static int coin;
	/** 第一次进入地图 */
	public static boolean fristIntoMap;
	/** 所有的关卡按钮 */
	public static Array<LevelButton> levelButtons;
	/** 每一关星星数 */
	public static int[] starCount;
	/** 当前关 */
	public static int currlevel;
	/** 关卡数目 */
	public static int levelCount;
	/** 游戏界面中方块的列数 */
	public static int col;
	/** 游戏界面中方块的行数 */
	public static int row;
	/** 音乐是否播放 */
	public static boolean isMusicOn;
	/** 音效是否播放 */
	public static boolean isSoundOn;
	public static boolean notClear;
	/** 各按钮的坐标 */
	public static Vector2[] buttonVec;
	/** 上一个Dialog类型 */
	public static DialogType lastType;
}
