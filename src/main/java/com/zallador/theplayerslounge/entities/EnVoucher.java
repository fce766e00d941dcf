/*
 * Plain voucher record with public string fields and no behaviour.
 */
package com.zallador.theplayerslounge.entities;

public class EnVoucher {
	public String title;
	public String voucher_code;
	public String creation_date;
	public String expiration_date;
	public String redeemed;
}
