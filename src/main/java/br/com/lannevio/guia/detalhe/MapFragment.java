package br.com.lannevio.guia.detalhe;

/**
 * Mapa do prestador da tela MapaActivity: o mesmo mapa com marcador do detalhe.
 */
public class MapFragment extends DetalheMapFragment {
}
