/*
 * Watches the home tab's two mileage fields and shows their difference, current reading minus
 * original reading, in tv_total. An empty field counts as 0; the difference keeps the fields'
 * decimals (12.5 - 2 shows 10.5, 100 - 40 shows 60).
 */
package app.cost.core.ui.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.landalix.wzyj.ui.fragment.WZYJHomeFragment;

import java.math.BigDecimal;

public class TotalTextWatcher implements TextWatcher {

    public final WZYJHomeFragment fragment;

    public TotalTextWatcher(WZYJHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        BigDecimal current = toNumber(WZYJHomeFragment.getCurrentInput(fragment).getText().toString());
        BigDecimal original = toNumber(WZYJHomeFragment.getOriginalInput(fragment).getText().toString());
        WZYJHomeFragment.getTotalText(fragment).setText(current.subtract(original).stripTrailingZeros().toPlainString());
    }

    private BigDecimal toNumber(String text) {
        // The fields' input filter lets only digits and one dot through, so the texts that do not
        // parse are "" and a lone "." left after a deletion; both count as 0.
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

}
