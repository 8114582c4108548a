/*
 * The screen for playing one level of a tile-matching game in libGDX. The constructor sets a 10x10
 * grid and the color and score tables, then reads the level's JSON into fields: moves, rectangles,
 * the brick grid, targets, score, reward and star positions. show() builds three extra stages and
 * hands that data to their widgets. backStage holds the board and HUD, mainStage holds the
 * buttons, item control and guide, and frontStage holds the effects and hints. render() runs those
 * stages each frame, then handles purchase results, screen changes and a requested restart, which
 * rebuilds the per-attempt widgets from the loaded fields.
 */
package com.galdalia.xiaoxiaokan.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.data.DialogType;
import com.galdalia.xiaoxiaokan.data.FailedType;
import com.galdalia.xiaoxiaokan.entity.Board;
import com.galdalia.xiaoxiaokan.entity.BottomWidget;
import com.galdalia.xiaoxiaokan.entity.CommonDialog;
import com.galdalia.xiaoxiaokan.entity.GameDialog;
import com.galdalia.xiaoxiaokan.entity.Guide;
import com.galdalia.xiaoxiaokan.entity.ItemControl;
import com.galdalia.xiaoxiaokan.entity.ItemPieceParticle;
import com.galdalia.xiaoxiaokan.entity.PropButton;
import com.galdalia.xiaoxiaokan.entity.PropEffect;
import com.galdalia.xiaoxiaokan.entity.ShowHint;
import com.galdalia.xiaoxiaokan.entity.Target;
import com.galdalia.xiaoxiaokan.entity.TargetData;
import com.galdalia.xiaoxiaokan.entity.TopWidget;
import com.galdalia.xiaoxiaokan.entity.WhitePoint;
import com.galdalia.xiaoxiaokan.entry.GameMain;
import com.galdalia.xiaoxiaokan.extend.ButtonEx;
import com.galdalia.xiaoxiaokan.extend.InputListenerEx;
import com.galdalia.xiaoxiaokan.extend.ProcessEx;
import com.galdalia.xiaoxiaokan.utils.Dialog;
import com.galdalia.xiaoxiaokan.utils.InfoToast;
import com.galdalia.xiaoxiaokan.utils.NextOperate;
import com.galdalia.xiaoxiaokan.utils.SPUtil;
import com.galdalia.xiaoxiaokan.utils.SoundUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameScreen extends FatherScreen {

	public FailedType	failedType;
	/**
	 * Filled in dataInit with nine entries: six colors parsed from RGBA hex strings, then three
	 * white entries. Set to null in hide().
	 */
	public Color[]		colors;

	public GameDialog			dialog;
	public float[][]			scoreVectors;
	/**
	 * 54 units times the 10 columns set in dataInit equals the 540-unit width of the viewports
	 * created in show().
	 */
	public float				GRID_WIDTH	= 54, GRID_HEIGHT = 54;

	/**
	 * Indexed [column][row]. getBoardData flips the JSON row order when it fills this array.
	 */
	private int[][]				boardData;			// 记录矩阵的数据
	public Stage				backStage, frontStage;
	public Board				board;
	public TopWidget			topWidget;
	public Target				target;
	public BottomWidget			bottomWidget;
	public PropButton			propBtn;
	public ItemControl			itemControl;
	public PropEffect			effect;
	/**
	 * Turns radians into degrees with the sign flipped: an angle of PI/2 gives -90.
	 */
	public double				factor		= -180 / StrictMath.PI;

	private ButtonEx			pauseBtn;
	private int					levelName;
	private int					starNum;
	private List<Rectangle>		viewList;
	private List<TargetData>	targetDatas;
	private int					stepNum, itemNum;
	private int					starScore;
	/**
	 * Always allocated with length 3 in getBoardData, whatever the JSON holds.
	 */
	private int[]				starPositions;							// 记录星星出现的位置
	/**
	 * Set through setReset and only acted on at the end of render, so the rebuild happens after
	 * every stage has acted and drawn for the frame.
	 */
	private boolean				isReset;
	public WhitePoint			whitePoint;
	private int					rewardNum;
	public ItemPieceParticle	itemPieceParticle;
	public Guide				guide;
	public boolean				isExsitIron;

	public ShowHint				hint;

	/**
	 * dataInit must run before getBoardData, because getBoardData sizes boardData from Data.col
	 * and Data.row, which dataInit sets to 10.
	 */
	public GameScreen(final GameMain main, ProcessEx.ProcessType processType, int levelName) {
		super(main, processType);
		this.levelName = levelName;
		starNum = 0;// 初始获得星星为0
		gameState = State.running;
		dataInit();
		getBoardData(levelName);
	}

	public State	gameState;

	public enum State {
		running, pause
	}

	@Override
	public void render(float delta) {
		// While paused the three game stages are drawn but not acted, so their actions freeze
		// while the last frame stays on screen.
		switch (gameState) {
		case running:
			backStage.act();
			backStage.draw();
			mainStage.act();
			mainStage.draw();
			frontStage.act();
			frontStage.draw();
			break;
		case pause:
			backStage.draw();
			mainStage.draw();
			frontStage.draw();
			break;
		default:
			break;
		}

		// The dialog and toast stages act in both states, so the pause dialog stays usable while
		// the game is frozen.
		dialogStage.act();
		dialogStage.draw();
		toastStage.act();
		toastStage.draw();


		payDeal();
		if (isChangeScreen) {
			main.setScreen(nextScreen);
		}
		if (isReset) {
			reset();
		}
	}

	@Override
	public void show() {
		super.show();
		SoundUtil.gameBg(main.getManager());

		// Both stages use the same 540x960 virtual size, and StretchViewport scales it to the
		// window without keeping the aspect ratio.
		backStage = new Stage(new StretchViewport(540, 960));
		frontStage = new Stage(new StretchViewport(540, 960));

		// Every widget gets this screen and is added to its stage in this order. Target needs
		// targetInit after it is added, and reset repeats the same sequence.
		board = new Board(this, boardData);
		backStage.addActor(board);
		topWidget = new TopWidget(this, stepNum, starScore);
		backStage.addActor(topWidget);
		target = new Target(this);
		backStage.addActor(target);
		target.targetInit(targetDatas);
		bottomWidget = new BottomWidget(this);
		backStage.addActor(bottomWidget);

		propBtn = new PropButton(this);
		mainStage.addActor(propBtn);

		pauseBtn = new ButtonEx(this, getTexture("gameRes/pauseBtn.bin"));
		pauseBtn.setBounds(3, 895, 50, 50);
		mainStage.addActor(pauseBtn);
		pauseBtn.addListener(new InputListenerEx() {

			@Override
			public void touchUp(Actor actor) {
				// The pause dialog is built when the button is released. The click sound plays on
				// press.
				Group group = dialog.getDialog(DialogType.pause);
				Dialog.show(GameScreen.this, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.pause);
			}

			@Override
			public void touchDown(Actor actor) {
				SoundUtil.click(main.getManager());
			}

		});

		itemControl = new ItemControl(this, viewList, boardData, itemNum);
		mainStage.addActor(itemControl);
		
		guide = new Guide(this);
		mainStage.addActor(guide);

		effect = new PropEffect(this);
		frontStage.addActor(effect);

		itemPieceParticle = new ItemPieceParticle(this);
		frontStage.addActor(itemPieceParticle);

		whitePoint = new WhitePoint(this);
		frontStage.addActor(whitePoint);
		
		hint = new ShowHint(this);
		frontStage.addActor(hint);

		dialog = new GameDialog(this);
		commonDialog = new CommonDialog(this);
	}

	/**
	 * 读取关卡数据
	 * 
	 * @param levelName 第几关
	 */
	private void getBoardData(int levelName) {
		// Fresh containers on each call. boardData is sized col x row from the values dataInit
		// set.
		viewList = new LinkedList<Rectangle>();
		targetDatas = new LinkedList<TargetData>();
		boardData = new int[Data.col][Data.row];

		try {
			// Reads file/<level>.json. Any exception is printed and swallowed, keeping whatever
			// was read before it. For example, a missing "itemNum" key leaves stepNum, the
			// rectangles and the bricks loaded, while itemNum, starScore and rewardNum stay 0 and
			// the target list stays empty.
			String json = Gdx.files.internal("file/" + levelName + ".json").readString();
			JSONObject root = new JSONObject(json);
			stepNum = root.getInt("stepNum");
			// rect
			JSONArray rect = root.getJSONArray("rect");
			for (int i = 0, j = rect.length(); i < j; i++) {
				JSONObject view = rect.getJSONObject(i);
				viewList.add(new Rectangle(view.getInt("x"), view.getInt("y"), view.getInt("width"), view.getInt("height")));
			}
			// brick
			JSONArray brick = root.getJSONArray("brick");
			for (int i = 0, j = brick.length(); i < j; i++) {
				JSONArray array = brick.getJSONArray(i);
				for (int k = 0, l = array.length(); k < l; k++) {
					int value = array.getInt(k);
					// Set true when any cell equals ItemControl.IRON. Nothing in this class sets
					// it back to false.
					if (value == ItemControl.IRON) {
						isExsitIron = true;
					}
					// Inner index k is the column, and outer JSON row i lands at row Data.row - i
					// - 1. With 10 rows, JSON row 0 becomes row 9 and JSON row 9 becomes row 0.
					boardData[k][Data.row - i - 1] = value;
				}
			}

			// 道具可以使用的数量
			itemNum = root.getInt("itemNum");

			// 关卡分数
			starScore = root.getInt("score");

			// 过关奖励的数量
			rewardNum = root.getInt("reward");

			// 目标
			JSONArray targets = root.getJSONArray("target");
			for (int i = 0, j = targets.length(); i < j; i++) {
				JSONObject target = targets.getJSONObject(i);
				targetDatas.add(new TargetData(target.getInt("kind"), target.getInt("num")));
			}
			
			// 星星所在的位置
			JSONArray starPosition = root.getJSONArray("starPosition");
			starPositions = new int[3];
			// Element i fills slot i. More than three entries throws inside the try and ends
			// loading there, and fewer leave the remaining slots at 0.
			for (int i = 0, j = starPosition.length(); i < j; i++) {
				JSONObject star = starPosition.getJSONObject(i);
				starPositions[i] = star.getInt("index");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void payDeal() {
		if (payType != null) {
			if (isPayOk) {
				switch (payType) {
				case gift:
					InfoToast.show(this, "超值大礼包购买成功");
					// Each changed value is committed to preferences right away, so the grant
					// survives a restart of the app.
					Data.coin += 200;
					Data.prop1 += 4;
					Data.prop2 += 4;
					Data.prop3 += 4;
					Data.prop4 += 4;
					Data.life += 6;
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					SPUtil.commit(main.getSp(), "prop1", Data.prop1);
					SPUtil.commit(main.getSp(), "prop2", Data.prop2);
					SPUtil.commit(main.getSp(), "prop3", Data.prop3);
					SPUtil.commit(main.getSp(), "prop4", Data.prop4);
					SPUtil.commit(main.getSp(), "life", Data.life);
					// When a dialog type was saved in Data.lastType, it is reopened once the
					// current dialog finishes dismissing, then the saved type is cleared.
					// Otherwise the current dialog just closes.
					if(Data.lastType!=null)
					Dialog.dismiss(new NextOperate() {
						
						@Override
						public void nextDone() {
							Group dialog = GameScreen.this.dialog.getDialog(Data.lastType);
							Dialog.show(GameScreen.this, dialog, dialog.getWidth(), dialog.getHeight(), ProcessEx.ProcessType.NULL);
							Data.lastType = null;
						}
					});
					else Dialog.dismiss();
					break;
				case addDiamond:					
					Data.coin+=168;
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					Data.life+=1;
					SPUtil.commit(main.getSp(), "life", Data.life);
					Data.prop4+=1;
					SPUtil.commit(main.getSp(), "prop4", Data.prop4);					
					// Reopens the dialog stored in Data.lastType after the dismissal completes,
					// then clears the stored type.
					Dialog.dismiss(new NextOperate() {
						
						@Override
						public void nextDone() {
							Group dialog = GameScreen.this.dialog.getDialog(Data.lastType);
							Dialog.show(GameScreen.this, dialog, dialog.getWidth(), dialog.getHeight(), ProcessEx.ProcessType.NULL);
							Data.lastType = null;
						}
					});
					break;
				default:
					break;
				}
			}
			payType = null;
		}
	}

	private void dataInit() {
		// These globals decide the size of boardData, so they are set before getBoardData runs.
		Data.row = 10;
		Data.col = 10;

		colors = new Color[] { Color.valueOf("FFF114FF"), Color.valueOf("8CFB21FF"), Color.valueOf("FF2213FF"),
				Color.valueOf("2CCEFFFF"), Color.valueOf("FFB5D1FF"), Color.valueOf("E211EDFF"), Color.WHITE, Color.WHITE,
				Color.WHITE };

		scoreVectors = new float[][] { { 7, 35 }, { 9, 34 }, { 12, 31 }, { 15, 28 }, { 18, 26 }, { 20, 25 }, { 23, 23 },
				{ 25, 20 }, { 28, 19 }, { 30, 17 }, { 32, 16 }, { 34, 15 }, { 36, 14 }, { 38, 13 }, { 40, 12 }, { 42, 11 },
				{ 45, 10 }, { 47, 9 }, { 49, 8 }, { 52, 7 }, { 54, 7 }, { 56, 6 }, { 60, 6 }, { 64, 6 }, { 66, 6 },
				{ 70, 6 }, { 73, 6 }, { 75, 7 }, { 77, 8 }, { 80, 9 }, { 82, 9 }, { 85, 10 }, { 87, 10 }, { 90, 11 },
				{ 92, 12 }, { 95, 13 }, { 97, 14 }, { 100, 15 }, { 103, 16 }, { 105, 17 }, { 108, 18 }, { 110, 19 },
				{ 113, 20 }, { 115, 21 }, { 117, 22 }, { 119, 23 }, { 121, 24 }, { 124, 25 }, { 127, 25 }, { 130, 25 },
				{ 132, 25 }, { 134, 25 }, { 136, 25 }, { 138, 25 }, { 140, 25 }, { 143, 25 }, { 146, 25 }, { 149, 25 },
				{ 152, 25 }, { 155, 25 }, { 158, 25 }, { 160, 25 }, { 162, 24 }, { 165, 23 }, { 168, 23 }, { 170, 22 },
				{ 173, 22 }, { 175, 21 }, { 178, 21 }, { 180, 20 }, { 183, 20 }, { 185, 19 }, { 187, 18 }, { 189, 17 },
				{ 192, 16 }, { 195, 15 }, { 198, 14 }, { 200, 13 }, { 203, 13 }, { 205, 12 }, { 208, 11 }, { 211, 10 },
				{ 214, 9 }, { 217, 8 }, { 220, 7 }, { 223, 5 }, { 226, 4 }, { 229, 4 }, { 232, 4 }, { 235, 4 }, { 238, 4 },
				{ 241, 4 }, { 245, 5.5f }, { 250, 7 }, { 255, 9 }, { 260, 12.7f }, { 265, 16 }, { 268, 18 }, { 271, 20.5f },
				{ 274, 23 } };
	}
	/**
	 * Forwards each sound type to its SoundUtil method with the game's asset manager. Types not
	 * listed here play nothing.
	 */
	public void playSound(SoundUtil.SoundType soundType) {
		switch (soundType) {
		case select:
			SoundUtil.select(main.getManager());
			break;
		case error:
			SoundUtil.error(main.getManager());
			break;
		case propLine:
			SoundUtil.propLine(main.getManager());
			break;
		case propBomb:
			SoundUtil.propBomb(main.getManager());
			break;
		case propSameColor:
			SoundUtil.propSameColor(main.getManager());
			break;
		case newProp:
			SoundUtil.newProp(main.getManager());
			break;
		case normalCrush:
			SoundUtil.normalCrush(main.getManager());
			break;
		case stoneCrush:
			SoundUtil.stoneCrush(main.getManager());
			break;
		case jellyCrush:
			SoundUtil.jellyCrush(main.getManager());
			break;
		case praise1:
			SoundUtil.praise1(main.getManager());
			break;
		case praise2:
			SoundUtil.praise2(main.getManager());
			break;
		case praise3:
			SoundUtil.praise3(main.getManager());
			break;
			
		case praise4:
			SoundUtil.praise4(main.getManager());
			break;
		case useStep:
			SoundUtil.useStep(main.getManager());
			break;
		case lightStar:
			SoundUtil.lightStar(main.getManager());
			break;
		case bonusTime:
			SoundUtil.bonusTime(main.getManager());
			break;
		case line:
			SoundUtil.line(main.getManager());
			break;
		case sameColor:
			SoundUtil.sameColor(main.getManager());
			break;
		case bomb:
			SoundUtil.bomb(main.getManager());
			break;
		case pass:
			SoundUtil.pass(main.getManager());
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the flag first so the rebuild runs once. The board, bottom bar, effect, particle,
	 * white-point and hint actors are kept. The top bar, target, item control, prop button and
	 * guide are replaced with new ones built from the loaded level fields.
	 */
	private void reset() {
		isReset = false;
		starNum = 0;
		gameState = State.running;

		failedType = null;
		whitePoint.clear();

		topWidget.remove();
		topWidget = new TopWidget(this, stepNum, starScore);
		backStage.addActor(topWidget);

		target.remove();
		target = new Target(this);
		backStage.addActor(target);
		target.targetInit(targetDatas);

		itemControl.remove();
		// Gets the same boardData array that show() passed to the first ItemControl.
		itemControl = new ItemControl(this, viewList, boardData, itemNum);
		mainStage.addActor(itemControl);

		propBtn.remove();
		propBtn = new PropButton(this);
		mainStage.addActor(propBtn);
		
		// The old guide clears its front-stage content and is disposed before the new one is made,
		// so its overlay is released.
		guide.clearFrontStage();
		guide.remove();
		guide.dispose();
		guide = new Guide(this);
		mainStage.addActor(guide);
	}

	/**
	 * Disposes the extra stages and the guide's overlay texture, and drops the level data loaded
	 * in the constructor.
	 */
	@Override
	public void hide() {
		super.hide();
		SoundUtil.stopMusic();
		backStage.dispose();
		backStage = null;
		frontStage.dispose();
		frontStage = null;
		colors = null;
		boardData = null;
		scoreVectors = null;
		starPositions = null;
		// The lists are emptied before their references are dropped.
		viewList.clear();
		viewList = null;
		targetDatas.clear();
		targetDatas = null;
		itemControl.clearList();
		itemPieceParticle.clear();
		guide.dispose();
	}

	public int getStarNum() {
		return starNum;
	}

	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}

	public int getLevelName() {
		return levelName;
	}

	public void setLevelName(int levelName) {
		this.levelName = levelName;
	}

	public int[] getStarPositions() {
		return starPositions;
	}

	public void setStarPositions(int[] starPositions) {
		this.starPositions = starPositions;
	}

	public boolean isReset() {
		return isReset;
	}

	public void setReset(boolean isReset) {
		this.isReset = isReset;
	}

	/**
	 * Read from the level's "reward" key, or 0 if loading failed before that key.
	 */
	public int getRewardNum() {
		return rewardNum;
	}

	public void setRewardNum(int rewardNum) {
		this.rewardNum = rewardNum;
	}

}
