/*
 * Formats typed digits as a CPF or CNPJ mask while the user types. The TextWatcher added in init
 * strips the separators with FieldHelper.unmask, asks getMask for the mask based on the digit
 * count, rebuilds the text and writes it back with setText. That write fires onTextChanged again;
 * the isUpdating flag makes this echo only record the new unmasked value in old and return. When
 * text grows, the mask is reapplied; otherwise the text is written back unchanged. The aceitaCpf
 * and aceitaCnpj flags restrict which mask getMask may return.
 */
package br.com.lannevio.androidlib.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import br.com.lannevio.androidlib.FieldHelper;

import com.google.android.material.textfield.TextInputEditText;

public class CpfCnpjEditText extends TextInputEditText {
    public static final String CPF_MASK = "###.###.###-##";
    public static final String CNPJ_MASK = "##.###.###/####-##";

    private boolean aceitaCpf = true;
    private boolean aceitaCnpj = true;

    public CpfCnpjEditText(Context context) {
        super(context);
        init();
    }

    public CpfCnpjEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CpfCnpjEditText(Context context, AttributeSet attrs, int styleAttrs) {
        super(context, attrs, styleAttrs);
        init();
    }

    private void init() {
        setRawInputType(Configuration.KEYBOARD_12KEY);
        addTextChangedListener(new TextWatcher() {
            // This is true only between our own setText and the callback it triggers.
            boolean isUpdating;
            // This holds the unmasked value from the last pass; comparing lengths with it tells
            // typing apart from deleting.
            String old = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = FieldHelper.unmask(s.toString());
                // Without this early return, each setText would re-mask and call setText again
                // without end.
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }
                String masked = "";
                // With both formats allowed, up to 11 characters use the CPF mask and 12 or more
                // use the CNPJ mask.
                String mask = getMask(str);
                // Example with the CPF mask: "12345" becomes 1,2,3, then '.', then 4,5, and then
                // charAt(5) fails, giving "123.45". "123" gives "123.", because a separator is
                // added before the next missing digit is tried.
                if (str.length() > old.length()) {
                    int i = 0;
                    for (char m : mask.toCharArray()) {
                        if (m != '#') {
                            masked += m;
                            continue;
                        }
                        // Running out of digits throws from charAt and ends the loop. Digits
                        // beyond the mask's last '#' are dropped.
                        try {
                            masked += str.charAt(i);
                        } catch (Exception e) {
                            break;
                        }
                        i++;
                    }
                } else {
                    // On a deletion or a same-length change the text keeps its separators as they
                    // are, so the user can delete across them.
                    masked = s.toString();
                }
                // This is set before setText so the nested callback sees it.
                isUpdating = true;
                setText(masked);
                // This moves the caret to the end, since the rebuilt text may be longer than what
                // was typed.
                setSelection(masked.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Retorna a máscara CPF ou CNPJ de acordo com os formatos aceitos e a quantidade de dígitos informada
     */
    protected String getMask(String str) {
        String mask;
        // This throws from inside onTextChanged on the next keystroke if both flags are false.
        if (!aceitaCpf && !aceitaCnpj) {
            throw new IllegalStateException("Componente deve aceitar um dos dois formatos (CPF/CNPJ)");
        } else if (!aceitaCpf) {
            mask = CNPJ_MASK;
        } else if (!aceitaCnpj) {
            mask = CPF_MASK;
        } else {
            // Eleven characters still fit CPF; the twelfth switches the whole text to the CNPJ
            // layout on the next rebuild.
            if (str.length() <= 11) {
                mask = CPF_MASK;
            } else {
                mask = CNPJ_MASK; // CNPJ
            }
        }
        return mask;
    }

    /**
     * Retorna o CPF/CNPJ digitado, sem a máscara.
     */
    public String getTextUnmasked() {
        return FieldHelper.unmask(getText().toString());
    }

    /**
     * Retorna <b>true</b> se o componente aceita CPF
     */
    public boolean getAceitaCpf() {
        return aceitaCpf;
    }

    /**
     * Retorna <b>true</b> se o componente aceita CNPJ
     */
    public boolean getAceitaCnpj() {
        return aceitaCnpj;
    }

    /**
     * Definir como <b>true</b> se o componente deve aceitar CPF
     * @param aceitaCpf
     */
    public void setAceitaCpf(boolean aceitaCpf) {
        // Changing a flag does not reformat the current text; it only applies from the next text
        // change.
        this.aceitaCpf = aceitaCpf;
    }

    /**
     * Definir como <b>true</b> se o componente deve aceitar CNPJ
     * @param aceitaCnpj
     */
    public void setAceitaCnpj(boolean aceitaCnpj) {
        this.aceitaCnpj = aceitaCnpj;
    }
}
