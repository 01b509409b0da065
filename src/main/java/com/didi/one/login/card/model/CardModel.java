/*
 * Empty model that exists only to satisfy the card login model contract.
 */
package com.didi.one.login.card.model;

import com.didi.one.login.card.model.contract.CardModelContract;

public class CardModel implements CardModelContract {
}
