/*
 * Keeps a pair of offscreen GL framebuffers of equal size, each with one RGBA texture as its
 * colour target, so rendering can alternate between them. resize creates both pairs and must run
 * on the GL thread before any lookup, since the slots start empty. It recreates them only when the
 * size changes. The lookup methods map a texture id to its own framebuffer or to the other one, or
 * a framebuffer back to its texture, and return 0 where nothing matches.
 */
package com.brinedor.locker.obrora;

import android.opengl.GLES20;

import java.nio.IntBuffer;

public class DoubleFramebuffer {

	/**
	 * Every loop walks this many slots.
	 */
	private static int bufferCount = 2;

	private Framebuffer[] buffers;
	/**
	 * Size of the current buffers. Both start at 0, so a first resize to 0 by 0 returns early and
	 * leaves the slots empty.
	 */
	private int width;
	private int height;

	public DoubleFramebuffer() {
		buffers = new Framebuffer[bufferCount];
	}

	// Returns the framebuffer whose texture differs from the given one
	public int getOtherFramebuffer(int textureId) {
		// The last slot whose texture differs wins. With textures 5 and 6, passing 5 yields the
		// second framebuffer and passing 6 yields the first. Passing an id that matches neither
		// yields the second.
		int res = buffers[0].getFramebufferId();
		for (int i = 0; i < bufferCount; i++) {
			if (textureId != buffers[i].getTextureId()) {
				res = buffers[i].getFramebufferId();
			}
		}
		return res;
	}

	public int getFramebufferByTexture(int textureId) {
		int res = 0;
		for (int i = 0; i < bufferCount; i++) {
			if (textureId == buffers[i].getTextureId()) {
				res = buffers[i].getFramebufferId();
			}
		}
		return res;
	}

	public int getTextureByFramebuffer(int framebuffer) {
		int res = 0;
		for (int i = 0; i < bufferCount; i++) {
			if (framebuffer == buffers[i].getFramebufferId()) {
				res = buffers[i].getTextureId();
			}
		}
		return res;
	}

	public void resize(int newWidth, int newHeight) {
		// Skipping equal sizes keeps the existing textures and what was rendered into them.
		if (newWidth == width && newHeight == height) {
			return;
		}

		for (int i = 0; i < bufferCount; i++) {
			if (buffers[i] != null) {
				// Old GL objects are deleted before new ones are made, so a resize does not leave
				// them allocated.
				buffers[i].delete();
				buffers[i] = null;
			}
			buffers[i] = Framebuffer.create(newWidth, newHeight);
		}
		width = newWidth;
		height = newHeight;
	}

	/**
	 * Returns null only when both sides are 0. Any other size, including one with a single side of
	 * 0, goes to Framebuffer.create.
	 */
	public static Framebuffer create(int width, int height) {
		if (width == 0 && height == 0) {
			return null;
		}
		return Framebuffer.create(width, height);
	}

	public void release() {
		for (int i = 0; i < bufferCount; i++) {
			if (buffers[i] != null) {
				buffers[i].delete();
			}
		}
	}

	public static class Framebuffer {

		/**
		 * One-element buffers that GL fills with the generated names; the getters read index 0.
		 */
		public IntBuffer framebufferId = IntBuffer.allocate(1);
		public IntBuffer textureId = IntBuffer.allocate(1);

		private Framebuffer() {

		}

		/**
		 * An RGBA texture of the given size attached as colour buffer to a new framebuffer. Must
		 * run on the GL thread; the default framebuffer is bound again afterwards.
		 */
		public static Framebuffer create(int width, int height) {
			Framebuffer res = new Framebuffer();

			// The texture is made and sized first with null data, so it has storage but no defined
			// pixels. Only then is it attached as colour attachment 0.
			GLES20.glGenTextures(1, res.textureId);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, res.getTextureId());
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
					GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

			GLES20.glGenFramebuffers(1, res.framebufferId);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, res.getFramebufferId());
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
					GLES20.GL_TEXTURE_2D, res.getTextureId(), 0);

			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			return res;
		}

		public int getFramebufferId() {
			return framebufferId.get(0);
		}

		public int getTextureId() {
			return textureId.get(0);
		}

		public void delete() {
			if (framebufferId != null) {
				// Rewinding makes GL read the name from index 0. The clear afterwards only resets
				// position and limit, so the getters still return the old id.
				framebufferId.position(0);
				GLES20.glDeleteFramebuffers(1, framebufferId);
				framebufferId.clear();
			}
			if (textureId != null) {
				textureId.position(0);
				GLES20.glDeleteTextures(1, textureId);
				textureId.clear();
			}
		}

	}
}
