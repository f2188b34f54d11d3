/*
 * Callback that CountryPicker invokes with the tapped translator after closing its dialog.
 */
package com.cynovio.alquran.countrypicker;

import com.cynovio.alquran.model.Translators;

public interface OnCountryPickerListener {
    void onSelectCountry(Translators translator);
}
