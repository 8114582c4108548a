/*
 * Texture built straight from a file, with its own class so the AssetManager can route it to a
 * custom loader.
 */
package com.galdalia.xiaoxiaokan.extend;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

/** 游戏图片，文件按原样读入 */
public class TextureEx extends Texture {

	public TextureEx(FileHandle file) {
		super(file);
	}
}
