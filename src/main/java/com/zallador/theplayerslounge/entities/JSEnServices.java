/*
 * Serializable holder that nests the service header wrapper under a field named services.
 */
package com.zallador.theplayerslounge.entities;

import java.io.Serializable;

public class JSEnServices implements Serializable {

	private static final long serialVersionUID = 1L;
	private JSEnServiceHeader services;

	public JSEnServiceHeader getServices() {
		return services;
	}

	public void setServices(JSEnServiceHeader services) {
		this.services = services;
	}

}
