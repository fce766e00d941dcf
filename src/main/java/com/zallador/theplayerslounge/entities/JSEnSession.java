/*
 * Serializable wrapper around the list of session items. The list is null until setSession is
 * called.
 */
package com.zallador.theplayerslounge.entities;

import java.io.Serializable;
import java.util.List;

public class JSEnSession implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<JSEnSessionItem> session;

	public List<JSEnSessionItem> getSession() {
		return session;
	}

	public void setSession(List<JSEnSessionItem> session) {
		this.session = session;
	}

}
