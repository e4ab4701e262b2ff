/*
 * Shared id, title and description of options stored in FiltrosTO.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import java.io.Serializable

interface OptionItem : Serializable {

    var id: String?
    var title: String?
    var description: String?
}
