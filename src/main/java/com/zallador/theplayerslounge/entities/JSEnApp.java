/*
 * Serializable wrapper holding a single app item, which is null until setApp is called.
 */
package com.zallador.theplayerslounge.entities;

import java.io.Serializable;

public class JSEnApp implements Serializable {

	private static final long serialVersionUID = 1L;
	private JSEnAppItem app;

	public JSEnAppItem getApp() {
		return app;
	}

	public void setApp(JSEnAppItem app) {
		this.app = app;
	}

}
