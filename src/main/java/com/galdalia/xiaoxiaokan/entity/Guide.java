/*
 * Runs the tutorial overlays on the game screen. show dims the given board rectangles with one
 * shared translucent texture. Depending on the GuideType, it also puts a pointing finger, a text
 * dialog and a blinking continue hint on screen.frontStage. Taps on the dimmed or marked areas
 * only raise the isTouch flag, which outside code reads and resets through the accessors. The
 * first dismiss after a show removes the finger and hint and slides the dialog away; when that
 * animation ends it clears this group's overlays and calls the supplied NextOperate.
 * clearFrontStage drops the front-stage actors without that callback, and dispose frees the shared
 * texture.
 */
package com.galdalia.xiaoxiaokan.entity;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.galdalia.xiaoxiaokan.entity.GameActionRun.Deal;
import com.galdalia.xiaoxiaokan.extend.TextureEx;
import com.galdalia.xiaoxiaokan.screen.GameScreen;
import com.galdalia.xiaoxiaokan.utils.NextOperate;

/**
 * Tutorial layer. Overlay images are its own children, while every other guide actor is created
 * per call and parked on the screen's front stage.
 */
public class Guide extends Group
{
	/**
	 * Provides getTexture, getBitmapFont, main and frontStage; everything except the overlays is
	 * added to frontStage.
	 */
	private GameScreen screen;

	/**
	 * Guard that show sets to false and the first dismiss sets to true, so repeated dismiss calls
	 * for one show are ignored.
	 */
	private boolean isDismiss;

	/**
	 * hint, finger and dialog keep the actors made by the latest show; dismiss and clearFrontStage
	 * remove through these references, so a type that creates none of one kind leaves the earlier
	 * reference in place.
	 */
	private Label hint;

	private Finger finger;

	private ViewDialog dialog;

	/**
	 * Kept in a field because the Runnable that ends the dialog animation calls it later, not
	 * dismiss itself.
	 */
	private NextOperate operate;

	/**
	 * One-pixel source for gray; it lives until dispose because the texture was built from it.
	 */
	private Pixmap px;

	private Texture gray;

	/**
	 * Becomes true on touchDown over any overlay or marker zone; only addHint and setTouch put it
	 * back to false.
	 */
	private boolean isTouch;

