package com.jalvotro.yikutishu.utils.countryPicker;

/**
 * One entry of assets/countries.json: the country's name and its dialling code without the "+".
 */
public class Country {
    private String name;
    private int code;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
