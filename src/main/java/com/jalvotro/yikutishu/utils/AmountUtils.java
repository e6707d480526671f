package com.jalvotro.yikutishu.utils;

import java.math.BigDecimal;

/**
 * Money amounts: the server sends prices in fen (1/100 yuan).
 */
public class AmountUtils {

    /**
     * Fen to yuan with two decimals: 1990 gives "19.90", 5 gives "0.05", -150 gives "-1.50".
     */
    public static String changeF2Y(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    public static String changeF2Y(int fen) {
        return changeF2Y((long) fen);
    }
}
