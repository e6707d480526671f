package com.jalvotro.yikutishu.utils.countryPicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jalvotro.yikutishu.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * List dialog of the countries in assets/countries.json, each shown as its name and dialling
 * code. A tap hands the country to OnPick and closes the dialog.
 */
public class CountryPicker extends DialogFragment {

    private static final String COUNTRIES_ASSET = "countries.json";

    /**
     * A plain field, not in the arguments, so it is lost if the fragment is recreated; the dialog
     * then closes on a tap without reporting.
     */
    private OnPick mOnPick;

    public static CountryPicker newInstance(@Nullable Bundle args, OnPick onPick) {
        CountryPicker picker = new CountryPicker();
        picker.setArguments(args);
        picker.mOnPick = onPick;
        return picker;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final List<Country> countries = loadCountries(requireContext());
        CharSequence[] items = new CharSequence[countries.size()];
        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);
            items[i] = getString(R.string.country_picker_item, country.getName(), country.getCode());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.country_picker_title)
                .setItems(items, (dialog, which) -> {
                    if (mOnPick != null) {
                        mOnPick.onPick(countries.get(which));
                    }
                    dismiss();
                })
                .create();
    }

    /**
     * An unreadable file gives an empty list, so the dialog opens with no rows.
     */
    private static List<Country> loadCountries(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(COUNTRIES_ASSET), "UTF-8")) {
            List<Country> countries = new Gson().fromJson(reader, new TypeToken<List<Country>>() {
            }.getType());
            return countries != null ? countries : new ArrayList<>();
        } catch (IOException e) {
            Logger.e("读取国家列表失败:" + e.getMessage());
            return new ArrayList<>();
        }
    }
}
