/* Stand-in for UC's game SDK. */
package cn.uc.gamesdk;

public interface IGameUserLogin {
	GameUserLoginResult process(String account, String password);
}
