package com.jalvotro.yikutishu.utils.countryPicker;

/**
 * Called by CountryPicker with the country the user tapped.
 */
public interface OnPick {
    void onPick(Country country);
}
