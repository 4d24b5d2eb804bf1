/*
 * Stand-in for Stripe's card model: a card as the card widget hands it on.
 */
package com.stripe.android.model;

public class Card {
}
