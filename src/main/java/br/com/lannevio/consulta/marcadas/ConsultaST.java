/*
 * Names the four consultation states by one-letter code; parse matches a code ignoring case and
 * returns null for a null or unknown code, so "r" gives REALIZADA.
 */
package br.com.lannevio.consulta.marcadas;

public enum ConsultaST {
    PROXIMA("P"), CANCELADA("C"), REALIZADA("R"), FALTA("F");

    final String codigo;

    ConsultaST(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    public static ConsultaST parse(String codigo) {
        for (ConsultaST value : values()) {
            if ( value.codigo.equalsIgnoreCase(codigo) )
                return value;
        }
        return null;
    }
}
