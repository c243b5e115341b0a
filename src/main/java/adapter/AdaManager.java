/*
 * What AdaContext drives: the game behind the view gets its frames, input and visibility here.
 */
package adapter;

public abstract class AdaManager {
	public abstract void gravityChanged(float x, float y, float z);

	public abstract void destroyEGL(AdaEGL20 gl);

	public abstract void paintFrame(AdaEGL20 gl, boolean late);

	public abstract void updateFrame();

	public abstract int getFramePerSecond();

	public abstract void keyPressed(int keyCode);

	public abstract void keyReleased(int keyCode);

	public abstract void pointerPressed(int x, int y);

	public abstract void pointerReleased(int x, int y);

	public abstract void pointerDragged(int x, int y);

	public abstract void hideNotify();

	public abstract void showNotify();

	public abstract void destroy();
}
