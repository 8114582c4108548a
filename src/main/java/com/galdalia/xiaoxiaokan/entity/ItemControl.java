/*
 * Holds and animates every block on the board and applies the rules of a move. tap turns a touch
 * into a cell and then selects a same-colour group, clears a selected group, fires a bomb or
 * applies a chosen prop. clear removes the blocks, scores, counts targets, cracks or changes
 * neighbours, may leave a new bomb, and calls fall. fall slides blocks down, spawns new animals
 * and sets needCheck, so the next act after all movement ends calls check to decide pass or
 * out-of-steps. act also steps through the level's guide and shows an idle hint.
 */
package com.galdalia.xiaoxiaokan.entity;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.entity.Guide.GuideType;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.screen.GameScreen;
import com.galdalia.xiaoxiaokan.utils.Dialog;
import com.galdalia.xiaoxiaokan.utils.NextOperate;
import com.galdalia.xiaoxiaokan.utils.SPUtil;
import com.galdalia.xiaoxiaokan.utils.SoundUtil.SoundType;

import java.util.List;

/**
 * 棋盘上的动物与方块：点击选中、再点消除、掉落补充、炸弹、道具、障碍和新手引导。格子 (c, r) 的左下角在
 * (c*54, 114 + r*54)，r = 0 是最下一行。
 */
public class ItemControl extends Group {
	/** 方块种类：1-6 动物，其余如下；草块在格子上，编码为 JELLY + 动物 */
	public static final int IRON = 0, ROW_BOMB = 7, COL_BOMB = 8, NINE_BOMB = 9, STONE = 10, UNKNOWN = 11, JELLY = 20;
	/**
	 * Cells are GRID pixels wide and the board starts BOTTOM pixels up; for example, cell (2, 3)
	 * starts at (108, 276).
	 */
	public static final float BOTTOM = 114, GRID = 54;
	/**
	 * Seconds for a block to reach its landing cell, whatever the distance.
	 */
	private static final float FALL_TIME = 0.3f;
	/**
	 * Right, left, up and down neighbours; diagonal blocks never connect.
	 */
	private static final int[][] DIRS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
	/** 各教学关的引导步骤 */
	private static final GuideType[][] GUIDES = { { GuideType.dispel2, GuideType.dispel3, GuideType.dispelRule, GuideType.target, GuideType.step },
			{ GuideType.hBomb, GuideType.hBombDeal, GuideType.hBombRule }, { GuideType.vBomb, GuideType.vBombDeal, GuideType.vBombRule },
			{ GuideType.bombNine, GuideType.bombNineDeal, GuideType.bombNineRule, GuideType.allPropRule },
			{ GuideType.superBombHint, GuideType.superBombClick, GuideType.superBombRule, GuideType.lineBombHint, GuideType.lineBombClick,
					GuideType.lineBombRule, GuideType.sameColorHint, GuideType.sameColorClick, GuideType.sameColorRule },
			{ GuideType.stoneHint, GuideType.stoneDispel, GuideType.stoneRule }, { GuideType.jellyDispel, GuideType.jellyRule },
			{ GuideType.unknown, GuideType.unknownDeal, GuideType.unknownRule } };

	private GameScreen screen;
	/**
	 * Rectangles the board may be drawn in; see draw.
	 */
	private List<Rectangle> viewList;
	/**
	 * Layout indexed [column][row]; a negative value means no cell, which is never filled.
	 */
	private int[][] boardData;
	/**
	 * New animals are drawn from kinds 1 to itemNum.
	 */
	private int itemNum;
	/**
	 * Block at each cell, null while empty; kept in step with each Item's col and row.
	 */
	private Item[][] items;
	private Image[][] jellies;
	/**
	 * Added first, so jelly is drawn beneath the blocks.
	 */
	private Group jellyLayer = new Group();
	/**
	 * Group marked after the first tap; a second tap on any member clears it.
	 */
	private Array<Item> selected = new Array<Item>();
	/** 已选的道具：1 十字炸弹，2 超级炸弹，3 同色炸弹 */
	private int prop;
	/**
	 * Seconds since the last tap. After a hint it is set to negative infinity, so the hint shows
	 * once until the next tap resets it.
	 */
	private float idle;
	/**
	 * needCheck defers check until falling stops; isOver blocks taps and hints after the level is
	 * passed.
	 */
	private boolean needCheck, isOver;
	// 新手引导
	private GuideType[] guides;
	/**
	 * Index into guides, starting before the first step.
	 */
	private int guideIndex = -1;
	private GuideType guideType;
	/**
	 * guideStarted makes the first act show the first step. guideAction is set when the player
	 * does a step's action, either clearing blocks or choosing a prop.
	 */
	private boolean guideStarted, guideAction;
	/**
	 * Bomb left by the latest big clear; the bomb guide steps point at it.
	 */
	private Item lastBomb;

