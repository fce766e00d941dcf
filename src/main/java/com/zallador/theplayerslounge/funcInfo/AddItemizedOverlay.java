/*
 * Declares a public class with no fields or methods of its own.
 */
package com.zallador.theplayerslounge.funcInfo;

public class AddItemizedOverlay {
}