	public boolean isTouch() {
		return isTouch;
	}

	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
	}
	
	/**
	 * A single instance shared by every overlay and marker image that show creates.
	 */
	private InputListener listener;

	/**
	 * 新手引导类
	 * @param screen
	 */
	public Guide(GameScreen screen)
	{
		this.screen = screen;
		// RGBA4444 keeps 4 bits per channel, so alpha 0.4 is stored as 6 of 15 steps, which is
		// exactly 0.4.
		px = new Pixmap(1, 1, Format.RGBA4444);
		px.setColor(0, 0, 0, 0.4f);
		px.fill();
		gray = new Texture(px);
		// Returning false leaves the event unhandled and gives this listener no touchUp or drag
		// for that pointer. The overlay is still the hit actor, so actors under it outside its
		// parent chain do not get the touch.
		listener = new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				isTouch = true;
				return false;
			}
		};
	}

	/**
	 * Needs non-null rects, and at least three entries for the Deal types, which read rects[2].
	 * Actors from an earlier show are not removed here, so dismiss or clearFrontStage must run
	 * between two calls.
	 */
	public void show(GuideType type, Rectangle[] rects)
	{
		isDismiss = false;
		for (Rectangle rectangle : rects)
		{
			// All overlays share the one Texture made from the 1x1 pixmap, stretched over the
			// rectangle; dispose releases it. The overlays are children of this group, while the
			// finger, dialog and hint go on screen.frontStage. This is why dismiss removes them
			// separately with clear().
			Image grayImg = new Image(gray);
			grayImg.setBounds(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
			grayImg.addListener(listener);
			addActor(grayImg);
		}
		// Every case uses fixed stage coordinates. Dialogs always call addBg before addText, so
		// the label is drawn over the background and the group gets its bounds.
		switch (type)
		{
		case dispel2:
			finger = new Finger();
			finger.addFinger(135, 249,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 200, 10, 250, 130);
			dialog.addText("双击两个相邻的同\n色动物，看看有什\n么效果哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 25);
			screen.frontStage.addActor(dialog);
			break;
		case dispel3:
			finger = new Finger();
			finger.addFinger(405, 303,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 270, 50, 250, 130);
			dialog.addText("三个相邻的同色动\n物，双击也能消除\n哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 25);
			screen.frontStage.addActor(dialog);
			break;
		case dispelRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 70, 400, 400, 160);
			dialog.addText("消除规则：两个及以上的相\n邻同色动物，双击既可消除，\n消除越多，分数越高", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 35);
			screen.frontStage.addActor(dialog);
			break;
		case target:
		{

			// An Image without a drawable paints nothing but still hits within its bounds. It
			// marks a 163 by 110 tap zone that flags isTouch without dimming.
			Image alphaImg = new Image();
			alphaImg.setBounds(190, 830, 163, 110);
			addActor(alphaImg);
			alphaImg.addListener(listener);
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			finger = new Finger();
			finger.addFinger(300, 870,false);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 70, 500, 400, 160);
			dialog.addText("太棒了！你已经学会操作了，\n不过还要注意，完成目标后才\n能过关哦，请继续您的消除之\n旅吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		}
		case hBomb:
			finger = new Finger();
			finger.addFinger(189, 573,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 220, 350, 250, 130);
			dialog.addText("双击这几个相邻的\n同色动物，又有新\n的道具出现哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 25);
			screen.frontStage.addActor(dialog);
			break;
		case hBombDeal:
			finger = new Finger();
			// Puts the finger 27 units past rects[2].x and 27 above rects[2].height. An array
			// shorter than three throws ArrayIndexOutOfBoundsException here.
			finger.addFinger(rects[2].x + 27, rects[2].height + 27,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 200, 350, 250, 130);
			dialog.addText("道具出现了！它叫\n行炸弹哟，点击试\n试效果吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 25);
			screen.frontStage.addActor(dialog);
			break;
		case hBombRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 70, 400, 400, 160);
			dialog.addText("不错哦！只要消除了6个及以\n上的黄色或粉色相邻动物，就\n会产生行炸弹哟，它能帮助您\n消除一整行的动物哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		case vBomb:
			finger = new Finger();
			finger.addFinger(189, 573,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 220, 350, 250, 130);
			dialog.addText("双击这几个相邻的\n同色动物，还有新\n的道具出现哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 25);
			screen.frontStage.addActor(dialog);
			break;
		case vBombDeal:
			finger = new Finger();
			finger.addFinger(rects[2].x + 27, rects[2].height + 27,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 200, 350, 250, 130);
			dialog.addText("道具出现了！它叫\n列炸弹哟，点击试\n试效果吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 25);
			screen.frontStage.addActor(dialog);
			break;
		case vBombRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 70, 400, 400, 160);
			dialog.addText("厉害哦！只要消除了6个及以\n上的蓝色或紫色相邻动物，就\n会产生列炸弹哟，它能帮助您\n消除一整列的动物哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		case allPropRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 48, 400, 446, 160);
			dialog.addText("道具生成规则：消除了6个及以\n上的同色相邻动物，就会产生一\n个对应道具哟，赶紧寻找6个以\n上的同色动物吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		case bombNine:
			finger = new Finger();
			finger.addFinger(189, 573,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 220, 350, 250, 130);
			dialog.addText("双击这几个相邻的\n同色动物，会有新\n的道具出现哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 25);
			screen.frontStage.addActor(dialog);
			break;
		case bombNineDeal:
			finger = new Finger();
			finger.addFinger(rects[2].x + 27, rects[2].height + 27,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 200, 350, 250, 130);
			dialog.addText("道具出现了！它叫\n九格炸弹哟，点击\n试试效果吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 25);
			screen.frontStage.addActor(dialog);
			break;
		case bombNineRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 70, 400, 400, 160);
			dialog.addText("太帅了！只要消除了6个及以\n上的绿色或红色相邻动物，就\n会产生九格炸弹哟，它能帮助\n您消除周围九个动物哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		case step:
		{
			Image alphaImg = new Image();
			// Another invisible tap zone, 155 by 130, paired with the mirrored finger so the
			// finger points from the right.
			alphaImg.setBounds(375, 830, 155, 130);
			addActor(alphaImg);
			alphaImg.addListener(listener);
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			finger = new Finger();
			finger.addFlipFinger(400, 850,false);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 70, 550, 400, 160);
			dialog.addText("学会了就赶快去消除吧，不\n过要注意在规定步数内完成\n目标哟，加油吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 35);
			screen.frontStage.addActor(dialog);
			break;
		}
		case superBombHint:
			finger = new Finger();
			finger.addFinger(215, 70,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 200, 150, 250, 130);
			dialog.addText("这是超级炸弹哟，\n点击试试吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 35);
			screen.frontStage.addActor(dialog);
			break;
		case superBombClick:
			finger = new Finger();
			finger.addFinger(243, 411,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 200, 150, 250, 130);
			dialog.addText("点击一下您想要消\n除的块，例如这块", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 35);
			screen.frontStage.addActor(dialog);
			break;
		case superBombRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 48, 400, 446, 160);
			dialog.addText("超级炸弹：帮助消除触摸点周围\n25个动物或者障碍物，拖动可以\n显示消除范围，是集中消除的利\n器哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		case lineBombHint:
			finger = new Finger();
			finger.addFinger(335, 70,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 200, 150, 250, 130);
			dialog.addText("这是十字炸弹哟，\n点击一下吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 35);
			screen.frontStage.addActor(dialog);
			break;
		case lineBombClick:
			finger = new Finger();
			finger.addFinger(243, 411,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 100, 150, 250, 130);
			dialog.addText("点击一下您想要消\n除的块，例如这块", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 35);
			screen.frontStage.addActor(dialog);
			break;
		case lineBombRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 48, 400, 446, 160);
			dialog.addText("十字炸弹：消除触摸点左右及上\n下三行三列的动物或障碍物，拖\n动可以显示消除范围，是大范围\n消除的必用道具", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		case sameColorHint:
			finger = new Finger();
			finger.addFinger(455, 70,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 220, 150, 250, 130);
			dialog.addText("这是同色炸弹哟，\n点击试试吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 35);
			screen.frontStage.addActor(dialog);
			break;
		case sameColorClick:
			finger = new Finger();
			finger.addFinger(243, 411,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 200, 150, 250, 130);
			dialog.addText("点击一下您想要消\n除的块，例如这块", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 35);
			screen.frontStage.addActor(dialog);
			break;
		case sameColorRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 48, 400, 446, 160);
			dialog.addText("同色炸弹：消除棋盘内和触摸点\n颜色相同所有的动物，拖动可以\n显示范围，它是达成通关目标的\n快速道具哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		case stoneHint:
		{
			Image alphaImg = new Image();
			// A 108 by 108 invisible zone over one cell. The finger's low point at (189, 519) sits
			// inside the top-right quarter of it.
			alphaImg.setBounds(108, 492, 108, 108);
			addActor(alphaImg);
			alphaImg.addListener(listener);
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			finger = new Finger();
			finger.addFinger(189, 519,false);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 200, 280, 250, 130);
			dialog.addText("出现了新东西哟，\n如何消除它呢？", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 35);
			screen.frontStage.addActor(dialog);
			break;
		}
		case stoneDispel:
			finger = new Finger();
			finger.addFinger(81, 519,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 150, 250, 250, 130);
			dialog.addText("点击旁边的可消除\n动物试试？", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 35);
			screen.frontStage.addActor(dialog);
			break;
		case stoneRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 48, 320, 446, 160);
			dialog.addText("消除了哟，当出现相同的冰块时，\n只要消除相邻的可消除动物，即\n可消灭它们，赶快去消灭其他的\n冰块吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		case jellyDispel:
			finger = new Finger();
			finger.addFinger(243, 519,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 230, 260, 250, 130);
			dialog.addText("又出现新东西喽，\n点击试试能不能\n消除它呢？", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		case jellyRule:
			// The hint sits at y 100 instead of 150, below this dialog, which starts at y 250.
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,100);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 48, 250, 446, 140);
			dialog.addText("消除了哟，只要与草块相邻的同\n色块消除了之后，就会被消灭哟，\n快快去消灭了其他的草块吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		case unknown:
			finger = new Finger();
			finger.addFinger(135, 519,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 220, 300, 250, 130);
			dialog.addText("双击这几个相邻的\n同色动物，有新的\n块出现哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 25);
			screen.frontStage.addActor(dialog);
			break;
		case unknownDeal:
			finger = new Finger();
			finger.addFinger(81, 303,true);
			screen.frontStage.addActor(finger);

			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 100, 50, 250, 130);
			dialog.addText("双击新出现块周围\n相邻的可消除块，\n看看是什么效果哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 25);
			screen.frontStage.addActor(dialog);
			break;
		case unknownRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"),Color.WHITE ,150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.bin"), 48, 400, 446, 160);
			dialog.addText("问号块规则：相邻的可消除块可\n以触发问号块变化为任何一种在\n游戏中出现的块或者道具，所以\n尽快消除它们哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 25);
			screen.frontStage.addActor(dialog);
			break;
		// guideDone lands here, so only the overlays from the loop are added and no finger, dialog
		// or hint is created.
		default:
			break;
		}

	}

	/**
	 * The type must match the one given to show, because each group of cases removes the finger,
	 * the hint or both, assuming show created them.
	 */
	public void dismiss(GuideType type, NextOperate nextOperate)
	{
		if (isDismiss)
			return;
		isDismiss = true;
		// Saved before the animation starts. A later dismiss cannot overwrite it, since the guard
		// above returns early.
		operate = nextOperate;
		switch (type)
		{
		case dispel2:
		case dispel3:
		case superBombClick:
		case sameColorClick:
		case jellyDispel:
			finger.remove();
			// The moveTo targets are computed now, from the dialog's current position. For
			// dispel2, y goes from 10 to 30 in 0.1s, then to -130 (below the bottom edge) in 0.2s.
			dialog.addAction(sequence(moveTo(dialog.getX(), dialog.getY() + 20, 0.1f), moveTo(dialog.getX(), -dialog.getHeight(), 0.2f), run(new Runnable()
			{
				@Override
				public void run()
				{
					dialog.remove();
					// Removes this group's children, meaning the gray overlays and marker zones.
					// They are not on frontStage, so dialog.remove alone would leave them.
					clear();
					// Runs only after both moves, about 0.3s after dismiss, so the next step never
					// starts while the dialog is still visible.
					operate.nextDone();
				}
			})));
			break;
		case dispelRule:
		case allPropRule:
		case bombNineRule:
		case lineBombRule:
		case unknownRule:
			hint.remove();
			// Rule dialogs bounce up 40 first. dispelRule goes from y 400 to 440, then to -160,
			// fully below zero.
			dialog.addAction(sequence(moveTo(dialog.getX(), dialog.getY() + 40, 0.1f), moveTo(dialog.getX(), -dialog.getHeight(), 0.2f), run(new Runnable()
			{
				@Override
				public void run()
				{
					dialog.remove();
					clear();
					operate.nextDone();
				}
			})));
			break;
		case target :
		case step :
		case stoneHint :
			finger.remove();
			hint.remove();
			// These dialogs bounce down and leave through the top. target goes from y 500 to 460,
			// then to 960.
			dialog.addAction(sequence(moveTo(dialog.getX(), dialog.getY() - 40, 0.1f), moveTo(dialog.getX(), 960, 0.2f), run(new Runnable()
			{
				@Override
				public void run()
				{
					dialog.remove();
					clear();
					operate.nextDone();
				}
			})));
			break;
		case hBomb:
		case vBomb:
		case bombNine:
		case lineBombHint:
		case sameColorHint:
		case unknown:
			finger.remove();
			// Bounce left 20, then slide right to x 540. For hBomb, x goes 220, 200, 540.
			dialog.addAction(sequence(moveTo(dialog.getX() - 20, dialog.getY(), 0.1f), moveTo(540, dialog.getY(), 0.2f), run(new Runnable()
			{
				@Override
				public void run()
				{
					dialog.remove();
					clear();
					operate.nextDone();
				}
			})));
			break;
		case hBombDeal:
		case vBombDeal:
		case bombNineDeal:
		case superBombHint:
		case lineBombClick:
		case stoneDispel:
		case unknownDeal:
			finger.remove();
			// Bounce right 20, then slide left by the full width. For hBombDeal, x goes 200, 220,
			// -250.
			dialog.addAction(sequence(moveTo(dialog.getX() + 20, dialog.getY(), 0.1f), moveTo(-dialog.getWidth(), dialog.getY(), 0.2f), run(new Runnable()
			{
				@Override
				public void run()
				{
					dialog.remove();
					clear();
					operate.nextDone();
				}
			})));
			break;
		case hBombRule:
		case vBombRule:
		case superBombRule:
		case sameColorRule:
		case stoneRule:
		case jellyRule:
			hint.remove();
			// Same exit as target: hBombRule goes from y 400 to 360, then to 960.
			dialog.addAction(sequence(moveTo(dialog.getX(), dialog.getY() - 40, 0.1f), moveTo(dialog.getX(), 960, 0.2f), run(new Runnable()
			{
				@Override
				public void run()
				{
					dialog.remove();
					clear();
					operate.nextDone();
				}
			})));
			break;

		// guideDone ends here: isDismiss becomes true but nextDone is never called and nothing is
		// removed.
		default:
			break;
		}
	}

	/**
	 * Resetting isTouch means only taps made after this hint appears count.
	 */
	public void addHint(String text, BitmapFont font, Color fontColor, float y)
	{
		isTouch = false;
		hint = new Label(text, new LabelStyle(font, fontColor));
		// Centers the label on x 270. A label with preferred width 200 starts at x 170.
		hint.setPosition(270 - hint.getPrefWidth() / 2, y);
		// Each loop lasts 1.3s: it snaps to transparent, fades in over 0.5s, holds 0.3s and fades
		// out over 0.5s.
		hint.addAction(forever(sequence(alpha(0.0f), fadeIn(0.5f), delay(0.3f), fadeOut(0.5f))));
		screen.frontStage.addActor(hint);
	}

	/**
	 * Pointing hand that bobs toward a target point, optionally flashing a glow there on each
	 * press.
	 */
	class Finger extends Group
	{
		/**
		 * Target point, read by the light Runnable when it runs rather than when it is created.
		 */
		private float center_x;
		private float center_y;

		/**
		 * The glow is 120 by 120 and centered on (x, y). Its origin at its middle makes the 0 to 1
		 * scale over 0.3s grow outward from the point.
		 */
		private void addLight(float x, float y)
		{
			Image light = new Image(screen.main.getManager().get("gameRes/propBtnEffect.bin", TextureEx.class));
			light.setBounds(x - 60, y - 60, 120, 120);
			light.setOrigin(60, 60);
			light.setScale(0);
			// After the scale finishes, a GameActionRun with Deal.remove is run on the glow, so
			// each press makes a new glow actor.
			light.addAction(sequence(scaleTo(1.0f, 1.0f, 0.3f), run(new GameActionRun(screen, light, Deal.remove))));
			addActor(light);
			// Sends the glow to the back of this group so the finger image is drawn over it.
			light.toBack();
		}

		/**
		 * The image rests at (x+20, y-100) and dips to (x, y-80), where its 80-high top-left
		 * corner touches (x, y). For dispel2 (135, 249), it moves from (155, 149) to (135, 169)
		 * every 1.2s.
		 */
		public void addFinger(float x, float y,boolean isShowLight)
		{
			center_x = x;
			center_y = y;
			Image image = new Image(screen.getTexture("gameRes/finger.bin"));
			image.setBounds(x + 20, y - 100, 80, 80);
			if(isShowLight){
				// The glow starts right after the image reaches its low point, so it appears at
				// the fingertip once per 1.2s cycle.
				image.addAction(forever(sequence(
						sequence(moveTo(x, y - 80, 0.6f),run(new Runnable(){
							@Override
							public void run() {
								addLight(center_x, center_y);
							}
						})), 
						moveTo(x + 20, y - 100, 0.6f))));
			}else{
				image.addAction(forever(sequence(
						moveTo(x, y - 80, 0.6f), 
						moveTo(x + 20, y - 100, 0.6f))));
			}
			
			addActor(image);
		}

		public void addFlipFinger(float x, float y,boolean isShowLight)
		{
			center_x = x;
			center_y = y;
			// Only this new region is flipped horizontally; the texture and other fingers are
			// unchanged.
			TextureRegion region = new TextureRegion(screen.getTexture("gameRes/finger.bin"));
			region.flip(true, false);
			Image image = new Image(region);
			// Mirror of addFinger: the image's top-right corner meets (x, y) at the low point. For
			// step (400, 850), it moves from (300, 750) to (320, 770).
			image.setBounds(x - 80 - 20, y - 100, 80, 80);
			if(isShowLight){
				image.addAction(forever(sequence(
						sequence(moveTo(x - 80, y - 80, 0.6f),run(new Runnable(){
							@Override
							public void run() {
								addLight(center_x, center_y);
							}
						})), 
						moveTo(x - 80 - 20, y - 100, 0.6f))));
			}else{
				image.addAction(forever(sequence(
						moveTo(x - 80, y - 80, 0.6f), 
						moveTo(x - 80 - 20, y - 100, 0.6f))));
			}
			addActor(image);
		}
	}

	/**
	 * Text box whose own bounds equal its background, so moving the group moves both.
	 */
	class ViewDialog extends Group
	{
		/**
		 * Sets the group's bounds, which dismiss later reads through getX, getY, getWidth and
		 * getHeight. It must therefore run before the dialog is dismissed.
		 */
		public void addBg(TextureEx bg, float bgX, float bgY, float bgWidth, float bgHeight)
		{
			setBounds(bgX, bgY, bgWidth, bgHeight);
			Image textBg = new Image(bg);
			textBg.setBounds(0, 0, bgWidth, bgHeight);
			addActor(textBg);
		}

		public void addText(String text, BitmapFont font, Color fontColor, float x, float y)
		{
			// The label's position is local to the dialog. For dispel2 the text starts at (15, 25)
			// inside a box placed at (200, 10).
			Label label = new Label(text, new LabelStyle(font, fontColor));
			label.setPosition(x, y);
			addActor(label);
		}
	}
	
	/**
	 * Removes the front-stage actors only. Overlays stay in this group, isDismiss is unchanged and
	 * no NextOperate is called.
	 */
	public void clearFrontStage(){
		if(hint != null)hint.remove();
		if(finger != null)finger.remove();
		if(dialog != null)dialog.remove();
	}

	/** 释放灰色遮罩的图片 */
	public void dispose() {
		// After this, show would build overlays from a disposed texture, so dispose belongs only
		// at the end of the guide's use.
		gray.dispose();
		px.dispose();
	}

	/**
	 * Step identifiers passed to show and dismiss. guideDone is matched in neither switch and
	 * falls to their default cases.
	 */
	public enum GuideType
	{
		guideDone, dispel2, dispel3, dispelRule, target, hBomb, hBombDeal, hBombRule, vBomb, vBombDeal, vBombRule, allPropRule, bombNine, bombNineDeal, bombNineRule, step, superBombHint, superBombClick, 
		superBombRule, lineBombHint, lineBombClick, lineBombRule, sameColorHint, sameColorClick, sameColorRule, stoneHint, stoneDispel, stoneRule, jellyDispel, jellyRule, unknown, unknownDeal, unknownRule
	}
}
