/*
 * Maps short text codes to a pair of Android resources, a drawable and a title string, so a code
 * received as text can be shown as an image with a label. Each constant stores its code and both
 * resource ids. parse turns the text back into a constant, and the two getters hand the resource
 * ids to the screen that draws them.
 */
package br.com.lannevio.common;

import com.bradebex.mobile.R;

public enum AcreditacaoTP {
    A("A", R.drawable.acreditacao_a, R.string.programa_acreditacao),
    APALC("APALC", R.drawable.acreditacao_apalc, R.string.padrao_nacional_qualidade_palc),
    ADICQ("ADICQ", R.drawable.acreditacao_adicq, R.string.padrao_nacional_qualidade_dicq),
    AONA("AONA", R.drawable.acreditacao_aona, R.string.padrao_nacional_qualidade_ona),
    ACBA("ACBA", R.drawable.acreditacao_acba, R.string.padrao_nacional_qualidade_cba),
    AIQG("AIQG", R.drawable.acreditacao_aiqg, R.string.padrao_nacional_qualidade_iqg),

    N("N", R.drawable.acreditacao_n, R.string.comunicação_de_eventos_adversos),
    M("M", R.drawable.acreditacao_m, R.string.profissional_com_mestrado),
    P("P", R.drawable.acreditacao_p, R.string.profissional_com_especializacao),
    Q("Q", R.drawable.acreditacao_q, R.string.qualidade_monitorada),
    /**
     * Named AC_R rather than R because a constant called R would shadow the imported R class
     * inside these initializers; parse still finds it by the text "R".
     */
    AC_R("R", R.drawable.acreditacao_r, R.string.profissional_com_residencia),
    E("E", R.drawable.acreditacao_e, R.string.titulo_de_especialista),
    G("G", R.drawable.acreditacao_g, R.string.acreditacao_entidades_gestoras),
    I("I", R.drawable.acreditacao_i, R.string.iso_9001),
    D("D", R.drawable.acreditacao_d, R.string.profissional_com_doutorado);

    private final int rIdImagem;
    private final String nome;
    private final int rIdTitulo;

    ;

    /**
     * Scans every constant and compares the stored code without regard to case, so "r" and "R"
     * both give AC_R. It returns null for null, empty or unknown text, so callers must check the
     * result.
     */
    public static AcreditacaoTP parse(String nome) {
        for (AcreditacaoTP item : values()) {
            if (item.nome.equalsIgnoreCase(nome)) {
                return item;
            }
        }
        return null;
    }

    AcreditacaoTP(String nome, int rIdImagem, int rIdTitulo) {
        this.rIdImagem = rIdImagem;
        this.nome = nome;
        this.rIdTitulo = rIdTitulo;
    }

    public int getrIdImagem() {
        return rIdImagem;
    }

    public int getrIdTitulo() {
        return rIdTitulo;
    }
}
