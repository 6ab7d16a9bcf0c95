/*
 * Bundles a list of strings with one boolean switch as a serializable bean. The setter stores the
 * given list reference, so later changes to that list show through the getter.
 */
package com.lorleren.servicehall.eneity;

import java.io.Serializable;
import java.util.List;

public class RedPacketShow implements Serializable {
	private static final long serialVersionUID = -3147573353265613528L;
	
	private List<String> paomadenglist;
	private boolean redpacketswitch;

	public List<String> getPaomadenglist() {
		return paomadenglist;
	}

	public void setPaomadenglist(List<String> paomadenglist) {
		this.paomadenglist = paomadenglist;
	}

	public boolean isRedpacketswitch() {
		return redpacketswitch;
	}

	public void setRedpacketswitch(boolean redpacketswitch) {
		this.redpacketswitch = redpacketswitch;
	}
	
}
