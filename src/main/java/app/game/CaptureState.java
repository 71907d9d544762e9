/*
 * Stages a capture flow moves through, from normal to waiting for picture readiness.
 */
package app.game;

public enum CaptureState {
	normal,
	prepare,
	preview,
	takePicture,
	waitForPictureReady
}
