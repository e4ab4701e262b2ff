/*
 * Maps numeric contact-icon codes to drawable ids. parse scans the constants and returns null when
 * no code matches, for example 0 or 10.
 */
package br.com.lannevio.common;

import com.bradebex.mobile.R;

public enum IconeContatoTP {
    ATENDIMENTO_NACIONAL(R.drawable.icon_label_brazil, 1),
  CENTRAL_ATENDIMENTO(R.drawable.icon_label_calendar_check, 2),
  FALE_CONOSCO(R.drawable.icon_label_contact, 3),
  REALIZACAO_EXAMES(R.drawable.icon_label_exam, 4),
  HOSPITAIS(R.drawable.icon_label_hospital, 5),
  MANUAL_BENEFICIARIO(R.drawable.icon_label_manual, 7),
  PERTO_VOCE(R.drawable.icon_label_pin, 8),
  /**
   * Code 6 is declared after 7 and 8, so ordinals do not follow codes and lookups must use parse.
   */
  EMAIL(R.drawable.icon_label_email3, 6),
  SOBRE_PLANO(R.drawable.icon_label_info, 9);

  private final int rIdImagem;
  private final int codigo;

  public static IconeContatoTP parse(int codigo) {
    for (IconeContatoTP item : values()) {
      if (item.codigo == codigo) {
        return item;
      }
    }

    return null;
  }

  IconeContatoTP(int rIdImagem, int codigo) {
    this.rIdImagem = rIdImagem;
    this.codigo = codigo;
  }

  public int getrIdImagem() {
    return rIdImagem;
  }

  public int getCodigo() {
    return codigo;
  }
}
