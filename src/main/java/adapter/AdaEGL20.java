/*
 * The renderer's handle for one surface size. The renderer itself is part of the game runtime,
 * which is not rebuilt here: this plain stand-in renders straight to the window, never into a
 * buffer.
 */
package adapter;

public class AdaEGL20 {
	public final int width;
	public final int height;

	public AdaEGL20(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public boolean isBufferRender() {
		return false;
	}
}
