/*
 * Maps numeric operator ids, received as strings, to named constants. parseByCodigo parses the
 * text and scans the constants for a matching id. It returns null both when no constant matches
 * and when the text cannot be parsed, so callers cannot tell those two cases apart.
 */
package br.com.lannevio.common;

import br.com.lannevio.util.LogHelper;

public enum OperadoraTP {
    /**
     * Constants are not in id order (UNIMED_PELOTAS, 113, comes after UNIMED_NERS, 120), so look
     * them up by id through parseByCodigo, never by ordinal.
     */
    VOAM(3), CAMARJ(6), PASA(8), UNIMED_SJC(9), VALE(11), FIAT(13), EVIDA(14),
    VIP(16), TOTVS(18), CASSI(19), BENEFICIARIO_COOPERATIVA(23), FUNDAFFEMG(22),
    AMAFRESP(29), MOBILE_SAUDE(30), AFRAFEP(31), PROASA(32), APPAI(33), BENNER(45),
	DOCTOR_CLIN(38), FIOSAUDE(40), ARCELOR_MITTAL_TUBARAO(43), FUNSSEST(44), SAMP(46),
    SAO_BERNARDO(50), SEPACO(52), CLINIPAM(56), CABERJ(57),CABERJINTEGRAL(58), ABERTTA(64), PARANA_CLINICAS(69),
	ELETROS(71),
    CASU(72), CEMIG(74), MAPFRE(76), ALIANCA(81), UNIMED_VS(94), MARCO(96), FATIMA(97),
    UNIMED_SUL_CAPIXABA(101), SMILE(102), SOMPO(103), UNIMED_SERGIPE(108),
    DIVICOM_EMPRESA(110), DIVICOM(111), ASSEFAZ(112), UNIMED_JP(119), UNIMED_NERS(120), UNIMED_PELOTAS(113),
    NOSSA_SAUDE(134), CAMED(135), CLINIPAMDENTAL(137), CABESP(140), METRUS(141),
	CEMERU(148), BENNER_COOPERATIVAS(163), TOTVS_COOPERATIVAS(164),
    UNIMED_JIPARANA(149), CENTRO_CLINICO_GAUCHO(168), UNIMED_ALTO_DA_SERRA(169),
    SSI_SAUDE(170), S1SAUDE(151), APAS_BAURU(153), UNIMED_PCRS(175), SERPRO(179),
	SEPACO_SAUDE(181), QUALISAUDE(183), BACENSAUDE(189), ATIVIA(182),
    MEDPLAN(191), FAECES(195), HUMANA(196), IDEALSAUDE(197), SANTARITA(198),
    SMILEMOBI(201), COMPESASAUDE(203), OESTESAUDE(200), CRUZAZUL(205),
	PBASSIST(206), SANTACASAMARINGA(208), AMEPLANSAUDE(209), GUIAMEDICAMENTOVEGA(210),
	INTERBRASIL(212), SAUDEPAS(213), BANESCAIXA(215)
    ;

    private int idOperadora;

    OperadoraTP(int idOperadora) {
        this.idOperadora = idOperadora;
    }

    public static OperadoraTP parseByCodigo(String codigo) {
        // Integer.parseInt throws NumberFormatException for null, blank or non-numeric text such
        // as "12a". The catch logs that exception and falls through to null, which is the same
        // result as an unknown id such as "4".
        try {
            int value = Integer.parseInt(codigo);

            for (OperadoraTP operadoraTP : OperadoraTP.values()) {
                if (value == operadoraTP.idOperadora) {
                    return operadoraTP;
                }
            }
        } catch (Exception e) {
            LogHelper.log(e);
        }

        return null;
    }

}
