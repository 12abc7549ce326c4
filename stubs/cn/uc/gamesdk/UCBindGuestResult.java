/* Stand-in for UC's game SDK. */
package cn.uc.gamesdk;

public class UCBindGuestResult {

	private boolean success;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
