/*
 * Defines the type code each list entry reports, which FuncInfoAdapter uses to pick the row layout
 * and the cast.
 */
package com.zallador.theplayerslounge.funcInfo;

public interface IObjectInfo {
	public int typeOfResult();
}
