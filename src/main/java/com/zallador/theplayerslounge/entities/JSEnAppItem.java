/*
 * Serializable type whose only member is a fixed serialVersionUID.
 */
package com.zallador.theplayerslounge.entities;

import java.io.Serializable;

public class JSEnAppItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
