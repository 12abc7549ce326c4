/* Stand-in for UC's game SDK. */
package cn.uc.gamesdk;

public interface IUCBindGuest {
	UCBindGuestResult bind(String uid);
}