	public ItemControl(GameScreen screen, List<Rectangle> viewList, int[][] boardData, int itemNum) {
		this.screen = screen;
		this.viewList = viewList;
		this.boardData = boardData;
		this.itemNum = itemNum;
		items = new Item[Data.col][Data.row];
		jellies = new Image[Data.col][Data.row];
		addActor(jellyLayer);
		for (int c = 0; c < Data.col; c++) {
			for (int r = 0; r < Data.row; r++) {
				int kind = boardData[c][r];
				// Values above JELLY put a jelly under a block of kind value − JELLY, so 23 is
				// jelly with animal 3. Negative values get no block.
				if (kind > JELLY) {
					jellies[c][r] = new Image(screen.getTexture("gameRes/item" + JELLY + ".bin"));
					jellies[c][r].setBounds(c * GRID, BOTTOM + r * GRID, GRID, GRID);
					jellyLayer.addActor(jellies[c][r]);
					kind -= JELLY;
				}
				if (kind >= 0) {
					newItem(kind, c, r);
				}
			}
		}
		int level = screen.getLevelName();
		// Guides run only on the newest unlocked level and only if it has a row in GUIDES, that is
		// levels 1–8, using row level − 1.
		if (level == Data.currlevel && level <= GUIDES.length) {
			guides = GUIDES[level - 1];
		}
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Touch coordinates are local to this group; for example, (120, 300) maps to
				// column 2, row 3.
				tap((int) (x / GRID), (int) ((y - BOTTOM) / GRID));
				return true;
			}
		});
	}

	/** 只有棋盘区域接受点击 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Touches outside the column-by-row board area pass to actors below.
		return x >= 0 && x < Data.col * GRID && y >= BOTTOM && y < BOTTOM + Data.row * GRID ? this : null;
	}

	/** 只在关卡的可见区域内画，掉落中的动物在区域外不显示 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (Rectangle rect : viewList) {
			// Flushing before each scissor keeps earlier sprites unclipped, and flushing after
			// draws these inside it. The whole group is drawn once per rectangle.
			batch.flush();
			if (clipBegin(rect.x, rect.y, rect.width, rect.height)) {
				super.draw(batch, parentAlpha);
				batch.flush();
				clipEnd();
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The first guide step is shown on the first frame rather than in the constructor.
		if (!guideStarted) {
			guideStarted = true;
			nextGuide();
		}
		// While any child still has actions, guides, checks and idle time wait, and idle does not
		// grow.
		if (isMoving()) {
			return;
		}
		// 引导：完成要求的操作或点击屏幕后进入下一步
		if (guideType != null && (guideAction || waitsTouch(guideType) && screen.guide.isTouch())) {
			guideAction = false;
			GuideType type = guideType;
			guideType = null;
			screen.guide.dismiss(type, new NextOperate() {
				@Override
				public void nextDone() {
					nextGuide();
				}
			});
		}
		if (needCheck) {
			needCheck = false;
			// Pass or out-of-steps is judged only after everything has landed.
			check();
		}
		// 5 秒没有操作，提示一组可消除的动物
		idle += delta;
		if (idle > 5 && guideType == null && !isOver && selected.size == 0) {
			// Scans blocks column by column from the bottom and hints the first group of two or
			// more.
			idle = Float.NEGATIVE_INFINITY;
			for (Item item : allItems()) {
				Array<Item> group = findGroup(item);
				if (group.size > 1) {
					screen.hint.show(group);
					break;
				}
			}
		}
	}

	private void tap(int c, int r) {
		Item item = get(c, r);
		// Taps are ignored while blocks move, after passing, and on empty cells.
		if (isMoving() || isOver || item == null) {
			return;
		}
		idle = 0;
		screen.hint.clear();
		// A chosen prop takes priority over bombs and selection on the next tap.
		if (prop != 0) {
			useProp(item);
		} else if (item.kind >= ROW_BOMB && item.kind <= NINE_BOMB) {
			// 炸弹：行、列或周围九格
			screen.topWidget.useStep();
			screen.playSound(item.kind == NINE_BOMB ? SoundType.bomb : SoundType.line);
			Array<Item> list = new Array<Item>();
			if (item.kind == ROW_BOMB) {
				collect(list, 0, r, Data.col - 1, r);
			} else if (item.kind == COL_BOMB) {
				collect(list, c, 0, c, Data.row - 1);
			} else {
				collect(list, c - 1, r - 1, c + 1, r + 1);
			}
			clear(list, false, item);
		} else if (isAnimal(item.kind)) {
			// A second tap inside the current selection clears a copy of it, since clear replaces
			// selected.
			if (selected.contains(item, true)) {
				screen.topWidget.useStep();
				clear(new Array<Item>(selected), true, item);
				return;
			}
			Array<Item> group = findGroup(item);
			// A single animal cannot be selected, and the previous selection and its marks stay.
			if (group.size < 2) {
				screen.playSound(SoundType.error);
				return;
			}
			selected = group;
			screen.whitePoint.clear();
			screen.whitePoint.mark(group);
			screen.playSound(SoundType.select);
		}
	}

	/** 选择道具，下一次点击棋盘时使用 */
	public void setProp(int prop) {
		// Choosing a prop also counts as the action of a prop guide step.
		this.prop = prop;
		guideAction = true;
	}

	public int getProp() {
		return prop;
	}

	/**
	 * Props cost no step; the prop is spent through propBtn only after a valid target is hit.
	 */
	private void useProp(Item item) {
		Array<Item> list = new Array<Item>();
		int c = item.col, r = item.row;
		switch (prop) {
		case 1:
			// Prop 1 takes the three rows and three columns centred on the tapped cell, each
			// across the whole board; at (4, 5) these are rows 4–6 and columns 3–5.
			collect(list, 0, r - 1, Data.col - 1, r + 1);
			collect(list, c - 1, 0, c + 1, Data.row - 1);
			screen.playSound(SoundType.propLine);
			break;
		case 2:
			// Prop 2 takes the 5×5 square around the cell.
			collect(list, c - 2, r - 2, c + 2, r + 2);
			screen.playSound(SoundType.propBomb);
			break;
		default:
			// Prop 3 on a non-animal fails without being spent, and the prop stays chosen.
			if (!isAnimal(item.kind)) {
				screen.playSound(SoundType.error);
				return;
			}
			// Every block of the tapped kind, the tapped block included.
			for (Item other : allItems()) {
				if (other.kind == item.kind) {
					list.add(other);
				}
			}
			screen.playSound(SoundType.propSameColor);
			break;
		}
		screen.propBtn.spend(prop);
		prop = 0;
		clear(list, false, item);
	}

	/** 范围内的方块 */
	private void collect(Array<Item> list, int c0, int r0, int c1, int r1) {
		// Bounds are inclusive and clamped by get. Duplicates are skipped, so overlapping ranges
		// such as prop 1's rows and columns remove each block once.
		for (int c = c0; c <= c1; c++) {
			for (int r = r0; r <= r1; r++) {
				Item item = get(c, r);
				if (item != null && !list.contains(item, true)) {
					list.add(item);
				}
			}
		}
	}

	/**
	 * 消除后计分、计目标、掉落。成组消除时相邻的冰块碎掉、问号块变化，6 个及以上留下炸弹。
	 */
	private void clear(Array<Item> list, boolean isGroup, Item tapped) {
		// Any clear drops the selection and its marks.
		selected = new Array<Item>();
		screen.whitePoint.clear();
		Array<Item> near = new Array<Item>();
		if (isGroup) {
			// Only group clears affect neighbours: each stone or unknown block next to a removed
			// block, collected once.
			for (Item item : list) {
				for (int[] d : DIRS) {
					Item n = get(item.col + d[0], item.row + d[1]);
					if (n != null && (n.kind == STONE || n.kind == UNKNOWN) && !near.contains(n, true)) {
						near.add(n);
					}
				}
			}
		}
		for (Item item : list) {
			remove(item);
			// The per-block effect plays only for bombs and props.
			if (!isGroup) {
				screen.effect.show(item.col, item.row);
			}
		}
		int n = list.size;
		// Score grows with the square of the count: 2 blocks give 20, and 6 give 180.
		screen.topWidget.addScore(5 * n * n);
		for (Item item : near) {
			// Stone breaks. An unknown block becomes a random kind from IRON to STONE inclusive,
			// so it may turn into iron, an animal, a bomb or stone.
			if (item.kind == STONE) {
				remove(item);
				screen.playSound(SoundType.stoneCrush);
			} else {
				item.setKind(MathUtils.random(IRON, STONE));
				// Once iron appears, fall keeps iron blocks in place.
				screen.isExsitIron |= item.kind == IRON;
			}
		}
		if (isGroup) {
			screen.playSound(SoundType.normalCrush);
			if (n >= 5) {
				// For 5 blocks this plays praise1; for 8 or more it plays the sound three places
				// after praise1 in SoundType order.
				screen.playSound(SoundType.values()[SoundType.praise1.ordinal() + Math.min(n - 5, 3)]);
			}
			if (n >= 6) {
				// 黄、粉出行炸弹，蓝、紫出列炸弹，绿、红出九格炸弹
				lastBomb = newItem(new int[] { ROW_BOMB, NINE_BOMB, NINE_BOMB, COL_BOMB, ROW_BOMB, COL_BOMB }[tapped.kind - 1], tapped.col, tapped.row);
				screen.playSound(SoundType.newProp);
			}
		}
		fall();
		// Marks a clearing guide step as done.
		guideAction = true;
	}

	private void remove(Item item) {
		int c = item.col, r = item.row;
		// Particles and target counts use the kind before removal. A jelly under the cell goes
		// with the block and is counted once.
		screen.itemPieceParticle.add(item.kind, c * GRID + GRID / 2, BOTTOM + r * GRID + GRID / 2);
		screen.target.count(item.kind);
		if (jellies[c][r] != null) {
			jellies[c][r].remove();
			jellies[c][r] = null;
			screen.target.count(JELLY);
			screen.playSound(SoundType.jellyCrush);
		}
		items[c][r] = null;
		item.remove();
	}

	/** 上面的方块落下，铁块不动，最上面空出的格子补充 1..itemNum 的动物 */
	private void fall() {
		// For each column, working bottom to top, gaps holds empty rows not yet refilled. Each
		// block above a gap moves to the lowest one and frees its own row: with row 0 empty, A on
		// row 1, row 2 empty and B on row 3, A goes to 0, B to 1, and new animals fill 2 and 3.
		// Cells with negative board values are skipped and do not stop the fall; iron, when
		// isExsitIron is set, clears gaps so nothing passes below it.
		for (int c = 0; c < Data.col; c++) {
			IntArray gaps = new IntArray();
			for (int r = 0; r < Data.row; r++) {
				Item item = items[c][r];
				if (boardData[c][r] < 0) {
					continue;
				} else if (item == null) {
					gaps.add(r);
				} else if (screen.isExsitIron && item.kind == IRON) {
					gaps.clear();
				} else if (gaps.size > 0) {
					items[c][r] = null;
					fallTo(item, gaps.removeIndex(0));
					gaps.add(r);
				}
			}
			for (int i = 0; i < gaps.size; i++) {
				Item item = newItem(MathUtils.random(1, itemNum), c, gaps.get(i));
				// New animals start stacked above the top row, the i-th at row Data.row + i, so
				// they slide into the clip area in order.
				item.setY(BOTTOM + (Data.row + i) * GRID);
				fallTo(item, gaps.get(i));
			}
		}
		// check then waits in act until every move has ended.
		needCheck = true;
	}

	/** 还有方块在落 */
	private boolean isMoving() {
		// Only direct children are checked; actions on this group itself, such as the pass delay,
		// do not count.
		for (Actor actor : getChildren()) {
			if (actor.hasActions()) {
				return true;
			}
		}
		return false;
	}

	private void fallTo(Item item, int row) {
		// The grid is updated at once and only the drawn position animates, so the rules read the
		// final layout during the fall.
		items[item.col][row] = item;
		item.row = row;
		item.addAction(moveTo(item.col * GRID, BOTTOM + row * GRID, FALL_TIME));
	}

	/** 目标完成则过关；步数用完则提示加步 */
	private void check() {
		// The target is checked first, so finishing it on the last step passes the level.
		if (screen.target.isDone()) {
			isOver = true;
			screen.topWidget.bonus();
			int level = screen.getLevelName();
			Data.coin += screen.getRewardNum();
			SPUtil.commit(screen.main.getSp(), "coin", Data.coin);
			// Unlocks the next level only when this one is the newest; replaying older levels
			// leaves currlevel alone.
			if (level >= Data.currlevel) {
				Data.currlevel = level + 1;
				SPUtil.commit(screen.main.getSp(), "currlevel", Data.currlevel);
			}
			// Stars are saved only when they beat the stored best for this level, which defaults
			// to 0.
			if (screen.getStarNum() > SPUtil.getDataFormSp(screen.main.getSp(), "star" + level, 0)) {
				SPUtil.commit(screen.main.getSp(), "star" + level, screen.getStarNum());
			}
			// The pass window follows a one-second delay.
			addAction(sequence(delay(1), run(new Runnable() {
				@Override
				public void run() {
					screen.playSound(SoundType.pass);
					showDialog(DialogType.pass, ProcessEx.ProcessType.pass);
				}
			})));
		} else if (screen.topWidget.getStepNum() == 0) {
			// Running out of steps opens the add-step window rather than failing directly.
			showDialog(DialogType.addStep, ProcessEx.ProcessType.addStep);
		}
	}

	private void showDialog(DialogType type, ProcessEx.ProcessType processType) {
		Group group = screen.dialog.getDialog(type);
		Dialog.show(screen, group, group.getWidth(), group.getHeight(), processType);
	}

	/** 相连的同色动物 */
	public Array<Item> findGroup(Item start) {
		Array<Item> group = new Array<Item>();
		// Non-animals form no group, so an empty array is returned.
		if (!isAnimal(start.kind)) {
			return group;
		}
		group.add(start);
		// Breadth-first search: the array is both result and queue, and it grows while it is
		// walked.
		for (int i = 0; i < group.size; i++) {
			Item item = group.get(i);
			for (int[] d : DIRS) {
				Item n = get(item.col + d[0], item.row + d[1]);
				if (n != null && n.kind == start.kind && !group.contains(n, true)) {
					group.add(n);
				}
			}
		}
		return group;
	}

	public Item get(int c, int r) {
		// Out-of-range cells read as null, which lets callers pass ranges past the edges.
		return c >= 0 && r >= 0 && c < Data.col && r < Data.row ? items[c][r] : null;
	}

	/**
	 * Unlike get, this has no bounds check, so callers must pass cells inside the board.
	 */
	public boolean hasJelly(int c, int r) {
		return jellies[c][r] != null;
	}

	private Array<Item> allItems() {
		Array<Item> list = new Array<Item>();
		collect(list, 0, 0, Data.col - 1, Data.row - 1);
		return list;
	}

	private static boolean isAnimal(int kind) {
		return kind >= 1 && kind <= 6;
	}

	/**
	 * Replaces whatever the grid held at (c, r) and adds the block above the jelly layer.
	 */
	private Item newItem(int kind, int c, int r) {
		Item item = new Item();
		item.col = c;
		item.row = r;
		item.setKind(kind);
		item.setBounds(c * GRID, BOTTOM + r * GRID, GRID, GRID);
		items[c][r] = item;
		addActor(item);
		return item;
	}

	/** 新手引导的下一步 */
	private void nextGuide() {
		// Does nothing without guides or after the last step; guideType then stays null, which
		// lets hints appear.
		if (guides == null || ++guideIndex >= guides.length) {
			return;
		}
		guideType = guides[guideIndex];
		guideAction = false;
		Rectangle[] rects;
		switch (guideType) {
		case target:
			rects = hole(190, 830, 163, 110);
			break;
		case step:
			rects = hole(375, 830, 155, 130);
			break;
		case stoneHint:
			rects = hole(108, 492, 108, 108);
			break;
		case superBombHint:
		case lineBombHint:
		case sameColorHint:
			// 道具按钮：超级炸弹 215，十字炸弹 335，同色炸弹 455
			rects = hole(165 + (guideType.ordinal() - GuideType.superBombHint.ordinal()) / 3 * 120, 20, 100, 100);
			break;
		case hBombDeal:
		case vBombDeal:
		case bombNineDeal:
			// Points at the bomb made by the previous clear; lastBomb is set only by a clear of
			// six or more.
			rects = hole(lastBomb.col * GRID, BOTTOM + lastBomb.row * GRID, GRID, GRID);
			break;
		case superBombClick:
		case lineBombClick:
		case sameColorClick:
			// Click steps point at column 4, row 5.
			rects = hole(4 * GRID, BOTTOM + 5 * GRID, GRID, GRID);
			break;
		default:
			if (waitsTouch(guideType)) {
				// Steps that wait for a touch grey the whole 540×960 screen with one rectangle.
				rects = new Rectangle[] { new Rectangle(0, 0, 540, 960) };
				break;
			}
			// 手指所指的那组动物
			int cell = guideType == GuideType.dispel2 ? 22 : guideType == GuideType.dispel3 ? 73 : guideType == GuideType.stoneDispel ? 17
					: guideType == GuideType.jellyDispel ? 47 : guideType == GuideType.unknown ? 27 : guideType == GuideType.unknownDeal ? 13 : 38;
			// The number holds the column in its tens and the row in its units, so 73 is column 7,
			// row 3. The hole spans the bounding box of that block's group.
			Array<Item> group = findGroup(items[cell / 10][cell % 10]);
			int c0 = Data.col, r0 = Data.row, c1 = 0, r1 = 0;
			for (Item item : group) {
				c0 = Math.min(c0, item.col);
				r0 = Math.min(r0, item.row);
				c1 = Math.max(c1, item.col);
				r1 = Math.max(r1, item.row);
			}
			rects = hole(c0 * GRID, BOTTOM + r0 * GRID, (c1 - c0 + 1) * GRID, (r1 - r0 + 1) * GRID);
			break;
		}
		screen.guide.show(guideType, rects);
	}

	/** 只留出中间一块的四个灰色区域，第三个是其下方的一条 */
	private static Rectangle[] hole(float x, float y, float w, float h) {
		// Four strips around the hole cover the 540×960 screen. hole(108, 492, 108, 108) leaves x
		// 108–216, y 492–600 open, with side strips 108 and 324 wide and a top strip 360 high.
		return new Rectangle[] { new Rectangle(0, 0, x, 960), new Rectangle(x + w, 0, 540 - x - w, 960), new Rectangle(x, 0, w, y),
				new Rectangle(x, y + h, w, 960 - y - h) };
	}

	/** 等待点击屏幕的引导步骤 */
	private static boolean waitsTouch(GuideType type) {
		// Steps whose names end in Rule, plus target, step and stoneHint, advance on a touch; the
		// rest wait for guideAction.
		return type.name().endsWith("Rule") || type == GuideType.target || type == GuideType.step || type == GuideType.stoneHint;
	}

	/** 正在进行的引导步骤，没有为 null */
	public GuideType getGuideType() {
		return guideType;
	}

	/**
	 * Empties the selection and drops both grids; get, hasJelly and tap must not run afterwards.
	 */
	public void clearList() {
		selected.clear();
		items = null;
		jellies = null;
	}

	/** 棋盘上的一个方块 */
	public class Item extends Image {
		public int kind, col, row;

		/**
		 * Changing kind also swaps the texture to gameRes/item plus the kind, such as item9.bin
		 * for NINE_BOMB.
		 */
		public void setKind(int kind) {
			this.kind = kind;
			setDrawable(new TextureRegionDrawable(screen.getTexture("gameRes/item" + kind + ".bin")));
		}
	}
}
