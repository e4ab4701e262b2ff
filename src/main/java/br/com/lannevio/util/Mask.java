/*
 * Formats phone numbers and other pattern-masked input in an EditText as the user types. Each
 * watcher reruns on every change: it unmasks the current text and rebuilds it against a pattern
 * where '#' takes the next input character. It then writes the result back with setText and moves
 * the cursor to the end. Because setText calls onTextChanged again synchronously, each watcher
 * keeps an isUpdating flag and the last unmasked text in old. The re-entrant call only records
 * old, and the next user edit compares against it to tell typing from deleting.
 */
package br.com.lannevio.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class Mask {
    /**
     * Removes only '.', '-', '/', '(' and ')'; spaces, letters and other symbols stay, so "(11)
     * 3456-7890" unmasks to "11 34567890".
     */
    public static String unmask(String s) {
        return s.replaceAll("[.]", "").replaceAll("[-]", "")
        .replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "");
    }

    /**
     * Phone watcher bound to one EditText; its state lives in the instance, so each field needs
     * its own watcher.
     */
    public static class TelefoneTextWatcher implements  TextWatcher {


        private EditText ediTxt;

        public TelefoneTextWatcher (EditText edditText) {
            ediTxt = edditText;
        }

        final String mask1 = "(##)####-####";
        final String mask2 = "(##)#####-####";

        /**
         * True between this watcher's own setText and the onTextChanged call that it triggers.
         */
        private boolean isUpdating;
        private String old = "";
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String str = unmask(s.toString());
            String mask1 = "(##)####-####";
            String mask2 = "(##)#####-####";
            // Fewer than 11 unmasked characters use the 10-digit pattern, and the 11th switches to
            // the longer one: 1134567890 gives (11)3456-7890 and 11934567890 gives (11)93456-7890.
            String mask = str.length() < 11 ? mask1 : mask2;

            String mascara = "";
            if (isUpdating) {
                old = str;
                isUpdating = false;
                return;
            }
            int i = 0;
            for (char m : mask.toCharArray()) {
                // Literals are inserted only while the text is growing. When it shrinks or keeps
                // its length, every mask position, literal or not, takes the next raw character,
                // so after a deletion the field holds the unmasked characters cut to the mask's
                // length.
                if (m != '#' && str.length() > old.length()) {
                    mascara += m;
                    continue;
                }
                // Running past the end of str ends the loop, so the result stops right after any
                // literals that follow the last typed character: typing 11 after 1 gives "(11)".
                try {
                    mascara += str.charAt(i);
                } catch (Exception e) {
                    break;
                }
                i++;
            }
            isUpdating = true;
            ediTxt.setText(mascara);
            ediTxt.setSelection(mascara.length());
        }

        /**
         * Clears the flag and old so the next change is treated as fresh typing from empty.
         */
        public void reset() {
            this.isUpdating = false;
            this.old = "";
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Same algorithm as TelefoneTextWatcher with a fixed pattern from the caller; each returned
     * watcher has its own state.
     */
    public static TextWatcher insert(final String mask, final EditText ediTxt) {
        return new TextWatcher() {
            boolean isUpdating;
            String old = "";
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = unmask(s.toString());
                String mascara = "";
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }
                int i = 0;
                for (char m : mask.toCharArray()) {
                    if (m != '#' && str.length() > old.length()) {
                        mascara += m;
                        continue;
                    }
                    try {
                        mascara += str.charAt(i);
                    } catch (Exception e) {
                        break;
                    }
                    i++;
                }
                isUpdating = true;
                ediTxt.setText(mascara);
                ediTxt.setSelection(mascara.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }


    /**
     * Anonymous copy of TelefoneTextWatcher's logic, bound to the given field.
     */
    public static TextWatcher insertMascaraTelefone (final EditText edditText) {
        return new TextWatcher() {
            private boolean isUpdating;
            private String old = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = unmask(s.toString());
                String mask1 = "(##)####-####";
                String mask2 = "(##)#####-####";
                String mask = str.length() < 11 ? mask1 : mask2;

                String mascara = "";
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }
                int i = 0;
                for (char m : mask.toCharArray()) {
                    if (m != '#' && str.length() > old.length()) {
                        mascara += m;
                        continue;
                    }
                    try {
                        mascara += str.charAt(i);
                    } catch (Exception e) {
                        break;
                    }
                    i++;
                }
                isUpdating = true;
                edditText.setText(mascara);
                edditText.setSelection(mascara.length());
            }

            public void reset() {
                this.isUpdating = false;
                this.old = "";
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}
