package filters;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Refuses an edit whose result does not match pattern. 0: up to 16 integer digits and 2 decimal
 * places (transfer); 1: the caller sets the pattern (withdrawal).
 */
public class AmountInputFilter implements InputFilter {

    public Pattern pattern;

    public AmountInputFilter(int type) {
        pattern = Pattern.compile("[0-9]{0,16}+((\\.[0-9]{0," + (type == 0 ? 2 : 1) + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        return pattern.matcher(result).matches() ? null : "";
    }
}
