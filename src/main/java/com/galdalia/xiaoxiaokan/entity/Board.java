/*
 * Draws the board's cell background: one cell texture for every grid slot whose board value is
 * non-negative, on the same 54-pixel grid and bottom offset that ItemControl uses for blocks.
 */
package com.galdalia.xiaoxiaokan.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.xiaoxiaokan.data.Data;
import com.galdalia.xiaoxiaokan.extend.TextureEx;
import com.galdalia.xiaoxiaokan.screen.GameScreen;

/** 棋盘的格子，-1 没有格子 */
public class Board extends Actor {
	private int[][] boardData;
	private TextureEx cell;

	public Board(GameScreen screen, int[][] boardData) {
		this.boardData = boardData;
		cell = screen.getTexture("gameRes/cell.bin");
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		for (int c = 0; c < Data.col; c++) {
			for (int r = 0; r < Data.row; r++) {
				// boardData is indexed [column][row]. Negative values leave the slot undrawn, so
				// boards with irregular shapes show the background through.
				if (boardData[c][r] >= 0) {
					batch.draw(cell, c * ItemControl.GRID, ItemControl.BOTTOM + r * ItemControl.GRID, ItemControl.GRID, ItemControl.GRID);
				}
			}
		}
	}
}
