package br.com.lannevio.mosia

/**
 * Chat para atendentes (sem login de beneficiario): o mesmo chat, na tela de atendente.
 */
class InicializadorMosiaAtendente : InicializadorMosia() {

    /**
     * Only the target screen changes. The URL, token and info are built exactly as in the parent.
     */
    override val tela: Class<out ChatActivity> = AtendenteActivity::class.java
}
