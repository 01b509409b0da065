/*
 * Marker contract for the card login model; it declares no methods.
 */
package com.didi.one.login.card.model.contract;

public interface CardModelContract {
}
