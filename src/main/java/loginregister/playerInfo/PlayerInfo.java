/*
 * Holds two per-player flags; a new instance starts frozen and not in creative mode.
 */
package loginregister.playerInfo;

public class PlayerInfo {
	private Boolean isFrozen;
	private Boolean isCreative;
	
	public PlayerInfo() {
		isFrozen = true;
		isCreative = false;
	}
	
	public void setIsCreative(boolean b) {
		isCreative = b;
	}
	
	public boolean getIsCreative() {
		return isCreative;
	}
	
	public void setIsFrozen(Boolean b) {
		isFrozen = b;
	}
	
	public boolean getIsFrozen() {
		return isFrozen;
	}
}
