package com.rallevel.vxin.utils.card;

/**
 * Values of the "cardType" extra given to the card screen.
 */
public class CardTypes {

	/** The user's own card. */
	public static final String MY_CARD = "myCard";
}
