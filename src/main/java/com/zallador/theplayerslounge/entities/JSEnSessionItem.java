/*
 * Serializable type with no fields beyond a fixed serialVersionUID.
 */
package com.zallador.theplayerslounge.entities;

import java.io.Serializable;

public class JSEnSessionItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
