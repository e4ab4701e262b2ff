/*
 * Callback for a location lookup with three outcomes. Callers invoke the before* methods, which
 * forward to the abstract handler only while the callback is not cancelled, so setCancelled(true)
 * silences any result that arrives later.
 */
package br.com.lannevio.util;

import android.location.Location;

public abstract class OnLocationFinish {

	private boolean isCancelled = false;
	
	public abstract void OnLocationFinished(Location location);
	public abstract void OnLocationNotAvailable();
	public abstract void OnLocationNotFound();
	
	public void beforeOnLocationFinished(Location location){
		if(!isCancelled){
			OnLocationFinished(location);
		}
	}
	
	public void beforeOnLocationNotFound(){
		if(!isCancelled){
			OnLocationNotFound();
		}
	}
	
	public void beforeOnLocationNotAvailable(){
		if(!isCancelled){
			OnLocationNotAvailable();
		}	
	}

	public boolean isCancelled() {
		return isCancelled;
	}

	public void setCancelled(boolean isCancelled) {
		this.isCancelled = isCancelled;
	}
}
