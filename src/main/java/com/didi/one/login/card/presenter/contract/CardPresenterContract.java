/*
 * Marker contract for the card login presenter; it declares no methods.
 */
package com.didi.one.login.card.presenter.contract;

public interface CardPresenterContract {
}
