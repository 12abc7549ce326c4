/* Stand-in for UC's game SDK. */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
	USE_WIDGET
}
