package com.brinedor.locker.obrora;

import android.opengl.GLES20;

import java.nio.IntBuffer;

public class DoubleFramebuffer {

	private static int bufferCount = 2;

	private Framebuffer[] buffers;
	private int width;
	private int height;

	/**
	 * Entries stay null until resize runs, so lookups before then throw.
	 */
	public DoubleFramebuffer() {
		buffers = new Framebuffer[bufferCount];
	}

	// Returns the framebuffer whose texture differs from the given one
	public int getOtherFramebuffer(int textureId) {
		int res = buffers[0].getFramebufferId();
		for (int i = 0; i < bufferCount; i++) {
			if (textureId != buffers[i].getTextureId()) {
				res = buffers[i].getFramebufferId();
			}
		}
		return res;
	}

	/**
	 * Returns 0 when no buffer owns the texture, and 0 is the GL default framebuffer.
	 */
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

	/**
	 * Each existing buffer is deleted before it is replaced, so GL names are not leaked.
	 */
	public void resize(int newWidth, int newHeight) {
		if (newWidth == width && newHeight == height) {
			return;
		}

		for (int i = 0; i < bufferCount; i++) {
			if (buffers[i] != null) {
				buffers[i].delete();
				buffers[i] = null;
			}
			buffers[i] = Framebuffer.create(newWidth, newHeight);
		}
	}

	/**
	 * Returns null only when both sides are 0. A single zero side still creates a buffer.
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

		public IntBuffer framebufferId = IntBuffer.allocate(1);
		public IntBuffer textureId = IntBuffer.allocate(1);

		private Framebuffer() {

		}

		public static Framebuffer create(int width, int height) {
			Framebuffer res = new Framebuffer();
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
				// Rewinds to index 0 so GL reads the stored id.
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
