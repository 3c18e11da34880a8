/*
 * Holds one string set through setValue, alongside a PersonalCardLoader reference.
 */
package com.rallevel.vxin.utils;

public class ValueHolder 
{
	private String value;
	final PersonalCardLoader loader;

	public ValueHolder(PersonalCardLoader loader) {
		this.loader = loader;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
