/* Stand-in for UC's game SDK. */
package cn.uc.gamesdk;

public class GameUserLoginResult {

	public void setLoginResult(int loginResult) {
	}

	public void setSid(String sid) {
	}
}
